/*
 * Holds one student's portfolio assessment summary as Gson reads it from JSON, with every value
 * kept as a String. The fields come in two parallel sets: one under plain keys and one under the
 * same keys with a "1" suffix. The plain set has 15 fields, and the suffixed set has 13 because it
 * lacks the two criteria fields. The class does no parsing or checking, and each getter returns
 * exactly what was stored, or null for a key absent from the JSON.
 */
package com.veldanor.ui.portfolio_outcome.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable lets an instance be written with Java serialization, for example as an Intent
 * extra; because every field is a String, nothing else needs to support it.
 */
public class PortfolioAssessmentData implements Serializable {

    @SerializedName("student_id")
    @Expose
    private String studentId;
    @SerializedName("student_name")
    @Expose
    private String studentName;
    @SerializedName("course_name")
    @Expose
    private String courseName;
    @SerializedName("level_name")
    @Expose
    private String levelName;
    /**
     * Counts and marks are Strings: Gson reads a JSON number into a String field as its text, so a
     * value such as 10 arrives as "10" and callers must parse it before doing arithmetic.
     */
    @SerializedName("total_task")
    @Expose
    private String totalTask;
    @SerializedName("gained_marks")
    @Expose
    private String gainedMarks;
    @SerializedName("submitted_task")
    @Expose
    private String submittedTask;
    @SerializedName("total_marks")
    @Expose
    private String totalMarks;
    /**
     * This field is bound by the exact key text shown, and the JSON must use that same spelling
     * for the value to arrive.
     */
    @SerializedName("submisson_criteria")
    @Expose
    private String submissonCriteria;
    @SerializedName("achievement_criteria")
    @Expose
    private String achievementCriteria;
    @SerializedName("course_end_date")
    @Expose
    private String courseEndDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("level_id")
    @Expose
    private String levelId;
    @SerializedName("student_email")
    @Expose
    private String studentEmail;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    /**
     * The suffixed set mirrors the plain set key for key, with every name ending in 1, but it has
     * no submission or achievement criteria fields.
     */
    @SerializedName("student_id1")
    @Expose
    private String studentId1;
    @SerializedName("student_name1")
    @Expose
    private String studentName1;
    @SerializedName("course_name1")
    @Expose
    private String courseName1;
    @SerializedName("level_name1")
    @Expose
    private String levelName1;
    @SerializedName("total_task1")
    @Expose
    private String totalTask1;
    @SerializedName("gained_marks1")
    @Expose
    private String gainedMarks1;
    @SerializedName("submitted_task1")
    @Expose
    private String submittedTask1;
    @SerializedName("total_marks1")
    @Expose
    private String totalMarks1;
    @SerializedName("status1")
    @Expose
    private String status1;
    @SerializedName("course_end_date1")
    @Expose
    private String courseEndDate1;
    @SerializedName("level_id1")
    @Expose
    private String levelId1;
    @SerializedName("student_email1")
    @Expose
    private String studentEmail1;
    @SerializedName("mobile1")
    @Expose
    private String mobile1;

    /**
     * The getters and setters below are plain field access with no validation, so null or empty
     * values pass through unchanged in both directions.
     */
    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentEmail() {
        return studentEmail;
    }

    public void setStudentEmail(String studentEmail) {
        this.studentEmail = studentEmail;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTotalTask() {
        return totalTask;
    }

    public void setTotalTask(String totalTask) {
        this.totalTask = totalTask;
    }

    public String getGainedMarks() {
        return gainedMarks;
    }

    public void setGainedMarks(String gainedMarks) {
        this.gainedMarks = gainedMarks;
    }

    public String getSubmittedTask() {
        return submittedTask;
    }

    public void setSubmittedTask(String submittedTask) {
        this.submittedTask = submittedTask;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    /**
     * Only the plain set carries the criteria values; neither criteria field has a suffixed pair.
     */
    public String getSubmissonCriteria() {
        return submissonCriteria;
    }

    public void setSubmissonCriteria(String submissonCriteria) {
        this.submissonCriteria = submissonCriteria;
    }

    public String getAchievementCriteria() {
        return achievementCriteria;
    }

    public void setAchievementCriteria(String achievementCriteria) {
        this.achievementCriteria = achievementCriteria;
    }

    public String getCourseEndDate() {
        return courseEndDate;
    }

    public void setCourseEndDate(String courseEndDate) {
        this.courseEndDate = courseEndDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * From here on the accessors serve the suffixed fields. They follow a different order from the
     * field declarations, but each pairs with the field of the same name.
     */
    public String getCourseEndDate1() {
        return courseEndDate1;
    }

    public void setCourseEndDate1(String courseEndDate1) {
        this.courseEndDate1 = courseEndDate1;
    }

    public String getStudentName1() {
        return studentName1;
    }

    public void setStudentName1(String studentName1) {
        this.studentName1 = studentName1;
    }

    public String getStudentId1() {
        return studentId1;
    }

    public void setStudentId1(String studentId1) {
        this.studentId1 = studentId1;
    }

    public String getStudentEmail1() {
        return studentEmail1;
    }

    public void setStudentEmail1(String studentEmail1) {
        this.studentEmail1 = studentEmail1;
    }

    public String getMobile1() {
        return mobile1;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public String getCourseName1() {
        return courseName1;
    }

    public void setCourseName1(String courseName1) {
        this.courseName1 = courseName1;
    }

    public String getTotalTask1() {
        return totalTask1;
    }

    public void setTotalTask1(String totalTask1) {
        this.totalTask1 = totalTask1;
    }

    public String getSubmittedTask1() {
        return submittedTask1;
    }

    public void setSubmittedTask1(String submittedTask1) {
        this.submittedTask1 = submittedTask1;
    }

    public String getGainedMarks1() {
        return gainedMarks1;
    }

    public void setGainedMarks1(String gainedMarks1) {
        this.gainedMarks1 = gainedMarks1;
    }

    public String getTotalMarks1() {
        return totalMarks1;
    }

    public void setTotalMarks1(String totalMarks1) {
        this.totalMarks1 = totalMarks1;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public String getLevelId1() {
        return levelId1;
    }

    public void setLevelId1(String levelId1) {
        this.levelId1 = levelId1;
    }

    /**
     * The last pair reads and writes levelName1, which maps to the level_name1 key.
     */
    public String getLevelName1() {
        return levelName1;
    }

    public void setLevelName1(String levelName1) {
        this.levelName1 = levelName1;
    }
}
