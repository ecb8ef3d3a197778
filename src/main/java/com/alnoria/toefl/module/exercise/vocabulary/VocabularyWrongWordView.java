/*
 * Builds one page of a four-choice vocabulary quiz, filling options A to D from shared static
 * lists in GloableParameters and marking the tapped and the correct option once the user answers.
 * The status passed in picks the source: 0 reads wrongLists and 1 reads wordsInfoList, both at the
 * page's position. A tap disables the four rows and highlights the result. A background thread
 * then waits and posts to nextWordHandler. The handler either moves the VocabularyViewPage
 * singleton's pager to the next position or, on the last position, records the right-answer count
 * and moves wordsInfoWrongList's contents into wordsInfoList.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;

public class VocabularyWrongWordView implements View.OnClickListener {
  private LinearLayout ll_a;
  private LinearLayout ll_b;
  private LinearLayout ll_c;
  private LinearLayout ll_d;
  private TextView vocabulary_tv_a;
  private TextView vocabulary_tv_b;
  private TextView vocabulary_tv_c;
  private TextView vocabulary_tv_d;
  private TextView tv_a_btn;
  private TextView tv_b_btn;
  private TextView tv_c_btn;
  private TextView tv_d_btn;
  /**
   * Selects the data source: 0 for wrongLists, 1 for wordsInfoList. Any other value leaves the
   * default option texts and a null answer.
   */
  private int status;
  private View vocabularyWordView;
  private Context mContext;
  private ArrayList<WordsInfo> list;
  private String answer;
  private String selectAnswer;
  /**
   * Position of this page, used both to read the word and to detect the last page.
   */
  private int index;
  private String TAG = "VocabularyWrongWordView";
  private int flag = 0;
  private String wordsGroup;
  private int wrongId;
  private Dialog backDialog;
  private int showIndex;

  /**
   * status is assigned before initView runs because initView branches on the field. With status 1,
   * wrongId is the text after the first "id" in voca_id, for example "id42" splits to ["", "42"]
   * and gives 42; a voca_id without "id" throws ArrayIndexOutOfBoundsException.
   */
  public VocabularyWrongWordView(Context context, int position, int status, String wordsGroup) {
    this.mContext = context;
    this.index = position;
    if (status == 1) {
      wrongId = Integer.valueOf(GloableParameters.wordsInfoList.get(index).getVoca_id().split("id")[1]);
    }
    this.status = status;
    this.wordsGroup = wordsGroup;
    initView();
    onClick();

  }


  public View getView() {
    return vocabularyWordView;
  }

  private void initView() {
    vocabularyWordView = View.inflate(mContext, R.layout.vocabulary_word_layout, null);
    ll_a = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a);
    ll_b = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b);
    ll_c = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c);
    ll_d = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d);
    vocabulary_tv_a = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_a);
    vocabulary_tv_b = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_b);
    vocabulary_tv_c = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_c);
    vocabulary_tv_d = (TextView) vocabularyWordView.findViewById(R.id.vocabulary_tv_d);
    tv_a_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_a_btn);
    tv_b_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_b_btn);
    tv_c_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_c_btn);
    tv_d_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_d_btn);
    Logger.i("minea", GloableParameters.wrongLists.size() + "");
    // The cast only relabels the reference, so list is the same object as wrongLists. It throws
    // ClassCastException if that object is not an ArrayList.
    list = (ArrayList) GloableParameters.wrongLists;
    if (status == 0) {
      String vocaID = list.get(index).getVoca_id();
      int listSize = list.size();
      // answer must be one of "A" to "D" for setChooseBtn to mark a correct option. Each word's
      // choice list needs at least four entries, or get(3) throws.
      answer = list.get(index).getValue();
      String selectA = list.get(index).getList().get(0);
      String selectB = list.get(index).getList().get(1);
      String selectC = list.get(index).getList().get(2);
      String selectD = list.get(index).getList().get(3);
      // A null choice keeps the text the layout already had.
      if (selectA != null)
        vocabulary_tv_a.setText(selectA);
      if (selectB != null)
        vocabulary_tv_b.setText(selectB);
      if (selectC != null)
        vocabulary_tv_c.setText(selectC);
      if (selectD != null)
        vocabulary_tv_d.setText(selectD);
    } else if (status == 1) {
      int listSize = list.size();
      // Answer and choices come from wordsInfoList here, but list still refers to wrongLists and
      // is used by nextWordHandler below.
      answer = GloableParameters.wordsInfoList.get(index).getValue();
      String selectA = GloableParameters.wordsInfoList.get(index).getList().get(0);
      String selectB = GloableParameters.wordsInfoList.get(index).getList().get(1);
      String selectC = GloableParameters.wordsInfoList.get(index).getList().get(2);
      String selectD = GloableParameters.wordsInfoList.get(index).getList().get(3);
      if (selectA != null)
        vocabulary_tv_a.setText(selectA);
      if (selectB != null)
        vocabulary_tv_b.setText(selectB);
      if (selectC != null)
        vocabulary_tv_c.setText(selectC);
      if (selectD != null)
        vocabulary_tv_d.setText(selectD);
    }

  }

  private void onClick() {
    // Only the four rows are listeners. The tv_*_btn labels inside them are restyled but not
    // registered.
    ll_a.setOnClickListener(this);
    ll_b.setOnClickListener(this);
    ll_c.setOnClickListener(this);
    ll_d.setOnClickListener(this);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_a:
        dealonClick("A");
        break;
      case R.id.ll_b:
        dealonClick("B");
        break;
      case R.id.ll_c:
        dealonClick("C");
        break;
      case R.id.ll_d:
        dealonClick("D");
        break;
    }
  }


  private void dealonClick(final String option) {
    // Disabling every row first keeps a second tap during the delay from scheduling another page
    // change.
    ll_a.setEnabled(false);
    ll_b.setEnabled(false);
    ll_c.setEnabled(false);
    ll_d.setEnabled(false);
    selectAnswer = option;
    setChooseBtn(option);
    // Show the result for a second before moving on
    new Thread() {
      @Override
      public void run() {
        SystemClock.sleep(1000);
        // The message runs on the thread that created this object, since the Handler was built
        // with the no-argument constructor.
        nextWordHandler.sendEmptyMessage(0);
      }
    }.start();

  }

  /**
   * The chosen option is painted with st_unchecked_3 first, then the answer with st_unchecked_4.
   * Choosing "B" when the answer is "D" leaves B on _3 and D on _4, while choosing "C" when the
   * answer is "C" overwrites C with _4.
   */
  private void setChooseBtn(String choose) {
    if ("A".equals(choose)) {
      tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_3);
      tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
    } else if ("B".equals(choose)) {
      tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_3);
      tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
    } else if ("C".equals(choose)) {
      tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_3);
      tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
    } else if ("D".equals(choose)) {
      tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_3);
      tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    if ("A".equals(answer)) {
      tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_4);
      tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));

    } else if ("B".equals(answer)) {
      tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
      tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_4);
    } else if ("C".equals(answer)) {
      tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
      tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_4);
    } else if ("D".equals(answer)) {
      tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
      tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_4);
    }

  }
  // Moves to the next word, or finishes the round after the last one
  Handler nextWordHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (status == 0) {
        if (index == list.size() - 1) {
          // This is computed before the clears below, e.g. 10 words with 3 in wordsInfoWrongList
          // gives 7.
          GloableParameters.vocal_do_right_number = list.size() - GloableParameters.wordsInfoWrongList.size();
          GloableParameters.wordsInfoList.clear();
          // addAll copies the elements, so clearing wordsInfoWrongList next leaves them in
          // wordsInfoList for the following round.
          GloableParameters.wordsInfoList.addAll(GloableParameters.wordsInfoWrongList);
          GloableParameters.wordsInfoWrongList.clear();
        } else {
          VocabularyViewPage.getInstance().getViewPager().setScanScroll(false);
          VocabularyViewPage.getInstance().getViewPager().setCurrentItem(index + 1);
        }
      } else if (status == 1) {
        // In this branch the end is measured against wordsInfoList's size, read before it is
        // cleared.
        if (index == GloableParameters.wordsInfoList.size() - 1) {
          GloableParameters.vocal_do_right_number = GloableParameters.wordsInfoList.size() - GloableParameters.wordsInfoWrongList.size();
          GloableParameters.wordsInfoList.clear();
          GloableParameters.wordsInfoList.addAll(GloableParameters.wordsInfoWrongList);
          GloableParameters.wordsInfoWrongList.clear();
          // flag limits this log to the first time this page reaches the end.
          if (flag == 0) {
            Logger.i(TAG, "---------------------" + index);
            flag++;
          }
        } else {
          VocabularyViewPage.getInstance().getViewPager().setScanScroll(false);
          VocabularyViewPage.getInstance().getViewPager().setCurrentItem(index + 1);
        }
      }
      // For both statuses this compares with list, which is wrongLists, so setWrongScoller runs
      // whenever index is not wrongLists' last position.
      if (index != list.size() - 1) {
        VocabularyViewPage.getInstance().setWrongScoller();
      }
    }
  };

}
