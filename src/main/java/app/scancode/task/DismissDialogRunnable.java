/*
 * Holds a dialog and, when run, dismisses it unless it has already been closed.
 */
package app.scancode.task;

import android.app.Dialog;

/**
 * Closes a dialog some time after it was shown, if it is still showing.
 */
public final class DismissDialogRunnable implements Runnable {
    public final int type;
    public final Dialog dialog;

    public DismissDialogRunnable(int type, Dialog dialog) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The check makes the runnable harmless if the dialog was closed first, for example by the
        // user.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
