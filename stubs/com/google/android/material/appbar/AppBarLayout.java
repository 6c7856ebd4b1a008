// Stand-in for Material's AppBarLayout (not served): keeps the window insets (i) it fits and its status
// bar foreground (r); the top inset is that of the kept insets.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import f0.f0_2;

public class AppBarLayout extends LinearLayout {

    public f0_2 i;
    public Drawable r;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public final int getTopInset() {
        return i != null ? i.a.e().b : 0;
    }
}
