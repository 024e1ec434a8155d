package com.veldanor.model;

/**
 * One stored attendance record of a student. attendance holds the code "1" P, "2" AAB, "3" AB or
 * "4" L; class_id stays "" when the record was built without it.
 */
public class Attendance_Sheet_Data {
    String id, class_date, class_id, start_time, end_time, attendance;

    public Attendance_Sheet_Data(String id, String class_date, String start_time, String end_time, String attendance) {
        this(id, class_date, "", start_time, end_time, attendance);
    }

    public Attendance_Sheet_Data(String id, String class_date, String class_id, String start_time, String end_time, String attendance) {
        this.id = id;
        this.class_date = class_date;
        this.class_id = class_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.attendance = attendance;
    }

    public String getClass_date() {
        return class_date;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getAttendance() {
        return attendance;
    }
}
