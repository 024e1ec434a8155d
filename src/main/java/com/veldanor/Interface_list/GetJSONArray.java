/*
 * Callback contract that delivers one org.json JSONArray to its implementer.
 */
package com.veldanor.Interface_list;

import org.json.JSONArray;

public interface GetJSONArray {

    public void getJsonArray(JSONArray jsonArray);
}
