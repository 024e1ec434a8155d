/*
 * Pairs a text in que with two integer positions, secNo and pos, each readable and writable
 * through its own getter and setter.
 */
package com.veldanor.model;

public class ReorderModel {
    String que;
    int secNo;
    int pos;

    /**
     * The item and ansPos arguments land in que and secNo; nothing checks the numbers, so negative
     * or out-of-range positions are stored as given.
     */
    public ReorderModel(String item, int ansPos, int pos) {
        this.que = item;
        this.secNo = ansPos;
        this.pos = pos;
    }

    public String getQue() {
        return que;
    }

    public void setQue(String que) {
        this.que = que;
    }

    public int getSecNo() {
        return secNo;
    }

    public void setSecNo(int secNo) {
        this.secNo = secNo;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
