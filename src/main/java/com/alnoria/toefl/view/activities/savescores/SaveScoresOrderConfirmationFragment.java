/*
 * Shows the order confirmation step of the save-scores purchase. fillData calls loadData, which
 * fetches discount info for the summed product prices when the order handler reports a discount,
 * then calls loadUserInfo. loadUserInfo fetches the user's name and phone only when the host
 * activity lacks them, and bindData then fills the price, discount, user and product views and
 * builds the agreement URL. Paying needs the agreement checkbox tag to differ from "0", a
 * non-default token and a handler for the selected product type. State shared by these steps is
 * mOrderHandler, resolved in initView, and mDiscountInfo, filled by loadData.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.OrderAmountInfo;
import com.alnoria.toefl.entity.OrderAmountResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.entity.UserInfoJava;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.PurchaseClauseActivity;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.BeforeExamOrderHandler;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.Product;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @description 确认订单页面
 */
public class SaveScoresOrderConfirmationFragment extends SaveScoresFragment implements View.OnClickListener {
    public static final String TAG = "SaveScoresOrderConfirmationFragment";

    private View cancel;
    private TextView pay;
    private View clause;
    private TextView userName;
    private TextView phoneNum;
    private TextView actualPrice;
    private TextView discount;
    private LinearLayout linearLayoutDiscount;
    private TextView textViewCheckBoxText;
    private ImageView checkBox;
    private ListView listView;
    private TextView totalPrice;
    /**
     * Agreement page address built by initClause from the selected product ids, plus the course
     * dates for before-exam orders; it stays null until bindData has run, so an early clause click
     * passes a null extra.
     */
    private String url;

    /**
     * Looked up once in initView for the statically selected product type; addOrderToServer treats
     * a null handler as an unsupported type, but loadData and bindData call it without a null
     * check.
     */
    private OrderHandler mOrderHandler; // 订单处理器
    private SaveScoresActivity saveScoresActivity;
    /**
     * Set only by a successful discount request in loadData; bindData shows the discount row only
     * when this and its privilege are non-null and privilege is not BigDecimal.ZERO.
     */
    private OrderAmountInfo mDiscountInfo;

    @Override
    public void fillData() {
        loadData();
    }

    @Override
    public String getTitle() {
        return "订单确认";
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fm_savescores_orderensure, container, false);
        cancel = v.findViewById(R.id.cancel);
        pay = (TextView) v.findViewById(R.id.pay);
        clause = v.findViewById(R.id.clause);
        userName = (TextView) v.findViewById(R.id.userName);
        phoneNum = (TextView) v.findViewById(R.id.phoneNum);
        actualPrice = (TextView) v.findViewById(R.id.actualPrice);
        discount = (TextView) v.findViewById(R.id.discount);
        linearLayoutDiscount = (LinearLayout) v.findViewById(R.id.linearLayoutDiscount);

        checkBox = (ImageView) v.findViewById(R.id.checkBox);
        textViewCheckBoxText = (TextView) v.findViewById(R.id.textViewCheckBoxText);
        listView = (ListView) v.findViewById(R.id.listView);
        totalPrice = (TextView) v.findViewById(R.id.totalPrice);

        // The host must be a SaveScoresActivity or the cast throws. The handler lookup reads the
        // static USER_SELECTED_PRODUCT_TYPE_ID, so the type must be chosen before this view is
        // created.
        saveScoresActivity = (SaveScoresActivity) getActivity();
        mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID);
        return v;
    }

    @Override
    public void initViewListener() {
        cancel.setOnClickListener(this);
        pay.setOnClickListener(this);
        checkBox.setOnClickListener(this);
        textViewCheckBoxText.setOnClickListener(this);
        clause.setOnClickListener(this);
    }

    @Override
    public boolean onBackButtonPressed() {
        // Back is routed through the cancel button, so it opens the same confirmation dialog
        // instead of leaving at once; the method returns false in every case.
        cancel.performClick();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                MobclickAgent.onEvent(getActivity(), ProductTypeId.getProductTypeName(SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID), "取消订单");
                // Of the two listeners, the first only closes the shared dialog and the second
                // also finishes the host activity, which drops the unsaved order.
                MyDialog.showDg(getActivity(), "提示", "取消订单将不保存订单信息", "是否确认取消订单?", "是", "否",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyDialog.dlgHomeWork.dismiss();
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyDialog.dlgHomeWork.dismiss();
                                getActivity().finish();
                            }
                        });
                break;
            case R.id.checkBox:
            case R.id.textViewCheckBoxText:
                // The checkbox state is the view tag, "0" or "1". Any tag other than "0" flips to
                // "0": an unset null tag fails "0".equals, so the first click sets "0" and the
                // unchecked image.
                if ("0".equals(checkBox.getTag())) {
                    checkBox.setTag("1");
                    checkBox.setImageResource(R.drawable.checkbox_focus);
                } else {
                    checkBox.setTag("0");
                    checkBox.setImageResource(R.drawable.checkbox_unfocus);
                }
                // Re-syncs the pay button with the tag that was just set.
                commitEnable();
                break;
            case R.id.clause:
                startActivity(new Intent(getActivity(), PurchaseClauseActivity.class)
                        .putExtra("URL",url));
                break;
            case R.id.pay:
                MobclickAgent.onEvent(getActivity(), ProductTypeId.getProductTypeName(SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID));//购买统计
                //创建订单
                addOrderToServer();
                break;
        }
    }

    /**
     * 添加订单到服务器
     */
    private void addOrderToServer() {
    	// A token equal to DEFAULT_TOKEN means no user is logged in, so the login screen opens and
    	// no order is sent.
    	if(GloableParameters.userInfo.getToken().equals(GloableParameters.DEFAULT_TOKEN))  {
    		startActivity(new Intent(getActivity(), LoginActivity.class));
    		return;
    	}
    	if (mOrderHandler == null) {
            ToastUtil.show(getActivity(), "不支持的产品类型ID: " + SaveScoresActivity.USER_SELECTED_PRODUCT_TYPE_ID);
            return;
        }
        // The dialog is dismissed in the callback on both outcomes. On success the cart is cleared
        // before the OrderDetailResult is posted on the default EventBus.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "",
                getString(R.string.msg_create_order_in_progress));
        mOrderHandler.createOrder(new OnOperationCompletedListener<OrderHandler, OrderDetailResult>() {
            @Override
            public void onOperationCompleted(OrderHandler source, boolean success, OrderDetailResult result, String error) {
                progressDialog.dismiss();
                if (success) {
                    // 提交成功
                    source.clearShoppingCart();

                    // 发送订单详情事件
                    EventBus.getDefault().post(result);
                } else {
                    // A null or empty error message falls back to Constant.SERVER_WRONG, so a
                    // toast always shows text.
                    ToastUtil.show(getActivity(), TextUtils.isEmpty(error) ? Constant.SERVER_WRONG : error);
                }
            }
        });
    }

    /**
     * Only an exact "0" tag disables paying, and it also removes the listener, so a click cannot
     * reach onClick. Any other tag, including null, restores the listener and the active style.
     */
    private void commitEnable() {
        if ("0".equals(checkBox.getTag())) {
            pay.setClickable(false);
            pay.setOnClickListener(null);
            pay.setTextColor(0xFF767676);
            pay.setBackgroundResource(R.drawable.btn_again_2);
        } else {
            pay.setClickable(true);
            pay.setOnClickListener(this);
            pay.setTextColor(0xFF232323);
            pay.setBackgroundResource(R.drawable.submit_selector);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a discount the step goes straight to user info. Otherwise the busy view stays up
        // while the pre-discount total is sent. A failure shows the handler's error and the retry
        // view, and user info is not loaded.
        if (!mOrderHandler.hasDiscount()) {
            // 没有优惠，直接加载用户信息
            loadUserInfo();
            return;
        }

        // 存在优惠，获取优惠信息
        switchToBusyView();
        BigDecimal totalPrice = calculateTotalPrice();
        mOrderHandler.getDiscountInfo(totalPrice, new OnOperationCompletedListener<OrderHandler, OrderAmountResponse>() {
            @Override public void onOperationCompleted(OrderHandler source, boolean success, OrderAmountResponse result, String error) {
                if (success) {
                    mDiscountInfo = result.result;
                    loadUserInfo();
                } else {
                    ToastUtil.show(getActivity(), error);
                    switchToRetryView();
                }
            }
        });
    }

    /**
     * 加载页面显示
     */
    private void bindData() {
        // Without the host activity, neither prices nor user info can be read, so only the retry
        // view is shown.
        if (saveScoresActivity == null) {
            switchToRetryView();
            return;
        }


        BigDecimal totalPrice = calculateTotalPrice();
        boolean hasDiscount = mOrderHandler.hasDiscount()
                && mDiscountInfo != null
                && mDiscountInfo.privilege != null
                && !BigDecimal.ZERO.equals(mDiscountInfo.privilege);
        linearLayoutDiscount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);

        // With a discount, totalPrice shows the pre-discount sum and discount shows privilege
        // negated, so a privilege of 20 is shown as -20; actualPrice takes the server's
        // actualAmount. Without one, actualPrice shows the local sum and totalPrice keeps its
        // layout text.
        if (hasDiscount) {
            this.totalPrice.setText(CurrencyUtils.formatCurrency(totalPrice, true, true));
            discount.setText(CurrencyUtils.formatCurrency(mDiscountInfo.privilege.negate(), true, true));
            actualPrice.setText(CurrencyUtils.formatCurrency(mDiscountInfo.actualAmount, true, true));
        } else {
            actualPrice.setText(CurrencyUtils.formatCurrency(totalPrice, true, true));
        }


        SaveScoresActivity activity = (SaveScoresActivity) getActivity();
        // Name and phone are read from the activity's userInfo, which loadUserInfo fills before
        // calling bindData.
        userName.setText("姓名: " + saveScoresActivity.userInfo.name);
        phoneNum.setText("手机: " + saveScoresActivity.userInfo.phone);

        // Both fields are hidden only when the handler accepts product type 21 and the user has no
        // info or an empty phone; every other case shows them.
        boolean allowHideUserInfo = allowHideUserInfo();
        userName.setVisibility(allowHideUserInfo ? View.GONE : View.VISIBLE);
        phoneNum.setVisibility(allowHideUserInfo ? View.GONE : View.VISIBLE);

        // The adapter is given the handler's own product list, so it shows whatever that list
        // holds at bind time.
        listView.setAdapter(new OrderEnsureAdapter(mOrderHandler.getUserSelectedProducts()));

        // initClause must run before any clause click can use url, and commitEnable sets the pay
        // button to match the current checkbox tag.
        initClause(activity);
        commitEnable();

        // 显示页面
        switchToDataView();
    }

    // 是否允许隐藏用户姓名、手机号信息
    private boolean allowHideUserInfo() {
        return mOrderHandler.acceptProductTypeId(21)
                && (saveScoresActivity.userInfo == null || TextUtils.isEmpty(saveScoresActivity.userInfo.phone));
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // User info is fetched only when the activity or its userInfo is missing. A successful
        // reply is stored on the activity and bindData runs. A reply flagged unsuccessful and a
        // transport failure both end in the retry view with a toast.
        if (saveScoresActivity == null || saveScoresActivity.userInfo == null) {
            switchToBusyView();
            SaveScorePlanServiceContract contract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);
            contract.getUserInfo(GloableParameters.userInfo.getToken(), new Callback<UserInfoJava>() {
                @Override
                public void success(UserInfoJava result, Response response) {
                    if (result.isSuccess()) {
                        if (saveScoresActivity != null) saveScoresActivity.userInfo = result.result;
                        bindData();
                    } else {
                        switchToRetryView();
                        ToastUtil.show(getActivity(), result.getErrorMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    switchToRetryView();
                    ToastUtil.show(getActivity(), ServiceApiErrorHandler.getUserFriendlyErrorMessage(error));
                }
            });
        } else {
            // 不需要获取用户信息，直接绑定UI
            bindData();
        }
    }

    /**
     * 计算该订单的优惠前总价格
     *
     * @return 返回计算得出的总价
     */
    private BigDecimal calculateTotalPrice() {
        // Sums getPrice over the selected products, starting from ZERO; prices 99.00 and 50.00
        // give 149.00. A missing host activity or a null product list gives ZERO.
        BigDecimal total = BigDecimal.ZERO;
        if (saveScoresActivity == null)
            return total;

        if (mOrderHandler != null && mOrderHandler.getUserSelectedProducts() != null) {
            List<Product> products = mOrderHandler.getUserSelectedProducts();
            for (Product product : products) {
                total = total.add(product.getPrice());
            }
        }
        return total;
    }


    private void initClause(SaveScoresActivity activity) {
        // With no products selected, a toast is shown and url keeps its previous value, which is
        // null on the first call.
        if (mOrderHandler.getUserSelectedProducts().size() == 0) {
            ToastUtil.show(getActivity(), "未选择产品");
            return;
        }

        String productsID = "";
        String beginDate = "", endDate = "";
        // Before-exam orders use only the first product's id plus the exam period's start and end
        // dates. Other orders comma-join every id, so ids 3 and 7 give "3,7" and the URL ends in
        // "?productIds=3,7".
        if (mOrderHandler instanceof BeforeExamOrderHandler) {
            BeforeExamOrderHandler beforeExamOrderHandler = (BeforeExamOrderHandler) mOrderHandler;
            productsID = String.valueOf(mOrderHandler.getUserSelectedProducts().get(0).getId());
            beginDate = beforeExamOrderHandler.getUserSelectedExamDate().startDate;
            endDate = beforeExamOrderHandler.getUserSelectedExamDate().endDate;
        } else {
            for (Product p : mOrderHandler.getUserSelectedProducts()) {
                if (productsID.length() > 0)
                    productsID += ",";
                productsID += p.getId();
            }
        }

        url = Constant.agreementBefore_url + "?productIds=" + productsID;
        // Dates are appended only when both are non-empty, so other order types get the product
        // ids alone.
        if (!TextUtils.isEmpty(beginDate) && !TextUtils.isEmpty(endDate)) {
            url += "&startDate=" + beginDate + "&endDate=" + endDate;
        }
    }

    /**
     * ListView的Adapter
     */
    class OrderEnsureAdapter extends BaseAdapter {
        /**
         * The initial empty list is replaced in the constructor, so the adapter reads the caller's
         * list directly and does no copying.
         */
        private List<Product> products = new ArrayList<Product>();

        public OrderEnsureAdapter(List<Product> products) {
            this.products = products;
        }

        @Override
        public int getCount() {

            return products.size();
        }

        @Override
        public Object getItem(int position) {

            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            View v = convertView;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                v = View.inflate(getActivity(), R.layout.fm_savescores_orderensure_item, null);
                vh.item = v;
                vh.name = (TextView) v.findViewById(R.id.name);
                vh.price = (TextView) v.findViewById(R.id.price);
                vh.examDate = (TextView) v.findViewById(R.id.examDate);
                vh.timeRange = (TextView) v.findViewById(R.id.timeRange);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            Product product = products.get(position);
            vh.name.setText(product.getDisplayName());
            vh.price.setText(CurrencyUtils.formatCurrency(product.getPrice(), true));

            // Every row shows the same exam date and course period, which come from the handler
            // and not from the product. Visibility is set in both branches because recycled rows
            // may carry the other state.
            if (mOrderHandler instanceof BeforeExamOrderHandler) {
                BeforeExamOrderHandler beforeExamOrderHandler = (BeforeExamOrderHandler) mOrderHandler;
                vh.examDate.setVisibility(View.VISIBLE);
                vh.timeRange.setVisibility(View.VISIBLE);

                vh.examDate.setText("考试日期:" + getDateString(beforeExamOrderHandler.getUserSelectedExamDate().examDate, null));
                vh.timeRange.setText("开课日期:" + getDateString(beforeExamOrderHandler.getUserSelectedExamDate().startDate, beforeExamOrderHandler.getUserSelectedExamDate().endDate));
            } else {
                vh.examDate.setVisibility(View.GONE);
                vh.timeRange.setVisibility(View.GONE);
            }


            return v;
        }

    }

    /**
     * Turns dashes into dots and, when an end date is given, keeps the end date only from its
     * first dot onward; "aaaa-bb-cc" and "dddd-ee-ff" give "aaaa.bb.cc-ee.ff". An empty or null
     * end date returns the converted start date alone.
     */
    private String getDateString(String startDate, String endDate) {
        startDate = startDate.replace('-', '.');
        if (TextUtils.isEmpty(endDate)) {
            return startDate;
        }
        endDate = endDate.replace('-', '.');

        return (startDate + "-" + endDate.substring(endDate.indexOf(".") + 1));
    }

    /**
     * Caches one row's views in the row's tag so getView can refill recycled rows.
     */
    public class ViewHolder {
        View item;

        TextView name, price, examDate, timeRange;
    }

}
