// Stand-in for AppCompat's menu item hover listener (AndroidX internals, not served).
package h;

import android.view.MenuItem;

import g.n_2;
import g.p_2;

public interface g1_2 {
    void e(n_2 menu, MenuItem item);

    void p(n_2 menu, p_2 item);
}
