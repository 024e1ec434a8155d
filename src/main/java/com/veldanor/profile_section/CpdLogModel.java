/*
 * Holds one CPD log entry as strings. Each is set once by the constructor and read through a
 * getter, so nothing can change after construction.
 */
package com.veldanor.profile_section;

/**
 * One CPD (continuing professional development) log of the teacher; academy_feedback is "" until
 * the academy answers.
 */
public class CpdLogModel {
    /**
     * date is kept as received text with no parsing or format check, and _id is the only
     * identifier the entry carries.
     */
    String _id, date, location, activity, comments, academy_feedback;

    public CpdLogModel(String _id, String date, String location, String activity, String comments, String academy_feedback) {
        this._id = _id;
        this.date = date;
        this.location = location;
        this.activity = activity;
        this.comments = comments;
        this.academy_feedback = academy_feedback;
    }

    public String get_id() {
        return _id;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getActivity() {
        return activity;
    }

    public String getComments() {
        return comments;
    }

    public String getAcademy_feedback() {
        return academy_feedback;
    }
}
