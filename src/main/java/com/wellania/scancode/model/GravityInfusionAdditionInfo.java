/*
 * Describes one added drug or liquid for a gravity infusion: its department, its name, a density
 * in g/ml and a validity flag. GravityInfusionCfg keeps a list of these. equals and hashCode
 * compare all four fields, so two entries match only when every field matches.
 */
package com.wellania.scancode.model;

import java.util.Objects;

public class GravityInfusionAdditionInfo {

  /** 科室 */
  private String department;

  /** 名称 */
  private String name;

  /** 密度 g/ml */
  private float gravity_g;

  /** 是否有效 */
  private boolean valid;

  public String getDepartment() {
    return department;
  }

  public String getName() {
    return name;
  }

  public float getGravity_g() {
    return gravity_g;
  }

  public boolean isValid() {
    return valid;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setGravity_g(float gravity_g) {
    this.gravity_g = gravity_g;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  @Override
  public String toString() {
    return "GravityInfusionAdditionInfo{"
        + "department='"
        + department
        + '\''
        + ", name='"
        + name
        + '\''
        + ", gravity_g="
        + gravity_g
        + ", valid="
        + valid
        + '}';
  }

  @Override
  public int hashCode() {
    return Objects.hash(department, name, gravity_g, valid);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GravityInfusionAdditionInfo that = (GravityInfusionAdditionInfo) o;
    // Float.compare, unlike ==, treats two NaN densities as equal and tells 0.0f from -0.0f. This
    // agrees with how Objects.hash hashes the boxed float in hashCode.
    return Float.compare(that.gravity_g, gravity_g) == 0
        && valid == that.valid
        && department.equals(that.department)
        && name.equals(that.name);
  }
}
