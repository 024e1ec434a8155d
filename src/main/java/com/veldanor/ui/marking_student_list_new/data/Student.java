package com.veldanor.ui.marking_student_list_new.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student of the class, as mapped by Gson.
 */
public class Student {
    @SerializedName("studentid")
    @Expose
    private String studentid;
    @SerializedName("name")
    @Expose
    private String name;

    public String getStudentid() {
        return studentid;
    }

    public String getName() {
        return name;
    }
}
