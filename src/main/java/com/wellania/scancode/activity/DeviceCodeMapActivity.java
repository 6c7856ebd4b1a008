/*
 * Screen that binds a scanned device code to an SN. Optional device details arrive as intent
 * extras, and a picked device restarts the screen with its extras. Two text fields drive the
 * button states through DeviceSearchWatcher. The search field filters `items`, which is filled by
 * DeviceQueryCallback after each pull-to-refresh. Scans arrive as EventBus events and are routed
 * into whichever field should take them. The four buttons share DeviceMapClickListener, told apart
 * by mode numbers 0 to 3.
 */
package com.wellania.scancode.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseScanCodeActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.ProtocalConstants;

import java.util.LinkedList;

import app.device.ui.DeviceSearchAdapter;
import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;
import app.scancode.ui.DeviceMapClickListener;
import app.scancode.ui.DeviceQueryCallback;
import app.scancode.ui.DeviceSearchWatcher;

import event.ScanCodeEvent;

import logging.AppLogger;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备对码界面: maps a device code to an SN (and the id of a device picked from the searchable
 * device list). The picked device arrives as the same extras SNEntryActivity reads.
 */
public class DeviceCodeMapActivity extends BaseScanCodeActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "DeviceCodeMapActivity";

    public EditText searchInput;
    public EditText deviceCodeInput;
    public EditText snCodeInput;
    public TextView deviceIdView;
    public TextView deviceNameView;
    public TextView facilityView;
    public TextView departmentView;
    public TextView roomNoView;
    public TextView bedNoView;
    public LinearLayout deviceIdLayout;
    public LinearLayout informationLayout;
    public LinearLayout operateLayout;
    public SwipeRefreshLayout refreshLayout;
    public Button submitButton;
    public Button clearDeviceCodeButton;
    public Button clearButton;
    public DeviceSearchAdapter adapter;
    /** Every device of the last query; the search filters over it. */
    public final LinkedList<DeviceInfo> items = new LinkedList<>();
    /** Set when this page was restarted after a successful submit: the next success clears in place. */
    public boolean clearOnSubmitSuccess;

    /**
     * Submit needs both a device code and an SN; each clear button needs text in its field.
     */
    public final void updateButtonStates() {
        // Only the empty string counts as missing, so a field holding only spaces still enables
        // its buttons.
        boolean hasDeviceCode = !deviceCodeInput.getText().toString().isEmpty();
        boolean hasSnCode = !snCodeInput.getText().toString().isEmpty();
        clearDeviceCodeButton.setEnabled(hasDeviceCode);
        clearButton.setEnabled(hasSnCode);
        // For example, with device code "A1" and an empty SN, the device-code clear button is on,
        // while the SN clear and Submit buttons are off.
        submitButton.setEnabled(hasDeviceCode && hasSnCode);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deviceid_code_map);
        searchInput = findViewById(R.id.edt_txt_search);
        informationLayout = findViewById(R.id.ll_information);
        operateLayout = findViewById(R.id.ll_operate);
        deviceNameView = findViewById(R.id.tv_device_name);
        facilityView = findViewById(R.id.tv_faciltiy);
        departmentView = findViewById(R.id.tv_depart);
        roomNoView = findViewById(R.id.tv_roomNo);
        bedNoView = findViewById(R.id.tv_bedNo);
        deviceIdLayout = findViewById(R.id.layout_device_id);
        deviceIdView = findViewById(R.id.tv_device_id);
        deviceCodeInput = findViewById(R.id.et_device_code);
        snCodeInput = findViewById(R.id.et_bind_page_sn_code);
        submitButton = findViewById(R.id.btn_submit);
        clearDeviceCodeButton = findViewById(R.id.btn_clear_deviceCode);
        clearButton = findViewById(R.id.btn_clear);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // List type 1: picking a device restarts this screen with it.
        adapter = new DeviceSearchAdapter(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        // The list shows only while searching.
        refreshLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // This flag defaults to false, so only a restart that sets the extra makes the next
        // success clear the form in place.
        clearOnSubmitSuccess = intent.getBooleanExtra("PAGE_SUBMIT_SUCCESS_CLEAR", false);
        String deviceId = intent.getStringExtra("device_id");
        deviceIdView.setText(deviceId);
        // With no device_id extra, the whole device-id row is hidden rather than shown empty.
        deviceIdLayout.setVisibility(StringUtils.isNotEmpty(deviceId) ? View.VISIBLE : View.GONE);
        // This uses the same helper as SNEntryActivity, so both screens show the device extras the
        // same way.
        SNEntryActivity.setTextOrBlank(deviceNameView, intent.getStringExtra("device_type"));
        SNEntryActivity.setTextOrBlank(facilityView, intent.getStringExtra("facility"));
        SNEntryActivity.setTextOrBlank(departmentView, intent.getStringExtra("department"));
        SNEntryActivity.setTextOrBlank(roomNoView, intent.getStringExtra("room_number"));
        SNEntryActivity.setTextOrBlank(bedNoView, intent.getStringExtra("bed_number"));
        // The SN field is prefilled before any watchers are attached, so this setText triggers no
        // watcher.
        snCodeInput.setText(intent.getStringExtra("sn_code"));

        // Mode 0 keeps the buttons in step with the two fields; mode 1 filters the list.
        deviceCodeInput.addTextChangedListener(new DeviceSearchWatcher(this, 0));
        snCodeInput.addTextChangedListener(new DeviceSearchWatcher(this, 0));
        searchInput.addTextChangedListener(new DeviceSearchWatcher(this, 1));
        // An explicit call is needed because the prefilled SN above fired no watcher, and the
        // buttons would otherwise start out of step.
        updateButtonStates();

        submitButton.setOnClickListener(new DeviceMapClickListener(this, 0));
        clearDeviceCodeButton.setOnClickListener(new DeviceMapClickListener(this, 1));
        clearButton.setOnClickListener(new DeviceMapClickListener(this, 2));
        // Cancelling a search brings back a fresh form.
        findViewById(R.id.btn_cancel).setOnClickListener(new DeviceMapClickListener(this, 3));

        // The first device load reuses the pull-to-refresh path, so the spinner shows during it.
        onRefresh();
    }

    /**
     * Pull-to-refresh (and the first load): queries the device list.
     */
    @Override
    public final void onRefresh() {
        try {
            String url = AppSettings.instance.getServerUrl().concat(ProtocalConstants.DEVICE_LIST);
            // The spinner is started before the request; DeviceQueryCallback in mode 0 receives
            // the result, with this activity passed both as context and as owner.
            refreshLayout.setRefreshing(true);
            HttpClient.getInstance().get(url, new DeviceQueryCallback(this, this, 0));
        } catch (NullException e) {
            // No request was sent, so the spinner is stopped here; otherwise it would spin
            // forever.
            refreshLayout.setRefreshing(false);
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * A scan fills the focused field, or else the first empty one of device code and SN.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceviceScanCodeEvent(ScanCodeEvent event) {
        // A screen that is not resumed ignores scans, so a screen in the background cannot consume
        // a code meant for the visible one. Empty codes are ignored as well.
        if (!isResumed || StringUtils.isEmpty(event.code)) {
            return;
        }
        AppLogger.info(TAG, "Source Code:" + event.code);
        // SN focus wins first. For example, with no focus, device code "A1" filled and SN empty,
        // the scan goes to SN. With both fields filled and no focus, the scan is dropped.
        if (snCodeInput.hasFocus()) {
            snCodeInput.setText(event.code);
        } else if (deviceCodeInput.hasFocus() || deviceCodeInput.getText().toString().isEmpty()) {
            deviceCodeInput.setText(event.code);
        } else if (snCodeInput.getText().toString().isEmpty()) {
            snCodeInput.setText(event.code);
        }
    }
}
