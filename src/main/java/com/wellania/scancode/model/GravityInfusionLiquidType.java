/*
 * Describes a liquid type for gravity infusion by name, density in g/ml and index. For the
 * built-in indices 0, 1 and 2, the displayed name comes from app string resources through
 * ScanCodeApp.context; any other index falls back to the stored name. equals, hashCode and
 * toString use the stored name field, not the displayed one.
 */
package com.wellania.scancode.model;

import com.wellania.scancode.R;
import com.wellania.scancode.application.ScanCodeApp;

import java.util.Objects;

public class GravityInfusionLiquidType {
  private String name;
  private float density_gml;
  private int index;

  public float getDensity_gml() {
    return density_gml;
  }

  public int getIndex() {
    return index;
  }

  public String getLiquidTypeName() {
    // Example: index 1 returns the blood label whatever name holds, while index 5 returns name as
    // set. An instance whose index was never set has index 0 and shows the solution label.
    switch (index) {
      case GravityInfusionConstants.LIQUID_TYPE_BLOOD:
        return  ScanCodeApp.context.getResources().getString(R.string.liquid_type_blood);
      case GravityInfusionConstants.LIQUID_TYPE_ENTERAL_NUTRITION:
        return ScanCodeApp.context.getResources().getString(R.string.liquid_type_enteral_nutrition);
      case GravityInfusionConstants.LIQUID_TYPE_SOLUTION:
        return ScanCodeApp.context.getResources().getString(R.string.liquid_type_solution);
      default:
         return name;
    }
  }

  public String getName() {
    return  getLiquidTypeName();
  }

  public void setDensity_gml(float density_gml) {
    this.density_gml = density_gml;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "GravityInfusionLiquidType{"
        + "name='"
        + name
        + '\''
        + ", density_gml="
        + density_gml
        + ", index="
        + index
        + '}';
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, density_gml, index);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GravityInfusionLiquidType that = (GravityInfusionLiquidType) o;
    return Float.compare(that.density_gml, density_gml) == 0
        && index == that.index
        && name.equals(that.name);
  }
}
