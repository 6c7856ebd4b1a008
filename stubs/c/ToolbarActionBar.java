// Stand-in for AppCompat's ToolbarActionBar (AndroidX, not served): an action bar drawn by a Toolbar.
// It shows the title on the toolbar and wraps the window callback (field c) so that the toolbar's
// menu items reach the original callback.
package c;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

public class ToolbarActionBar extends ActionBar {

    public final Toolbar a;
    public final y_2 b;
    public final WindowCallbackWrapper c;

    public ToolbarActionBar(Toolbar toolbar, CharSequence title, Window.Callback callback) {
        a = toolbar;
        c = new WindowCallbackWrapper(callback);
        b = new y_2(this);
        toolbar.I = b;
        toolbar.setTitle(title);
    }

    @Override
    public void h() {
        if (a.I == b) {
            a.I = null;
        }
    }
}
