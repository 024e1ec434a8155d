/*
 * Callback contract that hands an integer position to its implementer; the adapters below call it
 * when a row is tapped.
 */
package com.veldanor.Interface_list;

public interface Click_listener {
    void click_position(int position);


}
