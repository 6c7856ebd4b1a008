// Stand-in for AppCompat's cascading menu info (AndroidX internals, not served): the menu b.
package g;

public class g_2 {
    public n_2 b;
}
