/*
 * Holds one prescription: its id, name, vtbi value, doctor, patient id, start time, note and a
 * list of DrugInfo entries. No constructor is declared, so every object field starts null and vtbi
 * starts at 0 until a setter runs.
 */
package com.wellania.scancode.model;

import java.util.List;

/**
 * 处方信息
 */
public class PrescriptionInfo {
    private static final String TAG = "PrescriptionInfo";
    private String id;
    private String name;
    /**
     * Stored as a float with no unit or range check; setVtbi accepts any value, including
     * negatives.
     */
    private float vtbi;
    private String doctorName;
    private String patientId;
    private String startTime;
    private String note;
    /**
     * The list is held and returned by reference, so edits made through the getter change this
     * prescription.
     */
    private List<DrugInfo> drugInfoArray;

    //region Property

    public List<DrugInfo> getDrugInfoArray() {
        return drugInfoArray;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getStartTime() {
        return startTime;
    }

    public float getVtbi() {
        return vtbi;
    }

    public void setDrugInfoArray(List<DrugInfo> drugInfoArray) {
        this.drugInfoArray = drugInfoArray;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVtbi(float vtbi) {
        this.vtbi = vtbi;
    }

    //endregion
}
