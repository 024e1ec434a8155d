package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one level of a course; current_level holds "Level 1" to "Level 3". Realm
 * requires the public no-argument constructor kept below.
 */
public class r_levels extends RealmObject {
    @PrimaryKey
    String id;
    String title;
    String course_id,current_level;

    public r_levels() {

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getCurrent_level() {
        return current_level;
    }
}
