/*
 * Summarises a finished repeat session: the rate, the time spent, the number of groups and, for
 * each group, the sequence numbers marked wrong as TpoRepeatErrorNoEntity items.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class TpoRepeatReportEntity {
    private String rate;
    /**
     * A plain int that defaults to 0 when it is never set.
     */
    private int spend_time;
    private int group_amount;
    /**
     * Returned by reference and null until set, so check for null before iterating.
     */
    private List<TpoRepeatErrorNoEntity> result_messages;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public int getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(int spend_time) {
        this.spend_time = spend_time;
    }

    public int getGroup_amount() {
        return group_amount;
    }

    public void setGroup_amount(int group_amount) {
        this.group_amount = group_amount;
    }

    public List<TpoRepeatErrorNoEntity> getResult_messages() {
        return result_messages;
    }

    public void setResult_messages(List<TpoRepeatErrorNoEntity> result_messages) {
        this.result_messages = result_messages;
    }
}
