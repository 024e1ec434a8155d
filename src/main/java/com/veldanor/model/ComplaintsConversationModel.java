package com.veldanor.model;

/**
 * One comment on a complaint: its text, who wrote it (lower case) and when, in epoch milliseconds
 * as text or "".
 */
public class ComplaintsConversationModel {
    String comment, is_submitted_by, updated_time;

    public ComplaintsConversationModel(String comment, String is_submitted_by, String updated_time) {
        this.comment = comment;
        this.is_submitted_by = is_submitted_by;
        this.updated_time = updated_time;
    }

    public String getComment() {
        return comment;
    }

    public String getIs_submitted_by() {
        return is_submitted_by;
    }

    public String getUpdated_time() {
        return updated_time;
    }
}
