/*
 * Holds an identifier, a cardinality string and a list of string values through getters and
 * setters that do no validation, so any field may be null.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class ResponseDeclaration {
    private List<String> values;
    private String identifier;
    private String cardinality;

    /**
     * Returns the stored list reference itself, so a caller that edits it changes this object.
     */
    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCardinality() {
        return cardinality;
    }

    public void setCardinality(String cardinality) {
        this.cardinality = cardinality;
    }
}
