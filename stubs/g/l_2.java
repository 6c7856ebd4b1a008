// Stand-in for AppCompat's MenuBuilder callback (AndroidX internals, not served).
package g;

import android.view.MenuItem;

public interface l_2 {
    boolean a(n_2 menu, MenuItem item);

    void c(n_2 menu);
}
