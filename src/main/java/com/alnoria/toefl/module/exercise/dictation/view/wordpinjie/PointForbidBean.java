/*
 * Mutable bean of four int edges, each exposed by a plain getter and setter that store and return
 * the value unchanged.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

/**
 * 已被占用的矩形区域，随机摆放单词块时避开。
 */
public class PointForbidBean {
    /**
     * All four edges default to 0 until set, giving a zero-size area at the origin.
     */
    private int pLeft;
    private int pTop;
    private int pRight;
    private int pBottom;

    public int getpLeft() {
        return pLeft;
    }

    public void setpLeft(int pLeft) {
        this.pLeft = pLeft;
    }

    public int getpTop() {
        return pTop;
    }

    public void setpTop(int pTop) {
        this.pTop = pTop;
    }

    public int getpRight() {
        return pRight;
    }

    public void setpRight(int pRight) {
        this.pRight = pRight;
    }

    public int getpBottom() {
        return pBottom;
    }

    public void setpBottom(int pBottom) {
        this.pBottom = pBottom;
    }
}
