package com.veldanor.ui.portfolio_outcome.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response body of the class's portfolio assessment, as mapped by Gson; it is parsed only after
 * the raw JSON reports "success" as true.
 */
public class PortfolioAssessmentResponse {

    @SerializedName("student_rec")
    @Expose
    private StudentRec studentRec;

    public StudentRec getStudentRec() {
        return studentRec;
    }
}
