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

    public static void adapt(Application application, Activity activity) {
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        if (density == 0) {
            density = appMetrics.density;
            scaledDensity = appMetrics.scaledDensity;
            application.registerComponentCallbacks(new DensityChangeListener(application, 0));
        }
        float targetDensity = appMetrics.widthPixels / 360.0f;
        DisplayMetrics activityMetrics = activity.getResources().getDisplayMetrics();
        activityMetrics.density = targetDensity;
        activityMetrics.scaledDensity = targetDensity * (scaledDensity / density);
        activityMetrics.densityDpi = (int) (160 * targetDensity);
    }

    /** Rounds half away from zero. */
    public static int round(float value) {
        return (int) (value + (value < 0.0f ? -0.5f : 0.5f));
    }
}
