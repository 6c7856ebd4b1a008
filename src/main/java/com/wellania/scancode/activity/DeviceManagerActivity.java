/*
 * Settings screen. The drops fields are wired in pairs, mode 0 and mode 1, to focus, editor-action
 * and row-click listeners that use the keyboard helpers here. The privacy switch is backed by a
 * stored preference. Two rows open administrator screens, and two clickable spans open the
 * agreements. onClick handles both the screen rows and the logout dialog's confirm button, which
 * sets logoutDialog. It then calls logout, which sends the server request, closes every screen in
 * ActivityStack and starts a fresh login task.
 */
package com.wellania.scancode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.session.f_2;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.ProtocalConstants;

import java.util.ArrayList;

import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;
import app.scancode.ui.AgreementSpan;
import app.scancode.ui.DeviceEditorActionListener;
import app.scancode.ui.DeviceManagerClickListener;
import app.scancode.ui.DeviceManagerFocusListener;
import app.scancode.ui.DeviceStatusLogCallback;
import app.scancode.ui.DialogClickListener;
import app.scancode.ui.SwitchCheckedListener;

import logging.AppLogger;

import r3.ActivityStack;

/**
 * 设备管理界面: default drops and drop-speed range, the privacy switch, the broadcast setup, device
 * code map and device list rows (the last two for administrators only), the agreement links and
 * logout.
 */
public class DeviceManagerActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final String TAG = "DeviceManagerActivity";

    public EditText defaultDropsInput;
    public EditText dropsSpeedRangeInput;
    public View dropDefaultDivider;
    public View dropErrorDivider;
    public Switch privacySwitch;
    public TextView agreementText;
    /**
     * Kept because the confirm button routes back into onClick, which must dismiss this same
     * dialog.
     */
    public AlertDialog logoutDialog;

    /**
     * Focuses the field with the cursor at its end and raises the keyboard for it.
     */
    public static void focusAndShowKeyboard(DeviceManagerActivity activity, EditText input) {
        input.requestFocus();
        // Putting the cursor after the last character lets the user append or delete at the end at
        // once.
        input.setSelection(input.getText().length());
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case focus is still moved but no keyboard is
        // shown.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The view only supplies the window token; any view in the same window gives the same result.
     */
    public final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_manager);
        AppSettings settings = AppSettings.instance;

        defaultDropsInput = findViewById(R.id.et_default_drops);
        dropsSpeedRangeInput = findViewById(R.id.et_drops_speed_range);
        dropDefaultDivider = findViewById(R.id.view_divider_drip_default);
        dropErrorDivider = findViewById(R.id.view_divider_drip_error);
        // Concatenating with "" turns the stored number into its decimal text.
        defaultDropsInput.setText("" + settings.getDefaultDrops());
        // The "±" prefix marks the value as a symmetric range, so the text is no longer a bare
        // number.
        dropsSpeedRangeInput.setText("±" + settings.getDefaultDropSpeed());
        // Mode 0 is the default drops field, mode 1 the drop-speed range, in all three listeners.
        defaultDropsInput.setOnFocusChangeListener(new DeviceManagerFocusListener(this, 0));
        dropsSpeedRangeInput.setOnFocusChangeListener(new DeviceManagerFocusListener(this, 1));
        defaultDropsInput.setOnEditorActionListener(new DeviceEditorActionListener(this, 0));
        dropsSpeedRangeInput.setOnEditorActionListener(new DeviceEditorActionListener(this, 1));
        findViewById(R.id.ll_default_drops_area).setOnClickListener(new DeviceManagerClickListener(this, 0));
        findViewById(R.id.ll_drops_speed_area).setOnClickListener(new DeviceManagerClickListener(this, 1));

        // The stored value is restored before the listener is attached, so loading stores nothing.
        privacySwitch = findViewById(R.id.sw_private);
        privacySwitch.setChecked(settings.preferences.getBoolean("PRIVATE_SWITCH", false));
        // Mode 0 of SwitchCheckedListener handles this switch; the activity is not passed to it.
        privacySwitch.setOnCheckedChangeListener(new SwitchCheckedListener(0));

        findViewById(R.id.rl_receiver_broast_setup).setOnClickListener(this);
        View codeMapRow = findViewById(R.id.rl_bind_device_code);
        View snEntryRow = findViewById(R.id.rl_input_sn_code);
        codeMapRow.setOnClickListener(this);
        snEntryRow.setOnClickListener(this);
        // Binding device codes and entering SNs are administrator tasks; other roles do not see them.
        boolean isAdmin = settings.preferences.getInt(0, "UserRole") == ProtocalConstants.UserRoleType_Admin;
        // The same admin flag hides both rows together.
        codeMapRow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        snEntryRow.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_logout).setOnClickListener(this);

        agreementText = findViewById(R.id.tv_privacy_policy);
        // The span ranges below depend on this exact text.
        String content = "《用户服务协议》和《隐私政策》";
        SpannableString spannableString = new SpannableString(content);
        int userStart = content.indexOf("用户服务协议");
        int privacyStart = content.indexOf("隐私政策");
        // The lengths 6 and 4 are the character counts of the two titles: the user agreement spans
        // 1 to 7, and the privacy policy spans 10 to 14. Editing the text means updating these
        // numbers.
        spannableString.setSpan(new AgreementSpan(this, 0), userStart, userStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementSpan(this, 1), privacyStart, privacyStart + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both links share one blue so they read as the same kind of link.
        int blue = Color.parseColor("#009ad6");
        spannableString.setSpan(new ForegroundColorSpan(blue), userStart, userStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(blue), privacyStart, privacyStart + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spannableString);
        // Without a link movement method, the TextView would not pass taps to the AgreementSpan
        // spans.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        // View ids are compared in an if-chain, so a new clickable row needs its own branch here.
        int viewId = view.getId();
        if (viewId == R.id.rl_receiver_broast_setup) {
            startActivity(new Intent(this, ScanBroadcastSetupActivity.class));
        } else if (viewId == R.id.rl_bind_device_code) {
            startActivity(new Intent(this, DeviceCodeMapActivity.class));
        } else if (viewId == R.id.rl_input_sn_code) {
            startActivity(new Intent(this, DeviceListActivity.class));
        } else if (viewId == R.id.btn_logout) {
            // The layout is inflated with no parent, since the dialog supplies the container
            // through setView.
            View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_prompt, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(rootView);
            AlertDialog alertDialog = dialogBuilder.create();
            TextView promptMessage = rootView.findViewById(R.id.tv_prompt);
            TextView cancelButton = rootView.findViewById(R.id.btn_cancel);
            TextView confirmButton = rootView.findViewById(R.id.btn_ok);
            // The cancel text is replaced with R.string.no; the confirm text stays as the layout
            // defines it.
            cancelButton.setText(R.string.no);
            promptMessage.setText(R.string.logout_prompt);
            // Mode 0 of DialogClickListener is given the dialog so cancel can act on it without
            // going through this activity.
            cancelButton.setOnClickListener(new DialogClickListener(alertDialog, 0));
            // Confirm is routed to this activity's onClick and lands in the btn_ok branch below.
            confirmButton.setOnClickListener(this);
            logoutDialog = alertDialog;
            f_2.showDialog(alertDialog);
        } else if (viewId == R.id.btn_ok) {
            // The dialog is dismissed before logout so it is not left attached to a finishing
            // activity.
            logoutDialog.dismiss();
            logout();
        }
    }

    /**
     * Ends the session on the server (the reply is only logged), closes every screen and opens the
     * login screen.
     */
    public final void logout() {
        try {
            String url = AppSettings.instance.getServerUrl().concat(ProtocalConstants.LOGOUT);
            // The request is sent and not awaited, so the screens below close whatever the server
            // replies.
            HttpClient.getInstance().get(url, new DeviceStatusLogCallback());
        } catch (NullException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        // A copy of the list is iterated, so any change to the stack's list while screens finish
        // cannot disturb the loop.
        for (Activity activity : new ArrayList<>(ActivityStack.instance.activities)) {
            activity.finish();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK starts login in a fresh task, so Back cannot return to a screen
        // from before logout.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
