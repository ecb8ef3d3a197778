/*
 * Menu screen with two entries that both open KyXzPgActivity, differing only in the CODE extra,
 * plus a back button. Views and the click handler are bound by annotation through
 * ViewUtils.inject, so findView and setListener are left empty.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;

public class WdpgActivity extends BaseActivity {
    @ViewInject(R.id.xm_pg_rl_iv_back)
    ImageView xm_pg_rl_iv_back;
    @ViewInject(R.id.rl1)
    RelativeLayout rl1;
    @ViewInject(R.id.rl2)
    RelativeLayout rl2;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wdpg);
        // Injection must follow setContentView, because the annotated fields and the @OnClick ids
        // are looked up in the layout just set.
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void setListener() {
    }

    /**
     * One handler serves all three ids. The opened screen tells the two entries apart by CODE 1 or
     * 2.
     */
    @OnClick({R.id.rl1, R.id.xm_pg_rl_iv_back, R.id.rl2})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.rl1://口语
                startActivity(new Intent(WdpgActivity.this, KyXzPgActivity.class).putExtra("CODE", 1));
                break;
            case R.id.rl2://作文
                startActivity(new Intent(WdpgActivity.this, KyXzPgActivity.class).putExtra("CODE", 2));
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void init() {
    }

}
