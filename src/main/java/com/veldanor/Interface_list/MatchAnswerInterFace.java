/*
 * Callback contract that passes an integer position, a string value and a JSONArray.
 */
package com.veldanor.Interface_list;

import org.json.JSONArray;

public interface MatchAnswerInterFace {
    public void Set_Que_Ans_Position(int Qposi, String value, JSONArray matchquestion);
}
