// Stand-in for AppCompat's MenuItemImpl (AndroidX internals, not served): id a.
package g;

public class p_2 {
    public int a;
}
