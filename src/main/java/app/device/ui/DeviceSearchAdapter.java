/*
 * Shows a searchable list of devices, highlighting the search text in the facility, department,
 * room and bed columns. updateDevices replaces the list contents and keyword together and redraws.
 * onCreateViewHolder looks up the row views once, and onBindViewHolder clears and refills them for
 * each recycled row, handing the keyword to DeviceSearchViewHolder.highlightMatch. Row clicks go
 * to a GenericClickListener built with this adapter, the device and 3.
 */
package app.device.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellania.scancode.R;
import com.wellania.scancode.model.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

import app.scancode.decode.CodeRecognizer;
import app.scancode.ui.GenericClickListener;

import recycler.RecyclerAdapterBase;
import recycler.RecyclerViewHolder;

public final class DeviceSearchAdapter extends RecyclerAdapterBase {
    /**
     * Refilled in place by updateDevices; the reference itself never changes.
     */
    public final LinkedList devices;
    public final Context context;
    public final int listType;

    public String keyword;
    public DeviceSearchAdapter(Context context, int listType) {
        this.devices = new LinkedList();
        this.context = context;
        this.listType = listType;
    }

    /**
     * Whether the device's facility, department, room or bed contains the search text, ignoring
     * case. An empty search matches every device.
     */
    public static boolean matches(DeviceInfo deviceInfo, String keyword) {
        // A null keyword throws here; both sides are upper-cased with toUpperCase in the default
        // locale.
        String key = keyword.toUpperCase();
        return deviceInfo.getFacility().toUpperCase().contains(key) || deviceInfo.getDepartment().toUpperCase().contains(key)
                || deviceInfo.getRoomNo().toUpperCase().contains(key) || deviceInfo.getBedNo().toUpperCase().contains(key);
    }

    @Override
    public final int getItemCount() {
        return devices.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        DeviceSearchViewHolder viewholder = (DeviceSearchViewHolder) holder;
        LinkedList<DeviceInfo> devList = devices;
        final DeviceInfo dev = devList.get(position);
        // The holder keeps its own copy of the keyword for highlightMatch.
        viewholder.keyword = this.keyword;
        // Clears text left over from the device this recycled holder showed before.
        viewholder.clearValues();
        viewholder.snCodeView.setText(dev.getSnCode());
        // When CodeRecognizer's split format property is 1 the code column shows the device id,
        // otherwise the device code.
        final boolean codeFormatDevice = (1 == CodeRecognizer.instance.splitFormat.getProperty());
        if(codeFormatDevice){
            viewholder.deviceCodeView.setText(dev.getDevcieId());
        }else{
            viewholder.deviceCodeView.setText(dev.getDeviceCode());
        }
        viewholder.deviceNameView.setText(dev.getDeviceType());
        DeviceSearchViewHolder.highlightMatch(viewholder.facilityView, dev.getFacility(), viewholder.keyword);
        DeviceSearchViewHolder.highlightMatch(viewholder.departmentView, dev.getDepartment(), viewholder.keyword);
        DeviceSearchViewHolder.highlightMatch(viewholder.roomNoView, dev.getRoomNo(),viewholder. keyword);
        DeviceSearchViewHolder.highlightMatch(viewholder.bedNoView, dev.getBedNo(), viewholder.keyword);

        // A new listener per bind, so a click always refers to the device now shown.
        GenericClickListener listener = new GenericClickListener(this, dev, 3);
        viewholder.itemView.setOnClickListener(listener);
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        final View view = LayoutInflater.from(parent
            .getContext())
            .inflate(R.layout.list_item_device, parent, false);
        DeviceSearchViewHolder viewholder = new DeviceSearchViewHolder(view);
        viewholder.snCodeView = view.findViewById(R.id.tv_sn_code);
        viewholder.deviceCodeView = view.findViewById(R.id.tv_device_code);
        viewholder.deviceNameView = view.findViewById(R.id.tv_device_name);
        viewholder.facilityView = view.findViewById(R.id.tv_faciltiy);
        viewholder.departmentView = view.findViewById(R.id.tv_depart);
        viewholder.roomNoView = view.findViewById(R.id.tv_roomNo);
        viewholder.bedNoView = view.findViewById(R.id.tv_bedNo);
        // clearValues needs all seven views assigned, so it must come after the lookups above.
        viewholder.clearValues();
        return viewholder;
    }
    public final void updateDevices(String keyword, List newList){
        // The keyword is stored before the redraw so every row highlights with it; newList's
        // elements are copied into the existing list, so a null newList fails in addAll.
        this.keyword = keyword;
        final LinkedList<DeviceInfo> devs = devices;
        devs.clear();
        devs.addAll(newList);
        notifyDataSetChanged();
    }
}
