/*
 * Integer codes for liquid types that GravityInfusionLiquidType switches on, plus paired minimum
 * and maximum limits for drops and abnormal speed.
 */
package com.wellania.scancode.model;

public class GravityInfusionConstants {
  public static final int LIQUID_TYPE_SOLUTION = 0;
  public static final int LIQUID_TYPE_BLOOD = 1;
  public static final int LIQUID_TYPE_ENTERAL_NUTRITION = 2;
  public static final int MIN_DROPS = 10;
  public static final int MAX_DROPS = 60;
  public static final int MIN_SPEED_ABNORMAL = 0; //异常滴速的范围(0-30)
  public static final int MAX_SPEED_ABNORMAL = 30;
}
