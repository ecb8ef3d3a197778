// Stand-in for the BokeCC SDK's download callback.
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {

    void handleProcess(long start, long end, String videoId);

    void handleException(DreamwinException e, int status);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);
}
