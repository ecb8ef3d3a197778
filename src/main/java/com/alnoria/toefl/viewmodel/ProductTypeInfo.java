/*
 * Describes one product type with an id, a name, a drawable resource id for its background and a
 * text; the fields are public and also have accessors, so both paths reach the same values.
 */
package com.alnoria.toefl.viewmodel;

public class ProductTypeInfo {
    public int id;
    public String name;
    public int backgroundResourceId;
    public String text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBackgroundResourceId() {
        return backgroundResourceId;
    }

    public void setBackgroundResourceId(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
