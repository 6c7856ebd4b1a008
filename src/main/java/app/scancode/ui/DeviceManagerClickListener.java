/*
 * Handles clicks for DeviceManagerActivity by passing one of its input fields to the activity's
 * static focusAndShowKeyboard. Mode 0 targets the default drops field, and any other mode targets
 * the drop speed range field.
 */
package app.scancode.ui;

import android.view.View;

import com.wellania.scancode.activity.DeviceManagerActivity;

public final class DeviceManagerClickListener implements View.OnClickListener {
    public final int mode;
    public final DeviceManagerActivity activity;

    public DeviceManagerClickListener(DeviceManagerActivity deviceManagerActivity, int mode) {
        this.mode = mode;
        this.activity = deviceManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DeviceManagerActivity deviceManagerActivity = this.activity;
                // Because the helper is static, the activity is passed alongside its own field.
                DeviceManagerActivity.focusAndShowKeyboard(deviceManagerActivity, deviceManagerActivity.defaultDropsInput);
                return;
            default:
                DeviceManagerActivity deviceManagerActivity2 = this.activity;
                DeviceManagerActivity.focusAndShowKeyboard(deviceManagerActivity2, deviceManagerActivity2.dropsSpeedRangeInput);
                return;
        }
    }
}
