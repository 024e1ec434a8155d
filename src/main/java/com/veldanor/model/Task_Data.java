/*
 * Describes one task. It holds id, title, description and image, strings for hours and category, a
 * teacher book and mark totals, a practice count, a completion flag, a task number, and a list of
 * Practice_Data with an int position. Three constructors fill different sets of fields, so which
 * getters return null depends on which constructor built the object. The class implements
 * Serializable, so Java object serialization of an instance succeeds only if every Practice_Data
 * in the list can be serialized too.
 */
package com.veldanor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Task_Data implements Serializable {

    String taskid, description, ttitle, totalhours, totalcoursehours, taskcategory, totalpracticehours;
    String timage;
    String teacherBook;
    /**
     * Mark totals are Strings, so summing or comparing them needs parsing by the caller. They stay
     * null unless the fifteen-argument constructor or their setters assign them.
     */
    String totalPracticeMark,totalobtainedmark;
    /**
     * Set only by the seven-argument constructor or by setPcount; the other two constructors leave
     * it null.
     */
    String pcount;
    boolean is_compete;
    int taskNum;
    ArrayList<Practice_Data> practice_dataArrayList;
    /**
     * Nothing here keeps this value within the size of practice_dataArrayList, so a caller that
     * uses it as an index must check it first. It defaults to 0, which still fails on an empty or
     * null list.
     */
    int practise_pos;

    /**
     * Twelve-argument form: teacherBook, totalPracticeMark, totalobtainedmark and pcount stay
     * null. Note that description is the second argument here but the last one in the
     * seven-argument form.
     */
    public Task_Data(String taskid, String description, String ttitle, String totalhours, String totalcoursehours, String taskcategory, String totalpracticehours, ArrayList<Practice_Data> practice_dataArrayList, int practise_pos, String timage, boolean is_compete, int taskNum) {
        this.taskid = taskid;
        this.ttitle = ttitle;
        this.totalhours = totalhours;
        this.totalcoursehours = totalcoursehours;
        this.description = description;
        this.taskcategory = taskcategory;
        this.totalpracticehours = totalpracticehours;
        this.practice_dataArrayList = practice_dataArrayList;
        this.practise_pos = practise_pos;
        this.timage = timage;
        this.is_compete = is_compete;
        this.taskNum = taskNum;
    }

    /**
     * Light form with id, title, image, practice count, flag, number and description only.
     * practice_dataArrayList stays null and practise_pos stays 0, so objects built this way need a
     * null check before their practice list is used.
     */
    public Task_Data(String taskid, String ttitle, String timage, String pcount, boolean is_compete, int taskNum, String description) {
        this.taskid = taskid;
        this.ttitle = ttitle;
        this.timage = timage;
        this.pcount = pcount;
        this.is_compete = is_compete;
        this.taskNum = taskNum;
        this.description = description;
    }

    /**
     * Sets every field except pcount. Its arguments match the twelve-argument form only up to
     * totalpracticehours; after that, timage, teacherBook and the mark totals come before the
     * list, so the two calls cannot be converted into each other just by adding or removing
     * arguments.
     */
    public Task_Data(String taskid, String description, String ttitle, String totalhours, String totalcoursehours, String taskcategory, String totalpracticehours, String timage, String teacherBook,String totalPracticeMark,String totalobtainedmark,ArrayList<Practice_Data> practice_dataArrayList,int practise_pos,boolean is_compete,int taskNum) {
        this.taskid = taskid;
        this.description = description;
        this.ttitle = ttitle;
        this.totalhours = totalhours;
        this.totalcoursehours = totalcoursehours;
        this.taskcategory = taskcategory;
        this.totalpracticehours = totalpracticehours;
        this.timage = timage;
        this.teacherBook = teacherBook;
        this.totalPracticeMark = totalPracticeMark;
        this.totalobtainedmark = totalobtainedmark;
        this.practice_dataArrayList = practice_dataArrayList;
        this.practise_pos = practise_pos;
        this.is_compete = is_compete;
        this.taskNum = taskNum;

    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getTeacherBook() {
        return teacherBook;
    }

    public void setTeacherBook(String teacherBook) {
        this.teacherBook = teacherBook;
    }

    public String getTotalPracticeMark() {
        return totalPracticeMark;
    }

    public void setTotalPracticeMark(String totalPracticeMark) {
        this.totalPracticeMark = totalPracticeMark;
    }

    public String getTotalobtainedmark() {
        return totalobtainedmark;
    }

    public void setTotalobtainedmark(String totalobtainedmark) {
        this.totalobtainedmark = totalobtainedmark;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTtitle() {
        return ttitle;
    }

    public void setTtitle(String ttitle) {
        this.ttitle = ttitle;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public String getTotalcoursehours() {
        return totalcoursehours;
    }

    public void setTotalcoursehours(String totalcoursehours) {
        this.totalcoursehours = totalcoursehours;
    }

    public String getTaskcategory() {
        return taskcategory;
    }

    public void setTaskcategory(String taskcategory) {
        this.taskcategory = taskcategory;
    }

    public String getTotalpracticehours() {
        return totalpracticehours;
    }

    public void setTotalpracticehours(String totalpracticehours) {
        this.totalpracticehours = totalpracticehours;
    }

    public String getTimage() {
        return timage;
    }

    public void setTimage(String timage) {
        this.timage = timage;
    }

    /**
     * Returns the stored list itself, so adding or removing practices through the result changes
     * this task's data.
     */
    public ArrayList<Practice_Data> getPractice_dataArrayList() {
        return practice_dataArrayList;
    }

    public void setPractice_dataArrayList(ArrayList<Practice_Data> practice_dataArrayList) {
        this.practice_dataArrayList = practice_dataArrayList;
    }

    public int getPractise_pos() {
        return practise_pos;
    }

    public void setPractise_pos(int practise_pos) {
        this.practise_pos = practise_pos;
    }

    public boolean isIs_compete() {
        return is_compete;
    }

    public void setIs_compete(boolean is_compete) {
        this.is_compete = is_compete;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }
}
