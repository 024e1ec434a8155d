/*
 * Holds a Marking_Practice_Detail and, when its startListener callback fires, makes that
 * activity's recordGif and pauseSecond views visible.
 */
package com.veldanor.Activity;

import android.view.View;

import com.veldanor.Interface_list.StartMediaListener;

class Marking_Practice_Detail$5 implements StartMediaListener {
    final Marking_Practice_Detail detail;

    Marking_Practice_Detail$5(Marking_Practice_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void startListener() {
        this.detail.recordGif.setVisibility(View.VISIBLE);
        this.detail.pauseSecond.setVisibility(View.VISIBLE);
    }
}
