/*
 * Shows the current user's practice history as a grouped list. init loads the user's records from
 * HistoryDao, and getHistory flattens them into one list that mixes year headers, day/month
 * headers and History rows. HistoryAdapter renders that list with three row layouts. data and
 * keyval are built together and must stay in step, because the adapter reads a row's kind from
 * keyval and its content from data at the same position. When the token equals Constant.NOT_LOGIN,
 * or the user has no records, a toast is shown and no adapter is set.
 */
package com.alnoria.toefl.view.activities.personalcenter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.Constant;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.entity.History;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的练习记录
 */
public class MyHistory extends BaseActivity implements View.OnClickListener {
    private String TAG = "MyHistory";
    private PullListView lv;//listview
    private ImageView back;//返回
    private HistoryDao dao;//数据库操作类
    private List<Object> data;//数据
    /**
     * Maps a position in data to 0 for a year header and 1 for a day/month header; positions with
     * no key are History rows. Entries are added only by getHistory and are never removed, so it
     * must be filled once for each list that is built.
     */
    public HashMap<Integer, Integer> keyval = new HashMap<Integer, Integer>();
    private HistoryAdapter historyAdapter;
    private DateFormat dateFormat;

    @Override
    protected void loadViewLayout() {
        setName(TAG);
        setContentView(R.layout.myhistory);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        lv = (PullListView) findViewById(R.id.lv);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // Pull-to-refresh and load-more are both switched off, so the list shows exactly what init
        // loaded.
        lv.setPullRefreshEnable(false);
        lv.setPullLoadEnable(false);
    }

    @Override
    protected void init() {
        dateFormat = new DateFormat();
        dao = new HistoryDao(getApplicationContext());
        // Records are loaded only when the stored token differs from the NOT_LOGIN marker, and
        // they are queried by the user's id.
        if (!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
            List<History> historys = dao.findAllInfo(GloableParameters.userInfo.getId());
            if (null != historys && historys.size() > 0) {
                // data must be filled before the adapter is attached, because getCount reads
                // data.size().
                data = getHistory(historys);
                historyAdapter = new HistoryAdapter();
                if (!GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)) {
                    lv.setAdapter(historyAdapter);
                    lv.setVisibility(View.VISIBLE);
                } else {
                    lv.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.showToast(this, "你还没有练习记录，请先去练习吧~~");
            }
        } else {
            ToastUtil.showToast(this, "你还没有登录，请先登录");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xm_pg_rl_iv_back:
                this.finish();
                break;
        }
    }

    //分成年,月/日两个条目
    public List<Object> getHistory(List<History> historys) {
        // Records are grouped by consecutive runs in the order given. For example, A and B on
        // 2020/05/01, C on 2020/06/03 and D on 2021/01/02 give [2020, "01/05", A, B, "03/06", C,
        // 2021, "02/01", D], with keyval {0:0, 1:1, 4:1, 6:0, 7:1}. Records for the same day that
        // are not adjacent get a second header.
        List<Object> lists = new ArrayList<Object>();
        if (null != historys && historys.size() > 0) {
            // Headers are seeded from the first record. The loop still starts at 0, so that record
            // then passes the same-day test and is added under those headers.
            int year = historys.get(0).getYear();
            String month = historys.get(0).getMonth();
            String date = historys.get(0).getDate();
            lists.add(year);//年
            lists.add(date + "/" + month);//月
            keyval.put(0, 0);
            keyval.put(1, 1);
            for (int i = 0; i < historys.size(); i++) {
                if (year == historys.get(i).getYear()) {//年相同
                    if (date.equals(historys.get(i).getDate()) && month.equals(historys.get(i).getMonth())) {//月/日都相同
                        lists.add(historys.get(i));
                    } else {//月/日不相同
                        // The key is recorded before the add, so it equals the index the new
                        // day/month header takes.
                        keyval.put(lists.size(), 1);
                        year = historys.get(i).getYear();
                        month = historys.get(i).getMonth();
                        date = historys.get(i).getDate();
                        lists.add(date + "/" + month);//月
                        lists.add(historys.get(i));
                    }
                } else {//年不相同
                    // A change of year writes a year header, then a day/month header, at the next
                    // two positions.
                    keyval.put(lists.size(), 0);
                    year = historys.get(i).getYear();
                    month = historys.get(i).getMonth();
                    date = historys.get(i).getDate();
                    lists.add(year);//年
                    keyval.put(lists.size(), 1);
                    lists.add(date + "/" + month);//月
                    if (date.equals(historys.get(i).getDate()) && month.equals(historys.get(i).getMonth())) {//月/日都相同
                        lists.add(historys.get(i));
                    } else {//月/日不相同
                        keyval.put(lists.size(), 1);
                        year = historys.get(i).getYear();
                        month = historys.get(i).getMonth();
                        date = historys.get(i).getDate();
                        lists.add(date + "/" + month);//月
                        lists.add(historys.get(i));
                    }
                }
            }
        }
        return lists;
    }

    class HistoryAdapter extends BaseAdapter {
        /**
         * These values double as view-type ids, so they must run from 0 to getViewTypeCount() - 1.
         */
        final int TYPE_1 = 0;//年
        final int TYPE_2 = 1;//月/日
        final int TYPE_3 = 2;//具体的条目
        int VIEW_TYPE = 3;//条目类型总数
        LayoutInflater inflater;

        public HistoryAdapter() {
            inflater = LayoutInflater.from(MyHistory.this);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position without a keyval entry is drawn as a History row.
            if (keyval.containsKey(position) && keyval.get(position) == 0) {
                return TYPE_1;
            } else if (keyval.containsKey(position) && keyval.get(position) == 1) {
                return TYPE_2;
            } else {
                return TYPE_3;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Reporting three types lets ListView recycle rows per type, so a convertView passed
            // back has the holder class that matches type.
            return VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            // A new row inflates the layout for its type and stores the matching holder in the
            // view's tag.
            if (convertView == null) {
                switch (type) {
                    case TYPE_1:
                        convertView = inflater.inflate(R.layout.item_history_year, parent, false);
                        holder1 = new ViewHolder1();
                        holder1.year = (TextView) convertView.findViewById(R.id.year);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_2:
                        convertView = inflater.inflate(R.layout.item_history_month, parent, false);
                        holder2 = new ViewHolder2();
                        holder2.day = (TextView) convertView.findViewById(R.id.day);
                        holder2.month = (TextView) convertView.findViewById(R.id.month);
                        convertView.setTag(holder2);
                        break;
                    case TYPE_3:
                        convertView = inflater.inflate(R.layout.item_history, parent, false);
                        holder3 = new ViewHolder3();
                        holder3.module = (TextView) convertView.findViewById(R.id.module);
                        holder3.detail = (TextView) convertView.findViewById(R.id.detail);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                // A recycled row reuses the holder stored in its tag, so findViewById runs only
                // once per row view.
                switch (type) {
                    case TYPE_1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case TYPE_3:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case TYPE_1:
                    // The year is stored as an Integer and shown with the 年 suffix.
                    holder1.year.setText(data.get(position) + "年");
                    break;
                case TYPE_2:
                    String date = (String) data.get(position);
                    // The label is split at the first "/", so "01/05" shows day "01" and month
                    // "05".
                    holder2.day.setText(date.substring(0, date.indexOf("/")) + "");
                    holder2.month.setText(date.substring(date.indexOf("/") + 1, date.length()));
                    break;
                case TYPE_3:
                    // Rows of this type hold History objects, which the cast relies on.
                    holder3.module.setText(((History) data.get(position)).getModule());
                    holder3.detail.setText(((History) data.get(position)).getDetail());
                    break;
            }
            return convertView;
        }

        class ViewHolder1 {
            TextView year;//年
        }

        class ViewHolder2 {
            TextView day;//日
            TextView month;//月
        }

        class ViewHolder3 {
            TextView module;//模块
            TextView detail;//描述
        }
    }
}
