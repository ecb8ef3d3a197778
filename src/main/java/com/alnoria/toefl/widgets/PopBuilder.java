/*
 * Base for builders that turn loose arguments into a MyPopupWindow; subclasses fill in context.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;

/**
 * pop抽象类
 */
public abstract class PopBuilder {
    public Context context;

    public abstract MyPopupWindow createPop(Object... obj);
}
