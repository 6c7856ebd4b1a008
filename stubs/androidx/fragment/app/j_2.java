// Stand-in for an AndroidX Fragment host (not served): holds its fragment manager (j).
package androidx.fragment.app;

public class j_2 {
    public final v_2 j = new v_2();
}
