/*
 * Holds a patient's name parts, ids, gender, birthday, address and bed location as strings. The
 * no-argument constructor fills every field with an empty string. The copy constructor takes the
 * identity and address fields from another instance. The BedInfo constructor takes the four
 * location fields from the bed and blanks the rest.
 */
package com.wellania.scancode.model;

/**
 * 患者信息
 */
public class PatientInfo {
    private static final String TAG = "PatientInfo";
    private String firstName;
    private String midName;
    private String lastName;
    private String patientId;
    private String visitorId;
    private String gender;
    private String birthday;
    private String address;
    private String facility;//科室
    private String department;//护理单元
    private String roomNo;
    private String bedNo;
    //region Property

    public String getAddress() {
        return address;
    }

    public String getBedNo() {
        return bedNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDepartment() {
        return department;
    }

    public String getFacility() {
        return facility;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMidName() {
        return midName;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    //endregion

    //region 重载方法

    public PatientInfo() {
        // Empty strings rather than null mean a fresh instance has no null field to trip over when
        // read or concatenated.
        this.firstName = "";
        this.midName = "";
        this.lastName = "";
        this.patientId = "";
        this.visitorId = "";
        this.gender = "";
        this.birthday = "";
        this.address = "";
        this.facility = "";
        this.department = "";
        this.roomNo = "";
        this.bedNo = "";
    }

    /**
     * Copies eight fields by reference, but facility, department, roomNo and bedNo are not copied
     * and stay null, so the location has to be set separately if it is needed. A null argument
     * throws NullPointerException on the first field read.
     */
    public PatientInfo(PatientInfo patientInfo) {
        this.firstName = patientInfo.firstName;
        this.midName = patientInfo.midName;
        this.lastName = patientInfo.lastName;
        this.patientId = patientInfo.patientId;
        this.visitorId = patientInfo.visitorId;
        this.gender = patientInfo.gender;
        this.birthday = patientInfo.birthday;
        this.address = patientInfo.address;
    }

    /**
     * Location comes from the four BedInfo getters, and every patient-specific field is set to an
     * empty string, so the result carries a bed location with blank identity. A null bedInfo
     * throws NullPointerException at the first getter call.
     */
    public PatientInfo(BedInfo bedInfo) {
        this.bedNo = bedInfo.getBedNo();
        this.roomNo = bedInfo.getRoomNo();
        this.department = bedInfo.getDepartment();
        this.facility = bedInfo.getFacility();
        this.firstName = "";
        this.midName = "";
        this.lastName = "";
        this.patientId = "";
        this.visitorId = "";
        this.gender = "";
        this.birthday = "";
        this.address = "";
    }

    //endregion
}
