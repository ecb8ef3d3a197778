/*
 * Shows one review question from a wrong-word list and, on a tap, colours the chosen and correct
 * options. With status 0 the question comes from GloableParameters.wrongLists, and with status 1
 * from GloableParameters.wordsInfoList, at the given index. One second after a tap, a worker
 * thread hands off to a Handler, which scrolls BaofenVocabularyExerciseActivity unless this is the
 * last entry of wrongLists. Unlike the main question view, it records no answer and sends nothing
 * to a server.
 */
package com.alnoria.toefl.baofen.read.vocabulary;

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
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;

/**
 * 错词练习中单道题的选项视图
 */
public class BaofenVocabularyWrongWordView implements View.OnClickListener {

	private String TAG = "VocabularyWrongWordView";
	private LinearLayout ll_a;
	private LinearLayout ll_b;
	private LinearLayout ll_c;
	private LinearLayout ll_d;
	private TextView vocabulary_tv_a;
	private TextView vocabulary_tv_c;
	private TextView vocabulary_tv_b;
	private TextView vocabulary_tv_d;
	private View vocabularyWordView;
	private Context mContext;
	private String selectAnswer;
	private String answer;
	private TextView tv_a_btn;
	private TextView tv_b_btn;
	private TextView tv_c_btn;
	private TextView tv_d_btn;

	// 单词id
	private int wrongId;

	private ArrayList<WordsInfo> list;

	// 其他对话框
	private Dialog backDialog;
	private int showIndex;

	// 题目索引
	private int index;
	private int flag = 0;
	// 标识0 表示回显错误阅读题
	// 1表示本地错误答案回显

	private int status;
	private String wordsGroup;

	/**
	 * initView runs before onClick, because the listeners are attached to the views that initView
	 * finds.
	 */
	public BaofenVocabularyWrongWordView(Context context, int index, int status, String wordsGroup) {
		// 拿到词汇
		mContext = context;
		this.index = index;
		this.status = status;
		this.wordsGroup = wordsGroup;
		initView();
		onClick();
	}

	public View getView() {
		return vocabularyWordView;
	}

	private void initView() {
		vocabularyWordView = View.inflate(mContext, R.layout.baofen_vocabulary_word_layout, null);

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

		// 接受集合
		list = (ArrayList<WordsInfo>) GloableParameters.wrongLists;

		// list is always wrongLists cast to ArrayList, whatever the status. The cast throws
		// ClassCastException if wrongLists is any other List type. Status 0 reads wrongLists and
		// status 1 reads wordsInfoList. Any other status leaves answer null and the option texts
		// as the layout sets them, so a tap then marks only the chosen letter.
		if (status == 0) {

			// The entry at index must hold at least four options, or the get calls throw.
			answer = list.get(index).getValue();
			// 拿到选项内容

			String selectA = list.get(index).getList().get(0);
			String selectB = list.get(index).getList().get(1);
			String selectC = list.get(index).getList().get(2);
			String selectD = list.get(index).getList().get(3);
			// A null option keeps the layout's own text.
			if (selectA != null) {
				vocabulary_tv_a.setText(selectA);
			}

			if (selectB != null) {
				vocabulary_tv_b.setText(selectB);
			}
			if (selectC != null) {
				vocabulary_tv_c.setText(selectC);
			}
			if (selectD != null) {
				vocabulary_tv_d.setText(selectD);
			}
		} else if (status == 1) {
			// 如果当前页显示的数据是回显错误词汇的话

			answer = GloableParameters.wordsInfoList.get(index).getValue();
			// 拿到选项内容

			String selectA = GloableParameters.wordsInfoList.get(index).getList().get(0);
			String selectB = GloableParameters.wordsInfoList.get(index).getList().get(1);
			String selectC = GloableParameters.wordsInfoList.get(index).getList().get(2);
			String selectD = GloableParameters.wordsInfoList.get(index).getList().get(3);
			if (selectA != null) {
				vocabulary_tv_a.setText(selectA);
			}

			if (selectB != null) {
				vocabulary_tv_b.setText(selectB);
			}
			if (selectC != null) {
				vocabulary_tv_c.setText(selectC);
			}
			if (selectD != null) {
				vocabulary_tv_d.setText(selectD);
			}
		}
	}

	private void onClick() {

		ll_a.setOnClickListener(this);
		ll_b.setOnClickListener(this);
		ll_c.setOnClickListener(this);
		ll_d.setOnClickListener(this);
	}

	private void dealonClick(String selectAnswer) {
		// This view has no repeat-tap guard field; disabling the four rows is what keeps a second
		// tap out.
		ll_a.setEnabled(false);
		ll_b.setEnabled(false);
		ll_c.setEnabled(false);
		ll_d.setEnabled(false);
		this.selectAnswer = selectAnswer;

		// The colours are drawn before the worker thread starts, so they stay visible through the
		// one-second pause.
		setChooseBtn(selectAnswer);

		new Thread(){
			public void run() {
				SystemClock.sleep(1000);
				nextWordHandler.sendEmptyMessage(0);
			};
		}.start();

	}

	Handler nextWordHandler = new Handler() {
		public void handleMessage(Message msg) {

			// 不是最后一题时翻到下一题
			if (index != list.size() - 1)
				BaofenVocabularyExerciseActivity.getInstance().setScoller();

		};
	};



	// 根据选择的答案改变按钮颜色
	private void setChooseBtn(String answer_select) {
		// 标记所选答案

		if ("A".equals(answer_select)) {
			// The chosen letter gets st_unchecked_3 first and the correct letter st_unchecked_4
			// after it, so a correct pick ends in the correct style. A null answer marks only the
			// chosen letter.
			tv_a_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("B".equals(answer_select)) {
			tv_b_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("C".equals(answer_select)) {
			tv_c_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		} else if ("D".equals(answer_select)) {
			tv_d_btn.setBackgroundResource(R.drawable.st_unchecked_3);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}

		// 显示正确选择的颜色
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

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only the four option rows have listeners here; this layout's submit button gets none in
		// this view.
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

		default:
			break;
		}
	}
}
