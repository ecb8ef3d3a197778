package com.alnoria.toefl.entity;

import com.alnoria.toefl.module.pay.model.GoodAttrListBean;
import com.alnoria.toefl.module.pay.model.GoodUseTimeListBean;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.viewmodel.PlanDescription;

import java.util.List;

public class WalletInfoResponse {
    private double balance;
    private List<GoodsInfo.GoodsBean> goods;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public List<GoodsInfo.GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsInfo.GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean {
        private String id;
        private PlanDescription.TeacherBean teacherInfo;
        private List<GoodUseTimeListBean> goodUseTimeList;
        private String goodName;
        private double localPrice;
        private List<GoodAttrListBean> goodAttrList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public PlanDescription.TeacherBean getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(PlanDescription.TeacherBean teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public List<GoodUseTimeListBean> getGoodUseTimeList() {
            return goodUseTimeList;
        }

        public void setGoodUseTimeList(List<GoodUseTimeListBean> goodUseTimeList) {
            this.goodUseTimeList = goodUseTimeList;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public double getLocalPrice() {
            return localPrice;
        }

        public void setLocalPrice(double localPrice) {
            this.localPrice = localPrice;
        }

        public List<GoodAttrListBean> getGoodAttrList() {
            return goodAttrList;
        }

        public void setGoodAttrList(List<GoodAttrListBean> goodAttrList) {
            this.goodAttrList = goodAttrList;
        }

        public static class GoodAttrListBean {
        }

        public static class GoodUseTimeListBean {
        }
    }
}
