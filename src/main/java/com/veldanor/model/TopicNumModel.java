package com.veldanor.model;

/**
 * The number of a topic in the topic strip (1-based) and whether it is the selected one.
 */
public class TopicNumModel {
    int name;
    boolean selected;

    public TopicNumModel(int name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public int getName() {
        return name;
    }
}
