/*
 * Carries one student's names, ID and attendance status, all as strings set together by the
 * constructor.
 */
package com.veldanor.model;

/**
 * One student row of the attendance sheet; attendanceStatus is "-1" until the student is marked.
 */
public class AttendanceData {
    /**
     * Only attendanceStatus can change after construction; the names and ID have getters but no
     * setters.
     */
    String firstName, lastName, studentID, attendanceStatus;

    public AttendanceData(String firstName, String lastName, String studentID, String attendanceStatus) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.studentID = studentID;
        this.attendanceStatus = attendanceStatus;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    /**
     * Marking a student rewrites this field on the same object, so every holder of that reference
     * sees the new status.
     */
    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }
}
