/*
 * Runs the last step of a one-to-one course order. It reads the student, product, price and date
 * range from the fragment arguments, then fetches the user's coupons for the product and shows a
 * vip-young coupon row and a discount-course row. The three counters hold hours, discount-course
 * uses and coupon uses. The public refresh methods recompute totals from shared fields
 * (courseCount, useYouhuiCourseNum, useCouponNum, totalPrice, totalYouhui), and reFreshFinal turns
 * them into the amount to pay. On submit, the chosen counts are encoded as couponId_count pairs
 * and posted as an order; a successful reply opens PayActivity.
 */
package com.alnoria.toefl.view.activities.choose;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.choose.choosebean.FourthPrincipleInfo;
import com.alnoria.toefl.view.activities.pay.PayActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChooseFourthFragment extends ChooseBaseFragment implements View.OnClickListener {
    private TextView tv_name, tv_phone, pre_total_price, // 总价
            total_price, // 总计
            reduce_amount, // 已优惠
            final_price; // 实际付款
    private TextView submit;
    private String startDate, endDate;
    private ViewGroup group;
    /**
     * Static handle to the most recently inflated instance, set in loadContentView, so other code
     * can reach this fragment through getInstance.
     */
    private static ChooseFourthFragment instance;
    private PlusOrReduceView porView1, porView2, porView3;
    private int price, totalPrice, youhui, quan, totalYouhui, finalPrice;
    /**
     * Set only after the user dismisses the "discount exceeds total" dialog; it is never reset, so
     * later submits skip that warning.
     */
    private boolean isUseMore;// 是否已确认优惠金额可大于总价
    private  String name,phone,productName;
    protected static final String TAG = "ChooseFourthFragment";
    private int schoolId;// 校区id
    private int productId;// 商品id
    private TextView tv_className1, tv_className2, tv_coupon_name, tv_price1,
            tv_price2, tv_total_course, tv_total_coupon, tv_coupon_price;
    private LinearLayout ll_quan,ll_youhuicourse,ll_coupon;
    private FourthPrincipleInfo pInfo;
    /**
     * Coupon data from the server plus the user's current picks. couponX fields hold the vip-young
     * coupon kind and youhuiX fields the discount-course kind; maxX is the allowed uses per course
     * hour, and courseCount is the last hour count passed to reFreshPrice.
     */
    private int couponPrice,couponCount,maxCoupon,youhuiPrice,youhuiCount,maxYouhui,useCouponNum,useYouhuiCourseNum,courseCount;
    /**
     * Guards against sending a second order while one is in flight; both order listeners set it
     * back to true.
     */
    private boolean isConnection= true;

    public static ChooseFourthFragment getInstance() {
        return instance;
    }

    @Override
    public ViewGroup loadContentView() {
        group = (ViewGroup) View.inflate(getActivity(),
                R.layout.fm_choosefourthfm, null);
        // Records this fragment in the static instance as soon as its view is built.
        instance = this;
        return group;
    }

    private RequestQueue requestQueue;
    private ProgressDialog pd;

    @Override
    public void initData() {
        // Uses the application-wide Volley queue, so both requests here share its threads and
        // cache.
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        Bundle bundle = getArguments();

        name = bundle.getString("name");
        phone = bundle.getString("phone");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");
        productName= bundle.getString("productName");
        price = bundle.getInt("price");
        schoolId= bundle.getInt("schoolId");
        productId=bundle.getInt("productId");

        pd = new ProgressDialog(getActivity());
        pd.setCancelable(true);
        // Shows the progress dialog while the coupon request runs; views filled by the response
        // must already be found by findView before it returns.
        new MyDialog(getActivity()).showPd("正在提交订单信息，请稍后", pd);
        getMyCoupon();
    }

    private void getMyCoupon() {
        String url = Constant.JAVA_PATH + "/order/myCoupon.action";
        Map<String, String> map = new HashMap<>();
        map.put("token", GloableParameters.userInfo.getToken());
        map.put("id", productId + "");

        NormalPostRequest normalPostRequest = new NormalPostRequest(url, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Gson maps the whole reply onto FourthPrincipleInfo, so status and result come
                // straight from the JSON field names.
                pInfo = new Gson().fromJson(response.toString(), FourthPrincipleInfo.class);
                // Status 1 is treated as "no data": a toast is shown and none of the order views
                // are filled.
                if (pInfo.status == 1) {
                    ToastUtil.show(mContext, "数据为空!");
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        tv_name.setText(name);
                    }
                    if (!TextUtils.isEmpty(phone)) {
                        tv_phone.setText(phone);
                    }
                    if (!TextUtils.isEmpty(productName)) {
                        tv_className1.setText(productName);
                    }
                    tv_price1.setText(
                            "￥" + price + "/小时");
                    if (pInfo != null) {
                        if (pInfo.result != null) {
                            if (pInfo.result.size() != 0) {
                                ll_quan.setVisibility(View.VISIBLE);
                                // With one coupon entry, couponId 1 marks it as the vip-young
                                // coupon and shows only the coupon row; any other id is treated as
                                // the discount-course kind and shows only that row.
                                if (pInfo.result.size()==1){
                                    if (pInfo.result.get(0).couponId == 1) {
                                        ll_youhuicourse.setVisibility(View.GONE);
                                        ll_coupon.setVisibility(View.VISIBLE);
                                        tv_coupon_name.setText(pInfo.result.get(0).name );
                                        couponCount  = pInfo.result.get(0).couponCount;
                                        maxCoupon = pInfo.result.get(0).maxCount;
                                        couponPrice=pInfo.result.get(0).price;
                                        tv_total_coupon.setText("共有" + couponCount + "张vip-young券");
                                        tv_coupon_price.setText("￥"+couponPrice);
                                    }else{
                                        ll_youhuicourse.setVisibility(View.VISIBLE);
                                        ll_coupon.setVisibility(View.GONE);
                                        tv_className2.setText(pInfo.result.get(0).name);
                                        youhuiCount = pInfo.result.get(0).couponCount;
                                        maxYouhui=pInfo.result.get(0).maxCount;
                                        youhuiPrice=pInfo.result.get(0).price;
                                        tv_price2.setText("￥"
                                                + youhuiPrice);
                                        tv_total_course .setText("共有"+youhuiCount+"次课程");
                                    }
                                }else {
                                    // With two entries, entry 0 decides the mapping: if its
                                    // couponId is 1 it is the coupon and entry 1 the discount
                                    // course, otherwise the roles swap. Entries past index 1 are
                                    // ignored.
                                    if (pInfo.result.get(0).couponId == 1) {
                                        tv_className2.setText(
                                                pInfo.result.get(1).name);
                                        tv_coupon_name.setText(pInfo.result.get(0).name );
                                        couponCount  = pInfo.result.get(0).couponCount;
                                        youhuiCount = pInfo.result.get(1).couponCount;
                                        maxCoupon = pInfo.result.get(0).maxCount;
                                        maxYouhui=pInfo.result.get(1).maxCount;
                                        couponPrice=pInfo.result.get(0).price;
                                        youhuiPrice= pInfo.result.get(1).price;
                                    } else {
                                        tv_className2.setText(
                                                pInfo.result.get(0).name);
                                        tv_coupon_name.setText(pInfo.result.get(1).name );
                                        couponCount  = pInfo.result.get(1).couponCount;
                                        youhuiCount = pInfo.result.get(0).couponCount;
                                        maxCoupon = pInfo.result.get(1).maxCount;
                                        maxYouhui=pInfo.result.get(0).maxCount;
                                        couponPrice=pInfo.result.get(1).price;
                                        youhuiPrice= pInfo.result.get(0).price;
                                    }

                                    tv_total_coupon.setText("共有" + couponCount + "张vip-young券" );
                                    tv_total_course .setText("共有"+youhuiCount+"次课程" );

                                    tv_coupon_price .setText("￥"+couponPrice);
                                    tv_price2.setText("￥"
                                            + youhuiPrice);
                                }

                            }else{
                                ll_quan.setVisibility(View.GONE);
                            }
                        }else{
                            ll_quan.setVisibility(View.GONE);
                        }
                        // Starts the hour counter at 1 and runs the price refresh once, so the
                        // totals and usage caps are shown as soon as the coupons load.
                        porView1.origin_amount=1;
                        porView1.et_amount.setText(""+porView1.origin_amount);
                        reFreshPrice(1, "plus");
                    } else {
                        ll_quan.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(mContext, "当前无网络或者网络不给力，请检查网络或稍候再试");
            }
        });
        // Volley retry policy: a 10 second timeout, one retry, and a backoff multiplier of 1.0, so
        // the retry also waits 10 seconds.
        normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(normalPostRequest);
    }

    @Override
    public void findView() {
        tv_name = (TextView) group.findViewById(R.id.tv_name);
        tv_phone = (TextView) group.findViewById(R.id.tv_phone);
        pre_total_price = (TextView) group.findViewById(R.id.pre_total_price);
        total_price = (TextView) group.findViewById(R.id.total_price);
        reduce_amount = (TextView) group.findViewById(R.id.reduce_amount);
        final_price = (TextView) group.findViewById(R.id.final_price);
        porView1 = (PlusOrReduceView) group.findViewById(R.id.porView1);
        porView2 = (PlusOrReduceView) group.findViewById(R.id.porView2);
        porView3 = (PlusOrReduceView) group.findViewById(R.id.porView3);
        submit = (TextView) group.findViewById(R.id.submit);
        tv_className1 = (TextView) group.findViewById(R.id.tv_className1);
        tv_className2 = (TextView) group.findViewById(R.id.tv_className2);
        tv_coupon_name = (TextView) group.findViewById(R.id.tv_coupon_name);
        tv_price1 = (TextView) group.findViewById(R.id.tv_price1);
        tv_price2 = (TextView) group.findViewById(R.id.tv_price2);
        tv_total_course=(TextView) group.findViewById(R.id.tv_total_course);
        tv_total_coupon =(TextView) group.findViewById(R.id.tv_total_coupon);
        tv_coupon_price=(TextView) group.findViewById(R.id.tv_coupon_price);
        ll_quan = (LinearLayout) group.findViewById(R.id.ll_quan);
        ll_youhuicourse = (LinearLayout) group.findViewById(R.id.ll_youhuicourse);
        ll_coupon = (LinearLayout) group.findViewById(R.id.ll_coupon);
    }

    @Override
    public void setListener() {
        submit.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // Gives each counter its role number: 1 for hours, 2 for discount courses, 3 for coupons.
        porView1.setType(1);
        porView2.setType(2);
        porView3.setType(3);
    }

    /**
     * @param courseCount 刷新课程课时总价格
     * @param type (+、-)
     */
    public void reFreshPrice(int courseCount, String type) {
        // Worked example: price 200 per hour and 3 hours give totalPrice 600.
        totalPrice = price * courseCount;

        // When the hour count drops below the previous value, both discount counters go back to 0,
        // since the old picks may exceed the new caps. reFreshYouhui(0) runs here while
        // this.courseCount still holds the old count.
        if (courseCount < this.courseCount) {
            reFreshYouhui(0);
            porView2.et_amount.setText("0");
            porView2.origin_amount =  0;
            reFreshQuan(0);
            porView3.et_amount.setText("0");
            porView3.origin_amount =  0;
        }

        if (type.equals("plus")) {

        }
        this.courseCount=courseCount;

        // Discount-course uses are capped at hours × maxYouhui, or at the number owned if that is
        // smaller. For example, 3 hours × 1 = 3 is below an owned count of 5, so the cap is 3.
        if ((this.courseCount*maxYouhui) < youhuiCount) {
            porView2.setYouhui(this.courseCount*maxYouhui);
            tv_total_course.setText("共有"+youhuiCount+"次课程");
        }else {
            porView2.setYouhui(youhuiCount);
            tv_total_course.setText("共有"+youhuiCount+"次课程");
        }

        // Coupon cap counts only hours not covered by discount courses. For example, (3 − 1) ×
        // maxCoupon 2 = 4, which is below 10 owned, so at most 4 coupons.
        if (((this.courseCount - useYouhuiCourseNum) * maxCoupon)
                < couponCount) {
            porView3.setQuan((this.courseCount - useYouhuiCourseNum) * maxCoupon);
            tv_total_coupon.setText("共有" + couponCount + "张vip-young券，本次最多可用"+(this.courseCount - useYouhuiCourseNum) * maxCoupon+"张");
        } else {
            porView3.setQuan(couponCount);
            tv_total_coupon.setText("共有" + couponCount + "张vip-young券，本次最多可用" + couponCount + "张" );
        }

        pre_total_price.setText("总价：￥" + totalPrice);
        total_price.setText("总价：￥" + totalPrice);
        reFreshFinal();
    }

    /**
     * @param amount 刷新优惠
     */
    public void reFreshYouhui(int amount) {
        // Tests the discount already applied, using the previous useYouhuiCourseNum because the
        // new amount is stored later. If that discount already covers the whole price, coupons are
        // forced to 0.
        if (useYouhuiCourseNum*youhuiPrice+useCouponNum*couponPrice>=courseCount * price){
            porView3.setQuan(0);
            porView3.origin_amount =  0;
            porView3.et_amount.setText("0");
            useCouponNum=0;
            tv_total_coupon.setText("共有" + couponCount + "张vip-young券，本次最多可用0张" );
        }else {
            // Otherwise the coupon cap is recomputed for the hours left after `amount` discount
            // courses. For example, 3 hours, amount 2 and maxCoupon 2 give a cap of 2.
            if (((courseCount - amount) * maxCoupon)
                    < couponCount) {
                porView3.setQuan((courseCount - amount) * maxCoupon);
                tv_total_coupon.setText("共有" + couponCount + "张vip-young券，本次最多可用"+(courseCount - amount) * maxCoupon+"张" );
                // Clamps a typed coupon count that now exceeds the cap, as in the field showing 5
                // against a cap of 2. The field and useCouponNum both become 2.
                if (!TextUtils.isEmpty(porView3.et_amount.getText().toString())&&Integer.parseInt(porView3.et_amount.getText().toString())>(courseCount - amount) * maxCoupon){
                    porView3.et_amount.setText(""+(courseCount - amount) * maxCoupon);
                    useCouponNum=(courseCount - amount) * maxCoupon;
                }
            } else {
                porView3.setQuan(couponCount);
                tv_total_coupon.setText("共有" + couponCount + "张vip-young券，本次最多可用" + couponCount + "张" );
                // Same clamp when the owned coupon count is the tighter limit.
                if (!TextUtils.isEmpty(porView3.et_amount.getText().toString())&&Integer.parseInt(porView3.et_amount.getText().toString())>couponCount){
                    porView3.et_amount.setText(""+couponCount);
                    useCouponNum=couponCount;
                }
            }
        }

        // Stored only after the checks above, which is why those checks see the earlier
        // discount-course count.
        useYouhuiCourseNum = amount;

        youhui = amount * youhuiPrice;
        // The total discount combines both kinds. For example, 2 courses × 150 + 2 coupons × 50
        // gives 400.
        totalYouhui = youhui + useCouponNum * couponPrice;
        reduce_amount.setText("已优惠：￥" + totalYouhui);
        reFreshFinal();
    }

    /**
     * @param amount 刷新优惠券
     */
    public void reFreshQuan(int amount) {
        // Records the coupon count so submit and reFreshYouhui use it. The discount-course part is
        // recomputed from useYouhuiCourseNum and youhuiPrice rather than taken from the youhui
        // field.
        useCouponNum=amount;
        quan = amount * couponPrice;
        totalYouhui = useYouhuiCourseNum * youhuiPrice + quan;
        reduce_amount.setText("已优惠：￥" + totalYouhui);
        reFreshFinal();
    }

    /**
     * 刷新实付款
     */
    private void reFreshFinal() {
        // finalPrice keeps a negative value when the discount exceeds the total, but the display
        // shows 0. For example, 600 − 700 = −100 is shown as 0.
        finalPrice = totalPrice - totalYouhui;
        if (finalPrice > 0) {
            final_price.setText("实付：￥" + finalPrice);
        } else {
            final_price.setText("实付：￥0");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                MobclickAgent.onEvent(mContext.getApplicationContext(),
                        "选课-1对1", "提交订单");// 友盟统计
                // If the discount exceeds the total and the user has not yet confirmed, a dialog
                // is shown instead of sending the order. Its button only closes it and sets
                // isUseMore, so the user must tap submit again to send.
                if (totalPrice < totalYouhui
                        && isUseMore == false) {
                    MyDialog.showTopicLocked(
                            getActivity(),
                            "优惠金额大于总价，建议您重新选择", new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    MyDialog.dlgHomeWork.cancel();
                                    isUseMore = true;
                                }
                            });
                } else {
                     submit();
                }
                break;
        }
    }

    private void submit() {
        // Rejects a zero hour count before any request is made or the progress dialog is shown.
        if (courseCount == 0) {
            ToastUtil.show(mContext, "请选择课时");
            return;
        }

        // Drops taps while an order request is outstanding, so repeated presses cannot create
        // duplicate orders.
        if (!isConnection){
          return;
        }
        isConnection = false;
        pd.show();

        Map<String, String> map = new HashMap<>();
        map.put("token", GloableParameters.userInfo.getToken());
        map.put("id", productId + "");
        // The hour count sent is read from the first counter view rather than from the courseCount
        // field.
        map.put("count", porView1.getCourseCount());
        map.put("start", startDate);
        map.put("end", endDate);
        // A school id of 0 is treated as "none chosen" and left out of the request.
        if (schoolId != 0) {
            map.put("schoolId", schoolId + "");
        }
        // Builds the "coupon" parameter from the same index-to-kind mapping used when loading:
        // couponId_count for each kind with a non-zero count, with two pairs joined by a comma.
        // For example, ids 1 and 2 with 3 coupons and 1 course give "1_3,2_1". The parameter is
        // omitted when both counts are 0.
        if (pInfo.result != null) {
            if (pInfo.result.size() != 0) {
                if (pInfo.result.size()==1){
                    if (pInfo.result.get(0).couponId == 1) {
                        if (useCouponNum!=0){
                            map.put("coupon", pInfo.result.get(0).couponId+"_"+useCouponNum);
                        }
                    }else{
                        if(useYouhuiCourseNum!=0){
                            map.put("coupon", pInfo.result.get(0).couponId+"_"+useYouhuiCourseNum);
                        }
                    }
                }else {
                    // Two entries with entry 0 as the coupon kind: the coupon pair comes first,
                    // then the discount-course pair from entry 1.
                    if (pInfo.result.get(0).couponId == 1) {
                        if (useCouponNum!=0){
                            if(useYouhuiCourseNum!=0){
                                map.put("coupon", pInfo.result.get(0).couponId+"_"+useCouponNum+","+pInfo.result.get(1).couponId+"_"+useYouhuiCourseNum);
                            }else{
                                map.put("coupon", pInfo.result.get(0).couponId+"_"+useCouponNum);
                            }
                        }else{
                            if (useYouhuiCourseNum!=0){
                                map.put("coupon", pInfo.result.get(1).couponId+"_"+useYouhuiCourseNum);
                            }
                        }
                    } else {
                        // Two entries with entry 0 as the discount-course kind: its pair comes
                        // first, then the coupon pair from entry 1.
                        if (useYouhuiCourseNum!=0){
                            if (useCouponNum!=0){
                                map.put("coupon", pInfo.result.get(0).couponId+"_"+useYouhuiCourseNum+","+pInfo.result.get(1).couponId+"_"+useCouponNum);
                            }else {
                                map.put("coupon", pInfo.result.get(0).couponId+"_"+useYouhuiCourseNum);
                            }
                        }else{
                            if (useCouponNum!=0){
                                map.put("coupon", pInfo.result.get(1).couponId+"_"+useCouponNum);
                            }
                        }
                    }
                }
            }
        }

        NormalPostRequest addCourse = new NormalPostRequest(Constant.addOrder_url, map,
                new Response.Listener<JSONObject>() {
                    private MessageInfo mInfo;

                    @Override
                    public void onResponse(JSONObject response) {
                        // Re-enables submitting and closes the progress dialog before parsing, so
                        // the button works again whatever the reply holds.
                        isConnection =true;
                        pd.dismiss();
                        Logger.i("ChooseFourthFragment", response.toString());
                        mInfo = new Gson().fromJson(response.toString(), MessageInfo.class);
                        // The server's message is shown in both outcomes; only a status other than
                        // 1 moves on to payment, passing the parsed order as ORDER_INFO with
                        // source "willPay".
                        ToastUtil.show(mContext, mInfo.message);
                        if (mInfo.status != 1) {
                            mContext.startActivity(
                                    new Intent(mContext, PayActivity.class)
                                            .putExtra("from", "willPay")
                                            .putExtra("ORDER_INFO", mInfo.result));
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On network failure the message is only logged, with no toast; the dialog is
                    // closed and submitting is enabled again.
                    Logger.i("ChooseFourthFragment", "当前无网络或者网络不给力，请检查网络或稍候再试");
                    pd.dismiss();
                    isConnection =true;
                }
        });
        addCourse.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(addCourse);

    }

    @Override
    public String setTitle() {
        return "选课";
    }

    /**
     * Reply shape for the order request, filled by Gson from the status, message and result
     * fields.
     */
    class MessageInfo {
        int status;
        String message;
        OrderResult result;
    }
}
