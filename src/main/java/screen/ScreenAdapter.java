/*
 * Scales an activity so that its screen width spans 360 dp. adapt reads the application's pixel
 * size, picks a density, and writes it into the activity's DisplayMetrics together with a matching
 * scaledDensity and densityDpi. The first call stores the system values in the static fields and
 * registers a DensityChangeListener, which later updates scaledDensity alone.
 */
package screen;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import r3.DensityChangeListener;

/**
 * Screen adaptation: the activity's density is set so that the screen width is 360 dp, keeping the
 * user's font scale.
 */
public final class ScreenAdapter {
    /** The system density and scaled density, read on first use (0 until then). */
    public static float density;
    public static float scaledDensity;

    private ScreenAdapter() {
    }

    /**
     * Sets the activity's density from the screen size and the 360 dp design width (BaseActivity
     * applies it on every resume).
     */
    public static void adapt(Application application, Activity activity) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();

        //在第一次启动的时候初始化
        if (ScreenAdapter.density == 0) {
            ScreenAdapter.density = metrics.density;
            ScreenAdapter.scaledDensity = metrics.scaledDensity;
            // This sits inside the zero check, so later calls register no further listeners.
            DensityChangeListener configCallback = new DensityChangeListener(application, 0);
            application.registerComponentCallbacks(configCallback);
        }

        //Calculate screen zoom density based on design view height pixel
        final float designViewHeightDp = 640.0f;
        // Example for a 1080x2340 screen: 2340/640 = 3.656, and 1080/3.656 = 295 dp, which is not
        // 360. Density therefore becomes 1080/360 = 3.0 and densityDpi 480. Exact float equality
        // rarely holds, so width usually decides.
        float density = metrics.heightPixels / designViewHeightDp;//Screen height pixel / design height
        final float designViewWidthDp = 360.0f;
        //Calculate dimension according to width if the width does not match the design width
        if ((metrics.widthPixels / density) != designViewWidthDp) {
            //订正宽度
            density = metrics.widthPixels / designViewWidthDp;
        }

        // Keeps the user's font scale. With a system density of 2.75 and scaledDensity of 3.025,
        // the ratio is 1.1, giving 3.3.
        float scaleRatio = ScreenAdapter.scaledDensity / ScreenAdapter.density;
        float scaledDensity = density * scaleRatio;
        // Only the activity's metrics are written here; the application's metrics are only read.
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        //densityDpi adaptation
        int densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
        // The cast truncates: 160 × 3.0 gives 480, but an 800-pixel width gives a density of
        // 2.222, then 355.55, stored as 355.
        displayMetrics.densityDpi = densityDpi;

    }

    /** Rounds half away from zero. */
    public static int round(float value) {
        // Adding ±0.5 before the truncating cast rounds halves outward: 2.5 gives 3, -2.5 gives -3
        // and -2.4 gives -2.
        return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
    }
}
