/*
 * Base for the app's screens: on create it blocks screenshots, adds the screen to
 * ActivityStack.instance.activities and raises window brightness to at least 0.6; on destroy it
 * removes the screen again, and on each resume it reapplies ScreenAdapter.
 */
package com.wellania.scancode.activity.base;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import screen.ScreenAdapter;

import r3.ActivityStack;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Prevent screenshots and screen recording
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Added here and removed in onDestroy, so the list holds screens that are created and not
        // yet destroyed.
        ActivityStack.instance.activities.add(this);


        //Force minimum screen brightness
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float minBrightness = 0.6f;
        // The window default is -1, meaning no override, which is below 0.6 and so is raised; a
        // window already set to 0.8 is left unchanged.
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

        ScreenAdapter.adapt(getApplication(), this);
    }
}
