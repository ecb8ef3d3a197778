/*
 * Shows the analysis text passed in the PARADIGM extra in one TextView; without that extra the
 * view keeps its layout text. Leaving by the back icon or the back key ends with the
 * up_enter_alpha/up_out animation.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;

public class WriteAnalysis extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WriteAnalysis";

    private ImageView xm_pg_rl_iv_back;
    private Intent intent;
    private TextView content;
    private String paradigm;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.write_analysis);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        content = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
    }

    @Override
    protected void init() {
        intent = getIntent();
        paradigm = intent.getStringExtra("PARADIGM");
        if (paradigm != null) {
            content.setText(paradigm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                // Called after finish so this exit animation replaces the default transition.
                overridePendingTransition(R.anim.up_enter_alpha, R.anim.up_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The transition override that follows gives the back key the same exit animation as the
        // back icon.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.up_enter_alpha, R.anim.up_out);
    }
}
