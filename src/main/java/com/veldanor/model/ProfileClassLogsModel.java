/*
 * Carries one class log entry as plain strings. It holds ids for the log, course, topic, task,
 * level and class, along with the date, a teacher name, and free-text fields for students, work
 * done, assessments and comments. It also holds display names for course, class, level, topic and
 * task. The single constructor sets all seventeen fields, and each field has a getter and setter
 * that store and return it unchanged.
 */
package com.veldanor.model;

public class ProfileClassLogsModel {
    /**
     * Ids and the date are kept as String with no parsing, so any format check or conversion to
     * numbers or dates falls to the caller.
     */
    String id, date, course_id, students, work_done, tasks_assessments, comments, class_id;
    /**
     * The name fields sit beside the ids they describe, but nothing here ties courseName to
     * course_id or taskName to task_id, so changing one through its setter leaves the other as it
     * was.
     */
    String courseName,className,topic_id,task_id,level_id,teacher_name,levelName,topicName,taskName;

    /**
     * The parameter order differs from the field declarations: topic_id, task_id, level_id and
     * teacher_name come right after course_id and before students. Since all seventeen parameters
     * are String, a call written in field order still compiles but puts values into the wrong
     * fields, so callers must follow this list exactly.
     */
    public ProfileClassLogsModel(String id, String date, String course_id, String topic_id, String task_id, String level_id, String teacher_name, String students, String work_done, String tasks_assessments, String comments, String class_id, String courseName, String className, String levelName, String topicName, String taskName) {
        this.id = id;
        this.date = date;
        this.course_id = course_id;
        this.topic_id = topic_id;
        this.task_id = task_id;
        this.level_id = level_id;
        this.teacher_name = teacher_name;
        this.students = students;
        this.work_done = work_done;
        this.tasks_assessments = tasks_assessments;
        this.comments = comments;
        this.class_id = class_id;
        this.courseName = courseName;
        this.className = className;
        this.levelName = levelName;
        this.topicName = topicName;
        this.taskName = taskName;

    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getStudents() {
        return students;
    }

    public void setStudents(String students) {
        this.students = students;
    }

    public String getWork_done() {
        return work_done;
    }

    public void setWork_done(String work_done) {
        this.work_done = work_done;
    }

    public String getTasks_assessments() {
        return tasks_assessments;
    }

    public void setTasks_assessments(String tasks_assessments) {
        this.tasks_assessments = tasks_assessments;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
}
