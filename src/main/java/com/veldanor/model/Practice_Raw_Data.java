/*
 * Holds one practice question as raw data: up to three question texts plus a table text, three
 * JSON arrays of question parts, the options and answers arrays, and a linked Practice_SubData.
 * Three constructors fill growing sets of these fields. The shortest leaves every answer field
 * empty, and the longest also sets the submitted flag. Constructors and setters store the caller's
 * String and JSONArray references as they are, with no copying or checking.
 */
package com.veldanor.model;

import org.json.JSONArray;

public class Practice_Raw_Data {

    String question;
    String question_table;
    String question_2;
    String question_3;

    JSONArray questionArray;
    JSONArray questionArray_2;
    JSONArray questionArray_3;

    JSONArray optionsArray;
    JSONArray answerArray;
    /**
     * No constructor sets this flag, so it stays false until setUansIsArray is called, and code
     * that reads isUansIsArray right after construction always sees false.
     */
    boolean uansIsArray = false;

    String user_answer;
    String correct_answer;

    /**
     * The array forms of the user and correct answers sit beside the String forms in user_answer
     * and correct_answer, and nothing in this class keeps the two forms in agreement, so a setter
     * on one leaves the other as it was.
     */
    JSONArray useranswerArray;
    JSONArray correctAanswerArray;

    Practice_SubData practiceSubData;

    /**
     * Only the fifteen-argument constructor writes this field, and the class has no getter or
     * setter for it, so it can be read only inside this class; objects from the other two
     * constructors keep it false.
     */
    private boolean is_submitted = false;

    /**
     * Shortest form: user_answer, correct_answer, useranswerArray and correctAanswerArray stay
     * null, so their getters return null until the matching setters run.
     */
    public Practice_Raw_Data(String question, String question_table, String question_2, String question_3, JSONArray questionArray, JSONArray questionArray_2, JSONArray questionArray_3, JSONArray optionsArray, JSONArray answerArray, Practice_SubData practiceSubData) {
        this.question = question;
        this.question_table = question_table;
        this.question_2 = question_2;
        this.question_3 = question_3;
        this.questionArray = questionArray;
        this.questionArray_2 = questionArray_2;
        this.questionArray_3 = questionArray_3;

        this.optionsArray = optionsArray;
        this.answerArray = answerArray;
        this.practiceSubData = practiceSubData;
    }


    /**
     * Adds the four answer fields on top of the first form: two Strings, then the user answer
     * array before the correct answer array. Because neighbouring arguments share a type, swapping
     * them still compiles and silently stores the answers in the wrong fields.
     */
    public Practice_Raw_Data(String question, String question_table, String question_2, String question_3, JSONArray questionArray, JSONArray questionArray_2, JSONArray questionArray_3, JSONArray optionsArray, JSONArray answerArray, String user_answer, String correct_answer, JSONArray useranswerArray, JSONArray correctAanswerArray, Practice_SubData practiceSubData) {
        this.question = question;
        this.question_table = question_table;
        this.question_2 = question_2;
        this.question_3 = question_3;
        this.questionArray = questionArray;
        this.questionArray_2 = questionArray_2;
        this.questionArray_3 = questionArray_3;

        this.optionsArray = optionsArray;
        this.answerArray = answerArray;
        this.user_answer = user_answer;
        this.correct_answer = correct_answer;
        this.correctAanswerArray = correctAanswerArray;
        this.useranswerArray = useranswerArray;
        this.practiceSubData = practiceSubData;
    }
    /**
     * Same as the fourteen-argument form, with the trailing flag copied into is_submitted; this is
     * the only way that field can become true.
     */
    public Practice_Raw_Data(String question, String question_table, String question_2, String question_3, JSONArray questionArray, JSONArray questionArray_2, JSONArray questionArray_3, JSONArray optionsArray, JSONArray answerArray, String user_answer, String correct_answer, JSONArray useranswerArray, JSONArray correctAanswerArray, Practice_SubData practiceSubData,boolean is_submitted) {
        this.question = question;
        this.question_table = question_table;
        this.question_2 = question_2;
        this.question_3 = question_3;
        this.questionArray = questionArray;
        this.questionArray_2 = questionArray_2;
        this.questionArray_3 = questionArray_3;

        this.optionsArray = optionsArray;
        this.answerArray = answerArray;
        this.user_answer = user_answer;
        this.correct_answer = correct_answer;
        this.correctAanswerArray = correctAanswerArray;
        this.useranswerArray = useranswerArray;
        this.practiceSubData = practiceSubData;
        this.is_submitted = is_submitted;
    }

    public boolean isUansIsArray() {
        return uansIsArray;
    }

    public void setUansIsArray(boolean uansIsArray) {
        this.uansIsArray = uansIsArray;
    }

    public String getQuestion_3() {
        return question_3;
    }

    public void setQuestion_3(String question_3) {
        this.question_3 = question_3;
    }

    public JSONArray getQuestionArray_3() {
        return questionArray_3;
    }

    public void setQuestionArray_3(JSONArray questionArray_3) {
        this.questionArray_3 = questionArray_3;
    }

    public String getUser_answer() {
        return user_answer;
    }

    public void setUser_answer(String user_answer) {
        this.user_answer = user_answer;
    }

    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public JSONArray getUseranswerArray() {
        return useranswerArray;
    }

    public void setUseranswerArray(JSONArray useranswerArray) {
        this.useranswerArray = useranswerArray;
    }

    public JSONArray getCorrectAanswerArray() {
        return correctAanswerArray;
    }

    public void setCorrectAanswerArray(JSONArray correctAanswerArray) {
        this.correctAanswerArray = correctAanswerArray;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_table() {
        return question_table;
    }

    public void setQuestion_table(String question_table) {
        this.question_table = question_table;
    }

    public String getQuestion_2() {
        return question_2;
    }

    public void setQuestion_2(String question_2) {
        this.question_2 = question_2;
    }

    /**
     * Returns the stored array itself, not a copy, so a call such as put on the result changes
     * this object's data as well; the other JSONArray getters here behave the same way.
     */
    public JSONArray getQuestionArray() {
        return questionArray;
    }

    public void setQuestionArray(JSONArray questionArray) {
        this.questionArray = questionArray;
    }

    public JSONArray getQuestionArray_2() {
        return questionArray_2;
    }

    public void setQuestionArray_2(JSONArray questionArray_2) {
        this.questionArray_2 = questionArray_2;
    }

    public JSONArray getOptionsArray() {
        return optionsArray;
    }

    public void setOptionsArray(JSONArray optionsArray) {
        this.optionsArray = optionsArray;
    }

    public JSONArray getAnswerArray() {
        return answerArray;
    }

    public void setAnswerArray(JSONArray answerArray) {
        this.answerArray = answerArray;
    }

    public Practice_SubData getPracticeSubData() {
        return practiceSubData;
    }

    public void setPracticeSubData(Practice_SubData practiceSubData) {
        this.practiceSubData = practiceSubData;
    }
}
