/*
 * Holds a drug's id and name as a simple bean with getters, setters and a copy constructor.
 */
package com.wellania.scancode.model;

public class DrugInfo {
  private static final String TAG = "DrugInfo";

  /** 药物id */
  private String drugId;

  /** 药物名称 */
  private String drugName;

  /** 获取 药物id */
  public String getDrugId() {
    return drugId;
  }

  /** 获取 药物名称 */
  public String getDrugName() {
    return drugName;
  }

  /** 设置 药物id */
  public void setDrugId(String drugId) {
    this.drugId = drugId;
  }

  /** 设置 药物名称 */
  public void setDrugName(String drugName) {
    this.drugName = drugName;
  }

  public DrugInfo() {}
  ;

  public DrugInfo(String drugId, String drugName) {
    this.drugId = drugId;
    this.drugName = drugName;
  }

  /**
   * Copies both fields through the other instance's getters; passing null throws a
   * NullPointerException on the first getter call.
   */
  public DrugInfo(DrugInfo drugInfo) {
    this.drugId = drugInfo.getDrugId();
    this.drugName = drugInfo.getDrugName();
  }
}
