/*
 * Validates and stores the two numeric drop settings of DeviceManagerActivity when their input
 * fields lose focus, and highlights each field's divider while that field has focus. Mode 0
 * handles the default drops field: it clamps the value to 10..60 and saves it under DROPS. Any
 * other mode handles the drop speed range field, which is shown with a ± prefix: it clamps the
 * value to 0..30 and saves it under DROP_SPEED. An empty field is refilled from the stored
 * AppSettings value without saving. Unparsable text is refilled the same way, and out_of_range is
 * reported.
 */
package app.scancode.ui;

import android.view.View;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceManagerActivity;
import app.scancode.settings.AppSettings;

public final class DeviceManagerFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final DeviceManagerActivity activity;

    public DeviceManagerFocusListener(DeviceManagerActivity deviceManagerActivity, int mode) {
        this.mode = mode;
        this.activity = deviceManagerActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                DeviceManagerActivity deviceManagerActivity = this.activity;
                // On losing focus the divider returns to the normal line colour. The else branch
                // gives it the pressed colour while the field has focus.
                if (!hasFocus) {
                    deviceManagerActivity.dropDefaultDivider.setBackgroundColor(deviceManagerActivity.getResources().getColor(R.color.listveiw_cross_line_color, null));
                    String obj = deviceManagerActivity.defaultDropsInput.getText().toString();
                    boolean equals = obj.equals("");
                    AppSettings appSettings = AppSettings.instance;
                    // Empty input is not treated as an error: the field shows the stored default
                    // again and nothing is written.
                    if (equals) {
                        deviceManagerActivity.defaultDropsInput.setText("" + appSettings.getDefaultDrops());
                    } else {
                        // Integer.parseInt accepts a leading sign, so "-5" parses and is raised to
                        // 10. Text such as "abc", or a number beyond int range, throws and goes to
                        // the catch. For example, "75" is shown as "60" and 60 is saved, "5"
                        // becomes "10" and 10 is saved, and "35" is saved unchanged.
                        int i = 0;
                        try {
                            i = Integer.parseInt(obj);
                            if (i > 60) {
                                deviceManagerActivity.defaultDropsInput.setText("60");
                                i = 60;
                                android.support.v4.media.session.f_2.showToast(deviceManagerActivity, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else if (i < 10) {
                                deviceManagerActivity.defaultDropsInput.setText("10");
                                i = 10;
                                android.support.v4.media.session.f_2.showToast(deviceManagerActivity, R.string.out_of_range, Toast.LENGTH_SHORT);
                            }
                            // Every parsed value reaches this line already clamped, so this path
                            // only ever writes 10..60 to DROPS. putInt takes the value first and
                            // the key second.
                            appSettings.preferences.putInt(i, "DROPS");
                        } catch (NumberFormatException unused) {
                            // After a parse failure nothing is saved. The field reverts to the
                            // stored default.
                            deviceManagerActivity.defaultDropsInput.setText("" + appSettings.getDefaultDrops());
                            android.support.v4.media.session.f_2.showToast(deviceManagerActivity, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    deviceManagerActivity.dropDefaultDivider.setBackgroundColor(deviceManagerActivity.getResources().getColor(R.color.button_pressed_start_bg_color, null));
                }
                return;
            default:
                DeviceManagerActivity deviceManagerActivity2 = this.activity;
                if (!hasFocus) {
                    deviceManagerActivity2.dropErrorDivider.setBackgroundColor(deviceManagerActivity2.getResources().getColor(R.color.listveiw_cross_line_color, null));
                    // replace strips every ± in the text before parsing, so "±12" and "±±12" both
                    // parse as 12.
                    String replace = deviceManagerActivity2.dropsSpeedRangeInput.getText().toString().replace("±", "");
                    boolean equals2 = replace.equals("");
                    AppSettings appSettings2 = AppSettings.instance;
                    if (equals2) {
                        // Text that is empty after stripping, such as a blank field or a lone "±",
                        // restores "±" plus the stored drop speed, and nothing is saved.
                        deviceManagerActivity2.dropsSpeedRangeInput.setText("±" + appSettings2.getDefaultDropSpeed());
                    } else {
                        try {
                            int parseInt = Integer.parseInt(replace);
                            // Outside 0..30 the field shows the bound (±30 or ±0), and the bound
                            // is written to DROP_SPEED as on the Done key.
                            if (parseInt > 30) {
                                deviceManagerActivity2.dropsSpeedRangeInput.setText("±30");
                                appSettings2.preferences.putInt(30, "DROP_SPEED");
                                android.support.v4.media.session.f_2.showToast(deviceManagerActivity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else if (parseInt < 0) {
                                deviceManagerActivity2.dropsSpeedRangeInput.setText("±0");
                                appSettings2.preferences.putInt(0, "DROP_SPEED");
                                android.support.v4.media.session.f_2.showToast(deviceManagerActivity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else {
                                // An in-range value is rewritten with a single ± prefix, so input
                                // of "12" or "±±12" is shown as "±12" and 12 is saved.
                                deviceManagerActivity2.dropsSpeedRangeInput.setText("±" + parseInt);
                                appSettings2.preferences.putInt(parseInt, "DROP_SPEED");
                            }
                        } catch (NumberFormatException unused2) {
                            // After a parse failure nothing is saved. The field shows the stored
                            // drop speed again, and out_of_range is reported.
                            deviceManagerActivity2.dropsSpeedRangeInput.setText("±" + appSettings2.getDefaultDropSpeed());
                            android.support.v4.media.session.f_2.showToast(deviceManagerActivity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    deviceManagerActivity2.dropErrorDivider.setBackgroundColor(deviceManagerActivity2.getResources().getColor(R.color.button_pressed_start_bg_color, null));
                }
                return;
        }
    }
}
