// Stand-in for AppCompat's toolbar menu callback (AndroidX internals, not served): links a toolbar back
// to its ToolbarActionBar.
package c;

import h.h2_2;

public final class y_2 implements h2_2 {

    public final ToolbarActionBar c;

    public y_2(ToolbarActionBar actionBar) {
        c = actionBar;
    }
}
