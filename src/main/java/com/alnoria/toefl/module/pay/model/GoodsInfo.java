/*
 * Wraps the goods list returned by the goods and order-check calls. Each GoodsBean carries its
 * name, price, teacher and its lists of attributes and start times. Every nested type is written
 * out along with the object when it is serialized, for example into an intent extra.
 */
package com.alnoria.toefl.module.pay.model;

import com.alnoria.toefl.viewmodel.PlanDescription;

import java.io.Serializable;
import java.util.List;

/**
 * A good with its attributes and start times, as the goods and order-check calls return it (passed to ChooseCourseActivity as "videoCourseGoods").
 */
public class GoodsInfo implements Serializable {

    /**
     * Null when never set; the getter returns this same list.
     */
    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    public static class GoodsBean implements Serializable {

        private int id;
        private String goodName;
        private double localPrice;
        /**
         * Java serialization of a GoodsBean succeeds only if PlanDescription.TeacherBean is
         * Serializable as well, since this field is written out with it.
         */
        private PlanDescription.TeacherBean teacherInfo;
        /**
         * Each entry carries its own price and payment types, and the list is null when never set.
         */
        private List<GoodAttrListBean> goodAttrList;
        /**
         * Null when never set; each entry holds one epoch-millisecond start time.
         */
        private List<GoodUseTimeListBean> goodUseTimeList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public PlanDescription.TeacherBean getTeacherInfo() {
            return teacherInfo;
        }

        public void setTeacherInfo(PlanDescription.TeacherBean teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public List<GoodAttrListBean> getGoodAttrList() {
            return goodAttrList;
        }

        public void setGoodAttrList(List<GoodAttrListBean> goodAttrList) {
            this.goodAttrList = goodAttrList;
        }

        public List<GoodUseTimeListBean> getGoodUseTimeList() {
            return goodUseTimeList;
        }

        public void setGoodUseTimeList(List<GoodUseTimeListBean> goodUseTimeList) {
            this.goodUseTimeList = goodUseTimeList;
        }
    }
}
