/*
 * Holds a 1v1 unit with its progress and its question groups, returned as a list by
 * ApiImp.getOneToOneGroupLsit. Each Item carries the codes the client passes on later.
 * ApiImp.getOneToOneTopicLsit copies an item's contentCode and groupCode into its topic request,
 * so both need values before that call.
 */
package com.alrinor.vipyoungstu.bean.one_to_one;

import com.alrinor.vipyoungstu.base.net.BaseResponse;
import java.util.List;

/**
 * 1v1 单元和它的题组
 */
public class OneToOneGroupResonse extends BaseResponse {

    private String title;
    /**
     * 进度（百分数）
     */
    private int plan;
    private List<Item> groupList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Progress is a whole percentage: 40 means the unit is two-fifths done.
     */
    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public List<Item> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Item> groupList) {
        this.groupList = groupList;
    }

    /**
     * Nested and static, so Gson can create it without an outer unit.
     */
    public static class Item extends BaseResponse {

        private String groupCode;
        private String groupName;
        private String contentCode;
        /**
         * Kept apart from contentCode. ApiImp.getOneToOneTopicLsit reads only contentCode and
         * groupCode, so this value is never sent with a topic request.
         */
        private String trainContentCode;
        /**
         * 训练类型
         */
        private String programType;
        /**
         * 1 已完成
         */
        private int check;

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getContentCode() {
            return contentCode;
        }

        public void setContentCode(String contentCode) {
            this.contentCode = contentCode;
        }

        public String getTrainContentCode() {
            return trainContentCode;
        }

        public void setTrainContentCode(String trainContentCode) {
            this.trainContentCode = trainContentCode;
        }

        public String getProgramType() {
            return programType;
        }

        public void setProgramType(String programType) {
            this.programType = programType;
        }

        public int getCheck() {
            return check;
        }

        public void setCheck(int check) {
            this.check = check;
        }
    }
}
