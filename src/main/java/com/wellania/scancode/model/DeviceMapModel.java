/*
 * Pairs a device's unique code with its SN code and, optionally, its device id, as a value object.
 * Unlike DeviceInfo, its fields start as null: the no-arg constructor leaves all three null, and
 * the two-argument one leaves devcieId null. equals and hashCode both cover all three fields
 * through null-tolerant Objects calls, so instances can serve as hash keys.
 */
package com.wellania.scancode.model;

import java.util.Objects;

public class DeviceMapModel {
  private String deviceCode;
  private String snCode;
  private String devcieId;

  public DeviceMapModel() {}
  ;

  // 获取设备唯一标识码
  public String getDeviceCode() {
    return deviceCode;
  }

  public String getDevcieId() {
    return devcieId;
  }

  // 获取sn码
  public String getSnCode() {
    return snCode;
  }

  public void setDevcieId(String devcieId) {
    this.devcieId = devcieId;
  }

  public void setDeviceCode(String deviceCode) {
    this.deviceCode = deviceCode;
  }

  public void setSnCode(String snCode) {
    this.snCode = snCode;
  }

  @Override
  public String toString() {
    return "DeviceMapModel{"
        + "deviceCode='"
        + deviceCode
        + '\''
        + ", snCode='"
        + snCode
        + '\''
        + ", devcieId='"
        + devcieId
        + '\''
        + '}';
  }

  /**
   * Leaves devcieId null, so this object never equals one built with a non-null id, even when code
   * and SN match.
   */
  public DeviceMapModel(String deviceCode, String snCode) {
    this.deviceCode = deviceCode;
    this.snCode = snCode;
  }

  public DeviceMapModel(String deviceCode, String snCode, String devcieId) {
    this.deviceCode = deviceCode;
    this.snCode = snCode;
    this.devcieId = devcieId;
  }

  @Override
  public int hashCode() {
    return Objects.hash(deviceCode, snCode, devcieId);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DeviceMapModel that = (DeviceMapModel) o;
    return Objects.equals(deviceCode, that.deviceCode)
        && Objects.equals(snCode, that.snCode)
        && Objects.equals(devcieId, that.devcieId);
  }
}
