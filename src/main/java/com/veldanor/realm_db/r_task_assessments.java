package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one task assessment, stored from the "task_assessments" array; nothing reads it
 * back yet. Realm requires the public no-argument constructor kept below.
 */
public class r_task_assessments extends RealmObject {
    @PrimaryKey
    String id;
    String title;
    String topic_id,sorting;

    public r_task_assessments() {

    }
}
