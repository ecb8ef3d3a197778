/*
 * Shows one reading question taken from the TPOQuestion in the fragment arguments and stores the
 * learner's picks in the shared GloableParameters maps under the question index fmNum.
 * onCreateView runs init, which restores saved two-box picks before setTable inflates a layout
 * chosen by cardinality: complex, multiple, or single, where question type 6 becomes a row of
 * letter images. Clicks change boolList, values and the box state, and MyChoiceListViewAdapter
 * then repaints every option icon from that state. analizy runs once: it colours the options and
 * prints the learner's and the correct answers, and afterwards list item clicks are ignored.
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
import com.alnoria.toefl.module.exercise.listeningcomprehension.TPOQuestion;
import com.alnoria.toefl.module.exercise.listeningcomprehension.TpoQuestionOption;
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
 * Serves as its own listener twice: OnItemClickListener for the option list in every layout, and
 * OnClickListener for the two answer-box containers that only the complex layout has.
 */
public class TpoReadBaseFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "TpoReadBaseFragment";

    private LinearLayout ll_answer;
    /**
     * Last value returned by getCount, which is the option count of the current question.
     */
    private int count;
    private ViewGroup view;
    private ScrollView table;
    private NoScrollListView lv_choice;
    private MyChoiceListViewAdapter myChoiceListViewAdapter;
    private Context context;
    /**
     * Seven selection flags, index 0 for A through 6 for G. Single choice keeps at most one true,
     * multiple toggles each one, and complex marks an option true while it sits in either box;
     * getView reads these flags to pick gray or white icons.
     */
    private List<Boolean> boolList;
    /**
     * The one list instance that is put into GloableParameters.answers under fmNum; single-choice
     * clicks clear and refill it and multiple-choice clicks toggle letters in it, so the stored
     * entry changes with it.
     */
    private List<String> values = new ArrayList<String>();
    /**
     * Overwritten by every getView call, so it and iv below refer to the row bound most recently;
     * complexLvRorN and complexLvRorW paint on iv.
     */
    private ViewHolderForChoice holderForChoice;
    private ImageView iv;
    private TextView tv_TPOread_question, tv_question_num, tv_questionType, tv_my_answer, tv_right_answer;
    /**
     * Set only through putPosition and read only by the log line in init; it is separate from the
     * local position that init reads from the arguments.
     */
    private int position;
    /**
     * False until analizy runs; getView uses it to switch from gray/white selection icons to
     * green/red analysis icons.
     */
    private boolean isClickAnalay;
    private View analis_line;
    private TextView jiexi;
    private RelativeLayout rl_container;
    private Handler handler = new Handler();
    private RelativeLayout rl_promot;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * True until analizy runs; onItemClick does nothing once it is false.
     */
    private boolean enClickable = true;

    private TPOQuestion read;
    /**
     * Index into read.getTpo_question() and the key used for every GloableParameters map this
     * fragment writes.
     */
    private int fmNum;
    private int y;
    /**
     * Set by analizy to the summed measured heights of the prompt, the box buttons and the list.
     */
    private int yOffset;
    private int dialogNum;
    private int fuzaWrongNum;
    /**
     * Filled by init with the sorted keys of GloableParameters.wAnswers, plus the last question
     * index when FUZAWRONGNUM is non-zero.
     */
    private List<Integer> listWrong = new ArrayList<>();
    private List<View> list;
    /**
     * Letters placed in the left box, kept sorted; this same list object is put into mGap1Answers,
     * and choiceGap2 plays the same role for the right box and mGap2Answers.
     */
    private List<String> choiceGap1 = new ArrayList<>();
    private List<String> choiceGap2 = new ArrayList<>();
    private TextView tv_left_box;
    private TextView tv_right_box;
    private LinearLayout ll_btn_two;
    private LinearLayout ll_left_box;
    private LinearLayout ll_right_box;
    /**
     * Positions 0 to 6 in the order they were added; onClick and onItemClick use it to lock these
     * options out of the right box and to keep them removable when the left box is full.
     */
    private List<Integer> hasChooseLeftList;//备份已选左边框的选项位置
    private List<Integer > hasChooseRightList;//备份已选右边框的选项位置
    /**
     * Where each option 0 to 6 currently sits: 0 nowhere, 1 in the left box, 2 in the right box;
     * init starts every entry at 0.
     */
    private Map<Integer,Integer> complexBoolList;
    /**
     * Blank counts for the left and right boxes, taken from the sizes of the question's answer1
     * and answer2 lists.
     */
    private int complexLeftNum;
    private int complexRightNum;
    /**
     * How many letters each box holds now; onItemClick keeps each between 0 and its blank count
     * and treats equality as a full box.
     */
    private int complexLeftClickNum;
    private int complexRightClickNum;
    /**
     * Defaults to false, so the left box is the active one until the right container is clicked;
     * onItemClick, getView and showComplexAnalysis all act on the box this selects.
     */
    private boolean isLeftOrRight;
    /**
     * Per-option permission to be tapped while the matching box is active; both maps start all
     * true and are rebuilt whenever a box fills, empties a slot, or is switched to.
     */
    private Map<Integer,Boolean> isClickableLeftMap;
    private Map<Integer,Boolean> isClickableRightMap;

    /**
     * Returns the root inflated in onCreateView, or null before that has run.
     */
    public ViewGroup getCreatedView() {
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "basefragment回调onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "basefragment回调onCreateView");
        Logger.i(TAG, "R.layout.item_reading = " + R.layout.item_reading);
        view = (ViewGroup) inflater.inflate(R.layout.item_reading, null);

        // init must run before setListener, because lv_choice and the box containers are only
        // found while setTable inflates the question layout.
        init();
        setListener();

        return view;
    }

    /**
     * The box containers exist only in the complex layout, so they stay null for the other layouts
     * and get no listener there.
     */
    private void setListener() {
        lv_choice.setOnItemClickListener(this);
        if(ll_left_box!=null){
            ll_left_box.setOnClickListener(this);
        }
        if(ll_right_box!=null){
            ll_right_box.setOnClickListener(this);
        }
    }

    /**
     * Restores a complex question's two-box state before setTable draws it. It records the correct
     * answer1/answer2 lists under fmNum, takes the blank counts from their sizes, marks every
     * saved letter from either box in boolList, and rebuilds the per-box lists with
     * restoreComplexBox.
     */
    public void getGapAnswer(){
        // These are the flat lists that isGap1HasTheAnswer and isGap2HasTheAnswer read.
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap2rAnswers.clear();
        List<String> answer1 = read.getTpo_question().get(fmNum).getAnswer1();
        List<String> answer2 = read.getTpo_question().get(fmNum).getAnswer2();
        GloableParameters.mGap1rAnswers.put(fmNum,answer1);
        GloableParameters.mGap2rAnswers.put(fmNum,answer2);
        complexLeftNum = answer1.size();
        complexRightNum = answer2.size();
        List<String> chosenGap1 = GloableParameters.mGap1Answers.get(fmNum);
        List<String> chosenGap2 = GloableParameters.mGap2Answers.get(fmNum);
        List<String> listAll = new ArrayList<>();
        if(chosenGap1!=null){
            listAll.addAll(chosenGap1);
        }
        if(chosenGap2!=null){
            listAll.addAll(chosenGap2);
        }
        // Only letters A to G set a flag; any other saved string is passed over. Sorting does not
        // change which flags end up true.
        if(listAll.size()>0){
            Collections.sort(listAll);//排序
            for (String s : listAll) {
                if(s.equals("A")){
                    boolList.set(0,true);
                }else if(s.equals("B")){
                    boolList.set(1,true);
                }else if(s.equals("C")){
                    boolList.set(2,true);
                }else if(s.equals("D")){
                    boolList.set(3,true);
                }else if(s.equals("E")){
                    boolList.set(4,true);
                }else if(s.equals("F")){
                    boolList.set(5,true);
                }else if(s.equals("G")){
                    boolList.set(6,true);
                }
            }
        }
        // Each call returns how many saved letters matched, which becomes that box's click count.
        complexLeftClickNum = restoreComplexBox(chosenGap1, choiceGap1, hasChooseLeftList, 1);
        complexRightClickNum = restoreComplexBox(chosenGap2, choiceGap2, hasChooseRightList, 2);
        // A restored box that is already full is locked the same way onItemClick locks it: only
        // its own letters stay tappable. Example: left answer [A, C] with saved [C, A] gives a
        // count of 2 equal to 2, so positions 0 and 2 become true and all others false.
        if(complexLeftClickNum>0&&complexLeftClickNum==complexLeftNum){
            for (int i = 0; i < 7; i++) {
                isClickableLeftMap.put(i, hasChooseLeftList.contains(i));
            }
        }
        if(complexRightClickNum>0&&complexRightClickNum==complexRightNum){
            for (int i = 0; i < 7; i++) {
                isClickableRightMap.put(i, hasChooseRightList.contains(i));
            }
        }
    }

    /**
     * Rebuilds one box from its saved letters: each letter found in mChoiceArray is appended to
     * gap, its index to chosen, and complexBoolList records the box number (1 left, 2 right).
     * Returns the number of matches; a null saved list returns 0 and leaves everything untouched.
     */
    private int restoreComplexBox(List<String> saved, List<String> gap, List<Integer> chosen, int box) {
        int n = 0;
        if (saved == null) {
            return 0;
        }
        for (String s : saved) {
            // A letter listed twice in saved is added and counted twice, and a string outside A to
            // G adds nothing.
            for (int i = 0; i < mChoiceArray.length; i++) {
                if (mChoiceArray[i].equals(s)) {
                    gap.add(s);
                    chosen.add(i);
                    complexBoolList.put(i, box);
                    n++;
                }
            }
        }
        // gap is sorted so the box letters and the stored answer read alphabetically, matching
        // what onItemClick does after each change.
        Collections.sort(gap);
        return n;
    }

    /**
     * Reads the arguments, sets up all selection state, then builds and attaches the question
     * view. The arguments bundle must hold a TPOQuestion under "XMLCONTENT".
     */
    private void init() {
        Bundle bundle = getArguments();
        read = (TPOQuestion) bundle.getSerializable("XMLCONTENT");
        int position = bundle.getInt("section_number", -1);
        boolList = new ArrayList<Boolean>();
        // Created before setTable, because createViewHolder appends the gap-fill letter images to
        // it.
        ivList = new ArrayList<ImageView>();
        // Exactly seven entries, one per letter A to G; setBoolListFalse and the adapter index up
        // to 6.
        for (int i = 0; i < 7; i++) {//初始化状态值
            boolList.add(false);
        }
        complexBoolList = new HashMap<>();
        for (int i = 0; i < 7; i++) {//初始化状态值
            complexBoolList.put(i,0);
        }
        isClickableLeftMap = new HashMap<>();
        for (int i = 0; i < 7; i++) {//初始化状态值
            isClickableLeftMap.put(i,true);
        }
        isClickableRightMap = new HashMap<>();
        for (int i = 0; i < 7; i++) {//初始化状态值
            isClickableRightMap.put(i,true);
        }
        hasChooseLeftList = new ArrayList<>();
        hasChooseRightList = new ArrayList<>();
        Logger.i(TAG, "basefragment创建了");
        context = getActivity();
        // A "section_number" argument wins; only when it is absent (read as -1) does "fmNum" give
        // the index.
        if (position != -1) {
            this.fmNum = position;
        } else {
            this.fmNum = bundle.getInt("fmNum");
        }
        // Must run before setTable: the box text built there needs complexLeftNum, complexRightNum
        // and the restored choiceGap lists.
        if(read.getTpo_question().get(fmNum).getCardinality().equals("complex")){
            getGapAnswer();
        }
        this.dialogNum = bundle.getInt("dialogNum");
        fuzaWrongNum = bundle.getInt("FUZAWRONGNUM");
        // Both branches take the wAnswers keys; a non-zero FUZAWRONGNUM also adds the last
        // question index, and the list is then sorted ascending.
        if (fuzaWrongNum == 0) {
            listWrong.addAll(GloableParameters.wAnswers.keySet());
        } else {
            listWrong.addAll(GloableParameters.wAnswers.keySet());
            listWrong.add(read.getTpo_question().size() - 1);
        }
        Collections.sort(listWrong);
        Logger.i(TAG, "position=" + this.position);

        list = new ArrayList<View>();

        // The returned ScrollView is kept in table so that analizy can change its layout params
        // later.
        table = setTable(position);// 给题目部分设置数据
        view.addView(table);
    }

    /**
     * Inflates table2, table3 or table according to the question's cardinality ("complex",
     * "multiple", anything else) and binds the views that analizy and the click handlers use
     * later. The position parameter is not read; every lookup uses fmNum.
     */
    private ScrollView setTable(int position) {
        ScrollView scrollView1;
        // The complex layout adds the two box containers, their text views and the toggle
        // background ll_btn_two.
        if (read.getTpo_question().get(fmNum).getCardinality().equals("complex")) {
            scrollView1 = (ScrollView) View.inflate(getActivity(), R.layout.table2, null);
            rl_promot= (RelativeLayout) scrollView1.findViewById(R.id.rl_promot);
            //复杂题特有
            ll_btn_two= (LinearLayout) scrollView1.findViewById(R.id.ll_btn_two);
            ll_left_box= (LinearLayout) scrollView1.findViewById(R.id.ll_left_box);
            ll_right_box= (LinearLayout) scrollView1.findViewById(R.id.ll_right_box);
            ll_answer = (LinearLayout) scrollView1.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) scrollView1.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) scrollView1.findViewById(R.id.tv_right_answer);
            TextView tv_g1= (TextView) scrollView1.findViewById(R.id.g1);
            TextView tv_g2= (TextView) scrollView1.findViewById(R.id.g2);
            //初始化-_
            tv_left_box = (TextView) scrollView1.findViewById(R.id.tv_left_box);
            // Each box starts as one "_ " per blank: three blanks give "_ _ _ ".
            String leftBoxText ="";
            for (int i = 0; i < complexLeftNum; i++) {
                leftBoxText+="_ ";
            }
            // Each restored letter is passed with the '_' marker to
            // CcUtils.replaceUnderlineforComplex, and the returned text replaces the box string.
            for (String c : choiceGap1) {
                leftBoxText = CcUtils.replaceUnderlineforComplex(leftBoxText, '_', c.charAt(0));
            }
            tv_left_box.setText(leftBoxText);
            tv_right_box = (TextView) scrollView1.findViewById(R.id.tv_right_box);
            String rightBoxText ="";
            for (int i = 0; i < complexRightNum; i++) {
                rightBoxText+="_ ";
            }
            for (String c : choiceGap2) {
                rightBoxText = CcUtils.replaceUnderlineforComplex(rightBoxText, '_', c.charAt(0));
            }
            tv_right_box.setText(rightBoxText);

            lv_choice = (NoScrollListView) scrollView1.findViewById(R.id.lv_choice_content);
            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) scrollView1.findViewById(R.id.jiexi);
            analis_line = scrollView1.findViewById(R.id.analis_line);
            jiexi.setText(read.getTpo_question().get(fmNum).getAnalysis());
            // A new adapter per layout; getView picks its drawing branch from the same cardinality
            // value.
            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) scrollView1.findViewById(R.id.tv_TPOread_question);
            tv_TPOread_question.setText(read.getTpo_question().get(fmNum).getPrompt());
        } else if (read.getTpo_question().get(fmNum).getCardinality().equals("multiple")) {
            scrollView1 = (ScrollView) View.inflate(getActivity(), R.layout.table3, null);
            rl_promot= (RelativeLayout) scrollView1.findViewById(R.id.rl_promot);
            lv_choice = (NoScrollListView) scrollView1.findViewById(R.id.lv_choice);
            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) scrollView1.findViewById(R.id.jiexi);
            jiexi.setText(read.getTpo_question().get(fmNum).getAnalysis());
            analis_line = scrollView1.findViewById(R.id.analis_line);
            ll_answer = (LinearLayout) scrollView1.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) scrollView1.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) scrollView1.findViewById(R.id.tv_right_answer);
            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) scrollView1.findViewById(R.id.tv_TPOread_question);
            tv_TPOread_question.setText(read.getTpo_question().get(fmNum).getPrompt());

        } else {
            scrollView1 = (ScrollView) View.inflate(getActivity(), R.layout.table, null);
            rl_promot= (RelativeLayout) scrollView1.findViewById(R.id.rl_promot);
            rl_container = (RelativeLayout) scrollView1.findViewById(R.id.rl_container);
            lv_choice = (NoScrollListView) scrollView1.findViewById(R.id.lv_choice);

            analis_line = scrollView1.findViewById(R.id.analis_line);
            ll_answer = (LinearLayout) scrollView1.findViewById(R.id.ll_answer);
            tv_my_answer = (TextView) scrollView1.findViewById(R.id.tv_my_answer);
            tv_right_answer = (TextView) scrollView1.findViewById(R.id.tv_right_answer);
            lv_choice.setSelector(R.color.transparent);
            jiexi = (TextView) scrollView1.findViewById(R.id.jiexi);
            jiexi.setText(read.getTpo_question().get(fmNum).getAnalysis());
            myChoiceListViewAdapter = new MyChoiceListViewAdapter();
            lv_choice.setAdapter(myChoiceListViewAdapter);
            tv_TPOread_question = (TextView) scrollView1.findViewById(R.id.tv_TPOread_question);
            String promote = read.getTpo_question().get(fmNum).getPrompt().trim();
            // Question type 6 hides the option list and shows the gap-fill row in rl_container
            // instead.
            if(read.getTpo_question().get(fmNum).getQuestion_type() == 6){
                lv_choice.setVisibility(View.GONE);
                tv_TPOread_question.setVisibility(View.VISIBLE);
                rl_container.setVisibility(View.VISIBLE);
                // The first two parts of the CcUtils.hanldeTpoGap result make up the prompt text;
                // the third is split by CcUtils.getPrompt2 into tokens for createViewHolder.
                String[] hanldeTpoGap = CcUtils.hanldeTpoGap(read.getTpo_question().get(fmNum).getPrompt().trim());

                String tv_content = hanldeTpoGap[0]+hanldeTpoGap[1];
                String tv_gap = hanldeTpoGap[2];
                List<String> prompt2 =CcUtils.getPrompt2(tv_gap);
                // Prompts carrying the 【 】 markers are routed through
                // CcUtils.handleTpoPromoteString; otherwise the text is set as is.
                if(tv_content.contains("【")&&promote.contains("】")){
                    tv_TPOread_question.setText(CcUtils.handleTpoPromoteString(getActivity(),tv_content));
                }else{
                    tv_TPOread_question.setText(tv_content);
                }
                rl_container.addView(createViewHolder(prompt2));

            }else{
                // For ordinary single choice a marked prompt is styled, and an unmarked one is
                // shown trimmed with the list made visible.
                if(promote.contains("【")&&promote.contains("】")){
                    tv_TPOread_question.setText(CcUtils.handleTpoPromoteString(getActivity(),promote));
                }else{
                    lv_choice.setVisibility(View.VISIBLE);
                    tv_TPOread_question.setVisibility(View.VISIBLE);
                    tv_TPOread_question.setText(read.getTpo_question().get(fmNum).getPrompt().trim());
                }
            }
        }

        // Shared by all three layouts: a 1-based number, so fmNum 0 shows "1.", and the question
        // type label.
        tv_question_num = (TextView) scrollView1.findViewById(R.id.tv_question_num);
        tv_question_num.setText((fmNum + 1) + ".");
        tv_questionType = (TextView) scrollView1.findViewById(R.id.tv_questionType);
        tv_questionType.setText(read.getTpo_question().get(fmNum).getQuestion_type_content());
        tv_TPOread_question.getPaint().setFakeBoldText(true);
        tv_question_num.getPaint().setFakeBoldText(true);
        return scrollView1;
    }

    /**
     * Gap-fill letter images in row order, so index 0 is A; showGapAnalysis and the click
     * listeners address them by that index.
     */
    private List<ImageView> ivList;
    /**
     * Counts "#" tokens while a gap row is built, picking A for the first, B for the second, and
     * so on.
     */
    private int imagePosition;
    /**
     * Builds a flowing row from the tokens: each "#" becomes the next letter image (A to D in
     * order) and every other token becomes black 15dp text. imagePosition is reset at the start of
     * each call, so counting starts at A.
     */
    private View createViewHolder(List<String> tv) {
        imagePosition = 0;
        // Holds 15dp converted to pixels and is used for the left, top and right margins of the
        // flow row.
        int dip10 = dip2px(15);
        //创建子控件data
        LinearLayout ll_root = new LinearLayout(getActivity());
        ll_root.setOrientation(LinearLayout.VERTICAL);
        FlowLayout flowLayout =new FlowLayout(getActivity());
        int dip0 = dip2px(0);
        flowLayout.setPadding(dip0,dip0,dip0,dip2px(2));
        flowLayout.setHorizontalSpacing(dip0);
        flowLayout.setVerticalSpacing(dip2px(10));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip10,dip10,dip10,0);
        flowLayout.setLayoutParams(params);
        int dip1 = dip2px(1);
        int dip2 = dip2px(2);
        for (int i = 0; i < tv.size(); i++) {
            // A "#" beyond the fourth gets an ImageView with no image but is still added to
            // ivList.
            if(tv.get(i).equals("#")){
                imagePosition++;
                ImageView v = new ImageView(getActivity());
                switch (imagePosition){
                    case 1:
                        v.setImageResource(R.drawable.btn_a_nor);
                        break;
                    case 2:
                        v.setImageResource(R.drawable.btn_b_nor);
                        break;
                    case 3:
                        v.setImageResource(R.drawable.btn_c_nor);
                        break;
                    case 4:
                        v.setImageResource(R.drawable.btn_d_nor);
                        break;

                }
                ivList.add(v);
                flowLayout.addView(v);
            }else{
                TextView v = new TextView(getActivity());
                v.setText(tv.get(i).trim());
                v.setTextColor(Color.BLACK);
                v.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                v.setGravity(Gravity.CENTER);
                v.setPadding(dip2,dip1,dip2,dip1);
                flowLayout.addView(v);
            }
        }
        //注册监听
        if(ivList.get(0)!=null){
            // Tapping the A image makes it the only answer: values is cleared, given "A" and
            // stored under fmNum, then A is shown highlighted and B, C and D plain. The B, C and D
            // listeners below follow the same pattern.
            ivList.get(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    values.clear();
                    values.add("A");
                    GloableParameters.answers.put(fmNum, values);
                    ivList.get(0).setImageResource(R.drawable.btn_a_hl);
                    ivList.get(1).setImageResource(R.drawable.btn_b_nor);
                    ivList.get(2).setImageResource(R.drawable.btn_c_nor);
                    // Only rows with more than three images have a D image to reset.
                    if(ivList.size()>3) ivList.get(3).setImageResource(R.drawable.btn_d_nor);
                }
            });
        }
        if(ivList.get(1)!=null){
            ivList.get(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    values.clear();
                    values.add("B");
                    GloableParameters.answers.put(fmNum, values);
                    ivList.get(0).setImageResource(R.drawable.btn_a_nor);
                    ivList.get(1).setImageResource(R.drawable.btn_b_hl);
                    ivList.get(2).setImageResource(R.drawable.btn_c_nor);
                    if(ivList.size()>3) ivList.get(3).setImageResource(R.drawable.btn_d_nor);
                }
            });
        }if(ivList.get(2)!=null){
            ivList.get(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    values.clear();
                    values.add("C");
                    GloableParameters.answers.put(fmNum, values);
                    ivList.get(0).setImageResource(R.drawable.btn_a_nor);
                    ivList.get(1).setImageResource(R.drawable.btn_b_nor);
                    ivList.get(2).setImageResource(R.drawable.btn_c_hl);
                    if(ivList.size()>3) ivList.get(3).setImageResource(R.drawable.btn_d_nor);
                }
            });
        }
        // D gets a listener only when a fourth image exists.
        if(ivList.size()>3&&ivList.get(3)!=null){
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
        ll_root.addView(flowLayout);
        return ll_root;
    }
    @Override
    public void onClick(View v) {
        String leftbox = tv_left_box.getText().toString();
        String rightbox = tv_right_box.getText().toString();
        // Default labels; when no answer is saved for the active box, only the label is shown.
        String my = "你的答案：";
        String right = "正确答案：";
        switch (v.getId()) {
            // Switching to the left box changes ll_btn_two's background, sets the active box, and
            // repaints the list so getView draws the left box's choices.
            case R.id.ll_left_box:
                //获取正确答案和我的答案
                List<String> mG1Answers = GloableParameters.mGap1Answers.get(fmNum);
                List<String> mGap1rAnswers = GloableParameters.mGap1rAnswers.get(fmNum);
                ll_btn_two.setBackgroundResource(R.drawable.btn_two_1);
                isLeftOrRight =false;
                myChoiceListViewAdapter.notifyDataSetChanged();
                //左边选项框发生变化 ，地刷操作
                //检查右边已选的再把其地刷
                for (int i = 0; i < hasChooseRightList.size(); i++) {
                    // Options already in the right box are locked here so that the same letter
                    // cannot be placed in both boxes.
                    isClickableLeftMap.put(hasChooseRightList.get(i),false);
                }
                //判断我的答案是否已经存在
                if(mG1Answers!=null){
                    my="你的答案：";
                    for (int i = 0; i < mG1Answers.size(); i++) {
                        my+=mG1Answers.get(i);
                    }
                }
                // Saved letters are joined with no separator: [A, C] shows "你的答案：AC".
                tv_my_answer.setText(my);

                // mGap1rAnswers must already hold a list for fmNum, which getGapAnswer stores in
                // init.
                for (int i = 0; i < mGap1rAnswers.size(); i++) {
                    right+=mGap1rAnswers.get(i);
                }
                tv_right_answer.setText(right);
                // Green only when isComplexRightOrWrong accepts the saved letters; no saved answer
                // counts as wrong.
                if(isComplexRightOrWrong(mG1Answers, mGap1rAnswers)){
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
                }else{
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
                }

                break;
            // Mirror of the left case for the right box: ll_btn_two gets the other background and
            // isLeftOrRight becomes true.
            case R.id.ll_right_box:
                //获取正确答案和我的答案
                List<String> mG2Answers = GloableParameters.mGap2Answers.get(fmNum);
                List<String> mGap2rAnswers = GloableParameters.mGap2rAnswers.get(fmNum);
                    ll_btn_two.setBackgroundResource(R.drawable.btn_two_2);
                isLeftOrRight =true;
                myChoiceListViewAdapter.notifyDataSetChanged();
                //右边选项框发生变化 ，地刷操作
                //检查左边已选的再把其地刷
                for (int i = 0; i < hasChooseLeftList.size(); i++) {
                    // Options already in the left box are locked for the right box.
                    isClickableRightMap.put(hasChooseLeftList.get(i),false);
                }
                //判断我的答案是否已经存在
                if(mG2Answers!=null){
                    my="你的答案：";
                    for (int i = 0; i < mG2Answers.size(); i++) {
                        my+=mG2Answers.get(i);
                    }
                }
                tv_my_answer.setText(my);

                for (int i = 0; i < mGap2rAnswers.size(); i++) {
                    right+=mGap2rAnswers.get(i);
                }
                tv_right_answer.setText(right);
                if(isComplexRightOrWrong(mG2Answers, mGap2rAnswers)){
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
                }else{
                    tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
                }
                break;
        }
    }

    /**
     * 复杂题型：按当前选择框的正确答案刷新选项图标（绿或白）
     */
    private void complexLvRorN(int position) {
        // Works on iv, the row last bound by getView. When the active box's correct list (the flat
        // gap1rAnswers or gap2rAnswers) holds this position's letter, the icon turns green,
        // otherwise white; no red is used.
        if (!isLeftOrRight) {
            if (isGap1HasTheAnswer(position)) {
                switch (position) {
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
                }
            } else {
                switch (position) {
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
                }
            }
        } else if (isGap2HasTheAnswer(position)) {
            switch (position) {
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
            }
        } else {
            switch (position) {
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
            }
        }
    }

    /**
     * 复杂题型：按选项所在选择框和正确答案刷新选项图标（绿、红或白）
     */
    private void complexLvRorW(int position) {
        // Draws iv by where the option sits compared with the active box. An option in the active
        // box is green when that box's correct list holds its letter and red otherwise. An option
        // in the other box is green when the active box's list holds its letter and white
        // otherwise. An option in neither box matches no branch and keeps its current image.
        if (!isLeftOrRight && complexBoolList.get(position) == 1) {
            if (isGap1HasTheAnswer(position)) {
                switch (position) {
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
                }
            } else {
                switch (position) {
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
                }
            }
        } else if (isLeftOrRight && complexBoolList.get(position) == 2) {
            // Right box active and the option was placed in the right box.
            if (isGap2HasTheAnswer(position)) {
                switch (position) {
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
                }
            } else {
                switch (position) {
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
                }
            }
        } else if (isLeftOrRight && complexBoolList.get(position) == 1 && !isGap2HasTheAnswer(position)
                || !isLeftOrRight && complexBoolList.get(position) == 2 && !isGap1HasTheAnswer(position)) {
            // The option sits in the inactive box and is not an answer of the active box, so it is
            // shown neutral.
            switch (position) {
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
            }
        } else if (isLeftOrRight && complexBoolList.get(position) == 1 && isGap2HasTheAnswer(position)
                || !isLeftOrRight && complexBoolList.get(position) == 2 && isGap1HasTheAnswer(position)) {
            // The option sits in the inactive box but is an answer of the active box, so it is
            // still shown green.
            switch (position) {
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
            }
        }
    }

    /**
     * Draws one row per option: a letter icon and the option text. Icon colour comes from boolList
     * or the saved GloableParameters answers, and from isClickAnalay: white unselected, gray
     * selected, green correct, red chosen but wrong.
     */
    class MyChoiceListViewAdapter extends BaseAdapter {
        /**
         * All four icon arrays and chars are indexed by row position, so positions must stay
         * within 0 to 6.
         */
        private final String[] chars = new String[]{"A","B","C","D","E","F","G"};
        private final int[] whiteIcon = new int[]{
                R.drawable.btn_a_nor,
                R.drawable.btn_b_nor,
                R.drawable.btn_c_nor,
                R.drawable.btn_d_nor,
                R.drawable.btn_e_nor,
                R.drawable.btn_f_nor,
                R.drawable.btn_g_nor,
        };
        private final int[] grayIcon = new int[]{
                R.drawable.btn_a_hl,
                R.drawable.btn_b_hl,
                R.drawable.btn_c_hl,
                R.drawable.btn_d_hl,
                R.drawable.btn_e_hl,
                R.drawable.btn_f_hl,
                R.drawable.btn_g_hl,
        };
        private final int[] greenIcon = new int[]{
                R.drawable.btn_a_right,
                R.drawable.btn_b_right,
                R.drawable.btn_c_right,
                R.drawable.btn_d_right,
                R.drawable.btn_e_right,
                R.drawable.btn_f_right,
                R.drawable.btn_g_right,
        };
        private final int[] redIcon = new int[]{
                R.drawable.btn_a_wrong,
                R.drawable.btn_b_wrong,
                R.drawable.btn_c_wrong,
                R.drawable.btn_d_wrong,
                R.drawable.btn_e_wrong,
                R.drawable.btn_f_wrong,
                R.drawable.btn_g_wrong,
        };
        /**
         * Both branches return the question's option count; the value is also cached in count.
         */
        @Override
        public int getCount() {

            if ((fmNum==read.getTpo_question().size()-1)&&
                    read.getTpo_question().get(fmNum).getCardinality().equals("complex")) {//最后一页对复杂题型进行判断
                count = read.getTpo_question().get(fmNum).getOption().size();
            } else {
                count = read.getTpo_question().get(fmNum).getOption().size();
            }

            return count;
        }

        @Override
        public Object getItem(int position) {

            // Rows are built from read and the global maps, not from items, so no item object is
            // returned.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Each cardinality branch sets up its own holder, then chooses the icon; the three
            // branches use the same row layout.
            if (read.getTpo_question().get(fmNum).getCardinality().equals("complex")) {
                // Holder pattern: a new row is inflated only when the list offers none to recycle;
                // otherwise the holder stored in the recycled row's tag is reused.
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    view = View.inflate(TpoReadBaseFragment.this.getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) view.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) view.findViewById(R.id.tv_TPOread);
                    view.setTag(holderForChoice);
                } else {
                    view = convertView;
                    holderForChoice = (ViewHolderForChoice) view.getTag();
                }

                // The saved and correct answer maps are looked up under the question's section
                // number, while onItemClick and getGapAnswer write them under fmNum; the icons
                // show the stored picks only when the two numbers agree.
                int section_number = read.getTpo_question().get(fmNum).getSection_number();
                iv= holderForChoice.letter;
                // The row starts white and the checks below may overwrite it, so later checks take
                // priority.
                holderForChoice.letter.setImageResource(whiteIcon[position]);
                String letter = chars[position];
                List<String> mG1Answers = GloableParameters.mGap1Answers.get(section_number);
                List<String> mG2Answers = GloableParameters.mGap2Answers.get(section_number);
                List<String> mGap1rAnswers = GloableParameters.mGap1rAnswers.get(section_number);
                List<String> mGap2rAnswers = GloableParameters.mGap2rAnswers.get(section_number);
                // In analysis mode a letter the learner placed in the active box turns red, then
                // green wins if it is correct. Example: placed [A, B], correct [A, C] gives A
                // green, B red, C green and the rest white.
                if(isClickAnalay){
                    if(!isLeftOrRight){
                        if(mG1Answers!=null&&mG1Answers.contains(letter)){
                            holderForChoice.letter.setImageResource(redIcon[position]);//红
                        }
                        if(mGap1rAnswers!=null&&mGap1rAnswers.contains(letter)){
                            holderForChoice.letter.setImageResource(greenIcon[position]);//绿
                        }
                    }else{
                        if(mG2Answers!=null&&mG2Answers.contains(letter)){
                            holderForChoice.letter.setImageResource(redIcon[position]);//红
                        }
                        if(mGap2rAnswers!=null&&mGap2rAnswers.contains(letter)){
                            holderForChoice.letter.setImageResource(greenIcon[position]);//绿
                        }
                    }
                }else{
                    // Before analysis, only letters placed in the active box turn gray; letters in
                    // the other box stay white here.
                    if(!isLeftOrRight){
                        if(mG1Answers!=null&&mG1Answers.contains(letter)){
                            holderForChoice.letter.setImageResource(grayIcon[position]);//灰
                        }
                    }else{
                        if(mG2Answers!=null&&mG2Answers.contains(letter)){
                            holderForChoice.letter.setImageResource(grayIcon[position]);//灰
                        }
                    }
                }
                holderForChoice.choice.setText(read.getTpo_question().get(fmNum).getOption().get(position));

            }else if (read.getTpo_question().get(fmNum).getCardinality().equals("multiple")) {//多选
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    view = View.inflate(TpoReadBaseFragment.this.getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) view.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) view.findViewById(R.id.tv_TPOread);
                    view.setTag(holderForChoice);
                } else {

                    view = convertView;
                    holderForChoice = (ViewHolderForChoice) view.getTag();
                }
                // Twenty-eight branches cover seven positions times selected/unselected times
                // analysis mode. Before analysis a selected option is gray and an unselected one
                // white. In analysis any correct option is green, a selected wrong one red and an
                // unselected wrong one white.
                iv = holderForChoice.letter;
                if (boolList.get(position) == false && position == 0&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_a_nor);//白
                } else if (boolList.get(position) == true && position == 0&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_a_hl);//灰

                } else if (boolList.get(position) == true && position == 0&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_a_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_a_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 0&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_a_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_a_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 1&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_b_nor);//白

                } else if (boolList.get(position) == true && position == 1&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_b_hl);//灰

                } else if (boolList.get(position) == true && position == 1&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_b_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_b_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 1&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_b_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_b_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 2&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_c_nor);//白

                } else if (boolList.get(position) == true && position == 2&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_c_hl);//灰

                } else if (boolList.get(position) == true && position == 2&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_c_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_c_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 2&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_c_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_c_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 3&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_d_nor);//白

                } else if (boolList.get(position) == true && position == 3&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_d_hl);//灰

                } else if (boolList.get(position) == true && position == 3&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_d_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_d_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 3&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_d_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_d_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 4&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_e_nor);//白

                } else if (boolList.get(position) == true && position == 4&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_e_hl);//灰

                } else if (boolList.get(position) == true && position == 4&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_e_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_e_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 4&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_e_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_e_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 5&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_f_nor);//白

                } else if (boolList.get(position) == true && position == 5&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_f_hl);//灰

                } else if (boolList.get(position) == true && position == 5&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_f_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_f_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 5&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_f_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_f_nor);//白
                    }

                } else if (boolList.get(position) == false && position == 6&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_g_nor);//白

                } else if (boolList.get(position) == true && position == 6&&isClickAnalay==false) {
                    iv.setImageResource(R.drawable.btn_g_hl);//灰

                } else if (boolList.get(position) == true && position == 6&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_g_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_g_wrong);//红
                    }

                } else if (boolList.get(position) == false && position == 6&&isClickAnalay==true) {
                    if (isMultipleHasTheAnswer(position)) {
                        iv.setImageResource(R.drawable.btn_g_right);//绿
                    } else {
                        iv.setImageResource(R.drawable.btn_g_nor);//白
                    }

                }
                holderForChoice.choice.setText(read.getTpo_question().get(fmNum).getOption().get(position));

            } else {//单选
                if (convertView == null) {
                    holderForChoice = new ViewHolderForChoice();
                    view = View.inflate(TpoReadBaseFragment.this.getActivity(), R.layout.item_choice, null);
                    holderForChoice.letter = (ImageView) view.findViewById(R.id.tporead_select);
                    holderForChoice.choice = (TextView) view.findViewById(R.id.tv_TPOread);
                    view.setTag(holderForChoice);
                } else {
                    view = convertView;
                    holderForChoice = (ViewHolderForChoice) view.getTag();
                }

                // Single choice draws only rows 0 to 3, in three cases: a saved answer that is
                // correct, a saved answer that is wrong, and no saved answer.
                iv = holderForChoice.letter;
                // The saved answer is the first entry of the list stored under fmNum.
                if(GloableParameters.answers.get(fmNum) != null){
                    // In analysis mode only the chosen row turns green; every other row, and every
                    // row before analysis, is gray or white from boolList.
                    if (GloableParameters.answers.get(fmNum).get(0).equals(read.getTpo_question().get(fmNum).getAnswer().get(0))) { // 已选的是正确答案
                        if ((GloableParameters.answers.get(fmNum).get(0).equals("A") && position == 0&&isClickAnalay)) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_a_right);//绿

                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("B") && position == 1)&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_right);//绿

                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("C") && position == 2)&&isClickAnalay) {

                            holderForChoice.letter.setImageResource(R.drawable.btn_c_right);//绿

                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("D") && position == 3)&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_right);//绿

                        } else if ((boolList.get(position) == true) && position == 0) {

                            holderForChoice.letter.setImageResource(R.drawable.btn_a_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 0) {

                            holderForChoice.letter.setImageResource(R.drawable.btn_a_nor);//白

                        } else if ((boolList.get(position) == true) && position == 1) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 1) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_nor);//白

                        } else if ((boolList.get(position) == true) && position == 2) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 2) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_nor);//白

                        } else if ((boolList.get(position) == true) && position == 3) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 3) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_nor);//白

                        }
                    } else { // 已选的是错答案
                        // In analysis mode the chosen row turns red and the correct row green; the
                        // remaining rows fall back to gray or white from boolList.
                        if ((GloableParameters.answers.get(fmNum).get(0).equals("A") && position == 0&&isClickAnalay)) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_a_wrong);//红
                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("B") && position == 1)&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_wrong);//红
                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("C") && position == 2)&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_wrong);//红
                        } else if ((GloableParameters.answers.get(fmNum).get(0).equals("D") && position == 3)&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_wrong);//红
                        } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("A") && position == 0&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_a_right);//绿

                        } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("B") && position == 1&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_right);//绿

                        } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("C") && position == 2&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_right);//绿

                        } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("D") && position == 3&&isClickAnalay) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_right);//绿

                        } else if ((boolList.get(position) == true) && position == 0) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_a_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 0) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_a_nor);//白

                        } else if ((boolList.get(position) == true) && position == 1) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 1) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_b_nor);//白

                        } else if ((boolList.get(position) == true) && position == 2) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 2) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_c_nor);//白

                        } else if ((boolList.get(position) == true) && position == 3) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_hl);//灰

                        } else if ((boolList.get(position) == false) && position == 3) {
                            holderForChoice.letter.setImageResource(R.drawable.btn_d_nor);//白

                        }
                    }
                }else{

                    // With nothing saved, analysis marks only the correct row green and the rest
                    // follow boolList.
                    if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("A") && position == 0&&isClickAnalay) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_a_right);//绿

                    } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("B") && position == 1&&isClickAnalay) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_b_right);//绿

                    } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("C") && position == 2&&isClickAnalay) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_c_right);//绿

                    } else if (read.getTpo_question().get(fmNum).getAnswer().get(0).equals("D") && position == 3&&isClickAnalay) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_d_right);//绿

                    } else if ((boolList.get(position) == true) && position == 0) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_a_hl);//灰

                    } else if ((boolList.get(position) == false) && position == 0) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_a_nor);//白

                    } else if ((boolList.get(position) == true) && position == 1) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_b_hl);//灰

                    } else if ((boolList.get(position) == false) && position == 1) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_b_nor);//白

                    } else if ((boolList.get(position) == true) && position == 2) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_c_hl);//灰

                    } else if ((boolList.get(position) == false) && position == 2) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_c_nor);//白

                    } else if ((boolList.get(position) == true) && position == 3) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_d_hl);//灰

                    } else if ((boolList.get(position) == false) && position == 3) {
                        holderForChoice.letter.setImageResource(R.drawable.btn_d_nor);//白

                    }
                }

                // The option text is set by every branch from the same option list the row count
                // comes from.
                holderForChoice.choice.setText(read.getTpo_question().get(fmNum).getOption().get(position));

            }

            return view;
        }
    }

    /**
     * 解析，直接显示答案解析
     */

    public void analizy() {
        // The body runs at most once per instance, because it sets isClickAnalay true and
        // enClickable false, and nothing here resets them.
        if ((enClickable == true) && (isClickAnalay == false)) {
            // Records an analytics event through the analytics agent before the view changes.
            MobclickAgent.onEvent(getActivity(), "TPO", "解析");

            analis_line.setVisibility(View.VISIBLE);
            jiexi.setVisibility(View.VISIBLE);
            tv_questionType.setVisibility(View.VISIBLE);
            // Scrolls the option list to its last row.
            lv_choice.smoothScrollToPosition(myChoiceListViewAdapter.getCount() - 1);
            isClickAnalay = true;
            enClickable = false;
            ll_answer.setVisibility(View.VISIBLE);
            // Single choice shows its answers by question type: 1 uses the list icons, 6 uses the
            // gap-fill images. Any other type only changes the table layout params.
            if (read.getTpo_question().get(fmNum).getCardinality().equals("single")) {
                int question_type = read.getTpo_question().get(fmNum).getQuestion_type();
                // The correct answer is the first entry of the question's answer list, and it must
                // exist.
                String rightAnswer = read.getTpo_question().get(fmNum).getAnswer().get(0);
                String myAnswer = null;
                if (GloableParameters.answers.get(fmNum) != null) {
                    myAnswer = GloableParameters.answers.get(fmNum).get(0);
                }
                if (1 == question_type) {
                    showSingleAnalysis(rightAnswer, myAnswer);
                } else if(6 == question_type){//图形填空题型
                    showGapAnalysis(rightAnswer, myAnswer);
                }
                // The table is set to full width and content height.
                ViewGroup.LayoutParams layoutParams = table.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                table.setLayoutParams(layoutParams);
            } else if (read.getTpo_question().get(fmNum).getCardinality().equals("multiple")) {
                // Multiple choice compares the question's answer list with the saved list under
                // fmNum; the saved list may be null.
                showMultipleAnalysis(read.getTpo_question().get(fmNum).getAnswer(), GloableParameters.answers.get(fmNum));
                // Measured heights are only non-zero after a layout pass has run.
                yOffset = rl_promot.getMeasuredHeight() + lv_choice.getMeasuredHeight();
            }else{
                //更新复杂题型
                showComplexAnalysis();
                // The complex layout also counts the height of the two-box button row.
                yOffset = rl_promot.getMeasuredHeight() + ll_btn_two.getMeasuredHeight() + lv_choice.getMeasuredHeight();
            }
            handler.post(runnable);
        }
    }

    /**
     * Colours each character of both box texts by its own box's correct list, repaints the option
     * icons, and prints the saved and correct letters for the active box only. mGap1rAnswers and
     * mGap2rAnswers must hold lists for fmNum.
     */
    private void showComplexAnalysis() {
        List<String> mG1Answers = GloableParameters.mGap1Answers.get(fmNum); //我的备份
        List<String> mG2Answers = GloableParameters.mGap2Answers.get(fmNum);
        List<String> mGap1rAnswers = GloableParameters.mGap1rAnswers.get(fmNum);//正确答案
        List<String> mGap2rAnswers = GloableParameters.mGap2rAnswers.get(fmNum);
        //更改左框颜色
        String leftBox = tv_left_box.getText().toString();
        // The box text is split into single characters, spaces and underscores included.
        char[] left = leftBox.toCharArray();
        List<String> leftc = new ArrayList<>();
        for (int i = 0; i < left.length; i++) {
            leftc.add(String.valueOf(left[i]));
        }
        String left1="";
        for (int i = 0; i < leftc.size(); i++) {
            // Each character is wrapped in a green or red font tag. Example: box text "A C " with
            // correct [A, B] gives A green and C red; the spaces and any '_' are tagged red as
            // well, since they are not in the list.
            if(mGap1rAnswers.contains(leftc.get(i))){
                left1+="<font color='green'>"+leftc.get(i)+"</font>";
            }else{
                left1+="<font color='red'>"+leftc.get(i)+"</font>";
            }
        }
        // Html.fromHtml turns the font tags into coloured spans.
        tv_left_box.setText(Html.fromHtml(left1));
        //更改右框颜色
        String rightBox = tv_right_box.getText().toString();
        char[] right = rightBox.toCharArray();
        List<String> rightc = new ArrayList<>();
        for (int i = 0; i < right.length; i++) {
            rightc.add(String.valueOf(right[i]));
        }
        String right1="";
        for (int i = 0; i < rightc.size(); i++) {
            if(mGap2rAnswers.contains(rightc.get(i))){
                right1+="<font color='green'>"+rightc.get(i)+"</font>";
            }else{
                right1+="<font color='red'>"+rightc.get(i)+"</font>";
            }
        }
        tv_right_box.setText(Html.fromHtml(right1));

        //更新左边按钮以及选项背景
        myChoiceListViewAdapter.notifyDataSetChanged();
        String my="你的答案：";
        String right0="正确答案：";
        // Only the box selected by isLeftOrRight is reported; clicking a box container later shows
        // the other one through onClick.
        if(!isLeftOrRight){

            //左边
            ll_answer.setVisibility(View.VISIBLE);
            if(mG1Answers!=null){
                for (int i = 0; i < mG1Answers.size(); i++) {
                    my+=mG1Answers.get(i);
                }
            }
            tv_my_answer.setText(my);

            for (int i = 0; i < mGap1rAnswers.size(); i++) {
                right0+=mGap1rAnswers.get(i);
            }
            tv_right_answer.setText(right0);
            // Green only when the saved letters are exactly the correct set, checked by
            // isComplexRightOrWrong.
            if(isComplexRightOrWrong(mG1Answers,mGap1rAnswers)){
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
            }else{
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
            }
        }else{
            //右边
            ll_answer.setVisibility(View.VISIBLE);
            if(mG2Answers!=null){
                for (int i = 0; i < mG2Answers.size(); i++) {
                    my+=mG2Answers.get(i);
                }
            }
            tv_my_answer.setText(my);

            for (int i = 0; i < mGap2rAnswers.size(); i++) {
                right0+=mGap2rAnswers.get(i);
            }
            tv_right_answer.setText(right0);
            if(isComplexRightOrWrong(mG2Answers,mGap2rAnswers)){
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_green));
            }else{
                tv_my_answer.setTextColor(getActivity().getResources().getColor(R.color.tv_red));
            }
        }


    }

    //关于complex 题型逻辑是：在循环选项时判断是否处于gap1 || 处于gap2 ||处于两者皆非
    private boolean isGap1HasTheAnswer(int positon) {
        // Maps a row position 0 to 6 to its letter and checks it against the shared gap1rAnswers
        // list, which getGapAnswer clears.
        List<String> gap1rAnswers = GloableParameters.gap1rAnswers;
        String letter="";
        switch (positon) {
            case 0:
                letter="A";
                break;
            case 1:
                letter="B";
                break;
            case 2:
                letter="C";
                break;
            case 3:
                letter="D";
                break;
            case 4:
                letter="E";
                break;
            case 5:
                letter="F";
                break;
            case 6:
                letter="G";
                break;
        }
        if(gap1rAnswers.contains(letter)){return true;}
        return false;
    }
    /**
     * Same mapping as isGap1HasTheAnswer, checked against gap2rAnswers.
     */
    private boolean isGap2HasTheAnswer(int positon) {
        List<String> gap2rAnswers = GloableParameters.gap2rAnswers;
        String letter="";
        switch (positon) {
            case 0:
                letter="A";
                break;
            case 1:
                letter="B";
                break;
            case 2:
                letter="C";
                break;
            case 3:
                letter="D";
                break;
            case 4:
                letter="E";
                break;
            case 5:
                letter="F";
                break;
            case 6:
                letter="G";
                break;
        }
        if(gap2rAnswers.contains(letter)){return true;}
        return false;
    }


    /**
     * Position-to-letter table used by restoreComplexBox and showMultipleAnalysis; index 0 is A.
     */
    private String mChoiceArray[] = {"A", "B", "C", "D", "E", "F", "G"};

    /**
     * 多选题显示解析，我的答案，正确答案
     * @param rightAnswer 正确答案
     * @param myAnswer 我的答案
     */
    private void showMultipleAnalysis(List<String> rightAnswer, List<String> myAnswer) {

        // Builds the learner's and correct answer lines with a space before each letter, so [A, C]
        // becomes "你的答案： A C", and colours the learner's line green or red.
        String ian = "你的答案：";
        String zan = "正确答案：";
        List<Boolean> booleen = new ArrayList<>();
        if (myAnswer != null && myAnswer.size()>0) {

            for (int k = 0; k < myAnswer.size(); k++) {
                ian += " " + myAnswer.get(k);
            }
            // When answers are saved, boolList is rebuilt from them with exactly seven flags, so
            // the analysis icons follow the stored answer and not only this session's clicks;
            // otherwise boolList is left as it was.
            boolList.clear();
            for (int k = 0; k < mChoiceArray.length; k++) {
                String s = mChoiceArray[k];
                boolList.add(myAnswer.contains(s));
            }
        }
        tv_my_answer.setText(ian);

        // A null or empty correct list leaves only the label.
        if (rightAnswer != null && rightAnswer.size()>0) {

            for (int k = 0; k < rightAnswer.size(); k++) {
                zan += " " + rightAnswer.get(k);
            }
        }
        tv_right_answer.setText(zan);

        // Right means the same size with every correct letter among the learner's, in any order:
        // correct [A, C] with saved [C, A] is green, saved [A] is red. A null list on either side
        // is red.
        if (rightAnswer != null && myAnswer != null) {
            if (rightAnswer.size() == myAnswer.size()){
                for (int i = 0; i < rightAnswer.size(); i++) {

                    if(!myAnswer.contains(rightAnswer.get(i))) {

                        booleen.add(false);
                    }
                }
            }else{
                booleen.add(false);
            }
        }else{
            booleen.add(false);
        }

        if (booleen.contains(false)) {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        }
        // Repaints the icons now that isClickAnalay is set and boolList is rebuilt.
        myChoiceListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 判断多选中此项是否为正确答案
     */
    private boolean isMultipleHasTheAnswer(int i) {
        // Maps position 0 to 6 to its letter and reports whether the question's correct list holds
        // it.
        List<String> answer = read.getTpo_question().get(fmNum).getAnswer();//正确答案
        String letter="";
        switch (i) {
            case 0:
                letter= "A";
                break;
            case 1:
                letter= "B";
                break;
            case 2:
                letter= "C";
                break;
            case 3:
                letter= "D";
                break;
            case 4:
                letter="E";
                break;
            case 5:
                letter="F";
                break;
            case  6:
                letter="G";
        }
        if (answer.contains(letter)) {
            return true;
        }
        return false;
    }

    /**
     * 图形填空正确/我的答案显示，颜色地刷显示
     */
    private void showGapAnalysis(String rightAnswer, String myAnswer) {
        // Only the last character of the saved answer is shown; an empty or null answer shows the
        // label followed by a space.
        if (!TextUtils.isEmpty(myAnswer)) {
            String label = "你的答案：";
            String myans = myAnswer.substring(myAnswer.length()-1,myAnswer.length());
            String s = label + myans;
            tv_my_answer.setText(s);
        }else{
            String label = "你的答案：";
            String blank = " ";
            String s = label + blank;
            tv_my_answer.setText(s);
        }
        // The whole strings are compared, and a null saved answer is red.
        if (rightAnswer.equals(myAnswer)) {//比较我的答案和正确答案，给出不同的颜色
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        }
        //给出正确答案
        String label = "正确答案：";
        // The correct answer must be non-empty; its last character is shown.
        String rightans = rightAnswer.substring(rightAnswer.length()-1,rightAnswer.length());
        String s = label + rightans;
        tv_right_answer.setText(s);
        // The correct image turns green in both cases; when the answers differ, the learner's
        // image also turns red. Any letter other than A, B or C maps to the fourth image.
        if (rightAnswer.equals(myAnswer)) {
            if(rightAnswer.equals("A")){
                ivList.get(0).setImageResource(R.drawable.btn_a_right);
            }else if(rightAnswer.equals("B")){
                ivList.get(1).setImageResource(R.drawable.btn_b_right);
            }else if(rightAnswer.equals("C")){
                ivList.get(2).setImageResource(R.drawable.btn_c_right);
            }else {
                ivList.get(3).setImageResource(R.drawable.btn_d_right);
            }
        }else{
            if(rightAnswer.equals("A")){
                ivList.get(0).setImageResource(R.drawable.btn_a_right);
            }else if(rightAnswer.equals("B")){
                ivList.get(1).setImageResource(R.drawable.btn_b_right);
            }else if(rightAnswer.equals("C")){
                ivList.get(2).setImageResource(R.drawable.btn_c_right);
            }else {
                ivList.get(3).setImageResource(R.drawable.btn_d_right);
            }
            if(!TextUtils.isEmpty(myAnswer)){
                if(myAnswer.equals("A")){
                    ivList.get(0).setImageResource(R.drawable.btn_a_wrong);
                }else if(myAnswer.equals("B")){
                    ivList.get(1).setImageResource(R.drawable.btn_b_wrong);
                }else if(myAnswer.equals("C")){
                    ivList.get(2).setImageResource(R.drawable.btn_c_wrong);
                }else {
                    ivList.get(3).setImageResource(R.drawable.btn_d_wrong);
                }
            }
        }
        // Disabling the images stops their listeners from changing the stored answer after the
        // analysis is shown.
        for (int i = 0; i < ivList.size(); i++) {
            ivList.get(i).setClickable(false);
        }
    }


    /**
     * 单选题答案和解析
     */
    private void showSingleAnalysis(String rightAnswer, String myAnswer) {
        // Prints the last character of the saved answer, or a blank, and the correct answer,
        // colouring the learner's line green only on an exact match; the list icons are repainted
        // by getView.
        if (!TextUtils.isEmpty(myAnswer)) {
            String label = "你的答案：";
            String myans = myAnswer.substring(myAnswer.length()-1,myAnswer.length());
            String s = label + myans;
            tv_my_answer.setText(s);
        }else{
            String label = "你的答案：";
            String blank = " ";
            String s = label + blank;
            tv_my_answer.setText(s);
        }
        if (rightAnswer.equals(myAnswer)) {//比较我的答案和正确答案，给出不同的颜色
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_green));
        } else {
            tv_my_answer.setTextColor(getResources().getColor(R.color.tv_red));
        }
        //给出正确答案
        String label = "正确答案：";
        String rightans = rightAnswer.substring(rightAnswer.length()-1,rightAnswer.length());
        String s = label + rightans;
        tv_right_answer.setText(s);

        // getView now sees isClickAnalay as true and draws green/red icons.
        myChoiceListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Stores a value that is only logged by init.
     */
    public void putPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroyView() {
        Logger.i(TAG, "TpoReadBaseFragment的View被销毁");
        super.onDestroyView();

    }

    /**
     * Holds a row's letter icon and option text so that recycled rows skip findViewById.
     */
    class ViewHolderForChoice {
        ImageView letter;
        TextView choice;
    }

    private void setDrawable(int resID) {
        Drawable drawable = getActivity().getResources().getDrawable(resID);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    /**
     * Routes a tap on option row position by cardinality: single replaces the answer, multiple
     * toggles a letter, complex places or removes a letter in the active box. Every branch
     * finishes by refreshing the adapter, except taps that are ignored or blocked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // After analizy all taps are ignored.
        if (enClickable == true) {

            if (read.getTpo_question().get(fmNum).getCardinality().equals("single")) {//单选
                // Only an unselected row among the first four does anything; tapping the already
                // selected row changes nothing.
                if ((boolList.get(position) == false) && position == 0) {

                    values.clear();
                    values.add("A");
                    GloableParameters.answers.put(fmNum, values);
                    // Clearing all flags before setting one keeps a single gray row.
                    setBoolListFalse();
                    boolList.set(position, true);
                    myChoiceListViewAdapter.notifyDataSetChanged();

                    Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
                } else if ((boolList.get(position) == false) && position == 1) {

                    values.clear();
                    values.add("B");
                    GloableParameters.answers.put(fmNum, values);
                    setBoolListFalse();
                    boolList.set(position, true);
                    myChoiceListViewAdapter.notifyDataSetChanged();

                    Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
                } else if ((boolList.get(position) == false) && position == 2) {
                    values.clear();
                    values.add("C");
                    GloableParameters.answers.put(fmNum, values);
                    setBoolListFalse();
                    boolList.set(position, true);
                    myChoiceListViewAdapter.notifyDataSetChanged();

                    Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
                } else if ((boolList.get(position) == false) && position == 3) {
                    values.clear();
                    values.add("D");
                    GloableParameters.answers.put(fmNum, values);
                    setBoolListFalse();
                    boolList.set(position, true);
                    myChoiceListViewAdapter.notifyDataSetChanged();
                    Logger.i(TAG, "answersize=" + GloableParameters.answers.size());
                }
            } else if (read.getTpo_question().get(fmNum).getCardinality().equals("multiple")) {//多选
                // The flag and the letter in values are both toggled, so a second tap on the same
                // row removes it again.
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
                // Storing values again is harmless, since it is the same list object already under
                // fmNum.
                GloableParameters.answers.put(fmNum, values);
                myChoiceListViewAdapter.notifyDataSetChanged();

            } else {//复杂题型
                // Both the letter and its character code are chosen from the row position; the
                // code is what gets written into the box text.
                String letter="";
                // letterCode is the character code that replaces a blank: 0x41 is 'A' through 0x47 'G', and
                // the 0x30 default is '0' for positions outside 0 to 6. The leading zeros do not
                // change the value: 0x00046 equals 0x46, which is 'F'.
                int letterCode = 0x0030;
                switch (position) {
                    case 0:
                        letter="A";
                        letterCode = 0x0041;
                        break;
                    case 1:
                        letter="B";
                        letterCode = 0x0042;
                        break;
                    case 2:
                        letter="C";
                        letterCode = 0x0043;
                        break;
                    case 3:
                        letter="D";
                        letterCode = 0x0044;
                        break;
                    case 4:
                        letter="E";
                        letterCode = 0x0045;
                        break;
                    case 5:
                        letter="F";
                        letterCode = 0x00046;
                        break;
                    case 6:
                        letter="G";
                        letterCode = 0x0047;
                        break;
                }

                if(!isLeftOrRight){//判断到底是左框还是右框  false 代表为左框
                    //是左框
                    if(isClickableLeftMap.get(position)==false){
                        // Returning before modifyStates leaves boolList unchanged for a locked
                        // option.
                        ToastUtil.show(getActivity(),"选择框已满或选项已被选，请先移除再重选");
                        return;
                    }
                    // After this toggle a true flag means the tap adds the letter and false means
                    // it removes it.
                    modifyStates(position);//切换该位置的选中状态
                    // With room left, a tap either adds the letter or takes it out again.
                    if(complexLeftClickNum<complexLeftNum){//选择框足够 循环遍历gaplist ，存入list 并替换“_”,更改地刷
                        if(boolList.get(position)==true){/*选中转灰色*/
                            complexLeftClickNum++;
                            String boxText = tv_left_box.getText().toString();
                            // The current box text, the '_' marker and the letter code go to
                            // CcUtils.replaceUnderlineforComplex, and its result becomes the new
                            // box text.
                            String s = CcUtils.replaceUnderlineforComplex(boxText, '_', (char)letterCode);
                            tv_left_box.setText(s);
                            choiceGap1.add(letter);
                            Collections.sort(choiceGap1);
                            GloableParameters.mGap1Answers.put(fmNum, choiceGap1);
                            complexBoolList.put(position,1);// 1 代表已存入左框
                            hasChooseLeftList.add(position);
                            // When the box fills, the lock is inverted so that only its own
                            // letters stay tappable. Example: two blanks, A and C placed, E in the
                            // right box: the first loop sets 0 and 2 false, the second flips them
                            // to true and sets 1, 3, 4, 5 and 6 false, so the only allowed move is
                            // removing A or C.
                            if(complexLeftClickNum==complexLeftNum){//选满表示左选择框已经满了
                                //将已选的地刷
                                for (int i = 0; i < hasChooseLeftList.size(); i++) {
                                    isClickableLeftMap.put(hasChooseLeftList.get(i),false);
                                }
                                for (int i = 0; i < isClickableLeftMap.size(); i++) {
                                    if(isClickableLeftMap.get(i)||hasChooseRightList.contains(i)){
                                        isClickableLeftMap.put(i,false);
                                    }else{
                                        isClickableLeftMap.put(i,true);
                                    }
                                }
                            }

                        }else{
                            /*全空是白色，没选中时候让其空着*/
                            complexLeftClickNum--;
                            // Removing a letter puts a blank back through
                            // CcUtils.replaceChoiceforComplex, drops the letter from choiceGap1
                            // and the saved answer, and marks the option as in no box.
                            String boxText = tv_left_box.getText().toString();
                            String s = CcUtils.replaceChoiceforComplex(boxText, (char) letterCode, '_');
                            tv_left_box.setText(s);
                            choiceGap1.remove(letter);
                            Collections.sort(choiceGap1);
                            GloableParameters.mGap1Answers.put(fmNum, choiceGap1);
                            complexBoolList.put(position,0);// 0 代表未存入选择框
                            hasChooseLeftList.remove((Integer) position);
                            //去掉已选的地刷
                            for (int i = 0; i < isClickableLeftMap.size(); i++) {
                                // With the box no longer full, every option becomes tappable
                                // except those in the right box.
                                isClickableLeftMap.put(i,!hasChooseRightList.contains(i));
                            }

                        }
                    }else{//左选择框已满，移除该选项
                        // When the box is full, only its own letters pass the lock check, so a tap
                        // here always removes the tapped letter; modifyStates has already set its
                        // flag to false.
                        complexLeftClickNum--;
                        String boxText = tv_left_box.getText().toString();
                        String s = CcUtils.replaceChoiceforComplex(boxText, (char) letterCode, '_');
                        tv_left_box.setText(s);
                        choiceGap1.remove(letter);
                        Collections.sort(choiceGap1);
                        GloableParameters.mGap1Answers.put(fmNum, choiceGap1);
                        complexBoolList.put(position,0);// 0 代表未存入选择框
                        hasChooseLeftList.remove((Integer) position);
                        //去掉已选的地刷
                        for (int i = 0; i < isClickableLeftMap.size(); i++) {
                            isClickableLeftMap.put(i,!hasChooseRightList.contains(i));
                        }
                    }
                }else{
                    //是右框
                    if(isClickableRightMap.get(position)==false){
                        ToastUtil.show(getActivity(),"选择框已满或选项已被选，请先移除再重选");
                        return;
                    }
                    modifyStates(position);
                    // Same flow as the left box with the right box's counters, lists, maps and box
                    // number 2.
                    if(complexRightClickNum<complexRightNum){//选择框足够
                        if(boolList.get(position)==true){//恰好还有空框
                            complexRightClickNum++;
                            String boxText = tv_right_box.getText().toString();
                            String s = CcUtils.replaceUnderlineforComplex(boxText, '_', (char) letterCode);
                            tv_right_box.setText(s);
                            choiceGap2.add(letter);
                            Collections.sort(choiceGap2);
                            GloableParameters.mGap2Answers.put(fmNum, choiceGap2);
                            complexBoolList.put(position,2);// 2 代表已存入右框
                            hasChooseRightList.add(position);
                            // Full right box: only its own letters stay tappable, and options in
                            // the left box stay locked.
                            if(complexRightClickNum==complexRightNum){
                                for (int i = 0; i < hasChooseRightList.size(); i++) {
                                    isClickableRightMap.put(hasChooseRightList.get(i),false);
                                }
                                for (int i = 0; i < isClickableRightMap.size(); i++) {
                                    if(isClickableRightMap.get(i)||hasChooseLeftList.contains(i)){
                                        isClickableRightMap.put(i,false);
                                    }else{
                                        isClickableRightMap.put(i,true);
                                    }
                                }
                            }
                        }else{
                            complexRightClickNum--;
                            String boxText = tv_right_box.getText().toString();
                            // For removal the letter code is passed before '_' to
                            // CcUtils.replaceUnderlineforComplex, the reverse of the add step.
                            String s = CcUtils.replaceUnderlineforComplex(boxText, (char) letterCode, '_');
                            tv_right_box.setText(s);
                            choiceGap2.remove(letter);
                            Collections.sort(choiceGap2);
                            GloableParameters.mGap2Answers.put(fmNum, choiceGap2);
                            complexBoolList.put(position,0);// 0 代表未存入选择框
                            hasChooseRightList.remove((Integer) position);
                            //去掉已选的地刷
                            for (int i = 0; i < isClickableRightMap.size(); i++) {
                                isClickableRightMap.put(i,!hasChooseLeftList.contains(i));
                            }
                        }
                    }else{//选择框已满
                        // Full right box: a tap that passes the lock check belongs to this box and
                        // is removed.
                        complexRightClickNum--;
                        String boxText = tv_right_box.getText().toString();
                        String s = CcUtils.replaceUnderlineforComplex(boxText, (char) letterCode, '_');
                        tv_right_box.setText(s);
                        choiceGap2.remove(letter);
                        Collections.sort(choiceGap2);
                        GloableParameters.mGap2Answers.put(fmNum, choiceGap2);
                        complexBoolList.put(position,0);// 0 代表未存入选择框
                        hasChooseRightList.remove((Integer) position);
                        //去掉已选的地刷
                        for (int i = 0; i < isClickableRightMap.size(); i++) {
                            isClickableRightMap.put(i,!hasChooseLeftList.contains(i));
                        }
                    }
                }
                // Repaints every row so that gray icons match the new box contents.
                myChoiceListViewAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Adds s to values when it is absent and removes it when present.
     */
    private void isContains(String s, int pos) {
        if (values.contains(s)) {
            values.remove(s);
        } else {
            values.add(s);
        }
    }

    /**
     * 将布尔值全部重置为false
     */
    public void setBoolListFalse() {
        // Requires boolList to hold at least seven entries, as init and showMultipleAnalysis
        // ensure.
        boolList.set(0, false);
        boolList.set(1, false);
        boolList.set(2, false);
        boolList.set(3, false);
        boolList.set(4, false);
        boolList.set(5, false);
        boolList.set(6, false);
    }

    /**
     * 修改boolList的状态
     */
    public void modifyStates(int position) {
        // Flips one flag; position must be within boolList.
        if (boolList.get(position)==false) {
            boolList.set(position, true);
        } else {
            boolList.set(position, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket the visible time under the activity's
        // class name.
        MobclickAgent.onPageStart(getActivity().getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getActivity().getClass().getName());
    }
    /**
     * Accepts a saved box answer when it has the same size as the correct list and each saved
     * letter is in that list. Example: saved [A, D] against [A, C] is false, and saved [A, A]
     * against [A, C] passes. A null saved list is false; the correct list must not be null.
     */
    private boolean isComplexRightOrWrong(List<String> myAnswer, List<String>rightAnswer) {
        if (myAnswer == null) {
            return false;
        }
        List<Boolean> booleen = new ArrayList<>();
        // Different sizes are wrong straight away, so a half-filled box always counts as wrong.
        if (myAnswer.size() == rightAnswer.size()) {
            for (int i = 0; i < myAnswer.size(); i++) {
                if(!rightAnswer.contains(myAnswer.get(i))) {

                    booleen.add(false);
                }
            }
        }else{
            booleen.add(false);
        }
        if (booleen.contains(false)) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * Rounds dp times screen density to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 =
     * 23, and at 2.0 gives 30.
     */
    private int dip2px(int dp){
        float density = getResources().getDisplayMetrics().density;
        return (int)(dp*density +0.5f);
    }

}
