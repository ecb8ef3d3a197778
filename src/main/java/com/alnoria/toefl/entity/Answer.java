/*
 * Serializable holder of one number and a list of string values. The number is kept in
 * sectionNumber but is read and written through getQuestionNum and setQuestionNum.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class Answer implements Serializable {

    // 发的是题数
    private int sectionNumber;

    private List<String> valuse;


    /**
     * Returns sectionNumber, so mappers that read fields see the key sectionNumber, not
     * questionNum.
     */
    public int getQuestionNum() {
        return sectionNumber;
    }

    public void setQuestionNum(int sectionNumber) {
        this.sectionNumber = sectionNumber;
    }

    public List<String> getValuse() {
        return valuse;
    }

    public void setValuse(List<String> valuse) {
        this.valuse = valuse;
    }


}
