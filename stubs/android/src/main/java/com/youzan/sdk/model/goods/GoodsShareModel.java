// Stand-in for the Youzan SDK's goods share data.
package com.youzan.sdk.model.goods;

public class GoodsShareModel {
}
