package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for the marks needed to pass the assessment of the level lid; Realm requires the
 * public no-argument constructor kept below.
 */
public class r_levels_marks extends RealmObject {
    @PrimaryKey
    String id;
    String lid;
    int passing_marks;

    public r_levels_marks() {

    }

    public int getPassing_marks() {
        return passing_marks;
    }
}
