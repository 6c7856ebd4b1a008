/*
 * Checks ElevationOverlayHelper under the app theme. compositeOverlay mixes the overlay colour
 * into the theme's surface colour by an amount that grows with elevation. It leaves other colours,
 * and zero elevation, unchanged.
 */
package app.ui.elevation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.wellania.scancode.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayHelperTest {

    /**
     * For each channel: the overlay weighted by fraction, plus the surface weighted by the rest,
     * rounded.
     */
    private static int blend(int overlay, int surface, float fraction) {
        return Math.round(overlay * fraction + surface * (1 - fraction));
    }

    @Test
    public void positiveElevationTintsOnlyTheThemeSurfaceColour() {
        ElevationOverlayHelper helper = new ElevationOverlayHelper(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        assertTrue(helper.overlayEnabled);
        int surface = helper.surfaceColor;
        int overlay = helper.overlayColor;

        // 8 dp: (4.5 * ln 9 + 2) / 100 of the overlay colour over the surface
        float fraction = (4.5f * (float) Math.log(9) + 2) / 100f;
        // ln 9 is about 2.197, so the fraction is (9.887 + 2) / 100, about 0.119. Elevation is
        // passed in pixels, hence 8 times density.
        int tinted = helper.compositeOverlay(surface, 8 * helper.density);
        assertEquals(Color.argb(255, blend(Color.red(overlay), Color.red(surface), fraction),
                blend(Color.green(overlay), Color.green(surface), fraction),
                blend(Color.blue(overlay), Color.blue(surface), fraction)), tinted);

        // the surface matches whatever its alpha, and keeps that alpha
        int halfSurface = (surface & 0x00ffffff) | 0x80000000;
        assertEquals((tinted & 0x00ffffff) | 0x80000000, helper.compositeOverlay(halfSurface, 8 * helper.density));

        // no elevation, or another colour: unchanged
        assertEquals(surface, helper.compositeOverlay(surface, 0));
        // The XOR flips one bit of red, one of green and two of blue, so the colour is only
        // slightly off the surface, yet it must come back unchanged.
        int other = surface ^ 0x00010203;
        assertEquals(other, helper.compositeOverlay(other, 8 * helper.density));
    }
}
