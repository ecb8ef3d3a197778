/*
 * Carries one statistics code as the request for the one-to-one sync result page; the code is
 * given at construction and can be replaced later through the setter.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

//获取一对一同步结果页
public class GetOneToOneResultPageRequest extends BaseRequest {
    private String statisticsCode;

    public GetOneToOneResultPageRequest(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }

    public String getStatisticsCode() {
        return statisticsCode;
    }

    public void setStatisticsCode(String statisticsCode) {
        this.statisticsCode = statisticsCode;
    }
}
