/*
 * Base for screens that receive ScanCodeEvent through the default EventBus: it registers on create
 * when not yet registered, unregisters on destroy and keeps isResumed true only between onResume
 * and onPause. Subclasses implement the main-thread subscriber and can use isResumed to act only
 * while in the foreground.
 */
package com.wellania.scancode.activity.base;

import android.content.Intent;
import android.os.Bundle;

import com.wellania.scancode.activity.DeviceManagerActivity;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ScanCodeEvent;

public abstract class BaseScanCodeActivity extends BaseToolbarActivity {

    public boolean isResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // The check guards register, which fails when the same subscriber is registered twice.
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the screen while it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public abstract void onReceviceScanCodeEvent(ScanCodeEvent event);

    /**
     * 打开设备管理界面
     */
    public final void openDeviceManager(Class activityClass) {
        // Always opens DeviceManagerActivity on top of this screen without finishing it.
        Intent intent = new Intent(this, DeviceManagerActivity.class);
        startActivity(intent);
    }
}
