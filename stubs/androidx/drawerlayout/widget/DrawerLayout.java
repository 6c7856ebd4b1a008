// Stand-in for AndroidX DrawerLayout (not served): children laid out with a left/right gravity are
// drawers; closing one hides it. lockMode is the lock mode of its drawers (0 = unlocked).
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public int lockMode;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the child is a drawer, that is laid out against the left or right edge. */
    public static boolean k(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = Gravity.getAbsoluteGravity(((FrameLayout.LayoutParams) params).gravity,
                child.getLayoutDirection());
        return (gravity & (Gravity.LEFT | Gravity.RIGHT)) != 0;
    }

    /**
     * One lock mode for every drawer here, whatever its side, unlike AndroidX.
     */
    public int g(View drawer) {
        return lockMode;
    }

    /** Closes the drawer. */
    public void b(View drawer) {
        // Hides at once here; AndroidX's DrawerLayout slides the drawer closed.
        drawer.setVisibility(GONE);
    }
}
