/*
 * Realm object for one choice option, pairing an option label with that option's text through
 * plain getters and setters.
 */
package com.alrinor.vipyoungstu.bean.topic;

import io.realm.RealmObject;

/**
 * 字段：
 * - option(选项)
 * A
 * B
 * C
 * D
 * - value（选项内容）
 */
public class SubOptionJson extends RealmObject {
    private String option;
    private String value;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
