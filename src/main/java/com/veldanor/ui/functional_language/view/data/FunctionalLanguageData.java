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

    public String getTopicName() {
        return topicName;
    }
}
