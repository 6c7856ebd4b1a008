/*
 * Fills one device row for gravity infusion from the binding session's current infusion config,
 * and writes defaults back into that config while doing so. bind works through drop constant,
 * liquid type, bottle volume, drug name and additives in turn. Where the config lacks a value it
 * falls back to app settings, the session's option list or the prescription. It stores that
 * fallback in the config and shows it, so later readers of the config see the same values the row
 * displays.
 */
package app.device.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;
import com.wellania.scancode.model.DeviceInfo;
import com.wellania.scancode.model.GravityInfusionAdditionInfo;
import com.wellania.scancode.model.GravityInfusionBottleInfo;
import com.wellania.scancode.model.GravityInfusionCfg;
import com.wellania.scancode.model.GravityInfusionLiquidType;
import com.wellania.scancode.model.GravityInfusionOptions;
import com.wellania.scancode.model.PrescriptionInfo;

import app.scancode.settings.AppSettings;
import app.scancode.session.BindingSession;

public final class DeviceInfusionHolder extends DeviceCodeViewHolder {
  
  public ImageView bottleIcon;
  public TextView liquidTypeText;
  public TextView bottleVolumeText;
  public TextView additivesText;
  public TextView drugNameText;
  public TextView drugNameMissingView;
  public TextView dropConstText;

  public DeviceInfusionHolder(View view) {
    super(view);
  }
  
  @Override
  public final void bind(DeviceInfo info) {
    // The device code cell is cleared; only the type is shown for this row.
    deviceCodeView.setText("");
    deviceTypeView.setText(info.getDeviceType());
  
    final BindingSession session = BindingSession.instance;
    
    GravityInfusionCfg config = session.gravityInfusionConfig;
    // A drop constant of 0 counts as unset: the default from AppSettings is stored into the config
    // and shown.
    if (config != null && config.getDropConst() != 0) {
      dropConstText.setText("" + config.getDropConst());
    }
    else {
      int dropConst = AppSettings.instance.getDefaultDrops();
      config.setDropConst(dropConst);
      dropConstText.setText("" + dropConst);
    }
  
    GravityInfusionLiquidType liquidTypeInfo = config.getLiquidTypeInfo();
    if (liquidTypeInfo != null) {
      liquidTypeText.setText(config.getLiquidTypeInfo().getName());
    }
    else {
      GravityInfusionOptions options = session.gravityInfusionOptions;
      if (options != null && options.getLiquidTypeList() != null) {
        // The entry whose index is 0 is taken as the default liquid type and saved into the
        // config; if no entry has index 0, the label keeps its old text.
        for (GravityInfusionLiquidType liquidType : options.getLiquidTypeList()) {
          if (liquidType.getIndex() == 0) {
            liquidTypeText.setText(liquidType.getName());
            config.setLiquidTypeInfo(liquidType);
            break;
          }
        }
      }
    }
  
    //处方容量不为0时，以处方容量作为输液瓶规格
    PrescriptionInfo prescription = session.prescriptionInfo;
    if (prescription != null) {
      float vtbi = prescription.getVtbi();
      // A volume of 0 means no volume was prescribed, so the config keeps whatever bottle it
      // already had.
      if (vtbi != 0){
        GravityInfusionBottleInfo bottleInfo = new GravityInfusionBottleInfo();
        bottleInfo.setSpecification_ml(vtbi);
        config.setInfusionBottleInfo(bottleInfo);
      }
    }
  
    GravityInfusionBottleInfo bottleInfo = config.getInfusionBottleInfo();
    if (bottleInfo != null) {
      GravityInfusionBottleInfo infusionBottleInfo = config.getInfusionBottleInfo();
      if (infusionBottleInfo != null) {
        bottleVolumeText.setTextColor(ScanCodeApp.instance.getResources().getColor(R.color.text_normal_color, null));
        // The volume is truncated to whole millilitres, e.g. 250.7 becomes "250ml".
        bottleVolumeText.setText((int) infusionBottleInfo.getSpecification_ml() + "ml");
        bottleIcon.setForeground(ScanCodeApp.instance.getDrawable(R.mipmap.bottle_available));
      }
    }
    else {
      // No bottle chosen: hint colour, a dash placeholder and the invalid-bottle icon.
      bottleVolumeText.setTextColor(ScanCodeApp.instance.getResources().getColor(R.color.gravity_infusion_hint, null));
      bottleVolumeText.setText("- -");
      bottleIcon.setForeground(ScanCodeApp.instance.getDrawable(R.mipmap.bottle_invalid));
    }
  
    // With a prescription present, its drug name replaces any name already in the config.
    if (session.prescriptionInfo != null){
      config.setDrugName(session.buildDrugName());
    }
    String drugName = config.getDrugName();
    // A null or empty name shows the missing-drug hint in place of a name.
    if (drugName != null && !drugName.equals("")) {
      drugNameMissingView.setVisibility(View.GONE);
      drugNameText.setText(drugName);
    }
    else {
      drugNameMissingView.setVisibility(View.VISIBLE);
      drugNameText.setText(ScanCodeApp.instance.getResources().getString(R.string.drug_name_miss_tip));
    }
    
    String additivesStr = "";
    if (config.getAdditonList() != null) {
      // Names are joined with "、", e.g. additions A and B give "A、B".
      for (GravityInfusionAdditionInfo additionInfo : config.getAdditonList()) {
        if (additivesStr.equals("")) {
          additivesStr = additionInfo.getName();
        }
        else {
          additivesStr += "、" + additionInfo.getName();
        }
      }
    }
  
    additivesText.setText(additivesStr);
    // An empty result, from a null or empty list, shows the missing-input hint in the comment
    // colour.
    if (additivesStr.equals("")) {
      additivesText.setTextColor(ScanCodeApp.instance.getResources().getColor(R.color.gravity_item_comment_color, null));
      additivesText.setText(ScanCodeApp.instance.getResources().getString(R.string.input_miss_tip));
    }
    else {
      additivesText.setTextColor(ScanCodeApp.instance.getResources().getColor(R.color.text_normal_color, null));
      additivesText.setText(additivesStr);
    }
  }
}
