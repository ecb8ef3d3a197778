/*
 * Holds a homework ranking: the current user's own entry and the class list, returned in a list by
 * ApiImp.getHomeWorkRank. Every RankInfo value is a string, including rank and score, so any
 * sorting or arithmetic needs parsing first.
 */
package com.alrinor.vipyoungstu.bean.rank;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import java.util.List;

/**
 * 作业排行榜：当前用户和全班排名
 */
public class HomeWorkRankResponse extends BaseResponse {

    private RankInfo nowUser;
    private List<RankInfo> rankList;

    public RankInfo getNowUser() {
        return nowUser;
    }

    public void setNowUser(RankInfo nowUser) {
        this.nowUser = nowUser;
    }

    public List<RankInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<RankInfo> rankList) {
        this.rankList = rankList;
    }

    /**
     * Nested and static so Gson can build it. self is a string flag, so compare it with "2" as
     * text, not as a number.
     */
    public static class RankInfo extends BaseResponse {

        /**
         * 名次
         */
        private String rank;
        private String realName;
        private String avatar;
        /**
         * Score is text, so as strings "9" sorts after "10". Parse it before comparing values.
         */
        private String score;
        /**
         * "2" 为当前用户自己
         */
        private String self;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSelf() {
            return self;
        }

        public void setSelf(String self) {
            this.self = self;
        }
    }
}
