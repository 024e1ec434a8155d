/*
 * Holds one policy entry as four text values (an id, title, date and file reference), set through
 * the four-argument constructor or through setters after the empty one; nothing is checked or
 * converted.
 */
package com.veldanor.model;

public class PoliciesModel {
    String _id, title, policy_date, policy_file;

    public PoliciesModel(String _id, String title, String policy_date, String policy_file) {
        this._id = _id;
        this.title = title;
        this.policy_date = policy_date;
        this.policy_file = policy_file;
    }

    /**
     * All four fields stay null until set.
     */
    public PoliciesModel() {
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPolicy_date() {
        return policy_date;
    }

    public void setPolicy_date(String policy_date) {
        this.policy_date = policy_date;
    }

    public String getPolicy_file() {
        return policy_file;
    }

    public void setPolicy_file(String policy_file) {
        this.policy_file = policy_file;
    }
}
