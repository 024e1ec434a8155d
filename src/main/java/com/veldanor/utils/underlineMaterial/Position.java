/*
 * Describes a text span by its start and end offsets, together with an ordering index, the covered
 * word and a colour span. Equality and hashing use only the offsets, so a bare two-argument
 * Position can be used to look up a fully built one.
 */
package com.veldanor.utils.underlineMaterial;

import android.text.style.ForegroundColorSpan;

import java.util.Comparator;

public class Position {
    /**
     * Sorts ascending by i: with i values 2 and 5 the comparator returns -3, so the first sorts
     * earlier.
     */
    public static Comparator<Position> indexOrderShorting = (position, position1) -> {
        int r = position.i - position1.i;
        return r;
    };
    public int fColor;
    public int start, end;
    public String word;
    public int i;
    public ForegroundColorSpan foregroundColorSpan;

    public Position(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public Position(int index, int start, int end, String s, int fColor) {
        this.i = index;
        this.start = start;
        this.end = end;
        // For s "hello world" with start 6 and end 11, the word is "world". A blank s gives ""
        // without checking the offsets; otherwise substring needs 0 <= start <= end <= s.length().
        word = s.trim().isEmpty() ? "" : s.substring(start, end);
        foregroundColorSpan = new ForegroundColorSpan(fColor);
        this.fColor = foregroundColorSpan.getForegroundColor();
    }


    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Position position = (Position) o;
        return start == position.start && end == position.end;
    }

    @Override
    public int hashCode() {
        // A span (2, 5) hashes to 31*2+5 = 67, and equal spans always hash alike.
        return 31 * start + end;
    }

    /**
     * Reads no state of this Position. It compares against the group's package-private spans,
     * trying position1 first.
     */
    public Position checkIfExist(int start, int end, Group group) {
        Position position = new Position(start, end);
        if (group.position1.equals(position))
            return group.position1;
        else if (group.position2.equals(position))
            return group.position2;
        else
            return null;
    }

}
