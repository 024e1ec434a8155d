/*
 * Realm model pairing a unique string key, tid, with an integer count; a row whose count was never
 * set holds 0, the int default.
 */
package com.veldanor.realm_db;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class r_topicwisetask extends RealmObject {
    @PrimaryKey
    String tid;
    int task_count;
    public r_topicwisetask() {

    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getTask_count() {
        return task_count;
    }

    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }
}
