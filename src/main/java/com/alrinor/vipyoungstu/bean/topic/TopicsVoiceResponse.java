/*
 * Holds the audio file addresses the questions need downloaded. Each one can be passed to
 * ApiImp.downloadFile, which takes a full address.
 */
package com.alrinor.vipyoungstu.bean.topic;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import java.util.List;

/**
 * 题目要下载的音频
 */
public class TopicsVoiceResponse extends BaseResponse {

    private List<String> fileUrls;

    public List<String> getFileUrls() {
        return fileUrls;
    }

    public void setFileUrls(List<String> fileUrls) {
        this.fileUrls = fileUrls;
    }
}
