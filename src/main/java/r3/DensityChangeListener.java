/*
 * Registered by ScreenAdapter.adapt on its first call. On a configuration change with a positive
 * font scale, it copies the application's current scaledDensity into ScreenAdapter.scaledDensity
 * and leaves density at its first reading, so the next adapt derives its font-scale ratio from the
 * new value.
 */
package r3;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import screen.ScreenAdapter;

/**
 * Keeps ScreenAdapter.scaledDensity in step with the user's font scale, so the adapted density
 * keeps that scale.
 */
public final class DensityChangeListener implements ComponentCallbacks {
    public final Application application;
    public final int mode;

    public DensityChangeListener(Application application, int mode) {
        this.application = application;
        this.mode = mode;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
            ScreenAdapter.scaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    public void onLowMemory() {
    }
}
