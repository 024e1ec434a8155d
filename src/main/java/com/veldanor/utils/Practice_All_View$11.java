/*
 * When startListener is called, as PlaySong does once its player is prepared, makes recordGif and
 * pauseSecond of the owning Practice_All_View visible.
 */
package com.veldanor.utils;

import android.view.View;

import com.veldanor.Interface_list.StartMediaListener;

class Practice_All_View$11 implements StartMediaListener {
    final Practice_All_View this$0;

    Practice_All_View$11(Practice_All_View practice_All_View) {
        this.this$0 = practice_All_View;
    }

    public void startListener() {
        this.this$0.recordGif.setVisibility(View.VISIBLE);
        this.this$0.pauseSecond.setVisibility(View.VISIBLE);
    }
}
