/*
 * Runs an interactive grammar exercise: the sentence from the fragment arguments is split into
 * words, each shown as a tappable TextView, and taps record word indices in userValues. Grammar
 * type 1 selects one contiguous run with two taps, and type 2 toggles any set of words. Revealing
 * the answer through pressKey, or finishing a range, sets isGray, which locks further taps until
 * reset rebuilds the views and clears all selection state. The submit control is forwarded to the
 * host GrammarActivity, which reads the selection through getUserValues, and page views and button
 * taps are reported to analytics.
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

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.grammar.model.Grammar;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ViewUtils;
import com.alnoria.toefl.widgets.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GrammarImFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "GrammarImFragment";
    private LinearLayout layout;
    private RelativeLayout view;
    private TextView num;
    private TextView watchTranslation, translate;
    private ImageView clickanswer;
    private List<String> list;
    private List<TextView> tvList;
    /**
     * Selected word indices. Type 2 sorts this list after every tap, and a completed type 1 range
     * ends up in ascending order.
     */
    private List<Integer> userValues = new ArrayList<>();
    private TextView grammar_stem;
    private Grammar mGrammar;

    private List<String> values;
    private String chContent;
    private String content;
    private String mTitle;
    private int totalPage;
    private int currentPage;
    /**
     * Locks word taps once set. pressKey and the second tap of a range set it, and only reset
     * clears it.
     */
    private boolean isGray;
    private ImageView reset;
    /**
     * Type 1 state: firstClick marks that the start word is chosen and secondClick that the end
     * word is chosen; reset sets both back to false.
     */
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
        // initData must run before createLoadedView, which builds one TextView per entry of list.
        initData();
        layout.addView(createLoadedView());
        setListener();
        num.setText(currentPage + "/" + totalPage);
        grammar_stem.setText(mTitle);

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
        // The grammar argument is required: content is trimmed without a null check, and word taps
        // call mGrammar.getTypes().
        this.mGrammar = arguments.getParcelable("grammar");
        if (mGrammar != null) {
            mTitle = mGrammar.getTitle();
            values = mGrammar.getValues();
            content = mGrammar.getContent();
            chContent = mGrammar.getChContent();
        }
        this.totalPage = getArguments().getInt("totalPage");
        this.currentPage = getArguments().getInt("currentPage");
        tvList = new ArrayList<>();
        list = new ArrayList<>();
        content = content.trim();
        // The split is on single spaces, so adjacent spaces give empty tokens that still take an
        // index; the answer key in values must count words the same way.
        String[] split = content.split(" ");
        for (int i = 0; i < split.length; i++) {
            list.add(split[i]);
        }
    }

    /**
     * Builds a vertical container with a FlowLayout that wraps words onto lines and gives each
     * word a tap listener. Every call appends to tvList, so the reset path clears tvList first.
     * The tapped view's position from tvList.indexOf is the word index stored in userValues.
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
        flowLayout.setVerticalSpacing(ViewUtils.dip2px(getContext(), 10));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(pageVerticalPadding, pageVerticalPadding, pageVerticalPadding, 0);
        flowLayout.setLayoutParams(layoutParams);
        int verticalPadding = ViewUtils.dip2px(getContext(), 1);
        int horizontalPadding = ViewUtils.dip2px(getContext(), 2);
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap switches the reset icon to its active image, even when the lock then
                    // rejects the tap.
                    reset.setImageResource(R.drawable.tx_btn2);

                if (mGrammar.getTypes() == 1) {
                    //连续选择：第一次点击为起点，第二次点击为终点
                    if (!isGray) {
                        // The first tap records the start index and underlines just that word.
                        if (!firstClick) {
                            ((TextView) v).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            ((TextView) v).setTextColor(getResources().getColor(R.color.tv_color_green));
                            userValues.add(tvList.indexOf(v));
                            firstClick = true;
                        } else if (!secondClick) {
                            // The second tap fills in every index between start and end. Forward
                            // example: start 2 and a tap on 5 adds 3, 4 and 5, giving [2, 3, 4,
                            // 5]. Backward example: start 5 and a tap on 2 adds 2, 3 and 4 after
                            // the 5, so the list is sorted to [2, 3, 4, 5]. Tapping the start word
                            // again adds nothing and leaves a one-word range.
                            if (userValues.get(0) < tvList.indexOf(v)) {
                                for (int i = userValues.get(0) + 1; i <= tvList.indexOf(v); i++) {
                                    userValues.add(i);
                                }
                            } else if (userValues.get(0) > tvList.indexOf(v)) {
                                for (int i = tvList.indexOf(v); i < userValues.get(0); i++) {
                                    userValues.add(i);
                                }
                                Collections.sort(userValues);
                            }
                            // Recolors the whole sentence from the ordered range: indices from the
                            // first to the last element are underlined green, and all others get
                            // the default color.
                            for (int i = 0; i < tvList.size(); i++) {
                                if (userValues.get(0) <= i && i <= userValues.get(userValues.size() - 1)) {
                                    tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                } else if (userValues.get(0) >= i && i >= userValues.get(userValues.size() - 1)) {
                                    tvList.get(i).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.tv_color_green));
                                } else {
                                    tvList.get(i).setTextColor(getResources().getColor(R.color.default_tv_color));
                                }
                            }
                            // The range is complete after two taps, so the lock is set and later
                            // taps only show the clear-selection toast until reset.
                            secondClick = true;
                            isGray = true;
                        }
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.clear_select_tip));
                    }
                } else if (mGrammar.getTypes() == 2) {  //判断是多选
                    if (!isGray) {
                            if (userValues.contains(tvList.indexOf(v))) {
                                // The cast to Integer picks List.remove(Object), which removes the
                                // index value; without it, remove(int) would delete by position.
                                userValues.remove((Integer) tvList.indexOf(v));
                                ((TextView) v).setTextColor(getResources().getColor(R.color.black));
                                ((TextView) v).getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                            } else {
                                ((TextView) v).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.tv_color_green));
                                userValues.add(tvList.indexOf(v));
                            }
                            // Sorting after each toggle keeps userValues in word order whatever
                            // the tap order, so taps on 4 then 1 give [1, 4].
                            Collections.sort(userValues);
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.clear_select_tip));
                    }
                }
                }
            });

            tvList.add(textView);
            flowLayout.addView(textView);
        }
        linearLayout.addView(flowLayout);
        return linearLayout;
    }

    /**
     * Reveals the answer and locks input. Each word is tested for membership in the answer key
     * values (as a string, hence "" + i) and in userValues. Key words get a yellow background,
     * chosen words are underlined green, and words in neither set get the default color. Example:
     * values ["1","2"] and userValues [2,3] mark 1 yellow, 2 yellow and green, 3 green, and 0
     * plain.
     */
    private void pressKey() {
        reset.setImageResource(R.drawable.tx_btn2);
        isGray = true;
        for (int i = 0; i < tvList.size(); i++) {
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


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GrammarActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GrammarActivity");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Tracks whether the translation panel is shown. Each tap on the watch-translation control
     * flips it, and a null or empty Chinese text shows a fixed fallback message.
     */
    private boolean isShowingTranslate = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clickanswer:
                MobclickAgent.onEvent(getActivity(), "语法", "难点答案");
                pressKey();
                break;
            case R.id.watch_translation:
                if (isShowingTranslate) {
                    watchTranslation.setText(getString(R.string.watch_translate));
                    translate.setVisibility(View.GONE);
                } else {
                    watchTranslation.setText(getString(R.string.hide_translate));
                    translate.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(chContent)) {
                        translate.setText("暂无译文");
                    } else {
                        translate.setText(chContent);
                    }
                }
                isShowingTranslate = !isShowingTranslate;
                break;
            case R.id.grammar_reset://重选
                MobclickAgent.onEvent(getActivity(), "语法", "刷子");
                // tvList is emptied before createLoadedView appends the new views; otherwise the
                // old entries would stay in front and indexOf would return shifted indices.
                tvList.clear();
                layout.removeAllViews();
                layout.addView(createLoadedView());
                firstClick = false;
                secondClick = false;
                userValues.clear();
                reset.setImageResource(R.drawable.tx_btn1);
                isGray = false;
                break;
            // Requires the host activity to be a GrammarActivity, whose onClick receives the same
            // view for submission.
            case R.id.tv_submit:
                ((GrammarActivity) getActivity()).onClick(v);
                break;
        }
    }
    /**
     * Returns the field itself, so the host sees later taps, and a reset clears what it holds.
     */
    public List<Integer> getUserValues() {
        return userValues;
    }
}
