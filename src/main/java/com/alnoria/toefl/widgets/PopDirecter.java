/*
 * Wraps one PopBuilder chosen at construction and hands each getMyPopupWindow call's arguments
 * straight to its createPop.
 */
package com.alnoria.toefl.widgets;

/**
 * Pop制造工厂
 */
public class PopDirecter {

    private PopBuilder popBuilder;

    public PopDirecter(PopBuilder popBuilderBuilder) {
        this.popBuilder = popBuilderBuilder;
    }

    /**
     * 构造Popup，不接触具体的建造的过程
     * @param objs
     * @return
     */
    public MyPopupWindow getMyPopupWindow(Object... objs){
        return popBuilder.createPop(objs);
    }
}
