/*
 * One TextWatcher shared by three screens. The mode, fixed at construction, decides which activity
 * target is cast to and which buttons are re-evaluated after every edit.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellania.scancode.activity.LoginActivity;
import com.wellania.scancode.activity.SNEntryActivity;
import com.wellania.scancode.activity.ServerSetupActivity;

/**
 * Keeps a screen's buttons in step with its input fields. 6: login is enabled while a username is
 * typed; 7: SN entry buttons (updateButtonStates); 8: the network test is enabled while both
 * address and port are typed.
 */
public final class InputWatcher implements TextWatcher {
    public final int mode;
    public final Object target;

    public InputWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Only afterTextChanged acts. By then the field holds the new text, which the cases read back
     * from the views rather than from s.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // target must be the activity that the mode names, or the cast throws ClassCastException.
        switch (mode) {
            case 6: {
                LoginActivity activity = (LoginActivity) target;
                // Any character counts, so a username made of spaces still enables login.
                activity.loginButton.setEnabled(activity.usernameEdit.getText().length() > 0);
                return;
            }
            case 7:
                ((SNEntryActivity) target).updateButtonStates();
                return;
            case 8: {
                ServerSetupActivity activity = (ServerSetupActivity) target;
                activity.networkTestButton.setEnabled(activity.serverAddrInput.getText().length() > 0
                        && activity.serverPortInput.getText().length() > 0);
                return;
            }
            // Other modes do nothing.
            default:
        }
    }
}
