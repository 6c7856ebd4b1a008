/*
 * Editor-action handler that serves two numeric fields and a search box, chosen by mode. Mode 0
 * checks the default drops field of the device manager, mode 1 checks the drop speed range field,
 * and any other mode calls s() on a SearchView. On the Done action the numeric fields are parsed,
 * clamped and saved into settings preferences, and values that are out of range or unparsable are
 * rewritten in the field and passed to f_2.showToast with the out_of_range string. The target is
 * typed KeyEvent.Callback so one class can hold either an activity or a SearchView, and the cast
 * in each mode must match what the caller passed.
 */
package app.scancode.ui;

import android.support.v4.media.session.f_2;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceManagerActivity;

import app.scancode.settings.AppSettings;

public final class DeviceEditorActionListener implements TextView.OnEditorActionListener {

    public final KeyEvent.Callback target;
    public final int mode;

    public DeviceEditorActionListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0: {
                AppSettings settings = AppSettings.instance;
                boolean handled = false;
                // Only IME_ACTION_DONE is handled here, and any other action returns false so the
                // editor's default behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceManagerActivity activity = (DeviceManagerActivity) target;
                    activity.hideKeyboard(activity.defaultDropsInput);
                    String value = activity.defaultDropsInput.getText().toString();
                    // An empty field is left as it is, nothing is stored, and false is returned.
                    if (!value.equals("")) {
                        try {
                            int drops = Integer.parseInt(value);
                            // Drops are kept within 10 to 60: for example, 75 becomes 60 and 5
                            // becomes 10, and each corrected value is both written back to the
                            // field and stored under "DROPS".
                            if (drops > 60) {
                                activity.defaultDropsInput.setText("60");
                                settings.preferences.putInt(60, "DROPS");
                                f_2.showToast(activity, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else if (drops < 10) {
                                activity.defaultDropsInput.setText("10");
                                settings.preferences.putInt(10, "DROPS");
                                f_2.showToast(activity, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else {
                                settings.preferences.putInt(drops, "DROPS");
                                // Valid input: the action is not consumed
                                return handled;
                            }
                        } catch (NumberFormatException e) {
                            // A non-number such as "abc" resets the field text to
                            // getDefaultDrops() but writes nothing to preferences.
                            activity.defaultDropsInput.setText("" + settings.getDefaultDrops());
                            f_2.showToast(activity, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                        // A corrected value consumes the action by returning true, whereas
                        // in-range input has already returned false.
                        handled = true;
                    }
                }
                return handled;
            }
            case 1: {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DeviceManagerActivity activity2 = (DeviceManagerActivity) target;
                    activity2.hideKeyboard(activity2.dropsSpeedRangeInput);
                    // The field displays a leading "±", which is stripped before parsing, so "±15"
                    // parses as 15.
                    String value = activity2.dropsSpeedRangeInput.getText().toString().replace("±", "");
                    AppSettings settings2 = AppSettings.instance;
                    // Unlike mode 0, an empty drop speed is replaced with the default and that
                    // default is stored, and handled stays false.
                    if (value.equals("")) {
                        activity2.dropsSpeedRangeInput.setText("±" + settings2.getDefaultDropSpeed());
                        settings2.preferences.putInt(settings2.getDefaultDropSpeed(), "DROP_SPEED");
                    } else {
                        try {
                            int dropSpeed = Integer.parseInt(value);
                            // Drop speed is kept within 0 to 30: "±45" becomes "±30" and stores
                            // 30, and "-5" parses as -5 and becomes "±0".
                            if (dropSpeed > 30) {
                                activity2.dropsSpeedRangeInput.setText("±30");
                                settings2.preferences.putInt(30, "DROP_SPEED");
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else if (dropSpeed < 0) {
                                activity2.dropsSpeedRangeInput.setText("±0");
                                settings2.preferences.putInt(0, "DROP_SPEED");
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else {
                                settings2.preferences.putInt(dropSpeed, "DROP_SPEED");
                                // Valid input: the action is not consumed
                                return handled;
                            }
                        } catch (NumberFormatException e2) {
                            // Unparsable text restores the displayed default without storing
                            // anything.
                            activity2.dropsSpeedRangeInput.setText("±" + settings2.getDefaultDropSpeed());
                            f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                        handled = true;
                    }
                }
                return handled;
            }
            // The search box branch always reports the action as consumed.
            default:
                ((SearchView) target).s();
                return true;
        }
    }
}
