/*
 * Holds one enrolled course's id, title, hours, image, duration, start and end dates and enrolment
 * letter URL, all as strings set once by the constructor.
 */
package com.veldanor.model;

/**
 * A course a student is enrolled in, as listed by the server; course_enrollment_latter is the URL
 * of the enrolment letter or "".
 */
public class CourseModel {
    /**
     * image is stored by the constructor but has no getter, so nothing outside this class reads
     * it.
     */
    String id, title, hours, image, duration, start_date, end_date, course_enrollment_latter;

    public CourseModel(String id, String title, String hours, String image, String duration, String start_date, String end_date, String course_enrollment_latter) {
        this.id = id;
        this.title = title;
        this.hours = hours;
        this.image = image;
        this.duration = duration;
        this.start_date = start_date;
        this.end_date = end_date;
        this.course_enrollment_latter = course_enrollment_latter;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHours() {
        return hours;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Dates and duration are kept as the text received; nothing here parses or checks them.
     */
    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCourse_enrollment_latter() {
        return course_enrollment_latter;
    }
}
