// Stand-in for AndroidX Fragment (not served): its state (c) and animation info (I), created by e().
package androidx.fragment.app;

public class i_2 {

    public int c;
    public g_2 I;

    public g_2 e() {
        if (I == null) {
            I = new g_2();
        }
        return I;
    }
}
