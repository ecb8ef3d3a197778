/*
 * Walks the user through a three-panel guide, ll_one, ll_two and ll_three, with one panel visible
 * at a time. Each panel's next button hides it and shows the next one. The "from" extra chooses
 * the starting panel and which guide-seen flag is set on GloableParameters.consultPhone. A from of
 * 2 sets the retell flag and any other value sets the read-after flag. The flag is set both when
 * the last panel's button finishes the activity and when the user presses back.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

/**
 * 跟读引导
 */

public class ReadAfterGuidActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;

    private TextView tv_one_go_next;
    private TextView tv_two_go_next;
    private TextView tv_three_go_next;
    /**
     * Entry value read from the intent; 1 starts at panel one, any other value starts at panel
     * two, and 2 also picks the retell flag.
     */
    private int from;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_readafter_guid);
    }

    @Override
    protected void findView() {
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);

        tv_one_go_next = (TextView) findViewById(R.id.tv_one_go_next);
        tv_two_go_next = (TextView) findViewById(R.id.tv_two_go_next);
        tv_three_go_next = (TextView) findViewById(R.id.tv_three_go_next);

    }

    @Override
    protected void setListener() {
        tv_three_go_next.setOnClickListener(this);
        tv_two_go_next.setOnClickListener(this);
        tv_one_go_next.setOnClickListener(this);
    }

    @Override
    protected void init() {
        receMsg();
        // With from = 2, ll_one is hidden and ll_two is shown, so the guide skips its first step;
        // ll_three keeps the visibility set by the layout.
        if (from != 1) {
            ll_one.setVisibility(View.GONE);
            ll_two.setVisibility(View.VISIBLE);
        } else {
            ll_one.setVisibility(View.VISIBLE);
        }
    }

    private void receMsg() {
        // Defaults to 1 when the intent has no "from" extra, which gives the full guide and the
        // read-after flag.
        from = getIntent().getIntExtra("from",1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_one_go_next:

                ll_two.setVisibility(View.VISIBLE);
                ll_one.setVisibility(View.GONE);
                break;
            case R.id.tv_two_go_next:
                ll_two.setVisibility(View.GONE);
                ll_three.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_three_go_next:
                // The same from test as onBackPressed, so finishing and backing out record the
                // same flag.
                if (from==2){
                    GloableParameters.consultPhone.setRetellGuid();
                }else{
                    GloableParameters.consultPhone.setReadAfterGuid();
                }
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving early through back records the guide as seen, just like finishing the last
        // panel.
        super.onBackPressed();
        if (from==2){
            GloableParameters.consultPhone.setRetellGuid();
        }else{
            GloableParameters.consultPhone.setReadAfterGuid();
        }
    }
}
