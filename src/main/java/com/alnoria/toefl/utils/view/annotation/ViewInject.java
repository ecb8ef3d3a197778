/*
 * Runtime-retained field annotation that the reflective injector reads to find the view to assign,
 * optionally within a parent view.
 */
package com.alnoria.toefl.utils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注入控件：value 为控件 id，parentId 不为 0 时在该父控件内查找
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int value();

    int parentId() default 0;
}
