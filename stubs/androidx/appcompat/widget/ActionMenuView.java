// Stand-in for AppCompat's ActionMenuView (AndroidX, not served): holds its item-click listener (C)
// and menu-builder callback (x).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import g.l_2;

import h.o_2;

public class ActionMenuView extends LinearLayout {

    public o_2 C;
    public l_2 x;

    public ActionMenuView(Context context) {
        this(context, null);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
