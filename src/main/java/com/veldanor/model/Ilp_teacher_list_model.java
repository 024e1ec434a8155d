/*
 * Carries one plan row of text values: learning style, next review date, useful ways, strengths,
 * weakness, end target, student id and name, class id and name, a current date, and creation and
 * update stamps. The only constructor takes fourteen of the sixteen fields. ilp_id and teacher_id
 * start null and are filled only through their setters, so code reading them must set them first
 * or handle null. All dates are plain Strings with no format check, and no accessor transforms its
 * value.
 */
package com.veldanor.model;

public class Ilp_teacher_list_model {

    /**
     * Sixteen package-private String fields. The constructor's parameter order follows this list
     * except that it skips ilp_id and teacher_id, so after updated_at the next three arguments go
     * to class_id, className and currentDate.
     */
    String id , learning_style, next_review_date, useful_ways,strengths,weakness,end_target,student_id,st_name,created_at,updated_at,ilp_id,teacher_id,class_id,className,currentDate;

    /**
     * There is no no-argument constructor, so every instance must come through here. With fourteen
     * String parameters in a row, a misordered call compiles without complaint; for example,
     * passing className before class_id just swaps the two values.
     */
    public Ilp_teacher_list_model(String id, String learning_style, String next_review_date, String useful_ways, String strengths, String weakness, String end_target, String student_id,String st_name,String created_at,String updated_at,String class_id,String className,String currentDate) {
        this.id = id;
        this.learning_style = learning_style;
        this.next_review_date = next_review_date;
        this.useful_ways = useful_ways;
        this.strengths = strengths;
        this.weakness = weakness;
        this.end_target = end_target;
        this.student_id = student_id;
        this.st_name = st_name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.class_id = class_id;
        this.className = className;
        this.currentDate = currentDate;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * teacher_id is never set by the constructor, so this returns null until setTeacher_id has
     * run.
     */
    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    /**
     * Like teacher_id, this stays null until setIlp_id is called.
     */
    public String getIlp_id() {
        return ilp_id;
    }

    public void setIlp_id(String ilp_id) {
        this.ilp_id = ilp_id;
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

    public String getLearning_style() {
        return learning_style;
    }

    public void setLearning_style(String learning_style) {
        this.learning_style = learning_style;
    }

    public String getNext_review_date() {
        return next_review_date;
    }

    public void setNext_review_date(String next_review_date) {
        this.next_review_date = next_review_date;
    }

    public String getUseful_ways() {
        return useful_ways;
    }

    public void setUseful_ways(String useful_ways) {
        this.useful_ways = useful_ways;
    }

    public String getStrengths() {
        return strengths;
    }

    public void setStrengths(String strengths) {
        this.strengths = strengths;
    }

    public String getWeakness() {
        return weakness;
    }

    public void setWeakness(String weakness) {
        this.weakness = weakness;
    }

    public String getEnd_target() {
        return end_target;
    }

    public void setEnd_target(String end_target) {
        this.end_target = end_target;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }
}
