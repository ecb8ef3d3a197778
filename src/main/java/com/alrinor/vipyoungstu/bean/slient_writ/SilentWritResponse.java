/*
 * Holds one dictation item: the Chinese prompt shown to the learner and the English answer to
 * write.
 */
package com.alrinor.vipyoungstu.bean.slient_writ;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

/**
 * 默写题：给出中文，写出英文
 */
public class SilentWritResponse extends BaseResponse {

    private String english;
    private String chinese;

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }
}
