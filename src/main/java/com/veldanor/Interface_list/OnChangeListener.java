/*
 * Callback contract that passes an integer position, a string action and an integer index.
 */
package com.veldanor.Interface_list;

public interface OnChangeListener {
    public void change(int position, String action, int index);
}
