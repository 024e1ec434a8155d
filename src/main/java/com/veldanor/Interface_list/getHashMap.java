/*
 * Callback contract that delivers a HashMap from string keys to Position values.
 */
package com.veldanor.Interface_list;

import com.veldanor.utils.underlineMaterial.Position;

import java.util.HashMap;

public interface getHashMap {
    public void getHASH(HashMap<String, Position> stringobjectHashMap);
}
