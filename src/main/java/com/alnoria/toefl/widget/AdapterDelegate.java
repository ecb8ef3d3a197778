/*
 * Implementations decide per item, position and list size whether they apply.
 */
package com.alnoria.toefl.widget;

/**
 * CommonAdapter 的一种条目：判断是否适用、条目类型和布局
 */
public interface AdapterDelegate<T> {

    boolean isForViewType(T item, int position, int size);

    int getItemViewType();

    int getLayoutRes();
}
