/*
 * A label that can sit in a multi-type list next to its ListPlans; getItemType reports whatever
 * setItemType stored.
 */
package com.alnoria.toefl.module.home.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ListLabels implements MultiItemEntity {

    /**
     * ITEM_1 is 1 and ITEM_2 is 0. A label whose type was never set reports ITEM_2, since int
     * fields start at 0. HomePageDataLocalVip sets ITEM_1 on every label it flattens.
     */
    public static final int ITEM_1 = 1;
    public static final int ITEM_2 = 0;
    private int itemType;
    private int labelId;
    private String labelName;
    private int sequenceNumber;
    private List<ListPlans> listPlans;

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    public int getLabelId() {
        return labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setListPlans(List<ListPlans> listPlans) {
        this.listPlans = listPlans;
    }

    public List<ListPlans> getListPlans() {
        return listPlans;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
