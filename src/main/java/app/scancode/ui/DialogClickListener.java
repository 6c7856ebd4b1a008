/*
 * Closes an AlertDialog on click, with an extra effect chosen by mode: mode 1 also ends the
 * process, and mode 2 records that the privacy policy no longer needs to be shown. Modes 0 and 3,
 * and any other value, only dismiss the dialog.
 */
package app.scancode.ui;

import android.app.AlertDialog;
import android.view.View;

import app.scancode.settings.AppSettings;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;     // 0:dismiss, 1:exit, 2:agree privacy policy, 3:ok, other:dismiss

    public final AlertDialog dialog;

    public DialogClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.cancel();
                // Ends the whole process with status 0 right after the dialog is cancelled.
                System.exit(0);
                return;
            case 2:
                dialog.cancel();
                // Clears the flag that PrivacyVersionFetcher sets to true when a newer policy
                // version is fetched.
                AppSettings.instance.preferences.putBoolean("NEED_SHOW_PRIVACY_POLICY", false);
                return;
            case 3:
                dialog.dismiss();
                return;
            default:
                dialog.dismiss();
                return;
        }
    }
}
