package com.veldanor.model;

import java.util.ArrayList;

/**
 * One topic with its tasks. It is passed between screens as Gson JSON, so every field must stay
 * Gson-serialisable.
 */
public class Topic_Data {
    String tid, title, total, hours, aim;
    ArrayList<Task_Data> task_dataArrayList;

    public Topic_Data(String tid, String title, String total, String hours, String aim, ArrayList<Task_Data> task_dataArrayList) {
        this.tid = tid;
        this.title = title;
        this.total = total;
        this.hours = hours;
        this.aim = aim;
        this.task_dataArrayList = task_dataArrayList;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Task_Data> getTask_dataArrayList() {
        return task_dataArrayList;
    }
}
