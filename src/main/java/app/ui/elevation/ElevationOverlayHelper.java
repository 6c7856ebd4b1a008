/*
 * Reads the overlay switch, overlay colour and surface colour from the context's theme once, along
 * with the display density. compositeOverlay blends the overlay colour into a background only when
 * overlays are on and the background, ignoring alpha, equals the surface colour; any other colour
 * comes back unchanged.
 */
package app.ui.elevation;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.session.f_2;
import android.util.TypedValue;

import colorblend.ColorBlend;

import colors.ColorAlpha;

import com.google.android.material.R$attr;

/**
 * Tints surface-coloured backgrounds with the theme's elevation overlay colour,
 * stronger for higher elevations.
 */
public final class ElevationOverlayHelper {

    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float density;

    public ElevationOverlayHelper( Context context) {
        final TypedValue overlayEnabledTv = f_2.resolveAttribute(context, R$attr.elevationOverlayEnabled);
        // Enabled only when the attribute resolves to a true boolean; a missing or non-boolean
        // value leaves overlays off.
        overlayEnabled = overlayEnabledTv != null
            && overlayEnabledTv.type == TypedValue.TYPE_INT_BOOLEAN
            && overlayEnabledTv.data != 0;
        final TypedValue overlayColorTv = f_2.resolveAttribute(context, R$attr.elevationOverlayColor);
        // Unresolved colours fall back to 0.
        overlayColor = overlayColorTv != null ? overlayColorTv.data : 0;

        final TypedValue colorSurfaceVt = f_2.resolveAttribute(context, R$attr.colorSurface);
        surfaceColor = colorSurfaceVt != null ? colorSurfaceVt.data : 0;

        density = context.getResources().getDisplayMetrics().density;
    }

    public final int compositeOverlay(int backgroundColor,  float elevation) {
        int color = backgroundColor;
        // Alpha is forced to 255 for the comparison and the blend, and the original alpha is put
        // back on the result.
        if(overlayEnabled && ColorAlpha.withAlpha(backgroundColor, 255) == surfaceColor) {
            float opacity = calculateOverlayAlphaFraction(elevation);
            int alpha = Color.alpha(color);
            color = ColorAlpha.withAlpha(color, 255);
            color = ColorBlend.overlay(color, opacity, overlayColor);
            return ColorAlpha.withAlpha(color, alpha);
        }
        return color;
    }

    private float calculateOverlayAlphaFraction(float elevation) {
        // Zero or negative elevation gives no overlay; the density check keeps the division below
        // from dividing by zero.
        if(density <= 0 || elevation <= 0) {
            return 0;
        }
        // elevation is in pixels and is converted to dp. Example: 16 px at density 2 is 8 dp;
        // log1p(8) is about 2.197, so the fraction is (4.5 * 2.197 + 2) / 100, about 0.119.
        final float elevationDp = elevation / density;
        // Logarithmic in the elevation, capped at full opacity
        return Math.min(
            ((4.5f * (float) Math.log1p(elevationDp)) + 2) / 100f,
            1f);
    }
}
