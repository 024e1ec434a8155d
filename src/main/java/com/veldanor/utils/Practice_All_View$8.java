/*
 * Forwards each change to onchangeReadingBlanksData of the owning Practice_All_View. It adds the
 * pos and edit values captured at construction and a fixed trailing 0 to the call's own arguments.
 */
package com.veldanor.utils;

import com.veldanor.Interface_list.OnChangeListener;

class Practice_All_View$8 implements OnChangeListener {
    final Practice_All_View this$0;
    final int val$pos;
    final int val$edit;

    Practice_All_View$8(Practice_All_View practice_All_View, int pos, int edit) {
        this.this$0 = practice_All_View;
        this.val$pos = pos;
        this.val$edit = edit;
    }

    public void change(int position, String myReadingBlankData, int index) {
        this.this$0.onchangeReadingBlanksData(position, myReadingBlankData, index, this.val$pos, this.val$edit, 0);
    }
}
