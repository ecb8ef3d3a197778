/*
 * First step of the course choice: it posts the id from its "firstId" argument to the product list
 * endpoint and shows the two returned options as rows, one online and one offline. switchView
 * swaps between a progress bar, the list and a network-error panel around the request. Tapping the
 * error panel retries, and the bottom call bar opens a dialog to phone the consult number. Tapping
 * a row posts an EventEntity on the default EventBus with the chosen entry's id and whether it was
 * row 0 (online) or row 1 (offline).
 */
package com.alnoria.toefl.view.activities.choose;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.choose.choosebean.FirstChooseData;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChooseFirstFragment extends ChooseBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    private ListView lv;
    private ProgressBar pb;
    private LinearLayout no_wifi_warning;
    private ViewGroup group;
    /**
     * Read from the "firstId" argument in initData and sent as the id parameter of every request,
     * retries included.
     */
    private int id;
    /**
     * Replaced by each parsed response; onItemClick reads it, so it must hold at least as many
     * results as there are rows.
     */
    private FirstChooseData listData;
    private LinearLayout ll_bottom;
    private LinearLayout ll_call;
    private RequestQueue requestQueue;

    @Override
    public String setTitle() {
        return "1对1课程";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 sets from to "online" and row 1 to "offline"; any other position leaves from
        // unset, though the adapter only ever shows these two rows.
        EventEntity eventEntity = new EventEntity();

        eventEntity.str = "csf";
        // Reads the result at the tapped position: tapping the second row sends result.get(1).id
        // with from set to "offline".
        eventEntity.id = listData.result.get(position).id;
        switch (position) {
            case 0://在线
                eventEntity.from = "online";
                break;
            case 1://线下
                eventEntity.from = "offline";
                break;
            default:
                break;
        }

        EventBus.getDefault().post(eventEntity);

    }

    @Override
    public ViewGroup loadContentView() {
        group = (ViewGroup) View.inflate(getActivity(), R.layout.fm_choosefirstfm, null);
        return group;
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
    public void initData() {
        Bundle arguments = getArguments();
        // The arguments bundle is used without a null check, so it must be set before the view is
        // created; a missing "firstId" key reads as 0.
        id = arguments.getInt("firstId");

        requestQueue = GlobalApplication.getInstance().getRequestQueue();

        getData();

    }

    /**
     * 请求数据
     */
    private void getData() {
        // Only the progress bar shows while the request is in flight; the outcome then switches to
        // the list or to the error panel.
        switchView(1);
        String path = Constant.JAVA_PATH + "/prod/list.action";
        Map<String, String> map = new HashMap<>();
        // The id is sent as a string form field, so 12 becomes "12".
        map.put("id", "" + id);
        NormalPostRequest request = new NormalPostRequest(path, map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new Gson();
                // The whole JSON response is parsed into FirstChooseData; status 0 means data, 1
                // means empty, and any other value means failure.
                listData = gson.fromJson(response.toString(), FirstChooseData.class);
                // An empty result also shows the error panel, plus a toast, so tapping the panel
                // retries just as after a network error.
                if (listData.status == 1) {//数据为空
                    switchView(3);
                    ToastUtil.show(getActivity(), "数据为空！");
                } else if (listData.status == 0) {//成功
                    switchView(2);
                    // A new adapter is built for each successful load, and the bottom call bar is
                    // shown only from the first success on.
                    MyAdapter adapter = new MyAdapter(listData);
                    lv.setAdapter(adapter);

                    ll_bottom.setVisibility(View.VISIBLE);
                } else { //失败
                    switchView(3);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request error reported by Volley shows the retry panel.
                switchView(3);
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void initView() {
    }

    /**
     * @param viewState 设置哪个布局显示
     *                  1.1  加载布局
     *                  2.2  lv
     *                  3.3  网络错误布局
     */
    private void switchView(int viewState) {
        // 1 shows the progress bar, 2 the list and 3 the error panel, each hiding the other two;
        // any other value changes nothing.
        switch (viewState) {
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

    @Override
    public void onClick(View v) {
        // This local id shadows the field, so the switch compares the clicked view's resource id,
        // not the request id.
        int id = v.getId();
        switch (id) {
            case R.id.no_wifi_warning:
                getData();
                break;

            // Opens the call dialog with the consult phone number held in GloableParameters.
            case R.id.ll_call:
                //联系老师
                MyDialog.showCallPhone(getActivity(), GloableParameters.consultPhone.getConsultPhone());
                break;

        }
    }

    class MyAdapter extends BaseAdapter {
        private FirstChooseData listData;
        private ViewHolder holder;
        private int[] drawables = new int[]{R.drawable.icon_4, R.drawable.icon_5};

        public MyAdapter(FirstChooseData listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            // Always reports two rows whatever the result size, matching the two icons in
            // drawables; result needs at least two entries or getView throws.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            // Returns null; rows read listData directly by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_choose_1to1_main, null);
                holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
                holder.item_content = (TextView) convertView.findViewById(R.id.item_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is picked by position: row 0 gets icon_4 and row 1 gets icon_5.
            holder.item_icon.setImageResource(drawables[position]);
            holder.item_tv.setText(listData.result.get(position).name);
            holder.item_content.setText(listData.result.get(position).description);

            // Background and padding are set on every bind; the padding is paddingpx on all four
            // sides, taken from the base class's dp10 value.
            convertView.setBackgroundResource(R.drawable.bottom_top_line);
            convertView.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
            return convertView;
        }

        class ViewHolder {
            ImageView item_icon;
            TextView item_tv;
            TextView item_content;
        }
    }

}
