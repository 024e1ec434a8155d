/*
 * Callback contract that is invoked with a single string action and returns nothing.
 */
package com.veldanor.Interface_list;

public interface OnFinishListener {
    public void onFinish(String action);

}
