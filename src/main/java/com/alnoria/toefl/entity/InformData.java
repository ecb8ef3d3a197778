/*
 * Holds one notice record: three int type codes, three ids, a read flag, a date string and content
 * text. All are independent fields with plain accessors.
 */
package com.alnoria.toefl.entity;

public class InformData {
    private int scene_type;
    private int content_type;
    /**
     * id, content_id and question_id are three separate ints, and nothing links them. Any that is
     * left unset reads 0.
     */
    private int id;
    private int content_id;
    /**
     * isIs_readed and setIs_readed both map to the property name is_readed, matching the field, so
     * bean tools see a single boolean property. An unset flag reads false.
     */
    private boolean is_readed;
    private String date;
    private String content;
    private int question_id;
    private int mark_type;

    public int getScene_type() {
        return scene_type;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public boolean isIs_readed() {
        return is_readed;
    }

    public void setIs_readed(boolean is_readed) {
        this.is_readed = is_readed;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getMark_type() {
        return mark_type;
    }

    public void setMark_type(int mark_type) {
        this.mark_type = mark_type;
    }
}
