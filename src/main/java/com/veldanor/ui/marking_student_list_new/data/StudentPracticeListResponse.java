package com.veldanor.ui.marking_student_list_new.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the marking list, as mapped by Gson: the records of the page and the number of
 * records matching the search over all pages.
 */
public class StudentPracticeListResponse {
    @SerializedName("Records")
    @Expose
    private List<Record> records = null;
    @SerializedName("CountQueryCount")
    @Expose
    private int countQueryCount;

    /**
     * Gson fills this with an ArrayList, which the screen puts into a Bundle as Serializable.
     */
    public List<Record> getRecords() {
        return records;
    }

    public int getCountQueryCount() {
        return countQueryCount;
    }
}
