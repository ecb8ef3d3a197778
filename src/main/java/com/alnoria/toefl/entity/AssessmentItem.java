/*
 * Wraps one TpoXmlInfo as itemBody, public and also reachable through accessors.
 */
package com.alnoria.toefl.entity;

public class AssessmentItem {
    public TpoXmlInfo itemBody;

    public TpoXmlInfo getItemBody() {
        return itemBody;
    }

    public void setItemBody(TpoXmlInfo itemBody) {
        this.itemBody = itemBody;
    }
}
