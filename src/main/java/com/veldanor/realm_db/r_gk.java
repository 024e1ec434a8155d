package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for the grammar key of a topic; Realm requires the public no-argument constructor
 * kept below.
 */
public class r_gk extends RealmObject {
    @PrimaryKey
    String id;
    /**
     * sorting is a String holding a number; callers parse it.
     */
    String topic_id,sorting;

    public r_gk() {

    }

    public String getSorting() {
        return sorting;
    }
}
