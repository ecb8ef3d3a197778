package com.alrinor.vipyoungstu.base.net;

import com.alrinor.vipyoungstu.utils.tools.GsonUtil;

import java.io.Serializable;

/**
 * Base for request bodies; toString() prints the subclass's fields as JSON through GsonUtil.
 */
public class BaseRequest implements Serializable {

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
