// Stand-in for the Youzan SDK's WeChat payment event.
package com.youzan.sdk.web.event;

import com.youzan.sdk.model.trade.WxPayModel;
import com.youzan.sdk.web.bridge.IBridgeEnv;

public abstract class WXAppPayEvent {

    public abstract void call(IBridgeEnv env, WxPayModel model);
}
