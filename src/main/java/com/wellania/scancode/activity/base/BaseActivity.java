package com.wellania.scancode.activity.base;

import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import screen.ScreenAdapter;

import r3.ActivityStack;
import r3.DensityChangeListener;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Prevent screenshots and screen recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Every activity is listed in ActivityStack until onDestroy removes it. Subclasses that
        // override either method must call super.
        ActivityStack.instance.activities.add(this);


        //Force minimum screen brightness
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float minBrightness = 0.6f;
        // The default screenBrightness is -1 (follow system), which is below 0.6, so the override
        // applies unless a higher value is already set.
        if (params.screenBrightness < minBrightness) {
            params.screenBrightness = minBrightness;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStack.instance.activities.remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        Application app = getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();

        //在第一次启动的时候初始化
        if (ScreenAdapter.density == 0) {
            ScreenAdapter.density = metrics.density;
            ScreenAdapter.scaledDensity = metrics.scaledDensity;
            DensityChangeListener configCallback = new DensityChangeListener(app, 0);
            app.registerComponentCallbacks(configCallback);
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
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        displayMetrics.density = density;
        displayMetrics.scaledDensity = scaledDensity;
        //densityDpi adaptation
        int densityDpi = (int) (160 * density);
        displayMetrics.densityDpi = densityDpi;

    }
}
