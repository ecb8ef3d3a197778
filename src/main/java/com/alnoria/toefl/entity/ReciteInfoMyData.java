package com.alnoria.toefl.entity;

public class ReciteInfoMyData {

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
    }
}
