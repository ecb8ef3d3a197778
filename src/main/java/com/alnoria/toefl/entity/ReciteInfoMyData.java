package com.alnoria.toefl.entity;

/**
 * 我的背诵课程的商品列表：与全部课程（ReciteInfoAllData）同一结构，选课页同样把
 * ResultBean 和 GoodattrsesBean 放进 Intent 传给购买页。
 */
public class ReciteInfoMyData extends ReciteInfoAllData {
}
