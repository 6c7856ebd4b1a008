// Stand-in for AndroidX core's ColorUtils.setAlphaComponent (not served): the colour with its alpha
// replaced.
package colors;

public final class ColorAlpha {

    public static int withAlpha(int color, int alpha) {
        // No range check here, unlike ColorUtils, which throws for alpha outside 0 to 255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
