/*
 * Shows a grammar sentence in review mode. It reads the question and a saved answer from the
 * fragment arguments, lays out each space-separated word as its own TextView, and at once marks
 * the correct words and the saved choices. initData fills the word list and the saved indices, and
 * createLoadedView turns the words into views collected in tvList. pressKey then colors tvList by
 * checking each index against the answer key in values and the chosen indices in userValues.
 * Indices are word positions, so list, tvList and both index sets must count words the same way.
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
import com.alnoria.toefl.module.exercise.grammar.model.WrongResultBean;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GrammarAnalysisFragment extends Fragment implements View.OnClickListener {

    private LinearLayout layout;
    private RelativeLayout view;
    private TextView num;
    private TextView watchTranslation, translate;
    private ImageView clickanswer;
    private List<String> list;
    private List<TextView> tvList;
    /**
     * Word indices from the saved answer, parsed from the results argument; pressKey underlines
     * these in green.
     */
    private List<Integer> userValues = new ArrayList<>();
    private TextView grammar_stem;
    private Grammar mGrammar;
    private WrongResultBean mResultBean;

    private List<String> values;
    private String chContent;
    private String content;
    private String mTitle;
    private int totalPage;
    private int currentPage;
    private boolean isGray;
    private ImageView reset;
    private boolean firstClick;
    private boolean secondClick;
    public RelativeLayout rl_submit;
    private TextView tv_submit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = (RelativeLayout) inflater.inflate(R.layout.fragment_im_grammar, null);
        this.layout = (LinearLayout) view.findViewById(R.id.grammar_third_title);
        this.num = (TextView) view.findViewById(R.id.num);
        this.watchTranslation = (TextView) view.findViewById(R.id.watch_translation);
        this.translate = (TextView) view.findViewById(R.id.translate);
        this.clickanswer = (ImageView) view.findViewById(R.id.clickanswer);
        this.grammar_stem = (TextView) view.findViewById(R.id.grammar_stem);
        this.reset = (ImageView) view.findViewById(R.id.grammar_reset);
        this.rl_submit = (RelativeLayout) view.findViewById(R.id.rl_submit);
        this.tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData must fill list before createLoadedView builds one TextView per
        // word, and pressKey runs last because it colors the views collected in tvList.
        initData();
        layout.addView(createLoadedView());
        setListener();
        num.setText(currentPage + "/" + totalPage);
        grammar_stem.setText(mTitle);

        // The reset control is hidden and the words get no tap listeners, so this screen only
        // displays the stored answer.
        reset.setVisibility(View.INVISIBLE);
        pressKey();
    }

    private void setListener() {
        clickanswer.setOnClickListener(this);
        watchTranslation.setOnClickListener(this);
        reset.setOnClickListener(this);
        if (tv_submit != null) {
            tv_submit.setOnClickListener(this);
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The grammar argument is required, because content is trimmed below without a null check.
        this.mGrammar = arguments.getParcelable("grammar");
        mResultBean = arguments.getParcelable("results");
        if (mGrammar != null) {
            mTitle = mGrammar.getTitle();
            values = mGrammar.getValues();
            content = mGrammar.getContent();
            chContent = mGrammar.getChContent();
        }
        if (mResultBean != null) {
            String answer = mResultBean.getAnswer();
            if (!TextUtils.isEmpty(answer)) {
                // The saved answer is a list of word indices separated by bars, so "2|3|4" becomes
                // [2, 3, 4]. Limit -1 keeps trailing empty segments, and any empty or non-numeric
                // segment makes parseInt throw NumberFormatException.
                String[] strings = answer.split("\\|", -1);
                for (int i = 0; i < strings.length; i++) {
                    userValues.add(Integer.parseInt(strings[i]));
                }
            }
        }
        // The page numbers only feed the "current/total" counter, and Bundle.getInt gives 0 for a
        // missing key.
        this.totalPage = getArguments().getInt("totalPage");
        this.currentPage = getArguments().getInt("currentPage");
        tvList = new ArrayList<>();
        list = new ArrayList<>();
        content = content.trim();
        // Splitting on single spaces means two adjacent spaces yield an empty token, which still
        // gets its own TextView and index.
        String[] split = content.split(" ");
        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
    }

    private boolean isShowingTranslate = false;

    @Override
    public void onClick(View v) {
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
                    // A null or empty Chinese text shows a fixed fallback message instead of a
                    // blank panel.
                    if (TextUtils.isEmpty(chContent)) {
                        translate.setText("暂无译文");
                    } else {
                        translate.setText(chContent);
                    }
                }
                isShowingTranslate = !isShowingTranslate;
                break;
            case R.id.grammar_reset:
                // tvList is cleared before rebuilding because createLoadedView appends to it;
                // stale entries would shift every index that pressKey relies on.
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
     * Colors each word by two tests: whether its index is in values (the answer key) and whether
     * it is in userValues. Key words get a yellow background, chosen words are underlined green,
     * and words in neither set get the default color. Example: values ["1","2"] and userValues
     * [2,3] give index 1 yellow only, 2 yellow and underlined green, 3 underlined green, and 0
     * plain.
     */
    private void pressKey() {
        reset.setImageResource(R.drawable.tx_btn2);
        isGray = true;
        for (int i = 0; i < tvList.size(); i++) {
            // values holds strings, so the index is turned into text with "" + i before the
            // contains check.
            if (values.contains("" + i) && !userValues.contains(i)) {
                tvList.get(i).setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
                tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
            } else if (values.contains("" + i) && userValues.contains(i)) {
                tvList.get(i).setBackgroundColor(getResources().getColor(R.color.tv_bg_yellow));
                tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
            } else if (!values.contains("" + i) && !userValues.contains(i)) {
                tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
            } else if (!values.contains("" + i) && userValues.contains(i)) {
                tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
            }
        }
    }

    /**
     * Builds a fresh vertical container holding a FlowLayout that wraps the words onto lines, with
     * a 15dp margin on the top and sides and 10dp bottom padding. Each call appends new TextViews
     * to tvList, so callers must clear tvList before rebuilding.
     */
    private View createLoadedView() {
        //linearlayout的外边距
        int pageVerticalPadding = ViewUtils.dip2px(getContext(), 15);
        //linearlayout加flowlayout
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FlowLayout flowLayout = new FlowLayout(getContext());
        flowLayout.setPadding(ViewUtils.dip2px(getContext(), 0),
                ViewUtils.dip2px(getContext(), 0),
                ViewUtils.dip2px(getContext(), 0),
                ViewUtils.dip2px(getContext(), 10));
        flowLayout.setHorizontalSpacing(ViewUtils.dip2px(getContext(), 0));
        flowLayout.setVerticalSpacing(ViewUtils.dip2px(getContext(), 5));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(pageVerticalPadding, pageVerticalPadding, pageVerticalPadding, 0);
        flowLayout.setLayoutParams(layoutParams);
        int verticalPadding = ViewUtils.dip2px(getContext(), 1);
        int horizontalPadding = ViewUtils.dip2px(getContext(), 2);
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // A view's position in tvList equals its word's position in list, which is the index
            // compared against values and userValues.
            tvList.add(textView);
            flowLayout.addView(textView);
        }
        linearLayout.addView(flowLayout);
        return linearLayout;
    }

}
