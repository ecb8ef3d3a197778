/*
 * Hosts a WriteFragmentHome for a writing question set and opens WriteAnalysis or WriteParadigm
 * for its first listed item. init takes the origin from the TPO, JIJING_DULI or JIJING_COMPOSITE
 * extra, in that order, and sets a matching title for the last two. It hands the origin to the
 * fragment as its ORIGIN argument. Both buttons read the list held by WriteFragmentHome.instance,
 * so they act only once that list has content. MobclickAgent is told of each resume and pause.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.tpo.write.fragment.WriteFragmentHome;
import com.alnoria.toefl.widgets.PullListView;

public class WriteIndependent extends FragmentActivity implements PullListView.IXListViewListener, View.OnClickListener {
    private static final String TAG = "WriteIndependent";
    private TextView analysis;
    private TextView paradigm;
    private ImageView xm_pg_rl_iv_back;
    private TextView xm_pg_tv_top_title;

    private Intent intent;
    private String origin;

    private WriteFragmentHome writeFragmentHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_independent);
        findView();
        setListener();
        init();
    }

    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        analysis = (TextView) findViewById(R.id.analysis);
        paradigm = (TextView) findViewById(R.id.paradigm);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
    }

    protected void setListener() {
        xm_pg_rl_iv_back.setOnClickListener(this);
        analysis.setOnClickListener(this);
        paradigm.setOnClickListener(this);
    }

    protected void init() {
        intent = getIntent();
        origin = intent.getStringExtra("TPO");
        // Titles are set only for the two fallback extras, so with a TPO extra the layout's title
        // stays; if all three are missing, the title ends as 综合写作 and origin stays null.
        if (origin == null) {
            origin = intent.getStringExtra("JIJING_DULI");
            xm_pg_tv_top_title.setText("独立写作");
        }
        if (origin == null) {
            origin = intent.getStringExtra("JIJING_COMPOSITE");
            xm_pg_tv_top_title.setText("综合写作");
        }
        writeFragmentHome = new WriteFragmentHome();
        Bundle bundle = new Bundle();
        bundle.putString("ORIGIN", origin);
        writeFragmentHome.setArguments(bundle);
        // replace keeps a single home fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, writeFragmentHome).commit();
    }

    /**
     * Required by PullListView.IXListViewListener; both callbacks do nothing here.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.analysis:
                intent = new Intent(this, WriteAnalysis.class);
                // Nothing opens while the shared list is empty; the analysis shown is the first
                // item's paradigm text.
                if (WriteFragmentHome.instance.lists.size() == 0) return;
                intent.putExtra("PARADIGM", WriteFragmentHome.instance.lists.get(0).getParadigm());
                startActivity(intent);
                overridePendingTransition(R.anim.up_in, R.anim.up_exit_alpha);
                break;
            case R.id.paradigm:
                intent = new Intent(this, WriteParadigm.class);
                // Same empty-list guard; WriteParadigm receives the first item's origin and id.
                if (WriteFragmentHome.instance.lists.size() == 0) return;
                intent.putExtra("ORIGIN", WriteFragmentHome.instance.lists.get(0).getOrigin());
                intent.putExtra("QUESTION_ID", WriteFragmentHome.instance.lists.get(0).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.up_in, R.anim.up_exit_alpha);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are called in pairs around each visible period of the
        // screen.
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }
}
