// Stand-in for Material's BottomSheetBehavior (not served): the peek height in use (peekHeight) is the
// configured one (basePeekHeight) raised by the bottom system inset (j); I() recomputes it.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {

    public int basePeekHeight;
    public int j;
    public int peekHeight;

    public void I() {
        peekHeight = basePeekHeight + j;
    }
}
