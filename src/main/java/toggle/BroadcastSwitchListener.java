/*
 * Checks the custom-broadcast switch on every change by reading the screen's actionText and
 * extraText fields directly, so both must exist before this listener is attached.
 */
package toggle;

import android.support.v4.media.session.f_2;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.ScanBroadcastSetupActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom-broadcast switch of ScanBroadcastSetupActivity (mode 1). Nothing is stored here; the
 * screen saves on leaving. Turning the switch on while the action or the extra is empty shows
 * custom_broadcast_fail and turns it back off, since a receiver needs both.
 */
public final class BroadcastSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ScanBroadcastSetupActivity activity;
    public final int mode;

    public BroadcastSwitchListener(ScanBroadcastSetupActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch has only a default branch, so every mode value runs the same check.
        switch (mode) {
            default:
                // isBlank treats whitespace-only text as empty, and turning the switch off is
                // never checked.
                if (isChecked && (StringUtils.isBlank(activity.actionText.getText().toString())
                        || StringUtils.isBlank(activity.extraText.getText().toString()))) {
                    f_2.showToast(activity, R.string.custom_broadcast_fail, Toast.LENGTH_SHORT);
                    // setChecked(false) fires this listener again with isChecked false, which
                    // skips the check, so there is no loop.
                    buttonView.setChecked(false);
                }
                return;
        }
    }
}
