// Stand-in for the zxing Android embedded camera owner (not served): lock h, open flag a, handler d.
package d2;

public class n_2 {
    public final Object h = new Object();
    public boolean a;
    public Object d;
}
