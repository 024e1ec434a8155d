/*
 * Holds one tutorial record as fifteen strings, set once by the constructor and read back only
 * through getters, so a record cannot be edited in place.
 */
package com.veldanor.profile_section;

/**
 * One tutorial a teacher held with a student; st_name is the student's name and className the
 * class name ("-" when the class is not one of the teacher's).
 */
public class Profile_Tutorial_Model {
    /**
     * Review date, review time and tutorial date are kept as separate strings; nothing here parses
     * or checks them.
     */
    String id, remarks, academic_perfomance, comments, action_taken, review_date, review_time, tutorial_date, student_id, st_name;
    /**
     * updated_at is stored but has no getter, so of the two timestamps only created_at can be read
     * back.
     */
    String created_at, updated_at, teachers, class_id, className;

    /**
     * The parameters follow field order and are all plain strings, so swapping two arguments still
     * compiles and quietly stores values in the wrong fields.
     */
    public Profile_Tutorial_Model(String id, String remarks, String academic_perfomance, String comments, String action_taken, String review_date, String review_time, String tutorial_date,
                                  String student_id, String st_name, String created_at, String updated_at, String teachers, String class_id, String className) {
        this.id = id;
        this.remarks = remarks;
        this.academic_perfomance = academic_perfomance;
        this.comments = comments;
        this.action_taken = action_taken;
        this.review_date = review_date;
        this.review_time = review_time;
        this.tutorial_date = tutorial_date;
        this.student_id = student_id;
        this.st_name = st_name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.teachers = teachers;
        this.class_id = class_id;
        this.className = className;
    }

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getAcademic_perfomance() {
        return academic_perfomance;
    }

    public String getComments() {
        return comments;
    }

    public String getAction_taken() {
        return action_taken;
    }

    public String getReview_date() {
        return review_date;
    }

    public String getReview_time() {
        return review_time;
    }

    public String getTutorial_date() {
        return tutorial_date;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getSt_name() {
        return st_name;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * teachers is returned as the single string received; nothing here splits it into separate
     * teachers.
     */
    public String getTeachers() {
        return teachers;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClassName() {
        return className;
    }
}
