package com.alnoria.toefl.entity;

public class ReciteInfoAllData {

    public static class ResultBean {
        private int localprice;
        private String name;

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

        public static class GoodattrsesBean {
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
