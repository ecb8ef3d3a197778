/*
 * Shows the wallet balance and a list of recharge goods loaded through
 * WalletServiceContract.openMyWallet, and lets the user buy one with WeChat or Alipay. Tapping a
 * row's charge button records the chosen GoodsBean and opens a payment popup at the bottom of the
 * screen. Choosing an option sends a PlaceOrderInfo to PlanPayOrderPresenter, which reports back
 * through the bind* and isFailure callbacks. The order id and the static PayHelper.lastActivity
 * flag carry state across the payment app round-trip: onResume sees "PayWeChat" and queries the
 * result. bindPayResult then clears that state, shows the outcome and reloads the wallet.
 */
package com.alnoria.toefl.module.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WalletServiceContract;
import com.alnoria.toefl.entity.WalletInfoResponse;
import com.alnoria.toefl.module.chat.model.BaseResp;
import com.alnoria.toefl.module.coupon.model.CouponInfo;
import com.alnoria.toefl.module.pay.PayHelper;
import com.alnoria.toefl.module.pay.model.AlipyPayResp;
import com.alnoria.toefl.module.pay.model.CouponsResp;
import com.alnoria.toefl.module.pay.model.GoodsInfo;
import com.alnoria.toefl.module.pay.model.PlaceOrderInfo;
import com.alnoria.toefl.module.pay.model.PlaceOutOrderResp;
import com.alnoria.toefl.module.pay.model.WxPayResp;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenter;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenterImpl;
import com.alnoria.toefl.module.pay.view.PlanPayOrderView;
import com.alnoria.toefl.module.wallet.view.ChargeHistoryActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the single click listener for the history link, each row's charge button and both popup
 * payment options, and as the PlanPayOrderView that receives presenter results.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, PlanPayOrderView {
    private static final String TAG = "WalletActivity";

    /**
     * Created by PayHelper.initWXpay in init and used only in onNewIntent to hand incoming WeChat
     * intents to mPayHelper.
     */
    private IWXAPI wxApi;
    private PayHelper mPayHelper;
    private Context mContext;
    private View mClickView;
    // 余额
    private TextView money;
    // 充值列表Listview
    private ListView allListView;
    // 充值价格adapter
    private ChargeItemAdapter mChargeItemAdapter;
    // 充值历史
    private TextView mGetChargeHistory;

    /**
     * Attached in init and detached in onDestroy; all order placement and result queries go
     * through it.
     */
    private PlanPayOrderPresenter mPlanPayOrderPresenterImpl;
    /**
     * Set from each place-order response, read by onResume to query the payment result, and reset
     * to "" by cleanOrderId.
     */
    private String orderId;
    /**
     * Goods row picked by the last charge tap; the payment options read it, and they exist only
     * after showPopuWindow, which runs after this is set.
     */
    private GoodsInfo.GoodsBean bean;
    PopupWindow paymentPopup;
    /**
     * Separate copy of the latest goods list, cleared and refilled on every successful wallet
     * load.
     */
    private List<GoodsInfo.GoodsBean> goods = new ArrayList<>();


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.acticity_wallet);
    }


    @Override
    protected void findView() {
        mGetChargeHistory = (TextView) findViewById(R.id.get_charge_history);
        allListView = (ListView) findViewById(R.id.all_listView);
        money = (TextView) findViewById(R.id.money);
    }

    @Override
    protected void setListener() {
        mGetChargeHistory.setOnClickListener(this);
    }

    /**
     * setIntent makes later getIntent calls, such as the chargeFlag check in bindPayResult, see
     * the newest intent rather than the launching one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, mPayHelper);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlanPayOrderPresenterImpl.detachView();
    }

    @Override
    protected void init() {
        // Presenter and PayHelper are built before anything can be clicked, and wxApi comes from
        // the helper, so the helper must exist first.
        mPlanPayOrderPresenterImpl = new PlanPayOrderPresenterImpl(this);
        mPlanPayOrderPresenterImpl.attachView(this);

        mContext = this;
        mPayHelper = new PayHelper(WalletActivity.this);
        wxApi = mPayHelper.initWXpay();
        setTitle("我的钱包");

        // A failed request is ignored, leaving the balance text and list as the layout defines
        // them.
        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).openMyWallet(new Callback<WalletInfoResponse>() {
            @Override
            public void success(WalletInfoResponse response, Response response2) {
                // "######0.00" keeps at least one integer digit and exactly two decimals: a
                // balance of 12.5 shows as "¥  12.50", 0 as "¥  0.00".
                String s = "¥  " + new DecimalFormat("######0.00").format(response.getBalance());
                money.setText(s);
                if (response.getGoods() != null && response.getGoods().size() > 0) {
                    // The adapter wraps the response's own list, while goods keeps a separate
                    // copy.
                    ChargeItemAdapter adapter = new ChargeItemAdapter(mContext, response.getGoods(), WalletActivity.this);
                    allListView.setAdapter(adapter);
                    goods.clear();
                    goods.addAll(response.getGoods());
                } else {
                    // A null or empty goods list only shows a toast; any adapter set earlier stays
                    // in place.
                    ToastUtil.show(mContext, "没有找到对用商品");
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_charge_history:
                Intent intent = new Intent();
                intent.setClass(this, ChargeHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.charge:
                // The tag is the row position stored in ChargeItemAdapter.getView, so
                // getItemAtPosition returns that row's GoodsBean through the adapter's getItem.
                int positon = (int) view.getTag();
                bean = (GoodsInfo.GoodsBean) allListView.getItemAtPosition(positon);
                showPopuWindow(view);
                break;
            case R.id.layout_weichat_pay:
                // The WeChat order carries goods id, local price as text, user id and phone; the
                // dialog shown after the request is dismissed by bindWXPlaceOrder or isFailure.
                PlaceOrderInfo weChatInfo = new PlaceOrderInfo();
                weChatInfo.setGoodId(bean.getId());

                weChatInfo.setTotalPrice(String.valueOf(bean.getLocalPrice()));
                // Appending "" turns the stored int into a string; with no stored id this sends
                // "0".
                weChatInfo.setUserId(ToolsPreferences.getPreferences("id", 0) + "");
                weChatInfo.setPhoneNum(ToolsPreferences.getPreferences("phone"));
                mPlanPayOrderPresenterImpl.requestPlaceWxOrder(weChatInfo);
                mPayHelper.progressDialog.show();
                break;
            case R.id.layout_zhifubao_pay:
                PlaceOrderInfo orderInfo = new PlaceOrderInfo();
                orderInfo.setGoodId(bean.getId());
                // Unlike the WeChat path, Alipay also sends the id of the first goods attribute
                // when the list is non-empty, and shows no progress dialog here.
                if (bean.getGoodAttrList() != null && bean.getGoodAttrList().size() > 0) {
                    orderInfo.setAttrId(bean.getGoodAttrList().get(0).getId());
                }
                orderInfo.setTotalPrice(String.valueOf(bean.getLocalPrice()));
                orderInfo.setUserId(ToolsPreferences.getPreferences("id", 0) + "");
                orderInfo.setPhoneNum(ToolsPreferences.getPreferences("phone"));
                mPlanPayOrderPresenterImpl.requestPlaceAlipayOrder(orderInfo);
                break;
        }
    }

    /**
     * Builds the payment-choice popup across the full display width at the screen bottom; its two
     * option rows route back to onClick and the cancel text closes it.
     */
    private void showPopuWindow(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.popwindow_choose_payment_type, null);
        // The fourth argument makes the popup focusable. A new popup is built on every tap, and
        // paymentPopup holds only the latest one.
        paymentPopup = new PopupWindow(contentView,
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // 设置PopupWindow的背景
        paymentPopup.setTouchable(true);
        // Outside touch plus a background drawable lets a tap outside the popup dismiss it.
        paymentPopup.setOutsideTouchable(true);
        paymentPopup.setBackgroundDrawable(new BitmapDrawable());

        paymentPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        paymentPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的弹出效果
        paymentPopup.showAtLocation(money, Gravity.BOTTOM, 0, 0);
        RelativeLayout mLayoutWeichatPay = (RelativeLayout) contentView.findViewById(R.id.layout_weichat_pay);
        RelativeLayout mLayoutZhifubaoPay = (RelativeLayout) contentView.findViewById(R.id.layout_zhifubao_pay);
        mLayoutWeichatPay.setOnClickListener(this);
        mLayoutZhifubaoPay.setOnClickListener(this);

        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentPopup.dismiss();
            }
        });
    }

    /**
     * Lists recharge goods, one row per GoodsBean, each with a charge button that reports its row
     * position to the shared listener.
     */
    public class ChargeItemAdapter extends BaseAdapter {
        private Context mContext;
        private List<GoodsInfo.GoodsBean> mCoupons;
        private LayoutInflater mInflater;
        private View.OnClickListener mListener;

        public ChargeItemAdapter(@NonNull Context context, @NonNull List<GoodsInfo.GoodsBean> coupons, View.OnClickListener onClickListener) {
            mContext = context;
            mCoupons = coupons;
            mInflater = LayoutInflater.from(mContext);
            mListener = onClickListener;
        }

        @Override
        public int getCount() {
            return mCoupons.size();
        }

        @Override
        public Object getItem(int position) {
            return mCoupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused.
            RelativeLayout itemView = (RelativeLayout) mInflater.inflate(R.layout.item_wallet_goods_item, null, false);
            TextView price = (TextView) itemView.findViewById(R.id.price);
            TextView charge = (TextView) itemView.findViewById(R.id.charge);

            // String.valueOf shows a null goods name as the text "null".
            price.setText(String.valueOf(mCoupons.get(position).getGoodName()));
            charge.setTag(position);
            charge.setOnClickListener(mListener);
            return itemView;
        }
    }

    @Override
    public void bindAnalysis() {

    }

    @Override
    public void bindPlaceOrderInfo(PlaceOutOrderResp placeOutOrderResp) {

    }

    @Override
    public void bindCouponInfo(CouponInfo couponInfo) {

    }

    @Override
    public void bindCheckPayInfo(GoodsInfo goodsInfo) {

    }

    @Override
    public void bindZeroOrder(CouponsResp couponsResp) {

    }

    /**
     * Status 1 means the server refused the order and its message is toasted; any other status
     * starts the WeChat payment. orderId is stored before this check, so a refused order still
     * replaces it.
     */
    @Override
    public void bindWXPlaceOrder(WxPayResp bean) {
        mPayHelper.progressDialog.dismiss();
        Logger.v(TAG, "bindWXPlaceOrder appid = " + bean.getAppid() + ", prepayId = " + bean.getPrepayid() + ", orderId = " + bean.getOrderId());
        this.orderId = bean.getOrderId();
        if (bean.getStatus() == 1) {
            ToastUtil.show(mContext, bean.getMessage());
        } else {
            //调用支付工具类
            mPayHelper.parseForWX(bean);
        }
    }

    @Override
    public void bindAlipayPlaceOrder(AlipyPayResp alipyPayResp) {
        mPayHelper.progressDialog.dismiss();
        Logger.v(TAG, "bindAlipayPlaceOrder appid = " + alipyPayResp.getResult());
        this.orderId = alipyPayResp.getResult();
        if (alipyPayResp.getStatus() == 1) {
            ToastUtil.show(mContext, alipyPayResp.getMessage());
        } else {
            mPayHelper.setPresenterImpl(mPlanPayOrderPresenterImpl);
            mPayHelper.parseForAil(alipyPayResp);
        }
    }

    /**
     * onResume also runs on first display and after every return; a result query happens only
     * while PayHelper.lastActivity equals "PayWeChat".
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 判断是否微信支付
        if (PayHelper.lastActivity.equals("PayWeChat")) {
            mPayHelper.progressDialog.setMessage(mContext.getString(R.string.checking_result));
            mPayHelper.progressDialog.show();
            mPlanPayOrderPresenterImpl.requestPayResult(orderId);
            // 查询完成的时候将orderId清空
            // 这部分代码放在查询通过后的代码中
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 这条方法是接收到返回信息
    }

    @Override
    public void bindWalletPay(CouponsResp couponsResp) {

    }

    /**
     * 功能:查询订单接口
     */
    @Override
    public void bindPayResult(BaseResp baseResp) {
        // Clearing the order state first stops the next onResume from querying the same order
        // again.
        mPayHelper.progressDialog.dismiss();
        // 重置OrderId
        cleanOrderId();
        Logger.v(TAG, "bindPayResult getMessage = " + baseResp.getMessage() + "  getStatus = " + baseResp.getStatus());
        if (paymentPopup != null) {
            paymentPopup.dismiss();
        }
        // Status 1 counts as a failed payment; any other value is shown as success.
        if (baseResp.getStatus() == 1) {
            // 支付失败
            mPayHelper.showResultFailed(baseResp.getMessage());
        } else {
            // 支付成功
            mPayHelper.showResultSuccess(baseResp.getMessage());
        }
        // Reloads the wallet as init does so the new balance and goods list appear after paying.
        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class).openMyWallet(new Callback<WalletInfoResponse>() {
            @Override
            public void success(WalletInfoResponse response, Response response2) {
                String s = "¥ " + new DecimalFormat("######0.00").format(response.getBalance());
                money.setText(s);
                if (response.getGoods() != null && response.getGoods().size() > 0) {
                    ChargeItemAdapter adapter = new ChargeItemAdapter(mContext, response.getGoods(), WalletActivity.this);
                    allListView.setAdapter(adapter);
                    goods.clear();
                    goods.addAll(response.getGoods());
                } else {
                    ToastUtil.show(mContext, "没有找到对用商品");
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

        // Only the presence of the "chargeFlag" key matters, not its value; such callers get
        // RESULT_OK and the screen closes whether the payment succeeded or failed.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("chargeFlag")) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * 重置订单号
     */
    private void cleanOrderId() {
        this.orderId = "";
        PayHelper.lastActivity = "";
    }

    @Override
    public void bindWalletBalance(WalletInfoResponse walletInfoResponse) {

    }

    /**
     * 异常回调，非200情况
     *
     * @param type 错误类型
     * @param code 错误码
     */
    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        // Types 302, 303 and 304 dismiss the progress dialog and clear the order state, and 302
        // and 303 also toast the server message; any other type is only logged.
        if (type == 304) {
            cleanOrderId();
            mPayHelper.progressDialog.dismiss();
            Logger.v(TAG, " code = " + code);
        } else if (type == 303) {
            mPayHelper.progressDialog.dismiss();
            ToastUtil.show(mContext, baseInfo.getMessage());
            cleanOrderId();
        } else if (type == 302) {
            mPayHelper.progressDialog.dismiss();
            ToastUtil.show(mContext, baseInfo.getMessage());
            cleanOrderId();
        }
        Logger.v(TAG, "type = " + type + " code = " + code);
    }
}
