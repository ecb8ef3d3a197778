// Stand-in for the old WeChat SDK's response base.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
