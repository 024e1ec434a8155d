/*
 * Carries the course-wide totals from course_progress_detail: achievement and submission, each as
 * a count and as a percentage, plus a status string. The activity writes the count fields and the
 * _pr fields into separate labels.
 */
package com.veldanor.ui.portfolio_student_progress.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CourseProgressDetail {

    @SerializedName("total_achievement")
    @Expose
    private String totalAchievement;
    /**
     * Fields ending in Pr hold the percentage shown beside each count. Both are text, and neither
     * is derived from the other in this class.
     */
    @SerializedName("total_achievement_pr")
    @Expose
    private String totalAchievementPr;
    @SerializedName("total_submission")
    @Expose
    private String totalSubmission;
    @SerializedName("total_submission_pr")
    @Expose
    private String totalSubmissionPr;
    @SerializedName("status")
    @Expose
    private String status;

    public String getTotalAchievement() {
        return totalAchievement;
    }

    public void setTotalAchievement(String totalAchievement) {
        this.totalAchievement = totalAchievement;
    }

    public String getTotalAchievementPr() {
        return totalAchievementPr;
    }

    public void setTotalAchievementPr(String totalAchievementPr) {
        this.totalAchievementPr = totalAchievementPr;
    }

    public String getTotalSubmission() {
        return totalSubmission;
    }

    public void setTotalSubmission(String totalSubmission) {
        this.totalSubmission = totalSubmission;
    }

    public String getTotalSubmissionPr() {
        return totalSubmissionPr;
    }

    public void setTotalSubmissionPr(String totalSubmissionPr) {
        this.totalSubmissionPr = totalSubmissionPr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
