/*
 * Holds one complaint as received: id, title, description, update time, type, a numeric status and
 * two seen flags. Every field is set once by the constructor and read back only through getters.
 */
package com.veldanor.model;

/**
 * One complaint. date is the last update time in epoch milliseconds as text, or ""; status 3 marks
 * a closed (resolved) complaint.
 */
public class ComplaintsModel {
    String complaints_id, title, description, date, type;
    /**
     * Unlike the other fields this is an int, so a status is compared as a number rather than as
     * text.
     */
    int status;
    /**
     * The academy side and the user side each have their own seen flag; both are fixed at
     * construction because there are no setters.
     */
    boolean is_academyseen, is_userseen;

    public ComplaintsModel(String complaints_id, String title, String description, String date, String type, int status, boolean is_academyseen, boolean is_userseen) {
        this.complaints_id = complaints_id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.type = type;
        this.status = status;
        this.is_academyseen = is_academyseen;
        this.is_userseen = is_userseen;
    }

    public String getComplaints_id() {
        return complaints_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public boolean isIs_academyseen() {
        return is_academyseen;
    }

    public boolean isIs_userseen() {
        return is_userseen;
    }
}
