/*
 * Screen for the overall study totals: createdViewByBase titles the toolbar "全部数据" and places a
 * CustomizingStudyDataAllFragment in frameContent, which does all loading and display, while the
 * toolbar back action calls goBackBySlowly.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.customizing_study_data;

import android.os.Bundle;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;

public class CustomizingStudyDataAllActivity extends BaseActivity {
    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_customizing_study_data_all;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        initToolBar("", "全部数据");
        getSupportFragmentManager().beginTransaction().add(R.id.frameContent, new CustomizingStudyDataAllFragment()).commit();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }
}
