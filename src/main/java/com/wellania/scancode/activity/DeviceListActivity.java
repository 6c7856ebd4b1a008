/*
 * Screen listing every device from the server and filtering the list by the search text. Each
 * keystroke reaches onTextChanged, which calls filterDevices. That method builds the visible
 * subset from `devices`, which DeviceQueryCallback refills on each refresh. Picking an adapter row
 * in list type 0 moves on to SN entry.
 */
package com.wellania.scancode.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellania.scancode.R;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.config.NullException;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.ProtocalConstants;

import java.util.LinkedList;

import app.device.ui.DeviceSearchAdapter;
import app.scancode.http.HttpClient;
import app.scancode.settings.AppSettings;
import app.scancode.ui.DeviceQueryCallback;

import logging.AppLogger;

/**
 * 设备列表: every device from the server, filtered by the search text; picking one opens SN entry
 * with its details.
 */
public class DeviceListActivity extends BaseToolbarActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    private static final String TAG = "DeviceListActivity";

    public EditText searchInput;
    public SwipeRefreshLayout refreshLayout;
    public DeviceSearchAdapter adapter;
    /** Every device of the last query; the search filters over it. */
    public final LinkedList<DeviceInfo> devices = new LinkedList<>();

    /**
     * Shows the devices whose facility, department, room or bed contains the search text, ignoring
     * case, with the match highlighted. An empty search shows every device.
     */
    public static void filterDevices(DeviceListActivity activity) {
        // The keyword is passed to the adapter as well as used for matching, so the adapter can
        // highlight it.
        String keyword = activity.searchInput.getText().toString();
        LinkedList<DeviceInfo> matches = new LinkedList<>();
        // Filtering reads the full list and never changes it, so clearing the search restores
        // every device.
        for (DeviceInfo deviceInfo : activity.devices) {
            if (DeviceSearchAdapter.matches(deviceInfo, keyword)) {
                matches.add(deviceInfo);
            }
        }
        // The adapter gets a new list each time; `devices` itself is never handed out.
        activity.adapter.updateDevices(keyword, matches);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        searchInput = findViewById(R.id.edt_txt_search);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // List type 0: picking a device opens SNEntryActivity.
        adapter = new DeviceSearchAdapter(this, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        searchInput.addTextChangedListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first load goes through the refresh path, so the spinner shows while the list loads.
        onRefresh();
    }

    /**
     * Pull-to-refresh (and the first load): queries the device list.
     */
    @Override
    public final void onRefresh() {
        try {
            String url = AppSettings.instance.getServerUrl().concat(ProtocalConstants.DEVICE_LIST);
            refreshLayout.setRefreshing(true);
            // Mode 1 tells DeviceQueryCallback that this activity, not the code-map screen,
            // receives the list.
            HttpClient.getInstance().get(url, new DeviceQueryCallback(this, this, 1));
        } catch (NullException e) {
            // No request was made, so the spinner is stopped here; the existing list stays as it
            // is.
            refreshLayout.setRefreshing(false);
            AppLogger.error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The list is filtered again on every text change, using the current field text rather
        // than the change arguments.
        filterDevices(this);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
