/*
 * Callback contract with one method that takes no arguments and returns nothing.
 */
package com.veldanor.Interface_list;

public interface StartMediaListener {
    void startListener();
}
