/*
 * Bundles extra data for a practice item. The constructor sets two string lists, a string, a list
 * of JSON arrays and an audio file name. A list of ReorderModel items, a word length and a linked
 * Practice_Data are filled only through their setters.
 */
package com.veldanor.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class Practice_SubData {
    ArrayList<String> fList;
    ArrayList<String> sList;
    /**
     * modelList and dependent_practice_data stay null until their setters run, because the
     * constructor never assigns them.
     */
    ArrayList<ReorderModel> modelList;
    Practice_Data dependent_practice_data;

    /**
     * Only setWordLength writes this value, so it defaults to 0, and a reader cannot tell a real
     * length of 0 from one that was never set.
     */
    int wordLength;
    String tempString;

    ArrayList<JSONArray> tempJSONArrayList;

    String audio_file;

    public Practice_SubData(ArrayList<String> fList, ArrayList<String> sList, String tempString, ArrayList<JSONArray> tempJSONArrayList, String audio_file) {
        this.fList = fList;
        this.sList = sList;
        this.tempString = tempString;
        this.tempJSONArrayList = tempJSONArrayList;
        this.audio_file = audio_file;
    }

    public ArrayList<ReorderModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<ReorderModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's data.
     */
    public ArrayList<JSONArray> getTempJSONArrayList() {
        return tempJSONArrayList;
    }

    public void setTempJSONArrayList(ArrayList<JSONArray> tempJSONArrayList) {
        this.tempJSONArrayList = tempJSONArrayList;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    public ArrayList<String> getfList() {
        return fList;
    }

    public void setfList(ArrayList<String> fList) {
        this.fList = fList;
    }

    public String getTempString() {
        return tempString;
    }

    public void setTempString(String tempString) {
        this.tempString = tempString;
    }

    public ArrayList<String> getsList() {
        return sList;
    }

    public void setsList(ArrayList<String> sList) {
        this.sList = sList;
    }

    public int getWordLength() {
        return wordLength;
    }

    public void setWordLength(int wordLength) {
        this.wordLength = wordLength;
    }

    public Practice_Data getDependent_practice_data() {
        return dependent_practice_data;
    }

    public void setDependent_practice_data(Practice_Data dependent_practice_data) {
        this.dependent_practice_data = dependent_practice_data;
    }
}
