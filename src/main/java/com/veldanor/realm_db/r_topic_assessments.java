/*
 * Realm model for a stored row: a unique string id plus title, course, level and sorting strings,
 * each read and written through plain getters and setters.
 */
package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class r_topic_assessments extends RealmObject {
    @PrimaryKey
    String id;
    String title;
    /**
     * Because sorting is a string, a Realm sort on it orders by characters, so "10" comes before
     * "9".
     */
    String course_id,level_id,sorting;

    public r_topic_assessments() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }
}
