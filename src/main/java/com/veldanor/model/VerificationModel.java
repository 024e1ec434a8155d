/*
 * Holds the values of one verification record: eighteen String fields for ids, names, statuses and
 * comments, six int fields for counts, marks and type codes, and two booleans. The single
 * constructor sets all twenty-six fields at once. Every field then has a plain getter and setter
 * that neither checks nor derives anything. No value is computed from another, so pass_or_fail,
 * the marks and the statuses stay exactly as the caller last set them, and keeping them consistent
 * is up to whoever builds or edits the object.
 */
package com.veldanor.model;

import java.io.Serializable;

/**
 * Serializable value object for one verification row. Every field is a String, int or boolean, so
 * default serialization covers it; adding a field of a non-serializable type would make
 * serializing throw NotSerializableException. Fields are package-private, so other classes in
 * com.veldanor.model can change them without going through the setters.
 */
public class VerificationModel implements Serializable {
    /**
     * Ids such as id, student_id, courseId and teacher_id are kept as Strings, not numbers, so
     * code comparing them must use equals rather than ==. The constructor is the only place they
     * are first set, and a null argument stays null.
     */
    String id,student_id,studentName,email,courseId,courseName,level_id,levelName,teacher_id,new_teacher_id
            , teacher_status,teacher_comment,ieuk_comment,veldanor_id,veldanor_status
            ,external_teacher_id,external_teacher_status,remark_status;
    /**
     * None of these ints is range-checked. marks_gained may be negative or exceed total_marks, and
     * passing_marks is never compared with marks_gained inside this class.
     */
    int attempt_count,verification_status,marks_gained,passing_marks;
    int total_marks,teacher_type;
    /**
     * isExpanded is stored and serialized with the rest. Its getter is isExpanded() and its setter
     * is setExpanded(), so bean-style tooling sees the property as expanded.
     */
    boolean pass_or_fail,isExpanded;

    /**
     * Parameters come in a different order from the field declarations: pass_or_fail follows
     * levelName, attempt_count and verification_status come before teacher_id, and isExpanded is
     * last. Many neighbours share a type, so swapping two of them, for example marks_gained and
     * passing_marks, or teacher_id and new_teacher_id, still compiles and silently stores the
     * wrong values.
     */
    public VerificationModel(String id, String student_id, String studentName, String email, String courseId, String courseName,
                             String level_id, String levelName, boolean pass_or_fail,int attempt_count,int verification_status,
                             String teacher_id,String new_teacher_id,int marks_gained,int passing_marks
            ,int total_marks, String teacher_status, String teacher_comment, String ieuk_comment, String veldanor_id,
                             String veldanor_status, String external_teacher_id, String external_teacher_status,
                             String remark_status,int teacher_type ,boolean isExpanded) {
        this.id = id;
        this.student_id = student_id;
        this.studentName = studentName;
        this.email = email;
        this.courseId = courseId;
        this.courseName = courseName;
        this.level_id = level_id;
        this.levelName = levelName;
        this.teacher_id = teacher_id;
        this.new_teacher_id = new_teacher_id;
        this.teacher_status = teacher_status;
        this.teacher_comment = teacher_comment;
        this.ieuk_comment = ieuk_comment;
        this.veldanor_id = veldanor_id;
        this.veldanor_status = veldanor_status;
        this.external_teacher_id = external_teacher_id;
        this.external_teacher_status = external_teacher_status;
        this.remark_status = remark_status;
        this.pass_or_fail = pass_or_fail;
        this.isExpanded = isExpanded;
        this.attempt_count = attempt_count;
        this.verification_status = verification_status;
        this.marks_gained = marks_gained;
        this.passing_marks = passing_marks;
        this.total_marks = total_marks;
        this.teacher_type = teacher_type;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getNew_teacher_id() {
        return new_teacher_id;
    }

    /**
     * new_teacher_id is independent of teacher_id; setting one never touches the other.
     */
    public void setNew_teacher_id(String new_teacher_id) {
        this.new_teacher_id = new_teacher_id;
    }

    public String getTeacher_status() {
        return teacher_status;
    }

    public void setTeacher_status(String teacher_status) {
        this.teacher_status = teacher_status;
    }

    public String getTeacher_comment() {
        return teacher_comment;
    }

    public void setTeacher_comment(String teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public String getIeuk_comment() {
        return ieuk_comment;
    }

    public void setIeuk_comment(String ieuk_comment) {
        this.ieuk_comment = ieuk_comment;
    }

    public String getVeldanor_id() {
        return veldanor_id;
    }

    public void setVeldanor_id(String veldanor_id) {
        this.veldanor_id = veldanor_id;
    }

    public String getVeldanor_status() {
        return veldanor_status;
    }

    public void setVeldanor_status(String veldanor_status) {
        this.veldanor_status = veldanor_status;
    }

    public String getExternal_teacher_id() {
        return external_teacher_id;
    }

    public void setExternal_teacher_id(String external_teacher_id) {
        this.external_teacher_id = external_teacher_id;
    }

    public String getExternal_teacher_status() {
        return external_teacher_status;
    }

    public void setExternal_teacher_status(String external_teacher_status) {
        this.external_teacher_status = external_teacher_status;
    }

    public String getRemark_status() {
        return remark_status;
    }

    public void setRemark_status(String remark_status) {
        this.remark_status = remark_status;
    }

    /**
     * Returns the stored flag only. It is not recomputed from marks_gained and passing_marks, so
     * setting the marks alone leaves it unchanged.
     */
    public boolean isPass_or_fail() {
        return pass_or_fail;
    }

    public void setPass_or_fail(boolean pass_or_fail) {
        this.pass_or_fail = pass_or_fail;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * The parameter is named expanded, so the bare assignment reaches the field isExpanded without
     * needing this.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getAttempt_count() {
        return attempt_count;
    }

    public void setAttempt_count(int attempt_count) {
        this.attempt_count = attempt_count;
    }

    public int getVerification_status() {
        return verification_status;
    }

    /**
     * Any int is accepted; no set of allowed verification_status values is enforced here.
     */
    public void setVerification_status(int verification_status) {
        this.verification_status = verification_status;
    }

    public int getMarks_gained() {
        return marks_gained;
    }

    public void setMarks_gained(int marks_gained) {
        this.marks_gained = marks_gained;
    }

    public int getPassing_marks() {
        return passing_marks;
    }

    public void setPassing_marks(int passing_marks) {
        this.passing_marks = passing_marks;
    }

    public int getTotal_marks() {
        return total_marks;
    }

    /**
     * Changing total_marks does not adjust passing_marks or marks_gained; each of the three must
     * be updated separately.
     */
    public void setTotal_marks(int total_marks) {
        this.total_marks = total_marks;
    }

    public int getTeacher_type() {
        return teacher_type;
    }

    public void setTeacher_type(int teacher_type) {
        this.teacher_type = teacher_type;
    }
}
