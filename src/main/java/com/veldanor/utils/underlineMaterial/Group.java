/*
 * Pairs two Position spans with an index and a text colour span, and identifies the pair by its
 * two spans alone. Lookups build a temporary Position from start and end and return the stored
 * Position whose offsets match.
 */
package com.veldanor.utils.underlineMaterial;

import android.text.style.ForegroundColorSpan;

import java.util.Objects;

public class Group {

    public int index;
    Position position1, position2;
    public ForegroundColorSpan foregroundColorSpan;
    public Position selected = null;
    public String select_word = null;

    public Group(int index, Position position1, Position position2, int fColor) {
        this.index = index;
        this.position1 = position1;
        this.position2 = position2;
        foregroundColorSpan = new ForegroundColorSpan(fColor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Group group = (Group) o;
        // Order matters: spans (a, b) do not equal spans (b, a). Index, colour and the selection
        // fields are ignored, which keeps equals consistent with hashCode.
        return Objects.equals(position1, group.position1) && Objects.equals(position2, group.position2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(position1, position2);
    }

    /**
     * If both stored spans have these offsets, position1 wins because it is checked first. The
     * stored object is returned, not the probe, so the caller gets its word and colour.
     */
    public Position checkIfExist(int start, int end) {
        Position position = new Position(start, end);
        if (position.equals(position1))
            return position1;
        else if (position.equals(position2))
            return position2;
        else
            return null;
    }
}
