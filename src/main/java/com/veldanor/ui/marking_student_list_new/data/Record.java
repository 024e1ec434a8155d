/*
 * Holds one row of a marking student list as Gson maps it from JSON. Each field takes the
 * snake_case key named in its @SerializedName, and the getters and setters only read and write
 * those fields. Identifiers, timestamps, sort keys and attempt counts stay as the raw Strings or
 * Integers the JSON gives. One extra flag, not tied to any JSON key, records whether the row is
 * selected.
 */
package com.veldanor.ui.marking_student_list_new.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so instances can go through Java serialization, for example into a
 * Bundle. Every field type here is itself serializable.
 */
public class Record implements Serializable {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("student_id")
    @Expose
    private String studentId;
    @SerializedName("task_id")
    @Expose
    private String taskId;
    @SerializedName("course_id")
    @Expose
    private String courseId;
    @SerializedName("level_id")
    @Expose
    private  String levelId;
    @SerializedName("topic_id")
    @Expose
    private String topicId;
    /**
     * Timestamps are kept as the raw strings from JSON, and no date parsing happens in this class.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The JSON key is the capitalised "Index". When it is absent, Gson leaves this Integer null,
     * so unboxing it into an int would throw.
     */
    @Expose
    @SerializedName("Index")
    private Integer index;
    @Expose
    @SerializedName("student_name")
    private String studentName;
    @Expose
    @SerializedName("level_name")
    private String levelName;
    /**
     * Level order is an Integer while task and topic order are Strings. Sorting on those strings
     * is lexicographic, so "10" comes before "9".
     */
    @Expose
    @SerializedName("level_sorting")
    private Integer levelSorting;
    @Expose
    @SerializedName("task_name")
    private String taskName;
    @Expose
    @SerializedName("task_sorting")
    private String taskSorting;
    @Expose
    @SerializedName("topic_name")
    private String topicName;
    @Expose
    @SerializedName("topic_sorting")
    private String topicSorting;
    @Expose
    @SerializedName("course_name")
    private String courseName;

    /**
     * The attempt count is a String, so any arithmetic on it needs parsing first.
     */
    @Expose
    @SerializedName("total_attempt")
    private String totalAttempt;

    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public Integer getLevelSorting() {
        return levelSorting;
    }

    public void setLevelSorting(Integer levelSorting) {
        this.levelSorting = levelSorting;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskSorting() {
        return taskSorting;
    }

    public void setTaskSorting(String taskSorting) {
        this.taskSorting = taskSorting;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicSorting() {
        return topicSorting;
    }

    public void setTopicSorting(String topicSorting) {
        this.topicSorting = topicSorting;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTotalAttempt() {
        return totalAttempt;
    }

    public void setTotalAttempt(String totalAttempt) {
        this.totalAttempt = totalAttempt;
    }
}
