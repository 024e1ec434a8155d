/*
 * Callback contract that passes a JSONArray and two integer positions to its implementer.
 */
package com.veldanor.Interface_list;

import org.json.JSONArray;

public interface multi_choice_question_listener {
    void getMultiChoice_data(JSONArray jsonArray, int Qposi, int ans_choice_position);
}
