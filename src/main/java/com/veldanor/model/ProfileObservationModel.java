/*
 * Carries one lesson observation record as twenty-two strings. It holds the date, start and end
 * times, grade, pupils and timetable subject, and free-text answers about the lesson, the pupils,
 * the teacher and strengths. It also holds ids for teacher, observer, topic and course, with
 * matching observer, course and topic names, plus academy notes, ideas, a teacher name and an
 * observation note. The single constructor sets every field, and each field has a plain getter and
 * setter.
 */
package com.veldanor.model;

public class ProfileObservationModel {
    /**
     * Dates and times are held as raw strings, so nothing here checks that the date parses or that
     * end_time comes after start_time; callers must convert the values before comparing them.
     */
    String id, date, start_time, end_time, grade, pupils, timetable_subject, lesson_about, do_pupills, does_teacher, strengths, teacher_id, observer_id, topic_id, course_id, observerName, courseName, topicName;
    /**
     * teacher_name is stored apart from teacher_id, just as observerName sits beside observer_id,
     * and the class never derives one from the other, so updating an id leaves the stored name
     * unchanged.
     */
    String academyNotes, ideas, teacher_name, observation_note;

    /**
     * Parameters follow the field declaration order exactly, the first declaration line and then
     * the second, with topic_id before course_id. All are String, so swapping neighbours such as
     * topic_id and course_id compiles and silently mixes up the fields.
     */
    public ProfileObservationModel(String id, String date, String start_time, String end_time, String grade, String pupils, String timetable_subject, String lesson_about, String do_pupills, String does_teacher, String strengths, String teacher_id, String observer_id, String topic_id, String course_id, String observerName, String courseName, String topicName, String academyNotes, String ideas, String teacher_name, String observation_note) {
        this.id = id;
        this.date = date;
        this.start_time = start_time;
        this.end_time = end_time;
        this.grade = grade;
        this.pupils = pupils;
        this.timetable_subject = timetable_subject;
        this.lesson_about = lesson_about;
        this.do_pupills = do_pupills;
        this.does_teacher = does_teacher;
        this.strengths = strengths;
        this.teacher_id = teacher_id;
        this.observer_id = observer_id;
        this.topic_id = topic_id;
        this.course_id = course_id;
        this.observerName = observerName;
        this.courseName = courseName;
        this.topicName = topicName;
        this.academyNotes = academyNotes;
        this.ideas = ideas;
        this.teacher_name = teacher_name;
        this.observation_note = observation_note;

    }

    public String getIdeas() {
        return ideas;
    }

    public void setIdeas(String ideas) {
        this.ideas = ideas;
    }

    public String getAcademyNotes() {
        return academyNotes;
    }

    public void setAcademyNotes(String academyNotes) {
        this.academyNotes = academyNotes;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getObserverName() {
        return observerName;
    }

    public void setObserverName(String observerName) {
        this.observerName = observerName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPupils() {
        return pupils;
    }

    public void setPupils(String pupils) {
        this.pupils = pupils;
    }

    public String getTimetable_subject() {
        return timetable_subject;
    }

    public void setTimetable_subject(String timetable_subject) {
        this.timetable_subject = timetable_subject;
    }

    public String getLesson_about() {
        return lesson_about;
    }

    public void setLesson_about(String lesson_about) {
        this.lesson_about = lesson_about;
    }

    /**
     * The member names keep this spelling (getDo_pupills and setDo_pupills), so any code or
     * mapping that finds members by name must use it as written.
     */
    public String getDo_pupills() {
        return do_pupills;
    }

    public void setDo_pupills(String do_pupills) {
        this.do_pupills = do_pupills;
    }

    public String getDoes_teacher() {
        return does_teacher;
    }

    public void setDoes_teacher(String does_teacher) {
        this.does_teacher = does_teacher;
    }

    public String getStrengths() {
        return strengths;
    }

    public void setStrengths(String strengths) {
        this.strengths = strengths;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getObserver_id() {
        return observer_id;
    }

    public void setObserver_id(String observer_id) {
        this.observer_id = observer_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getObservation_note() {
        return observation_note;
    }

    public void setObservation_note(String observation_note) {
        this.observation_note = observation_note;
    }
}
