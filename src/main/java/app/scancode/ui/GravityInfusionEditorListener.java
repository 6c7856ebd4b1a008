/*
 * Editor-action handler for the gravity infusion screen. Mode 0 only hides the keyboard for the
 * drug name field on Done. Any other mode checks the drops field, clamps it to 10 to 60 and stores
 * the result in the shared BindingSession rather than in settings, rewriting the field when the
 * text is blank, out of range or unparsable.
 */
package app.scancode.ui;

import android.support.v4.media.session.f_2;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.GravityInfusionActivity;

import app.scancode.session.BindingSession;
import app.scancode.settings.AppSettings;

public final class GravityInfusionEditorListener implements TextView.OnEditorActionListener {

    public final int mode;
    public final GravityInfusionActivity activity;

    public GravityInfusionEditorListener(GravityInfusionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                // Mode 0 returns false in both cases, so the editor's own Done handling still runs
                // after the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GravityInfusionActivity activity = this.activity;
                    activity.hideKeyboard(activity.drugNameEdit);
                    return false;
                }
                return false;
            default: {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    GravityInfusionActivity activity2 = this.activity;
                    activity2.hideKeyboard(activity2.dropsEdit);
                    String drops = activity2.dropsEdit.getText().toString();
                    AppSettings settings = AppSettings.instance;
                    // Empty text is filled with the settings default, that default goes into the
                    // session, and handled stays false.
                    if (drops.equals("")) {
                        activity2.dropsEdit.setText("" + settings.getDefaultDrops());
                        BindingSession.instance.setDrops(settings.getDefaultDrops());
                    } else {
                        try {
                            int value = Integer.parseInt(drops);
                            // For example, 80 becomes 60 and 3 becomes 10, and the clamped value
                            // is the one stored in the session.
                            if (value > 60) {
                                activity2.dropsEdit.setText("60");
                                BindingSession.instance.setDrops(60);
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else if (value < 10) {
                                activity2.dropsEdit.setText("10");
                                BindingSession.instance.setDrops(10);
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                            } else {
                                BindingSession.instance.setDrops(value);
                                // Valid input: the action is not consumed
                                return handled;
                            }
                        } catch (NumberFormatException e) {
                            // Unparsable text shows and stores the default.
                            activity2.dropsEdit.setText("" + settings.getDefaultDrops());
                            BindingSession.instance.setDrops(settings.getDefaultDrops());
                            f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                        // A corrected or replaced value consumes the Done action.
                        handled = true;
                    }
                }
                return handled;
            }
        }
    }
}
