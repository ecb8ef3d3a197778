/*
 * Shows the grammar questions passed in through the intent as swipeable GrammarWrongFragment
 * pages, one per Grammar, under a custom title bar whose timer is hidden. onCreate reads the
 * "grammars" and "title" extras and builds the pages only when the list is non-empty. Each page
 * gets its Grammar, its 1-based position and the total count, which the fragment shows as a
 * counter. Page start and page end events go to MobclickAgent in onResume and onPause.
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
import com.alnoria.toefl.module.exercise.grammar.adapter.GrammarWrongViewPagerAdapter;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 语法练习错词
 *
 */
public class GrammarWrongActivity extends BaseActivity {

  private static final String TAG = GrammarActivity.class.getSimpleName();
  private List<Grammar> grammarList;
  private List<GrammarWrongFragment> mFragmentList = new ArrayList<>();

  private TitleHolder mTitleHolder;
  @SuppressWarnings({ "unused", "RedundantFieldInitialization" })
  
  private long countTime = 0;
  private String title;
  private JalrodexProgressDialog progressDialog;
  @BindView(R.id.vp) ViewPager vp;
  private Context mContext;
  @BindView(R.id.tv_submit) TextView tvSubmit;
  @BindView(R.id.rl_submit) RelativeLayout rlSubmit;
  @BindView(R.id.tv_hint) TextView tvHint;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setLeftViewAsBackButton();
    setTabTitle(R.layout.include_grammer_title);
    // setTabTitle runs first so that the include_grammer_title views which TitleHolder binds to
    // are already in place.
    mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);
    mTitleHolder.timeCount.setVisibility(View.GONE);
    mContext = this;
    // A missing extra leaves grammarList null, which the check below treats like an empty list: no
    // adapter is set and the pager stays blank.
    grammarList = getIntent().getParcelableArrayListExtra("grammars");
    title = getIntent().getStringExtra("title");
    mTitleHolder.grammerTitle.setText(title);
    progressDialog = new JalrodexProgressDialog(this,"正在提交答案，请稍后");
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(false);
    if (grammarList != null && grammarList.size()>0) {
      getGrammars(grammarList);
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is routed to the title's left-button handler, and the key still goes on to the default
    // handling afterwards.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
      onTitleLeftButtonClick();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  public void getGrammars(List<Grammar> grammars) {
    this.grammarList = grammars;
    int len = grammarList.size();
    for (int i = 0; i < len; i++) {
      GrammarWrongFragment grammarFragment = new GrammarWrongFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelable("grammar", grammarList.get(i));
      // With three grammars, the pages receive currentPage 1, 2 and 3, and each receives totalPage
      // 3.
      bundle.putInt("totalPage", grammarList.size());//将返回的语法题的数量赋值传入
      bundle.putInt("currentPage", i + 1);
      grammarFragment.setArguments(bundle);
      mFragmentList.add(grammarFragment);
    }
    GrammarWrongViewPagerAdapter vpAdapter =
        new GrammarWrongViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
    vp.setAdapter(vpAdapter);
    // Setting the limit to the page count keeps every fragment's view alive, so a selection made
    // on one page survives swiping away and back.
    vp.setOffscreenPageLimit(len);
  }

  @Override protected void onResume() {
    super.onResume();
    // The page is reported under GrammarActivity's simple name, which is what TAG holds.
    if (!TextUtils.isEmpty(TAG)) {
      MobclickAgent.onPageStart(TAG);
    }
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    if (!TextUtils.isEmpty(TAG)) {
      MobclickAgent.onPageEnd(TAG);
    }
    MobclickAgent.onPause(this);
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override protected int getLayoutRes() {
    return R.layout.activity_grammer_wrong;
  }

  /**
   * Holds the title-bar views bound by GrammarWrongActivity$TitleHolder_ViewBinding.
   */
  public class TitleHolder extends BaseActivity.CustomTitleViewHolder {

    @BindView(R.id.grammer_title) TextView grammerTitle;

    public TitleHolder(View view) {
      super(view);

    }

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.time_count)
    TextView timeCount;
    @OnClick(R.id.time_count) public void click(View view) {
    }
  }

  /**
   * Receives the selected page index from the pager listener set up in
   * GrammarWrongActivity_ViewBinding.
   */
  @OnPageChange(R.id.vp)
  public void onPageSelected(int position) {
  }
}
