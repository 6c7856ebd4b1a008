/*
 * Handles the cancel and confirm buttons of the server setup screen. Mode 0 only finishes the
 * screen. Any other mode saves the typed address and port to preferences when validateInput
 * accepts them, then finishes either way.
 */
package app.scancode.ui;

import android.view.View;

import com.wellania.scancode.activity.ServerSetupActivity;

import app.scancode.settings.AppSettings;

public final class ServerSetupClickListener implements View.OnClickListener {
    public final ServerSetupActivity activity;

    public final int mode; // 0: cancel button, 1:confirm button

    public ServerSetupClickListener(ServerSetupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final ServerSetupActivity anActivity = activity;
        switch (mode) {
            case 0:
                anActivity.finish();
                return;
            default:
                // Rejected input is dropped without a message: the screen still closes, and the
                // stored address and port stay as they were.
                if (anActivity.validateInput()) {
                    String serverAddr = anActivity.serverAddrInput.getText().toString();
                    String serverPort = anActivity.serverPortInput.getText().toString();
                    // The fields' text is stored as typed, with no trimming or conversion of the
                    // port to a number.
                    AppSettings.instance.preferences.putString("ServerAddr", serverAddr);
                    AppSettings.instance.preferences.putString("ServerPort", serverPort);
                }
                anActivity.finish();
        }
    }
}
