/*
 * Holds one homework ranking board from the network layer: a title, a display date, the ordered
 * list of ranked entries and the current user's own entry kept apart. The nested HomeWorkRankItem
 * describes one row, with name, avatar, shown value and rank, plus a flag for the user's own row.
 * Both types only hold and return data, and nothing ties myItem to an element of rankList, so the
 * same entry can sit in both places.
 */
package com.alrinor.vipyoungstu.bean.home_work;

import com.alrinor.vipyoungstu.base.net.BaseResponse;

import java.util.List;

public class HomeWorkRankingResponse extends BaseResponse{

    /**
     * 标题
     */
    private String title;

    /**
     * 展示时间
     */
    private String showDate;

    /**
     * 排行列表
     */
    private List<HomeWorkRankItem> rankList;

    /**
     * 我的成绩
     */
    private HomeWorkRankItem myItem;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    /**
     * Returns the held list reference directly; it is null until set.
     */
    public List<HomeWorkRankItem> getRankList() {
        return rankList;
    }

    public void setRankList(List<HomeWorkRankItem> rankList) {
        this.rankList = rankList;
    }

    /**
     * May be null when no own entry was set; callers must check before reading its fields.
     */
    public HomeWorkRankItem getMyItem() {
        return myItem;
    }

    public void setMyItem(HomeWorkRankItem myItem) {
        this.myItem = myItem;
    }

    /**
     * One row of the ranking; since it extends BaseResponse, each row also carries that base's
     * fields.
     */
    public static class HomeWorkRankItem extends BaseResponse{

        /**
         * 标题
         */
        private String title;

        /**
         * 是否是用户自己
         */
        private boolean isUserSelf;

        /**
         * 学生名字
         */
        private String stuName;

        /**
         * 展示值
         */
        private String showVal;

        /**
         * 排名
         */
        private String rankIndex;

        /**
         * 头像
         */
        private String avatar;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * JavaBean introspection names this property userSelf from the accessors, while the field
         * itself is named isUserSelf.
         */
        public boolean isUserSelf() {
            return isUserSelf;
        }

        public void setUserSelf(boolean userSelf) {
            isUserSelf = userSelf;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        /**
         * Rank is kept as text, so sorting rows by it compares characters and puts "10" before
         * "2".
         */
        public String getRankIndex() {
            return rankIndex;
        }

        public void setRankIndex(String rankIndex) {
            this.rankIndex = rankIndex;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * showVal is a String, so any numeric use of it needs parsing first.
         */
        public String getShowVal() {
            return showVal;
        }

        public void setShowVal(String showVal) {
            this.showVal = showVal;
        }
    }
}
