package com.alnoria.toefl.viewmodel;

/**
 * GenericListAdapter 中每一行控件的持有者基类；子类在构造方法里查找自己的控件，
 * 适配器把它存进行视图的 tag 里复用。
 */
public abstract class BaseViewHolder {
}
