/*
 * Holds a timetable entry as five strings: an id, a title, a course id, a level id and a timetable
 * string, each with a plain getter and setter.
 */
package com.veldanor.model;

public class TimetableModel {
    /**
     * The id field keeps its leading underscore in its accessor names, get_id and set_id, which
     * matters to any code that finds members by name.
     */
    String _id, title, course_id, level_id, timetable;


    /**
     * Leaves all five fields null, so an object built this way returns null from every getter
     * until the setters run; it also lets libraries that create an object first and fill it
     * afterwards instantiate this class.
     */
    public TimetableModel() {
    }

    public TimetableModel(String _id, String title, String course_id, String level_id, String timetable) {
        this._id = _id;
        this.title = title;
        this.course_id = course_id;
        this.level_id = level_id;
        this.timetable = timetable;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getTimetable() {
        return timetable;
    }

    public void setTimetable(String timetable) {
        this.timetable = timetable;
    }
}
