/*
 * Callback contract that receives a student id, a class id and an integer tag.
 */
package com.veldanor.Interface_list;

public interface AttendanceListner {

    public void senddata(String studentId, String classId,int tag);

}
