/*
 * Runtime-retained method annotation listing RadioGroup ids whose checked-change events the
 * injector forwards to the method; ids resolving to other views are ignored.
 */
package com.alnoria.toefl.utils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RadioGroup 选中变化：方法签名为 (RadioGroup, int)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {

    int[] value();
}
