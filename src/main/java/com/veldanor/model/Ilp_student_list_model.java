/*
 * Holds one record of thirteen text values: a skill area and writing area, what was done and how
 * it helped, comments, a score and total score, a record date, a student id and name, and creation
 * and update stamps. An instance is built either all at once through the thirteen-argument
 * constructor, or empty and then filled through setters. No method validates, parses or converts
 * anything, so every value comes back exactly as it went in, null included.
 */
package com.veldanor.model;

public class Ilp_student_list_model {
    /**
     * The fields are package-private, so other classes in this package can read or change them
     * without the accessors. score and total_score are text, so a caller comparing or summing them
     * must parse them first; an empty or non-numeric value passes through untouched.
     */
    String id,skill_area,skill_writing_area,what_did_you_do,how_did_this_help,comments,score,total_score,record_date,student_id,st_name,created_at,updated_at;

    /**
     * Arguments land in fields in the same order as the field declaration. Because all thirteen
     * are String, two swapped arguments still compile and simply end up in the wrong fields.
     */
    public Ilp_student_list_model(String id, String skill_area, String skill_writing_area, String what_did_you_do, String how_did_this_help, String comments, String score, String total_score, String record_date, String student_id,String st_name,String created_at,String updated_at) {
        this.id = id;
        this.skill_area = skill_area;
        this.skill_writing_area = skill_writing_area;
        this.what_did_you_do = what_did_you_do;
        this.how_did_this_help = how_did_this_help;
        this.comments = comments;
        this.score = score;
        this.total_score = total_score;
        this.record_date = record_date;
        this.student_id = student_id;
        this.st_name = st_name;
        this.created_at = created_at;
        this.updated_at = updated_at;
    }

    /**
     * Leaves every field null until a setter runs.
     */
    public Ilp_student_list_model() {
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkill_area() {
        return skill_area;
    }

    public void setSkill_area(String skill_area) {
        this.skill_area = skill_area;
    }

    public String getSkill_writing_area() {
        return skill_writing_area;
    }

    public void setSkill_writing_area(String skill_writing_area) {
        this.skill_writing_area = skill_writing_area;
    }

    public String getWhat_did_you_do() {
        return what_did_you_do;
    }

    public void setWhat_did_you_do(String what_did_you_do) {
        this.what_did_you_do = what_did_you_do;
    }

    public String getHow_did_this_help() {
        return how_did_this_help;
    }

    public void setHow_did_this_help(String how_did_this_help) {
        this.how_did_this_help = how_did_this_help;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getRecord_date() {
        return record_date;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
