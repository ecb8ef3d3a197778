/*
 * Lists a user's lesson orders, binding each OrderInfo to a recycled row and deciding which action
 * button the row offers. getView first colors the status label and resets the pay and cancel
 * buttons from orderStatus. It then passes orderStatus and the booking status to getMyStatus,
 * whose result picks one action: pay or cancel, choose teacher, view schedule or resubmit. Paying
 * fetches order detail through a Retrofit ServiceApi contract and hands the result to PayActivity.
 * Cancelling asks for confirmation in showDialog, then posts through the shared Volley queue in
 * cancleReserve and may remove the row from the caller's list. Both calls read the token from
 * GloableParameters.userInfo, so it must be set before a button is tapped.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.api.WalletServiceContract;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.OrderInfo;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LessonMainSuperAdapter extends BaseAdapter {

    private Context mContext;
    private RequestQueue requestQueue;
    /**
     * Reassigned on every getView call to the holder of the row being bound. Click listeners
     * capture position rather than this field, so rebinding another row later does not change what
     * an earlier listener acts on.
     */
    private ViewHolder holder;
    /**
     * The constructor replaces this with the caller's list object, so removals made in
     * cancleReserve also change the caller's data. It may be null, which getCount and getItem
     * treat as an empty list.
     */
    private List<OrderInfo> orderInfoList=new ArrayList<>();


    /**
     * Target type for Gson in cancleReserve: the reply's message and status keys fill these fields
     * by name, and a missing key leaves the default null or 0.
     */
    class Message {
        String message;
        int status;
    }

    public LessonMainSuperAdapter(Context context, int viewMode, List<OrderInfo> array) {
        super();
        this.mContext = context;
        this.orderInfoList = array;
        // The queue comes from the application singleton and is shared with the rest of the app;
        // only cancleReserve adds requests to it here.
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
    }


    @Override
    public int getCount() {
        if (orderInfoList != null) {
            return orderInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (orderInfoList != null) {
            // position must lie within the list, since List.get throws for an index outside it.
            return orderInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after cancleReserve removes a row, every row below it takes a
        // new id one lower.
        return position;
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup arg2) {
        // When the list is null, no binding happens and the incoming view is returned as it was
        // passed.
        if (orderInfoList != null) {
            // A layout is inflated only when the list offers no view to reuse; the holder stored
            // as the tag lets recycled rows skip the findViewById lookups.
            if (contentView == null) {
                holder = new ViewHolder();
                contentView = View.inflate(mContext,
                        R.layout.item_myclass_pay_lv, null);
                holder.time = (TextView) contentView.findViewById(R.id.time);
                holder.to_pay = (TextView) contentView.findViewById(R.id.to_pay);
                holder.course_title = (TextView) contentView.findViewById(R.id.course_title);
                holder.price = (TextView) contentView.findViewById(R.id.price);
                holder.school = (TextView) contentView.findViewById(R.id.school);
                holder.hours = (TextView) contentView.findViewById(R.id.hours);
                holder.total_price = (TextView) contentView.findViewById(R.id.total_price);
                holder.sale = (TextView) contentView.findViewById(R.id.sale);
                holder.final_price = (TextView) contentView.findViewById(R.id.final_price);
                holder.pay = (TextView) contentView.findViewById(R.id.pay);
                holder.cancle = (TextView) contentView.findViewById(R.id.cancle);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            // The order's start and end values are joined by a separator into a single line.
            holder.time.setText(((OrderInfo) getItem(position)).start + "至" + ((OrderInfo) getItem(position)).end);
            String statusName = ((OrderInfo) getItem(position)).orderStatusName;
            holder.to_pay.setText(statusName);
            // Only orderStatus 2 turns the label red and shows both buttons with their labels;
            // every other value turns it green and hides both. Because a recycled row may still
            // show buttons from an earlier order, this reset is what leaves them hidden when
            // getMyStatus later returns 0.
            switch (((OrderInfo) getItem(position)).orderStatus) {
                case 1:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_red));
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancle.setVisibility(View.VISIBLE);
                    holder.pay.setText("付款");
                    holder.cancle.setText("取消订单");
                    break;
                case 3:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
                case 5:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;

                default:
                    holder.to_pay.setTextColor(mContext.getResources().getColor(R.color.tv_green));
                    holder.pay.setVisibility(View.GONE);
                    holder.cancle.setVisibility(View.GONE);
                    break;
            }
            holder.course_title.setText(((OrderInfo) getItem(position)).orderName);
            // price is passed through Double.valueOf before CcUtils.getPriceStyle formats it, and
            // the text shows a per-hour rate.
            holder.price.setText("￥" + CcUtils.getPriceStyle(Double.valueOf(((OrderInfo) getItem(position)).price)) + "/小时");
            // TextUtils.isEmpty is true for both null and "", so either case hides the school
            // line.
            if (!TextUtils.isEmpty(((OrderInfo) getItem(position)).schoolName)) {
                holder.school.setVisibility(View.VISIBLE);
                holder.school.setText(((OrderInfo) getItem(position)).schoolName);
            } else {
                holder.school.setVisibility(View.GONE);
            }
            holder.hours.setText("x" + ((OrderInfo) getItem(position)).buyCount + "小时");
            // Each money line appears only for a value above zero. For example, amount 300 with
            // privilege 0 shows the total line and hides the discount line.
            if (((OrderInfo) getItem(position)).amount > 0) {
                holder.total_price.setVisibility(View.VISIBLE);
                holder.total_price.setText("总价:￥" + CcUtils.getPriceStyle(((OrderInfo) getItem(position)).amount));
            } else {
                holder.total_price.setVisibility(View.GONE);
            }
            if (((OrderInfo) getItem(position)).privilege > 0) {
                holder.sale.setVisibility(View.VISIBLE);
                holder.sale.setText("已优惠:￥" + CcUtils.getPriceStyle(((OrderInfo) getItem(position)).privilege));
            } else {
                holder.sale.setVisibility(View.GONE);
            }
            if (((OrderInfo) getItem(position)).actualAmount > 0) {
                holder.final_price.setVisibility(View.VISIBLE);
                holder.final_price.setText("实付:￥" + CcUtils.getPriceStyle(((OrderInfo) getItem(position)).actualAmount));
            } else {
                holder.final_price.setVisibility(View.GONE);
            }
            // This second switch runs after the first and can override its button visibility and
            // text. For example, orderStatus 1 with status 6 maps to 4, so the schedule button
            // reappears even though the first switch hid it.
            switch (getMyStatus(((OrderInfo) getItem(position)).orderStatus, ((OrderInfo) getItem(position)).status)) {
                case 1:
                    //预约待支付
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "付款");
                            // The order number is read from the list at click time, using the
                            // position captured when the row was bound.
                            pay(orderInfoList.get(position).orderNum);
                        }
                    });
                    holder.cancle.setVisibility(View.VISIBLE);
                    holder.cancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "取消订单");
                            // Cancelling is not sent directly; it goes through the confirmation
                            // dialog first.
                            showDialog(position);
                        }
                    });
                    break;
                case 2://已支付待选老师
                    // getMyStatus yields 2 only for status 1 or 2, so one of these branches always
                    // runs. The listener below is attached in both cases, but a hidden button
                    // receives no clicks.
                    if (((OrderInfo) getItem(position)).status == 1) {
                        holder.pay.setVisibility(View.GONE);
                    } else if (((OrderInfo) getItem(position)).status == 2) {
                        holder.pay.setText("选择老师");
                        holder.pay.setVisibility(View.VISIBLE);
                    }

                    holder.cancle.setVisibility(View.GONE);

                    holder.pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "选择老师");
                            // The teacher-choice screen receives the request id and the order name
                            // as extras.
                            mContext.startActivity(new Intent(mContext,
                                    ChooseTeacherActivity.class)
                                    .putExtra("reqId", ((OrderInfo) getItem(
                                            position)).reqId).putExtra("orderName", ((OrderInfo) getItem(
                                            position)).orderName));

                        }
                    });
                    break;
                case 3://待排课
                    holder.pay.setText("查看课表");
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancle.setVisibility(View.GONE);

                    holder.pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "查看课表");
                            // The schedule screen is opened without extras, so it does not depend
                            // on which order was tapped.
                            mContext.startActivity(new Intent(mContext,
                                    MySchedual.class));
                        }
                    });
                    break;
                case 4:
                    holder.pay.setText("查看课表");
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancle.setVisibility(View.GONE);
                    holder.pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "查看课表");
                            mContext.startActivity(new Intent(mContext,
                                    MySchedual.class));
                        }
                    });
                    break;
                case 5://订单取消待重新提交
                    holder.pay.setText("重新提交");
                    holder.pay.setVisibility(View.VISIBLE);
                    holder.cancle.setVisibility(View.GONE);
                    holder.pay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", "重新提交");
                            // Resubmitting passes only the request id to ReChooseActivity.
                            mContext.startActivity(new Intent(mContext,
                                    ReChooseActivity.class).putExtra("reqId", ((OrderInfo) getItem(position)).reqId));
                        }
                    });
                    break;

                // Result 0 attaches no listener, so the buttons keep the visibility the first
                // switch gave them.
                default:
                    break;
            }

        }

        return contentView;
    }

    private void pay(String orderNum) {

        // The progress dialog blocks the screen until either callback dismisses it; both paths
        // call dismiss before anything else.
        final ProgressDialog pd = ProgressDialog.show(mContext, "", mContext.getString(R.string.processing_message));
        ServiceApi.getInstance().getServiceContract(WalletServiceContract.class)
                .orderDetail(GloableParameters.userInfo.getToken(), orderNum, new Callback<OrderDetailResult>() {
                    @Override
                    public void success(OrderDetailResult result, Response response) {
                        pd.dismiss();

                        // A call that reaches success can still carry a failure flag. In that case
                        // its error message is shown as a toast and no payment screen opens.
                        if (!result.isSuccess()) {
                            Toast.makeText(mContext, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A productTypeId of 1 selects one analytics label, and any other value
                        // selects the other; the label affects only the logged event.
                        String product = result.result.orderInfo.productTypeId == 1 ? "托福考前班" : "高分计划";
                        MobclickAgent.onEvent(mContext, product, "支付");
                        Intent intent = new Intent(mContext, PayActivity.class);
                        // The whole detail payload is handed to PayActivity under the ORDER_INFO
                        // key.
                        intent.putExtra("ORDER_INFO", result.result);
                        mContext.startActivity(intent);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pd.dismiss();
                        // Network and server errors are turned into a readable message by
                        // ServiceApiErrorHandler before being shown.
                        Toast.makeText(mContext, ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 取消预约
     */
    private void cancleReserve(String cancle_orderId, final int position) {
        // The endpoint is built from the configured base path, and the request posts the token and
        // order number as form parameters.
        String cancleurl = Constant.JAVA_PATH + "/order/delOrder.action";
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GloableParameters.userInfo.getToken());
        params.put("orderNum", cancle_orderId);

        NormalPostRequest cancleRequest = new NormalPostRequest(cancleurl,
                params, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                // The JSON reply is converted back to text so Gson can map it onto Message.
                Message message = new Gson().fromJson(arg0.toString(), Message.class);
                // The server's message is always shown to the user, whatever the status value.
                ToastUtil.show(mContext, message.message);
                // The row is removed for any status other than 1, using the position captured when
                // the dialog opened; notifyDataSetChanged then makes the list redraw with the
                // shorter data.
                if (message.status != 1) {
                    orderInfoList.remove(position);
                    LessonMainSuperAdapter.this.notifyDataSetChanged();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged, so the user sees no feedback and the row stays in
                // place.
                Logger.i("choos", "网络请求失败！");
            }
        });
        requestQueue.add(cancleRequest);
    }

    private void showDialog(final int position) {
        // The first listener confirms the cancellation and the second only dismisses the dialog.
        MyDialog.showDgLisVocSave(mContext, "提示", "确认取消订单?", "取消后将无法恢复",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog held in MyDialog.dlgHomeWork is closed before the request is
                        // sent, so a second tap cannot reach this listener again through the same
                        // dialog.
                        MyDialog.dlgHomeWork.cancel();
                        cancleReserve(orderInfoList.get(position).orderNum, position);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                    }
                });
    }

    /**
     * Caches the row's views so a recycled row is rebound without repeating the lookups.
     */
    class ViewHolder {
        TextView time;
        TextView to_pay;
        TextView course_title;
        TextView price;
        TextView school;
        TextView hours;
        TextView total_price;
        TextView sale;
        TextView final_price;
        TextView pay;
        TextView cancle;
    }

    /**
     * 根据订单状态和预约状态计算按钮显示类型，0 表示不处理
     */
    private int getMyStatus(int param, int status) {
        // The outer key is orderStatus and the inner key is the booking status. For example, (1,
        // 3) returns 3 and (1, 7) returns 5.
        switch (param) {
            case 1:
                switch (status) {
                    case 1:
                    case 2:
                        // Booking statuses 1 and 2 share the choose-teacher result; getView then
                        // tells them apart to decide whether to show the button.
                        return 2;
                    case 3:
                        return 3;
                    case 4:
                        // Statuses 4, 5 and 7 all map to 5, the resubmit action.
                        return 5;
                    case 5:
                        return 5;
                    case 6:
                        return 4;
                    case 7:
                        return 5;

                    default:
                        break;
                }
                break;
            case 2:
                // orderStatus 2 returns 1, the pay and cancel action, whatever the booking status
                // is.
                return 1;
            default:
                break;
        }
        // Any other orderStatus, or a booking status outside 1 to 7 under orderStatus 1, returns
        // 0, and getView then attaches no action.
        return 0;
    }

}
