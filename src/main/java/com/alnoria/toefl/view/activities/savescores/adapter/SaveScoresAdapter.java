/*
 * Lists the user's orders: each OrderResult row shows its date, status, one line per ordered item,
 * any refund and the amount actually paid. Orders in status 2 or 4 also get cancel and pay
 * buttons. The adapter is itself the click listener for the clause, cancel and pay views; it reads
 * the order number or the array position back from each view's tag. Cancelling posts to the cancel
 * endpoint on the app-wide Volley queue, and on success edits the order in data in place and
 * redraws. Paying first asks the product type's OrderHandler whether payment may proceed, then
 * fetches the order details and opens PayActivity.
 */
package com.alnoria.toefl.view.activities.savescores.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.BooleanApiResponse;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.OrderInfo;
import com.alnoria.toefl.entity.OrderList;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.entity.ProductName;
import com.alnoria.toefl.entity.ProductTypeId;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.listener.OnOperationCompletedListener;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.CurrencyUtils;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.PurchaseClauseActivity;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveScoresAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used only in getView to turn an order date held as milliseconds into a year-month-day
     * string, in the device's default time zone.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Replaced by the constructor's array. getCount returns its length, so passing a null array
     * would throw there.
     */
    private OrderResult[] data = new OrderResult[0];
    /**
     * Returned by isEnabled for every position, so false disables all rows at once.
     */
    private boolean enable = true;
    private Context context;
    /**
     * dp4 is 4dp in pixels and is used as the bottom margin under each detail line; the two
     * colours tint the status text.
     */
    private int dp4, color_red, color_green;
    private RequestQueue requestQueue;
    /**
     * Resolves the pixel margin and the colours once here, so getView does not look them up for
     * every row.
     */
    public SaveScoresAdapter(OrderResult[] data, Context context,
                             boolean enable) {
        super();
        this.data = data;
        this.enable = enable;
        this.context = context;
        this.dp4 = CcUtils.dip2px(context, 4);
        this.color_red = context.getResources().getColor(R.color.tv_red);
        this.color_green = context.getResources().getColor(R.color.tv_green);
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context,
                    R.layout.fm_savescores_orderlist_item, null);
            viewHolder.item = convertView;
            viewHolder.orderDate = (TextView) convertView
                    .findViewById(R.id.orderDate);
            viewHolder.clause = (TextView) convertView
                    .findViewById(R.id.clause);
            viewHolder.orderState = (TextView) convertView
                    .findViewById(R.id.orderState);
            viewHolder.detailList = (LinearLayout) convertView
                    .findViewById(R.id.detailList);
            viewHolder.orderTotal = (TextView) convertView
                    .findViewById(R.id.orderTotal);
            viewHolder.textViewRefundAmount = (TextView) convertView.findViewById(R.id.textViewRefundAmount);
            viewHolder.textViewWechatNumber = (TextView)convertView.findViewById(R.id.textViewWechatNumber);
            viewHolder.operateLayout = convertView.findViewById(R.id.operateLayout);
            viewHolder.cancel = convertView.findViewById(R.id.cancel);
            viewHolder.pay = convertView.findViewById(R.id.pay);

            // Storing the holder as the tag is what lets recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrderResult result = data[position];
        viewHolder.list = data[position].list;
        viewHolder.orderInfo = data[position].orderInfo;
        String str = data[position].orderInfo.orderDate;
        // A date without a hyphen is taken as epoch milliseconds and formatted; one that already
        // contains a hyphen is shown unchanged. A non-numeric value without a hyphen would make
        // parseLong throw.
        if (!data[position].orderInfo.orderDate.contains("-")) {
            str = format.format(new Date(Long.parseLong(str)));
        } else {
            str = data[position].orderInfo.orderDate;
        }
        viewHolder.orderDate.setText(str);
        // The clause view carries the order number, which onClick appends to the agreement URL.
        viewHolder.clause.setOnClickListener(this);
        viewHolder.clause.setTag(data[position].orderInfo.orderNum);
        viewHolder.orderState.setText(data[position].orderInfo.orderStatusName);
        // Status sets colour and buttons: 2 gets red text with buttons, 4 gets green text with
        // buttons, 3 gets red text with the buttons hidden, and 1, 5 and 6 get green text with the
        // buttons hidden. Any other value changes neither the colour nor the button visibility.
        switch (data[position].orderInfo.orderStatus) {
            case 2:
            case 4:
                if (data[position].orderInfo.orderStatus == 4) {
                    viewHolder.orderState.setTextColor(color_green);
                } else {
                    viewHolder.orderState.setTextColor(color_red);
                }
                viewHolder.operateLayout.setVisibility(View.VISIBLE);
                viewHolder.cancel.setOnClickListener(this);
                // Cancel and pay store the row position, which onClick parses back to index data.
                viewHolder.cancel.setTag(position);
                viewHolder.pay.setOnClickListener(this);
                viewHolder.pay.setTag(position);
                break;
            case 3://已取消
                viewHolder.orderState.setTextColor(color_red);
                viewHolder.operateLayout.setVisibility(View.GONE);
                break;
            case 1:
            case 5:
            case 6:
                viewHolder.operateLayout.setVisibility(View.GONE);
                viewHolder.orderState.setTextColor(color_green);
                break;
            default:
                break;
        }


        // Rebuilds the item lines and returns the sum of their refunds, which both the refund line
        // and the paid total below depend on.
        BigDecimal refund = addDetailList(viewHolder, result.list, result.orderInfo.productTypeId);
        // Only a refund above zero shows the refund line; a zero refund hides it, so a reused row
        // does not keep an old amount.
        if (CurrencyUtils.isGreaterThan(refund, BigDecimal.ZERO)) {
            viewHolder.textViewRefundAmount.setVisibility(View.VISIBLE);
            viewHolder.textViewRefundAmount.setText("退款金额: " + CurrencyUtils.formatCurrency(refund, true));
        } else {
            viewHolder.textViewRefundAmount.setVisibility(View.GONE);
        }

        if (allowShowWechatNumber(result)) {
            viewHolder.textViewWechatNumber.setVisibility(View.VISIBLE);
            viewHolder.textViewWechatNumber.setText("社群微信号: " + result.weixin);
        } else {
            viewHolder.textViewWechatNumber.setVisibility(View.GONE);
        }

        // Paid amount is actualAmount minus the refunds; for example actualAmount 100 with refunds
        // of 20 and 10 shows the formatted 70.
        String totalText = "实付: " + CurrencyUtils.formatCurrency(data[position].orderInfo.actualAmount.subtract(refund));
        viewHolder.orderTotal.setText(totalText);

        return convertView;
    }

    /**
     * True only for product type 1 with status 1 and a non-empty weixin value; a null result gives
     * false.
     */
    private boolean allowShowWechatNumber(OrderResult result) {
        if (result == null) {
            return false;
        }

        int orderStatus = result.orderInfo.orderStatus;
        return result.orderInfo.productTypeId == 1 && !TextUtils.isEmpty(result.weixin) && orderStatus == 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return enable;
    }

    /**
     * 加入订单详情条目，并且返回退款金额
     */
    private BigDecimal addDetailList(ViewHolder viewHolder, OrderList[] list, int productTypeId) {
        if (list == null || list.length == 0) {
            return BigDecimal.ZERO;
        }

        // Clears the lines added by an earlier binding of this recycled row before adding the new
        // ones.
        viewHolder.detailList.removeAllViews();
        BigDecimal totalRefund = BigDecimal.ZERO;
        for (OrderList orderList : list) {
            // Refunds accumulate exactly in BigDecimal; lines refunding 10 and 5.50 give 15.50. A
            // null refund on any line would make add throw.
            totalRefund = totalRefund.add(orderList.refund);
            // Each line is a RelativeLayout with the name at the left and the price at the right,
            // both centred vertically.
            RelativeLayout layout = new RelativeLayout(context);
            // LinearLayout params because the parent detailList is a LinearLayout, and the dp4
            // bottom margin spaces the lines apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, dp4);
            layout.setLayoutParams(params);


            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params0.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView tvName = new TextView(context);
            tvName.setTextSize(19f);
            // The shown name depends on the order's product type as well as on the raw product
            // name.
            tvName.setText(ProductName.getDisplayProductName(orderList.productName, productTypeId));
            tvName.setLayoutParams(params0);
            layout.addView(tvName);


            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            params1.addRule(RelativeLayout.CENTER_VERTICAL);

            TextView tvPrice = new TextView(context);
            tvPrice.setTextSize(15f);
            tvPrice.setText(CurrencyUtils.formatCurrency(orderList.price));
            tvPrice.setLayoutParams(params1);
            layout.addView(tvPrice);

            viewHolder.detailList.addView(layout);
        }

        return totalRefund;
    }

    /**
     * Rounds a double half-up to two decimals; new BigDecimal keeps the exact binary value, so
     * 1.005, held as slightly below 1.005, gives "1.00".
     */
    private String toBigDecimal(double num) {
        BigDecimal b = new BigDecimal(num);
        b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
        return b.toString();
    }

    /**
     * Caches one row's views; list and orderInfo are copied from data on every getView call.
     */
    public class ViewHolder {
        View item;
        TextView orderDate;
        TextView clause;
        TextView orderState;
        LinearLayout detailList;
        TextView orderMoney;
        TextView orderTotal;
        TextView textViewWechatNumber, textViewRefundAmount;
        public OrderList[] list;
        public OrderInfo orderInfo;
        View operateLayout;
        View cancel;
        View pay;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, since one listener serves the clause, cancel
        // and pay views of every row.
        switch (v.getId()) {
            case R.id.clause:
                String uRl = Constant.agreementOrder_url + "?orderNum="
                        + v.getTag();
                context.startActivity(new Intent(context,
                        PurchaseClauseActivity.class).putExtra("URL", uRl));
                break;

            case R.id.cancel:
                // The tag was set as an Integer position, and String.valueOf followed by parseInt
                // turns it back into an int.
                final int position = Integer.parseInt(String.valueOf(v.getTag()));
                OrderInfo orderInfo = data[position].orderInfo;
                // 友盟统计
                String productType;
                // Labels the analytics event: product type 1 uses one name and every other type
                // uses the second.
                if (orderInfo.productTypeId == 1) {
                    productType = ("托福考前班");
                } else {
                    productType = ("高分计划");
                }
                MobclickAgent.onEvent(context, productType, "取消订单");
                // Confirmation dialog. One listener dismisses the shared MyDialog.dlgHomeWork and
                // then cancels the order; the other only dismisses it.
                MyDialog.showDg(context, "提示", "确认取消订单?取消后将", "无法恢复", "取消",
                        "确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                MyDialog.dlgHomeWork.dismiss();
                                // position is final so the listener can pass it on to cancelOrder.
                                cancelOrder(position);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                MyDialog.dlgHomeWork.dismiss();
                            }
                        });
                break;

            case R.id.pay:
                int payPosition = Integer.parseInt(String.valueOf(v.getTag()));
                checkWhetherAllowPayThenPay(data[payPosition].orderInfo);
                break;

            default:
                break;
        }
    }

    /**
     * Checks first and pays second: with no handler for the product type it shows a toast and
     * stops. Otherwise a progress dialog stays up until hasPayed answers, and it is dismissed
     * whatever the outcome.
     */
    private void checkWhetherAllowPayThenPay(final OrderInfo orderInfo) {
        OrderHandler handler = OrderManager.getInstance(context).getOrderHandler(orderInfo.productTypeId);
        if (handler == null) {
            ToastUtil.show(context, "不支持的产品类型: " + orderInfo.productTypeId);
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(context, "", context.getString(R.string.processing_message));
        handler.hasPayed(orderInfo.orderNum, new OnOperationCompletedListener<OrderHandler, BooleanApiResponse>() {
            @Override
            public void onOperationCompleted(OrderHandler handler, boolean isSuccess, BooleanApiResponse result, String message) {
                dialog.dismiss();
                // isSuccess is tested first, so result is only read on success; a failure, or a
                // false answer, shows the server message in a dialog instead.
                if (isSuccess && result.result) {
                    pay(orderInfo.productTypeId, orderInfo.orderNum);
                } else {
                    DialogHelper.showMessageDialog(context, "提示", message, new DialogButton[]{new DialogButton("确定", new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog messageDialog) {
                            messageDialog.dismiss();
                        }
                    })});
                }
            }
        });
    }

    /**
     * Looks the handler up again, fetches the full order detail and, on success, logs an analytics
     * event named by product type. It then starts PayActivity with that detail under ORDER_INFO;
     * on failure it shows the error message from the result.
     */
    private void pay(int productTypeId, String orderNum) {
        OrderHandler handler = OrderManager.getInstance(context).getOrderHandler(productTypeId);
        if (handler == null) {
            ToastUtil.show(context, "不支持的产品类型: " + productTypeId);
            return;
        }

        final ProgressDialog dialog = ProgressDialog.show(context, "", "正在提交支付请求，请稍候...");
        handler.getOrderInfo(orderNum, new OnOperationCompletedListener<OrderHandler, OrderDetailResult>() {
            @Override
            public void onOperationCompleted(OrderHandler handler, boolean isSuccess, OrderDetailResult result, String message) {
                dialog.dismiss();
                if (!isSuccess) {
                    Toast.makeText(context, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    String productName = ProductTypeId.getProductTypeName(result.result.orderInfo.productTypeId);
                    MobclickAgent.onEvent(context, productName, "支付");
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("ORDER_INFO", result.result);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the user token and the order number. A reply with status 0 marks the order as
     * cancelled in place, setting status 3 and its display name, so the redraw hides its buttons
     * and tints it red. Any other status, or a network error, only shows a toast.
     */
    private void cancelOrder(final int position) {
        Map<String, String> params = new HashMap<>();
        // Needs GloableParameters.userInfo to be set, since its token is read here without a null
        // check.
        params.put("token", GloableParameters.userInfo.getToken());
        params.put("orderNum", data[position].orderInfo.orderNum);
        NormalPostRequest request = new NormalPostRequest(
                Constant.cancelOrder_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        CancleResult result = gson.fromJson(response.toString(),
                                CancleResult.class);
                        if (result.status == 0) {
                            data[position].orderInfo.orderStatusName = "已取消";
                            data[position].orderInfo.orderStatus = 3;
                            // Redraws the list so getView shows the new status, because the change
                            // was made only in the in-memory array.
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(context, "订单取消失败,请稍后重试！");

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(context, Constant.SERVER_WRONG);
            }
        });
        requestQueue.add(request);
    }

    /**
     * Gson fills these fields from the cancel reply; only status is read.
     */
    public class CancleResult {
        int status;
        String message;
    }
}
