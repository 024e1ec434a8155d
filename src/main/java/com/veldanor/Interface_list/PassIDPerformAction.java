/*
 * Callback that receives two boolean flags and the MarkingModel they apply to; the student list
 * adapter sends (true, false) for approve and (false, true) for meeting.
 */
package com.veldanor.Interface_list;

import com.veldanor.model.MarkingModel;

public interface PassIDPerformAction {
    void passDataAndFlag(boolean approveMeeting, boolean addMeeting, MarkingModel id);
}
