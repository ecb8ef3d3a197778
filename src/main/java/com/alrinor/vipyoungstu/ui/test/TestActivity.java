/*
 * Shows a list of test tasks. After the base activity sets the layout from getContentViewByBase,
 * createdViewByBase binds the views, creates the presenter and starts it. initView makes the
 * toolbar transparent and fills the list with a fixed set of tasks, and card taps come back
 * through itemClick.
 */
package com.alrinor.vipyoungstu.ui.test;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.test.TestTaskResponse;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends BaseActivity implements TestConstract.View, TestAdapter.AdapterListen {

    private TestPresenter mPresenter;

    @BindView(R.id.test_bg)
    ImageView testBg;
    @BindView(R.id.test_rv)
    RecyclerView testRv;
    @BindView(R.id.toolbar_left_tv)
    TextView toolbarLeftTv;

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // mPresenter is set only in setPresenter, so the start() call on the next line needs that
        // to have happened by now, or mPresenter is still null.
        new TestPresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    public void initView() {
        initToolBar("", "");
        toolbarLeftTv.setText("返回");
        setToolBarBackground(R.color.transparent);
        setToolBarStatusBgColor(R.color.transparent);
        findViewById(R.id.toolbar_split_line).setVisibility(View.GONE);
        testRv.setLayoutManager(new LinearLayoutManager(this));
        // In TestAdapter, index 0 and the "已完成" entry become section titles, and the last entry's
        // non-empty score makes its card gray and disabled.
        List<TestTaskResponse> list = new ArrayList<>();
        list.add(new TestTaskResponse("巩固测试", "", ""));
        list.add(new TestTaskResponse("Vocabulat", "预计用时25分", ""));
        list.add(new TestTaskResponse("Grammar", "预计用时35分", ""));
        list.add(new TestTaskResponse("Listening & Speaking", "预计用时45分", ""));
        list.add(new TestTaskResponse("已完成", "", ""));
        list.add(new TestTaskResponse("Real Test", "预计用时45分", "88分"));
        testRv.setAdapter(new TestAdapter(list, this));
    }

    @Override
    public void itemClick(TestTaskResponse response) {

    }

    @Override
    public void setPresenter(TestConstract.Presenter presenter) {
        // Throws ClassCastException for any presenter that is not a TestPresenter.
        this.mPresenter = (TestPresenter) presenter;
    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_test;
    }
}
