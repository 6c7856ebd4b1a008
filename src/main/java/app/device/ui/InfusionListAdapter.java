/*
 * Backs a RecyclerView in one of two fixed modes chosen at construction: a prescription list, or a
 * single-choice list of liquid types or bottle sizes for the gravity infusion config being edited.
 * The two Object fields change meaning with the mode, and each method casts them to match. In the
 * choice mode, taps on a row, handled by SelectionClickListener, only move selectedItem and
 * redraw. applySelectionToConfig must then be called to copy that choice into the session's
 * editing config and announce it with a GRAVITY_CONFIG_CHANGED event.
 */
package app.device.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellania.scancode.R;
import com.wellania.scancode.manager.event.SystemEventType;
import com.wellania.scancode.model.DrugInfo;
import com.wellania.scancode.model.GravityInfusionBottleInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.GravityInfusionLiquidType;
import com.wellania.scancode.model.PrescriptionInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import actions.ActionClickListener;
import recycler.RecyclerAdapterBase;
import recycler.RecyclerViewHolder;
import recycler.SwipeListener;
import org.greenrobot.eventbus.EventBus;
import app.scancode.session.BindingSession;
import app.scancode.event.PatientInfoChangedEvent;

public final class InfusionListAdapter extends RecyclerAdapterBase {
  // 0: 处方列表, 1: 单选列表
  public final int mode;
  /**
   * Used as an ArrayList of choice items in mode 1.
   */
  public Object itemList;
  /**
   * In mode 1 this is the currently checked choice; in mode 0 it is cast to the LinkedList of
   * prescriptions the rows show.
   */
  public Object selectedItem;
  public ScanResultListener listener;
  
  /**
   * Choices of other types, a null selection or a missing editing config change nothing and post
   * no event.
   */
  public void applySelectionToConfig() {
    if (selectedItem instanceof GravityInfusionLiquidType) {
      BindingSession session = BindingSession.instance;
      GravityInfusionCfg config = session.editingGravityConfig;
      if (config != null) {
        config.setLiquidTypeInfo((GravityInfusionLiquidType) selectedItem);
        EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
      }
    }
    else if (selectedItem instanceof GravityInfusionBottleInfo) {
      BindingSession session = BindingSession.instance;
      GravityInfusionCfg config = session.editingGravityConfig;
      if (config != null) {
        config.setInfusionBottleInfo((GravityInfusionBottleInfo) selectedItem);
        EventBus.getDefault().post(new PatientInfoChangedEvent(SystemEventType.GRAVITY_CONFIG_CHANGED));
      }
    }
  }
  
  public InfusionListAdapter(int mode) {
    this.mode = mode;
    if (mode == 1) {
      itemList = new ArrayList();
      selectedItem = null;
    }
  }
  
  public void setPrescription(PrescriptionInfo prescriptionInfo) {
    // Mode 0 only: the list is emptied and refilled with at most this one prescription, so a null
    // argument leaves the list empty.
    LinkedList listPrescription = (LinkedList) selectedItem;
    listPrescription.clear();
    
    if (prescriptionInfo != null) {
      listPrescription.add(prescriptionInfo);
    }
    notifyDataSetChanged();
  }
  
  public void setItems(List items) {
    // A null or empty list is ignored, keeping the previous items and selection.
    if (items == null || items.size() == 0) {
      return;
    }

    ArrayList list = (ArrayList) itemList;
    if (!list.isEmpty()) {
      list.clear();
    }

    list.addAll(items);
    // The type of the first item decides which config value becomes the preselection, so the list
    // is expected to hold one type only; rows are matched against it later with equals.
    if (items.get(0) instanceof GravityInfusionLiquidType) {
      selectedItem = BindingSession.instance.editingGravityConfig.getLiquidTypeInfo();
    }
    else if (items.get(0) instanceof GravityInfusionBottleInfo) {
      selectedItem = BindingSession.instance.editingGravityConfig.getInfusionBottleInfo();
    }
  }
  
  @Override
  public int getItemViewType(int position) {
    // The choice list uses a single row type, 0.
    if (mode == 1) {
      return 0;
    }
    return super.getItemViewType(position);
  }
  
  @Override
  public final RecyclerViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
  
    if (mode == 0) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_prescription_code, parent, false);
      PrescriptionViewHolder holder = new PrescriptionViewHolder(view);
      holder.swipeListener = null;
      holder.volumeText = view.findViewById(R.id.tv_drug_volume);
      holder.drugNameText = view.findViewById(R.id.tv_drug_name);
      holder.noteText = view.findViewById(R.id.tv_note);
      // The delete button is wired once, when the holder is created, not on each bind.
      view.findViewById(R.id.btn_delete).setOnClickListener(new ActionClickListener(13, holder));
      holder.volumeText.setText("");
      holder.drugNameText.setText("");
      holder.noteText.setText("");
      
      return holder;
    }
  
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_radiobutton, parent, false);
    RadioItemViewHolder holder = new RadioItemViewHolder(view);
    holder.radioButton = view.findViewById(R.id.radioBtn);
    holder.itemValueText = view.findViewById(R.id.radiobtn_item_value);
    
    return holder;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerViewHolder holder, int position) {
  
    if (mode == 0) {
      PrescriptionViewHolder prescriptionHolder = (PrescriptionViewHolder) holder;
      PrescriptionInfo prescription = (PrescriptionInfo) ((LinkedList) selectedItem).get(position);
      prescriptionHolder.prescription = prescription;
      prescriptionHolder.volumeText.setText("");
      prescriptionHolder.drugNameText.setText("");
      prescriptionHolder.noteText.setText("");
      
      String drugNames = "";
      // Drug names are joined with commas, e.g. two drugs A and B give "A,B".
      for (DrugInfo drugInfo : prescription.getDrugInfoArray()) {
        if (drugNames.isEmpty()) {
          drugNames = drugInfo.getDrugName();
        }
        else {
          drugNames = drugNames + "," + drugInfo.getDrugName();
        }
      }
      
      float vtbi = prescription.getVtbi();
      // A non-zero volume is shown as the float's string, e.g. 500 gives "500.0"; zero shows a
      // dash placeholder.
      if (vtbi != 0) {
        prescriptionHolder.volumeText.setText("" + vtbi);
      }
      else {
        prescriptionHolder.volumeText.setText("\u2014\u2014 \u2014\u2014");
      }
      prescriptionHolder.drugNameText.setText(drugNames);
      prescriptionHolder.noteText.setText(prescription.getNote());
      // A new swipe listener is attached on every bind, replacing the one left from the holder's
      // previous row.
      prescriptionHolder.swipeListener = new SwipeListener(8, this);
      return;
    }
  
    RadioItemViewHolder itemHolder = (RadioItemViewHolder) holder;
    Object item = ((ArrayList) itemList).get(position);
    
    String text = "";
    if (item instanceof GravityInfusionLiquidType) {
      text = ((GravityInfusionLiquidType) item).getName();
    }
    else if (item instanceof GravityInfusionBottleInfo) {
      text = (int) ((GravityInfusionBottleInfo) item).getSpecification_ml() + "ml";
    }
    
    itemHolder.itemValueText.setText(text);
    // Both the label and the radio button select this item; the check state is recomputed on each
    // bind by comparing the item with selectedItem.
    itemHolder.itemValueText.setOnClickListener(new SelectionClickListener(this, item, 0));
    
    final boolean selected = item.equals(selectedItem);
    itemHolder.radioButton.setChecked(selected);
    itemHolder.radioButton.setOnClickListener(new SelectionClickListener(this, item, 1));
  }
  
  @Override
  public final int getItemCount() {
    // The item count comes from whichever list the mode uses.
    if (mode == 0) {
      return ((LinkedList) selectedItem).size();
    }
    return ((ArrayList) itemList).size();
  }
}
