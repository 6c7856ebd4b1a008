// Stand-in for Material's SwipeDismissBehavior (not served): swipe direction c; any view may be
// swiped away.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {

    public int c;

    public boolean s(View view) {
        return true;
    }
}
