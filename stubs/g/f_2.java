// Stand-in for AppCompat's delayed submenu runnable (AndroidX internals, not served): closes the menu
// shown after the hovered one.
package g;

public final class f_2 implements Runnable {

    public final Object a;
    public final g_2 b;
    public final p_2 c;
    public final n_2 d;
    public final int e;

    public f_2(Object owner, g_2 nextInfo, p_2 item, n_2 menu, int type) {
        a = owner;
        b = nextInfo;
        c = item;
        d = menu;
        e = type;
    }

    @Override
    public void run() {
        if (b != null) {
            b.b.c(false);
        }
    }
}
