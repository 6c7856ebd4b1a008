/*
 * Drives one of three list kinds chosen by the fixed viewType: 0 shows scanned devices from items,
 * 1 shows patients from items, and any other value shows addition checkboxes from additionItems.
 * The constructor sets neither list, so both must be assigned before the list is shown. In device
 * mode getItemViewType picks a plain or gravity-infusion layout per row and onCreateViewHolder
 * follows that row type; the other modes switch on the adapter's viewType alone. Checkbox rows
 * read their checked state from BindingSession while AdditionCheckListener edits items.
 */
package app.device.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.media.session.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import actions.ActionClickListener;

import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.PatientInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.scancode.ui.GenericClickListener;

import logging.AppLogger;

import recycler.RecyclerAdapterBase;
import recycler.RecyclerViewHolder;
import recycler.SwipeListener;

import app.scancode.session.BindingSession;

public final class ScanListAdapter extends RecyclerAdapterBase {
    /**
     * LinkedList of DeviceInfo in mode 0 and of PatientInfo in mode 1; in checkbox mode it is the
     * list of chosen additions that AdditionCheckListener adds to and removes from.
     */
    public List items;
    /**
     * Declared as Object but read as an ArrayList of GravityInfusionAdditionInfo in checkbox mode.
     */
    public Object additionItems;
    /**
     * Passed by AdditionCheckListener to the toast it shows.
     */
    public Context context;
    public ScanResultListener listener;
    /**
     * Adapter mode, not the per-row view type RecyclerView passes to onCreateViewHolder.
     */
    public final int viewType;

    public ScanListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public final int getItemCount() {
        // Modes 0 and 1 cast items to LinkedList, so another List implementation fails here with a
        // ClassCastException.
        switch (viewType) {
            case 0:
                return ((LinkedList) items).size();
            case 1:
                return ((LinkedList) items).size();
            default:
                return ((ArrayList)additionItems).size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (viewType) {
            case 0: {
                // Gravity infusion devices get their own layout
                LinkedList<DeviceInfo> itemList = (LinkedList<DeviceInfo>) items;
                DeviceInfo dev = itemList.get(position);
                Resources res = ScanCodeApp.instance.getResources();
                // Compared with the string resource for the current configuration, so a device
                // counts as gravity infusion only when its type text equals that string exactly.
                String infusionName = res.getString(R.string.device_type_gravity_infusion);
                String deviceTypeName = dev.getDeviceType();
                if (deviceTypeName.equals(infusionName))
                    return 1;
                else
                    return 0;
            }
            // Mode 2 always gets row type 0; mode 1 and every other value take the base class's
            // answer.
            case 2:
                return 0;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                // Gravity rows hold a DeviceInfusionHolder, a subclass, so the cast works for both
                // layouts; only type and code are filled here.
                DeviceCodeViewHolder deviceHolder = (DeviceCodeViewHolder) holder;
                LinkedList<DeviceInfo> devList = (LinkedList<DeviceInfo>) items;
                DeviceInfo dev = devList.get(position);
                deviceHolder.device = dev;
                deviceHolder.bind(dev);
                break;
            }
            case 1: {
                PatientInfoHolder viewholder = (PatientInfoHolder) holder;
                LinkedList<PatientInfo> patientList = (LinkedList<PatientInfo>) items;
                PatientInfo pat = patientList.get(position);
                viewholder.patientInfo = pat;
                // Clears the recycled row before refilling it.
                viewholder.bedNoText.setText("");
                viewholder.roomNoText.setText("");
                viewholder.ageText.setText("");
                viewholder.genderText.setText("");
                viewholder.nameText.setText("");
                // Keeps only the text before the first space and writes it back into the
                // PatientInfo, so a birthday holding a day and a time keeps just the day part and
                // a second bind leaves it unchanged.
                pat.setBirthday(pat.getBirthday().split(" ")[0]);

                // bedNoText is the tv_name view (see onCreateViewHolder), so it receives the
                // formatted patient name; the other text fields are likewise bound to views their
                // names do not match.
                viewholder.bedNoText.setText(PatientInfoHolder.formatPatientName(pat));
                // With neither patient nor visitor id the row is a bare bed: it gets the bed icon,
                // and a toast appears on each such bind if the session requires a bed number and
                // this one is empty. Otherwise the icon follows gender: "1" and "2" select their
                // own images, any other value the unknown one.
                if (pat.getPatientId().equals("") && pat.getVisitorId().equals("")) {
                    viewholder.genderIcon.setForeground(ScanCodeApp.instance.getResources().getDrawable(R.mipmap.bed_icon, null));
                    if (BindingSession.instance.isBedNoRequired() && pat.getBedNo().equals("")) {
                        f_2.showToast(ScanCodeApp.instance.getApplicationContext(), R.string.bedno_empty, Toast.LENGTH_LONG);
                    }
                } else {
                    if (pat.getGender().equals("1")) {
                        viewholder.genderIcon.setForeground(ScanCodeApp.instance.getResources().getDrawable(R.mipmap.role_patient, null));
                    } else if (pat.getGender().equals("2")) {
                        viewholder.genderIcon.setForeground(ScanCodeApp.instance.getResources().getDrawable(R.mipmap.woman, null));
                    } else {
                        viewholder.genderIcon.setForeground(ScanCodeApp.instance.getResources().getDrawable(R.mipmap.gender_unknown, null));
                    }
                }
                if (PatientInfoHolder.formatPatientName(pat).equals("")) {
                    viewholder.bedNoText.setVisibility(View.GONE);
                } else {
                    viewholder.bedNoText.setVisibility(View.VISIBLE);
                }
                // The facility line is hidden only when both values are empty; roomNoText
                // (tv_faciltiy) gets the facility and ageText (tv_depart) the department.
                if (pat.getFacility().equals("") && pat.getDepartment().equals("")) {
                    viewholder.patientInfoLayout.setVisibility(View.GONE);
                } else {
                    viewholder.patientInfoLayout.setVisibility(View.VISIBLE);
                    viewholder.roomNoText.setText(pat.getFacility());
                    viewholder.ageText.setText(pat.getDepartment());
                }
                // Room and bed are joined as "room-bed" when that fits in 18 characters.
                // Otherwise, if the bed has at most 15 characters, the room is cut to 16 minus the
                // bed length and ".-" inserted, giving exactly 18; e.g. room "Ward-East-Wing-12"
                // and bed "B7" give "Ward-East-Wing.-B7". A longer bed is shown alone, and if
                // either value is empty the two are simply concatenated.
                String bedStr;
                int maxLine = 18;
                int roomLen = 16;
                if (!pat.getBedNo().equals("") && !pat.getRoomNo().equals("")) {
                    bedStr = pat.getBedNo();
                    String roomStr = pat.getRoomNo();
                    String roombedStr = roomStr + "-" + bedStr;
                    int bedLen = bedStr.length();
                    // Too long for "room-bed": shorten the room part, or show the bed number only
                    if (roombedStr.length() > maxLine) {
                        if (bedLen <= maxLine) {
                            int subroomlen = roomLen - bedLen;
                            if (subroomlen > 0) {
                                try {
                                    bedStr = roomStr.substring(0, subroomlen) + ".-" + bedStr;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        bedStr = roombedStr;
                    }
                } else
                    bedStr = pat.getRoomNo() + pat.getBedNo();
                // nameText is the tv_bedNo view.
                viewholder.nameText.setText(bedStr);
                // patientNameTextView is the divider_depart view, shown only when department and
                // facility are both present.
                if (pat.getDepartment().equals("") || pat.getFacility().equals("")) {
                    viewholder.patientNameTextView.setVisibility(View.GONE);
                } else {
                    viewholder.patientNameTextView.setVisibility(View.VISIBLE);
                }
                // Together these show the edit icon only for rows without patient or visitor id,
                // and then only when bed editing is unrestricted or the session allows it; rows
                // with an id always hide it.
                boolean isHaveMedicalId = true;
                if (pat.getVisitorId().equals("") && pat.getPatientId().equals("") && !BindingSession.instance.restrictBedEdit) {
                    isHaveMedicalId = false;
                } else {
                    isHaveMedicalId = true;
                }
                boolean isEditAble = true;
                if (pat.getVisitorId().equals("") && pat.getPatientId().equals("") && BindingSession.instance.restrictBedEdit && BindingSession.instance.isBedEditAllowed()) {
                    isEditAble = true;
                } else {
                    isEditAble = false;
                }
                if (isHaveMedicalId && !isEditAble)
                    viewholder.expandIcon.setVisibility(View.GONE);
                else {
                    viewholder.expandIcon.setVisibility(View.VISIBLE);
                    viewholder.expandIcon.setOnClickListener(new ActionClickListener(12, this));
                }
                // A fresh SwipeListener with code 7 replaces the null set at creation on every
                // bind.
                viewholder.patientAvatarHolder = new SwipeListener(7, this);
                break;
            }
            default:

                // Checkbox mode: additionItems supplies the row's addition.
                CheckBoxViewHolder checkHolder = (CheckBoxViewHolder) holder;
                GravityInfusionAdditionInfo addition = ((ArrayList<GravityInfusionAdditionInfo>) additionItems).get(position);
                String name = addition.getName();
                if (name != null)
                    checkHolder.valueView.setText(name);
                else {
                    // A null name is only logged; the text view keeps whatever it showed before.
                    AppLogger.info("CheckBoxAdapter", "GravityInfusionAdditionInfo name is null");
                }
                // The checked state comes from BindingSession, not from items. The row's old
                // listener is dropped first, so setting the state does not touch another addition.
                checkHolder.checkBox.setOnCheckedChangeListener(null);
                checkHolder.checkBox.setChecked(BindingSession.instance.containsAddition(addition));
                // Tapping the label goes to a GenericClickListener for this holder and addition.
                View.OnClickListener listener = new GenericClickListener(checkHolder, addition);
                checkHolder.valueView.setOnClickListener(listener);
                // Built per bind so the listener always edits the addition this row shows now.
                AdditionCheckListener additionCheckListener = new AdditionCheckListener(this, addition);
                checkHolder.checkBox.setOnCheckedChangeListener(additionCheckListener);

                break;
        }
    }

    @Override
    public final RecyclerViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // Switches on the adapter mode; the viewType parameter is consulted only in device mode,
        // where 0 is the plain row and anything else the gravity row.
        switch (this.viewType) {
            case 0: {
                DeviceCodeViewHolder viewholder = null;
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_device_code, parent, false);
                    viewholder = new DeviceCodeViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gravity, parent, false);
                    // Gravity rows get a DeviceInfusionHolder whose extra views are looked up
                    // here; the edit image sends code 10 with this adapter to ActionClickListener.
                    DeviceInfusionHolder holder = new DeviceInfusionHolder(view);
                    holder.bottleVolumeText = view.findViewById(R.id.tv_volume);
                    holder.liquidTypeText = view.findViewById(R.id.tv_liquid_type);
                    holder.dropConstText = view.findViewById(R.id.tv_drops);
                    holder.additivesText = view.findViewById(R.id.tv_additions);
                    holder.drugNameText = view.findViewById(R.id.tv_drug_name);
                    ImageView editImg = view.findViewById(R.id.img_edit);

                    holder.bottleIcon = view.findViewById(R.id.img_bottle_icon);
                    holder.drugNameMissingView = view.findViewById(R.id.tv_drug_name_hint);
                    editImg.setOnClickListener(new ActionClickListener(10, this));
                    viewholder = holder;
                }
                // Both device layouts get the same kind of SwipeListener, with code 6 and this
                // adapter.
                viewholder.deleteHandler = new SwipeListener(6, this);
                return viewholder;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_patient_code, parent, false);
                PatientInfoHolder viewholder = new PatientInfoHolder(view);
                // Replaced on each bind in onBindViewHolder.
                viewholder.patientAvatarHolder = null;
                viewholder.genderIcon = view.findViewById(R.id.img_head);
                viewholder.bedNoText = view.findViewById(R.id.tv_name);
                viewholder.roomNoText = view.findViewById(R.id.tv_faciltiy);
                viewholder.ageText = view.findViewById(R.id.tv_depart);
                viewholder.genderText = view.findViewById(R.id.tv_roomNo);
                viewholder.nameText = view.findViewById(R.id.tv_bedNo);
                viewholder.patientNameTextView = view.findViewById(R.id.divider_depart);
                ImageButton deleteBtn = view.findViewById(R.id.btn_delete);
                viewholder.expandIcon = view.findViewById(R.id.img_bed_edit);
                viewholder.patientInfoLayout = view.findViewById(R.id.layout_facility);
                // Delete is wired with the holder itself and code 11, whereas the expand icon gets
                // the adapter.
                deleteBtn.setOnClickListener(new ActionClickListener(11, viewholder));
                viewholder.bedNoText.setText("");
                viewholder.roomNoText.setText("");
                viewholder.ageText.setText("");
                viewholder.genderText.setText("");
                viewholder.nameText.setText("");
                return viewholder;
            }
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkbox, parent, false);
                CheckBoxViewHolder checkBoxViewHolder = new CheckBoxViewHolder(view);
                // Both views must be set here, since onBindViewHolder uses them without checks.
                checkBoxViewHolder.checkBox = view.findViewById(R.id.chkBox_item);
                checkBoxViewHolder.valueView = view.findViewById(R.id.checkbox_item_value);
                return checkBoxViewHolder;
        }
    }
}
