package com.alnoria.toefl.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 背诵课程的商品列表（result）。选课页把其中一门课（ResultBean）和选中的规格
 * （GoodattrsesBean）放进 Intent 传给购买页，所以二者可序列化。
 */
public class ReciteInfoMyData {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private int localprice;
        private String name;
        private List<GoodattrsesBean> goodattrses;

        public int getLocalprice() {
            return localprice;
        }

        public void setLocalprice(int localprice) {
            this.localprice = localprice;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<GoodattrsesBean> getGoodattrses() {
            return goodattrses;
        }

        public void setGoodattrses(List<GoodattrsesBean> goodattrses) {
            this.goodattrses = goodattrses;
        }

        public static class GoodattrsesBean implements Serializable {
            private int attrid;
            private String attrvalue;
            private int attrprice;

            public int getAttrid() {
                return attrid;
            }

            public void setAttrid(int attrid) {
                this.attrid = attrid;
            }

            public String getAttrvalue() {
                return attrvalue;
            }

            public void setAttrvalue(String attrvalue) {
                this.attrvalue = attrvalue;
            }

            public int getAttrprice() {
                return attrprice;
            }

            public void setAttrprice(int attrprice) {
                this.attrprice = attrprice;
            }
        }
    }
}
