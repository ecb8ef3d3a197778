/*
 * Shows one TPO reading question from the "content" argument and records the learner's picks in
 * static GloableParameters maps keyed by fmNum. onCreateView calls init, which for question_type
 * "3" first restores saved box answers; setTable then builds an option list for types "1" and "2",
 * two answer boxes with a list for "3", or prompt text with lettered image buttons for "4". Taps
 * reach onItemClick, onClick or the image listeners, which update boolList, the clickability maps
 * and the saved lists before MyChoiceListViewAdapter redraws. analizy then reveals the analysis
 * once, switching drawing to right and wrong images and stopping further picks.
 */
package com.alnoria.toefl.view.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoReadExerciseTypeWrongResult;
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

/**
 * TPO阅读练习
 * 其中包含实现所有题型的方法
 *
 */
public class TpoReadExerciseTypeWrongBaseFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Holder for the prompt's image buttons; it is looked up only in the layout shared by types
     * other than "2" and "3", and is filled only for type "4".
     */
    private RelativeLayout rl_container;

    private static final String TAG = "TpoReadExerciseTypeWrongBaseFragment";
    /**
     * Copy of the question's audio list as an array, filled at the end of init in the same order.
     */
    private String[] splits;
    private NoScrollListView lv_choice;
    private TextView jiexi;
    private ImageView iv;
    /**
     * Set to true the first time analizy runs; the adapter reads it to switch from
     * highlighted/normal drawing to right/wrong drawing.
     */
    private boolean isClickAnalay;
    /**
     * Root inflated from R.layout.item_reading; init appends the question's ScrollView to it, and
     * the scroll runnable reads its first child as a ScrollView.
     */
    private ViewGroup view;
    /**
     * Prompt area whose measured height is the first term of the scroll offset computed in
     * analizy.
     */
    private RelativeLayout rl_promot;
    /**
     * Counts "#" tokens while createViewHolder builds the type "4" prompt; counts 1 to 4 pick the
     * A to D images.
     */
    private int imagePosition;
    /**
     * Image buttons for type "4" in prompt order, so index 0 is A and index 3 is D; the listeners
     * and showGapAnalysis address them by those indices.
     */
    private List<ImageView> ivList;
    private TextView tv_question_num;
    private TextView tv_questionType;
    private int count;
    private TextView tv_TPOread_question;
    /**
     * Question data read from the fragment arguments under "content"; every layout, adapter row
     * and answer check reads it.
     */
    private TpoReadExerciseTypeWrongResult.TpoResultsEntity content;
    /**
     * This same list object is stored in GloableParameters.answers under fmNum, so clearing or
     * editing it also changes the stored answer.
     */
    private List<String> values = new ArrayList<>();// 保存答案的集合
    /**
     * Seven per-option flags, index 0 for A; for type "3" a true flag means the letter sits in
     * either box.
     */
    private List<Boolean> boolList;// 控制是否被选中的boolean
    /**
     * Indices (0 for A) of letters placed in the left box; the right side's clickability is built
     * from it, and the reverse holds for the right list.
     */
    private List<Integer> hasChooseLeftList;//保存左框已选的选项
    private List<Integer> hasChooseRightList;//保存右框已选的选项
    private LinearLayout ll_left_box;
    private LinearLayout ll_right_box;
    private LinearLayout ll_btn_two;
    private TextView tv_left_box;
    private TextView tv_right_box;
    private Map<Integer, Integer> complexBoolList;//记录选项所在的框：0未选，1左，2右
    /**
     * For each letter index 0 to 6, whether a tap on the left side is accepted; onItemClick shows
     * a toast and stops when the value is false.
     */
    private Map<Integer, Boolean> isClickableLeftMap;//控制左选项是否可被点击的集合
    private Map<Integer, Boolean> isClickableRightMap;//控制右选项是否可被点击的集合
    /**
     * Number of letters the left box holds, equal to the size of answer1; complexRightNum is the
     * same for answer2.
     */
    private int complexLeftNum;
    private int complexRightNum;
    private boolean isLeftOrRight;// false代表左，true代表右
    /**
     * Letters currently placed in the left box; the box counts as full when this equals
     * complexLeftNum, which switches the clickability rules.
     */
    private int complexLeftClickNum;
    private int complexRightClickNum;
    private Context context;
    /**
     * Main-thread handler used to post the scroll runnable after the analysis is shown.
     */
    private Handler handler = new Handler();
    /**
     * Holder of the row most recently drawn by the adapter; each getView call overwrites it.
     */
    private ViewHolderForChoice holderForChoice;
    /**
     * Letters placed in the left box, in placing order; after getGapAnswer finds a saved list,
     * this field refers to that stored list, so later add and remove calls change what
     * GloableParameters.mGap1Answers holds.
     */
    private List<String> choiceGap1 = new ArrayList<>();
    private List<String> choiceGap2 = new ArrayList<>();
    private int dialogNum;
    private MyChoiceListViewAdapter myChoiceListViewAdapter;
    private int fuzaWrongNum;
    /**
     * True until analizy runs once; afterwards both analizy and onItemClick return at once, so
     * picks can no longer change.
     */
    private boolean enClickable = true;
    /**
     * Key into the GloableParameters maps for this question; -1 when the argument is missing,
     * which also decides whether the single-choice prompt is trimmed.
     */
    private int fmNum;
    private int position;
    private TextView tv_my_answer;
    private TextView tv_right_answer;
    private View analis_line;
    private int y;
    private LinearLayout ll_answer;
    private List<View> list;
    /**
     * Vertical position computed in analizy from measured heights; the runnable scrolls the page
     * there.
     */
    private int yOffset;
    /**
     * Smoothly scrolls the root's first child, cast to ScrollView, down to yOffset so the revealed
     * answer panel and analysis come into view.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            ((ScrollView) view.getChildAt(0)).smoothScrollTo(0, yOffset);
        }
    };

    /**
     * Returns the root view built in onCreateView, or null before onCreateView has run.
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
     * Inflates the root, then init builds the question layout before setListener attaches
     * handlers; setListener needs lv_choice and the box views that init creates, so the order
     * matters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "basefragment回调onCreateView");
        Logger.i(TAG,"R.layout.item_reading = " + R.layout.item_reading);
        view = (ViewGroup) inflater.inflate(R.layout.item_reading, null);
        init();
        setListener();
        return view;
    }

    /**
     * 监听控制器
     */
    private void setListener() {
        lv_choice.setOnItemClickListener(this);
        // The box tabs exist only in the type "3" layout, so the null checks let the other types
        // skip them while the list handler is set for every type.
        if (ll_left_box != null) {
            ll_left_box.setOnClickListener(this);
        }
        if (ll_right_box != null) {
            ll_right_box.setOnClickListener(this);
        }
    }

    /**
     * 获取空格类答案
     */
    public void getGapAnswer() {
        //将正确答案添加到全局遍历中
        GloableParameters.mGap1rAnswers.put(fmNum, content.getContent().answer1);
        GloableParameters.mGap2rAnswers.put(fmNum, content.getContent().answer2);
        // Box capacities come from the answer sizes, e.g. answer1 [A, C, E] gives complexLeftNum
        // 3; setTable later draws that many blanks, so this must run before it.
        complexLeftNum = content.getContent().answer1.size();
        complexRightNum = content.getContent().answer2.size();
        // Earlier picks for this question come back from the global maps; a null list means
        // nothing was placed on that side yet and the empty field lists stay in use.
        List<String> leftList = GloableParameters.mGap1Answers.get(fmNum);
        List<String> rightList = GloableParameters.mGap2Answers.get(fmNum);
        List<String> markList = new ArrayList<String>();
        if (leftList != null) {
            markList.addAll(leftList);
            // choiceGap1 now refers to the stored list itself, so later edits in onItemClick
            // change the saved answer directly.
            choiceGap1 = leftList;
        }
        if (rightList != null) {
            markList.addAll(rightList);
            choiceGap2 = rightList;
        }
        // Letters from both boxes are flagged in boolList by position, e.g. "C" sets index 2;
        // letters outside A to G are skipped, and the sort does not change which flags end up set.
        if (markList.size() > 0) {
            Collections.sort(markList);
            for (String s : markList) {
                if (s.equals("A")) {
                    boolList.set(0, true);
                } else if (s.equals("B")) {
                    boolList.set(1, true);
                } else if (s.equals("C")) {
                    boolList.set(2, true);
                } else if (s.equals("D")) {
                    boolList.set(3, true);
                } else if (s.equals("E")) {
                    boolList.set(4, true);
                } else if (s.equals("F")) {
                    boolList.set(5, true);
                } else if (s.equals("G")) {
                    boolList.set(6, true);
                }
            }
        }
        // The saved letters stand in their boxes again, with their counts, and a full box takes
        // taps only on its own letters, as after the last letter was placed.
        for (String s : choiceGap1) {
            // Converts a letter to its index by its offset from 'A', so "C" gives 2.
            hasChooseLeftList.add(s.charAt(0) - 'A');
        }
        for (String s : choiceGap2) {
            hasChooseRightList.add(s.charAt(0) - 'A');
        }
        // Counts restart from the saved sizes, so a restored box whose saved size equals its
        // capacity counts as full.
        complexLeftClickNum = choiceGap1.size();
        complexRightClickNum = choiceGap2.size();
        for (int i = 0; i < 7; i++) {
            // && binds before ?:, so the full-box rule applies only when at least one letter is
            // saved and the count reaches capacity. Example: answer2 [B, D] with saved [B, D]
            // leaves only indices 1 and 3 tappable on the right, while a left box holding [A] of 3
            // accepts every index not in the right box.
            isClickableLeftMap.put(i, complexLeftClickNum > 0 && complexLeftClickNum == complexLeftNum ? hasChooseLeftList.contains(i) : !hasChooseRightList.contains(i));
            isClickableRightMap.put(i, complexRightClickNum > 0 && complexRightClickNum == complexRightNum ? hasChooseRightList.contains(i) : !hasChooseLeftList.contains(i));
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // init expects the arguments bundle to carry a "content" entry; fmNum falls back to -1
        // when absent.
        Bundle arguments = getArguments();
        content = (TpoReadExerciseTypeWrongResult.TpoResultsEntity) arguments.getSerializable("content");
        fmNum = arguments.getInt("fmNum", -1);
        // All per-option structures are sized for seven letters A to G, which caps the number of
        // options a question can use.
        boolList = new ArrayList<Boolean>();
        ivList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            boolList.add(false);
        }
        // 控制多个选中左右变亮
        complexBoolList = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            complexBoolList.put(i, 0);
        }

        // 控制已选左
        isClickableLeftMap = new HashMap<>();
        // Both sides start fully clickable; getGapAnswer may narrow them right afterwards for type
        // "3".
        for (int i = 0; i < 7; i++) {
            isClickableLeftMap.put(i, true);
        }
        // 控制已选右
        isClickableRightMap = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            isClickableRightMap.put(i, true);
        }
        hasChooseLeftList = new ArrayList<Integer>();
        hasChooseRightList = new ArrayList<Integer>();

        Logger.i(TAG, "basefragment创建了");
        context = getActivity();

        // getGapAnswer must run before setTable because the box placeholders use complexLeftNum,
        // complexRightNum and the restored choiceGap lists.
        if ("3".equals(content.getContent().question_type)) {// 空格类题型添加答案进内存中
            getGapAnswer();
        }
        dialogNum = arguments.getInt("dialogNum");
        fuzaWrongNum = arguments.getInt("FUZAWRONGNUM");
        position = arguments.getInt("position");
        Logger.i(TAG, "position=" + position);
        ScrollView contentView;
        list = new ArrayList<View>();

        // Builds the layout for the question type; setTable also assigns lv_choice, the adapter
        // and the answer panel views that the later methods use.
        contentView = setTable(fmNum);

        List<String> audio = content.getContent().audio;
        splits = new String[audio.size()];
        for (int i = 0, size = audio.size(); i < size; i++) {
            splits[i] = audio.get(i);
        }
        // The question layout is added to the root as the last step, after all its views are
        // filled.
        view.addView(contentView);
    }

    /**
     * 初始化题型论证
     *
     * @param fmNum
     * @return
     */
    private ScrollView setTable(int fmNum) {
        // Inflates one of three layouts by question_type, fills the views each type needs, then
        // sets the shared number and type labels and returns the ScrollView that init attaches.
        ScrollView table;
        // 多选或空格
        if ("3".equals(content.getContent().question_type)) {// 多选框空格
            // Type "3" uses R.layout.table2, which adds the two boxes, their headings G1 and G2,
            // and the tab strip ll_btn_two.
            table = (ScrollView) View.inflate(getActivity(), R.layout.table2, null);
            rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);
            ll_btn_two = (LinearLayout) table.findViewById(R.id.ll_btn_two);
            ll_left_box = (LinearLayout) table.findViewById(R.id.ll_left_box);
            ll_right_box = (LinearLayout) table.findViewById(R.id.ll_right_box);
            ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) table.findViewById(R.id.tv_right_answer);
            TextView g1 = (TextView) table.findViewById(R.id.g1);
            TextView g2 = (TextView) table.findViewById(R.id.g2);

            g1.setText(content.getContent().G1);
            g2.setText(content.getContent().G2);

            tv_left_box = (TextView) table.findViewById(R.id.tv_left_box);
            // The left placeholder is "_ " repeated once per slot, e.g. complexLeftNum 3 gives "_
            // _ _ "; each saved letter is then passed to CcUtils.replaceUnderlineforComplex with
            // '_' as the mark, and the right box is built the same way.
            String leftBlanks = "";
            for (int i = 0; i < complexLeftNum; i++) {
                leftBlanks += "_ ";
            }
            for (String s : choiceGap1) {
                leftBlanks = CcUtils.replaceUnderlineforComplex(leftBlanks, '_', s.charAt(0));
            }

            tv_left_box.setText(leftBlanks);
            tv_right_box = (TextView) table.findViewById(R.id.tv_right_box);
            String rightBlanks = "";
            for (int i = 0; i < complexRightNum; i++) {
                rightBlanks += "_ ";
            }
            for (String s : choiceGap2) {
                rightBlanks = CcUtils.replaceUnderlineforComplex(rightBlanks, '_', s.charAt(0));
            }
            tv_right_box.setText(rightBlanks);

            lv_choice = (NoScrollListView) table.findViewById(R.id.lv_choice_content);
            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) table.findViewById(R.id.jiexi);
            analis_line = table.findViewById(R.id.analis_line);
            jiexi.setText(content.getContent().analysis);
            // One adapter instance per fragment; later code calls notifyDataSetChanged on it to
            // redraw after taps and after the analysis is shown.
            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) table.findViewById(R.id.tv_TPOread_question);
            tv_TPOread_question.setText(content.getContent().prompt);

        } else if ("2".equals(content.getContent().question_type)) {// 多选
            // Type "2" uses R.layout.table3: a plain option list with the answer panel and
            // analysis.
            table = (ScrollView) View.inflate(getActivity(), R.layout.table3, null);
            rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);
            lv_choice = (NoScrollListView) table.findViewById(R.id.lv_choice);
            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) table.findViewById(R.id.jiexi);
            jiexi.setText(content.getContent().analysis);
            analis_line = table.findViewById(R.id.analis_line);
            ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) table.findViewById(R.id.tv_right_answer);

            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) table.findViewById(R.id.tv_TPOread_question);
            tv_TPOread_question.setText(content.getContent().prompt);

        } else {// tpo题型为单选时
            // Every other type, including "1" and "4", shares R.layout.table; type "4" then hides
            // the list and fills rl_container instead.
            table = (ScrollView) View.inflate(getActivity(), R.layout.table, null);
            rl_promot = (RelativeLayout) table.findViewById(R.id.rl_promot);
            rl_container = (RelativeLayout) table.findViewById(R.id.rl_container);
            lv_choice = (NoScrollListView) table.findViewById(R.id.lv_choice);
            analis_line = table.findViewById(R.id.analis_line);
            ll_answer = (LinearLayout) table.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) table.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) table.findViewById(R.id.tv_right_answer);

            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) table.findViewById(R.id.jiexi);
            jiexi.setText(content.getContent().analysis);
            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) table.findViewById(R.id.tv_TPOread_question);
            String promt = null;
            // The prompt is trimmed only when fmNum was not passed.
            if (fmNum != -1) {
                promt = content.getContent().prompt;
            } else {
                promt = content.getContent().prompt.trim();
            }

            if ("1".equals(content.getContent().question_type)) {// 单选
                lv_choice.setVisibility(View.VISIBLE);
                tv_TPOread_question.setVisibility(View.VISIBLE);
                // A prompt holding both 【 and 】 is formatted through
                // CcUtils.handleTpoPromoteString; otherwise the raw text is shown.
                if (promt.contains("【") && promt.contains("】")) {
                    tv_TPOread_question.setText(CcUtils.handleTpoPromoteString(getActivity(), promt));
                } else {
                    tv_TPOread_question.setText(promt);
                }
            } else if ("4".equals(content.getContent().question_type)) {// 空格类
                lv_choice.setVisibility(View.GONE);
                tv_TPOread_question.setVisibility(View.VISIBLE);
                rl_container.setVisibility(View.VISIBLE);

                // CcUtils.hanldeTpoGap splits the prompt; parts 0 and 1 form the question text and
                // part 2 is turned into tokens for createViewHolder.
                String[] split = CcUtils.hanldeTpoGap(promt);
                tv_TPOread_question.setText(split[0] + split[1]);
                List<String> promptList = CcUtils.getPrompt2(split[2]);
                View viewHolder = createViewHolder(promptList);
                rl_container.addView(viewHolder);
            }
        }

        tv_question_num = (TextView) table.findViewById(R.id.tv_question_num);
        // The display number is section_number plus one, so section 0 shows "1.".
        tv_question_num.setText((content.getContent().getSection_number() + 1) + ".");
        tv_questionType = (TextView) table.findViewById(R.id.tv_questionType);
        tv_questionType.setText(content.getContent().question_type_content);
        tv_TPOread_question.getPaint().setFakeBoldText(true);
        tv_question_num.getPaint().setFakeBoldText(true);
        return table;
    }

    /**
     * #代表A B C D 的四个图片，其它字符代表文字
     *
     * @return
     */
    private View createViewHolder(List<String> promptList) {
        // Lays out the gap prompt tokens in a FlowLayout: each "#" becomes the next lettered image
        // button and any other token a black 15dip centred text; imagePosition restarts at 0 so
        // the first "#" is A.
        imagePosition = 0;
        // Side and top margins of 15dip; e.g. at density 2.0 dip2px gives 30 pixels.
        int row = dip2px(15);
        LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        FlowLayout fl = new FlowLayout(getActivity());
        int left = dip2px(0);
        int top = dip2px(0);
        int right = dip2px(0);
        int bottom = dip2px(2);
        fl.setPadding(left, top, right, bottom);
        fl.setHorizontalSpacing(left);
        fl.setVerticalSpacing(dip2px(10));
        LinearLayout.LayoutParams flLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flLayoutParams.setMargins(row, row, row, 0);
        fl.setLayoutParams(flLayoutParams);
        int componentDrawablePadding = dip2px(1);
        int defaultHorizonPadding = dip2px(2);
        for (int i = 0; i < promptList.size(); i++) {

            // 添加控制选择框
            if (promptList.get(i).equals("#")) {
                // Only the first four markers get an A to D image; a fifth would be added without
                // a picture.
                imagePosition++;
                ImageView imgView = new ImageView(getActivity());
                switch (imagePosition) {
                    case 1:
                        imgView.setImageResource(R.drawable.btn_a_nor);
                        break;
                    case 2:
                        imgView.setImageResource(R.drawable.btn_b_nor);
                        break;
                    case 3:
                        imgView.setImageResource(R.drawable.btn_c_nor);
                        break;
                    case 4:
                        imgView.setImageResource(R.drawable.btn_d_nor);
                        break;
                }
                // Buttons go into ivList in prompt order so the listeners and showGapAnalysis can
                // address them by index.
                ivList.add(imgView);
                fl.addView(imgView);
            } else {
                TextView tv = new TextView(getActivity());
                tv.setText(promptList.get(i).trim());
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                tv.setPadding(defaultHorizonPadding, componentDrawablePadding, defaultHorizonPadding, componentDrawablePadding);
                fl.addView(tv);
            }
        }
        // 添加点击监听器
        if (ivList.get(0) != null) {
            // Indices 0 to 2 are read without a size check, so the prompt must hold at least three
            // "#" markers; the fourth button is optional.
            ivList.get(0).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A pick clears values and refills it with one letter, then stores that list
                    // under fmNum, so type "4" keeps a single letter.
                    values.clear();
                    values.add("A");
                    GloableParameters.answers.put(fmNum, values);
                    // The picked button switches to its highlighted image and the others to
                    // normal; D is touched only when a fourth button exists.
                    ivList.get(0).setImageResource(R.drawable.btn_a_hl);
                    ivList.get(1).setImageResource(R.drawable.btn_b_nor);
                    ivList.get(2).setImageResource(R.drawable.btn_c_nor);
                    if (ivList.size() > 3) {
                        ivList.get(3).setImageResource(R.drawable.btn_d_nor);
                    }
                }
            });
        }
        if (ivList.get(1) != null) {
            ivList.get(1).setOnClickListener(new View.OnClickListener() {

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
            ivList.get(2).setOnClickListener(new View.OnClickListener() {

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

        // D's listener is attached only when a fourth marker was present.
        if (ivList.size() > 3 && ivList.get(3) != null) {

            ivList.get(3).setOnClickListener(new View.OnClickListener() {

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
        ll.addView(fl);
        return ll;
    }

    /**
     * Handles taps on the left and right box tabs, reached only in type "3" because setListener
     * attaches this listener only when the boxes exist. Either tab switches which box the option
     * list edits and draws, and rewrites the answer panel for that box, which stays hidden until
     * analizy shows it.
     */
    @Override
    public void onClick(View v) {
        tv_left_box.getText().toString();
        tv_right_box.getText().toString();
        List<String> answer1 = null;
        List<String> answer2 = null;
        String prefix1 = "你的答案：";
        String prefix2 = "正确答案：";
        List<String> mGapAnswers = null;
        switch (v.getId()) {
            case R.id.ll_left_box:
                // The tab strip background marks the active box; isLeftOrRight then tells the
                // adapter and onItemClick which side to use.
                ll_btn_two.setBackgroundResource(R.drawable.btn_two_1);
                isLeftOrRight = false;
                myChoiceListViewAdapter.notifyDataSetChanged();
                // Letters already in the right box are blocked from being placed on the left as
                // well.
                for (int i = 0; i < hasChooseRightList.size(); i++) {
                    int chosenPosition = hasChooseRightList.get(i);
                    isClickableLeftMap.put(chosenPosition, false);
                }
                // Builds the learner's text from the saved left letters, e.g. [A, C] gives 你的答案：A
                // C ; a saved "N" switches to the R.string.your_answer text instead.
                mGapAnswers = GloableParameters.mGap1Answers.get(fmNum);
                if (mGapAnswers != null) {
                    for (int i = 0; i < mGapAnswers.size(); i++) {
                        prefix1 += mGapAnswers.get(i) + " ";
                    }
                }
                if (!TextUtils.isEmpty(prefix1) && prefix1.contains("N")) {
                    tv_my_answer.setText(R.string.your_answer);
                } else {
                    tv_my_answer.setText(prefix1);
                }
                answer1 = content.getContent().answer1;
                for (String str : answer1) {
                    prefix2 += str + " ";
                }
                tv_right_answer.setText(prefix2);
                // The colour is green only when isComplexRightOrWrong finds the saved left letters
                // match answer1 as a set.
                boolean leftRightOrWrong = isComplexRightOrWrong(mGapAnswers, answer1);
                if (leftRightOrWrong) {
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
                } else {
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
                }
                break;
            // The same steps for the right box, using mGap2Answers, answer2 and the left box's
            // letters as the blocked set.
            case R.id.ll_right_box:
                ll_btn_two.setBackgroundResource(R.drawable.btn_two_2);
                isLeftOrRight = true;
                myChoiceListViewAdapter.notifyDataSetChanged();
                for (int i = 0; i < hasChooseLeftList.size(); i++) {
                    int chosenPosition = hasChooseLeftList.get(i);
                    isClickableRightMap.put(chosenPosition, false);
                }
                mGapAnswers = GloableParameters.mGap2Answers.get(fmNum);
                if (mGapAnswers != null) {
                    for (int i = 0; i < mGapAnswers.size(); i++) {
                        prefix1 += mGapAnswers.get(i) + " ";
                    }
                }
                if (!TextUtils.isEmpty(prefix1) && prefix1.contains("N")) {
                    tv_my_answer.setText(R.string.your_answer);
                } else {
                    tv_my_answer.setText(prefix1);
                }
                answer2 = content.getContent().answer2;
                for (String str : answer2) {
                    prefix2 += str + " ";
                }
                tv_right_answer.setText(prefix2);
                boolean leftRightOrWrong2 = isComplexRightOrWrong(mGapAnswers, answer2);

                if (leftRightOrWrong2) {
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
                } else {
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示解析
     */
    public void analizy() {
        // Reveals the analysis, the question type label and the answer panel once; enClickable
        // turns false here, so later calls and any option row taps return at once.
        if (!enClickable) {
            return;
        }
        if (!isClickAnalay) {
            // Reports the analysis view as a "TPO" analytics event through MobclickAgent.
            MobclickAgent.onEvent(getActivity(), "TPO", "解析");
            analis_line.setVisibility(View.VISIBLE);
            jiexi.setVisibility(View.VISIBLE);
            tv_questionType.setVisibility(View.VISIBLE);
            lv_choice.smoothScrollToPosition(myChoiceListViewAdapter.getCount() - 1);
            // From here on, adapter redraws use right and wrong images instead of highlighted and
            // normal ones.
            isClickAnalay = true;
            enClickable = false;
            ll_answer.setVisibility(View.VISIBLE);
            if ("1".equals(content.getContent().question_type)) {// 单选
                List<String> answer = content.getContent().answer;
                // The saved single answer is upper-cased before comparing; with nothing saved,
                // null is passed and shown as a blank answer.
                showSingleAnalysis(answer.get(0), GloableParameters.answers.get(fmNum) != null ? GloableParameters.answers.get(fmNum).get(0).toUpperCase() : null);
                // Offset below the prompt and option list, e.g. heights of 300 and 500 pixels give
                // yOffset 800, so the page scrolls past both.
                yOffset = rl_promot.getMeasuredHeight() + lv_choice.getMeasuredHeight();
            } else if ("2".equals(content.getContent().question_type)) {
                showMultipleAnalysis(content.getContent().answer, GloableParameters.answers.get(fmNum));
                yOffset = rl_promot.getMeasuredHeight() + lv_choice.getMeasuredHeight();
            } else if ("3".equals(content.getContent().question_type)) {// 多选框空格
                showComplexAnalysis();
                // For the box type the tab strip height is added as well.
                yOffset = rl_promot.getMeasuredHeight() + ll_btn_two.getMeasuredHeight() + lv_choice.getMeasuredHeight();
            } else if ("4".equals(content.getContent().question_type)) {// 空格类
                List<String> answer = content.getContent().answer;
                showGapAnalysis(answer.get(0), GloableParameters.answers.get(fmNum) != null ? GloableParameters.answers.get(fmNum).get(0) : null);
                // Type "4" has no visible list, so the image container's height is used instead.
                yOffset = rl_promot.getMeasuredHeight() + rl_container.getMeasuredHeight();
            }
            // The scroll is posted, so it runs in a later main-thread message after this method
            // returns.
            handler.post(runnable);
        }
    }

    /**
     * 显示左右框题型的解析
     */
    private void showComplexAnalysis() {
        // Colours each character of both box texts against the correct letters, then fills the
        // answer panel for the box whose tab is active.
        String colorPrefix = null;
        String colorSuffix = "</font>";
        String colorGreen = "<font color='green'>";
        String colorRed = "<font color='red'>";
        // 根据正确答案显示正确
        // 先显示左选
        List<String> answer1 = content.getContent().answer1;
        List<String> answer2 = content.getContent().answer2;

        // Every character is checked, spaces and underscores included; e.g. box text "A C _ " with
        // answer1 [A, E] gives A green and C, the spaces and the underscore red.
        char[] charArray = tv_left_box.getText().toString().toCharArray();
        List<String> tmpTvList = new ArrayList<String>();
        for (int i = 0; i < charArray.length; i++) {
            tmpTvList.add(charArray[i] + "");
        }
        String tmpLeft = "";
        for (int i = 0; i < tmpTvList.size(); i++) {
            if (answer1.contains(tmpTvList.get(i))) {
                colorPrefix = colorGreen;
                tmpLeft += colorPrefix + tmpTvList.get(i) + colorSuffix;
            } else {
                colorPrefix = colorRed;
                tmpLeft += colorPrefix + tmpTvList.get(i) + colorSuffix;
            }
        }

        // Html.fromHtml turns the font tags into coloured spans.
        tv_left_box.setText(Html.fromHtml(tmpLeft));

        // 再显示右选
        charArray = tv_right_box.getText().toString().toCharArray();
        tmpTvList = new ArrayList<String>();
        for (int i = 0; i < charArray.length; i++) {
            tmpTvList.add(charArray[i] + "");
        }
        String tmpRight = "";
        for (int i = 0; i < tmpTvList.size(); i++) {
            if (answer2.contains(tmpTvList.get(i))) {
                colorPrefix = colorGreen;
                tmpRight += colorPrefix + tmpTvList.get(i) + colorSuffix;
            } else {
                colorPrefix = colorRed;
                tmpRight += colorPrefix + tmpTvList.get(i) + colorSuffix;
            }
        }

        tv_right_box.setText(Html.fromHtml(tmpRight));

        // The redraw switches list rows to right and wrong images because isClickAnalay is already
        // true.
        myChoiceListViewAdapter.notifyDataSetChanged();

        String prefix1 = "你的答案：";
        String prefix2 = "正确答案：";
        List<String> mGapAnswers = null;

        // isLeftOrRight picks which box's answers fill the panel, matching the tab currently
        // shown.
        if (!isLeftOrRight) {

            ll_answer.setVisibility(View.VISIBLE);
            mGapAnswers = GloableParameters.mGap1Answers.get(fmNum);
            if (mGapAnswers != null) {
                prefix1 = "你的答案：";
                for (int i = 0; i < mGapAnswers.size(); i++) {
                    prefix1 += mGapAnswers.get(i) + " ";
                }
            }
            if (!TextUtils.isEmpty(prefix1) && prefix1.contains("N")) {
                tv_my_answer.setText(R.string.your_answer);
            } else {
                tv_my_answer.setText(prefix1);
            }
            for (int i = 0; i < content.getContent().answer1.size(); i++) {
                prefix2 += content.getContent().answer1.get(i) + " ";
            }
            tv_right_answer.setText(prefix2);
            List<String> answer = content.getContent().answer1;
            List<String> mGap1orGap2Answers = GloableParameters.mGap1Answers.get(fmNum);
            boolean leftRightOrWrong = isComplexRightOrWrong(mGap1orGap2Answers, answer);
            if (leftRightOrWrong) {
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
            } else {
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
            }
        } else {

            ll_answer.setVisibility(View.VISIBLE);
            mGapAnswers = GloableParameters.mGap2Answers.get(fmNum);
            if (mGapAnswers != null) {
                prefix1 = "你的答案：";
                for (int i = 0; i < mGapAnswers.size(); i++) {
                    prefix1 += mGapAnswers.get(i) + " ";
                }
            }
            if (!TextUtils.isEmpty(prefix1) && prefix1.contains("N")) {
                tv_my_answer.setText(R.string.your_answer);
            } else {
                tv_my_answer.setText(prefix1);
            }
            for (int i = 0; i < content.getContent().answer2.size(); i++) {
                prefix2 += content.getContent().answer2.get(i) + " ";
            }
            tv_right_answer.setText(prefix2);
            List<String> answer = content.getContent().answer2;
            List<String> mGap1orGap2Answers = GloableParameters.mGap2Answers.get(fmNum);
            boolean leftRightOrWrong2 = isComplexRightOrWrong(mGap1orGap2Answers, answer);
            if (leftRightOrWrong2) {
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
            } else {
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
            }
        }
    }

    /**
     * 检查Gap1中的选项是否正确答案中包含
     *
     * @param i
     * @return true 包含
     */
    private boolean isGap1HasTheAnswer(int i) {
        // Maps index 0 to 6 to the letters A to G and reports whether answer1 contains that
        // letter, e.g. 2 checks for "C".
        List<String> answer1 = content.getContent().answer1;
        String string = "";
        switch (i) {
            case 0:
                string = "A";
                break;
            case 1:
                string = "B";
                break;
            case 2:
                string = "C";
                break;
            case 3:
                string = "D";
                break;
            case 4:
                string = "E";
                break;
            case 5:
                string = "F";
                break;
            case 6:
                string = "G";
                break;
        }
        if (answer1.contains(string)) {
            return true;
        }

        return false;
    }

    /**
     * 检查Gap2中的选项是否正确答案中包含
     *
     * @param i
     * @return true 包含
     */
    private boolean isGap2HasTheAnswer(int i) {
        // Same mapping as for the left box, checked against answer2.
        List<String> answer2 = content.getContent().answer2;
        String string = "";
        switch (i) {
            case 0:
                string = "A";
                break;
            case 1:
                string = "B";
                break;
            case 2:
                string = "C";
                break;
            case 3:
                string = "D";
                break;
            case 4:
                string = "E";
                break;
            case 5:
                string = "F";
                break;
            case 6:
                string = "G";
                break;
        }
        if (answer2.contains(string)) {
            return true;
        }

        return false;
    }

    /**
     * 显示多选解析相关内容
     *
     * @param answer  正确答案
     * @param my_anwsers 我的答案
     */
    private void showMultipleAnalysis(List<String> answer, List<String> my_anwsers) {
        // Writes the learner's and the correct letters, each preceded by a space, and colours the
        // learner's line green only for an exact set match.
        String prefix1 = "你的答案：";
        String prefix2 = "正确答案：";

        List<Boolean> mylist = new ArrayList<Boolean>();
        // A null or empty list, or one holding "n" or "N", leaves only the 你的答案： label.
        if (my_anwsers != null && my_anwsers.size() > 0 && !my_anwsers.contains("n") && !my_anwsers.contains("N")) {
            prefix1 = "你的答案：";
            for (int i = 0; i < my_anwsers.size(); i++) {
                prefix1 = prefix1 + " " + my_anwsers.get(i);
            }
        }

        if (!prefix1.equals("N")) {
            tv_my_answer.setText(prefix1);
        }
        if (answer != null && answer.size() > 0) {
            for (int i = 0; i < answer.size(); i++) {
                prefix2 = prefix2 + " " + answer.get(i);
            }
        }
        tv_right_answer.setText(prefix2);

        // Any entry added to mylist marks the answer wrong: a null list, a size mismatch, or a
        // correct letter the learner left out. Example: answer [A, C, D] with mine [D, A, C] is
        // green, mine [A, C] is red.
        if(answer==null||my_anwsers==null){
            mylist.add(false);
        }else {
            if (answer.size() == my_anwsers.size()) {
                for (int i = 0; i < answer.size(); i++) {
                    if (!my_anwsers.contains(answer.get(i))) {
                        mylist.add(false);
                    }
                }
            } else {
                mylist.add(false);
            }
        }
        if (mylist.contains(false)) {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        }
        // The redraw lets the adapter show right and wrong images for each option.
        myChoiceListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 检查i这个选项是否在正确答案中包含
     *
     * @param i
     * @return true 包含
     */
    private boolean isMultipleHasTheAnswer(int i) {
        // Same letter mapping as the gap checks, against the single answer list; a null or empty
        // list gives false.
        List<String> answer = content.getContent().answer;
        String string = "";
        switch (i) {
            case 0:
                string = "A";
                break;
            case 1:
                string = "B";
                break;
            case 2:
                string = "C";
                break;
            case 3:
                string = "D";
                break;
            case 4:
                string = "E";
                break;
            case 5:
                string = "F";
                break;
            case 6:
                string = "G";
                break;
        }
        if (answer != null && answer.size() > 0) {
            if (answer.contains(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示空格类解析
     *
     * @param correctAnswer  正确答案
     * @param myAnswer 我的答案
     */
    private void showGapAnalysis(String correctAnswer, String myAnswer) {

        // Only the last character of each answer is shown, e.g. "B" stays "B"; correctAnswer must
        // be non-empty, since its last character is taken without a check.
        if (!TextUtils.isEmpty(myAnswer)) {
            tv_my_answer.setText("你的答案：" + myAnswer.substring(myAnswer.length() - 1, myAnswer.length()));
        } else {
            tv_my_answer.setText("你的答案： ");
        }
        if (correctAnswer.equals(myAnswer)) {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        }
        tv_right_answer.setText("正确答案：" + correctAnswer.substring(correctAnswer.length() - 1, correctAnswer.length()));

        // The correct button gets its right image in both branches; when the pick differs, the
        // picked button also gets its wrong image. Any letter other than A, B or C is drawn on
        // index 3.
        if (correctAnswer.equals(myAnswer)) {
            if (correctAnswer.equals("A")) {
                ivList.get(0).setImageResource(R.drawable.btn_a_right);
            } else if (correctAnswer.equals("B")) {
                ivList.get(1).setImageResource(R.drawable.btn_b_right);
            } else if (correctAnswer.equals("C")) {
                ivList.get(2).setImageResource(R.drawable.btn_c_right);
            } else {
                ivList.get(3).setImageResource(R.drawable.btn_d_right);
            }
        } else {
            if (correctAnswer.equals("A")) {
                ivList.get(0).setImageResource(R.drawable.btn_a_right);
            } else if (correctAnswer.equals("B")) {
                ivList.get(1).setImageResource(R.drawable.btn_b_right);
            } else if (correctAnswer.equals("C")) {
                ivList.get(2).setImageResource(R.drawable.btn_c_right);
            } else {
                ivList.get(3).setImageResource(R.drawable.btn_d_right);
            }
            if(!TextUtils.isEmpty(myAnswer)) {
                if (myAnswer.equals("A")) {
                    ivList.get(0).setImageResource(R.drawable.btn_a_wrong);
                } else if (myAnswer.equals("B")) {
                    ivList.get(1).setImageResource(R.drawable.btn_b_wrong);
                } else if (myAnswer.equals("C")) {
                    ivList.get(2).setImageResource(R.drawable.btn_c_wrong);
                } else {
                    ivList.get(3).setImageResource(R.drawable.btn_d_wrong);
                }
            }
        }

        // After the analysis the image buttons stop taking taps, so the saved answer stays as
        // shown.
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setClickable(false);
        }
    }

    /**
     * 解析显示答案
     *
     * @param correctAnswer  正确答案
     * @param myAnswer 我的答案
     */
    private void showSingleAnalysis(String correctAnswer, String myAnswer) {

        // An empty or "N" answer shows a blank after the label; the colour is green only when the
        // saved letter equals the first correct answer exactly.
        if (!TextUtils.isEmpty(myAnswer) && !myAnswer.equals("N")) {
            tv_my_answer.setText("你的答案：" + myAnswer.substring(myAnswer.length() - 1, myAnswer.length()));
        } else {
            tv_my_answer.setText("你的答案： ");
        }
        if (correctAnswer.equals(myAnswer)) {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        }
        tv_right_answer.setText("正确答案：" + correctAnswer.substring(correctAnswer.length() - 1, correctAnswer.length()));
        // The redraw shows right and wrong images in the list now that isClickAnalay is true.
        myChoiceListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 传参
     *
     * @param position
     */
    public void putPosition(int position) {
        this.position = position;
    }

    /**
     * Row view holder stored in each row's tag, so recycled rows reuse their looked-up views.
     */
    class ViewHolderForChoice {
        ImageView letter;
        TextView choice;
    }

    /**
     * 选项适配器
     */
    class MyChoiceListViewAdapter extends BaseAdapter {
        /**
         * Lookup tables indexed by row position, 0 for A through 6 for G; each row's image comes
         * from one of these sets, so a question needs seven options or fewer.
         */
        private final String[] chars = new String[]{"A", "B", "C", "D", "E", "F", "G",};
        private final int[] IMAGE_WHITE = new int[]{R.drawable.btn_a_nor, R.drawable.btn_b_nor, R.drawable.btn_c_nor, R.drawable.btn_d_nor, R.drawable.btn_e_nor, R.drawable.btn_f_nor, R.drawable.btn_g_nor};
        private final int[] IMAGE_GRAY = new int[]{R.drawable.btn_a_hl, R.drawable.btn_b_hl, R.drawable.btn_c_hl, R.drawable.btn_d_hl, R.drawable.btn_e_hl, R.drawable.btn_f_hl, R.drawable.btn_g_hl};
        private final int[] IMAGE_RIGHT = new int[]{R.drawable.btn_a_right, R.drawable.btn_b_right, R.drawable.btn_c_right, R.drawable.btn_d_right, R.drawable.btn_e_right, R.drawable.btn_f_right, R.drawable.btn_g_right};
        private final int[] IMAGE_WRONG = new int[]{R.drawable.btn_a_wrong, R.drawable.btn_b_wrong, R.drawable.btn_c_wrong, R.drawable.btn_d_wrong, R.drawable.btn_e_wrong, R.drawable.btn_f_wrong, R.drawable.btn_g_wrong};

        @Override
        public int getCount() {
            // One row per option text of the question.
            return content.getContent().option.size();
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
            // Box type: each row starts from its normal image; before the analysis, letters in the
            // active box are highlighted; afterwards the learner's letters in that box are drawn
            // wrong and its correct letters right, with right applied last so a correct pick shows
            // right.
            if ("3".equals(content.getContent().question_type)) {// 多选框空格
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    convertView = View.inflate(getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) convertView.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) convertView.findViewById(R.id.tv_TPOread);
                    convertView.setTag(holderForChoice);
                } else {
                    holderForChoice = (ViewHolderForChoice) convertView.getTag();
                }
                // iv is overwritten on each call and ends up holding the last row drawn.
                iv = holderForChoice.letter;
                String string = chars[position];
                holderForChoice.letter.setImageResource(IMAGE_WHITE[position]);// 默认的ABCD
                // Saved picks and correct letters are read fresh from the global maps on each
                // draw, so the rows follow the latest taps.
                List<String> answers1 = GloableParameters.mGap1Answers.get(fmNum);
                List<String> answers2 = GloableParameters.mGap2Answers.get(fmNum);

                List<String> rAnswer1 = GloableParameters.mGap1rAnswers.get(fmNum);
                List<String> rAnswer2 = GloableParameters.mGap2rAnswers.get(fmNum);

                if (isClickAnalay) {

                    if (isLeftOrRight) {// right
                        // 根据正确答案和错误答案重绘
                        if (answers2 != null) {
                            if (answers2.contains(string)) {// 用户  错误答案
                                holderForChoice.letter.setImageResource(IMAGE_WRONG[position]);
                            }
                        }
                        if (rAnswer2 != null) {
                            if (rAnswer2.contains(string)) {// 正确答案
                                holderForChoice.letter.setImageResource(IMAGE_RIGHT[position]);
                            }
                        }

                    } else { // left
                        // 根据正确答案和错误答案重绘
                        if (answers1 != null) {
                            if (answers1.contains(string)) {
                                holderForChoice.letter.setImageResource(IMAGE_WRONG[position]);
                            }
                        }
                        if (rAnswer1 != null) {
                            if (rAnswer1.contains(string)) {
                                holderForChoice.letter.setImageResource(IMAGE_RIGHT[position]);
                            }
                        }
                    }

                } else {
                    if (!isLeftOrRight) {
                        if (answers1 != null) {
                            if (answers1.contains(string)) {
                                holderForChoice.letter.setImageResource(IMAGE_GRAY[position]);
                            }
                        }
                    } else {
                        if (answers2 != null) {
                            if (answers2.contains(string)) {
                                holderForChoice.letter.setImageResource(IMAGE_GRAY[position]);
                            }
                        }
                    }
                }
                holderForChoice.choice.setText(content.getContent().option.get(position));
                return convertView;
            } else if ("2".equals(content.getContent().question_type)) {// 多选
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    convertView = View.inflate(getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) convertView.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) convertView.findViewById(R.id.tv_TPOread);
                    convertView.setTag(holderForChoice);
                } else {
                    holderForChoice = (ViewHolderForChoice) convertView.getTag();
                }
                iv = holderForChoice.letter;
                // Multiple-choice rows look up the saved answers under the question's section
                // number.
                int section_number = content.getContent().getSection_number();
                List<String> answer = content.getContent().answer;
                List<String> my_answer = GloableParameters.answers.get(section_number);
                // After the analysis a learner pick starts as wrong and a correct letter then
                // overrides it as right, so correct picks and missed correct letters both show
                // right.
                if (isClickAnalay) {
                    if (my_answer != null && my_answer.contains(chars[position])) {
                        iv.setImageResource(IMAGE_WRONG[position]);
                    } else {
                        iv.setImageResource(IMAGE_WHITE[position]);
                    }
                    if (answer.contains(chars[position])) {
                        iv.setImageResource(IMAGE_RIGHT[position]);
                    }
                } else {
                    // With no saved answer under this key, every letter is drawn normal.
                    if (my_answer != null && my_answer.contains(chars[position])) {
                        iv.setImageResource(IMAGE_GRAY[position]);
                    } else {
                        iv.setImageResource(IMAGE_WHITE[position]);
                    }
                }
                holderForChoice.choice.setText(content.getContent().option.get(position));

                return convertView;
            } else {
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    convertView = View.inflate(getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) convertView.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) convertView.findViewById(R.id.tv_TPOread);
                    convertView.setTag(holderForChoice);
                } else {
                    holderForChoice = (ViewHolderForChoice) convertView.getTag();
                }
                iv = holderForChoice.letter;
                // 单选
                if (GloableParameters.answers.get(fmNum) != null) {
                    if (GloableParameters.answers.get(fmNum).get(0).equals(content.getContent().answer.get(0))) {
                        if ((GloableParameters.answers.get(fmNum)).get(0).equals("A") && position == 0 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_a_right);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("B") && position == 1 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_b_right);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("C") && position == 2 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_c_right);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("D") && position == 3 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_d_right);
                        } else if (boolList.get(position) && position == 0) {
                            iv.setImageResource(R.drawable.btn_a_hl);
                        } else if (!boolList.get(position) && position == 0) {
                            iv.setImageResource(R.drawable.btn_a_nor);
                        } else if (boolList.get(position) && position == 1) {
                            iv.setImageResource(R.drawable.btn_b_hl);
                        } else if (!boolList.get(position) && position == 1) {
                            iv.setImageResource(R.drawable.btn_b_nor);
                        } else if (boolList.get(position) && position == 2) {
                            iv.setImageResource(R.drawable.btn_c_hl);
                        } else if (!boolList.get(position) && position == 2) {
                            iv.setImageResource(R.drawable.btn_c_nor);
                        } else if (boolList.get(position) && position == 3) {
                            iv.setImageResource(R.drawable.btn_d_hl);
                        } else if (!boolList.get(position) && position == 3) {
                            iv.setImageResource(R.drawable.btn_d_nor);
                        }
                    } else {
                        if ((GloableParameters.answers.get(fmNum)).get(0).equals("A") && position == 0 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_a_wrong);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("B") && position == 1 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_b_wrong);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("C") && position == 2 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_c_wrong);
                        } else if (GloableParameters.answers.get(fmNum).get(0).equals("D") && position == 3 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_d_wrong);
                        } else if (content.getContent().answer.get(0).equals("A") && position == 0 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_a_right);
                        } else if (content.getContent().answer.get(0).equals("B") && position == 1 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_b_right);
                        } else if (content.getContent().answer.get(0).equals("C") && position == 2 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_c_right);
                        } else if (content.getContent().answer.get(0).equals("D") && position == 3 && isClickAnalay) {
                            iv.setImageResource(R.drawable.btn_d_right);
                        } else if (boolList.get(position) && position == 0) {
                            iv.setImageResource(R.drawable.btn_a_hl);
                        } else if (!boolList.get(position) && position == 0) {
                            iv.setImageResource(R.drawable.btn_a_nor);
                        } else if (boolList.get(position) && position == 1) {
                            iv.setImageResource(R.drawable.btn_b_hl);
                        } else if (!boolList.get(position) && position == 1) {
                            iv.setImageResource(R.drawable.btn_b_nor);
                        } else if (boolList.get(position) && position == 2) {
                            iv.setImageResource(R.drawable.btn_c_hl);
                        } else if (!boolList.get(position) && position == 2) {
                            iv.setImageResource(R.drawable.btn_c_nor);
                        } else if (boolList.get(position) && position == 3) {
                            iv.setImageResource(R.drawable.btn_d_hl);
                        } else if (!boolList.get(position) && position == 3) {
                            iv.setImageResource(R.drawable.btn_d_nor);
                        }
                    }

                } else {

                    // With nothing saved, the analysis shows only the correct row as right.
                    if (content.getContent().answer.get(0).equals("A") && position == 0 && isClickAnalay) {
                        iv.setImageResource(R.drawable.btn_a_right);
                    } else if (content.getContent().answer.get(0).equals("B") && position == 1 && isClickAnalay) {
                        iv.setImageResource(R.drawable.btn_b_right);
                    } else if (content.getContent().answer.get(0).equals("C") && position == 2 && isClickAnalay) {
                        iv.setImageResource(R.drawable.btn_c_right);
                    } else if (content.getContent().answer.get(0).equals("D") && position == 3 && isClickAnalay) {
                        iv.setImageResource(R.drawable.btn_d_right);
                    } else if (boolList.get(position) && position == 0) {
                        iv.setImageResource(R.drawable.btn_a_hl);
                    } else if (!boolList.get(position) && position == 0) {
                        iv.setImageResource(R.drawable.btn_a_nor);
                    } else if (boolList.get(position) && position == 1) {
                        iv.setImageResource(R.drawable.btn_b_hl);
                    } else if (!boolList.get(position) && position == 1) {
                        iv.setImageResource(R.drawable.btn_b_nor);
                    } else if (boolList.get(position) && position == 2) {
                        iv.setImageResource(R.drawable.btn_c_hl);
                    } else if (!boolList.get(position) && position == 2) {
                        iv.setImageResource(R.drawable.btn_c_nor);
                    } else if (boolList.get(position) && position == 3) {
                        iv.setImageResource(R.drawable.btn_d_hl);
                    } else if (!boolList.get(position) && position == 3) {
                        iv.setImageResource(R.drawable.btn_d_nor);
                    }
                }
                holderForChoice.choice.setText(content.getContent().option.get(position));
                return convertView;
            }
        }
    }

    /**
     * 加载图片资源并设置其边界
     */
    private void setDrawable(int id) {
        // Loads the drawable and sets its bounds to its minimum width and height.
        Resources res = getActivity().getResources();
        Drawable choiceImg = res.getDrawable(id);
        choiceImg.setBounds(0, 0, choiceImg.getMinimumWidth(), choiceImg.getMinimumHeight());

    }

    /**
     * 给A,B,C,D赋图片的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles option row taps for all the list types; once the analysis is shown, enClickable
        // is false and every tap is ignored.
        int letterCode = '0';
        String zimu = "";
        if (!enClickable) {
            return;
        }
        // Type "4" is routed here too, though its layout hides the list. Tapping an unselected row
        // 0 to 3 replaces the answer with that letter and leaves one flag set; tapping the
        // selected row changes nothing.
        if ("1".equals(content.getContent().question_type) || "4".equals(content.getContent().question_type)) {// 单选
            if (!boolList.get(position) && position == 0) {
                values.clear();
                values.add("A");
                GloableParameters.answers.put(fmNum, values);
                // Clearing all flags first keeps at most one row highlighted.
                setBoolListFalse();
                boolList.set(position, true);
                myChoiceListViewAdapter.notifyDataSetChanged();
                Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
            } else if (!boolList.get(position) && position == 1) {
                values.clear();
                values.add("B");
                GloableParameters.answers.put(fmNum, values);
                setBoolListFalse();
                boolList.set(position, true);
                myChoiceListViewAdapter.notifyDataSetChanged();
                Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
            } else if (!boolList.get(position) && position == 2) {
                values.clear();
                values.add("C");
                GloableParameters.answers.put(fmNum, values);
                setBoolListFalse();
                boolList.set(position, true);
                myChoiceListViewAdapter.notifyDataSetChanged();
                Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
            } else if (!boolList.get(position) && position == 3) {
                values.clear();
                values.add("D");
                GloableParameters.answers.put(fmNum, values);
                setBoolListFalse();
                boolList.set(position, true);
                myChoiceListViewAdapter.notifyDataSetChanged();
                Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
            }

        } else if ("2".equals(content.getContent().question_type)) {
            // Multiple choice: the row's flag is flipped and its letter toggled in values, e.g.
            // tapping B twice adds then removes it; the list is then stored under fmNum.
            modifyStates(position);
            if (position == 0) {
                isContains("A", position);
            } else if (position == 1) {
                isContains("B", position);
            } else if (position == 2) {
                isContains("C", position);
            } else if (position == 3) {
                isContains("D", position);
            } else if (position == 4) {
                isContains("E", position);
            } else if (position == 5) {
                isContains("F", position);
            } else if (position == 6) {
                isContains("G", position);
            }
            GloableParameters.answers.put(fmNum, values);
            myChoiceListViewAdapter.notifyDataSetChanged();
        } else {
            // Box type: the row is mapped to its letter, once as a char for the box text and once
            // as a string for the saved list.
            switch (position) {
                case 0:
                    letterCode = 'A';
                    zimu = "A";
                    break;
                case 1:
                    letterCode = 'B';
                    zimu = "B";
                    break;
                case 2:
                    letterCode = 'C';
                    zimu = "C";
                    break;
                case 3:
                    letterCode = 'D';
                    zimu = "D";
                    break;
                case 4:
                    letterCode = 'E';
                    zimu = "E";
                    break;
                case 5:
                    letterCode = 'F';
                    zimu = "F";
                    break;
                case 6:
                    letterCode = 'G';
                    zimu = "G";
                    break;
            }

            if (!isLeftOrRight) {// left

                // A blocked letter, either one in the other box or one outside a full box, is
                // refused with a toast and no state changes.
                if (!isClickableLeftMap.get(position)) {
                    ToastUtil.show(getActivity(), "选择框已满或选项已被选，请先移除再重选");
                    return;
                }
                // The flag is flipped first, so below a true flag means this tap places the letter
                // and a false flag means it removes it.
                modifyStates(position);
                // Below capacity, the tap can either place or remove a letter.
                if (complexLeftClickNum < complexLeftNum) {

                    if (boolList.get(position)) {// 表示要选中
                        complexLeftClickNum++;
                        String boxWithLetter = CcUtils.replaceUnderlineforComplex(tv_left_box.getText().toString(), '_', (char) letterCode);
                        tv_left_box.setText(boxWithLetter);
                        // 全局保存正式答案：
                        choiceGap1.add(zimu);
                        // Storing the list under fmNum keeps the global answer current; choiceGap1
                        // may already be that stored list.
                        GloableParameters.mGap1Answers.put(fmNum, choiceGap1);
                        // 记录左已选状态
                        complexBoolList.put(position, 1);
                        // 保存已选框
                        hasChooseLeftList.add(position);
                        // 开始控制 左变灰
                        if (complexLeftClickNum == complexLeftNum) {
                            // 全部灰色
                            for (int i = 0; i < hasChooseLeftList.size(); i++) {
                                // When the box fills, the chosen letters are first set false and
                                // the loop below inverts the map, leaving only the chosen letters
                                // tappable so one can be removed. Example: capacity 2, left picks
                                // A and C, right holds B: afterwards only indices 0 and 2 are
                                // tappable on the left.
                                int chosenPosition = hasChooseLeftList.get(i);
                                isClickableLeftMap.put(chosenPosition, false);
                            }

                            // 可点击状态取反
                            for (int i = 0; i < isClickableLeftMap.size(); i++) {
                                // A letter held by the right box stays blocked whatever its
                                // previous state.
                                if (isClickableLeftMap.get(i) || hasChooseRightList.contains(i)) {
                                    isClickableLeftMap.put(i, false);
                                } else {
                                    isClickableLeftMap.put(i, true);
                                }
                            }

                        }
                    } else {// 表示要取消选中

                        // Removal lowers the count, rewrites the box text through
                        // CcUtils.replaceChoiceforComplex with the letter and '_', and drops the
                        // letter from choiceGap1 and hasChooseLeftList; Integer.valueOf makes the
                        // list removal go by value rather than by index.
                        complexLeftClickNum--;
                        String boxWithoutLetter = CcUtils.replaceChoiceforComplex(tv_left_box.getText().toString(), (char) letterCode, '_');
                        tv_left_box.setText(boxWithoutLetter);
                        // 清空原有答案：
                        choiceGap1.remove(zimu);
                        // 记录左已选状态
                        complexBoolList.put(position, 0);
                        // 保存已选框
                        hasChooseLeftList.remove(Integer.valueOf(position));
                        // Any removal leaves the box below capacity, so every letter on this side
                        // that is not in the right box becomes clickable again.
                        for (int i = 0; i < isClickableLeftMap.size(); i++) {
                            isClickableLeftMap.put(i, !hasChooseRightList.contains(i));
                        }
                    }

                } else {

                    // Reached when the box is full; with the map inverted as above, the tapped
                    // letter is one already placed, and the flag flip has already cleared it, so
                    // the letter is removed.
                    complexLeftClickNum--;
                    String boxWithoutLetter = CcUtils.replaceChoiceforComplex(tv_left_box.getText().toString(), (char) letterCode, '_');
                    tv_left_box.setText(boxWithoutLetter);
                    // 清空原有答案：
                    choiceGap1.remove(zimu);
                    // 记录左已选状态
                    complexBoolList.put(position, 0);
                    // 保存已选框
                    hasChooseLeftList.remove(Integer.valueOf(position));
                    for (int i = 0; i < isClickableLeftMap.size(); i++) {
                        isClickableLeftMap.put(i, !hasChooseRightList.contains(i));
                    }
                }
            } else {// right

                // The right side follows the same steps with isClickableRightMap, choiceGap2,
                // complexBoolList value 2 and hasChooseRightList, treating the left box's letters
                // as blocked.
                if (!isClickableRightMap.get(position)) {
                    ToastUtil.show(getActivity(), "选择框已满或选项已被选，请先移除再重选");
                    return;
                }
                modifyStates(position);
                if (complexRightClickNum < complexRightNum) {
                    if (boolList.get(position)) {// 表示要选中
                        complexRightClickNum++;
                        String boxWithLetter = CcUtils.replaceUnderlineforComplex(tv_right_box.getText().toString(), '_', (char) letterCode);
                        tv_right_box.setText(boxWithLetter);
                        // 全局保存正式答案：
                        choiceGap2.add(zimu);
                        GloableParameters.mGap2Answers.put(fmNum, choiceGap2);
                        // 记录右已选状态
                        complexBoolList.put(position, 2);
                        // 保存已选框
                        hasChooseRightList.add(position);
                        // 开始控制 右变灰
                        if (complexRightClickNum == complexRightNum) {
                            // 全部灰色
                            for (int i = 0; i < hasChooseRightList.size(); i++) {
                                int chosenPosition = hasChooseRightList.get(i);
                                isClickableRightMap.put(chosenPosition, false);
                            }
                            // Same inversion as on the left: once the right box is full, only its
                            // own letters stay tappable.
                            for (int i = 0; i < isClickableRightMap.size(); i++) {
                                if (isClickableRightMap.get(i) || hasChooseLeftList.contains(i)) {
                                    isClickableRightMap.put(i, false);
                                } else {
                                    isClickableRightMap.put(i, true);
                                }
                            }
                        }
                    } else {// 表示要取消选中
                        complexRightClickNum--;
                        String boxWithoutLetter = CcUtils.replaceUnderlineforComplex(tv_right_box.getText().toString(), (char) letterCode, '_');
                        tv_right_box.setText(boxWithoutLetter);
                        // 清空原有答案：
                        choiceGap2.remove(zimu);
                        // 记录右已选状态
                        complexBoolList.put(position, 0);
                        // 保存已选框
                        hasChooseRightList.remove(Integer.valueOf(position));
                        for (int i = 0; i < isClickableRightMap.size(); i++) {
                            isClickableRightMap.put(i, !hasChooseLeftList.contains(i));
                        }
                    }

                } else {

                    complexRightClickNum--;
                    String boxWithoutLetter = CcUtils.replaceUnderlineforComplex(tv_right_box.getText().toString(), (char) letterCode, '_');
                    tv_right_box.setText(boxWithoutLetter);
                    // 清空原有答案：
                    choiceGap2.remove(zimu);
                    // 记录右已选状态
                    complexBoolList.put(position, 0);
                    // 保存已选框
                    hasChooseRightList.remove(Integer.valueOf(position));
                    for (int i = 0; i < isClickableRightMap.size(); i++) {
                        isClickableRightMap.put(i, !hasChooseLeftList.contains(i));
                    }
                }
            }
            // Redraw so the highlighted letters follow the active box.
            myChoiceListViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Toggles str in values: removes it if present, otherwise appends it at the end, so values
     * keeps tap order.
     */
    private void isContains(String str, int position) {
        if (values.contains(str)) {
            values.remove(str);
        } else {
            values.add(str);
        }

    }

    /**
     * 设置对于BOOlList些为FALSE
     */
    public void setBoolListFalse() {
        // Resets all seven option flags.
        boolList.set(0, false);
        boolList.set(1, false);
        boolList.set(2, false);
        boolList.set(3, false);
        boolList.set(4, false);
        boolList.set(5, false);
        boolList.set(6, false);
    }

    /**
     * true 变 false,false 变true
     *
     * @param position
     */
    public void modifyStates(int position) {
        // Flips one option flag; callers read the new value to tell a pick from a removal.
        if (!boolList.get(position)) {
            boolList.set(position, true);
        } else {
            boolList.set(position, false);
        }
    }

    @Override
    public void onDestroyView() {
        Logger.i(TAG, "TpoReadExerciseTypeWrongBaseFragment的View被销毁");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end are reported under the host activity's class name, paired across
        // onResume and onPause.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }

    /**
     * 判断所选答案与正确答案是否一致
     *
     * @param mGap1orGap2Answers
     * @param answer
     * @return
     */
    private boolean isComplexRightOrWrong(List<String> mGap1orGap2Answers, List<String> answer) {
        // Compares as sets of equal size: each saved letter must be in answer. Example: [C, A]
        // against [A, C] is true and [A] against [A, C] is false; a duplicate [A, A] against [A,
        // C] passes because only containment is checked. A null saved list gives false, and two
        // empty lists give true.
        List<Boolean> mylist = new ArrayList<Boolean>();
        if (mGap1orGap2Answers == null) {
            return false;
        } else {
            if (mGap1orGap2Answers.size() == answer.size()) {
                for (int i = 0; i < mGap1orGap2Answers.size(); i++) {
                    if (!answer.contains(mGap1orGap2Answers.get(i))) {
                        mylist.add(false);
                    }
                }
            } else {
                mylist.add(false);
            }
            if (mylist.contains(false)) {
                return false;
            } else {
                return true;
            }
        }
    }

    private int dip2px(int dip) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 15dip at density 1.5
        // gives 22.5 + 0.5 = 23.
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
