/*
 * Shows the outcome of a payment inside PayActivity. newInstance supplies the success flag, title,
 * remind text and product type id, while SUBSCRIBE and PRESENT are shown only if a caller added
 * them. fillData styles the screen green for success or red for failure, and on success requests
 * the order's coupons through the OrderHandler matching the order's product type. showCouponInfo
 * turns the returned coupons into a gift message. It also switches a failure screen to success
 * styling once any coupon arrives. The data container's retry view reruns the coupon lookup, and
 * onGetOrderInfo accepts an already loaded OrderResult.
 */
package com.alnoria.toefl.view.activities.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Coupon;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.listener.OnGetOrderInfoListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.personalcenter.UanmeActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;

public class PayResultFragment extends PayFragment implements OnGetOrderInfoListener {
    public static final String SUCCESS = "SUCCESS";
    public static final String TITLE = "TITLE";
    public static final String REMIND = "REMIND";
    public static final String PRESENT = "PRESENT";
    /**
     * newInstance never sets SUBSCRIBE or PRESENT; fillData reveals their views only when the
     * bundle holds non-empty values for them.
     */
    public static final String SUBSCRIBE = "SUBSCRIBE";
    public static final String COUPON = "COUPON";
    /**
     * fillData reads this with a default of -1, which matches no case in its switch, so no
     * purchase button appears on success.
     */
    public static final String ARG_PRODUCT_TYPE_ID = "arg_product_type_id";

    private static final String TAG = "PayResultFragment";

    private int mProductTypeId;
    private ImageView resultIcon;
    private TextView resultTitle;
    private TextView remindText;
    private TextView presentText;
    private TextView subscribeContent;
    private TextView purchase;
    private View purchaseLayout;
    private DataContainerView dataContainerViewPayResult;

    /**
     * Set in initView by casting the host, so the host must be a PayActivity. Its bank supplies
     * the phone text, and its orderInfo supplies the coupon lookup and click actions.
     */
    private PayActivity payActivity;
    private TextView phone;

    public static PayResultFragment newInstance(int productTypeId, boolean isSuccess,
                                                String title, String remindMsg) {
        PayResultFragment fragment = new PayResultFragment();
        Bundle args = new Bundle();
        args.putBoolean(SUCCESS, isSuccess);
        args.putString(TITLE, title);
        args.putString(REMIND, remindMsg);
        args.putInt(ARG_PRODUCT_TYPE_ID, productTypeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fm_pay_result, container, false);
        resultIcon = (ImageView) view.findViewById(R.id.resultIcon);
        resultTitle = (TextView) view.findViewById(R.id.resultTitle);
        remindText = (TextView) view.findViewById(R.id.remind);
        presentText = (TextView) view.findViewById(R.id.present);
        purchase = (TextView) view.findViewById(R.id.purchase);
        purchaseLayout = view.findViewById(R.id.purchaseLayout);
        subscribeContent = (TextView) view.findViewById(R.id.subscribeContent);
        phone = (TextView) view.findViewById(R.id.phone);
        dataContainerViewPayResult = (DataContainerView) view.findViewById(R.id.dataContainerViewPayResult);
        payActivity = (PayActivity) getActivity();
        return view;
    }


    @Override
    public void initViewListener() {
        dataContainerViewPayResult.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the coupon request, or shows the retry view again if the host still
                // has no order info.
                loadCouponInfo();
            }
        });
    }

    @Override
    public void fillData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is filled, and the views keep their layout defaults.
        if (bundle == null) {
            return;
        }
        mProductTypeId = bundle.getInt(ARG_PRODUCT_TYPE_ID, -1);
        phone.setText("如有疑问,请联系客服:\n"+payActivity.bank.phone);
        String title = bundle.getString(TITLE);
        resultTitle.setText(title);
        String subscribe = bundle.getString(SUBSCRIBE);
        if (!TextUtils.isEmpty(subscribe)) {
            subscribeContent.setVisibility(View.VISIBLE);
            subscribeContent.setText(subscribe);
        }
        String remindMessage = bundle.getString(REMIND);
        // The remind text is replaced only when non-empty, so the layout's default text stays
        // otherwise.
        if (!TextUtils.isEmpty(remindMessage)) {
            remindText.setText(remindMessage);
        }
        String present = bundle.getString(PRESENT);
        if (!TextUtils.isEmpty(present)) {
            presentText.setVisibility(View.VISIBLE);
            presentText.setText(present);
        }

        boolean isSuccess = bundle.getBoolean(SUCCESS);
        if (isSuccess) {
            resultIcon.setImageResource(R.drawable.paysucess);
            resultTitle.setTextColor(0xFF00B551);
            // On success the purchase button is hidden first and re-shown only for the product
            // types handled in the switch below.
            purchaseLayout.setVisibility(View.GONE);
            // Coupons are requested only when the host already holds order info; otherwise this
            // screen shows no gift line unless the PRESENT argument gave one.
            if (payActivity!=null && payActivity.orderInfo!=null){
                getCouponInfo(payActivity.orderInfo.orderInfo.productTypeId,payActivity.orderInfo.orderInfo.orderNum);
            }
            // Case 26 finishes the host and opens the free exercise list for the order's moduleId.
            // Cases 27 and 28 finish the host and open UanmeActivity.
            switch (mProductTypeId) {
                case 26:
                    purchase.setText("马上练习");
                    purchaseLayout.setVisibility(View.VISIBLE);
                    purchase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            ModuleManager.startFreeExerciseListActivity(getActivity(), payActivity.orderInfo.moduleId);
                        }
                    });
                    break;
                case 27:
                case 28:
                    purchase.setText("去查看");
                    purchaseLayout.setVisibility(View.VISIBLE);
                    purchase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), UanmeActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            // On failure the purchase button stays visible. Clicking it records a Umeng event,
            // named by the order's product type, and returns to the payment fragment.
            resultIcon.setImageResource(R.drawable.payfailed);
            resultTitle.setTextColor(0xFFFF3C1F);
            purchaseLayout.setVisibility(View.VISIBLE);
            purchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), ProductTypeId.getProductTypeName(payActivity.orderInfo.orderInfo.productTypeId), "重新付款");
                    payActivity.gotoPayFragment();
                }
            });

        }
    }

    @Override
    public String getTitle() {
        return getArguments().getString(TITLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Builds one line per coupon, starting with "总价值" followed by price × couponCount. The count's
     * unit depends on where the name contains a keyword. "听力课程" with count 3 gives "3小时听力课程", and
     * "代金券" with count 2 gives "2张代金券". Any other name gives the name followed by the count and
     * "次". Because the checks use indexOf > 0, a name that begins with "课程" or "券" skips those
     * branches.
     */
    public void showCouponInfo(Coupon[] couponList) {
        if(couponList!=null && couponList.length>0){
            String presentStr = "";
            for (Coupon coupon : couponList) {
                // Newlines go only between coupons, so the first line has no leading break.
                if(presentStr.length()>0){
                    presentStr += "\n";
                }
                presentStr += "总价值" + coupon.price*coupon.couponCount+"元的";
                if (coupon.name.indexOf("课程") > 0) {
                    presentStr += coupon.couponCount + "小时" + coupon.name;
                } else if (coupon.name.indexOf("券") > 0) {
                    presentStr += coupon.couponCount + "张" + coupon.name;
                } else
                    presentStr += coupon.name + coupon.couponCount + "次";
            }
            // The coupon lines are wrapped with a gift prefix and a pointer to the personal
            // center's coupon page.
            presentStr = "您已获赠" + presentStr + "\n请到个人中心-我的优惠券查看";
            presentText.setText(presentStr);
            presentText.setVisibility(View.VISIBLE);
            // Receiving coupons is treated as proof of payment, so a screen opened as a failure is
            // restyled as a success and its retry button is hidden.
            if (!getArguments().getBoolean(SUCCESS)) {
                resultIcon.setImageResource(R.drawable.paysucess);
                resultTitle.setTextColor(0xFF00B551);
                purchaseLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetOrderInfo(OrderResult result) {
        // A null result is ignored; an empty or null coupon list changes nothing in
        // showCouponInfo.
        if(result==null) return;
        showCouponInfo(result.couponList);
    }

    /**
     * 重新获取优惠券信息, 没有订单信息时显示重试视图
     */
    private void loadCouponInfo() {
        if (payActivity!=null && payActivity.orderInfo!=null) {
            getCouponInfo(payActivity.orderInfo.orderInfo.productTypeId,payActivity.orderInfo.orderInfo.orderNum);
        } else {
            dataContainerViewPayResult.switchToRetryView();
        }
    }

    /**
     * 获取优惠券信息
     */
    private void getCouponInfo(int productTypeId, String orderNum) {
        // The handler is chosen by product type. If none is registered, the request is skipped and
        // only an error is logged.
        OrderHandler orderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(productTypeId);
        if (orderHandler != null) {
            orderHandler.getOrderInfo(orderNum, new OnOperationCompletedListener<OrderHandler, OrderDetailResult>() {
                @Override
                public void onOperationCompleted(OrderHandler source, boolean status, OrderDetailResult result, String errorMessage) {
                    // A failed request only toasts the error message. On success the coupon list
                    // is read from result.result.
                    if (!status) {
                        ToastUtil.show(getActivity(), errorMessage);
                        return;
                    }
                    showCouponInfo(result.result.couponList);
                }
            });
        } else {
            Logger.e(TAG, "OrderHandler is null. ProductTypeId: " + productTypeId);
        }
    }
}
