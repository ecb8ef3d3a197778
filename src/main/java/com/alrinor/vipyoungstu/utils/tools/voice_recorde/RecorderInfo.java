/*
 * Holds the two sources for one clip: a local file path, and a remote address that the player uses
 * when the local file is empty or missing.
 */
package com.alrinor.vipyoungstu.utils.tools.voice_recorde;

import java.io.Serializable;

/**
 * 要播放的一段语音：本地文件（localUrl，有就先用）和网络地址（orginUrl）
 */
public class RecorderInfo implements Serializable {

    private String localUrl;
    private String orginUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getOrginUrl() {
        return orginUrl;
    }

    public void setOrginUrl(String orginUrl) {
        this.orginUrl = orginUrl;
    }
}
