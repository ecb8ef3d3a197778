/*
 * Maps server error codes to display messages held in a static table.
 */
package com.alrinor.vipyoungstu.net;

import android.util.SparseArray;

/**
 * 错误码工具类
 */

public class ErrorCodeMessageUtil {

    public static SparseArray<String> errorCodeMessageMap = new SparseArray<>();

    static {
        errorCodeMessageMap.put(10032,"你已申请过，请等待群管理员审核");
    }

    /**
     * Returns null for any code without an entry.
     */
    public static String getMessageByErrorCode(int code){
        return errorCodeMessageMap.get(code);
    }

}
