// Stand-in for MPAndroidChart's PieEntry (an outside chart renderer): one slice value.
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }
}
