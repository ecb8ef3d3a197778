/*
 * Root view contract: every view must handle API error responses.
 */
package com.alrinor.vipyoungstu.base.mvp;

import com.alrinor.vipyoungstu.net.ErrorResponse;

public interface BaseNetView {
    /**
     * API 访问异常
     */
    void catchApiSubscriberError(ErrorResponse errorResponse);
}
