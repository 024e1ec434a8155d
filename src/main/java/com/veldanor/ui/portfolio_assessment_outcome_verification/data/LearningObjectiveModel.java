package com.veldanor.ui.portfolio_assessment_outcome_verification.data;

/**
 * One row of a learning outcome (sub-outcome) with one evidence task: the task's topic and name
 * labels, its marks text ("7/10 (70%)") and result; " - " in every task field when the outcome has
 * no task yet.
 */
public class LearningObjectiveModel {
    String id, suboutcomeName, taskSubmission, taskMarks, result, topic, topicid, task, taskid;

    public LearningObjectiveModel() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSuboutcomeName() {
        return suboutcomeName;
    }

    public void setSuboutcomeName(String suboutcomeName) {
        this.suboutcomeName = suboutcomeName;
    }

    public void setTaskSubmission(String taskSubmission) {
        this.taskSubmission = taskSubmission;
    }

    public String getTaskMarks() {
        return taskMarks;
    }

    public void setTaskMarks(String taskMarks) {
        this.taskMarks = taskMarks;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
