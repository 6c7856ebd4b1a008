// Stand-in for an AndroidX internal forwarder (not served): a pending flag that d() clears.
package c;

public class z_2 {

    public boolean c;

    public synchronized void d() {
        c = false;
    }
}
