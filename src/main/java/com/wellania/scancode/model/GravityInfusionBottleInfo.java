/*
 * Describes a bottle type for gravity infusion: its department, a bottle type code, its nominal
 * volume in ml, an empty coefficient in ml and a density in g/ml. Identity rests on volume alone:
 * equals and hashCode look only at specification_ml, so two bottles of the same volume count as
 * equal even when their departments, type codes or densities differ.
 */
package com.wellania.scancode.model;

import java.util.Objects;

public class GravityInfusionBottleInfo {

  /** 科室 */
  private String department;

  /** 瓶型编码 */
  private int bottleType;

  /** 瓶型规格 ml*/
  private float specification_ml;

  /** 空系数 ml*/
  private float emptyCoefficient_ml;

  /** 密度 g/ml */
  private float gravity_g;

  public String getDepartment() {
    return department;
  }

  public int getBottleType() {
    return bottleType;
  }

  public float getSpecification_ml() {
    return specification_ml;
  }

  public float getEmptyCoefficient_ml() {
    return emptyCoefficient_ml;
  }

  public float getGravity_g() {
    return gravity_g;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setBottleType(int bottleType) {
    this.bottleType = bottleType;
  }

  public void setSpecification_ml(float specification_ml) {
    this.specification_ml = specification_ml;
  }

  public void setEmptyCoefficient_ml(float emptyCoefficient_ml) {
    this.emptyCoefficient_ml = emptyCoefficient_ml;
  }

  public void setGravity_g(float gravity_g) {
    this.gravity_g = gravity_g;
  }

  @Override
  public String toString() {
    return "GravityInfusionBottleInfo{"
        + "department='"
        + department
        + '\''
        + ", bottleType="
        + bottleType
        + ", specification_ml="
        + specification_ml
        + ", emptyCoefficient_ml="
        + emptyCoefficient_ml
        + ", gravity_g="
        + gravity_g
        + '}';
  }

  @Override
  public int hashCode() {
    // Hashes only specification_ml to stay consistent with equals. For example, two 500 ml bottles
    // of different types get the same hash and collapse to one entry in a HashSet.
    return Objects.hash(specification_ml);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GravityInfusionBottleInfo that = (GravityInfusionBottleInfo) o;
    return Float.compare(that.specification_ml, specification_ml) == 0;
  }
}
