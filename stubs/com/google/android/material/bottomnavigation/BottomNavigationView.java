// Stand-in for Material's BottomNavigationView (not served).
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty FrameLayout stub; Material's builds a navigation menu.
 */
public class BottomNavigationView extends FrameLayout {

    public static int h;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
