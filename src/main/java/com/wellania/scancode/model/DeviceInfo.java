/*
 * Holds one device's identity and location fields as strings and turns a numeric category code
 * into a readable device type. Callers fill it through setters, then call transformDeviceType,
 * which parses the code, looks it up in DeviceTypeCategory and overwrites deviceType with a
 * localized string from the app's resources. equals and hashCode both cover all nine string
 * fields, so two instances match only when every field matches, and equal objects always give
 * equal hashes. Every field except deviceCode starts as an empty string; deviceCode stays null
 * until it is set.
 */
package com.wellania.scancode.model;

import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;

import java.util.Objects;

public class DeviceInfo {
  private static final String TAG = "DeviceInfo";

  /** 设备唯一码 */
  private String deviceCode;
  /**
   * Defaults to an empty string rather than null, so its getter returns "" when the field was
   * never set; the same holds for each field declared below it.
   */
  private String snCode = "";
  private String deviceType = "";
  private String deviceName = "";
  private String devcieId = "";
  private String facility = "";
  private String department = "";
  private String roomNo = "";
  private String bedNo = "";

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceInfo that = (DeviceInfo) o;
    // Objects.equals counts two nulls as equal, so an unset deviceCode on both sides still
    // matches.
    return Objects.equals(deviceCode, that.deviceCode)
        && Objects.equals(snCode, that.snCode)
        && Objects.equals(deviceType, that.deviceType)
        && Objects.equals(deviceName, that.deviceName)
        && Objects.equals(devcieId, that.devcieId)
        && Objects.equals(facility, that.facility)
        && Objects.equals(department, that.department)
        && Objects.equals(roomNo, that.roomNo)
        && Objects.equals(bedNo, that.bedNo);
  }

  /** 获取床号 */
  public String getBedNo() {
    return bedNo;
  }

  /** 获取科室 */
  public String getDepartment() {
    return department;
  }

  /** 获取设备Id */
  public String getDevcieId() {
    return devcieId;
  }

  /** 获取设备唯一码 */
  public String getDeviceCode() {
    return deviceCode;
  }

  /** 设备名称 */
  public String getDeviceName() {
    return deviceName;
  }

  /** 获取设备类型 */
  public String getDeviceType() {
    return deviceType;
  }

  /** 获取机构 */
  public String getFacility() {
    return facility;
  }

  /** 获取房间号 */
  public String getRoomNo() {
    return roomNo;
  }

  /** 获取SN号 */
  public String getSnCode() {
    return snCode;
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, so equal objects give equal hashes; a null
    // field such as an unset deviceCode hashes as 0 inside Objects.hash.
    return Objects.hash(
        deviceCode, snCode, deviceType, deviceName, devcieId, facility, department, roomNo, bedNo);
  }

  public void setBedNo(String bedNo) {
    this.bedNo = bedNo;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setDevcieId(String devcieId) {
    this.devcieId = devcieId;
  }

  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  /** 设置设备类型 */
  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setFacility(String facility) {
    this.facility = facility;
  }

  public void setRoomNo(String roomNo) {
    this.roomNo = roomNo;
  }

  public void setSnCode(String snCode) {
    this.snCode = snCode;
  }

  @Override
  public String toString() {
    // Each value is wrapped in single quotes, so an unset deviceCode prints as 'null' while an
    // untouched string field prints as ''.
    return "DeviceInfo{"
        + "deviceCode='"
        + deviceCode
        + '\''
        + ", snCode='"
        + snCode
        + '\''
        + ", deviceType='"
        + deviceType
        + '\''
        + ", deviceName='"
        + deviceName
        + '\''
        + ", devcieId='"
        + devcieId
        + '\''
        + ", facility='"
        + facility
        + '\''
        + ", department='"
        + department
        + '\''
        + ", roomNo='"
        + roomNo
        + '\''
        + ", bedNo='"
        + bedNo
        + '\''
        + '}';
  }

  /** 转换设备类型 */
  public void transformDeviceType(String deviceTypeCategory) {

    // Null or empty input returns here and leaves deviceType as it was. Any other text that is not
    // a decimal integer makes Integer.parseInt throw NumberFormatException, which this method does
    // not catch.
    if (deviceTypeCategory == null || deviceTypeCategory.equals("")) {
      return;
    }
    Integer id = Integer.parseInt(deviceTypeCategory);
    // The lookup never returns null: an id with no matching constant, such as 99, resolves to the
    // Unknown constant, so the switch takes its first case.
    DeviceTypeCategory category = DeviceTypeCategory.valueOf(id);
    // Each case reads its label through the static ScanCodeApp.context, which must be set before
    // this runs. Several categories share one label: Monitor, TransportMonitor, VS and
    // BenelinkMonitor all map to device_type_monitor. Constants with no case here, such as
    // NormalUltraSound (32) or OperatingTable (44), leave deviceType unchanged. Example: input "3"
    // parses to 3, matches Telemetry and sets deviceType to the device_type_telemetry string.
    switch (category) {
      case DeviceStatisticsMachineCategory_Unknown:
        // Reached both for id 0 and for any id the enum does not define, so both give the same
        // unknown label.
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_unknown);
        break;

      case DeviceStatisticsMachineCategory_Monitor:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_monitor);
        break;

      case DeviceStatisticsMachineCategory_TransportMonitor:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_monitor);
        break;

      case DeviceStatisticsMachineCategory_Telemetry:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_telemetry);
        break;

      case DeviceStatisticsMachineCategory_VS:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_monitor);
        break;

      case DeviceStatisticsMachineCategory_Defibrillator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_defibrillator);
        break;

      case DeviceStatisticsMachineCategory_InfusionPump:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_pump);
        break;

      case DeviceStatisticsMachineCategory_Ventilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      case DeviceStatisticsMachineCategory_Anesthesia:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_anesthesia);
        break;

      case DeviceStatisticsMachineCategory_CentralStation:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_centralStation);
        break;

      case DeviceStatisticsMachineCategory_eGateway:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_eGateway);
        break;

      case DeviceStatisticsMachineCategory_MobileServer:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_mobileServer);
        break;

      case DeviceStatisticsMachineCategory_AC:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_ac);
        break;

      case DeviceStatisticsMachineCategory_ClockSyncUnit:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_clock_syn);
        break;

      case DeviceStatisticsMachineCategory_BenelinkMonitor:
        deviceType = ScanCodeApp.context.getResources().getString(R.string.device_type_monitor);
        break;

      // BenelinkUnknown (15) gets its own label, separate from the plain unknown label that id 0
      // and undefined ids receive.
      case DeviceStatisticsMachineCategory_BenelinkUnknown:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_unknown);
        break;

      case DeviceStatisticsMachineCategory_BenelinkTcGas:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_tcGas);
        break;

      case DeviceStatisticsMachineCategory_BenelinkNMT:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_NMT);
        break;

      case DeviceStatisticsMachineCategory_BenelinkSpO2:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_SpO2);
        break;

      case DeviceStatisticsMachineCategory_BenelinkCCO:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_CCO);
        break;

      case DeviceStatisticsMachineCategory_BenelinkEEG:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_EEG);
        break;

      case DeviceStatisticsMachineCategory_BenelinkIABP:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_IABP);
        break;

      case DeviceStatisticsMachineCategory_BenelinkHemo:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_benelink_Hemodialysis);
        break;

      case DeviceStatisticsMachineCategory_BenelinkECMO:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_benelink_ECMO);
        break;

      case DeviceStatisticsMachineCategory_BenelinkINCUBATOR:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_benelink_INCUBATOR);
        break;

      case DeviceStatisticsMachineCategory_GravityPump:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_gravity_infusion);
        break;

      case DeviceStatisticsMachineCategory_WearableMonitor:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_benelink_wearables);
        break;

      case DeviceStatisticsMachineCategory_InjectionPump:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_benelink_syringe_pump);
        break;

      case DeviceStatisticsMachineCategory_TransfusionPump:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_benelink_infusion_pump);
        break;

      // PumpDock (29) maps to the dock station label, not to any pump label.
      case DeviceStatisticsMachineCategory_PumpDock:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_dock_station);
        break;

      // These five ventilator variants share the plain ventilator label with Ventilator (7), so
      // the displayed type cannot tell them apart.
      case DeviceStatisticsMachineCategory_NoninvasiveVentilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      case DeviceStatisticsMachineCategory_TransferVentilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      case DeviceStatisticsMachineCategory_InvasiveVentilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      case DeviceStatisticsMachineCategory_NeoNormalFreqVentilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      case DeviceStatisticsMachineCategory_NeoHighFreqVentilator:
        deviceType =
            ScanCodeApp.context.getResources().getString(R.string.device_type_ventilator);
        break;

      // Id 45 is the highest value in the enum and the last case. The switch has no default
      // branch, so constants left out of it fall through without changing deviceType.
      case DeviceStatisticsMachineCategory_FluidOutputMonitor:
        deviceType =
            ScanCodeApp.context
                .getResources()
                .getString(R.string.device_type_fluid_output_monitor);
        break;
    }
  }
}
