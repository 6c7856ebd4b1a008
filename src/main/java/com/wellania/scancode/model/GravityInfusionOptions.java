/*
 * Holds three lists of gravity-infusion options: liquid types, addition info and bottle info. The
 * no-argument constructor starts each list empty. Getters return the live list objects, so callers
 * can add to them directly. Setters replace a list reference outright.
 */
package com.wellania.scancode.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 自定义消息体格式
 * </pre>
 */
public class GravityInfusionOptions {
    private List<GravityInfusionLiquidType> liquidTypeList;
    private List<GravityInfusionAdditionInfo> additionInfoList;
    private List<GravityInfusionBottleInfo> bottleInfoList;

    // region 常规

    public GravityInfusionOptions() {
        // Lists start empty rather than null, so a fresh object can be iterated, added to or
        // printed by toString at once.
        liquidTypeList = new ArrayList<>();
        additionInfoList = new ArrayList<>();
        bottleInfoList = new ArrayList<>();
    }

    // endregion

    // region 属性

    public List<GravityInfusionAdditionInfo> getAdditionInfoList() {
        return additionInfoList;
    }

    public List<GravityInfusionBottleInfo> getBottleInfoList() {
        return bottleInfoList;
    }

    public List<GravityInfusionLiquidType> getLiquidTypeList() {
        return liquidTypeList;
    }

    /**
     * The setters store null as given; nothing here swaps it for an empty list.
     */
    public void setAdditionInfoList(List<GravityInfusionAdditionInfo> additionInfoList) {
        this.additionInfoList = additionInfoList;
    }

    public void setBottleInfoList(List<GravityInfusionBottleInfo> bottleInfoList) {
        this.bottleInfoList = bottleInfoList;
    }

    public void setLiquidTypeList(List<GravityInfusionLiquidType> liquidTypeList) {
        this.liquidTypeList = liquidTypeList;
    }

    // endregion

    @Override
    public String toString() {
        return "GravityInfusionOptions{" +
                "liquidTypeList=" + liquidTypeList +
                ", additionInfoList=" + additionInfoList +
                ", bottleInfoList=" + bottleInfoList +
                '}';
    }
}
