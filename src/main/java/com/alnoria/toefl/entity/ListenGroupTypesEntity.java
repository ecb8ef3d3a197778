/*
 * A Serializable named group holding a list of Tpo_groupsBean entries, each with its own name and
 * question_type string.
 */
package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

public class ListenGroupTypesEntity implements Serializable {
    /**
     * Declared as List, but Java serialization needs the runtime list to be Serializable too. An
     * ArrayList works, while a view from ArrayList.subList throws NotSerializableException when
     * written.
     */
    private List<Tpo_groupsBean> tpo_groups;
    private String name;

    public List<Tpo_groupsBean> getTpo_groups() {
        return tpo_groups;
    }

    public void setTpo_groups(List<Tpo_groupsBean> tpo_groups) {
        this.tpo_groups = tpo_groups;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class Tpo_groupsBean implements Serializable {
        private String name;
        private String question_type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQuestion_type() {
            return question_type;
        }

        public void setQuestion_type(String question_type) {
            this.question_type = question_type;
        }
    }
}
