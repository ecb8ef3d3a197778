/*
 * Runtime-retained method annotation listing view ids whose clicks the reflective injector routes
 * to the method.
 */
package com.alnoria.toefl.utils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件：方法签名为 (View)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {

    int[] value();
}
