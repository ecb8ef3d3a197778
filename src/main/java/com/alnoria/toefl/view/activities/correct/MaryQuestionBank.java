/*
 * Lists question groups in a pull list and opens the chosen group's question list. init reads the
 * intent extras, attaches GroupAdapter and calls getNetData, which hides the no-network banner and
 * refreshes the list. GroupAdapter reads directly from jijingGroupsAll, so that list drives both
 * the rows and the click targets. The back icon closes the screen, and the banner retries the
 * refresh.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.JijingGroup;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 历年真题题库：列出真题的分组，点击分组进入该组的题目列表（ZhenTiList）。
 * QUESTION_TYPE 1 为口语，2 为写作；带 "MaryHome" 时为机经练习模式，原样传给题目列表。
 */
public class MaryQuestionBank extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MaryQuestionBank";
    private ImageView xm_pg_rl_iv_back;
    private ImageView tv_history;
    private TextView xm_pg_tv_top_title;
    private PullListView xm_pg_lv;
    private RelativeLayout xm_pg_pb;
    private View view;
    private LinearLayout have_no_wifi;
    private int question_type;
    private String MaryHome;
    private List<JijingGroup> jijingGroupsAll = new ArrayList<>();
    private GroupAdapter groupAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition_yuce);
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        tv_history = (ImageView) findViewById(R.id.tv_history);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
        xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
        view = findViewById(R.id.no_wifi_warning);
        // The retry banner is looked up inside the included no-network view, so that view must
        // exist in the layout or this lookup throws.
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
    }

    @Override
    protected void setListener() {
        have_no_wifi.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);
        // The history icon is hidden and both pull-to-refresh and load-more are turned off, so the
        // list never pages.
        tv_history.setVisibility(View.GONE);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        setName(TAG);
        // Any value other than 2, including a missing extra with its default of 1, is treated as
        // speaking for the title.
        question_type = getIntent().getIntExtra("QUESTION_TYPE", 1);
        MaryHome = getIntent().getStringExtra("MaryHome");
        xm_pg_tv_top_title.setText(question_type == 2 ? "写作历年真题" : "口语历年真题");
        groupAdapter = new GroupAdapter();
        xm_pg_lv.setAdapter(groupAdapter);
        getNetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.have_no_wifi:
                getNetData();
                break;
            default:
                break;
        }
    }

    /**
     * 进入分组的题目列表，分组标题作为列表的标题
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Going through the list view's getItemAtPosition instead of indexing jijingGroupsAll, and
        // checking the type, ignores rows that are not groups.
        Object item = xm_pg_lv.getItemAtPosition(position);
        if (!(item instanceof JijingGroup)) {
            return;
        }
        JijingGroup group = (JijingGroup) item;
        PiGaiData pigaiData = new PiGaiData();
        // The group id and title are turned into strings by concatenation before being packed into
        // PiGaiData.
        pigaiData.setId(group.getGroup_id() + "");
        pigaiData.setContent("" + group.getGroup_title());
        Intent intent = new Intent(this, ZhenTiList.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PIGAIDATA", pigaiData);
        intent.putExtras(bundle);
        // The question type is forwarded so the next list shows the same kind; MaryHome is added
        // only when present, so its absence carries over to the next screen.
        intent.putExtra("QUESTION_TYPE", question_type);
        if (MaryHome != null) {
            intent.putExtra("MaryHome", MaryHome);
        }
        startActivity(intent);
    }

    /**
     * 真题分组，与其他题库页面一样不发请求，只刷新列表
     */
    private void getNetData() {
        // Also serves as the banner's retry handler: it hides the banner and redraws from the
        // in-memory list.
        have_no_wifi.setVisibility(View.GONE);
        groupAdapter.notifyDataSetChanged();
    }

    private class GroupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rows come directly from jijingGroupsAll; an empty list shows an empty screen.
            return jijingGroupsAll.size();
        }

        @Override
        public Object getItem(int position) {
            return jijingGroupsAll.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is a TextView; otherwise a new one is created.
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(MaryQuestionBank.this);
            // 15dp padding converted by hand, giving 45px at density 3.0.
            int padding = (int) (15 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText("" + jijingGroupsAll.get(position).getGroup_title());
            return textView;
        }
    }
}
