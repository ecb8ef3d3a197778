/*
 * Shows one reviewed grammar question as a row of tappable words and lets the user mark an answer,
 * then reveals the key. initData finds the question whose id equals gId in the shared unit content
 * and parses its XML into a title, the key word positions (values), and a text that is split on
 * spaces. createLoadedView turns each word into a TextView, so positions in list, tvList and
 * thisAnswer all match. Taps go to important (mode "1": one span between two taps) or difficult
 * (any single words) until pressKey or a finished span sets isGray. The reset button rebuilds the
 * words and clears all marking state.
 */
package com.alnoria.toefl.baofen.read.grammar;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.utils.ParseXmlUtils;
import com.alnoria.toefl.utils.ToolsFile;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrammarBaoWrongFragment extends Fragment implements View.OnClickListener {

	private LinearLayout layout;
	/**
	 * values holds the key's word positions as numeric strings; pressKey parses each one and uses
	 * it as an index into tvList.
	 */
	private List<String> values, list;
	private boolean isGray;// true表示当前fm做完了
	private boolean firstClick;// 题目只能选择完整的一段,true表示第一次已经点首尾一次了
	private boolean secondClick;// true表示点了两次首尾了
	private String content, mTitle;
	private GrammarBaoWrongActivity mActivity;
	private FlowLayout mLayout;
	/**
	 * One view per word, in text order, so a view's index is its word position; it is cleared and
	 * refilled on reset.
	 */
	private List<TextView> tvList;
	/**
	 * Word positions the user has marked; important keeps them as one contiguous sorted run after
	 * the second tap.
	 */
	private List<Integer> thisAnswer;
	private RelativeLayout view;// 总布局
	private ImageView clickanswer;// 划线按钮
	private TextView grammar_stem, num;// 题干和题目第几题
	private ImageView reset;// 重置按钮
	private int fmNum, fmCount;
	/**
	 * Read from a static field, so the unit content must be filled in before this page is created.
	 */
	private GrammarUnitContent unitContent;
	private String imOrDi;
	private int gId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Data is loaded before inflating because initView needs mTitle, and createLoadedView
		// needs list and mActivity.
		initData();
		view = (RelativeLayout) inflater.inflate(
				R.layout.fragment_im_grammar, null);
		findView();
		setListener();
		initView();
		layout.addView(createLoadedView());
		return view;
	}

	private void initView() {
		num.setText((fmNum + 1) + "/" + fmCount);
		grammar_stem.setText(mTitle);
	}

	private void initData() {
		mActivity = (GrammarBaoWrongActivity) getActivity();
		fmNum = getArguments().getInt("fmNum");
		fmCount = getArguments().getInt("fmCount");
		gId = getArguments().getInt("gId");
		imOrDi = getArguments().getString("ImOrDi");
		unitContent = GloableParameters.grammarUnitContent;
		tvList = new ArrayList<TextView>();
		thisAnswer = new ArrayList<Integer>();
		list = new ArrayList<>();
		String xml = "";
		// xml starts empty, so this lookup always runs; if several questions share gId, the last
		// match wins.
		if (TextUtils.isEmpty(xml)) {
			for (int i = 0; i < unitContent.getGrammar_group()
					.getGrammar_questions().size(); i++) {
				if (unitContent.getGrammar_group().getGrammar_questions().get(i).getId()==gId) {
					xml = unitContent.getGrammar_group()
							.getGrammar_questions().get(i).getContent();
				}
			}
		}
		// When no question matches, the title, values and content stay null and list stays empty,
		// so the page shows no words.
		if (!TextUtils.isEmpty(xml)) {
			Grammar grammar = ParseXmlUtils.parseGrammer(ToolsFile
					.String2InputStream(xml));
			mTitle = grammar.getTitle();
			values = grammar.getValues();
			content = grammar.getContent();
			// Splitting on single spaces means two adjacent spaces give an empty entry, which
			// still becomes its own empty word view.
			String words[] = content.split(" ");
			for (int i = 0; i < words.length; i++) {
				list.add(words[i]);
			}
		}
	}

	private void findView() {
		layout = (LinearLayout) view.findViewById(R.id.grammar_third_title);
		num = (TextView) view.findViewById(R.id.num);
		clickanswer = (ImageView) view.findViewById(R.id.clickanswer);
		grammar_stem = (TextView) view.findViewById(R.id.grammar_stem);
		reset = (ImageView) view.findViewById(R.id.grammar_reset);
	}

	private void setListener() {
		clickanswer.setOnClickListener(this);
		reset.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clickanswer:
			pressKey();
			break;
		case R.id.grammar_reset:
			// tvList must be emptied before rebuilding, because createLoadedView appends to it and
			// stale views would shift every index.
			tvList.clear();
			thisAnswer.clear();
			layout.removeAllViews();
			layout.addView(createLoadedView());
			reset.setImageResource(R.drawable.tx_btn1);
			// Clearing all three flags lets the next tap start a fresh selection in either mode.
			firstClick = false;
			secondClick = false;
			isGray = false;
			break;
		}
	}

	/**
	 * 划线按钮
	 */
	private void pressKey() {
		// Setting isGray first makes any later word tap show the eraser toast instead of changing
		// the marks.
		isGray = true;
		reset.setImageResource(R.drawable.tx_btn2);
		if (!TextUtils.isEmpty(imOrDi)){
			if (imOrDi.equals("1")) {
				for (int i = 0; i < tvList.size(); i++) {
					for (int j = 0; j < values.size(); j++) {
						if (firstClick && secondClick) {
							tvList.get(Integer.parseInt(values.get(j)))
									.setBackgroundColor(
											getResources().getColor(
													R.color.tv_bg_yellow));
						} else {
							// If the span was not completed by two taps, every word's green text
							// is reset here while the key words still get a yellow background.
							tvList.get(Integer.parseInt(values.get(j)))
									.setBackgroundColor(
											getResources().getColor(
													R.color.tv_bg_yellow));
							tvList.get(i)
									.setTextColor(
											getResources().getColor(
													R.color.default_tv_color));
						}
					}
				}
			} else {
				Collections.sort(thisAnswer);
				// In the other mode, chosen words keep their green text and unchosen ones return
				// to the default colour, so chosen words that are not in the key remain visible.
				for (int i = 0; i < tvList.size(); i++) {
					for (int j = 0; j < values.size(); j++) {
						tvList.get(Integer.parseInt(values.get(j)))
								.setBackgroundColor(
										getResources().getColor(
												R.color.tv_bg_yellow));
					}
					if (!thisAnswer.contains(i)) {
						tvList.get(i)
								.setTextColor(
										getResources().getColor(
												R.color.default_tv_color));
					}
				}
			}
		}
	}

	private View createLoadedView() {
		int px = mActivity.dip2px(15);
		LinearLayout mLayoutall = new LinearLayout(mActivity);
		mLayoutall.setOrientation(LinearLayout.VERTICAL);
		mLayout = new FlowLayout(mActivity);
		// dip2px(0) is 0, so the flow has no side padding or horizontal gap, only 10 dp at the
		// bottom and 5 dp between rows.
		int dp_3 = mActivity.dip2px(0);
		mLayout.setPadding(dp_3, dp_3, dp_3, mActivity.dip2px(10));
		mLayout.setHorizontalSpacing(dp_3);
		mLayout.setVerticalSpacing(mActivity.dip2px(5));
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.setMargins(px, px, px, 0);
		mLayout.setLayoutParams(linearParams);
		int dp_1 = mActivity.dip2px(1);
		int dp_2 = mActivity.dip2px(2);
		for (int i = 0; i < list.size(); i++) {
			final TextView textView = new TextView(mActivity);
			textView.setText(list.get(i));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(dp_2, dp_1, dp_2, dp_1);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The eraser image changes on every tap, even when the page is locked or the
					// mode is empty.
					reset.setImageResource(R.drawable.tx_btn2);
					if (!isGray) {
						if (!TextUtils.isEmpty(imOrDi)){
							if (imOrDi.equals("1")) {
								important(v);
							} else {
								difficult(v);
							}
						}
					} else {
						Toast.makeText(mActivity, "请您点击橡皮后重新选择", Toast.LENGTH_SHORT).show();
					}
				}

			});
			// Views are added in word order, so tvList.indexOf(view) returns the word's position.
			tvList.add(textView);
			mLayout.addView(textView);
		}
		mLayoutall.addView(mLayout);
		return mLayoutall;
	}

	/**
	 * 难型的选择
	 */
	private void difficult(View v) {
		TextView tv = (TextView) v;
		// Disabling the click stops the same word from being added to thisAnswer twice.
		tv.setClickable(false);
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv.setTextColor(getResources().getColor(R.color.tv_color_green));
		thisAnswer.add(tvList.indexOf(tv));
	}

	/**
	 * 重要型的选择
	 */
	private void important(View v) {
		// The first tap only records a start position; the span is filled in on the second tap.
		if (firstClick == false) {
			TextView tv = (TextView) v;
			tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
			tv.setTextColor(getResources().getColor(R.color.tv_color_green));
			thisAnswer.add(tvList.indexOf(tv));
			firstClick = true;
		} else if (secondClick == false) {
			if (thisAnswer.get(0) < tvList.indexOf(v)) {
				for (int i = thisAnswer.get(0) + 1; i <= tvList.indexOf(v); i++) {
					thisAnswer.add(i);
				}
			} else if (thisAnswer.get(0) > tvList.indexOf(v)) {
				for (int i = tvList.indexOf(v); i < thisAnswer.get(0); i++) {
					thisAnswer.add(i);
				}
				Collections.sort(thisAnswer);
			}
			// Words inside the span turn underlined and green and the rest go back to the default
			// colour; if both taps hit the same word, only that word is marked.
			for (int i = 0; i < tvList.size(); i++) {
				if (thisAnswer.get(0) <= i
						&& i <= thisAnswer.get(thisAnswer.size() - 1)) {
					tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tvList.get(i).setTextColor(
							getResources().getColor(R.color.tv_color_green));
				} else if (thisAnswer.get(0) >= i
						&& i >= thisAnswer.get(thisAnswer.size() - 1)) {
					tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					tvList.get(i).setTextColor(
							getResources().getColor(R.color.tv_color_green));
				} else {
					tvList.get(i)
							.setTextColor(
									getResources().getColor(
											R.color.default_tv_color));
				}
			}
			secondClick = true;
			// Two taps finish the span, so the page locks until the eraser is pressed.
			isGray = true;
		}
	}

}
