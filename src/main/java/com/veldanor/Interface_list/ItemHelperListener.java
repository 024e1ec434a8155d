/*
 * Callback contract that delivers an ArrayList of ReorderModel items to its implementer.
 */
package com.veldanor.Interface_list;

import com.veldanor.model.ReorderModel;

import java.util.ArrayList;

public interface ItemHelperListener {
    void getItemArray(ArrayList<ReorderModel> reorderModels);
}
