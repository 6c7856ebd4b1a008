/*
 * Plain holder that ties a bed, a prescription id and a list of device codes together for a bind.
 */
package com.wellania.scancode.model;

import java.util.List;

public class BedInfoBindModel {
    private BedInfo bedInfo;
    private String prescriptionId;

    private List<String> deviceCodeList;

    public BedInfo getBedInfo() {
        return bedInfo;
    }

    public List<String> getDeviceCodeList() {
        return deviceCodeList;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setBedInfo(BedInfo bedInfo) {
        this.bedInfo = bedInfo;
    }

    public void setDeviceCodeList(List<String> deviceCodeList) {
        this.deviceCodeList = deviceCodeList;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    /**
     * Leaves all three fields null.
     */
    public BedInfoBindModel(){}

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getDeviceCodeList.
     */
    public BedInfoBindModel(BedInfo bedInfo, String prescriptionId, List<String> deviceCodelist) {
        this.bedInfo = bedInfo;
        this.prescriptionId = prescriptionId;
        this.deviceCodeList = deviceCodelist;
    }
}
