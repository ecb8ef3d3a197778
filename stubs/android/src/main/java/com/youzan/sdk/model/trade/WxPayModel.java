// Stand-in for the Youzan SDK's WeChat payment data.
package com.youzan.sdk.model.trade;

public class WxPayModel {
}
