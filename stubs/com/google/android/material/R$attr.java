// Stand-in for Material Components' R.attr (not served): the theme attributes the app declares in its
// own resources with these ids.
package com.google.android.material;

public final class R$attr {
    public static final int elevationOverlayEnabled = 0x7f040000;
    public static final int elevationOverlayColor = 0x7f040001;
    public static final int colorSurface = 0x7f040002;
}
