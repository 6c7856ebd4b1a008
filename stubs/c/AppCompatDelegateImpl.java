// Stand-in for AppCompat's delegate implementation (AndroidX internals, not served): holds the host,
// its window, the window's original callback, the support action bar and the title.
package c;

import android.app.Activity;
import android.view.MenuInflater;
import android.view.Window;

public class AppCompatDelegateImpl {

    // host (an Activity here)
    public final Object e;
    public final Window g;
    // the window callback the host had before any action bar wrapped it
    public final Window.Callback h_3;
    // support action bar, none until one is installed
    public ActionBar j;
    public MenuInflater k;
    public CharSequence l;

    public AppCompatDelegateImpl(Object host, Window window) {
        e = host;
        g = window;
        h_3 = window.getCallback();
    }

    /** Makes sure the window has its decor before an action bar is put in place. */
    public void w() {
        g.getDecorView();
    }

    /** Invalidates the options menu of the host. */
    public void d() {
        if (e instanceof Activity) {
            ((Activity) e).invalidateOptionsMenu();
        }
    }
}
