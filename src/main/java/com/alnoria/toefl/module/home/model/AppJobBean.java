/*
 * Wraps a response of an int code, a message and a body that lists exercises as ModuleItem objects
 * along with a topic name and a done percentage; every type here is a Serializable holder with
 * plain accessors.
 */
package com.alnoria.toefl.module.home.model;

import com.alnoria.toefl.viewmodel.ModuleItem;
import java.io.Serializable;
import java.util.List;

public class AppJobBean implements Serializable {

    /**
     * code and message are public as well as having accessors, so other code can change them
     * without going through the setters.
     */
    public int code;
    public String message;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean implements Serializable {

        /**
         * An int with no range check, so nothing here keeps it within 0 to 100.
         */
        private int donePercent;
        private String topicsName;
        private List<ModuleItem> exercises;

        public int getDonePercent() {
            return donePercent;
        }

        public void setDonePercent(int donePercent) {
            this.donePercent = donePercent;
        }

        public String getTopicsName() {
            return topicsName;
        }

        public void setTopicsName(String topicsName) {
            this.topicsName = topicsName;
        }

        public List<ModuleItem> getExercises() {
            return exercises;
        }

        public void setExercises(List<ModuleItem> exercises) {
            this.exercises = exercises;
        }

    }

}
