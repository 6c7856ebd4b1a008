// Stand-in for AppCompat's menu presenter callback (AndroidX internals, not served).
package g;

public interface y_2 {
    void b(n_2 menu, boolean allMenusAreClosing);

    boolean g(n_2 subMenu);
}
