package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one skill (e.g. "Reading"); Realm requires the public no-argument constructor
 * kept below.
 */
public class r_skills extends RealmObject {
    @PrimaryKey
    String id;
    String title;

    public r_skills() {

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
