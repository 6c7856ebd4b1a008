/*
 * Shows one scanned device's type and code in a list row. ScanListAdapter builds it, or its
 * subclass DeviceInfusionHolder for gravity rows, sets deleteHandler at creation and stores device
 * before each bind call; the delete button passes this holder to ActionClickListener with code 9.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import actions.ActionClickListener;

import com.wellania.scancode.R;
import com.wellania.scancode.model.DeviceInfo;

import recycler.RecyclerViewHolder;
import recycler.SwipeListener;

public class DeviceCodeViewHolder extends RecyclerViewHolder {
    public DeviceInfo device;
    public SwipeListener deleteHandler = null;
    public final TextView deviceTypeView;
    public final TextView deviceCodeView;
    public DeviceCodeViewHolder(View itemView) {
        super(itemView);

        deviceTypeView = itemView.findViewById(R.id.tv_device_type);
        deviceCodeView = itemView.findViewById(R.id.tv_device_code);
        ImageButton deleteBtn = itemView.findViewById(R.id.btn_delete);

        deleteBtn.setOnClickListener(new ActionClickListener(9, this));
        deviceCodeView.setText("");
    }
    public void bind(DeviceInfo device) {
        deviceCodeView.setText("");
        deviceTypeView.setText(device.getDeviceType());
        deviceCodeView.setText(device.getDeviceCode());
    }
}
