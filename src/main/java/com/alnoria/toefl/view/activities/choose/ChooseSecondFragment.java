/*
 * Loads the one-to-one products of one category and lets the user pick one. initData reads "from"
 * and "secondId" from the arguments and POSTs the id to /prod/list.action through the shared
 * Volley queue. The response is parsed with Gson into a list view that shows at most four rows, or
 * into an error view that retries when tapped. Tapping a product sends a user who is not logged in
 * to the login screen. Otherwise it posts a "ctf" EventEntity, which the host activity turns into
 * the next step.
 */
package com.alnoria.toefl.view.activities.choose;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.choose.choosebean.SecondChooseData;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 1对1
 */
public class ChooseSecondFragment extends ChooseBaseFragment implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {
    private ListView lv;
    private ProgressBar pb;
    private LinearLayout no_wifi_warning;
    private LinearLayout ll_bottom;
    private LinearLayout ll_call;

    private RequestQueue requestQueue;
    /**
     * Category id taken from the arguments; sent as the request's "id" and copied into the
     * selection event.
     */
    private int secondId;
    /**
     * Last parsed response. Item clicks read the tapped product from it, so clicks depend on a
     * load that returned status 0.
     */
    private SecondChooseData listData;
    private String from;
    private ViewGroup group;

    @Override
    public ViewGroup loadContentView() {
        group = (ViewGroup) View.inflate(getActivity(), R.layout.fm_choosesecondfm, null);
        return group;
    }

    @Override
    public void initData() {
        // The host sets these arguments when it handles a "csf" event; getArguments() must be
        // non-null here.
        from = getArguments().getString("from");
        secondId = getArguments().getInt("secondId");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        // getData immediately calls switchView on pb, lv and no_wifi_warning, so findView must
        // already have assigned them.
        getData();
    }

    private void getData() {
        switchView(1);
        String url = Constant.JAVA_PATH+ "/prod/list.action";
        Map<String, String> params = new HashMap<>();
        // The int id is sent as text, e.g. 12 becomes "12".
        params.put("id", secondId + "");
        NormalPostRequest request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Gson maps the whole response object. Status 0 means products were found, 1 means
                // an empty result, and any other value is treated like a failure.
                listData = new Gson().fromJson(jsonObject.toString(), SecondChooseData.class);
                if (listData.status == 1) {
                    switchView(3);
                    ToastUtil.show(getActivity(), "数据为空！");
                } else if (listData.status == 0) {
                    switchView(2);
                    MyAdapter adapter = new MyAdapter(listData);
                    lv.setAdapter(adapter);
                    // Only a successful load reveals the bottom bar, and switchView never hides it
                    // again.
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    switchView(3);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                switchView(3);
            }
        });
        // The callbacks above update the views after the response arrives; this call only queues
        // the request.
        requestQueue.add(request);
    }

    class MyAdapter extends BaseAdapter {

        private SecondChooseData listData;

        public MyAdapter(SecondChooseData listData) {
            this.listData = listData;
        }

        /**
         * Caps the row count, e.g. 6 results give 4 rows, 2 give 2, and a null result gives 0.
         */
        @Override
        public int getCount() {
            // at most four products are shown
            return listData.result == null ? 0 : Math.min(4, listData.result.size());
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A single holder field shared by all rows; each getView call reassigns it before using
         * it.
         */
        private ViewHolder holder;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.item_choose_1to1_detail, null);
                holder.item_tv = (TextView) view.findViewById(R.id.item_tv);
                holder.price = (TextView) view.findViewById(R.id.price);
                holder.item_content = (TextView) view.findViewById(R.id.item_content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.item_tv.setText(listData.result.get(i).name);
            // The price is wrapped in fixed text, e.g. price 300 shows as "￥300/小时".
            holder.price.setText("￥" + listData.result.get(i).price + "/小时");
            holder.item_content.setText(listData.result.get(i).description);
            // Background and padding are applied on every call, so recycled rows and new rows look
            // the same.
            view.setBackgroundResource(R.drawable.layer_around_line);
            view.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
            return view;
        }

        class ViewHolder {
            TextView item_tv;
            TextView price;
            TextView item_content;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void findView() {
        lv = (ListView) group.findViewById(R.id.lv);
        pb = (ProgressBar) group.findViewById(R.id.pb);
        no_wifi_warning = (LinearLayout) group.findViewById(R.id.no_wifi_warning);
        ll_bottom = (LinearLayout) group.findViewById(R.id.ll_bottom);
        ll_call = (LinearLayout) group.findViewById(R.id.ll_call);
    }

    @Override
    public void setListener() {
        lv.setOnItemClickListener(this);
        no_wifi_warning.setOnClickListener(this);
        ll_call.setOnClickListener(this);
    }

    @Override
    public String setTitle() {
        return "1对1课程";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The analytics event is logged before the login check, so a tap is counted even when it
        // leads to the login screen.
        MobclickAgent.onEvent(mContext.getApplicationContext(), "选课-1对1", listData.result.get(i).name);
        // A token equal to Constant.NOT_LOGIN means no user is logged in; LoginActivity is told it
        // was opened from "choose".
        if (GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)){
            // 没有登陆
            startActivity(new Intent(mContext, LoginActivity.class).putExtra("FROM","choose"));
        }else {
            // The host copies price, productName, from and productTypeId (as "productId") from
            // this event into the third step's arguments. For the id it uses the secondId it
            // stored earlier.
            EventEntity eventEntity = new EventEntity();
            eventEntity.str = "ctf";
            eventEntity.from = from;
            eventEntity.id = secondId;
            eventEntity.price = listData.result.get(i).price;
            eventEntity.productTypeId = listData.result.get(i).id;
            eventEntity.productName = listData.result.get(i).name;

            // Also kept globally, outside the event, as the chosen product's name.
            GloableParameters.productName = listData.result.get(i).name;

            EventBus.getDefault().post(eventEntity);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call:
                MyDialog.showCallPhone(getActivity(), GloableParameters.consultPhone.getConsultPhone());
                break;
            case R.id.no_wifi_warning:
                // Tapping the error view repeats the whole request, starting again from the
                // loading state.
                getData();
                break;
        }
    }

    // 1: loading, 2: list shown, 3: error / no data
    private void switchView(int status) {
        // Each known state sets all three of pb, lv and no_wifi_warning so that exactly one is
        // visible; any other value changes nothing.
        switch (status) {
            case 1:
                pb.setVisibility(View.VISIBLE);
                lv.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.GONE);
                break;
            case 2:
                pb.setVisibility(View.GONE);
                lv.setVisibility(View.VISIBLE);
                no_wifi_warning.setVisibility(View.GONE);
                break;
            case 3:
                pb.setVisibility(View.GONE);
                lv.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
                break;
        }
    }
}
