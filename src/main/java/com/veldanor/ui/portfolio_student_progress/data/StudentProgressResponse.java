/*
 * Mirrors the whole student progress JSON reply, which Gson fills in one pass: student details,
 * the class attendance list, course totals, the per-skill list, and the success flag and message.
 * The activity checks success on the raw JSON first, then reads the lists and objects from here to
 * fill the screen.
 */
package com.veldanor.ui.portfolio_student_progress.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.veldanor.ui.portfolio_outcome.data.PortfolioAssessmentData;

import java.util.List;

public class StudentProgressResponse {

    @SerializedName("student_details")
    @Expose
    private PortfolioAssessmentData studentDetails;
    @SerializedName("class_record")
    @Expose
    private List<ClassRecord> classRecord = null;
    @SerializedName("course_progress_detail")
    @Expose
    private CourseProgressDetail courseProgressDetail;
    @SerializedName("progress_by_skill")
    @Expose
    private List<ProgressBySkill> progressBySkill = null;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The student details reuse the portfolio outcome data type, and the activity reads only the
     * id, name and email from it.
     */
    public PortfolioAssessmentData getStudentDetails() {
        return studentDetails;
    }

    public void setStudentDetails(PortfolioAssessmentData studentDetails) {
        this.studentDetails = studentDetails;
    }

    public List<ClassRecord> getClassRecord() {
        return classRecord;
    }

    public void setClassRecord(List<ClassRecord> classRecord) {
        this.classRecord = classRecord;
    }

    public CourseProgressDetail getCourseProgressDetail() {
        return courseProgressDetail;
    }

    public void setCourseProgressDetail(CourseProgressDetail courseProgressDetail) {
        this.courseProgressDetail = courseProgressDetail;
    }

    public List<ProgressBySkill> getProgressBySkill() {
        return progressBySkill;
    }

    public void setProgressBySkill(List<ProgressBySkill> progressBySkill) {
        this.progressBySkill = progressBySkill;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
