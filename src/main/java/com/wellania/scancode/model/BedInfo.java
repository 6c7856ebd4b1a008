/*
 * Mutable record of a bed's location (facility, department, room and bed number) plus a patient
 * id, which can be turned into a PatientInfo.
 */
package com.wellania.scancode.model;

public class BedInfo {
    /**
     * 机构
     */
    private String facility;

    /**
     * 科室
     */
    private String department;

    /**
     * 房间号
     */
    private String roomNo;

    /**
     * 床号
     */
    private String bedNo;

    /**
     * 患者ID
     */
    private String patientId;

    /**
     * All five fields start as empty strings, so the getters return null only if a setter was
     * given null.
     */
    public BedInfo(){
        this.facility = "";
    this.department = "";
    this.roomNo = "";
    this.bedNo = "";
    this.patientId = "";
    }
    /**
     * Parameters run bed, room, department, facility. patientId is not assigned and stays null,
     * unlike with the no-arg constructor.
     */
    public BedInfo(String bed, String roomNo, String department, String facility) {
        this.bedNo = bed;
        this.roomNo = roomNo;
        this.department = department;
        this.facility = facility;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getDepartment() {
        return department;
    }

    public String getFacility() {
        return facility;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    /**
     * Passes this object to the PatientInfo constructor, which decides which fields it reads.
     */
    public PatientInfo toPatientInfo() {
        return new PatientInfo(this);
    }
}
