/*
 * Holds one prompt string, null until set through setPrompt.
 */
package com.alnoria.toefl.entity;

public class P {
    private String prompt;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }
}
