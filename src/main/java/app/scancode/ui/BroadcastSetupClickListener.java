/*
 * Click handler for the scan broadcast setup screen. Mode 0 only closes the screen. Any other mode
 * saves the custom broadcast switch, action and extra into settings, then registers or unregisters
 * the custom receiver to match the switch, and finally closes the screen. The receiver and context
 * references live in static fields of f_2, which this code reads and clears.
 */
package app.scancode.ui;

import android.content.Context;
import android.support.v4.media.session.f_2;
import android.view.View;

import com.wellania.scancode.activity.ScanBroadcastSetupActivity;
import com.wellania.scancode.receiver.OtherScanCodeBroadReceiver;

import app.scancode.settings.AppSettings;

public final class BroadcastSetupClickListener implements View.OnClickListener {

    public final int mode;
    public final ScanBroadcastSetupActivity activity;

    public BroadcastSetupClickListener(ScanBroadcastSetupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                this.activity.finish();
                return;
            default: {
                ScanBroadcastSetupActivity activity = this.activity;
                boolean isChecked = activity.customBroadcastSwitch.isChecked();
                String broadcastAction = activity.actionText.getText().toString();
                String broadcastExtra = activity.extraText.getText().toString();
                AppSettings settings = AppSettings.instance;
                // All three values are saved whether the switch is on or off, so the last entered
                // action and extra stay stored while the feature is disabled.
                settings.preferences.putBoolean("CustomBroadcastSwitch", isChecked);
                settings.preferences.putString("CustomBroadcastAction", broadcastAction);
                settings.preferences.putString("CustomBroadcastExtra", broadcastExtra);
                if (isChecked) {
                    f_2.registerCustomReceiver();
                } else {
                    Context context = f_2.appContext;
                    // Unregistering happens only when both the context and the receiver reference
                    // are set. Clearing the reference afterwards keeps a second click from
                    // unregistering the same receiver again, which Android rejects with
                    // IllegalArgumentException.
                    if (context != null) {
                        OtherScanCodeBroadReceiver receiver = f_2.customReceiver;
                        if (receiver != null) {
                            context.unregisterReceiver(receiver);
                            f_2.customReceiver = null;
                        }
                    }
                }
                activity.finish();
            }
        }
    }
}
