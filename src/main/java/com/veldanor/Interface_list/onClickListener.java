/*
 * Callback contract with a single onClick method that takes no arguments and returns nothing.
 */
package com.veldanor.Interface_list;

public interface onClickListener {
    public void onClick();
}
