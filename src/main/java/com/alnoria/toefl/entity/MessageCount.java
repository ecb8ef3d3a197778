/*
 * Holds a single int count, which reads 0 until set.
 */
package com.alnoria.toefl.entity;

public class MessageCount {
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
