/*
 * Holds one practice item: its id, question type and title, mark and hours, answer and marking
 * details, flags for completion, submission, coursebook hiding, role-play and dependency, plus a
 * list of raw data items and a list of group strings. Four constructors share a common core and
 * differ in which marking fields they add. Java picks among them by argument count and types, and
 * every field a constructor does not take stays null or false. The class is Serializable, and
 * serializing it also writes both lists.
 */
package com.veldanor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Practice_Data implements Serializable {

    /**
     * All are Strings. answer_key and class_mark are assigned only by the third constructor,
     * answerId only by the second constructor or its setter, and markObtained by the second
     * constructor, the fourth constructor or its setter.
     */
    String practiseid, questiontype, questiontitle, mark, practisehours ,answerId,markingmethod,markObtained,group_material,
    dependent_practise_id,dependency_type,answer_key,class_mark;
    /**
     * Every constructor takes is_dependent, dependent_practise_id and dependency_type as a group,
     * but the flag and the id are stored independently, with no check linking them.
     */
    boolean is_complete,is_submit,hide_coursebook,is_roleplay,is_dependent;
    /**
     * Serialization writes these lists with the object. ArrayList itself is serializable, but each
     * element must be too, or writing fails with NotSerializableException.
     */
    ArrayList<Practice_Raw_Data> practice_raw_dataList;
    ArrayList<String> groupArray;

    /**
     * Fifteen-argument form: the shared core ending with group_material, which leaves answerId,
     * markObtained, markingmethod, answer_key and class_mark null. Both lists are stored as the
     * caller's own references.
     */
    public Practice_Data(String practiseid, String questiontype, String questiontitle, String mark, String practisehours, boolean is_complete, boolean is_submit,boolean hide_coursebook,boolean is_roleplay,ArrayList<Practice_Raw_Data> practice_raw_dataList,ArrayList<String> groupArray,boolean is_dependent,String dependent_practise_id,String dependency_type,String group_material) {
        this.practiseid = practiseid;
        this.questiontype = questiontype;
        this.questiontitle = questiontitle;
        this.mark = mark;
        this.practisehours = practisehours;
        this.is_complete = is_complete;
        this.is_submit = is_submit;
        this.hide_coursebook = hide_coursebook;
        this.is_roleplay = is_roleplay;
        this.practice_raw_dataList = practice_raw_dataList;
        this.groupArray = groupArray;
        this.is_dependent = is_dependent;
        this.dependent_practise_id = dependent_practise_id;
        this.dependency_type = dependency_type;
        this.group_material = group_material;
    }

    /**
     * Eighteen-argument form with answerId and markObtained in positions six and seven. It has the
     * same argument count as the third constructor, and Java tells the two apart by the sixth
     * argument: a String such as an answer id picks this one, while a boolean picks the third.
     */
    public Practice_Data(String practiseid, String questiontype, String questiontitle, String mark, String practisehours, String answerId, String markObtained, boolean is_complete, boolean is_submit, boolean hide_coursebook, boolean is_roleplay, ArrayList<Practice_Raw_Data> practice_raw_dataList, ArrayList<String> groupArray, boolean is_dependent, String dependent_practise_id, String dependency_type, String markingmethod, String group_material) {
        this.practiseid = practiseid;
        this.questiontype = questiontype;
        this.questiontitle = questiontitle;
        this.mark = mark;
        this.practisehours = practisehours;
        this.is_complete = is_complete;
        this.is_submit = is_submit;
        this.answerId = answerId;
        this.markObtained = markObtained;
        this.hide_coursebook = hide_coursebook;
        this.is_roleplay = is_roleplay;
        this.practice_raw_dataList = practice_raw_dataList;
        this.groupArray = groupArray;
        this.is_dependent = is_dependent;
        this.dependent_practise_id = dependent_practise_id;
        this.dependency_type = dependency_type;
        this.markingmethod = markingmethod;
        this.group_material = group_material;
    }

    /**
     * The other eighteen-argument form, which adds markingmethod, answer_key and class_mark. Here
     * group_material comes before markingmethod, but in the fourth constructor it comes after.
     * Since both are Strings, a call written in the wrong order still compiles and swaps the two
     * values.
     */
    public Practice_Data(String practiseid, String questiontype, String questiontitle, String mark, String practisehours, boolean is_complete, boolean is_submit, boolean hide_coursebook, boolean is_roleplay, ArrayList<Practice_Raw_Data> practice_raw_dataList, ArrayList<String> groupArray, boolean is_dependent, String dependent_practise_id, String dependency_type, String group_material, String markingmethod, String answer_key,String class_mark) {
        this.practiseid = practiseid;
        this.questiontype = questiontype;
        this.questiontitle = questiontitle;
        this.mark = mark;
        this.practisehours = practisehours;
        this.is_complete = is_complete;
        this.is_submit = is_submit;
        this.hide_coursebook = hide_coursebook;
        this.is_roleplay = is_roleplay;
        this.practice_raw_dataList = practice_raw_dataList;
        this.groupArray = groupArray;
        this.is_dependent = is_dependent;
        this.dependent_practise_id = dependent_practise_id;
        this.dependency_type = dependency_type;
        this.group_material = group_material;
        this.markingmethod = markingmethod;
        this.answer_key = answer_key;
        this.class_mark = class_mark;
    }

    /**
     * Seventeen-argument form that ends with markObtained, markingmethod, group_material;
     * answerId, answer_key and class_mark stay null.
     */
    public Practice_Data(String practiseid, String questiontype, String questiontitle, String mark, String practisehours, boolean is_complete, boolean is_submit, boolean hide_coursebook, boolean is_roleplay, ArrayList<Practice_Raw_Data> practice_raw_dataList, ArrayList<String> groupArray, boolean is_dependent, String dependent_practise_id, String dependency_type, String markObtained, String markingmethod, String group_material) {
        this.practiseid = practiseid;
        this.questiontype = questiontype;
        this.questiontitle = questiontitle;
        this.mark = mark;
        this.practisehours = practisehours;
        this.is_complete = is_complete;
        this.is_submit = is_submit;
        this.hide_coursebook = hide_coursebook;
        this.is_roleplay = is_roleplay;
        this.practice_raw_dataList = practice_raw_dataList;
        this.groupArray = groupArray;
        this.is_dependent = is_dependent;
        this.dependent_practise_id = dependent_practise_id;
        this.dependency_type = dependency_type;
        this.markObtained = markObtained;
        this.markingmethod = markingmethod;
        this.group_material = group_material;
    }

    public String getMarkObtained() {
        return markObtained;
    }

    public void setMarkObtained(String markObtained) {
        this.markObtained = markObtained;
    }

    public String getPractiseid() {
        return practiseid;
    }

    public void setPractiseid(String practiseid) {
        this.practiseid = practiseid;
    }

    public String getQuestiontype() {
        return questiontype;
    }

    public void setQuestiontype(String questiontype) {
        this.questiontype = questiontype;
    }

    public String getQuestiontitle() {
        return questiontitle;
    }

    public void setQuestiontitle(String questiontitle) {
        this.questiontitle = questiontitle;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPractisehours() {
        return practisehours;
    }

    public void setPractisehours(String practisehours) {
        this.practisehours = practisehours;
    }

    /**
     * is_complete and is_submit are separate flags, each set only from its own argument or setter,
     * so any rule between them is up to callers.
     */
    public boolean isIs_complete() {
        return is_complete;
    }

    public void setIs_complete(boolean is_complete) {
        this.is_complete = is_complete;
    }

    public boolean isIs_submit() {
        return is_submit;
    }

    public void setIs_submit(boolean is_submit) {
        this.is_submit = is_submit;
    }

    public boolean isHide_coursebook() {
        return hide_coursebook;
    }

    public void setHide_coursebook(boolean hide_coursebook) {
        this.hide_coursebook = hide_coursebook;
    }

    public String getGroup_material() {
        return group_material;
    }

    public void setGroup_material(String group_material) {
        this.group_material = group_material;
    }

    public String getDependent_practise_id() {
        return dependent_practise_id;
    }

    public void setDependent_practise_id(String dependent_practise_id) {
        this.dependent_practise_id = dependent_practise_id;
    }

    public String getDependency_type() {
        return dependency_type;
    }

    public void setDependency_type(String dependency_type) {
        this.dependency_type = dependency_type;
    }

    public boolean isIs_dependent() {
        return is_dependent;
    }

    public void setIs_dependent(boolean is_dependent) {
        this.is_dependent = is_dependent;
    }

    public boolean isIs_roleplay() {
        return is_roleplay;
    }

    public void setIs_roleplay(boolean is_roleplay) {
        this.is_roleplay = is_roleplay;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object. It is null if null was passed in.
     */
    public ArrayList<Practice_Raw_Data> getPractice_raw_dataList() {
        return practice_raw_dataList;
    }

    public void setPractice_raw_dataList(ArrayList<Practice_Raw_Data> practice_raw_dataList) {
        this.practice_raw_dataList = practice_raw_dataList;
    }

    /**
     * Shares its list the same way as the raw data list: the returned list is the one held here.
     */
    public ArrayList<String> getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(ArrayList<String> groupArray) {
        this.groupArray = groupArray;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    /**
     * Null unless the object was built by the second, third or fourth constructor or this value
     * was set here.
     */
    public String getMarkingmethod() {
        return markingmethod;
    }

    public void setMarkingmethod(String markingmethod) {
        this.markingmethod = markingmethod;
    }
}
