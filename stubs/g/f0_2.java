// Stand-in for AppCompat's SubMenuBuilder (AndroidX internals, not served): parent menu z, item A.
package g;

public class f0_2 extends n_2 {

    public n_2 z;
    public p_2 A;

    @Override
    public n_2 k() {
        return z.k();
    }
}
