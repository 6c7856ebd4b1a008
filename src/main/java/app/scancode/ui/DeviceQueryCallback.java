/*
 * Receives the result of a device-list query for one of two screens. Mode 0 updates
 * DeviceCodeMapActivity and any other mode updates DeviceListActivity, so the activity passed in
 * must match the mode. Every outcome stops the pull-to-refresh indicator: failures also run the
 * base handler, and rejections and timeouts show a message with a 2000 duration. On success the
 * JSON array is parsed into DeviceInfo objects, and each object transforms its own device type.
 * The list is then sorted, replaces the screen's stored list, and is handed to the adapter with
 * the current search text.
 */
package app.scancode.ui;

import android.content.Context;

import app.scancode.util.ToastUtil;
import sorting.SortComparator;
import app.scancode.net.JsonCallback;

import com.alibaba.fastjson.JSON;
import com.wellania.scancode.R;
import com.wellania.scancode.activity.DeviceCodeMapActivity;
import com.wellania.scancode.activity.DeviceListActivity;
import com.wellania.scancode.activity.base.BaseToolbarActivity;
import com.wellania.scancode.model.CommonMessage;
import com.wellania.scancode.model.DeviceInfo;
import okhttp3.Call;

import java.io.IOException;
import java.util.List;

public final class DeviceQueryCallback extends JsonCallback {
    public final int mode;
    public final BaseToolbarActivity activity;

    public DeviceQueryCallback(BaseToolbarActivity baseToolbarActivity, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.activity = baseToolbarActivity;
    }

    @Override
    public final void onFailure(Call request, IOException iOException) {
        switch (this.mode) {
            case 0:
                super.onFailure(request, iOException);
                ((DeviceCodeMapActivity) this.activity).refreshLayout.setRefreshing(false);
                return;
            default:
                super.onFailure(request, iOException);
                ((DeviceListActivity) this.activity).refreshLayout.setRefreshing(false);
                return;
        }
    }

    @Override
    public final void onBadRequest(CommonMessage commonMessage) {
        switch (this.mode) {
            case 0:
                DeviceCodeMapActivity deviceCodeMapActivity = (DeviceCodeMapActivity) this.activity;
                deviceCodeMapActivity.refreshLayout.setRefreshing(false);
                ToastUtil.show(deviceCodeMapActivity, R.string.request_failure, 2000);
                return;
            default:
                DeviceListActivity deviceListActivity = (DeviceListActivity) this.activity;
                deviceListActivity.refreshLayout.setRefreshing(false);
                ToastUtil.show(deviceListActivity, R.string.request_failure, 2000);
                return;
        }
    }

    @Override
    public final void onSuccess(String result) {
        switch (this.mode) {
            case 0:
                int i = 0;
                DeviceCodeMapActivity deviceCodeMapActivity = (DeviceCodeMapActivity) this.activity;
                deviceCodeMapActivity.refreshLayout.setRefreshing(false);
                List<DeviceInfo> parseArray = JSON.parseArray(result, DeviceInfo.class);
                while (i < parseArray.size()) {
                    // Each item's device type is transformed in place before the list is sorted
                    // and shown.
                    parseArray.get(i).transformDeviceType(parseArray.get(i).getDeviceType());
                    i++;
                }
                // The stored list is cleared and refilled rather than replaced, so any code
                // holding that list object sees the new contents.
                deviceCodeMapActivity.items.clear();
                // Comparator mode 1 sorts here, while the device list screen uses mode 2.
                parseArray.sort(new SortComparator(1));
                deviceCodeMapActivity.items.addAll(parseArray);
                deviceCodeMapActivity.adapter.updateDevices(deviceCodeMapActivity.searchInput.getText().toString(), parseArray);
                return;
            default:
                int i2 = 0;
                DeviceListActivity deviceListActivity = (DeviceListActivity) this.activity;
                deviceListActivity.refreshLayout.setRefreshing(false);
                List<DeviceInfo> parseArray2 = JSON.parseArray(result, DeviceInfo.class);
                while (i2 < parseArray2.size()) {
                    parseArray2.get(i2).transformDeviceType(parseArray2.get(i2).getDeviceType());
                    i2++;
                }
                deviceListActivity.devices.clear();
                parseArray2.sort(new SortComparator(2));
                deviceListActivity.devices.addAll(parseArray2);
                deviceListActivity.adapter.updateDevices(deviceListActivity.searchInput.getText().toString(), parseArray2);
                // filterDevices runs only after both the stored list and the adapter have been
                // updated.
                DeviceListActivity.filterDevices(deviceListActivity);
                return;
        }
    }

    @Override
    public final void onTimeout(String result) {
        switch (this.mode) {
            case 0:
                DeviceCodeMapActivity deviceCodeMapActivity = (DeviceCodeMapActivity) this.activity;
                deviceCodeMapActivity.refreshLayout.setRefreshing(false);
                ToastUtil.show(deviceCodeMapActivity, R.string.request_timeout, 2000);
                return;
            default:
                DeviceListActivity deviceListActivity = (DeviceListActivity) this.activity;
                deviceListActivity.refreshLayout.setRefreshing(false);
                ToastUtil.show(deviceListActivity, R.string.request_timeout, 2000);
                return;
        }
    }
}
