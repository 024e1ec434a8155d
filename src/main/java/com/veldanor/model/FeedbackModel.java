/*
 * Holds one submitted feedback form with its ids, text, timestamps, names and answers, all set
 * once by the constructor. The answers stay as org.json arrays, so readers walk them with
 * JSONArray calls; there is no typed answer class here.
 */
package com.veldanor.model;

import org.json.JSONArray;

/**
 * One course feedback form. type is the form type (e.g. "teacher_evaluation_by_student");
 * user_answer and other_question hold the answers given; academyNotes is the academy's reply.
 */
public class FeedbackModel {
    /**
     * The ids and timestamps are stored but have no getters; only type and the fields on the next
     * two lines are read back.
     */
    String id, student_id, teacher_id, course_id, level_id, topic_id, feedback, type, updated_at, created_at;
    String courseName, levelName, academyNotes;
    /**
     * The arrays are kept by reference, so edits made through a getter change this model's own
     * data.
     */
    JSONArray user_answer, other_question;

    public FeedbackModel(String id, String student_id, String teacher_id, String course_id, String level_id, String topic_id, String feedback, String type, String updated_at, String created_at,
                         String courseName, String levelName, JSONArray user_answer, JSONArray other_question, String academyNotes) {
        this.id = id;
        this.student_id = student_id;
        this.teacher_id = teacher_id;
        this.course_id = course_id;
        this.level_id = level_id;
        this.topic_id = topic_id;
        this.feedback = feedback;
        this.type = type;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.courseName = courseName;
        this.levelName = levelName;
        this.user_answer = user_answer;
        this.other_question = other_question;
        this.academyNotes = academyNotes;
    }

    public String getType() {
        return type;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLevelName() {
        return levelName;
    }

    public JSONArray getUser_answer() {
        return user_answer;
    }

    public JSONArray getOther_question() {
        return other_question;
    }

    public String getAcademyNotes() {
        return academyNotes;
    }
}
