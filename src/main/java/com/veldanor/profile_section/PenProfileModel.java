package com.veldanor.profile_section;

/**
 * A student's PEN profile (learning style, strength, weakness, result, comments) with the
 * student's class; _id is "" while the student has no profile yet, className "-" when the class is
 * not one of the teacher's.
 */
public class PenProfileModel {
    String _id, student_id, student_name, learning_style, strength, weakness, result, comments, class_id, className;

    public PenProfileModel(String _id, String student_id, String student_name, String learning_style, String strength, String weakness, String result, String comments, String class_id, String className) {
        this._id = _id;
        this.student_id = student_id;
        this.student_name = student_name;
        this.learning_style = learning_style;
        this.strength = strength;
        this.weakness = weakness;
        this.result = result;
        this.comments = comments;
        this.class_id = class_id;
        this.className = className;
    }

    public String get_id() {
        return _id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getLearning_style() {
        return learning_style;
    }

    public String getStrength() {
        return strength;
    }

    public String getWeakness() {
        return weakness;
    }

    public String getResult() {
        return result;
    }

    public String getComments() {
        return comments;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClassName() {
        return className;
    }
}
