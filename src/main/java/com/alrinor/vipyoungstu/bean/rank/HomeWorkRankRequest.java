/*
 * Holds the request for one day's homework ranking, sent by ApiImp.getHomeWorkRank. The
 * no-argument constructor leaves startTime null until setStartTime is called.
 */
package com.alrinor.vipyoungstu.bean.rank;

import com.alrinor.vipyoungstu.base.net.BaseRequest;

/**
 * 某天作业的排行榜
 */
public class HomeWorkRankRequest extends BaseRequest {

    /**
     * yyyy-MM-dd
     */
    private String startTime;

    public HomeWorkRankRequest() {
    }

    public HomeWorkRankRequest(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
