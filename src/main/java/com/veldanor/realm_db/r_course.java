package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one course ("GES", "AES"), filled from the "course" array of the course topic
 * list; Realm requires the public no-argument constructor kept below.
 */
public class r_course extends RealmObject {
    @PrimaryKey
    String id;
    String title;

    public r_course() {

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
