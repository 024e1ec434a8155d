package com.veldanor.model;

/**
 * One notification about a student's task: the student's first name, the task and topic titles,
 * the message, its date and whether it was read.
 */
public class NotificationModel {
    String firstname, taskname, ttitle, message, date;
    boolean is_read;

    public String getFirstname() {
        return firstname;
    }

    public String getTaskname() {
        return taskname;
    }

    public String getTtitle() {
        return ttitle;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public boolean isIs_read() {
        return is_read;
    }
}
