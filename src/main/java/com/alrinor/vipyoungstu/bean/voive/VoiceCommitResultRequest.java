/*
 * Request bean for committing a voice question result. On top of the ResultPageBundleRequest
 * fields it adds a result string, the list of wrong words and a module type.
 */
package com.alrinor.vipyoungstu.bean.voive;

import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;

import java.util.List;

public class VoiceCommitResultRequest extends ResultPageBundleRequest {

    private String questionResult;
    private List<VoiceWordResponse> wrongList;
    /**
     * A boxed Integer rather than an int, so it stays null until setModuleType is called.
     */
    private Integer moduleType;

    public List<VoiceWordResponse> getWrongList() {
        return wrongList;
    }

    public void setWrongList(List<VoiceWordResponse> wrongList) {
        this.wrongList = wrongList;
    }

    public String getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(String questionResult) {
        this.questionResult = questionResult;
    }

    public Integer getModuleType() {
        return moduleType;
    }

    public void setModuleType(Integer moduleType) {
        this.moduleType = moduleType;
    }
}
