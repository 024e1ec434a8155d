package com.veldanor.ui.functional_language.view.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One functional-language item as mapped by Gson from the "result" array.
 */
public class FunctionalLanguageData {

    @SerializedName("topic_name")
    @Expose
    private String topicName;

    @SerializedName("title")
    @Expose
    private String title;

    public String getTopicName() {
        return topicName;
    }

    public String getTitle() {
        return title;
    }
}
