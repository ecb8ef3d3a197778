/*
 * Serializable holder for one plan's details: its id, its name, a status code, a continuation
 * flag, a colour string for display and its units. Only accessors are present, so ints default to
 * 0 and the strings and the list default to null until they are set.
 */
package com.alnoria.toefl.module.home.model;

import java.io.Serializable;
import java.util.List;

public class PlanDetailVipBean implements Serializable {

    private int planId;
    private String planName;
    private int planStatus;
    /**
     * Held as an int, not a boolean, so whatever value arrives is kept as it is. No check limits
     * it to 0 or 1.
     */
    private int iscontinue;
    private String imageWebColor;
    private List<ListUnit> listUnit;

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(int planStatus) {
        this.planStatus = planStatus;
    }

    public int getIscontinue() {
        return iscontinue;
    }

    public void setIscontinue(int iscontinue) {
        this.iscontinue = iscontinue;
    }

    public String getImageWebColor() {
        return imageWebColor;
    }

    public void setImageWebColor(String imageWebColor) {
        this.imageWebColor = imageWebColor;
    }

    public List<ListUnit> getListUnit() {
        return listUnit;
    }

    public void setListUnit(List<ListUnit> listUnit) {
        this.listUnit = listUnit;
    }

}
