/*
 * Realm model holding one boolean flag and six integer totals, filled either by the all-field
 * constructor or by the setters.
 */
package com.veldanor.realm_db;

import io.realm.RealmObject;

public class r_total extends RealmObject {

        /**
         * created is false and every total 0 until set, the defaults these primitive fields take.
         */
        boolean created;
        int course_total;
        int level_total;
        int topic_total;
        int topic_as_total;
        int tasks_total;
        int tasks_as_total;

    /**
     * Realm builds instances through this no-argument constructor, so it must stay even though the
     * other constructor sets every field.
     */
    public r_total() {

    }

    public r_total(boolean created, int course_total, int level_total, int topic_total, int topic_as_total, int tasks_total, int tasks_as_total) {
        this.created = created;
        this.course_total = course_total;
        this.level_total = level_total;
        this.topic_total = topic_total;
        this.topic_as_total = topic_as_total;
        this.tasks_total = tasks_total;
        this.tasks_as_total = tasks_as_total;
    }


    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public int getCourse_total() {
        return course_total;
    }

    public void setCourse_total(int course_total) {
        this.course_total = course_total;
    }

    public int getLevel_total() {
        return level_total;
    }

    public void setLevel_total(int level_total) {
        this.level_total = level_total;
    }

    public int getTopic_total() {
        return topic_total;
    }

    public void setTopic_total(int topic_total) {
        this.topic_total = topic_total;
    }

    public int getTopic_as_total() {
        return topic_as_total;
    }

    public void setTopic_as_total(int topic_as_total) {
        this.topic_as_total = topic_as_total;
    }

    public int getTasks_total() {
        return tasks_total;
    }

    public void setTasks_total(int tasks_total) {
        this.tasks_total = tasks_total;
    }

    public int getTasks_as_total() {
        return tasks_as_total;
    }

    public void setTasks_as_total(int tasks_as_total) {
        this.tasks_as_total = tasks_as_total;
    }
}
