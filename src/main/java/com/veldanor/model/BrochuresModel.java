package com.veldanor.model;

/**
 * The info book of a course: brochure and framework, each as an image URL and a document URL.
 */
public class BrochuresModel {
    String course_name, brochure_image, brochure, framework_image, framework;

    public BrochuresModel(String course_name, String brochure_image, String brochure, String framework_image, String framework) {
        this.course_name = course_name;
        this.brochure_image = brochure_image;
        this.brochure = brochure;
        this.framework_image = framework_image;
        this.framework = framework;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getBrochure_image() {
        return brochure_image;
    }

    public String getBrochure() {
        return brochure;
    }

    public String getFramework_image() {
        return framework_image;
    }

    public String getFramework() {
        return framework;
    }
}
