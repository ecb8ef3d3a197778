/*
 * Response bean for a voice result commit, adding the wrong-word list to the
 * ResultPageBundleResponse fields.
 */
package com.alrinor.vipyoungstu.bean.voive;

import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;

import java.util.List;

public class VoiceCommitResultRresponse extends ResultPageBundleResponse {

    /**
     * Has no access modifier, so classes in this package can read it without the getter.
     */
    List<VoiceWordResponse> wrongList;

    public List<VoiceWordResponse> getWrongList() {
        return wrongList;
    }

    public void setWrongList(List<VoiceWordResponse> wrongList) {
        this.wrongList = wrongList;
    }
}
