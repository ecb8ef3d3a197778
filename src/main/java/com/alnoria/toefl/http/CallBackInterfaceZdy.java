/*
 * A single varargs method; caller and implementer must agree on argument order, types and result.
 */
package com.alnoria.toefl.http;

/**
 * 通用回调，参数与返回值由调用双方约定
 */
public interface CallBackInterfaceZdy {

    Object callBack(Object... params);
}
