package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm model for one task of a topic; Realm requires the public no-argument constructor kept
 * below.
 */
public class r_tasks extends RealmObject {
    @PrimaryKey
    String id;
    String title;
    /**
     * sorting and total_practise are Strings holding numbers; callers parse them.
     */
    String topic_id,sorting,total_practise;

    public r_tasks() {

    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getSorting() {
        return sorting;
    }

    public String getTotal_practise() {
        return total_practise;
    }
}
