package com.veldanor.model;

/**
 * One blank of a practise: the answer typed or chosen for it and its position (the blank index,
 * or for object answers the chosen option index, "-1" while none is chosen).
 */
public class Ans_Data {
    String ans, pos;

    public Ans_Data(String ans, String pos) {
        this.ans = ans;
        this.pos = pos;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
