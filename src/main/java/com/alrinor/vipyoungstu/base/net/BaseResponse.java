/*
 * Base class for network response models that can be serialised and print themselves as JSON.
 */
package com.alrinor.vipyoungstu.base.net;

import com.alrinor.vipyoungstu.utils.tools.GsonUtil;

import java.io.Serializable;

public class BaseResponse implements Serializable {


    @Override
    public String toString() {
        // Serialises the subclass's actual fields through GsonUtil, so logged responses read as
        // JSON.
        return GsonUtil.toJson(this);
    }
}
