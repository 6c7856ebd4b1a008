/*
 * Holds a patient id, a prescription id and a list of device codes to bind together. Under the
 * no-argument constructor every field starts null. The three-argument constructor takes patient
 * id, device list and prescription id in that order, which differs from the field order.
 */
package com.wellania.scancode.model;

import java.util.List;

/**
 * <pre>
 *  条码绑定
 * </pre>
 */
public class PatientBindModel {
    //region 常规

    public PatientBindModel() {
    }

    //endregion

    //region Property
    private String patientId;
    private String prescriptionId;
    /**
     * The list is stored and returned by reference, so edits made through the getter reach this
     * object.
     */
    private List<String> deviceCodeList;

    public List<String> getDeviceCodeList() {
        return deviceCodeList;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setDeviceCodeList(List<String> deviceCodeList) {
        this.deviceCodeList = deviceCodeList;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    //endregion

    //region 重载方法
    public PatientBindModel(String patientId, List<String> deviceCodeList, String prescriptionId) {
        this.patientId = patientId;
        this.prescriptionId = prescriptionId;
        this.deviceCodeList = deviceCodeList;
    }

    //endregion
}
