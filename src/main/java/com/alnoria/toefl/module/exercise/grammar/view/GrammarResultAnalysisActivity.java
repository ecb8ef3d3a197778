/*
 * Pages through grammar questions with their analysis, one GrammarAnalysisFragment per question in
 * a ViewPager, starting at the page the user tapped. The question list, the result list and the
 * start position all come from the launching intent. Pages are built only when both lists are
 * non-empty, and question i is paired with result i. A custom title bar shows the passed title
 * with its time count hidden, and resume and pause report the page name to the analytics library.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.grammar.adapter.GrammarAnalysisViewPagerAdapter;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.module.exercise.grammar.model.WrongResultBean;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GrammarResultAnalysisActivity extends BaseActivity {

    private static final String TAG = GrammarResultAnalysisActivity.class.getSimpleName();
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_submit)
    RelativeLayout rlSubmit;
    private List<GrammarAnalysisFragment> mFragmentList = new ArrayList<GrammarAnalysisFragment>();
    protected int mFrom;
    private JalrodexProgressDialog progressDialog;
    private Context mContext;
    private List<Grammar> grammarList;
    private List<WrongResultBean> mResults;
    private TitleHolder mTitleHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftViewAsBackButton();
        setTabTitle(R.layout.include_grammer_title);
        // The title layout must be set before the holder is bound, because the holder looks up its
        // views inside it.
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
        mTitleHolder.timeCount.setVisibility(View.GONE);
        mContext = this;
        grammarList = getIntent().getParcelableArrayListExtra("grammars");
        mResults = getIntent().getParcelableArrayListExtra("results");
        int position = getIntent().getIntExtra("position", 0);
        // Holds the title extra, which is shown as the heading of the custom title bar.
        String from = getIntent().getStringExtra("title");
        mTitleHolder.grammerTitle.setText(from);
        progressDialog = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Without both lists, the pager gets no adapter and stays empty.
        if (grammarList != null && grammarList.size() > 0 && mResults != null && mResults.size() > 0) {
            getGrammars(grammarList, mResults, position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The back key runs the same handler as the title bar's back button, then is still
            // passed to super.
            onTitleLeftButtonClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Each fragment gets its question, the result at the same index, and a 1-based page number out
     * of the total. With 5 questions, index 2 reads currentPage 3 and totalPage 5. The result list
     * must be at least as long as the question list, or result.get(i) throws
     * IndexOutOfBoundsException.
     */
    public void getGrammars(List<Grammar> grammars, List<WrongResultBean> result, int position) {
        this.grammarList = grammars;
        int size = grammarList.size();
        for (int i = 0; i < size; i++) {
            GrammarAnalysisFragment fragment = new GrammarAnalysisFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("grammar", grammars.get(i));
            bundle.putParcelable("results", result.get(i));
            bundle.putInt("totalPage", grammarList.size());
            bundle.putInt("currentPage", i + 1);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        GrammarAnalysisViewPagerAdapter mAdapter = new GrammarAnalysisViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        vp.setAdapter(mAdapter);
        // Setting the limit to the page count keeps every fragment alive once it is created, so
        // swiping back does not rebuild it.
        vp.setOffscreenPageLimit(size);
        // ViewPager clamps a position outside 0 to size-1 to the nearest valid page.
        vp.setCurrentItem(position);
    }


    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // TAG is the class's simple name, so this opens an analytics page record that onPageEnd in
        // onPause closes.
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageStart(TAG);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(TAG)) {
            MobclickAgent.onPageEnd(TAG);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_grammer_wrong;
    }

    /**
     * Its fields are filled by GrammarResultAnalysisActivity$TitleHolder_ViewBinding; taps on the
     * time count reach click, which does nothing.
     */
    public class TitleHolder extends CustomTitleViewHolder {
        @OnClick(R.id.time_count)
        public void click(View view) {

        }

        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        public TitleHolder(View parent) {
            super(parent);
        }

    }
}
