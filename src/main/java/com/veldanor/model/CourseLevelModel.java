package com.veldanor.model;

/**
 * A level a student is enrolled in. levelDisplay is the text shown on the level badge (the local
 * level's current_level, e.g. "Level 1"), "" where the screen has none.
 */
public class CourseLevelModel {
    String levelid, leveltitle, totalhours, progress_Count, levelDisplay;

    public CourseLevelModel(String levelid, String leveltitle, String totalhours, String progress_Count, String levelDisplay) {
        this.levelid = levelid;
        this.leveltitle = leveltitle;
        this.totalhours = totalhours;
        this.progress_Count = progress_Count;
        this.levelDisplay = levelDisplay;
    }

    public String getLevelid() {
        return levelid;
    }

    public String getLeveltitle() {
        return leveltitle;
    }

    public String getLevelDisplay() {
        return levelDisplay;
    }
}
