/*
 * Bundles an Android View with three int values, viewType, gORs and subViewVisibleGone, which are
 * set together in the constructor and read or replaced through getters and setters, with no logic
 * between them.
 */
package com.veldanor.model;

import android.view.View;

public class ViewType {
    /**
     * A View holds its Context, so keeping this object alive also keeps that View and its Context
     * reachable.
     */
    View view;
    int viewType;
    int gORs;
    int subViewVisibleGone;

    public ViewType(View mView, int viewType, int gORs, int subViewVisibleGone) {
        this.view = mView;
        this.viewType = viewType;
        this.gORs = gORs;
        this.subViewVisibleGone = subViewVisibleGone;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getgORs() {
        return gORs;
    }

    public void setgORs(int gORs) {
        this.gORs = gORs;
    }

    public int getSubViewVisibleGone() {
      return subViewVisibleGone;
    }

    public void setSubViewVisibleGone(int subViewVisibleGone) {
        this.subViewVisibleGone = subViewVisibleGone;
    }
}
