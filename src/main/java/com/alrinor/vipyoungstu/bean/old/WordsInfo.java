package com.alrinor.vipyoungstu.bean.old;

import java.io.Serializable;
import java.util.List;

/**
 * One word of an older vocabulary exercise, as the wrong-word lists of its commit request and response hold it,
 * and as ParseXmlUtilss reads it from a question's xml.
 */
public class WordsInfo implements Serializable {
    private int id;//生词本 制表id
    private int sequenceNumber;//生词本 序列号
    private String title;
    private String value;//答案
    private String explanation;//详解
    private String partOfSpeech;//词性
    private String symbols;//音标
    private String url;
    private String originUrl;
    private String prompt;
    private String image;//封面
    private List<String> list;//选项

    public void setId(int id) {
        this.id = id;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setPartOfSpeech(String partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
