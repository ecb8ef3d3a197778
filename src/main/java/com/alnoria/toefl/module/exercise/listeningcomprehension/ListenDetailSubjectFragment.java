/*
 * Shows one question of a listening exercise inside ListenDetailActivity and records the user's
 * picks in that activity. The fragment arguments are read when the layout is chosen. findView,
 * setListener and init then build the view for the question's cardinality: single, complex, sort,
 * directMultiple, or any other value, which is handled as multiple choice. Each type gets a
 * LinstenDetailAdapter in a matching mode. Taps go through onItemClick to a per-type handler that
 * updates userChoose, the adapter's selected states and the activity's results for section_number,
 * while showAnalysis locks the lists and shows the user's answer, the right answer and the source
 * text.
 */
package com.alnoria.toefl.module.exercise.listeningcomprehension;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.Answer;
import com.alnoria.toefl.entity.ListenEntity;
import com.alnoria.toefl.entity.ListenTypePostEntity;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;
import com.alnoria.toefl.view.adapters.LinstenDetailAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as its own click listener for the replay button and as the item listener for both option
 * lists.
 */
public class ListenDetailSubjectFragment extends BaseFragement implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Question data from the "entity" argument; its cardinality decides the adapter mode, and its
	 * answer list is compared with option letters from ABC.
	 */
	private TpoQuestionOption entity;
	/** 文章标题 */
	private String title;
	private String filePath;
	private String audioFolder;
	/** 听力总共题目数量 */
	private int size;
	/** 听力原文内容 */
	private String xmlFilePath;
	/**
	 * Hosting activity, cast from getActivity; this fragment reads and writes its question
	 * results, keyed by section number.
	 */
	private ListenDetailActivity mContext;
	/** 听力小节 */
	private int type;
	/** 听力序列号 */
	private int section_number;
	/** 展示类型*/
	private int mShowType;

	/** 听力序列号 */
	private int index;
	private Bundle bundle;
	/**
	 * Letters the user has picked; sort questions keep tap order, other multiple-pick types are
	 * sorted after each change, and showAnalysis refills it from the stored answer.
	 */
	List<String> userChoose = new ArrayList<String>();
	/** 听力题目标题序号 */
	private TextView tv_listen_detail_subject_number;
	/** 听力题目标题内容 */
	private TextView tv_listen_detail_subject_question;
	/** 听力播放按钮容器 */
	private LinearLayout ll_listen_detail_subject_replay;
	/** 听力出题点展示容器 */
	private LinearLayout ll_lisen_detail_show_point;
	private LinearLayout ll_lisen_detail_point1;
	private LinearLayout ll_lisen_detail_point2;
	private LinearLayout ll_lisen_detail_point3;
	private ImageView iv_listen_detail_subject_replay;
	private TextView tv_listen_detail_subject_choose;
	private NoScrollListView lv_listen_detail_subject_drag;
	private NoScrollListView lv_listen_detail_subject_ordinary;
	/** 出题点 */
	private TextView tv_lisen_detail_point1;
	private TextView tv_lisen_detail_point2;
	private TextView tv_lisen_detail_point3;
	/** 听力答题解析是否需要显示的整体线条 */
	private View view_listen_detail_line;
	private View view_point_line;
	/** 用户的答案 */
	private TextView tv_listen_detail_subject_youranswer;
	/** 正确的答案  */
	private TextView tv_listen_detail_subject_rightanswer;
	/** 听力原文的展示 */
	private TextView tv_listen_detail_subject_answer_keys;
	/** 多选阅读显示的字 */
	private TextView tv_listen_detail_choose_number;
	/** 听力类型适配器 */
	public LinstenDetailAdapter adapter;
	private Answer answer = new Answer();
	private LinearLayout ll_title;
	/**
	 * Maps an option's list position to its letter, 0 to A up to 6 to G; getPosition does the
	 * reverse.
	 */
	private String[] ABC = { "A", "B", "C", "D", "E", "F" ,"G"};
	private View view_bottom_position;
	private ScrollView sl;
	/**
	 * Scroll target in pixels, written by scrolTo and read later when the handler runs.
	 */
	private int height;

	@Override
	protected int loadViewLayout() {
		// Arguments must be read here because index and size decide the layout; when index equals
		// size, the last-page layout is used instead of a question.
		receiveMsg();
		if(index == size)
			return R.layout.fragment_listen_detail_lastpage;
		return R.layout.activity_listen_detail_subject_scrollview;
	}

	@Override
	protected void findView(View view) {
		tv_listen_detail_subject_number = (TextView) view.findViewById(R.id.tv_listen_detail_subject_number);
		tv_listen_detail_subject_question = (TextView) view.findViewById(R.id.tv_listen_detail_subject_question);
		tv_listen_detail_choose_number = (TextView) view.findViewById(R.id.tv_listen_detail_choose_number);
		ll_listen_detail_subject_replay = (LinearLayout) view.findViewById(R.id.ll_listen_detail_subject_replay);
		ll_lisen_detail_show_point = (LinearLayout) view.findViewById(R.id.ll_lisen_detail_show_point);
		ll_lisen_detail_point1 = (LinearLayout) view.findViewById(R.id.ll_lisen_detail_point1);
		ll_lisen_detail_point2 = (LinearLayout) view.findViewById(R.id.ll_lisen_detail_point2);
		ll_lisen_detail_point3 = (LinearLayout) view.findViewById(R.id.ll_lisen_detail_point3);
		iv_listen_detail_subject_replay = (ImageView) view.findViewById(R.id.iv_listen_detail_subject_replay);
		tv_listen_detail_subject_choose = (TextView) view.findViewById(R.id.tv_listen_detail_subject_choose);
		lv_listen_detail_subject_drag = (NoScrollListView) view.findViewById(R.id.lv_listen_detail_subject_drag);
		lv_listen_detail_subject_ordinary = (NoScrollListView) view.findViewById(R.id.lv_listen_detail_subject_ordinary);
		view_listen_detail_line = view.findViewById(R.id.view_listen_detail_line);
		view_point_line = view.findViewById(R.id.view_point_line);

		// 听力答题结果解析
		tv_listen_detail_subject_youranswer = (TextView) view.findViewById(R.id.tv_listen_detail_subject_youranswer);
		tv_listen_detail_subject_rightanswer = (TextView) view.findViewById(R.id.tv_listen_detail_subject_rightanswer);
		tv_listen_detail_subject_answer_keys = (TextView) view.findViewById(R.id.tv_listen_detail_subject_answer_keys);
		// 听力出题点
		tv_lisen_detail_point1 = (TextView) view.findViewById(R.id.tv_lisen_detail_point1);
		tv_lisen_detail_point2 = (TextView) view.findViewById(R.id.tv_lisen_detail_point2);
		tv_lisen_detail_point3 = (TextView) view.findViewById(R.id.tv_lisen_detail_point3);
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
		view_bottom_position = view.findViewById(R.id.view_bottom_position);
		sl = (ScrollView) view.findViewById(R.id.sl);
	}

	@Override
	protected void setListener() {
		ll_listen_detail_subject_replay.setOnClickListener(this);
		lv_listen_detail_subject_drag.setOnItemClickListener(this);
		lv_listen_detail_subject_ordinary.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// setViewData creates the adapter that showAnalysis uses, so it must run first.
		setViewData();
		// Show types 1 and 2 open straight into the analysis view; a missing showType reads as 0,
		// which keeps the question answerable.
		if(mShowType == 1 || mShowType == 2){
			showAnalysis();
		}
		view_bottom_position.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_listen_detail_subject_replay:
			// The replay URL is posted on the default EventBus with the replay icon, for whatever
			// subscriber handles ListenEntity.
			ListenEntity entity = new ListenEntity();
			entity.setAudioPath(this.entity.getRehear_url());
			entity.setIv(iv_listen_detail_subject_replay);
			EventBus.getDefault().post(entity);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each handler receives the option's selected flag as it was before the tap. Complex
		// questions and any unknown cardinality fall through to the multiple-choice handler.
		String cardinality = entity.getCardinality();
		if ("single".equals(cardinality)) {
			setChoose(position,adapter.getListselected().get(position));
		} else if ("sort".equals(cardinality)) {
			setMutiChoose(position,adapter.getListselected().get(position));
			StringBuilder builder = new StringBuilder();
			// One slot is shown per expected answer. Slots without a pick yet are shown
			// as "_". For example, with 3 expected answers and 1 pick, this shows the pick
			// followed by "_ _ ".
			for(int i = 0, len = entity.getAnswer().size(); i < len; i++) {
				if(userChoose.size() > i)
					builder.append(userChoose.get(i) + " ");
				else
					builder.append("_ ");
			}
			tv_listen_detail_subject_choose.setText("请按顺序选择：" + builder.toString());
		} else if ("directMultiple".equals(cardinality)) {
			setDirectMultipleChoose(position,adapter.getListselected().get(position));
		} else {
			setMutiChoose(position,adapter.getListselected().get(position));
		}
	}

	private void receiveMsg() {
		mContext = (ListenDetailActivity) getActivity();
		bundle = getArguments();
		// Without arguments every field keeps its default and entity stays null.
		if(bundle == null) return;
		index = bundle.getInt("index");
		size = bundle.getInt("size");
		entity = (TpoQuestionOption) bundle.getSerializable("entity");
		filePath = bundle.getString(Constant.tpoMediaPath);
		xmlFilePath = bundle.getString(Constant.xmlContent);
		title = bundle.getString("title");
		type = bundle.getInt("type");
		section_number = bundle.getInt("section_number");
		mShowType = bundle.getInt("showType", 0);
	}

	private void setViewData() {

		lv_listen_detail_subject_ordinary.setFocusable(false);
		lv_listen_detail_subject_drag.setFocusable(false);

		// section_number is zero-based, so section 0 is displayed as "1.".
		tv_listen_detail_subject_number.setText((section_number + 1) + ".");
		tv_listen_detail_subject_question.setText(entity.getPrompt());
		// 若没有重听录音的URL则隐藏重播按钮
		if (!TextUtils.isEmpty(entity.getRehear_url())) {
			ll_listen_detail_subject_replay.setVisibility(View.VISIBLE);
		} else {
			ll_listen_detail_subject_replay.setVisibility(View.GONE);
		}
		String analysis = entity.getAnalysis();
		tv_listen_detail_subject_answer_keys.setText("对应原文\n\n"+analysis);
		String cardinality = entity.getCardinality();
		// Adapter modes by cardinality: 0 single, 2 complex, 3 sort, 4 directMultiple, 1 for
		// anything else.
		if ("single".equals(cardinality)) {
			// 单选题
			adapter = new LinstenDetailAdapter(getActivity(), entity, index, 0);
			lv_listen_detail_subject_ordinary.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			lv_listen_detail_subject_drag.setVisibility(View.GONE);
		} else if ("complex".equals(cardinality)) {
			// 图表题
			adapter = new LinstenDetailAdapter(getActivity(), entity, index, 2);
			lv_listen_detail_subject_drag.setAdapter(adapter);
			lv_listen_detail_subject_drag.setVisibility(View.VISIBLE);
			lv_listen_detail_subject_ordinary.setVisibility(View.GONE);
			ll_lisen_detail_show_point.setVisibility(View.VISIBLE);
			// Complex questions show up to three point texts from the option list. One option
			// shows only the first, two show two and hide the divider line, and three or more show
			// the first three.
			if (entity.getOption().size() == 1) {
				ll_lisen_detail_point1.setVisibility(View.VISIBLE);
				ll_lisen_detail_point2.setVisibility(View.GONE);
				ll_lisen_detail_point3.setVisibility(View.GONE);
				tv_lisen_detail_point1.setText(entity.getOption().get(0).trim());
			} else if (entity.getOption().size() == 2) {
				ll_lisen_detail_point1.setVisibility(View.VISIBLE);
				ll_lisen_detail_point2.setVisibility(View.VISIBLE);
				ll_lisen_detail_point3.setVisibility(View.GONE);
				view_point_line.setVisibility(View.GONE);
				tv_lisen_detail_point1.setText(entity.getOption().get(0).trim());
				tv_lisen_detail_point2.setText(entity.getOption().get(1).trim());
			} else {
				ll_lisen_detail_point1.setVisibility(View.VISIBLE);
				ll_lisen_detail_point2.setVisibility(View.VISIBLE);
				ll_lisen_detail_point3.setVisibility(View.VISIBLE);
				tv_lisen_detail_point1.setText(entity.getOption().get(0).trim());
				tv_lisen_detail_point2.setText(entity.getOption().get(1).trim());
				tv_lisen_detail_point3.setText(entity.getOption().get(2).trim());
			}
		} else if ("sort".equals(cardinality)) {
			// 排序题
			lv_listen_detail_subject_drag.setVisibility(View.GONE);
			lv_listen_detail_subject_ordinary.setVisibility(View.VISIBLE);
			adapter = new LinstenDetailAdapter(getActivity(), entity, index, 3);
			lv_listen_detail_subject_ordinary.setAdapter(adapter);
			tv_listen_detail_subject_choose.setVisibility(View.VISIBLE);
			setSortView();
		} else if ("directMultiple".equals(cardinality)) {
			// 选择填空题
			tv_listen_detail_choose_number.setVisibility(View.VISIBLE);
			// This local size, the count of expected answers, hides the field of the same name;
			// for 2 answers the hint reads "  Click on 2 answers".
			int size = entity.getAnswer().size();
			tv_listen_detail_choose_number.setText("  Click on " + size + " answers");
			lv_listen_detail_subject_drag.setVisibility(View.GONE);
			adapter = new LinstenDetailAdapter(getActivity(), entity, index, 4);
			lv_listen_detail_subject_ordinary.setAdapter(adapter);
		} else {
			// 多选题
			lv_listen_detail_subject_drag.setVisibility(View.GONE);
			adapter = new LinstenDetailAdapter(getActivity(), entity, index, 1);
			lv_listen_detail_subject_ordinary.setAdapter(adapter);
		}
	}

	/**
	 * 单选题选择
	 */
	private void setChoose(int postion,boolean isSelect) {
		// Only a tap on an unselected option acts, so tapping the current pick again changes
		// nothing. A fresh results object replaces any earlier one: tapping position 2 records
		// "C", marked 1 if the first expected answer is "C", otherwise 2.
		if(!adapter.getListselected().get(postion)) {
			adapter.resetModifyStates();
			adapter.modifyStates(postion);
			ListenTypePostEntity.QuestionResults results = new ListenTypePostEntity.QuestionResults();
			results.setSection_number(section_number);
			results.setAnswer(ABC[postion]);
			if (ABC[postion].equals(entity.getAnswer().get(0))) {
				results.setIs_correct(1);
			} else {
				results.setIs_correct(2);
			}
			mContext.addQuestionResult(section_number, results);
		}
	}

	/**
	 * 多选题选择
	 */
	private void setMutiChoose(int postion,boolean isSelect) {
		// The flag toggles the letter: a selected option is removed, an unselected one is
		// appended.
		if(isSelect){
			userChoose.remove(ABC[postion]);
		}else{
			userChoose.add(ABC[postion]);
		}
		adapter.modifyStates(postion);
		//更新题目答案
		ListenTypePostEntity.QuestionResults results = mContext.getQuestionResults().get(section_number);
		if(results == null){
			results = new ListenTypePostEntity.QuestionResults();
			results.setSection_number(section_number);
		}
		// Except for sort questions, sorting makes the recorded answer independent of the order of taps. For example, tapping
		// C and then A records "A|C".
		if (!"sort".equals(entity.getCardinality()))
			Collections.sort(userChoose);
		String ansStr = listToString(userChoose);
		// The expected list is joined the same way, so expected [A, C] becomes "A|C". Tapping C
		// then A matches and is marked 1, while A alone gives "A" and is marked 2.
		if(listToString(entity.getAnswer()).equals(ansStr))
			results.setIs_correct(1);
		else
			results.setIs_correct(2);
		results.setAnswer(ansStr);
		mContext.addQuestionResult(section_number, results);
	}

	private void setDirectMultipleChoose(int position, boolean isSelect){
		// Picks are capped at the number of expected answers.
		int size = entity.getAnswer().size();
		ListenTypePostEntity.QuestionResults results = mContext.getQuestionResults().get(section_number);
		if(results == null){
			results = new ListenTypePostEntity.QuestionResults();
			results.setSection_number(section_number);
		}

		if(isSelect){
			userChoose.remove(ABC[position]);
			adapter.modifyStates(position, true);
		}else{
			// Once the cap is reached, a new pick is ignored until one is deselected.
			if(userChoose.size() == size)
				return;
			userChoose.add(ABC [position]);
			// The second argument to modifyStates is true while picks stay below the cap and false
			// on the pick that reaches it.
			if(userChoose.size() < size)
				adapter.modifyStates(position, true);
			else
				adapter.modifyStates(position, false);
		}

		// This handler writes the activity's map directly rather than through addQuestionResult.
		// Clearing the last pick removes the section's entry, so no picks means no stored result.
		if(userChoose.size() > 0) {
			results.setAnswer(listToString(userChoose));
			results.setIs_correct(isCorrect(entity.getAnswer(),userChoose) ? 1 : 2 );
			mContext.getQuestionResults().put(section_number, results);
		}else{
			mContext.getQuestionResults().remove(section_number);
		}
	}

	/**
	 * Both lists passed in are sorted in place, which leaves userChoose alphabetical after each
	 * check. The result is true when every expected letter is among the picks. Example: expected
	 * [B, D] with picks [D] gives false; picks [D, B] give true.
	 */
	private static boolean isCorrect(List<String> rightOptions,List<String> chooseOptions) {
		Collections.sort(rightOptions);
		Collections.sort(chooseOptions);
		if(chooseOptions.containsAll(rightOptions)) return true;
		return false;
	}

	/**
	 * Joins with "|" and drops the trailing separator; [A, C] gives "A|C" and an empty list gives
	 * an empty string.
	 */
	private static String listToString(List<String> chooseOptions) {
		StringBuilder builder = new StringBuilder();
		for (String option : chooseOptions) {
			builder.append(option);
			builder.append("|");
		}
		if(builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		return builder.toString();
	}

	/**
	 * Inverse of ABC: a letter from A to G gives its position from 0 to 6, and any other string
	 * gives -1.
	 */
	private int getPosition(String option) {
		switch (option) {
		case "A":
			return 0;
		case "B":
			return 1;
		case "C":
			return 2;
		case "D":
			return 3;
		case "E":
			return 4;
		case "F":
			return 5;
		case "G":
			return 6;
		default:
			return -1;
		}
	}

	public ListenDetailSubjectFragment showAnalysis() {
		view_listen_detail_line.setVisibility(View.VISIBLE);
		tv_listen_detail_subject_youranswer.setVisibility(View.VISIBLE);
		tv_listen_detail_subject_rightanswer.setVisibility(View.VISIBLE);
		tv_listen_detail_subject_answer_keys.setVisibility(View.VISIBLE);
		// Disabling both lists keeps the answers from being changed while the analysis is shown.
		lv_listen_detail_subject_ordinary.setEnabled(false);
		lv_listen_detail_subject_drag.setEnabled(false);
		String cardinality = entity.getCardinality();
		// The result is looked up by the entity's own section number.
		ListenTypePostEntity.QuestionResults results = mContext.getQuestionResults().get(entity.getSection_number());
		if ("single".equals(cardinality)) {
			String answer = entity.getAnswer().get(0);
			// Marks the correct option's position in the adapter.
			adapter.handlerAnswer(getPosition(answer));
			if (results != null) {
				// An is_correct of 1 means the stored answer matched, as set by the choose
				// handlers; 2 means it did not.
				if (results.getIs_correct() == 1) {
					tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#00b551'>你的答案："
							+ entity.getAnswer().get(0).toUpperCase() + "</font>"));
				} else {
					tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
							+ (TextUtils.isEmpty(results.getAnswer()) ? "" : results.getAnswer()
									.toUpperCase()) + "</font>"));
					// For a wrong answer, the user's own letter is also marked in the adapter so
					// it can be shown next to the right one.
					String input = results.getAnswer();
					if(results != null && !TextUtils.isEmpty(input)){
						adapter.handlerSingleUserSelect(input);
					}
				}
			} else {
				tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
						+ "</font>"));
			}

			tv_listen_detail_subject_rightanswer.setText("正确答案：" + answer);
			adapter.handlerAnswer(getPosition(answer));

		} else if ("complex".equals(cardinality)) {
			// 图表题
			adapter.setRadioButtonNotClick();
			// The right answer is the first character of each expected entry, so entries "A1" and
			// "B2" show "AB". The same string is shown as the user's answer when the result is
			// marked correct.
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < entity.getAnswer().size(); i++) {
				String result = entity.getAnswer().get(i);
				builder.append(result.substring(0, 1));
			}
			tv_listen_detail_subject_rightanswer.setText("正确答案：" + builder.toString().toUpperCase());
			if (results != null) {
				if (results.getIs_correct() == 1) {
					tv_listen_detail_subject_youranswer.setText(Html
							.fromHtml("<font color='#00b551'>你的答案：" + builder.toString() + "</font>"));
				} else {
					tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
							+ results.getAnswer() + "</font>"));
				}
			} else {
				tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
						+ "</font>"));
			}
		} else if ("sort".equals(cardinality)) {
			/** 禁用选项的点击事件 */
			adapter.setRadioButtonNotClick();
			// Sort answers are read from the global tpoConAnswerMap, keyed by the page index, and
			// entries equal to "N" in any case are skipped; stored [B, n, A] gives "BA". That
			// string is compared, ignoring case, with the expected letters joined without
			// separators, and an empty expected list counts as correct.
			if (GloableParameters.tpoConAnswerMap.containsKey(index)) {
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < GloableParameters.tpoConAnswerMap.get(index).size(); i++) {
					if (!"N".equals((GloableParameters.tpoConAnswerMap.get(index).get(i)).toUpperCase())) {
						builder.append(GloableParameters.tpoConAnswerMap.get(index).get(i));
					}
				}
				if (entity.getAnswer().size() == 0
						|| builder.toString().equalsIgnoreCase(TextUtils.join("", entity.getAnswer()))) {
					tv_listen_detail_subject_youranswer.setText(Html
							.fromHtml("<font color='#00b551'>你的答案："+builder.toString()+"</font>"));
				}else{
					tv_listen_detail_subject_youranswer.setText(Html
							.fromHtml("<font color='#ff3c1f'>你的答案："+builder.toString()+"</font>"));
				}
			} else {
				tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
						+ "</font>"));
			}
		} else {
			lv_listen_detail_subject_ordinary.setEnabled(false);
			List<String> answers = entity.getAnswer();
			// userChoose is rebuilt from the stored answer by keeping every character except '|',
			// so "A|C" becomes [A, C] and is shown as "AC"; this assumes single-character option
			// letters.
			userChoose.clear();
			if(results != null) {
				StringBuilder builder = new StringBuilder();
				String input = results.getAnswer();
				if (!TextUtils.isEmpty(input))
					for (int j = 0; j < input.length(); j++) {
						if (input.charAt(j) != '|')
							userChoose.add(String.valueOf(input.charAt(j)));
					}
				adapter.handlerUserSelect(userChoose);
				for (String string : userChoose)
					builder.append(string);
				if (results.getIs_correct() == 1) {
					tv_listen_detail_subject_youranswer.setText(Html
							.fromHtml("<font color='#00b551'>你的答案：" + builder.toString().toUpperCase() + "</font>"));

				} else {
					tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
							+ builder.toString().toUpperCase() + "</font>"));
				}
			}else{
				tv_listen_detail_subject_youranswer.setText(Html.fromHtml("<font color='#ff3c1f'>你的答案："
						+ "</font>"));
			}

			// The right answer is the expected letters joined without separators, so [A, C] shows
			// "AC".
			StringBuilder builder = new StringBuilder();
			for (String string : answers) {
				builder.append(string);
			}
			tv_listen_detail_subject_rightanswer.setText("正确答案：" + builder.toString().toUpperCase());
			adapter.handlerSelect(answers);

		}
		// The return value is always null.
		return null;
	}

	/**
	 * Sets the bare ordering prompt; after each tap, onItemClick rewrites it with one slot per
	 * expected answer.
	 */
	private void setSortView() {
		StringBuilder builder = new StringBuilder();
		builder.append("请按顺序选择：");
		tv_listen_detail_subject_choose.setText(builder.toString());
	}


	public void scrolTo() {
		// The target is the summed measured heights of the prompt, the point panel, both lists and
		// the title, plus 40dp. It is read at call time, so a view not yet measured counts as
		// zero.
		height = tv_listen_detail_subject_choose.getMeasuredHeight() + ll_lisen_detail_show_point.getMeasuredHeight() +
				lv_listen_detail_subject_drag.getMeasuredHeight() + lv_listen_detail_subject_ordinary.getMeasuredHeight() +
				ll_title.getMeasuredHeight() + SmartScale.dipTOPx(getActivity(), 40);
		// The scroll happens 200 ms later through the handler, which uses height as it stands at
		// that moment.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 200);
	}

	// 延迟滚动到选项下方
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sl.scrollTo(0, height);
		}
	};
}
