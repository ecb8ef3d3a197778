/*
 * Builds an Android fragment for a dictation exercise: it shows the chapter path string in a text
 * view and fills a ScrollView with blank input boxes, three per row, one per entry of the answer
 * list. onCreateView must call initData, findView, setListener and initView in that order, because
 * later steps use the activity, lists and views that earlier steps set. Each blank is stored in
 * etList, and that list is published to a global map under a "Unit…No…" key. Listeners on each
 * blank update global done flags and the host activity's brush. They also move focus on Enter or a
 * trailing space, and block typing while the answer is shown.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.ArrayList;
import java.util.List;

public class DictationBaoFragment extends Fragment implements
		View.OnTouchListener {

	protected static final String TAG = "DictationBaoFragment";

	private Activity mActivity;
	private View view;

	private TextView answer_tv;
	private ScrollView container;

	private String chapterpath;
	private String wrongOrNormal;// "normal",正常状态；其他：错题重做状态
	private int unitNum;
	private int fmNum;

	/**
	 * llList holds one horizontal row per group of up to three blanks; etList holds every blank in
	 * creation order, which is the order Enter and space navigation follow.
	 */
	private List<LinearLayout> llList;
	private List<EditText> etList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dictation, null);
		initData();
		findView();
		setListener();
		initView();
		return view;
	}

	private void setListener() {
		container.setOnTouchListener(DictationBaoFragment.this);
	}

	private void initData() {
		mActivity = getActivity();
		Bundle bundle = getArguments();
		// Missing int arguments default to 0, which then appears in every global map key built
		// below.
		chapterpath = bundle.getString("CHAPTERPATH");
		wrongOrNormal = bundle.getString("WRONGORNORMAL");
		unitNum = bundle.getInt("UNITNUM", 0);
		fmNum = bundle.getInt("FMNUM", 0);

		llList = new ArrayList<LinearLayout>();
		etList = new ArrayList<EditText>();
	}

	private void initView() {
		String answer = chapterpath;
		answer_tv.setText(answer);

		// A ScrollView takes only one direct child, so all rows are wrapped in the single vertical
		// parent that createEdittext returns.
		container.addView(createEdittext());
	}

	private void findView() {
		answer_tv = (TextView) view.findViewById(R.id.answer_tv);
		container = (ScrollView) view.findViewById(R.id.container);
	}

	public LinearLayout createEdittext() {

		LinearLayout parent = new LinearLayout(mActivity);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		parent.setOnTouchListener(DictationBaoFragment.this);
		parent.setLayoutParams(p);
		parent.setOrientation(LinearLayout.VERTICAL);

		// The row count is the ceiling of size/3: 7 answers give remainder 1 and three rows, the
		// last holding one blank; 6 answers give two full rows; 0 answers give no rows.
		int size = CcUtils.getAnswerList(chapterpath).size();
		int remainder = size % 3;

		// 每行3个输入框，不足3个的余数单独占最后一行
		if(remainder == 0){
			for (int i = 0; i < size / 3; i++) {
				LinearLayout ll = new LinearLayout(mActivity);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				llList.add(ll);
			}
		}else{
			for (int i = 0; i < (size / 3) + 1; i++) {
				LinearLayout ll = new LinearLayout(mActivity);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				llList.add(ll);
			}
		}

		// Full rows keep creatView's weight-1 params so three blanks share the width. Blanks in
		// the remainder row get new wrap_content params with 7dp side margins and no weight, so
		// they keep their natural width instead of stretching.
		for (int j = 0; j < llList.size(); j++) {
			if(remainder == 0){
				for (int i = 0; i < 3; i++) {
					View view = creatView();
					llList.get(j).addView(view);
				}
			}else{
				if(j == llList.size() - 1){
					for (int i = 0; i < remainder; i++) {
						View view = creatView();
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						int margin = CcUtils.dip2px(mActivity,10);
						layoutParams.setMargins(CcUtils.dip2px(mActivity,7), margin, CcUtils.dip2px(mActivity,7), margin);
						view.setLayoutParams(layoutParams);
						llList.get(j).addView(view);
					}
				}else{
					for (int i = 0; i < 3; i++) {
						View view = creatView();
						llList.get(j).addView(view);
					}
				}
			}

			parent.addView(llList.get(j));
		}

		return parent;
	}

	private View creatView() {

		// Inflates one blank, appends its EditText to etList and attaches four listeners that read
		// wrongOrNormal, unitNum and fmNum from the fragment.
		final View view = View.inflate(mActivity, R.layout.item_edittext, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		int margin = CcUtils.dip2px(mActivity,10);
		layoutParams.setMargins(0, margin, 0, margin);
		view.setLayoutParams(layoutParams);

		final EditText edit = (EditText) view.findViewById(R.id.edittext);
		ImageView imageview = (ImageView) view.findViewById(R.id.item_edittext_line);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			imageview.setBackgroundColor(getResources().getColor(R.color.black));
		}

		etList.add(edit);


		// The same etList object is stored again for each blank, so the entry always holds every
		// blank of this fragment; unitNum 2 and fmNum 3 give the key "Unit2No4".
		GloableParameters.dictationUserAnswers.put("Unit"+unitNum+"No"+(fmNum+1), etList);

		edit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The show-answer flag is read from the normal or the redo map, depending on
				// wrongOrNormal. While the answer is shown, TYPE_NULL stops editing and a toast
				// asks the user to hide it first. Returning false leaves the touch for the
				// EditText to handle.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					if (wrongOrNormal.equals("normal")) {
						Boolean answerShown = GloableParameters.dictationIsShowAnswer.get("Unit"+unitNum+"No"+(fmNum+1));
						if (answerShown) {
							edit.setInputType(InputType.TYPE_NULL);
							Toast.makeText(mActivity,"点击眼睛收回答案才可继续答题", Toast.LENGTH_SHORT).show();
						}else{
							edit.setInputType(InputType.TYPE_CLASS_TEXT);
							edit.requestFocus();
						}
					}else {
						Boolean answerShown = GloableParameters.dictationReIsShowAnswer.get("Unit"+unitNum+"No"+(fmNum+1));
						if (answerShown) {
							edit.setInputType(InputType.TYPE_NULL);
							Toast.makeText(mActivity,"点击眼睛收回答案才可继续答题", Toast.LENGTH_SHORT).show();
						}else{
							edit.setInputType(InputType.TYPE_CLASS_TEXT);
							edit.requestFocus();
						}
					}
				}
				return false;
			}
		});

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Any blank with non-whitespace text marks the question done and calls greenBrush;
				// clearing it unmarks the question and calls grayBrush. mActivity is cast to the
				// exercise or redo activity class according to the mode, so the host must be of
				// that type.
				if (wrongOrNormal.equals("normal")) {
					if (!TextUtils.isEmpty(s.toString().trim())) {
						GloableParameters.dictationIsDone.put("Unit"+unitNum+"No"+(fmNum+1), true);
						((DictationBaoExersiceActivity)mActivity).greenBrush();
					}else{
						GloableParameters.dictationIsDone.put("Unit"+unitNum+"No"+(fmNum+1), false);
						((DictationBaoExersiceActivity)mActivity).grayBrush();
					}
				}else {
					if (!TextUtils.isEmpty(s.toString().trim())) {
						GloableParameters.dictationReIsDone.put("Unit"+unitNum+"No"+(fmNum+1), true);
						((DictationBaoWrongExersiceActivity)mActivity).greenBrush();
					}else{
						GloableParameters.dictationReIsDone.put("Unit"+unitNum+"No"+(fmNum+1), false);
						((DictationBaoWrongExersiceActivity)mActivity).grayBrush();
					}
			}
		}
	});

		edit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On Enter key-up, focus moves to the next blank in etList, and on the last blank
				// it stays put. Key-up is consumed by returning true; key-down falls through with
				// false.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// 回车切换到下一个输入框
						for (int j = 0; j < etList.size(); j++) {
							if (v.equals(etList.get(j))) {
								if (j < etList.size() - 1) {
									etList.get(j + 1).requestFocus();
								}
								break;
							}
						}
						return true;
					}
				}
				return false;
			}

		});

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// 不为空点击空格切换下一个edittext获取焦点
				if (!TextUtils.isEmpty(s) && s.toString().endsWith(" ")) {
					for (int j = 0; j < etList.size(); j++) {
						EditText et = etList.get(j);
						if (currentEditText.equals(et)) {
							if (j < etList.size() - 1) {
								// 去除空格
								String temp = s.toString();
								temp = temp.trim();
								currentEditText.setText(temp);

								etList.get(j + 1).requestFocus();
							}
							break;
						}
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus restores the text input type that the touch handler may have set
				// to TYPE_NULL, and records the blank for the space handler.
				if (hasFocus) {
					edit.setInputType(InputType.TYPE_CLASS_TEXT);
					currentEditText = (EditText) v;
				}
			}
		});

		return view;
	}

	/**
	 * Stays null until some blank gains focus.
	 */
	private EditText currentEditText;

	@Override
	public boolean onTouch(View arg0, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				container.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_MOVE:
				container.requestDisallowInterceptTouchEvent(false);
				break;
			case MotionEvent.ACTION_UP:
				container.requestDisallowInterceptTouchEvent(true);
				break;
		}
		return false;
	}

	/**
	 * When enabled is false, no blank can take focus, so the requestFocus calls in the Enter and
	 * space handlers have no effect.
	 */
	public void setEditTextEnabled(boolean enabled){
		for (EditText editText : etList) {
			editText.setFocusable(enabled);
			editText.setFocusableInTouchMode(enabled);
		}
	}

}
