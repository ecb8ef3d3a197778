/*
 * Shows one grammar question as tappable words, lets the user mark an answer, and compares that
 * answer with the stored one. initData reads the Grammar and page numbers from the arguments and
 * splits the content into words. createLoadedView turns each word into a TextView, keeping tvList
 * in word order so that a view's index is its word position. Taps record positions in userValues,
 * either as one contiguous range (types 1) or as any set (types 2). pressKey colors the words
 * against values, and reset rebuilds the views and state. isGray, firstClick and secondClick are
 * the shared state that gates taps.
 */
package com.alnoria.toefl.module.exercise.grammar.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrammarWrongFragment extends Fragment implements View.OnClickListener {

  private LinearLayout layout;
  private TextView num;
  private TextView watchTranslation;
  private TextView translate;
  private ImageView clickanswer;
  private TextView grammar_stem;
  /**
   * Becomes true once the answer is shown or a types 1 range is complete; while it is true, word
   * taps only show the clear_select_tip toast until reset.
   */
  private boolean isGray;
  private int totalPage;
  private int currentPage;
  private ImageView reset;
  private String mTitle;
  /**
   * Answer word positions stored as strings, for example "3", and compared with j + "" in
   * pressKey.
   */
  private List<String> values;
  private List<String> list;
  private boolean isShowingTranslate = false;
  private List<TextView> tvList;
  private String content;
  /**
   * Selected word positions as Integers, kept in ascending order after each change.
   */
  private List<Integer> userValues = new ArrayList<>();
  private Grammar mGrammar;
  private String chContent;
  private RelativeLayout view;
  public RelativeLayout rl_submit;
  private TextView tv_submit;
  /**
   * firstClick and secondClick track the two taps that define a types 1 range.
   */
  private boolean firstClick;
  private boolean secondClick;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    view = (RelativeLayout) inflater.inflate(R.layout.fragment_im_grammar, null);
    layout = (LinearLayout) view.findViewById(R.id.grammar_third_title);
    num = (TextView) view.findViewById(R.id.num);
    watchTranslation = (TextView) view.findViewById(R.id.watch_translation);
    translate = (TextView) view.findViewById(R.id.translate);
    clickanswer = (ImageView) view.findViewById(R.id.clickanswer);
    grammar_stem = (TextView) view.findViewById(R.id.grammar_stem);
    reset = (ImageView) view.findViewById(R.id.grammar_reset);
    rl_submit = (RelativeLayout) view.findViewById(R.id.rl_submit);
    tv_submit = (TextView) view.findViewById(R.id.tv_submit);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initData must run first because createLoadedView builds one view for each entry of list.
    initData();
    layout.addView(createLoadedView());
    setListener();
    num.setText(currentPage + "/" + totalPage);
    grammar_stem.setText(mTitle);
  }

  private void initData() {
    mGrammar = getArguments().getParcelable("grammar");
    if (mGrammar != null) {
      mTitle = mGrammar.getTitle();
      values = mGrammar.getValues();
      content = mGrammar.getContent();
      chContent = mGrammar.getChContent();
    }
    totalPage = getArguments().getInt("totalPage");
    currentPage = getArguments().getInt("currentPage");
    tvList = new ArrayList<>();
    list = new ArrayList<>();
    // The trimmed content is split on single spaces, so "The cat sat" yields words 0 to 2; two
    // spaces in a row give an empty word that still takes a position.
    String[] listWords = content.trim().split(" ");
    for (int i = 0; i < listWords.length; i++) {
      list.add(listWords[i]);
    }

  }

  private void setListener() {
    clickanswer.setOnClickListener(this);
    watchTranslation.setOnClickListener(this);
    reset.setOnClickListener(this);
    // The fragment layout may lack tv_submit, in which case findViewById returned null.
    if (tv_submit != null) {
      tv_submit.setOnClickListener(this);
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.clickanswer:
        pressKey();
        break;
      case R.id.watch_translation:
        if (isShowingTranslate) {
          watchTranslation.setText(getString(R.string.watch_translate));
          translate.setVisibility(View.GONE);
        } else {
          watchTranslation.setText(getString(R.string.hide_translate));
          translate.setVisibility(View.VISIBLE);
          if (TextUtils.isEmpty(chContent)){
            translate.setText("暂无译文");
          }else{
            translate.setText(chContent);
          }

        }
        // The flag flips after either branch, so each tap toggles between showing and hiding the
        // translation; an empty chContent shows a placeholder text.
        isShowingTranslate = !isShowingTranslate;
        break;
      case R.id.grammar_reset:
        // tvList must be emptied before rebuilding, because createLoadedView appends to it and
        // leftover views would shift every index; clearing the flags unlocks taps again.
        tvList.clear();
        userValues.clear();
        layout.removeAllViews();
        layout.addView(createLoadedView());
        reset.setImageResource(R.drawable.tx_btn1);
        firstClick = false;
        secondClick = false;
        isGray = false;
        break;
    }
  }

  /**
   * 显示提示答案
   */
  private void pressKey() {
    reset.setImageResource(R.drawable.tx_btn2);
    // Showing the answer locks further word taps until reset.
    isGray = true;
    // Each word falls into one of four cases. A word in the answer but not picked gets a yellow
    // background. A word picked and correct gets yellow, underline and green. A word in neither
    // keeps the default color. A word picked but wrong is underlined green without the yellow. For
    // example, with values ["3","4"] and picks 4 and 5, word 3 is yellow, word 4 is yellow and
    // underlined, and word 5 is only underlined.
    for (int j = 0; j < tvList.size(); j++) {
     if (values.contains(j + "") && !userValues.contains(j)){ // 显示多选答案
       tvList.get(j).setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
       tvList.get(j).setTextColor(getResources().getColor(R.color.default_tv_color));
     }
     else if (values.contains("" + j) && userValues.contains(j)) {  //对比用户选中的答案，答案对了改变字体样式
       tvList.get(j).setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
       tvList.get(j).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       tvList.get(j).setTextColor(getResources().getColor(R.color.tv_color_green));
     }
     else if (!values.contains("" + j) && !userValues.contains(j)) {
       tvList.get(j).setTextColor(getResources().getColor(R.color.default_tv_color));
     }
     else if (!values.contains("" + j) && userValues.contains(j)) {
       tvList.get(j).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       tvList.get(j).setTextColor(getResources().getColor(R.color.tv_color_green));
     }
   }
  }

  /**
   * Returns a new vertical LinearLayout that wraps a FlowLayout with 15dp side margins, 5dp row
   * spacing and no gap between words.
   */
  private View createLoadedView() {
    int margin = ViewUtils.dip2px(getContext(), 15);
    LinearLayout layout = new LinearLayout(getContext());
    layout.setOrientation(LinearLayout.VERTICAL);
    FlowLayout flowLayout = new FlowLayout(getContext());//创建流式布局
    int spacing = ViewUtils.dip2px(getContext(), 0);
    flowLayout.setPadding(spacing, spacing, spacing, ViewUtils.dip2px(getContext(), 10));
    flowLayout.setHorizontalSpacing(spacing);
    flowLayout.setVerticalSpacing(ViewUtils.dip2px(getContext(), 5));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(margin, margin, margin, 0);
    flowLayout.setLayoutParams(params);

    int verticalPadding = ViewUtils.dip2px(getContext(), 1);//动态设置textview的上下间距
    int horizontalPadding = ViewUtils.dip2px(getContext(), 2);
    for (int i = 0; i < list.size(); i++) {
      final TextView textView = new TextView(getContext());
      textView.setText(list.get(i));
      textView.setTextColor(Color.BLACK);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
      textView.setGravity(Gravity.CENTER);
      textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Any word tap sets the reset icon, including taps that are rejected below.
          reset.setImageResource(R.drawable.tx_btn2);

          /**
           * 单选题
           */
          if (mGrammar.getTypes() == 1) {
            // Types 1 takes two taps: the first marks one word, and the second extends the mark to
            // a contiguous range and locks the page.
            if (!isGray) {
             if (!firstClick) {
               //先设置当前点击的textview有下划线，改变字体颜色
               TextView clickedView = (TextView) view;
               clickedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
               clickedView.setTextColor(getResources().getColor(R.color.tv_color_green));
               //记录第一次点击的位置
               userValues.add(tvList.indexOf(view));
               firstClick = true;
             } else if (!secondClick) {
                //第二次点击单选题时，如果前后顺序是一样的，下划线为单个单词；反之，下划线为选中位置的连续单词
                if (userValues.get(0) < tvList.indexOf(view)) {
                  // For a first tap at 2 and a second at 5, positions 3, 4 and 5 are appended,
                  // giving [2,3,4,5]; a second tap on the same word adds nothing, which leaves one
                  // underlined word.
                  for (int i = userValues.get(0) + 1; i <= tvList.indexOf(view); i++) {
                    userValues.add(i);
                  }
                } else if (userValues.get(0) > tvList.indexOf(view)) {
                  // For a first tap at 5 and a second at 2, positions 2, 3 and 4 are appended to
                  // [5], and sorting gives [2,3,4,5], so the first and last entries bound the
                  // range.
                  for (int j = tvList.indexOf(view); j < userValues.get(0); j++) {
                    userValues.add(j);
                  }
                  Collections.sort(userValues);
                }
                //设置选中的textview集合都改变颜色和增加下划线
                for (int i = 0; i < tvList.size(); i++) {
                  // Repaints every word: those between the first and last sorted positions are
                  // underlined green, and the rest go back to the default color.
                  if (userValues.get(0) <= i && i <= userValues.get(userValues.size() - 1)) {
                    tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                  } else if (userValues.get(0) >= i && i >= userValues.get(userValues.size() - 1)) {
                    tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                  } else {
                    tvList.get(i)
                        .setTextColor(getResources().getColor(R.color.default_tv_color));
                  }
                }
                secondClick = true;
                // The range is now final; any further word tap only shows the toast until reset
                // clears isGray.
                isGray = true;
              }
            } else {
              ToastUtil.show(getContext(), getString(R.string.clear_select_tip));
            }

            /**
             * 多选题逻辑
             */
          } else if (mGrammar.getTypes() == 2) {
            if (!isGray) {
              if (userValues.contains(tvList.indexOf(view))){
                // Integer.valueOf makes remove drop the matching value rather than the element at
                // that index.
                userValues.remove(Integer.valueOf(tvList.indexOf(view)));
                //设置文字颜色为黑色，去掉下划线
                ((TextView)view).setTextColor(getResources().getColor(R.color.black));
                ((TextView)view).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
              }else{
                //先设置当前点击的textview有下划线，改变字体颜色
                TextView clickedView = (TextView) view;
                clickedView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                clickedView.setTextColor(getResources().getColor(R.color.tv_color_green));
                //记录当前点击的位置
                userValues.add(tvList.indexOf(view));
              }
              //对当前选择的集合列表重新排序
              Collections.sort(userValues);
            } else {
              ToastUtil.show(getContext(), getString(R.string.clear_select_tip));
            }
          }
        }
      });
      // Adding views in word order keeps each tvList index equal to the word's position in list,
      // which is what the answer values refer to.
      tvList.add(textView);
      flowLayout.addView(textView);  //将textview加入流式布局中
    }
    layout.addView(flowLayout);
    return layout;
  }
}
