// Stand-in for AndroidX core's CancellationSignal (not served): a is set once cancelled.
package b0;

public class b_2 {
    public boolean a;
}
