/*
 * Describes one marking entry, a student in a course and level, together with request, meeting,
 * remark, topic, task and marks data, and can travel through Java serialization. Five constructors
 * each fill a different subset of the fields, leaving every other String null and every other flag
 * false, so what a getter returns depends on which constructor built the object. The two org.json
 * values, fobj and meetingJsonArray, are transient. writeObject appends them as JSON text after
 * the default field data, and readObject reads them back in the same order and reparses them, so
 * those two methods must stay in step.
 */
package com.veldanor.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkingModel implements Serializable {
    /**
     * transient keeps default serialization away from this JSONObject; its content still survives
     * a round trip because writeObject sends its text separately. No constructor sets it, only
     * setFobj.
     */
    transient JSONObject fobj;
    /**
     * All of these, marks included, are Strings. totalMarks and marksGained are never parsed here,
     * so a value such as "7" out of "10" stays text and any comparison needs parsing by the
     * caller.
     */
    String stid, stname, topicid, topicnum, topicname, taskid, tasknum, taskname, totalMarks, marksGained, skillName, levelid, updated_at,courseid,courseName,levelName, is_marked_by,class_name;
    String request_id,meetingId,remark_status;
    /**
     * Booleans default to false, which is what any constructor without a matching parameter leaves
     * behind; for example, isRemarkRequest is false after the ten-argument constructor.
     */
    boolean is_marked, is_extra, is_speaking_assesment,isRemarkRequest;
    boolean isStaffMeeting;
    /**
     * Transient for the same reason as fobj. Only the meeting constructor or the setter fills it.
     */
    transient JSONArray meetingJsonArray;

    /**
     * Request form with both extra flags. The parameters start with request_id,
     * is_speaking_assesment and end with isStaffMeeting, isRemarkRequest, so two adjacent booleans
     * can be swapped without a compile error.
     */
    public MarkingModel(String request_id, boolean is_speaking_assesment, String stid, String stname, String courseid, String courseName, String levelid, String levelName, boolean is_marked, boolean is_extra,boolean isStaffMeeting,boolean isRemarkRequest) {
        this.request_id = request_id;
        this.stid = stid;
        this.stname = stname;
        this.courseid = courseid;
        this.courseName = courseName;
        this.levelid = levelid;
        this.levelName = levelName;
        this.is_marked = is_marked;
        this.is_extra = is_extra;
        this.isStaffMeeting = isStaffMeeting;
        this.isRemarkRequest = isRemarkRequest;
        this.is_speaking_assesment = is_speaking_assesment;
    }

    /**
     * Same as the twelve-argument form without the last two flags, which therefore stay false.
     */
    public MarkingModel(String request_id, boolean is_speaking_assesment, String stid, String stname, String courseid, String courseName, String levelid, String levelName, boolean is_marked, boolean is_extra) {
        this.request_id = request_id;
        this.stid = stid;
        this.stname = stname;
        this.courseid = courseid;
        this.courseName = courseName;
        this.levelid = levelid;
        this.levelName = levelName;
        this.is_marked = is_marked;
        this.is_extra = is_extra;
        this.is_speaking_assesment = is_speaking_assesment;
    }


    /**
     * Also drops request_id and the speaking flag, so request_id is null and is_speaking_assesment
     * is false.
     */
    public MarkingModel(String stid, String stname, String courseid, String courseName, String levelid, String levelName, boolean is_marked, boolean is_extra) {
        this.stid = stid;
        this.stname = stname;
        this.courseid = courseid;
        this.courseName = courseName;
        this.levelid = levelid;
        this.levelName = levelName;
        this.is_marked = is_marked;
        this.is_extra = is_extra;
    }

    /**
     * Meeting form: sets meetingId instead of request_id, stores the caller's JSONArray reference
     * itself, and leaves isRemarkRequest false. Later changes the caller makes to that array show
     * through getMeetingJsonArray.
     */
    public MarkingModel(String meetingId,boolean is_speaking_assesment,String stid, String stname, String courseid, String courseName, String levelid, String levelName, boolean is_marked, boolean is_extra, boolean isStaffMeeting, JSONArray meetingJsonArray,String remark_status) {
        this.meetingId=meetingId;
        this.stid = stid;
        this.stname = stname;
        this.courseid = courseid;
        this.courseName = courseName;
        this.levelid = levelid;
        this.levelName = levelName;
        this.is_marked = is_marked;
        this.is_extra = is_extra;
        this.is_speaking_assesment = is_speaking_assesment;
        this.isStaffMeeting = isStaffMeeting;
        this.meetingJsonArray = meetingJsonArray;
        this.remark_status = remark_status;
    }

    /**
     * Task form. Its parameter order differs from the other constructors: levelid comes third, and
     * the topic and task fields come before the marks. courseid, courseName, levelName,
     * request_id, topicnum and tasknum stay null.
     */
    public MarkingModel(String stid, String stname, String levelid, String topicid, String topicname, String taskid, String taskname, String totalMarks, String marksGained, boolean is_marked, boolean is_extra, String updated_at, String skillName, String class_name, String is_marked_by) {
        this.stid = stid;
        this.stname = stname;
        this.topicid = topicid;
        this.topicname = topicname;
        this.taskid = taskid;
        this.taskname = taskname;
        this.is_marked = is_marked;
        this.is_extra = is_extra;
        this.totalMarks = totalMarks;
        this.marksGained = marksGained;
        this.updated_at = updated_at;
        this.skillName = skillName;
        this.levelid = levelid;
        this.class_name = class_name;
        this.is_marked_by = is_marked_by;
    }

    public MarkingModel() {
    }

    public String getRemark_status() {
        return remark_status;
    }

    public void setRemark_status(String remark_status) {
        this.remark_status = remark_status;
    }

    public boolean isRemarkRequest() {
        return isRemarkRequest;
    }

    public void setRemarkRequest(boolean remarkRequest) {
        isRemarkRequest = remarkRequest;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public boolean isStaffMeeting() {
        return isStaffMeeting;
    }

    public void setStaffMeeting(boolean staffMeeting) {
        isStaffMeeting = staffMeeting;
    }

    /**
     * Returns the stored reference, not a copy. It is null unless the meeting constructor or the
     * setter supplied one, and after deserialization it is a freshly parsed array.
     */
    public JSONArray getMeetingJsonArray() {
        return meetingJsonArray;
    }

    public void setMeetingJsonArray(JSONArray meetingJsonArray) {
        this.meetingJsonArray = meetingJsonArray;
    }

    public String getStid() {
        return stid;
    }

    public void setStid(String stid) {
        this.stid = stid;
    }

    public String getStname() {
        return stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getTopicnum() {
        return topicnum;
    }

    public void setTopicnum(String topicnum) {
        this.topicnum = topicnum;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getTasknum() {
        return tasknum;
    }

    public void setTasknum(String tasknum) {
        this.tasknum = tasknum;
    }

    public boolean isIs_marked() {
        return is_marked;
    }

    public void setIs_marked(boolean is_marked) {
        this.is_marked = is_marked;
    }

    public boolean isIs_extra() {
        return is_extra;
    }

    public void setIs_extra(boolean is_extra) {
        this.is_extra = is_extra;
    }

    public JSONObject getFobj() {
        return fobj;
    }

    public void setFobj(JSONObject fobj) {
        this.fobj = fobj;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getMarksGained() {
        return marksGained;
    }

    public void setMarksGained(String marksGained) {
        this.marksGained = marksGained;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public boolean isIs_speaking_assesment() {
        return is_speaking_assesment;
    }

    public void setIs_speaking_assesment(boolean is_speaking_assesment) {
        this.is_speaking_assesment = is_speaking_assesment;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public String getIs_marked_by() {
        return is_marked_by;
    }

    public void setIs_marked_by(String is_marked_by) {
        this.is_marked_by = is_marked_by;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    /**
     * Default field data goes first, then fobj as text, then the meeting array as text. A null
     * value is written as a null object so that readObject still finds exactly two trailing
     * entries.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(fobj != null ? fobj.toString() : null);
        out.writeObject(meetingJsonArray != null ? meetingJsonArray.toString() : null);
    }

    /**
     * Reads the default fields and then the two strings in the order writeObject wrote them. A new
     * transient field needs its write and its read added at the same position in both methods;
     * otherwise the strings shift and the casts or the parsing fail.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String fobjText = (String) in.readObject();
        String meetingText = (String) in.readObject();
        try {
            // A null string gives a null field, so an object written with no fobj comes back with
            // none. Text that does not parse raises JSONException.
            fobj = fobjText != null ? new JSONObject(fobjText) : null;
            meetingJsonArray = meetingText != null ? new JSONArray(meetingText) : null;
        } catch (JSONException e) {
            // Turned into InvalidObjectException, which is an IOException, so a caller handling
            // stream errors also catches bad JSON text.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
