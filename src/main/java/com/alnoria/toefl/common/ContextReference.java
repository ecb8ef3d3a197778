package com.alnoria.toefl.common;

import android.content.Context;

/**
 * 可更换的 Context 引用，由多个处理器共享，换一次 context 所有持有者都看到新的。
 */
public class ContextReference {

    public Context context;

    public ContextReference(Context context) {
        this.context = context;
    }
}
