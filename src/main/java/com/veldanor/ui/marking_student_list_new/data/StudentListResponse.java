package com.veldanor.ui.marking_student_list_new.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response body of the class's student list, as mapped by Gson.
 */
public class StudentListResponse {
    @SerializedName("students")
    @Expose
    private List<Student> students = null;

    public List<Student> getStudents() {
        return students;
    }
}
