/*
 * Shows a form for a custom broadcast switch plus action and extra text, filled from AppSettings
 * preferences in onCreate. On back navigation, onNavigateBack compares the form with the stored
 * values and either finishes at once or shows a prompt whose two buttons are handled by
 * BroadcastSetupClickListener. onDestroy unregisters the activity from the default EventBus.
 */
package com.wellania.scancode.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;

import app.scancode.ui.BroadcastSetupClickListener;

import toggle.BroadcastSwitchListener;

import org.greenrobot.eventbus.EventBus;

import app.scancode.settings.AppSettings;

/**
 * 自定义广播设置
 */
public class ScanBroadcastSetupActivity extends BaseToolbarActivity {
    /**
     * These views are looked up in onCreate, so they are null until it runs, and onNavigateBack
     * relies on them being set.
     */
    public Switch customBroadcastSwitch;
    public EditText actionText;
    public EditText extraText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast_setup);
        customBroadcastSwitch = findViewById(R.id.sw_use_custom_broadcast);
        actionText = findViewById(R.id.edtTxt_action);
        extraText = findViewById(R.id.edtTxt_extra);

        AppSettings settings = AppSettings.instance;
        // These preference keys and defaults are read again in onNavigateBack; changing one
        // here without the other makes the change check disagree with what is shown.
        boolean switchOn = settings.preferences.getBoolean("CustomBroadcastSwitch", false);
        String action = settings.preferences.getString("CustomBroadcastAction", "");
        String extra = settings.preferences.getString("CustomBroadcastExtra", "");

        // The stored state is set before the listener is attached, so restoring it does not fire
        // BroadcastSwitchListener.
        customBroadcastSwitch.setChecked(switchOn);
        customBroadcastSwitch.setOnCheckedChangeListener(new BroadcastSwitchListener(this, 1));
        actionText.setText(action);
        extraText.setText(extra);
    }

    @Override
    public final void onNavigateBack() {
        boolean switchOn = customBroadcastSwitch.isChecked();
        String action = actionText.getText().toString();
        String extra = extraText.getText().toString();

        AppSettings settings = AppSettings.instance;
        // With nothing stored and the form left as loaded (switch off, both fields empty), every
        // comparison below matches and the activity closes without a prompt.
        boolean oldSwitchOn = settings.preferences.getBoolean("CustomBroadcastSwitch", false);
        String oldAction =  settings.preferences.getString("CustomBroadcastAction", "");
        String oldExtra = settings.preferences.getString("CustomBroadcastExtra", "");
        
        // Any single difference, even one extra trailing space in a field, leads to the prompt
        // instead of finishing.
        if ((switchOn == oldSwitchOn) && (oldAction.equals(action)
                && (oldExtra.equals(extra)))) {
            finish();
            return;
        }

        // Inflated with no parent because the dialog takes this view through setView.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(contentView);
        AlertDialog dialog = builder.create();

        TextView tip = contentView.findViewById(R.id.tv_prompt);
        TextView cancel = contentView.findViewById(R.id.btn_cancel);
        TextView ok = contentView.findViewById(R.id.btn_ok);

        cancel.setText(R.string.no);
        tip.setText(R.string.scan_braodcast_save_prompt);
        // 0: cancel, 1: confirm
        cancel.setOnClickListener(new BroadcastSetupClickListener(this, 0));
        ok.setOnClickListener(new BroadcastSetupClickListener(this, 1));
        f_2.showDialog(dialog);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering comes after the superclass teardown has run.
        EventBus.getDefault().unregister(this);
    }
}
