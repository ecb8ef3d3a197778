/*
 * Shows one tab of orders as a list, reading the order array and the product type from the
 * fragment arguments and showing either the list or an empty-state view. For product type 1 it
 * first posts to the pay-status endpoint and creates the adapter once the reply arrives. Other
 * types get an adapter created at once with true. Item clicks are wired only when the "hasPay"
 * argument is true, and a click opens a refund screen, posted on the EventBus, only if the order's
 * handler allows refunds.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OrderInfo;
import com.alnoria.toefl.entity.OrderResult;
import com.alnoria.toefl.view.activities.savescores.adapter.SaveScoresAdapter;
import com.alnoria.toefl.view.activities.savescores.order.OrderHandler;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.global.Constant;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 订单列表
 */
public class SaveScoresOrderListFragment extends SaveScoresFragment {

    public static final String LISTDATA = "LISTDATA";
    public static final String TITLE = "TITLE";
    private ListView listView;
    private View noData;
    /**
     * Read from the "hasPay" argument in initView, defaulting to false; the pager passes true only
     * for its paid page at position 1. initViewListener reads it, so that listener depends on
     * initView having run first.
     */
    boolean hasPay;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fm_savescores_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        noData = rootView.findViewById(R.id.noData);
        hasPay = getArguments().getBoolean("hasPay", false);
        return rootView;
    }

    @Override
    public void initViewListener() {
        if (hasPay) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's tag is the adapter's ViewHolder; its list and orderInfo go to the
                    // refund screen as the "DATA" and "ORDERINFO" extras.
                    SaveScoresAdapter.ViewHolder viewHolder = (SaveScoresAdapter.ViewHolder) view.getTag();
                    if (!allowRefund(viewHolder.orderInfo)) return;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DATA", viewHolder.list);
                    bundle.putSerializable("ORDERINFO", viewHolder.orderInfo);
                    SaveScoresRefundFragment fragment = new SaveScoresRefundFragment();
                    fragment.setArguments(bundle);
                    // The refund fragment is not shown from here; it is posted on the default
                    // EventBus for whichever subscriber displays fragments.
                    EventBus.getDefault().post(fragment);
                }
            });
        }
    }

    /**
     * A null order refuses a refund. A product type with no registered handler allows it, and
     * otherwise the handler decides.
     */
    private boolean allowRefund(OrderInfo orderInfo) {
        if (orderInfo == null) return false;
        OrderHandler orderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(orderInfo.productTypeId);
        return orderHandler == null || orderHandler.allowRefund();
    }

    @Override
    public void fillData() {
        Bundle arguments = getArguments();
        // Null when the argument is absent; null and an empty array both take the empty-view
        // branch, and the null is still handed to the adapter.
        OrderResult[] obj = (OrderResult[]) arguments.getSerializable(LISTDATA);
        if (obj != null && obj.length > 0) {
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Defaults to 0 when the argument is missing, which skips the pay-status branch.
        int productTypeId = arguments.getInt("currentTypeID");
        // 托福考前班需先查询支付状态
        if (productTypeId == 1) {
            payStatus(obj);
        } else {
            listView.setAdapter(new SaveScoresAdapter(obj, getActivity(), true));
        }
    }

    /**
     * Posts with null parameters. A reply with status 0 gives an adapter built with true; any
     * other status, or a network error, gives false. If parsing throws, only a log line is written
     * and no adapter is set.
     */
    private void payStatus(final OrderResult[] data) {
        NormalPostRequest normalPostRequest = new NormalPostRequest(Constant.payStatus, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson();
                    Result arr = gson.fromJson(jsonObject.toString(), Result.class);
                    if (arr.status == 0) {
                        listView.setAdapter(new SaveScoresAdapter(data, getActivity(), true));
                    } else {
                        listView.setAdapter(new SaveScoresAdapter(data, getActivity(), false));
                    }
                } catch (Exception e) {
                    Log.e("托福考前班订单", "参数错误");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listView.setAdapter(new SaveScoresAdapter(data, getActivity(), false));
            }
        });
        requestQueue.add(normalPostRequest);
    }

    @Override
    public String getTitle() {
        return getArguments().getString(TITLE);
    }

    /**
     * Gson target for the pay-status reply; only status is read.
     */
    class Result {
        String message;
        int status;
    }

}
