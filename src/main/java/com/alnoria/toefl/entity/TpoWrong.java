/*
 * Holds one step of a TPO question review: the current group's content, name, ids, sequence number
 * and rate, a list of question results, and the next question's ids, group name, audio url,
 * status, sequence number, rate and type name. is_last_question tells the caller whether there is
 * a next question. The accessors for question_id, sequence number, rate, results and content are
 * synchronized on the instance, and the other accessors are not. next_group_id, next_status and
 * next_sequence_number are also public fields. The class is Serializable.
 */
package com.alnoria.toefl.entity;

import com.alnoria.toefl.api.ApiResponse;

import java.io.Serializable;
import java.util.List;

public class TpoWrong extends ApiResponse implements Serializable {
    private String content; // TPO错误回顾内容
    private String group_name; //问题名
    private int group_id;
    private int is_old;
    private boolean is_last_question; // 是否是最后一题
    private String next_audio_url; // 如果不是最后一题，下一题的音频url
    public int next_group_id; // 如果不是最后一题,下一题的question组id
    private String next_group_name; // 如果不是最后一题,下一题的question组名字
    public int next_status;//下一题的状态
    public int next_sequence_number;//下一题的sequence_number
    private int question_id; // 本题的question_id
    private int next_question_id; // 如果不是最后一题,下一题的question_id
    private int question_sequence_number; // 本题的sequence_number
    /**
     * Rates are kept as strings, exactly as they were set; nothing here parses them.
     */
    private String rate; // 本题得分率
    private String next_rate; // 下一题得分率
    private String next_type_name;
    private List<ListenTypePostEntity.QuestionResults> results;

    /**
     * Locks on this TpoWrong, so it waits while another synchronized accessor runs on the same
     * object.
     */
    public synchronized int getQuestion_id() {
        return question_id;
    }

    public synchronized void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public synchronized int getQuestion_sequence_number() {
        return question_sequence_number;
    }

    public synchronized void setQuestion_sequence_number(int question_sequence_number) {
        this.question_sequence_number = question_sequence_number;
    }

    public synchronized String getRate() {
        return rate;
    }

    public synchronized void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * Returns the list held in results itself, not a copy, so changes made by the caller show
     * here.
     */
    public synchronized List<ListenTypePostEntity.QuestionResults> getList() {
        return results;
    }

    /**
     * Stores the caller's list object; later changes the caller makes to it show through getList.
     */
    public synchronized void setList(List<ListenTypePostEntity.QuestionResults> results) {
        this.results = results;
    }

    public synchronized String getContent() {
        return content;
    }

    public synchronized void setContent(String content) {
        this.content = content;
    }

    /**
     * Not synchronized, unlike the question, rate, results and content accessors above.
     */
    public boolean is_last_question() {
        return is_last_question;
    }

    public void setIs_last_question(boolean is_last_question) {
        this.is_last_question = is_last_question;
    }

    public String getNext_audio_url() {
        return next_audio_url;
    }

    public void setNext_audio_url(String next_audio_url) {
        this.next_audio_url = next_audio_url;
    }

    /**
     * The field is also public, so this getter and direct field access read the same value.
     */
    public int getNext_group_id() {
        return next_group_id;
    }

    public void setNext_group_id(int next_group_id) {
        this.next_group_id = next_group_id;
    }

    public String getNext_group_name() {
        return next_group_name;
    }

    public void setNext_group_name(String next_group_name) {
        this.next_group_name = next_group_name;
    }

    public int getNext_question_id() {
        return next_question_id;
    }

    public void setNext_question_id(int next_question_id) {
        this.next_question_id = next_question_id;
    }

    public String getNext_rate() {
        return next_rate;
    }

    public void setNext_rate(String next_rate) {
        this.next_rate = next_rate;
    }

    public String getNext_type_name() {
        return next_type_name;
    }

    public void setNext_type_name(String next_type_name) {
        this.next_type_name = next_type_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getIs_old() {
        return is_old;
    }

    public void setIs_old(int is_old) {
        this.is_old = is_old;
    }

    public int getNext_status() {
        return next_status;
    }

    public void setNext_status(int next_status) {
        this.next_status = next_status;
    }
}
