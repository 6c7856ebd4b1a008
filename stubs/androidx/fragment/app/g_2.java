// Stand-in for AndroidX Fragment's animation info (not served): animating view (a), animator (b) and
// the state to move to after animating (c).
package androidx.fragment.app;

import android.view.View;

public class g_2 {
    public View a;
    public Object b;
    public int c;
}
