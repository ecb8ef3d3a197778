// Stand-in for the Gensee SDK's chat emoticon table (none here).
package com.gensee.holder.chat;

import android.content.Context;

public class ExpressionResource {

    public static void initExpressionResource(Context context) {
    }
}
