/*
 * Holds one class: its id and name, the course and level it belongs to along with the course name,
 * and its students' ids kept twice, as the raw JSONArray and as a list of strings. The constructor
 * stores every argument by reference, and each field has a matching getter and setter.
 */
package com.veldanor.profile_section;

import java.util.ArrayList;

import org.json.JSONArray;

public class ClassListModel {
    String id;
    String class_name;
    String course_id;
    String level_id;
    JSONArray student_id;
    /**
     * The constructor overwrites this empty default list, so passing null leaves the field null.
     */
    ArrayList<String> studentIds = new ArrayList<>();
    String course_name;

    public ClassListModel(String id, String class_name, String course_id, String level_id, JSONArray student_id, ArrayList<String> studentIds, String course_name) {
        this.id = id;
        this.class_name = class_name;
        this.course_id = course_id;
        this.level_id = level_id;
        this.student_id = student_id;
        this.studentIds = studentIds;
        this.course_name = course_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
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

    public JSONArray getStudent_id() {
        return student_id;
    }

    public void setStudent_id(JSONArray student_id) {
        this.student_id = student_id;
    }

    public ArrayList<String> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(ArrayList<String> studentIds) {
        this.studentIds = studentIds;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }
}
