/*
 * Callback contract that passes one Feedback model object to its implementer.
 */
package com.veldanor.Interface_list;

import com.veldanor.model.Feedback;

public interface Get_Feedback_Obj {
    void dialog_item_position(Feedback feedback_obj2);
}
