package com.veldanor.model;

/**
 * Attendance counts of a student in one class: total classes and how many were P (present),
 * L (late), AB (absent) and AAB (authorised absent), all as received.
 */
public class AttendanceRatiosModel {
    String course_id, level_id, total, p, l, ab, aab, class_name, class_id;

    public AttendanceRatiosModel(String course_id, String level_id, String total, String p, String l, String ab, String aab, String class_name, String class_id) {
        this.course_id = course_id;
        this.level_id = level_id;
        this.total = total;
        this.p = p;
        this.l = l;
        this.ab = ab;
        this.aab = aab;
        this.class_name = class_name;
        this.class_id = class_id;
    }

    public String getTotal() {
        return total;
    }

    public String getP() {
        return p;
    }

    public String getL() {
        return l;
    }

    public String getAb() {
        return ab;
    }

    public String getAab() {
        return aab;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getClass_id() {
        return class_id;
    }
}
