// Stand-in for AndroidX AppCompatActivity (AndroidX is not served for a plain JVM build): an activity
// that owns an AppCompat delegate, created on first use by j().
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

import c.AppCompatDelegateImpl;

public class AppCompatActivity extends FragmentActivity {

    private AppCompatDelegateImpl delegate;

    /** The delegate, hosted by this activity over its window and the window's original callback. */
    public AppCompatDelegateImpl j() {
        if (delegate == null) {
            delegate = new AppCompatDelegateImpl(this, getWindow());
        }
        return delegate;
    }
}
