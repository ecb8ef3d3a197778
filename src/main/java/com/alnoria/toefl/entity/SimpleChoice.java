/*
 * Holds one choice as three strings (content, identifier and fixed), each null until set and
 * stored without checks.
 */
package com.alnoria.toefl.entity;

public class SimpleChoice {
    private String content;
    private String identifier;
    /**
     * fixed is text, not a boolean; nothing here parses it or gives its value a meaning.
     */
    private String fixed;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getFixed() {
        return fixed;
    }

    public void setFixed(String fixed) {
        this.fixed = fixed;
    }
}
