/*
 * Saves a switch's checked state to AppSettings preferences as soon as it changes. Mode 0 writes
 * PRIVATE_SWITCH and any other mode writes ENCRYPT_SWITCH.
 */
package app.scancode.ui;

import android.widget.CompoundButton;

import app.scancode.settings.AppSettings;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public SwitchCheckedListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                // The value is written on every toggle, with no confirmation step.
                AppSettings.instance.preferences.putBoolean("PRIVATE_SWITCH", isChecked);
                return;
            default:
                AppSettings.instance.preferences.putBoolean("ENCRYPT_SWITCH", isChecked);
                return;
        }
    }
}
