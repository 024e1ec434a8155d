/*
 * Fits three record shapes into one class, so a task can nest its practise entries and its
 * feedback entry as Feedback objects. Which fields mean anything depends on the constructor that
 * built the object. Getters return the fields directly, so asking for a field that the role did
 * not set gives null or false. Marks, ids and times are all held as text.
 */
package com.veldanor.model;

import java.util.ArrayList;

/**
 * One entry of a student's work record, in one of three roles set by the constructor used:
 * - the feedback on a task (fid, the student's and the teacher's emoji and comments, the
 *   teacher's audio and is_read);
 * - a task, with its topic, its running marks, its practises in practiseList and its feedback in
 *   feedbackObj;
 * - a practise answer of that task, with its marks, comment image and sorting.
 * Fields a role does not set stay null (false for the flags).
 */
public class Feedback {
    // feedback
    String fid, ftask_emoji, ftask_level, ftask_comment, fteacher_emoji, fteacher_comment, teacher_audio;
    /**
     * Besides ftask_emoji, this is the only feedback-role field with a setter, so the read state
     * can be flipped after the object is built.
     */
    boolean is_read;
    // task (topicid, taskid, updatedAt and fisMarked are shared with the practise role)
    String topicid, topicname, taskid, taskname, tasktotalmarks, taskgainedmarked, updatedAt;
    /**
     * The list reference is kept as passed, so changes made through the caller's list or through
     * getPractiseList affect the same list; it stays null unless the task constructor or
     * setPractiseList gives one.
     */
    ArrayList<Feedback> practiseList;
    /**
     * Set by both the task and the practise constructors; the feedback constructor leaves it
     * false.
     */
    boolean fisMarked;
    /**
     * A feedback-role Feedback nested inside a task; it is null until the task constructor or
     * setFeedbackObj supplies one.
     */
    Feedback feedbackObj;
    // practise
    String course_id, level_id, practise_id, original_marks, comment_image, marks_gained, sorting;
    /**
     * Only the practise constructor sets this flag; the other two roles leave it false.
     */
    boolean isExtra;

    public Feedback(String fid, String ftask_emoji, String ftask_level, String ftask_comment, String fteacher_emoji, String fteacher_comment, String teacher_audio, boolean is_read) {
        this.fid = fid;
        this.ftask_emoji = ftask_emoji;
        this.ftask_level = ftask_level;
        this.ftask_comment = ftask_comment;
        this.fteacher_emoji = fteacher_emoji;
        this.fteacher_comment = fteacher_comment;
        this.teacher_audio = teacher_audio;
        this.is_read = is_read;
    }

    /**
     * Builds the task role. tasktotalmarks and taskgainedmarked are the only task marks with
     * setters, so running totals can be updated on this object after it is built.
     */
    public Feedback(String topicid, String topicname, String taskid, String taskname, String tasktotalmarks, String taskgainedmarked, ArrayList<Feedback> practiseList, String updatedAt, boolean fisMarked, Feedback feedbackObj) {
        this.topicid = topicid;
        this.topicname = topicname;
        this.taskid = taskid;
        this.taskname = taskname;
        this.tasktotalmarks = tasktotalmarks;
        this.taskgainedmarked = taskgainedmarked;
        this.practiseList = practiseList;
        this.updatedAt = updatedAt;
        this.fisMarked = fisMarked;
        this.feedbackObj = feedbackObj;
    }

    /**
     * Builds the practise role. It fills topicid, taskid, updatedAt and fisMarked, the same fields
     * the task role uses, so both roles carry the ids needed to pair a practise with its task.
     */
    public Feedback(String course_id, String level_id, String topicid, String taskid, String practise_id, String original_marks, String updatedAt, String comment_image, boolean fisMarked, boolean isExtra, String marks_gained, String sorting) {
        this.course_id = course_id;
        this.level_id = level_id;
        this.topicid = topicid;
        this.taskid = taskid;
        this.practise_id = practise_id;
        this.original_marks = original_marks;
        this.updatedAt = updatedAt;
        this.comment_image = comment_image;
        this.fisMarked = fisMarked;
        this.isExtra = isExtra;
        this.marks_gained = marks_gained;
        this.sorting = sorting;
    }

    public String getFid() {
        return fid;
    }

    public String getFtask_emoji() {
        return ftask_emoji;
    }

    public void setFtask_emoji(String ftask_emoji) {
        this.ftask_emoji = ftask_emoji;
    }

    public String getFtask_level() {
        return ftask_level;
    }

    public String getFtask_comment() {
        return ftask_comment;
    }

    public String getFteacher_emoji() {
        return fteacher_emoji;
    }

    public String getFteacher_comment() {
        return fteacher_comment;
    }

    public String getTeacher_audio() {
        return teacher_audio;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public String getTaskid() {
        return taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTasktotalmarks() {
        return tasktotalmarks;
    }

    /**
     * Marks stay text, and setting a new total does not touch the entries in practiseList.
     */
    public void setTasktotalmarks(String tasktotalmarks) {
        this.tasktotalmarks = tasktotalmarks;
    }

    public String getTaskgainedmarked() {
        return taskgainedmarked;
    }

    public void setTaskgainedmarked(String taskgainedmarked) {
        this.taskgainedmarked = taskgainedmarked;
    }

    public ArrayList<Feedback> getPractiseList() {
        return practiseList;
    }

    public void setPractiseList(ArrayList<Feedback> practiseList) {
        this.practiseList = practiseList;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isFisMarked() {
        return fisMarked;
    }

    public Feedback getFeedbackObj() {
        return feedbackObj;
    }

    /**
     * Replaces the nested feedback; passing null leaves the task without one.
     */
    public void setFeedbackObj(Feedback feedbackObj) {
        this.feedbackObj = feedbackObj;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getPractise_id() {
        return practise_id;
    }

    public String getOriginal_marks() {
        return original_marks;
    }

    public String getComment_image() {
        return comment_image;
    }

    public boolean isExtra() {
        return isExtra;
    }

    public String getMarks_gained() {
        return marks_gained;
    }

    public String getSorting() {
        return sorting;
    }
}
