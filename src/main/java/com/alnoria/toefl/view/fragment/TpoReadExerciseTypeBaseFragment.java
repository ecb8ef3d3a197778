/*
 * Shows one reading question from the serialized QuestionsEntity in the fragment arguments and
 * records the user's picks into the shared GloableParameters maps, keyed by fmNum. setTable picks
 * a layout by question_type: "3" gets a two-box table with a choice list, "2" gets a toggling
 * choice list, and "4" gets letter buttons laid out in a FlowLayout; "1" and any other value get a
 * list with one pick. onItemClick, onClick and the gap-button listeners change the selection flags
 * and answer lists, and then ask the adapter to redraw. analizy switches to review mode once: it
 * sets isClickAnalay, blocks further picks, fills the answer summary, and posts a scroll down to
 * it. onCreateView must inflate the root before init, because init ends by adding the built table
 * to that root.
 */
package com.alnoria.toefl.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.FlowLayout;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TpoReadExerciseTypeBaseFragment extends Fragment implements
		OnItemClickListener, OnClickListener {
	/**
	 * The letters picked for types 1, 2 and 4. The same list is cleared and refilled on each pick,
	 * then put again under fmNum in GloableParameters.answers.
	 */
	private List<String> values = new ArrayList<String>();
	/**
	 * Starts true. analizy sets it to false, which blocks onItemClick and stops analizy from
	 * running a second time.
	 */
	private boolean enClickable = true;
	/**
	 * One selected flag per option index 0..6, filled with seven falses in init. Code that reads
	 * it by list position therefore expects positions within 0..6.
	 */
	private List<Boolean> boolList;
	/**
	 * The gap buttons made in createViewHolder, in A, B, C, D order. Each "#" token adds one
	 * button, even a button that got no image.
	 */
	private List<ImageView> ivList;
	/**
	 * The sorted letters placed in the left box of a type 3 question. Each change is stored again
	 * under fmNum in GloableParameters.mGap1Answers.
	 */
	private List<String> choiceGap1 = new ArrayList<String>();
	/**
	 * The right-box counterpart of choiceGap1, stored in GloableParameters.mGap2Answers.
	 */
	private List<String> choiceGap2 = new ArrayList<String>();
	/**
	 * Counts the "#" tokens in createViewHolder, so 1..4 picks the A..D image.
	 */
	private int imageposition;

	/**
	 * Where each option index 0..6 sits: 0 means in neither box, 1 means in the left box, 2 means
	 * in the right box. complexLvRorW reads it.
	 */
	private Map<Integer, Integer> complexBoolList;
	private Map<Integer, Boolean> isClickableLeftMap;// 是否可以点击左页面
	private Map<Integer, Boolean> isClickableRightMap;// 是否可以点击右页面

	/**
	 * Holds the option indexes in the order they were put in the left box. It is not a count,
	 * despite the trailing note. onClick and the unlock loops use it to keep these options out of
	 * the right box.
	 */
	private List<Integer> hasChooseLeftList;// 左页面已经被选择的数目
	/**
	 * Option indexes held by the right box. They are kept unclickable on the left side.
	 */
	private List<Integer> hasChooseRightList;// 右页面已经被选择的数目
	private boolean isLeftOrRight;// 是否是左还是右，点击右是true 左是false
	/**
	 * Read from the arguments in init under "dialogNum".
	 */
	private int dialogNum;
	/**
	 * The key for every GloableParameters map this fragment reads or writes. A section_number
	 * argument other than -1 replaces it in init.
	 */
	private int fmNum;
	/**
	 * Read from the arguments in init under "FUZAWRONGNUM".
	 */
	private int fuzaWrongNum;

	private static final String TAG = "TpoReadExerciseTypeBaseFragment";
	/**
	 * Set by putPosition and only logged in init.
	 */
	private int position;
	/**
	 * The letter ImageView of the row that getView bound last. complexLvRorN and complexLvRorW
	 * draw their icons on it.
	 */
	private ImageView iv;
	private View analis_line;
	private ViewHolderForChoice holderForChoice;
	private NoScrollListView lv_choice;
	private TextView tv_questionType;
	private TextView tv_TPOread_question;
	private LinearLayout ll_btn_two;
	private LinearLayout ll_left_box;
	private LinearLayout ll_right_box;
	private TextView tv_left_box;
	private TextView tv_right_box;
	private TextView tv_question_num;
	private TextView jiexi;
	private List<View> list;
	private String[] splits;
	private TextView tv_my_answer;
	private TextView tv_right_answer;
	private LinearLayout ll_answer;
	private MyChoiceListViewAdapter myChoiceListViewAdapter;
	/**
	 * The root inflated from item_reading. init appends the question table to it, and runnable
	 * casts its first child to ScrollView.
	 */
	private ViewGroup view;
	/**
	 * Becomes true in analizy before the analysis methods refresh the list, so that getView draws
	 * right and wrong icons instead of pick highlights.
	 */
	private boolean isClickAnalay;
	private RelativeLayout rl_promot;
	private RelativeLayout rl_container;
	private TpoExerciseTypeContent.QuestionsEntity content;
	private Context context;
	private int count;
	private int complexRightClickNum;// 右边框已选中的个数
	private int complexLeftClickNum;// 左边框已选中的个数
	private int complexLeftNum;// 左边框的个数
	private int complexRightNum;// 右边框的个数
	private int y;
	/**
	 * The scroll target computed in analizy from the measured heights of the views above the
	 * answer summary.
	 */
	private int yOffset;
	/**
	 * analizy posts runnable here, so the smooth scroll runs on a later pass of the main looper
	 * rather than inside analizy itself.
	 */
	private Handler handler = new Handler();
	/**
	 * Scrolls the first child of the root to yOffset. It reads yOffset when it runs, not when it
	 * is posted.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			((ScrollView) view.getChildAt(0)).smoothScrollTo(0, yOffset);
		}
	};

	/**
	 * Returns the root built in onCreateView. It is null before that callback has run.
	 */
	public ViewGroup getCreatedView() {
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, "basefragment回调onCreate");
	}

	/**
	 * The order matters: view must exist before init, because init adds the table to it.
	 * setListener must run after init, because setTable assigns lv_choice and the box views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.i(TAG, "basefragment回调onCreateView");
		Logger.i(TAG, "R.layout.item_reading = " + R.layout.item_reading);
		// The root is inflated with no parent, so no parent layout params are applied here.
		view = (ViewGroup) inflater.inflate(R.layout.item_reading, null);
		init();
		setListener();
		return view;
	}

	/**
	 * ll_left_box and ll_right_box are looked up only in the type 3 branch of setTable. For other
	 * types they stay null, so they are guarded here.
	 */
	private void setListener() {
		lv_choice.setOnItemClickListener(this);
		if (ll_left_box != null) {
			ll_left_box.setOnClickListener(this);
		}
		if (ll_right_box != null) {
			ll_right_box.setOnClickListener(this);
		}
	}
	/**获取正确答案*/
	public void getGapAnswer(){
		// This single empty list instance is put under fmNum in both mGap1Answers and
		// mGap2Answers.
		ArrayList<String> arrayList = new ArrayList<String>();
		GloableParameters.mGap1Answers.put(fmNum, arrayList);
		GloableParameters.mGap2Answers.put(fmNum, arrayList);
		GloableParameters.mGap1rAnswers.put(fmNum, content.answer1);
		GloableParameters.mGap2rAnswers.put(fmNum, content.answer2);
		complexLeftNum = content.answer1.size();
		complexRightNum = content.answer2.size();
	}
	/**
	 * Reads the arguments, builds the selection state for seven options, resolves fmNum, and
	 * prepares the type 3 answers. It then builds the question table and appends it to the root.
	 * content comes from the "content" Serializable and must be present.
	 */
	private void init() {
		Bundle bundle = getArguments();
		content = (TpoExerciseTypeContent.QuestionsEntity) bundle
				.getSerializable("content");
		// Defaults to -1 when the key is absent. Later code treats -1 as "no section number
		// given".
		int section_number = bundle.getInt("section_number", -1);
		 fmNum = bundle.getInt("fmNum",-1);
		boolList = new ArrayList<Boolean>();
		ivList = new ArrayList<ImageView>();
		// Seven slots, one per option letter A..G, matching the seven icons and letters in
		// MyChoiceListViewAdapter.
		for (int i = 0; i < 7; i++) {
			boolList.add(false);
		}
		// Every option starts in neither box (0).
		complexBoolList = new HashMap<Integer, Integer>();
		for (int i = 0; i < 7; i++) {
			complexBoolList.put(i, 0);
		}
		// Every option starts clickable in both boxes. Picks and box switches later lock entries
		// in these maps.
		isClickableLeftMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < 7; i++) {
			isClickableLeftMap.put(i, true);
		}
		isClickableRightMap = new HashMap<Integer, Boolean>();
		for (int i = 0; i < 7; i++) {
			isClickableRightMap.put(i, true);
		}

		hasChooseLeftList = new ArrayList<Integer>();
		hasChooseRightList = new ArrayList<Integer>();
		Logger.i(TAG, "basefragment创建了");
		context = this.getActivity();
		// A real section number wins as the answer key. Otherwise fmNum is read again, this time
		// with a default of 0 instead of the -1 used above.
		if(section_number!=-1){
			fmNum= section_number;
		}else {
			fmNum = bundle.getInt("fmNum");
		}
		// This must stay before setTable, which reads complexLeftNum and complexRightNum to draw
		// the blanks.
		if("3".equals(content.question_type)){
			getGapAnswer();
		}

		dialogNum = bundle.getInt("dialogNum");
		fuzaWrongNum = bundle.getInt("FUZAWRONGNUM");
		Logger.i(TAG, "position=" + position);
		list = new ArrayList<View>();
		ScrollView table = setTable(section_number);

		// content.audio must not be null. Its entries are copied into the splits array in the same
		// order.
		List<String> audio = content.audio;
		splits = new String[audio.size()];
		for (int i = 0, size = splits.length; i < size; i++) {
			splits[i] = audio.get(i);
		}
		// The table is added last, after every field that setTable assigns is in place.
		view.addView(table);
	}

	/**
	 * Inflates the layout for content.question_type and looks up the views that later code uses.
	 * It fills the prompt, the analysis text and the number line, and attaches a fresh
	 * MyChoiceListViewAdapter. ll_btn_two and the two box views are found only for type 3, and
	 * rl_container only in the final branch.
	 */
	private ScrollView setTable(int section_number) {
		ScrollView table = null;
		if ("3".equals(content.question_type)) {
			table = (ScrollView) View.inflate(getActivity(),
					R.layout.table2, null);
			table.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);

			ll_btn_two = (LinearLayout) table.findViewById(R.id.ll_btn_two);
			ll_left_box = (LinearLayout) table.findViewById(R.id.ll_left_box);
			ll_right_box = (LinearLayout) table.findViewById(R.id.ll_right_box);
			ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
			tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
			tv_right_answer = (TextView) table
					.findViewById(R.id.tv_right_answer);
			TextView g1 = (TextView) table.findViewById(R.id.g1);
			g1.setText(content.G1);
			TextView g2 = (TextView) table.findViewById(R.id.g2);
			g2.setText(content.G2);
			tv_left_box = (TextView) table.findViewById(R.id.tv_left_box);
			// One "_ " is drawn per expected answer. For example, an answer1 of size 3 gives "_ _
			// _ ". Picks later replace blanks with letters.
			String empty = "";
			for (int i = 0; i < complexLeftNum; i++) {
				empty += "_ ";
			}
			tv_left_box.setText(empty);
			tv_right_box = (TextView) table.findViewById(R.id.tv_right_box);
			empty = "";
			for (int i = 0; i < complexRightNum; i++) {
				empty += "_ ";
			}
			tv_right_box.setText(empty);
			lv_choice = (NoScrollListView) table
					.findViewById(R.id.lv_choice_content);
			// The list selector is transparent, so a picked row shows only through its letter
			// icon.
			lv_choice.setSelector(R.color.transparent);
			jiexi = (TextView) table.findViewById(R.id.jiexi);
			analis_line = table.findViewById(R.id.analis_line);
			jiexi.setText(content.analysis);
			myChoiceListViewAdapter = new MyChoiceListViewAdapter();
			lv_choice.setAdapter(myChoiceListViewAdapter);

			tv_TPOread_question = (TextView) table
					.findViewById(R.id.tv_TPOread_question);
			tv_TPOread_question.setText(content.prompt);
		} else if ("2".equals(content.question_type)) {
			// 多选 table
			table = (ScrollView) View.inflate(getActivity(), R.layout.table3,
					null);
			table.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);
			lv_choice = (NoScrollListView) table.findViewById(R.id.lv_choice);
			lv_choice.setSelector(R.color.transparent);
			jiexi = (TextView) table.findViewById(R.id.jiexi);
			jiexi.setText(content.analysis);
			analis_line = table.findViewById(R.id.analis_line);
			ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
			tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
			tv_right_answer = (TextView) table
					.findViewById(R.id.tv_right_answer);
			myChoiceListViewAdapter = new MyChoiceListViewAdapter();
			lv_choice.setAdapter(myChoiceListViewAdapter);
			tv_TPOread_question = (TextView) table
					.findViewById(R.id.tv_TPOread_question);
			tv_TPOread_question.setText(content.prompt);
		} else {
			table = (ScrollView) View.inflate(getActivity(), R.layout.table,
					null);
			table.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));

			rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);
			rl_container = (RelativeLayout) table
					.findViewById(R.id.rl_container);

			lv_choice = (NoScrollListView) table.findViewById(R.id.lv_choice);

			analis_line = table.findViewById(R.id.analis_line);
			ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
			tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
			tv_right_answer = (TextView) table
					.findViewById(R.id.tv_right_answer);

			lv_choice.setSelector(R.color.transparent);
			jiexi = (TextView) table.findViewById(R.id.jiexi);
			jiexi.setText(content.analysis);
			myChoiceListViewAdapter = new MyChoiceListViewAdapter();
			lv_choice.setAdapter(myChoiceListViewAdapter);
			tv_TPOread_question = (TextView) table
					.findViewById(R.id.tv_TPOread_question);
			// With a section number the prompt is kept as is. Without one, it is trimmed first.
			String question = "";
			if (section_number != -1) {
				question = content.prompt;
			} else {
				question = content.prompt.trim();
			}

			if ("1".equals(content.question_type)) {
				lv_choice.setVisibility(View.VISIBLE);
				tv_TPOread_question.setVisibility(View.VISIBLE);
				// A prompt containing both 【 and 】 is passed through
				// CcUtils.handleTpoPromoteString before it is shown. Any other prompt is shown as
				// plain text.
				if (question.contains("【") && question.contains("】")) {
					tv_TPOread_question.setText(CcUtils.handleTpoPromoteString(
							getActivity(), question));
				} else {
					tv_TPOread_question.setText(question);
				}
			} else if ("4".equals(content.question_type)) {
				lv_choice.setVisibility(View.GONE);
				tv_TPOread_question.setVisibility(View.VISIBLE);
				rl_container.setVisibility(View.VISIBLE);
				// 解析题干和括号
				String[] hangleTpoGap = CcUtils.hanldeTpoGap(question);
				tv_TPOread_question.setText(hangleTpoGap[0] + hangleTpoGap[1]);
				List<String> prompt2 = CcUtils.getPrompt2(hangleTpoGap[2]);
				rl_container.addView(createViewHolder(prompt2));

			}
		}

		tv_question_num = (TextView) table.findViewById(R.id.tv_question_num);
		// The section number is shown one-based. The int addition happens before the string
		// concatenation, so 0 displays as "1.".
		tv_question_num.setText(content.getSection_number() + 1 + ".");

		tv_questionType = (TextView) table.findViewById(R.id.tv_questionType);
		tv_questionType.setText(content.question_type_content);
		// 设置字体为粗体
		tv_TPOread_question.getPaint().setFakeBoldText(true);
		tv_question_num.getPaint().setFakeBoldText(true);

		return table;
	}

	/**
	 * Lays out the gap tokens in a FlowLayout inside a vertical LinearLayout. Each "#" token
	 * becomes an image button and every other token becomes centered black text. The code then
	 * wires the buttons so that tapping one records its letter as the only answer under fmNum and
	 * shows it highlighted while the other buttons show their normal images. At least three "#"
	 * tokens are expected, because buttons 0..2 are read unconditionally; a fourth is optional.
	 */
	private View createViewHolder(List<String> prompt2) {

		imageposition = 0;
		// A 15dp margin on the left, top and right of the flow. At density 2.0 this is 30px.
		int dip2px = dip2px(15);

		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		FlowLayout flow = new FlowLayout(getActivity());
		flow.setPadding(0, 0, 0, dip2px(2));
		 flow.setHorizontalSpacing(0);
		 flow.setVerticalSpacing(dip2px(10));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(dip2px, dip2px, dip2px, 0);
		flow.setLayoutParams(params);
		int paddingtop = dip2px(1);
		int paddingleft = dip2px(2);

		for (int i = 0; i < prompt2.size(); i++) {
			if (prompt2.get(i).equals("#")) {
				// imageposition is reset at the start of each call, so counting starts at A. A
				// fifth "#" gets a button with no image.
				imageposition++;
				ImageView b = new ImageView(getActivity());
				switch (imageposition) {

				case 1:
					b.setImageResource(R.drawable.btn_a_nor);
					break;
				case 2:
					b.setImageResource(R.drawable.btn_b_nor);
					break;
				case 3:
					b.setImageResource(R.drawable.btn_c_nor);
					break;
				case 4:
					b.setImageResource(R.drawable.btn_d_nor);
					break;

				default:
					break;
				}
				// The button is added to ivList even when it got no image, so the list index keeps
				// matching the token order.
				ivList.add(b);
				flow.addView(b);

			} else {
				TextView tv = new TextView(getActivity());
				// Text tokens are trimmed. Spacing comes from the 2dp side padding and the 1dp top
				// and bottom padding instead.
				tv.setText(prompt2.get(i).trim());
				tv.setTextColor(Color.BLACK);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tv.setGravity(android.view.Gravity.CENTER);
				tv.setPadding(paddingleft, paddingtop, paddingleft, paddingtop);
				flow.addView(tv);
			}
		}
		// TODO ivList不为空的条件下才可以调用get方法
		if (ivList.get(0) != null) {
			// Tapping A stores ["A"] as the answer, highlights A, and resets B, C and D (if
			// present) to their normal images.
			ivList.get(0).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					values.clear();
					values.add("A");
					GloableParameters.answers.put(fmNum, values);
					ivList.get(0).setImageResource(R.drawable.btn_a_hl);
					ivList.get(1).setImageResource(R.drawable.btn_b_nor);
					ivList.get(2).setImageResource(R.drawable.btn_c_nor);
					// Only touched when a fourth button exists, because some gap questions have
					// only three.
					if (ivList.size() > 3) {
						ivList.get(3).setImageResource(R.drawable.btn_d_nor);
					}
				}
			});
		}
		if (ivList.get(1) != null) {
			// Mirrors the A listener, for B.
			ivList.get(1).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					values.clear();
					values.add("B");
					GloableParameters.answers.put(fmNum, values);
					ivList.get(0).setImageResource(R.drawable.btn_a_nor);
					ivList.get(1).setImageResource(R.drawable.btn_b_hl);
					ivList.get(2).setImageResource(R.drawable.btn_c_nor);
					if (ivList.size() > 3) {
						ivList.get(3).setImageResource(R.drawable.btn_d_nor);
					}

				}
			});
		}
		if (ivList.get(2) != null) {
			// Mirrors the A listener, for C.
			ivList.get(2).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					values.clear();
					values.add("C");
					GloableParameters.answers.put(fmNum, values);
					ivList.get(0).setImageResource(R.drawable.btn_a_nor);
					ivList.get(1).setImageResource(R.drawable.btn_b_nor);
					ivList.get(2).setImageResource(R.drawable.btn_c_hl);
					if (ivList.size() > 3) {
						ivList.get(3).setImageResource(R.drawable.btn_d_nor);
					}
				}
			});
		}
		// The D button is wired only when a fourth "#" token produced one.
		if (ivList.size() > 3 && ivList.get(3) != null) {
			ivList.get(3).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					values.clear();
					values.add("D");
					GloableParameters.answers.put(fmNum, values);
					ivList.get(0).setImageResource(R.drawable.btn_a_nor);
					ivList.get(1).setImageResource(R.drawable.btn_b_nor);
					ivList.get(2).setImageResource(R.drawable.btn_c_nor);
					ivList.get(3).setImageResource(R.drawable.btn_d_hl);
				}
			});
		}

		linearLayout.addView(flow);
		return linearLayout;
	}

	/**
	 * Handles taps on the two box tabs of a type 3 question. A tap switches isLeftOrRight, redraws
	 * the list for that box, and blocks options that the other box holds. It then fills the
	 * your-answer and correct-answer lines for that box and colors the first one green or red with
	 * isComplexRightOrWrong.
	 */
	@Override
	public void onClick(View v) {
		tv_left_box.getText().toString();
		tv_right_box.getText().toString();

		String youde = "你的答案：";
		String zhengque = "正确答案：";
		List<String> mAnswers;
		switch (v.getId()) {
		// The left tab is shown selected through the btn_two_1 background.
		case R.id.ll_left_box:
			ll_btn_two.setBackgroundResource(R.drawable.btn_two_1);

			isLeftOrRight = false;
			myChoiceListViewAdapter.notifyDataSetChanged();
			// 处理鼠标在B框的时候，A框选项的点击事件

			for (int i = 0; i < hasChooseRightList.size(); i++) {
				isClickableLeftMap.put(hasChooseRightList.get(i), false);
			}

			mAnswers = GloableParameters.mGap1Answers.get(fmNum);
			// getGapAnswer stores a list under fmNum for type 3, so this return is reached only
			// when that entry is missing from the map.
			if (mAnswers == null) {
				return;
			}
			// Letters are joined with trailing spaces. For example, [A, C] gives "A C ".
			for (int i = 0; i < mAnswers.size(); i++) {
				youde += mAnswers.get(i) + " ";
			}
			tv_my_answer.setText(youde);
			List<String> rAnswer1 = content.answer1;
			for (String string : rAnswer1) {
				zhengque += string + " ";
			}
			tv_right_answer.setText(zhengque);

			// When the joined text contains an "N", the your_answer string resource is shown
			// instead of the letters.
			if (!TextUtils.isEmpty(youde) && youde.contains("N")) {
				tv_my_answer.setText(R.string.your_answer);

			} else {
				tv_my_answer.setText(youde);
			}
			// Green when the box holds exactly as many letters as answer1, all of them in answer1.
			// Otherwise red.
			if (isComplexRightOrWrong(mAnswers, rAnswer1)) {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_green));
			} else {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_red));
			}
			break;

		case R.id.ll_right_box:
			// The right tab is shown selected through the btn_two_2 background.
			ll_btn_two.setBackgroundResource(R.drawable.btn_two_2);

			isLeftOrRight = true;
			myChoiceListViewAdapter.notifyDataSetChanged();
			// 处理鼠标在A框的时候，B框选项的点击事件

			for (int i = 0; i < hasChooseLeftList.size(); i++) {
				isClickableRightMap.put(hasChooseLeftList.get(i), false);
			}
			mAnswers = GloableParameters.mGap2Answers.get(fmNum);
			if (mAnswers == null) {
				return;
			}
			for (int i = 0; i < mAnswers.size(); i++) {
				youde += mAnswers.get(i) + " ";
			}
			if (!TextUtils.isEmpty(youde) && youde.contains("N")) {
				tv_my_answer.setText(R.string.your_answer);

			} else {
				tv_my_answer.setText(youde);
			}
			// The same variable is reused for the right box's correct list, answer2.
			rAnswer1 = content.answer2;
			for (String string : rAnswer1) {
				zhengque += string + " ";
			}
			tv_right_answer.setText(zhengque);
			if (isComplexRightOrWrong(mAnswers, rAnswer1)) {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_green));
			} else {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_red));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Draws the letter for option index diWeiFuCount on iv. It uses the right icon when that
	 * letter is a correct answer for the active box (answer1 for the left box, answer2 for the
	 * right), and the normal icon otherwise. Indexes 0..6 map to A..G. Any other index leaves iv
	 * unchanged. iv has to be bound by getView first.
	 */
	private void complexLvRorN(int diWeiFuCount) {
		if (!isLeftOrRight) {
			if (isGap1HasTheAnswer(diWeiFuCount)) {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_right);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_right);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_right);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_right);
					break;
				case 4:
					iv.setImageResource(R.drawable.btn_e_right);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_right);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_right);
					break;

				default:
					break;
				}
			} else {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_nor);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_nor);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_nor);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_nor);
					break;

				case 4:
					iv.setImageResource(R.drawable.btn_e_nor);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_nor);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_nor);
					break;

				default:
					break;
				}
			}
		} else {
			// 显示B框的对错
			if (isGap2HasTheAnswer(diWeiFuCount)) {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_right);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_right);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_right);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_right);
					break;
				case 4:
					iv.setImageResource(R.drawable.btn_e_right);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_right);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_right);
					break;

				default:
					break;
				}
			} else {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_nor);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_nor);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_nor);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_nor);
					break;

				case 4:
					iv.setImageResource(R.drawable.btn_e_nor);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_nor);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_nor);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Draws the state of option diWeiFuCount on iv from complexBoolList and the active box. An
	 * option in the active box gets the right or wrong icon. An option in the other box gets the
	 * right icon if it also belongs in the active box, and the normal icon if not. An option in
	 * neither box (0) is left as is. For example, with the right box active, complexBoolList[2] ==
	 * 1 and "C" in answer2, the result is btn_c_right.
	 */
	private void complexLvRorW(int diWeiFuCount) {
		if (!isLeftOrRight && complexBoolList.get(diWeiFuCount) == 1) {
			// 显示A框的对错
			if (isGap1HasTheAnswer(diWeiFuCount)) {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_right);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_right);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_right);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_right);
					break;
				case 4:
					iv.setImageResource(R.drawable.btn_e_right);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_right);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_right);
					break;

				default:
					break;
				}
			} else {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_wrong);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_wrong);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_wrong);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_wrong);
					break;

				case 4:
					iv.setImageResource(R.drawable.btn_e_wrong);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_wrong);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_wrong);
					break;

				default:
					break;
				}
			}
		} else if (isLeftOrRight && complexBoolList.get(diWeiFuCount) == 2) {
			// 显示B框的对错
			if (isGap2HasTheAnswer(diWeiFuCount)) {

				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_right);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_right);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_right);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_right);
					break;

				case 4:
					iv.setImageResource(R.drawable.btn_e_right);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_right);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_right);
					break;

				default:
					break;
				}
			} else {
				switch (diWeiFuCount) {
				case 0:
					iv.setImageResource(R.drawable.btn_a_wrong);
					break;
				case 1:
					iv.setImageResource(R.drawable.btn_b_wrong);
					break;
				case 2:
					iv.setImageResource(R.drawable.btn_c_wrong);
					break;
				case 3:
					iv.setImageResource(R.drawable.btn_d_wrong);
					break;

				case 4:
					iv.setImageResource(R.drawable.btn_e_wrong);
					break;
				case 5:
					iv.setImageResource(R.drawable.btn_f_wrong);
					break;
				case 6:
					iv.setImageResource(R.drawable.btn_g_wrong);
					break;

				default:
					break;
				}
			}
		} else if ((isLeftOrRight && complexBoolList.get(diWeiFuCount) == 1 && !isGap2HasTheAnswer(diWeiFuCount))
				|| (!isLeftOrRight && complexBoolList.get(diWeiFuCount) == 2 && !isGap1HasTheAnswer(diWeiFuCount))) {

			switch (diWeiFuCount) {
			case 0:
				iv.setImageResource(R.drawable.btn_a_nor);
				break;
			case 1:
				iv.setImageResource(R.drawable.btn_b_nor);
				break;
			case 2:
				iv.setImageResource(R.drawable.btn_c_nor);
				break;
			case 3:
				iv.setImageResource(R.drawable.btn_d_nor);
				break;

			case 4:
				iv.setImageResource(R.drawable.btn_e_nor);
				break;
			case 5:
				iv.setImageResource(R.drawable.btn_f_nor);
				break;
			case 6:
				iv.setImageResource(R.drawable.btn_g_nor);
				break;

			default:
				break;
			}

		} else if ((isLeftOrRight && complexBoolList.get(diWeiFuCount) == 1 && isGap2HasTheAnswer(diWeiFuCount))
				|| (!isLeftOrRight && complexBoolList.get(diWeiFuCount) == 2 && isGap1HasTheAnswer(diWeiFuCount))) {

			switch (diWeiFuCount) {
			case 0:
				iv.setImageResource(R.drawable.btn_a_right);
				break;
			case 1:
				iv.setImageResource(R.drawable.btn_b_right);
				break;
			case 2:
				iv.setImageResource(R.drawable.btn_c_right);
				break;
			case 3:
				iv.setImageResource(R.drawable.btn_d_right);
				break;

			case 4:
				iv.setImageResource(R.drawable.btn_e_right);
				break;
			case 5:
				iv.setImageResource(R.drawable.btn_f_right);
				break;
			case 6:
				iv.setImageResource(R.drawable.btn_g_right);
				break;

			default:
				break;
			}

		}
	}

	// 解析布局
	public void analizy() {
		if (enClickable && !isClickAnalay) {
			MobclickAgent.onEvent(getActivity(), "TPO", "解析");
			analis_line.setVisibility(View.VISIBLE);
			jiexi.setVisibility(View.VISIBLE);
			tv_questionType.setVisibility(View.VISIBLE);
			lv_choice.smoothScrollToPosition(myChoiceListViewAdapter.getCount() - 1);
			isClickAnalay = true;
			enClickable = false;
			ll_answer.setVisibility(View.VISIBLE);

			if ("1".equals(content.question_type)) {
				// answers.get(fmNum) is null when nothing was picked, and null is then passed as
				// "mine". A stored list must have at least one element for get(0).
				showSingleAnalysis(
						content.answer.get(0),
						GloableParameters.answers.get(fmNum) != null ? GloableParameters.answers
								.get(fmNum).get(0) : null);
				yOffset = rl_promot.getMeasuredHeight() + lv_choice.getMeasuredHeight();
			} else if ("2".equals(content.question_type)) {
				List<String> answer = content.answer;
				List<String> chooseAnswers = GloableParameters.answers.get(fmNum);
				if (chooseAnswers != null) {
					// Sorting in place means the stored list itself ends up ordered. Its joined
					// letters then compare equal to an answer list in the same order, for example
					// [C, A] becomes "AC".
					Collections.sort(chooseAnswers);
				}
				showMultipleAnalysis(answer, chooseAnswers);
				yOffset = rl_promot.getMeasuredHeight() + lv_choice.getMeasuredHeight();
			} else if ("3".equals(content.question_type)) {
				showComplexAnalysis();
				// Type 3 adds the tab bar height, because it sits between the prompt and the list.
				yOffset = rl_promot.getMeasuredHeight() + ll_btn_two.getMeasuredHeight() + lv_choice.getMeasuredHeight();
			} else if ("4".equals(content.question_type)) {
				showGapAnalysis(content.answer.get(0),
						GloableParameters.answers.get(fmNum) != null ? GloableParameters.answers
								.get(fmNum).get(0) : null);
				// Type 4 has no visible list, so the button container's height is used instead.
				yOffset = rl_promot.getMeasuredHeight() + rl_container.getMeasuredHeight();
			}

			handler.post(runnable);
		}

	}

	/**
	 * 显示组合题的选项标红变为和简答框一致
	 */
	private void showComplexAnalysis() {
		List<String> rAnswer1 = content.answer1;
		List<String> rAnswer2 = content.answer2;
		// The text is split per char, so each letter, space or underscore gets its own font tag.
		char[] left = tv_left_box.getText().toString().toCharArray();
		List<String> leftlist = new ArrayList<String>();
		for (int i = 0; i < left.length; i++) {
			leftlist.add(left[i] + "");
		}
		String html = "";
		for (int i = 0; i < leftlist.size(); i++) {
			if (rAnswer1.contains(leftlist.get(i))) {
				html += "<font color='green'>" + leftlist.get(i) + "</font>";
			} else {
				html += "<font color='red'>" + leftlist.get(i) + "</font>";
			}
		}
		tv_left_box.setText(Html.fromHtml(html));
		char[] right = tv_right_box.getText().toString().toCharArray();
		List<String> rightlist = new ArrayList<String>();
		for (int i = 0; i < right.length; i++) {
			rightlist.add(right[i] + "");
		}
		String html2 = "";
		for (int i = 0; i < rightlist.size(); i++) {
			if (rAnswer2.contains(rightlist.get(i))) {
				html2 += "<font color='green'>" + rightlist.get(i) + "</font>";
			} else {
				html2 += "<font color='red'>" + rightlist.get(i) + "</font>";
			}
		}
		tv_right_box.setText(Html.fromHtml(html2));

		myChoiceListViewAdapter.notifyDataSetChanged();

		String youde = "你的答案：";
		String zhengque = "正确答案：";
		if (!isLeftOrRight) {
			// 左边
			ll_answer.setVisibility(View.VISIBLE);
			List<String> mAnswers = GloableParameters.mGap1Answers
					.get(fmNum);
			if (mAnswers != null) {
				youde = "你的答案：";
				for (int i = 0; i < mAnswers.size(); i++) {
					youde += mAnswers.get(i) + " ";
				}
			}
			// In the left branch, an "N" blanks the your-answer line. The right branch shows the
			// your_answer resource instead.
			if (!TextUtils.isEmpty(youde) && youde.contains("N")) {
				tv_my_answer.setText(" ");

			} else {
				tv_my_answer.setText(youde);
			}

			for (int i = 0; i < content.answer1.size(); i++) {
				zhengque += content.answer1.get(i) + " ";
			}
			tv_right_answer.setText(zhengque);
			if (isComplexRightOrWrong(
					GloableParameters.mGap1Answers.get(fmNum),
					content.answer1)) {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_green));
			} else {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_red));
			}
		} else {
			ll_answer.setVisibility(View.VISIBLE);

			List<String> mAnswers = GloableParameters.mGap2Answers
					.get(fmNum);
			if (mAnswers != null) {
				youde = "你的答案：";
				for (int i = 0; i < mAnswers.size(); i++) {
					youde += mAnswers.get(i) + " ";
				}
			}
			if (!TextUtils.isEmpty(youde) && youde.contains("N")) {
				tv_my_answer.setText(R.string.your_answer);

			} else {
				tv_my_answer.setText(youde);
			}

			for (int i = 0; i < content.answer2.size(); i++) {
				zhengque += content.answer2.get(i) + " ";
			}
			tv_right_answer.setText(zhengque);
			if (isComplexRightOrWrong(
					GloableParameters.mGap2Answers.get(fmNum),
					content.answer2)) {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_green));
			} else {
				tv_my_answer.setTextColor(getActivity().getResources().getColor(
						R.color.tv_red));
			}
		}

	}

	/**
	 * Maps option index 0..6 to A..G and reports whether answer1 contains that letter.
	 */
	private boolean isGap1HasTheAnswer(int diWeiFuCount) {
		List<String> rAnswer1 = content.answer1;
		String letter = "";
		switch (diWeiFuCount) {
		case 0:
			letter = "A";
			break;
		case 1:
			letter = "B";
			break;
		case 2:
			letter = "C";
			break;
		case 3:
			letter = "D";
			break;
		case 4:
			letter = "E";
			break;
		case 5:
			letter = "F";
			break;
		case 6:
			letter = "G";
			break;

		default:
			break;
		}

		if (rAnswer1.contains(letter)) {
			return true;
		}

		return false;
	}

	/**
	 * The same index-to-letter test as isGap1HasTheAnswer, run against answer2.
	 */
	private boolean isGap2HasTheAnswer(int diWeiFuCount) {
		List<String> rAnswer2 = content.answer2;
		String letter = "";
		switch (diWeiFuCount) {
		case 0:
			letter = "A";
			break;
		case 1:
			letter = "B";
			break;
		case 2:
			letter = "C";
			break;
		case 3:
			letter = "D";
			break;
		case 4:
			letter = "E";
			break;
		case 5:
			letter = "F";
			break;
		case 6:
			letter = "G";
			break;

		default:
			break;
		}

		if (rAnswer2.contains(letter)) {
			return true;
		}

		return false;
	}

	/**
	 * 显示标准答案
	 * 
	 * @param answer
	 *            答案
	 * @param chooseAnswers
	 *            选择的答案
	 */
	private void showMultipleAnalysis(List<String> answer,
			List<String> chooseAnswers) {
		String answerStr = "";
		String trueStr = "";
		if (chooseAnswers != null && chooseAnswers.size() > 0) {
			for (int i = 0; i < chooseAnswers.size(); i++) {
				answerStr += chooseAnswers.get(i);
			}
		}
		tv_my_answer.setText("你的答案：" + answerStr);
		if (answer != null && answer.size() > 0) {
			for (int j = 0; j < answer.size(); j++) {
				trueStr += answer.get(j) + "";
			}
		}
		tv_right_answer.setText("正确答案：" + trueStr);

		if (trueStr.equals(answerStr)) {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
		} else {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
		}
		myChoiceListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps option index 0..6 to A..G and reports whether content.answer contains that letter. A
	 * null or empty answer list gives false.
	 */
	private boolean isMultipleHasTheAnswer(int diWeiFuCount) {
		List<String> answer = content.answer;
		String letter = "";
		switch (diWeiFuCount) {
		case 0:
			letter = "A";
			break;
		case 1:
			letter = "B";
			break;
		case 2:
			letter = "C";
			break;
		case 3:
			letter = "D";
			break;
		case 4:
			letter = "E";
			break;
		case 5:
			letter = "F";
			break;
		case 6:
			letter = "G";
			break;

		default:
			break;
		}

		if (answer != null && answer.size() > 0) {
			if (answer.contains(letter)) {
				return true;
			}
		}

		return false;
	}

	// 填空标准答案
	private void showGapAnalysis(String correct, String mine) {
		if (!TextUtils.isEmpty(mine)) {

			tv_my_answer.setText("你的答案："
					+ mine.substring(mine.length() - 1, mine.length()));
		} else {
			tv_my_answer.setText("你的答案： ");
		}
		// A null pick never equals correct, so it shows red.
		if (correct.equals(mine)) {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
		} else {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
		}

		tv_right_answer.setText("正确答案："
				+ correct.substring(correct.length() - 1, correct.length()));

		// 设置错误和正确的drawable
		if (correct.equals(mine)) {
			if (correct.equals("A")) {
				ivList.get(0).setImageResource(R.drawable.btn_a_right);
			}else if (correct.equals("B")) {
				ivList.get(1).setImageResource(R.drawable.btn_b_right);
			}else if (correct.equals("C")) {
				ivList.get(2).setImageResource(R.drawable.btn_c_right);
			}else {
				ivList.get(3).setImageResource(R.drawable.btn_d_right);
			}
		} else {
			// 答案为错 正确答案高亮
			if (correct.equals("A")) {
				ivList.get(0).setImageResource(R.drawable.btn_a_right);
			}else if (correct.equals("B")) {
				ivList.get(1).setImageResource(R.drawable.btn_b_right);
			}else if (correct.equals("C")) {
				ivList.get(2).setImageResource(R.drawable.btn_c_right);
			}else {
				ivList.get(3).setImageResource(R.drawable.btn_d_right);
			}

			// 判断选的答案，如果不为空，变错
			if (!TextUtils.isEmpty(mine)) {
				if (mine.equals("A")) {
					ivList.get(0).setImageResource(R.drawable.btn_a_wrong);
				}else if (mine.equals("B")) {
					ivList.get(1).setImageResource(R.drawable.btn_b_wrong);
				}else if (mine.equals("C")) {
					ivList.get(2).setImageResource(R.drawable.btn_c_wrong);
				}else {
					ivList.get(3).setImageResource(R.drawable.btn_d_wrong);
				}
			}
		}
		//设置选项的selector不能点击
		for (int i = 0; i <ivList.size(); i++) {
			ivList.get(i).setClickable(false);
		}
	}

	// 单选标准答案
	private void showSingleAnalysis(String correct, String mine) {
		if (!TextUtils.isEmpty(mine)) {
			tv_my_answer.setText("你的答案："
					+ mine.substring(mine.length() - 1, mine.length()));
		} else {
			tv_my_answer.setText("你的答案： ");
		}
		if (correct.equals(mine)) {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
		} else {
			tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
		}
		tv_right_answer.setText("正确答案："
				+ correct.substring(correct.length() - 1, correct.length()));
		myChoiceListViewAdapter.notifyDataSetChanged();
	}

	/**
	 * Ignored once review mode has begun. Types 1 and 4 keep a single pick. Type 2 toggles letters
	 * in a sorted list. Type 3 places or removes the tapped letter in the active box, subject to
	 * the clickable maps and the box capacity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (enClickable) {
			if ("1".equals(content.question_type) || "4".equals(content.question_type)) {
				// A row that is already selected does nothing on a second tap. Positions above 3
				// are ignored for these types.
				if (boolList.get(position) == false && position == 0) {
					values.clear();
					values.add("A");
					GloableParameters.answers.put(fmNum, values);
					// The other flags are cleared before the tapped one is set, so only one row
					// shows highlighted.
					setBoolListFalse();
					boolList.set(position, true);
					myChoiceListViewAdapter.notifyDataSetChanged();
					Logger.i(TAG,
							"answersize=" + GloableParameters.answers.size());
				} else if (boolList.get(position) == false && position == 1) {
					values.clear();
					values.add("B");
					GloableParameters.answers.put(fmNum, values);
					setBoolListFalse();
					boolList.set(position, true);
					myChoiceListViewAdapter.notifyDataSetChanged();
					Logger.i(TAG,
							"answersize=" + GloableParameters.answers.size());

				} else if (boolList.get(position) == false && position == 2) {
					values.clear();
					values.add("C");
					GloableParameters.answers.put(fmNum, values);
					setBoolListFalse();
					boolList.set(position, true);
					myChoiceListViewAdapter.notifyDataSetChanged();
					Logger.i(TAG,
							"answersize=" + GloableParameters.answers.size());

				} else if (boolList.get(position) == false && position == 3) {
					values.clear();
					values.add("D");
					GloableParameters.answers.put(fmNum, values);
					setBoolListFalse();
					boolList.set(position, true);
					myChoiceListViewAdapter.notifyDataSetChanged();
					Logger.i(TAG,
							"answersize=" + GloableParameters.answers.size());

				}
			} else if ("2".equals(content.question_type)) {

				// The flag and the letter are both toggled, so tapping B twice adds B and then
				// removes it.
				modifyStates(position);
				switch (position) {
				case 0:
					isContains("A", position);
					break;
				case 1:
					isContains("B", position);
					break;
				case 2:
					isContains("C", position);
					break;
				case 3:
					isContains("D", position);
					break;
				case 4:
					isContains("E", position);
					break;
				case 5:
					isContains("F", position);
					break;
				case 6:
					isContains("G", position);
					break;

				default:
					break;
				}
				// Kept sorted, so the joined string in showMultipleAnalysis compares in letter
				// order.
				Collections.sort(values);
				GloableParameters.answers.put(fmNum, values);
				myChoiceListViewAdapter.notifyDataSetChanged();
			} else {
				// adcii holds the char code of the tapped letter, for example 'C' for position 2,
				// which is passed to CcUtils as a char.
				int adcii = '0';
				String choiceString = "";
				switch (position) {
				case 0:
					adcii = 'A';
					choiceString = "A";
					break;
				case 1:
					adcii = 'B';
					choiceString = "B";
					break;
				case 2:
					adcii = 'C';
					choiceString = "C";
					break;
				case 3:
					adcii = 'D';
					choiceString = "D";
					break;
				case 4:
					adcii = 'E';
					choiceString = "E";
					break;
				case 5:
					adcii = 'F';
					choiceString = "F";
					break;
				case 6:
					adcii = 'G';
					choiceString = "G";
					break;
				}

				if (!isLeftOrRight) {
					// 说明高亮表是A
					// 判断是否可点击
					if (isClickableLeftMap.get(position)) {
						// The flag is toggled first. Afterwards, true means the option was just
						// picked and false means it was just dropped.
						modifyStates(position);
						if (complexLeftClickNum < complexLeftNum) {
							if (boolList.get(position)) {
								complexLeftClickNum++;
								// The box text goes through CcUtils with '_' as the old char and
								// the tapped letter as the new one.
								String replaceUnderlineforComplex = CcUtils
										.replaceUnderlineforComplex(
												tv_left_box.getText().toString(),
												'_', Character
														.valueOf((char) adcii));
								tv_left_box
										.setText(replaceUnderlineforComplex);
								choiceGap1.add(choiceString);
								Collections.sort(choiceGap1);

								GloableParameters.mGap1Answers.put(
										fmNum, choiceGap1);
								// Marks the option as being in the left box. complexLvRorW reads
								// this mark.
								complexBoolList.put(position, 1);
								hasChooseLeftList.add(position);
								// When the box reaches capacity, the two loops leave only the
								// box's own options clickable. The first loop sets the chosen
								// entries to false. The second loop then flips every entry, while
								// forcing right-box options to false. For example, with picks 1
								// and 4 and the right box holding 0, only 1 and 4 stay true.
								if (complexLeftClickNum == complexLeftNum) {
									for (int i = 0; i < hasChooseLeftList
											.size(); i++) {
										isClickableLeftMap.put(
												hasChooseLeftList.get(i), false);
									}
									int clickableSize = isClickableLeftMap
											.size();
									for (int i = 0; i < clickableSize; i++) {
										if (isClickableLeftMap.get(i) || hasChooseRightList.contains(i)) {
											isClickableLeftMap.put(i, false);
										} else {
											isClickableLeftMap.put(i, true);
										}
									}
								}

							} else {
								// Dropping a pick undoes each step above: the count, the box text,
								// choiceGap1, complexBoolList and hasChooseLeftList.
								complexLeftClickNum--;
								String replaceUnderlineforComplex = CcUtils
										.replaceChoiceforComplex(
												tv_left_box.getText().toString(),
												Character
														.valueOf((char) adcii),
												'_');
								tv_left_box
										.setText(replaceUnderlineforComplex);
								
								choiceGap1.remove(choiceString);
								Collections.sort(choiceGap1);
								GloableParameters.mGap1Answers.put(
										fmNum, choiceGap1);
								complexBoolList.put(position, 0);
								hasChooseLeftList
										.remove(Integer.valueOf(position));
								// Every option not held by the right box becomes clickable again.
								for (int i = 0, size = isClickableLeftMap
										.size(); i < size; i++) {
									isClickableLeftMap.put(i, !hasChooseRightList.contains(i));
								}
							}

						} else {
							/************* 防止页面超过个数再被选中导致框的个数大于答案个数 ***********/
							complexLeftClickNum--;
							String replaceUnderlineforComplex = CcUtils
									.replaceChoiceforComplex(
											tv_left_box.getText().toString(),
											Character.valueOf((char) adcii),
											'_');
							tv_left_box.setText(replaceUnderlineforComplex);
							// This branch also removes the letter from
							// GloableParameters.gap1Answers.
							GloableParameters.gap1Answers.remove(choiceString);
							choiceGap1.remove(choiceString);
							Collections.sort(choiceGap1);
							
							GloableParameters.mGap1Answers.put(fmNum,
									choiceGap1);

							complexBoolList.put(position, 0);
							hasChooseLeftList.remove(Integer.valueOf(position));
							for (int i = 0, size = isClickableLeftMap.size(); i < size; i++) {
								isClickableLeftMap.put(i, !hasChooseRightList.contains(i));
							}
							/****************************************************************/
						}

					} else {
						ToastUtil.show(getActivity(), "选择框已满或选项已被选，请先移除再重选");
						return;
					}
				} else {
					// 说明高亮表是B
					// 判断是否可点击
					if (isClickableRightMap.get(position)) {

						modifyStates(position);
						if (complexRightClickNum < complexRightNum) {
							if (boolList.get(position)) {
								complexRightClickNum++;
								String replaceUnderlineforComplex = CcUtils
										.replaceUnderlineforComplex(
												tv_right_box.getText()
														.toString(), '_',
												Character
														.valueOf((char) adcii));
								tv_right_box
										.setText(replaceUnderlineforComplex);

								choiceGap2.add(choiceString);
								Collections.sort(choiceGap2);

								GloableParameters.mGap2Answers.put(
										fmNum, choiceGap2);
								complexBoolList.put(position, 2);
								hasChooseRightList.add(position);

								// Same two-loop lock as the left box. Afterwards only the right
								// box's own options stay clickable, and any option held by the
								// left box stays blocked.
								if (complexRightClickNum == complexRightNum) {

									for (int i = 0; i < hasChooseRightList
											.size(); i++) {
										isClickableRightMap.put(
												hasChooseRightList.get(i), false);
									}
									int clickableSize = isClickableRightMap
											.size();
									for (int i = 0; i < clickableSize; i++) {
										if (isClickableRightMap.get(i) || hasChooseLeftList.contains(i)) {
											isClickableRightMap.put(i, false);
										} else {
											isClickableRightMap.put(i, true);
										}
									}

								}
							} else {
								// Removing a pick calls replaceUnderlineforComplex with the letter
								// as the first char and '_' as the second, the reverse of the
								// pick.
								complexRightClickNum--;
								String replaceUnderlineforComplex = CcUtils
										.replaceUnderlineforComplex(
												tv_right_box.getText()
														.toString(), (char) adcii, '_');
								tv_right_box
										.setText(replaceUnderlineforComplex);
								choiceGap2.remove(choiceString);
								Collections.sort(choiceGap2);
								GloableParameters.mGap2Answers.put(
										fmNum, choiceGap2);
								complexBoolList.put(position, 0);
								hasChooseRightList.remove(Integer
										.valueOf(position));
								for (int i = 0, size = isClickableRightMap
										.size(); i < size; i++) {
									isClickableRightMap.put(i, !hasChooseLeftList.contains(i));
								}
							}

						} else {

							/*********** 防止页面超过个数再被选中导致框的个数大于答案个数 ********/
							complexRightClickNum--;
							String replaceUnderlineforComplex = CcUtils
									.replaceUnderlineforComplex(
											tv_right_box.getText().toString(),
											Character.valueOf((char) adcii),
											'_');
							tv_right_box.setText(replaceUnderlineforComplex);
							choiceGap2.remove(choiceString);
							Collections.sort(choiceGap2);
							GloableParameters.mGap2Answers.put(fmNum,
									choiceGap2);
							complexBoolList.put(position, 0);
							hasChooseRightList
									.remove(Integer.valueOf(position));
							for (int i = 0, size = isClickableRightMap.size(); i < size; i++) {
								isClickableRightMap.put(i, !hasChooseLeftList.contains(i));
							}
							/****************************************************************/

						}
					} else {

						ToastUtil.show(getActivity(), "选择框已满或选项已被选，请先移除再重选");
						return;
					}

				}
				// Every type 3 change that was not refused by a toast ends in a redraw of the
				// list.
				myChoiceListViewAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Toggles str in values: it is removed if present and added if absent.
	 */
	private void isContains(String str, int position) {
		if (values.contains(str)) {
			values.remove(str);
		} else {
			values.add(str);
		}

	}

	/**
	 * Clears all seven flags. boolList must already hold seven entries.
	 */
	public void setBoolListFalse() {
		boolList.set(0, false);
		boolList.set(1, false);
		boolList.set(2, false);
		boolList.set(3, false);
		boolList.set(4, false);
		boolList.set(5, false);
		boolList.set(6, false);
	}

	/**
	 * Flips the selected flag at position. onItemClick reads the new value to tell a pick from a
	 * removal.
	 */
	public void modifyStates(int position) {
		if (boolList.get(position) == false) {
			boolList.set(position, true);
		} else {
			boolList.set(position, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the host activity's class name, which ties each onPageStart here to
		// the onPageEnd in onPause.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}

	/**
	 * Draws one row per option. Each row shows the letter icon and the option text. The four
	 * arrays are indexed by row position 0..6: normal, highlighted, right and wrong icons. getView
	 * branches on question_type in the same way as setTable.
	 */
	class MyChoiceListViewAdapter extends BaseAdapter {
		private final String chars[] = { "A", "B", "C", "D", "E", "F", "G" };
		private final int icons[] = { R.drawable.btn_a_nor,
				R.drawable.btn_b_nor, R.drawable.btn_c_nor, R.drawable.btn_d_nor,
				R.drawable.btn_e_nor, R.drawable.btn_f_nor,
				R.drawable.btn_g_nor };
		private final int icons1[] = { R.drawable.btn_a_hl,
				R.drawable.btn_b_hl, R.drawable.btn_c_hl, R.drawable.btn_d_hl,
				R.drawable.btn_e_hl, R.drawable.btn_f_hl, R.drawable.btn_g_hl };

		private final int icons2[] = { R.drawable.btn_a_right,
				R.drawable.btn_b_right, R.drawable.btn_c_right,
				R.drawable.btn_d_right, R.drawable.btn_e_right,
				R.drawable.btn_f_right, R.drawable.btn_g_right };

		private final int icons3[] = { R.drawable.btn_a_wrong,
				R.drawable.btn_b_wrong, R.drawable.btn_c_wrong,
				R.drawable.btn_d_wrong, R.drawable.btn_e_wrong,
				R.drawable.btn_f_wrong, R.drawable.btn_g_wrong };

		@Override
		public int getCount() {
			// The row count is the option count. Rows past the seventh would exceed the icon and
			// letter arrays.
			return content.option.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Type 3 rows start with the normal icon, then overrides are applied for the active
			// box. In review, a letter the user placed gets the wrong icon first, and a correct
			// letter then overwrites it with the right icon. For example, with the left box
			// active, picks [A, C] and answer1 [A, B] give A right, B right and C wrong.
			if ("3".equals(content.question_type)) {
				View view = null;
				if (convertView == null) {
					// Each new row stores its holder as the view tag, so recycled rows skip the
					// lookups.
					holderForChoice = new ViewHolderForChoice();
					view = View.inflate(getActivity(), R.layout.item_choice,
							null);

					holderForChoice.letter = (ImageView) view
							.findViewById(R.id.tporead_select);
					holderForChoice.choice = (TextView) view
							.findViewById(R.id.tv_TPOread);
					view.setTag(holderForChoice);
				} else {
					view = convertView;
					holderForChoice = (ViewHolderForChoice) view.getTag();

				}

				// Points the shared iv field at this row's icon on every bind.
				iv = holderForChoice.letter;
				String string = chars[position];
				holderForChoice.letter.setImageResource(icons[position]);

				List<String> mAlist = GloableParameters.mGap1Answers
						.get(fmNum);
				List<String> mBlist = GloableParameters.mGap2Answers
						.get(fmNum);
				List<String> rA1list = GloableParameters.mGap1rAnswers
						.get(fmNum);
				List<String> rA2list = GloableParameters.mGap2rAnswers
						.get(fmNum);

				if (isClickAnalay) {
					if (!isLeftOrRight) {
						if (mAlist != null) {
							if (mAlist.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons3[position]);
							}
						}

						if (rA1list != null) {
							if (rA1list.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons2[position]);
							}
						}

					} else {
						if (mBlist != null) {
							if (mBlist.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons3[position]);
							}
						}
						if (rA2list != null) {
							if (rA2list.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons2[position]);
							}
						}

					}

				} else {
					if (!isLeftOrRight) {
						if (mAlist != null) {
							if (mAlist.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons1[position]);
							}
						}

					} else {
						if (mBlist != null) {
							if (mBlist.contains(string)) {
								holderForChoice.letter
										.setImageResource(icons1[position]);
							}
						}

					}

				}

				holderForChoice.choice.setText(content.getOption().get(
						position));
				return view;
			} else if ("2".equals(content.question_type)) {
				View view = null;
				if (convertView == null) {
					holderForChoice = new ViewHolderForChoice();
					view = View.inflate(getActivity(), R.layout.item_choice,
							null);

					holderForChoice.letter = (ImageView) view
							.findViewById(R.id.tporead_select);
					holderForChoice.choice = (TextView) view
							.findViewById(R.id.tv_TPOread);
					view.setTag(holderForChoice);

				} else {
					view = convertView;
					holderForChoice = (ViewHolderForChoice) view.getTag();

				}

				iv = holderForChoice.letter;
				/****************************************************************/

				if (!boolList.get(position) && position == 0 && !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_a_nor);
				} else if (boolList.get(position) && position == 0
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_a_hl);
				} else if (boolList.get(position) && position == 0
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_wrong);
					}
				} else if (!boolList.get(position) && position == 0
						&& isClickAnalay) {

					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_nor);
					}
				} else if (!boolList.get(position) && position == 1
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_b_nor);
				} else if (boolList.get(position) && position == 1
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_b_hl);
				} else if (boolList.get(position) && position == 1
						&& isClickAnalay) {

					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_wrong);
					}
				} else if (!boolList.get(position) && position == 1
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_nor);
					}

				} else if (!boolList.get(position) && position == 2
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_c_nor);
				} else if (boolList.get(position) && position == 2
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_c_hl);
				} else if (boolList.get(position) && position == 2
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {

						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_wrong);
					}
				} else if (!boolList.get(position) && position == 2
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_nor);
					}

				} else if (!boolList.get(position) && position == 3
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_d_nor);
				} else if (boolList.get(position) && position == 3
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_d_hl);
				} else if (boolList.get(position) && position == 3
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_wrong);
					}
				} else if (!boolList.get(position) && position == 3
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_nor);
					}

				} else if (!boolList.get(position) && position == 4
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_e_nor);
				} else if (boolList.get(position) && position == 4
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_e_hl);
				} else if (boolList.get(position) && position == 4
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {

						holderForChoice.letter
								.setImageResource(R.drawable.btn_e_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_e_wrong);

					}
				} else if (!boolList.get(position) && position == 4
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_e_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_e_nor);
					}

				} else if (!boolList.get(position) && position == 5
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_f_nor);
				} else if (boolList.get(position) && position == 5
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_f_hl);
				} else if (boolList.get(position) && position == 5
						&& isClickAnalay) {

					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_f_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_f_wrong);
					}
				} else if (!boolList.get(position) && position == 5
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_f_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_f_nor);
					}

				} else if (!boolList.get(position) && position == 6
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_g_nor);
				} else if (boolList.get(position) && position == 6
						&& !isClickAnalay) {
					holderForChoice.letter.setImageResource(R.drawable.btn_g_hl);
				} else if (boolList.get(position) && position == 6
						&& isClickAnalay) {

					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_g_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_g_wrong);
					}
				} else if (!boolList.get(position) && position == 6
						&& isClickAnalay) {
					if (isMultipleHasTheAnswer(position)) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_g_right);
					} else {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_g_nor);
					}

				}
				/****************************************************************/

				holderForChoice.choice.setText(content.option.get(position));
				return view;
			} else {
				View view = null;
				if (convertView == null) {
					holderForChoice = new ViewHolderForChoice();
					view = View.inflate(getActivity(), R.layout.item_choice,
							null);
					holderForChoice.letter = (ImageView) view
							.findViewById(R.id.tporead_select);
					holderForChoice.choice = (TextView) view
							.findViewById(R.id.tv_TPOread);
					view.setTag(holderForChoice);

				} else {
					view = convertView;
					holderForChoice = (ViewHolderForChoice) view.getTag();

				}
				iv = holderForChoice.letter;

				// A stored answer must be non-empty, because its first element is compared with
				// content.answer.get(0).
				if (GloableParameters.answers.get(fmNum) != null) {
					if (GloableParameters.answers.get(fmNum).get(0)
							.equals(content.answer.get(0))) {
						// 答案选A
						if (GloableParameters.answers.get(fmNum)
								.get(0).equals("A")
								&& position == 0 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_right);
							// 答案选B
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("B")
								&& position == 1 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_right);
							// 答案选C
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("C")
								&& position == 2 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_right);
							// 答案选D
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("D")
								&& position == 3 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_right);

						} else if (boolList.get(position)
								&& position == 0) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_hl);
						} else if (boolList.get(position) == false
								&& position == 0) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_nor);

						} else if (boolList.get(position)
								&& position == 1) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_hl);

						} else if (boolList.get(position) == false
								&& position == 1) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_nor);

						} else if (boolList.get(position)
								&& position == 2) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_hl);

						} else if (boolList.get(position) == false
								&& position == 2) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_nor);

						} else if (boolList.get(position)
								&& position == 3) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_hl);

						} else if (boolList.get(position) == false
								&& position == 3) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_nor);
						}
					} else {
						if (GloableParameters.answers.get(fmNum)
								.get(0).equals("A")
								&& position == 0 && isClickAnalay == true) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_wrong);
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("B")
								&& position == 1 && isClickAnalay == true) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_wrong);
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("C")
								&& position == 2 && isClickAnalay == true) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_wrong);
						} else if (GloableParameters.answers
								.get(fmNum).get(0).equals("D")
								&& position == 3 && isClickAnalay == true) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_wrong);

						} else if (content.answer.get(0)
								.equals("A") && position == 0 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_right);

							// 答案选B
						} else if (content.answer.get(0)
								.equals("B") && position == 1 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_right);

							// 答案选C
						} else if (content.answer.get(0)
								.equals("C") && position == 2 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_right);

							// 答案选D
						} else if (content.answer.get(0)
								.equals("D") && position == 3 && isClickAnalay) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_right);

						} else if (boolList.get(position)
								&& position == 0) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_hl);
						} else if (boolList.get(position) == false
								&& position == 0) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_a_nor);

						} else if (boolList.get(position)
								&& position == 1) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_hl);

						} else if (boolList.get(position) == false
								&& position == 1) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_b_nor);

						} else if (boolList.get(position)
								&& position == 2) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_hl);

						} else if (boolList.get(position) == false
								&& position == 2) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_c_nor);

						} else if (boolList.get(position)
								&& position == 3) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_hl);

						} else if (boolList.get(position) == false
								&& position == 3) {
							holderForChoice.letter
									.setImageResource(R.drawable.btn_d_nor);
						}

					}

				} else {

					// Without a stored pick, review marks only the correct row. Other rows show
					// their boolList state.
					if (content.answer.get(0)
							.equals("A") && position == 0 && isClickAnalay) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_right);

						// 答案选B
					} else if (content.answer.get(0)
							.equals("B") && position == 1 && isClickAnalay) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_right);

						// 答案选C
					} else if (content.answer.get(0)
							.equals("C") && position == 2 && isClickAnalay) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_right);

						// 答案选D
					} else if (content.answer.get(0)
							.equals("D") && position == 3 && isClickAnalay) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_right);

					} else if (boolList.get(position)
							&& position == 0) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_hl);
					} else if (boolList.get(position) == false
							&& position == 0) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_a_nor);

					} else if (boolList.get(position)
							&& position == 1) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_hl);

					} else if (boolList.get(position) == false
							&& position == 1) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_b_nor);

					} else if (boolList.get(position)
							&& position == 2) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_hl);

					} else if (boolList.get(position) == false
							&& position == 2) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_c_nor);

					} else if (boolList.get(position)
							&& position == 3) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_hl);

					} else if (boolList.get(position) == false
							&& position == 3) {
						holderForChoice.letter
								.setImageResource(R.drawable.btn_d_nor);
					}

				}

				holderForChoice.choice.setText(content.option.get(position));
				return view;
			}

		}

	}

	/**
	 * Caches the two child views of a row and is stored as the row's tag.
	 */
	class ViewHolderForChoice {
		ImageView letter;
		TextView choice;
	}



	/**
	 * Stores the value in position. It is read only by the log line in init.
	 */
	public void putPosition(int position) {
		this.position = position;
	}

	@Override
	public void onDestroyView() {
		Logger.i(TAG, "TpoReadExerciseTypeBaseFragment的View被销毁");

		super.onDestroyView();
	}

	/**
	 * Loads the drawable for id and sets its bounds to its minimum width and height.
	 */
	private void setDrawable(int id) {
		Drawable drawable = getActivity().getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());

	}

	/**
	 * True when both lists have the same size and every user letter appears in the correct list,
	 * so order does not matter. For example, [C, A] against [A, C] gives true, and [A] against [A,
	 * B] fails the size check. The local boolList shadows the field of the same name; only the
	 * local is touched. Both lists must be non-null.
	 */
	private boolean isComplexRightOrWrong(List<String> myAnswerList,
			List<String> trueAnswerList) {
		List<Boolean> boolList = new ArrayList<Boolean>();
		if (myAnswerList.size() == trueAnswerList.size()) {
			for (int i = 0; i < myAnswerList.size(); i++) {
				if (!trueAnswerList.contains(myAnswerList.get(i))) {
					boolList.add(false);
				}
			}
		} else {
			boolList.add(false);
		}
		return !boolList.contains(false);
	}

	/**
	 * Converts dp to whole pixels by scaling with the screen density and rounding half up. For
	 * example, 15dp at density 1.5 is 22.5 + 0.5 = 23.0, which gives 23.
	 */
	private int dip2px(int dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
