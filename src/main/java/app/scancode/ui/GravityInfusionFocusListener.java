/*
 * Focus handler for the gravity infusion screen's drug name and drops fields. Mode 0 copies the
 * drug name into the session's editing gravity config on every focus change, posts a
 * GRAVITY_CONFIG_CHANGED event on the default EventBus, and then colours the drug divider by
 * focus. Any other mode colours the drip divider and, when focus leaves, checks the drops text the
 * same way as the Done action: blank or unparsable text becomes the settings default, numbers are
 * clamped to 10 to 60, and the result goes into the BindingSession.
 */
package app.scancode.ui;

import android.support.v4.media.session.f_2;
import android.view.View;
import android.widget.Toast;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.GravityInfusionActivity;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.GravityInfusionCfg;

import app.scancode.event.PatientInfoChangedEvent;
import app.scancode.session.BindingSession;
import app.scancode.settings.AppSettings;
import org.greenrobot.eventbus.EventBus;

public final class GravityInfusionFocusListener implements View.OnFocusChangeListener {

    public final int mode;
    public final GravityInfusionActivity activity;

    public GravityInfusionFocusListener(GravityInfusionActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (mode) {
            case 0: {
                BindingSession session = BindingSession.instance;
                GravityInfusionActivity activity = this.activity;
                String drugName = activity.drugNameEdit.getText().toString();
                GravityInfusionCfg cfg = session.editingGravityConfig;
                // The name is copied and the event posted on both gaining and losing focus, but
                // only when an editing config exists; without one, only the divider changes.
                if (cfg != null) {
                    cfg.setDrugName(drugName);
                    EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
                }
                if (hasFocus) {
                    // The getColor(int, Theme) overload needs API 23 or later, and a null theme is
                    // passed.
                    activity.drugDivider.setBackgroundColor(activity.getResources().getColor(R.color.button_pressed_start_bg_color, null));
                    return;
                } else {
                    activity.drugDivider.setBackgroundColor(activity.getResources().getColor(R.color.listveiw_cross_line_color, null));
                    return;
                }
            }
            default: {
                GravityInfusionActivity activity2 = this.activity;
                // The check runs only when focus leaves, so partial input is not corrected while
                // the user is typing.
                if (!hasFocus) {
                    activity2.dripDivider.setBackgroundColor(activity2.getResources().getColor(R.color.listveiw_cross_line_color, null));
                    String drops = activity2.dropsEdit.getText().toString();
                    AppSettings settings = AppSettings.instance;
                    if (drops.equals("")) {
                        activity2.dropsEdit.setText("" + settings.getDefaultDrops());
                        BindingSession.instance.setDrops(settings.getDefaultDrops());
                    } else {
                        try {
                            // Clamped values fall through to a single setDrops call: 75 sets value
                            // to 60 and stores 60, while in-range input such as 30 is stored
                            // unchanged.
                            int value = Integer.parseInt(drops);
                            if (value > 60) {
                                activity2.dropsEdit.setText("60");
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                                value = 60;
                            } else if (value < 10) {
                                activity2.dropsEdit.setText("10");
                                f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                                value = 10;
                            }
                            BindingSession.instance.setDrops(value);
                        } catch (NumberFormatException e) {
                            // Unparsable text shows and stores the default.
                            activity2.dropsEdit.setText("" + settings.getDefaultDrops());
                            BindingSession.instance.setDrops(settings.getDefaultDrops());
                            f_2.showToast(activity2, R.string.out_of_range, Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    activity2.dripDivider.setBackgroundColor(activity2.getResources().getColor(R.color.button_pressed_start_bg_color, null));
                }
            }
        }
    }
}
