/*
 * Holds one class's attendance figures as Gson reads them from an entry of the class_record array.
 * Each SerializedName maps a snake_case JSON key onto a field. Every value is kept as a String, so
 * hours, counts and the ratio reach the screen as text without being parsed.
 */
package com.veldanor.ui.portfolio_student_progress.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassRecord {

    /**
     * Expose changes nothing unless Gson is built to exclude unannotated fields; the activity
     * parses with a plain new Gson(), so every field is read either way.
     */
    @SerializedName("class_name")
    @Expose
    private String className;
    @SerializedName("total_hour")
    @Expose
    private String totalHour;
    @SerializedName("attended_hours")
    @Expose
    private String attendedHours;
    @SerializedName("times_late")
    @Expose
    private String timesLate;
    @SerializedName("times_absent")
    @Expose
    private String timesAbsent;
    @SerializedName("times_authorised_absent")
    @Expose
    private String timesAuthorisedAbsent;
    @SerializedName("attendance_ratio")
    @Expose
    private String attendanceRatio;
    @SerializedName("course_id")
    @Expose
    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(String totalHour) {
        this.totalHour = totalHour;
    }

    public String getAttendedHours() {
        return attendedHours;
    }

    public void setAttendedHours(String attendedHours) {
        this.attendedHours = attendedHours;
    }

    public String getTimesLate() {
        return timesLate;
    }

    public void setTimesLate(String timesLate) {
        this.timesLate = timesLate;
    }

    public String getTimesAbsent() {
        return timesAbsent;
    }

    public void setTimesAbsent(String timesAbsent) {
        this.timesAbsent = timesAbsent;
    }

    public String getTimesAuthorisedAbsent() {
        return timesAuthorisedAbsent;
    }

    public void setTimesAuthorisedAbsent(String timesAuthorisedAbsent) {
        this.timesAuthorisedAbsent = timesAuthorisedAbsent;
    }

    /**
     * The ratio is not computed here from attended and total hours; it is whatever string the
     * server sends under attendance_ratio.
     */
    public String getAttendanceRatio() {
        return attendanceRatio;
    }

    public void setAttendanceRatio(String attendanceRatio) {
        this.attendanceRatio = attendanceRatio;
    }

}
