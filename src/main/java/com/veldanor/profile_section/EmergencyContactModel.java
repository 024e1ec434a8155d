/*
 * Plain data holder for one student's emergency details: name and id, two contact blocks of name,
 * relationship, mobile and email, and a medical record. EmergencyContact fills it with the full
 * constructor, using "-" for any missing value, then reads studentid and both contact names to
 * filter. EmergencyContactAdapter reads the contact and medical values to build a row. Nothing is
 * validated, so each getter returns exactly what was stored, including null.
 */
package com.veldanor.profile_section;

public class EmergencyContactModel {
    String firstname;
    String lastname;
    /**
     * Compared with equalsIgnoreCase against the selected id in EmergencyContact.setAdapter, so
     * any instance placed in that list needs a non-null value here.
     */
    String studentid;

    /**
     * Contact one: the activity's filter trims this name and treats "-" as absent. The row adapter
     * hides the block only when all four contact-one values equal "-".
     */
    String emmergency_contact_name1;
    String emmergency_contact_relationshipstatus1;
    String emmergency_mobile1;
    String emmergency_contact_email1;
    /**
     * Contact two follows the same "-" rules as contact one, in both the filter and the row
     * adapter.
     */
    String emmergency_contact_name2;
    String emmergency_contact_relationshipstatus2;
    String emmergency_mobile2;
    String emmergency_contact_email2;
    /**
     * The row adapter hides the medical section when this is "" or "-" and shows it otherwise.
     */
    String medical_record;

    public String getMedical_record() {
        return medical_record;
    }

    public void setMedical_record(String medical_record) {
        this.medical_record = medical_record;
    }

    /**
     * Used by EmergencyContact for every parsed entry. Values are stored as given in this exact
     * order, so swapping two adjacent strings still compiles but shows them under the wrong
     * labels.
     */
    public EmergencyContactModel(String firstname, String lastname, String studentid, String emmergency_contact_name1,
                                 String emmergency_contact_relationshipstatus1, String emmergency_mobile1, String emmergency_contact_email1,
                                 String emmergency_contact_name2, String emmergency_contact_relationshipstatus2, String emmergency_mobile2,
                                 String emmergency_contact_email2, String medical_record) {
        this.firstname = firstname;
        this.lastname = lastname;
        this.studentid = studentid;
        this.emmergency_contact_name1 = emmergency_contact_name1;
        this.emmergency_contact_relationshipstatus1 = emmergency_contact_relationshipstatus1;
        this.emmergency_mobile1 = emmergency_mobile1;
        this.emmergency_contact_email1 = emmergency_contact_email1;
        this.emmergency_contact_name2 = emmergency_contact_name2;
        this.emmergency_contact_relationshipstatus2 = emmergency_contact_relationshipstatus2;
        this.emmergency_mobile2 = emmergency_mobile2;
        this.emmergency_contact_email2 = emmergency_contact_email2;
        this.medical_record = medical_record;
    }

    /**
     * Leaves firstname, lastname and studentid null; EmergencyContact.setAdapter dereferences the
     * id, so it has to be set with setStudentid before such an object reaches that list.
     */
    public EmergencyContactModel(String emmergency_contact_name1,
                                 String emmergency_contact_relationshipstatus1, String emmergency_mobile1, String emmergency_contact_email1,
                                 String emmergency_contact_name2, String emmergency_contact_relationshipstatus2, String emmergency_mobile2,
                                 String emmergency_contact_email2, String medical_record) {
        this.emmergency_contact_name1 = emmergency_contact_name1;
        this.emmergency_contact_relationshipstatus1 = emmergency_contact_relationshipstatus1;
        this.emmergency_mobile1 = emmergency_mobile1;
        this.emmergency_contact_email1 = emmergency_contact_email1;
        this.emmergency_contact_name2 = emmergency_contact_name2;
        this.emmergency_contact_relationshipstatus2 = emmergency_contact_relationshipstatus2;
        this.emmergency_mobile2 = emmergency_mobile2;
        this.emmergency_contact_email2 = emmergency_contact_email2;
        this.medical_record = medical_record;
    }

    /**
     * All fields start null. The contact and medical strings need setting before the adapter binds
     * the object, since binding calls equals on each of them.
     */
    public EmergencyContactModel() {
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    /**
     * Trimmed and compared with "-" by the activity's filter, so it must be non-null for any
     * object in listData; the same holds for the second name.
     */
    public String getEmmergency_contact_name1() {
        return emmergency_contact_name1;
    }

    public void setEmmergency_contact_name1(String emmergency_contact_name1) {
        this.emmergency_contact_name1 = emmergency_contact_name1;
    }

    public String getEmmergency_contact_relationshipstatus1() {
        return emmergency_contact_relationshipstatus1;
    }

    public void setEmmergency_contact_relationshipstatus1(String emmergency_contact_relationshipstatus1) {
        this.emmergency_contact_relationshipstatus1 = emmergency_contact_relationshipstatus1;
    }

    public String getEmmergency_mobile1() {
        return emmergency_mobile1;
    }

    public void setEmmergency_mobile1(String emmergency_mobile1) {
        this.emmergency_mobile1 = emmergency_mobile1;
    }

    public String getEmmergency_contact_email1() {
        return emmergency_contact_email1;
    }

    public void setEmmergency_contact_email1(String emmergency_contact_email1) {
        this.emmergency_contact_email1 = emmergency_contact_email1;
    }

    public String getEmmergency_contact_name2() {
        return emmergency_contact_name2;
    }

    public void setEmmergency_contact_name2(String emmergency_contact_name2) {
        this.emmergency_contact_name2 = emmergency_contact_name2;
    }

    public String getEmmergency_contact_relationshipstatus2() {
        return emmergency_contact_relationshipstatus2;
    }

    public void setEmmergency_contact_relationshipstatus2(String emmergency_contact_relationshipstatus2) {
        this.emmergency_contact_relationshipstatus2 = emmergency_contact_relationshipstatus2;
    }

    public String getEmmergency_mobile2() {
        return emmergency_mobile2;
    }

    public void setEmmergency_mobile2(String emmergency_mobile2) {
        this.emmergency_mobile2 = emmergency_mobile2;
    }

    public String getEmmergency_contact_email2() {
        return emmergency_contact_email2;
    }

    public void setEmmergency_contact_email2(String emmergency_contact_email2) {
        this.emmergency_contact_email2 = emmergency_contact_email2;
    }
}
