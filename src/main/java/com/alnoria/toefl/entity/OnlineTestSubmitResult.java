/*
 * Extends OnlineTestQuestionDetail, so it carries those fields plus the outcome of a submission.
 * That outcome is an overall pass flag, a completion status, per-module results, a content string
 * and a list of sample passages. The overall pass is held apart from the pass fields of each
 * OnlineTestModuleResult in moduleResult, and nothing here derives one from the others.
 */
package com.alnoria.toefl.entity;

import java.util.List;

public class OnlineTestSubmitResult extends OnlineTestQuestionDetail {
    private boolean pass;
    public int completeStatus;
    public List<OnlineTestModuleResult> moduleResult;
    public String content;
    public List<MemoryPassageInfo> sampleList;

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public List<OnlineTestModuleResult> getModuleResult() {
        return moduleResult;
    }

    public void setModuleResult(List<OnlineTestModuleResult> moduleResult) {
        this.moduleResult = moduleResult;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MemoryPassageInfo> getSampleList() {
        return sampleList;
    }

    public void setSampleList(List<MemoryPassageInfo> sampleList) {
        this.sampleList = sampleList;
    }
}
