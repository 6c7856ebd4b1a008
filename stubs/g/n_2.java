// Stand-in for AppCompat's MenuBuilder (AndroidX internals, not served): k() the root menu, c() closes.
package g;

public class n_2 {

    public boolean closed;

    public n_2 k() {
        return this;
    }

    public void c(boolean closeAllMenus) {
        closed = true;
    }
}
