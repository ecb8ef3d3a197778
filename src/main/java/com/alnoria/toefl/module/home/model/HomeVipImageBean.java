/*
 * Holds an int show value, a plan id and an image string as a Serializable bean with plain
 * accessors; unset fields read as 0 and null.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;

public class HomeVipImageBean implements Serializable {

    private int show;
    private int planId;
    private String img;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
