/*
 * Wraps one public boolean flag. The only constructor requires that flag, so the class has no
 * no-arg constructor.
 */
package com.alnoria.toefl.entity;

public class ConsultEntity {
    public boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ConsultEntity(boolean flag) {
        this.flag = flag;
    }
}
