/*
 * Enumerates device categories, each tied to a numeric id from 0 to 45 that follows declaration
 * order, and maps an id back to its constant. DeviceInfo.transformDeviceType parses a string to an
 * Integer, resolves it here, and switches on the result to pick a display label.
 */
package com.wellania.scancode.model;

/*** 设备类别 */
public enum DeviceTypeCategory {
  /** 0-未知 */
  DeviceStatisticsMachineCategory_Unknown(0),

  /** 1-监护 */
  DeviceStatisticsMachineCategory_Monitor(1),

  /** 2-转运 */
  DeviceStatisticsMachineCategory_TransportMonitor(2),

  /** 3-遥测 */
  DeviceStatisticsMachineCategory_Telemetry(3),

  /** 4-床旁模式 */
  DeviceStatisticsMachineCategory_VS(4),

  /** 5-除颤 */
  DeviceStatisticsMachineCategory_Defibrillator(5),

  /** 6-输注泵 */
  DeviceStatisticsMachineCategory_InfusionPump(6),

  /** 7-呼吸机 */
  DeviceStatisticsMachineCategory_Ventilator(7),

  /** 8-麻醉机 */
  DeviceStatisticsMachineCategory_Anesthesia(8),

  /** 9-中央站 */
  DeviceStatisticsMachineCategory_CentralStation(9),

  /** 10-网关 */
  DeviceStatisticsMachineCategory_eGateway(10),

  /** 11-移动服务 */
  DeviceStatisticsMachineCategory_MobileServer(11),

  /** 12-AC */
  DeviceStatisticsMachineCategory_AC(12),

  /** 13-时钟同步单元 */
  DeviceStatisticsMachineCategory_ClockSyncUnit(13),

  /** 14-Benelink监护设备 */
  DeviceStatisticsMachineCategory_BenelinkMonitor(14),

  /** 15-Benelink未知 */
  DeviceStatisticsMachineCategory_BenelinkUnknown(15),

  /** 16-经皮CO2 */
  DeviceStatisticsMachineCategory_BenelinkTcGas(16),

  /** 17-神经肌肉测定仪 */
  DeviceStatisticsMachineCategory_BenelinkNMT(17),

  /** 18-数字SpO2 */
  DeviceStatisticsMachineCategory_BenelinkSpO2(18),

  /** 19-连续心输出 */
  DeviceStatisticsMachineCategory_BenelinkCCO(19),

  /** 20-脑电 */
  DeviceStatisticsMachineCategory_BenelinkEEG(20),

  /** 21-IABP */
  DeviceStatisticsMachineCategory_BenelinkIABP(21),

  /** 22-血液透析机 */
  DeviceStatisticsMachineCategory_BenelinkHemo(22),

  /** 23-ECMO */
  DeviceStatisticsMachineCategory_BenelinkECMO(23),

  /** 24-婴儿培养箱 */
  DeviceStatisticsMachineCategory_BenelinkINCUBATOR(24),

  /** 25-Benelink穿戴式监护设备 */
  DeviceStatisticsMachineCategory_WearableMonitor(25),

  /** 26-benelink注射泵 */
  DeviceStatisticsMachineCategory_InjectionPump(26),

  /** 27-benelink输注泵 */
  DeviceStatisticsMachineCategory_TransfusionPump(27),

  /** 28-重力输液泵 */
  DeviceStatisticsMachineCategory_GravityPump(28),

  /** 29-被集中和的泵支架  */
  DeviceStatisticsMachineCategory_PumpDock(29),

  /** 30-无创呼吸机 */
  DeviceStatisticsMachineCategory_NoninvasiveVentilator(30),

  /** 31-转运呼吸机 */
  DeviceStatisticsMachineCategory_TransferVentilator(31),

  /** 32 普通超声  */
  DeviceStatisticsMachineCategory_NormalUltraSound(32),

  /** 33 POC超声  */
  DeviceStatisticsMachineCategory_POCUltraSound(33),

  /** 34 血球  */
  DeviceStatisticsMachineCategory_BloodCorPuscle(34),

  /** 35 生化  */
  DeviceStatisticsMachineCategory_Biochemistry(35),

  /** 36 免疫  */
  DeviceStatisticsMachineCategory_Immunity(36),

  /** 37 WS  */
  DeviceStatisticsMachineCategory_WS(37),

  /** 38 MWS  */
  DeviceStatisticsMachineCategory_MWS(38),

  /** 39-有创呼吸机 */
  DeviceStatisticsMachineCategory_InvasiveVentilator(39),

  /** 40-普通频率呼吸机 */
  DeviceStatisticsMachineCategory_NeoNormalFreqVentilator(40),

  /** 41-高频呼吸机 */
  DeviceStatisticsMachineCategory_NeoHighFreqVentilator(41),

  /** 42-cms网络服务器 */
  DeviceStatisticsMachineCategory_CMSWebServer(42),

  /** 43-LED手术灯 */
  DeviceStatisticsMachineCategory_LEDSurgicalLight(43),

  /** 44-手术床 */
  DeviceStatisticsMachineCategory_OperatingTable(44),

  /** 45- 尿出量监测仪 */
  DeviceStatisticsMachineCategory_FluidOutputMonitor(45);

  /**
   * Holds the numeric code that each constant receives from its declared argument; valueOf matches
   * incoming ids against it.
   */
  private Integer mId;

  DeviceTypeCategory(Integer id) {
    this.mId = id;
  }

  public Integer getId() {
    return mId;
  }

  public void setId(Integer id) {
    this.mId = id;
  }

  /** 通过id索引到枚举 */
  public static DeviceTypeCategory valueOf(Integer id) {
    // Walks values() in declaration order and returns the first constant whose id matches. Because
    // the declared ids 0 to 45 are distinct, at most one constant can match.
    for (DeviceTypeCategory category : DeviceTypeCategory.values()) {
      if (category.getId() == id) {
        return category;
      }
    }
    // Ids outside the defined set, including negatives and values above 45, resolve to Unknown
    // rather than to null or an exception. This differs from the built-in valueOf(String), which
    // this method overloads rather than replaces.
    return DeviceTypeCategory.DeviceStatisticsMachineCategory_Unknown;
  }
}
