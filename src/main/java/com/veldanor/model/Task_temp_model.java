/*
 * Holds a practice count as an int, an update time as a string, and two flags, marked and extra,
 * each with a plain getter and setter.
 */
package com.veldanor.model;

public class Task_temp_model {

    int practises;
    String updatedAt;
    /**
     * The accessors are named isMarked, setMarked, isExtra and setExtra, so JavaBeans-style
     * introspection sees boolean properties called marked and extra, not isMarked and isExtra.
     */
    boolean isMarked,isExtra;

    public Task_temp_model(int practises, String updatedAt, boolean isMarked, boolean isExtra) {
        this.practises = practises;
        this.updatedAt = updatedAt;
        this.isMarked = isMarked;
        this.isExtra = isExtra;
    }

    public int getPractises() {
        return practises;
    }

    public void setPractises(int practises) {
        this.practises = practises;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public boolean isMarked() {
        return isMarked;
    }

    public void setMarked(boolean marked) {
        isMarked = marked;
    }

    public boolean isExtra() {
        return isExtra;
    }

    public void setExtra(boolean extra) {
        isExtra = extra;
    }
}
