/*
 * Holds one progress_by_skill entry: a skill area name, its total marks, and that total as a
 * percentage. Gson reads all three as text, and the skills adapter shows them unchanged.
 */
package com.veldanor.ui.portfolio_student_progress.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgressBySkill {

    @SerializedName("skill_area")
    @Expose
    private String skillArea;
    @SerializedName("total_marks")
    @Expose
    private String totalMarks;
    @SerializedName("total_marks_pr")
    @Expose
    private String totalMarksPr;

    public String getSkillArea() {
        return skillArea;
    }

    public void setSkillArea(String skillArea) {
        this.skillArea = skillArea;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getTotalMarksPr() {
        return totalMarksPr;
    }

    public void setTotalMarksPr(String totalMarksPr) {
        this.totalMarksPr = totalMarksPr;
    }

}
