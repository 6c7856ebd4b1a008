// Stand-in for Material's colour layering (not served): overlayColor, its alpha scaled by fraction,
// composited over color.
package colorblend;

import android.graphics.Color;

public final class ColorBlend {

    public static int overlay(int color, float fraction, int overlayColor) {
        float a = Color.alpha(overlayColor) / 255f * fraction;
        float baseA = Color.alpha(color) / 255f;
        float outA = a + baseA * (1 - a);
        if (outA == 0) {
            return 0;
        }
        int r = Math.round((Color.red(overlayColor) * a + Color.red(color) * baseA * (1 - a)) / outA);
        int g = Math.round((Color.green(overlayColor) * a + Color.green(color) * baseA * (1 - a)) / outA);
        int b = Math.round((Color.blue(overlayColor) * a + Color.blue(color) * baseA * (1 - a)) / outA);
        return Color.argb(Math.round(outA * 255), r, g, b);
    }
}
