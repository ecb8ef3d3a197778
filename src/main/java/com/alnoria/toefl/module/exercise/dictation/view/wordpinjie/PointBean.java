/*
 * Mutable holder of an x/y int pair with plain getters and setters; both values stay 0 until their
 * setters run.
 */
package com.alnoria.toefl.module.exercise.dictation.view.wordpinjie;

/**
 * 拖动单词块的原始位置（松手后回到这里）。
 */
public class PointBean {
    private int pX;
    private int pY;

    public int getpX() {
        return pX;
    }

    public void setpX(int pX) {
        this.pX = pX;
    }

    public int getpY() {
        return pY;
    }

    public void setpY(int pY) {
        this.pY = pY;
    }
}
