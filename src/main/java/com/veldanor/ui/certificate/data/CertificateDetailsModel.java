package com.veldanor.ui.certificate.data;

/**
 * A student's certificate of a course: course code ("GES"/"AES"), student and the certificate
 * number ("" while none is issued).
 */
public class CertificateDetailsModel {
    String course, student_name, student_id, certificate_no;

    public String getCourse() {
        return course;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getCertificate_no() {
        return certificate_no;
    }
}
