/*
 * Lets the user enter or scan a serial number for a device whose details arrive as intent extras.
 * onCreate shows those details, prefills the field from sn_code and sets both buttons from the
 * field's content. Submit and clear are handled by SNEntryClickListener with indices 0 and 1. A
 * scan event received while the screen is resumed fills the field only if the field is still
 * empty. Touches outside the focused field close the keyboard.
 */
package com.wellania.scancode.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseScanCodeActivity;

import logging.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.ScanCodeEvent;

import org.apache.commons.lang3.StringUtils;

import app.scancode.ui.SNEntryClickListener;

import watcher.InputWatcher;

public class SNEntryActivity extends BaseScanCodeActivity {

    public TextView deviceNameText;
    public TextView facilityText;
    public TextView departmentText;
    public TextView roomNoText;
    public TextView bedNoText;
    public TextView deviceIdText;
    public Button submitButton;
    public Button clearButton;
    public EditText snEdit;
    public LinearLayout deviceIdLayout;
    public String deviceId;
    public String snCode;
    public String deviceType;
    public String facility;
    public String department;
    public String roomNumber;
    public String bedNumber;
    /**
     * The watcher is built with index 7 and attached in onCreate before the field is prefilled, so
     * the setText call there already reaches it.
     */
    public final InputWatcher textWatcher = new InputWatcher(7, SNEntryActivity.this);

    /**
     * Null and empty content both show two spaces rather than blank text; any other content is
     * shown as it is.
     */
    public static void setTextOrBlank(TextView view, String content) {
        if (StringUtils.isEmpty(content)) {
            view.setText("  ");
        } else {
            view.setText(content);
        }
    }

    // hides the keyboard when a touch lands outside the focused input field
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view != null && view instanceof EditText) {
                // snEdit is reassigned to whichever EditText holds focus, and that is the field
                // that loses focus below.
                snEdit = (EditText) view;
                int[] location = new int[]{0, 0};
                view.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                // The bounds test is strict and uses window coordinates, so a touch exactly on an
                // edge counts as outside and hides the keyboard.
                if (!(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom)) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        if (view != null) {
                            // HIDE_NOT_ALWAYS: a keyboard the user forced open stays.
                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        if (snEdit != null) {
                            snEdit.clearFocus();
                        }
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Non-down events go to the window's views first and fall back to onTouchEvent, as
            // Activity's own dispatch does.
            return getWindow().superDispatchTouchEvent(ev) ? true : this.onTouchEvent(ev);
        }
    }

    /**
     * Submit and clear follow one rule: each is enabled exactly when the field holds text, so ""
     * disables both and "A1" enables both.
     */
    public final void updateButtonStates() {
        if (!snEdit.getText().toString().isEmpty()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
        if (!snEdit.getText().toString().isEmpty()) {
            clearButton.setEnabled(true);
        } else {
            clearButton.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sn_entry);
        deviceNameText = findViewById(R.id.tv_device_name);
        facilityText = findViewById(R.id.tv_faciltiy);
        departmentText = findViewById(R.id.tv_depart);
        roomNoText = findViewById(R.id.tv_roomNo);
        bedNoText = findViewById(R.id.tv_bedNo);
        deviceIdLayout = findViewById(R.id.layout_device_id);
        deviceIdText = findViewById(R.id.tv_device_id);
        snEdit = findViewById(R.id.et_inputSN_page_sn_code);
        snEdit.addTextChangedListener(textWatcher);
        submitButton = findViewById(R.id.btn_submit);
        clearButton = findViewById(R.id.btn_clear);

        Intent intent = getIntent();
        deviceId = intent.getStringExtra("device_id");
        snCode = intent.getStringExtra("sn_code");
        deviceType = intent.getStringExtra("device_type");
        facility = intent.getStringExtra("facility");
        department = intent.getStringExtra("department");
        roomNumber = intent.getStringExtra("room_number");
        bedNumber = intent.getStringExtra("bed_number");
        deviceIdText.setText(deviceId);
        // The five info rows are filled only when at least one of these extras has text; when all
        // are empty, the rows keep their layout text.
        if (StringUtils.isNotEmpty(deviceType) || StringUtils.isNotEmpty(facility) || StringUtils.isNotEmpty(department)
                || StringUtils.isNotEmpty(roomNumber) || StringUtils.isNotEmpty(bedNumber)) {
            setTextOrBlank(deviceNameText, deviceType);
            setTextOrBlank(facilityText, facility);
            setTextOrBlank(departmentText, department);
            setTextOrBlank(roomNoText, roomNumber);
            setTextOrBlank(bedNoText, bedNumber);
        }
        // The device id is always set as text, but its row is shown only when the id is non-empty.
        if (StringUtils.isNotEmpty(deviceId)) {
            deviceIdLayout.setVisibility(View.VISIBLE);
        } else {
            deviceIdLayout.setVisibility(View.GONE);
        }
        snEdit.setText(snCode);
        // This runs after prefilling so the buttons match sn_code; a missing code leaves the field
        // empty and both buttons disabled.
        updateButtonStates();

        submitButton.setOnClickListener(new SNEntryClickListener(this, 0));
        clearButton.setOnClickListener(new SNEntryClickListener(this, 1));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceScanCodeEvent(ScanCodeEvent event) {
        // Events that arrive while isResumed is false are ignored.
        if (isResumed) {
            String code = event.code;
            AppLogger.info("SNEntryActivity", "Source Code:" + code);
            if (!StringUtils.isEmpty(code)) {
                // A scan never overwrites existing text: with "ABC" in the field, scanning "XYZ"
                // leaves "ABC". Empty scan codes are already skipped above.
                if (StringUtils.isEmpty(snEdit.getText().toString())) {
                    snEdit.setText(code);
                    submitButton.setEnabled(true);
                }
                // Both buttons are recomputed either way, so clear is enabled as well once a scan
                // fills the field.
                updateButtonStates();
            }
        }
    }
}
