/*
 * Watches text edits on DeviceCodeMapActivity and acts only in onTextChanged. Mode 0 re-evaluates
 * the activity's button states on every edit. Any other mode filters the activity's stored device
 * list by the search text and switches the screen to the results list.
 */
package app.scancode.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.device.ui.DeviceSearchAdapter;

import com.wellania.scancode.activity.DeviceCodeMapActivity;
import com.wellania.scancode.model.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedList;

public final class DeviceSearchWatcher implements TextWatcher {
    public final int mode;
    public final DeviceCodeMapActivity activity;

    public DeviceSearchWatcher(DeviceCodeMapActivity deviceCodeMapActivity, int mode) {
        this.mode = mode;
        this.activity = deviceCodeMapActivity;
    }

    private final void onFilterEditableAfter(Editable editable) {
    }

    private final void onFilterEditableChanged(Editable editable) {
    }

    private final void onFilterSequenceBefore(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onFilterSequenceChanged(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (this.mode) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                this.activity.updateButtonStates();
                return;
            default:
                DeviceCodeMapActivity deviceCodeMapActivity = this.activity;
                // The query is read from searchInput, not from the changed text passed to this
                // method.
                String obj = deviceCodeMapActivity.searchInput.getText().toString();
                LinkedList linkedList = new LinkedList();
                // Each stored device is tested with DeviceSearchAdapter.matches, and matches keep
                // their stored order. items itself is left unchanged, so a later edit still
                // filters the full list.
                Iterator it = deviceCodeMapActivity.items.iterator();
                while (it.hasNext()) {
                    DeviceInfo deviceInfo = (DeviceInfo) it.next();
                    if (DeviceSearchAdapter.matches(deviceInfo, obj)) {
                        linkedList.add(deviceInfo);
                    }
                }
                deviceCodeMapActivity.adapter.updateDevices(obj, linkedList);
                // Every keystroke hides the information and operation panels and shows the list,
                // so typing always brings the search results back into view.
                deviceCodeMapActivity.informationLayout.setVisibility(View.GONE);
                deviceCodeMapActivity.operateLayout.setVisibility(View.GONE);
                deviceCodeMapActivity.refreshLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
