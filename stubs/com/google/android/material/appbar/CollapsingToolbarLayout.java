// Stand-in for Material's CollapsingToolbarLayout (not served): keeps the window insets (y) it fits.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f0.f0_2;

public class CollapsingToolbarLayout extends FrameLayout {

    public f0_2 y;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
