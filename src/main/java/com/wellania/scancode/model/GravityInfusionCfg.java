/*
 * Gathers one gravity infusion setup: the device code, prescription id, drug name, a drop
 * constant, the chosen liquid type, the bottle and a list of added liquids. It has no logic beyond
 * getters and setters, so callers assemble it field by field. No field is checked, and every field
 * except the additions list starts as null or 0.
 */
package com.wellania.scancode.model;

import java.util.ArrayList;
import java.util.List;

public class GravityInfusionCfg {

  /** 设备唯一码 */
  private String devcieCode;

  /** 处方号 */
  private String prescriptionId;

  /** 药物名称 */
  private String drugName;

  /** 滴数常量 */
  private int dropConst;

  /** 液体类型信息 */
  private GravityInfusionLiquidType liquidTypeInfo;

  /** 瓶装信息 */
  private GravityInfusionBottleInfo infusionBottleInfo;

  /** 添加药液信息列表 */
  private List<GravityInfusionAdditionInfo> additonList = new ArrayList<>();

  /**
   * Returns the list object itself, so adding to the result changes this config's additions.
   */
  public List<GravityInfusionAdditionInfo> getAdditonList() {
    return additonList;
  }

  public String getDevcieCode() {
    return devcieCode;
  }

  public int getDropConst() {
    return dropConst;
  }

  public String getDrugName() {
    return drugName;
  }

  public GravityInfusionBottleInfo getInfusionBottleInfo() {
    return infusionBottleInfo;
  }

  public GravityInfusionLiquidType getLiquidTypeInfo() {
    return liquidTypeInfo;
  }

  public String getPrescriptionId() {
    return prescriptionId;
  }

  /**
   * Replaces the list reference outright; after a null argument, the getter returns null.
   */
  public void setAdditonList(List<GravityInfusionAdditionInfo> additonList) {
    this.additonList = additonList;
  }

  public void setDevcieCode(String devcieCode) {
    this.devcieCode = devcieCode;
  }

  public void setDropConst(int dropConst) {
    this.dropConst = dropConst;
  }

  public void setDrugName(String drugName) {
    this.drugName = drugName;
  }

  public void setInfusionBottleInfo(GravityInfusionBottleInfo infusionBottleInfo) {
    this.infusionBottleInfo = infusionBottleInfo;
  }

  public void setLiquidTypeInfo(GravityInfusionLiquidType liquidTypeInfo) {
    this.liquidTypeInfo = liquidTypeInfo;
  }

  public void setPrescriptionId(String prescriptionId) {
    this.prescriptionId = prescriptionId;
  }
}
