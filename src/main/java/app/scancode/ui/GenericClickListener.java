/*
 * Acts as a single click handler for four unrelated views, chosen by mode. Two untyped slots,
 * first and second, hold objects whose meaning depends on mode, and onClick casts them on each
 * click. Mode 0 saves the checked additions into the gravity configuration being edited, posts a
 * change event and closes the checkbox dialog. Mode 1 resets the main screen and closes an alert,
 * and mode 2 toggles a row's checkbox. Any other mode opens a device screen filled from a
 * DeviceInfo.
 */
package app.scancode.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.wellania.scancode.activity.DeviceCodeMapActivity;
import com.wellania.scancode.activity.SNEntryActivity;
import com.wellania.scancode.activity.ScanCodeMainActivity;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionCfg;

import app.device.ui.CheckBoxViewHolder;
import app.device.ui.DeviceSearchAdapter;
import app.device.ui.ScanListAdapter;

import app.scancode.event.PatientInfoChangedEvent;
import app.scancode.session.BindingSession;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class GenericClickListener implements View.OnClickListener {

    /**
     * Holds a CheckBoxDialog in mode 0, a ScanCodeMainActivity in mode 1, a
     * GravityInfusionAdditionInfo in mode 2 (which onClick never reads) and a DeviceSearchAdapter
     * otherwise.
     */
    public final Object first;

    /**
     * Holds a ScanListAdapter in mode 0, an AlertDialog in mode 1, a CheckBoxViewHolder in mode 2
     * and a DeviceInfo otherwise. If mode and objects do not match, the ClassCastException appears
     * only when the view is clicked, not at construction.
     */
    public final Object second;

    public final int mode;     // 0:apply addition list, 1:reset activity and dismiss dialog, 2:checkBox, other:device item

    public GenericClickListener(Object obj1, Object obj2, int mode) {
        this.mode = mode;
        this.first = obj1;
        this.second = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                final ScanListAdapter adapter = (ScanListAdapter) second;
                BindingSession session = BindingSession.instance;
                List additions = adapter.items;
                GravityInfusionCfg config = session.editingGravityConfig;
                // Additions are applied and the change event posted only while a configuration is
                // being edited. The dialog closes either way.
                if (config != null) {
                    config.setAdditonList(additions);
                    EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
                }
                ((CheckBoxDialog) first).dismiss();
                return;
            case 1:
                final ScanCodeMainActivity instance = (ScanCodeMainActivity) first;
                // The state is reset before the alert is dismissed.
                instance.resetState();
                final AlertDialog alertDialog = (AlertDialog) second;
                alertDialog.dismiss();
                return;
            case 2:
                CheckBoxViewHolder viewHolder = (CheckBoxViewHolder) second;
                // The name toggles its own box; the box's AdditionCheckListener keeps the dialog's
                // list and the cap of five.
                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                return;
            default:
                final DeviceSearchAdapter searchAdapter = (DeviceSearchAdapter) first;
                Intent intent = null;
                // For listType 1 the adapter's context is cast to DeviceCodeMapActivity, so it
                // must be one. That activity is finished and a new DeviceCodeMapActivity is
                // started with the device's extras. Any other listType opens SNEntryActivity
                // instead and leaves the current screen open.
                if (searchAdapter.listType == 1) {
                    intent = new Intent(searchAdapter.context, DeviceCodeMapActivity.class);
                    DeviceCodeMapActivity activity = (DeviceCodeMapActivity) searchAdapter.context;
                    activity.finish();
                } else {
                    intent = new Intent(searchAdapter.context, SNEntryActivity.class);
                }
                // Seven fields are copied as extras under fixed keys; for example, the bed number
                // travels as "bed_number".
                DeviceInfo device = (DeviceInfo) second;
                intent.putExtra("device_id", device.getDevcieId());
                intent.putExtra("sn_code", device.getSnCode());
                intent.putExtra("facility", device.getFacility());
                intent.putExtra("department", device.getDepartment());
                intent.putExtra("device_type", device.getDeviceType());
                intent.putExtra("room_number", device.getRoomNo());
                intent.putExtra("bed_number", device.getBedNo());
                searchAdapter.context.startActivity(intent);
        }
    }

    /**
     * Convenience constructor that fixes mode 2 for a checkbox row. It reverses the argument order
     * of the general constructor: the holder goes into second and the info into first.
     */
    public GenericClickListener(CheckBoxViewHolder viewHolder, GravityInfusionAdditionInfo info) {
        this.mode = 2;
        this.second = viewHolder;
        this.first = info;
    }
}
