// Stand-in for MPAndroidChart's PieDataSet (an outside chart renderer): the slices and their look.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private float sliceSpace;
    private float selectionShift;
    private int[] colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /**
     * Kept as given; MPAndroidChart clamps it to 0-20 dp and converts to pixels.
     */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors.stream().mapToInt(Integer::intValue).toArray();
    }
}
