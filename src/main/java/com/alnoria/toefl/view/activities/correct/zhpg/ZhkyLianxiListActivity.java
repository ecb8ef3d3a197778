/*
 * Lists the 综合口语 practice groups and opens the chosen group's question list. Each time the screen
 * starts, onStart calls reloadData: it empties the previous list, creates the adapter once and
 * refetches the groups through ZhxzlistActivity.getList using the user's token. The callback
 * stores the returned list and hands it to the adapter. Tapping a group passes it, serialized
 * under "Zhkylx", to ZhkyLianxilist1Activity.
 */
package com.alnoria.toefl.view.activities.correct.zhpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Zhkylianxi;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.adapters.ZhkyLianxiAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 综合口语列表页面
 */
public class ZhkyLianxiListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "ZhkyLianxiListActivity";

    @ViewInject(R.id.tv_history)
    private TextView tv_history;// history记录

    @ViewInject(R.id.xm_pg_tv_top_title)
    private TextView xm_pg_tv_top_title;// 标题

    @ViewInject(R.id.xm_pg_rl_iv_back)
    private ImageView xm_pg_rl_iv_back;// 返回

    @ViewInject(R.id.view)
    private View view;

    @ViewInject(R.id.have_no_wifi)
    private LinearLayout have_no_wifi;// 网络

    @ViewInject(R.id.xm_pg_pb)
    private RelativeLayout xm_pg_pb;// 加载程序

    @ViewInject(R.id.xm_pg_lv)
    private PullListView xm_pg_lv;// 列表

    private int myPage = 1;

    private ZhkyLianxiAdapter zhkyLianxiAdapter;

    private List<Zhkylianxi> myData;

    Intent intent;

    private boolean isAsknet = false;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_zhxzlist);
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {
        // Pull-to-load and pull-to-refresh are both off, so the data is fetched only on onStart
        // and on a tap of the no-network view.
        xm_pg_lv.setPullLoadEnable(false);// 不用加载更多 不能上拉加载
        xm_pg_lv.setPullRefreshEnable(false);// 不能刷新
        xm_pg_lv.setOnItemClickListener(this);// 设置点击事件
    }

    @Override
    protected void init() {
        setName(TAG);
        xm_pg_tv_top_title.setText("综合口语");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading in onStart rather than once in init refetches the list every time the user
        // returns from a group's question screen.
        reloadData();
    }

    /**
     * 重新载入数据
     */
    private void reloadData() {
        // myData stays null until the first callback arrives, so the first pass has nothing to
        // clear.
        if (myData != null) {
            myData.clear();
        }
        // The first entry creates an empty adapter. Later entries keep the same adapter and hand
        // it the just-cleared list, so stale rows vanish before the fetch completes.
        if (zhkyLianxiAdapter == null) {// 第一次进
            zhkyLianxiAdapter = new ZhkyLianxiAdapter(this);
        } else {
            zhkyLianxiAdapter.setData(myData);
        }
        xm_pg_lv.setAdapter(zhkyLianxiAdapter);// 适配器
        getNetData(1, 0);// 网络
    }

    @OnClick({R.id.have_no_wifi, R.id.tv_history, R.id.xm_pg_rl_iv_back})
    public void onClicked(View v) {
        switch (v.getId()) {
            // The no-network view doubles as the retry button and repeats the same fetch.
            case R.id.have_no_wifi:
                getNetData(1, 0);
                break;
            case R.id.tv_history:
                MobclickAgent.onEvent(this, "写作批改", "历年真题");
                intent = new Intent(ZhkyLianxiListActivity.this,
                        MaryQuestionBank.class);
                // History opens MaryQuestionBank with QUESTION_TYPE 2.
                intent.putExtra("QUESTION_TYPE", 2);
                startActivity(intent);
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }
    }

    /**
     * 联网获取数据
     */
    private void getNetData(int mytype, final int orderType) {
        // The request is the group-list endpoint with the user's token appended as a query
        // parameter. getList also receives the progress and no-network views. Its callback
        // delivers the parsed list as params[0], which is cast to the Zhkylianxi list type named
        // by the TypeToken.
        ZhxzlistActivity.getList(Constant.tpoZhkyLianxiList + "?token=" + GloableParameters.userInfo.getToken(), new TypeToken<List<Zhkylianxi>>() {
        }.getType(), xm_pg_pb, have_no_wifi, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                myData = (List<Zhkylianxi>) params[0];
                zhkyLianxiAdapter.setData(myData);
                return null;
            }
        });
    }
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes through the list view rather than by indexing myData. A null result opens
		// nothing.
		Zhkylianxi data = (Zhkylianxi) xm_pg_lv.getItemAtPosition(position);

		if (null != data) {
			intent = new Intent(this,
					ZhkyLianxilist1Activity.class);
			Bundle bundle = new Bundle();
			// The target screen reads this key in its init and cannot start without it.
			bundle.putSerializable("Zhkylx", data);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
