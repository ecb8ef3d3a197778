/*
 * Runs one silent-writing exercise as a flow driven by a single button: a prompt built from the
 * English text, then the Chinese text with an input box, then a check that shows the typed answer
 * beside the correct one with each word colored. The exercise data and the last-topic flag come
 * from the fragment arguments read in onMyCreateView. onViewClicked chooses its step from which
 * views are visible, so those visibilities are the only state of the flow. A wrong answer offers a
 * retry that returns to the prompt, while a right answer sets the button to commit or next topic.
 */
package com.alrinor.vipyoungstu.ui.topics.silent_writing;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.slient_writ.SilentWritResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.utils.tools.MyTextWatcher;

public class SilentWritingFragment extends BaseFragment {


    @BindView(R.id.fragment_slient_writ_topic_prompt)
    TextView fragmentSlientWritTopicPrompt;
    @BindView(R.id.fragment_slient_writ_topic)
    TextView fragmentSlientWritTopic;
    @BindView(R.id.fragment_slient_writ_ed)
    EditText fragmentSlientWritEd;
    @BindView(R.id.fragment_slient_writ_ed_lay)
    LinearLayout fragmentSlientWritEdLay;
    @BindView(R.id.fragment_slient_writ_you_answer)
    TextView fragmentSlientWritYouAnswer;
    @BindView(R.id.fragment_slient_writ_answer)
    TextView fragmentSlientWritAnswer;
    @BindView(R.id.fragment_slient_writ_answe_lay)
    LinearLayout fragmentSlientWritAnsweLay;
    @BindView(R.id.fragment_slient_writ_must_right_promnt)
    TextView fragmentSlientWritMustRightPromnt;
    @BindView(R.id.fragment_slient_writ_btn)
    Button fragmentSlientWritBtn;
    Unbinder unbinder;
    /**
     * Read from the KEY_TYPE argument; false when the key is absent, which gives the next-topic
     * label after a right answer.
     */
    private boolean isLastTopic;
    /**
     * Source of the English and Chinese texts; stays null when the fragment has no arguments.
     */
    public SilentWritResponse silentWritResponse;

    /**
     * Reads the bound EditText, so it can be called only while the view is bound; leading and
     * trailing whitespace is dropped.
     */
    public String getUserSilentWrit() {
        return fragmentSlientWritEd.getText().toString().trim();
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
        // Without arguments the views keep their layout state and no text watcher is attached.
        if (getArguments() == null)
            return;

        silentWritResponse = (SilentWritResponse) getArguments().getSerializable(Constans.KEY_DATA);
        isLastTopic = getArguments().getBoolean(Constans.KEY_TYPE);

        fragmentSlientWritTopicPrompt.setText(String.format(MyApplication.getStringByResId(R.string.slient_writ_prompt), silentWritResponse.getEnglish()));

        // Keeps the button enabled only while the input holds at least one character, so the check
        // step needs some typed text; the isEnabled tests skip redundant setEnabled calls.
        fragmentSlientWritEd.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() > 0 && !fragmentSlientWritBtn.isEnabled()) {
                    fragmentSlientWritBtn.setEnabled(true);
                } else if (s.length() == 0 && fragmentSlientWritBtn.isEnabled()) {
                    fragmentSlientWritBtn.setEnabled(false);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick(R.id.fragment_slient_writ_btn)
    public void onViewClicked() {
        // Step one: the prompt is visible, so it is swapped for the Chinese text and the input
        // layout, and the button stays disabled until the watcher sees input. After a right answer
        // none of the visible-view checks below match, so further clicks change nothing here.
        if (fragmentSlientWritTopicPrompt.getVisibility() == View.VISIBLE) {
            fragmentSlientWritTopicPrompt.setVisibility(View.GONE);
            fragmentSlientWritTopic.setVisibility(View.VISIBLE);
            fragmentSlientWritTopic.setText(silentWritResponse.getChinese());
            fragmentSlientWritEdLay.setVisibility(View.VISIBLE);
            fragmentSlientWritBtn.setText(MyApplication.getStringByResId(R.string.slient_writ_check_answer_btn));
            fragmentSlientWritBtn.setEnabled(false);
        } else if (fragmentSlientWritEdLay.getVisibility() == View.VISIBLE) {
            fragmentSlientWritEdLay.setVisibility(View.GONE);
            fragmentSlientWritAnsweLay.setVisibility(View.VISIBLE);
            String youAns = fragmentSlientWritEd.getText().toString();
            fragmentSlientWritYouAnswer.setText(youAns);

            // This plain text is replaced at once by the colored version that compatterAns sets on
            // the same view.
            fragmentSlientWritAnswer.setText(silentWritResponse.getEnglish());

            // The raw typed text is compared, not the trimmed one from getUserSilentWrit;
            // compatterAns strips punctuation from both sides itself.
            boolean isRight = compatterAns(youAns, silentWritResponse.getEnglish());
            if (!isRight) {
                fragmentSlientWritMustRightPromnt.setVisibility(View.VISIBLE);
                fragmentSlientWritBtn.setText(MyApplication.getStringByResId(R.string.slient_writ_again_btn));
            } else {
                if (isLastTopic)
                    fragmentSlientWritBtn.setText(MyApplication.getStringByResId(R.string.commit));
                else
                    fragmentSlientWritBtn.setText(MyApplication.getStringByResId(R.string.next_topic));
            }
        } else if (fragmentSlientWritMustRightPromnt.getVisibility() == View.VISIBLE) {
            // Retry after a wrong answer: clears the input and hides everything except the prompt,
            // bringing the flow back to step one.
            fragmentSlientWritEd.setText("");
            fragmentSlientWritTopic.setVisibility(View.GONE);
            fragmentSlientWritAnsweLay.setVisibility(View.GONE);
            fragmentSlientWritEdLay.setVisibility(View.GONE);
            fragmentSlientWritMustRightPromnt.setVisibility(View.INVISIBLE);
            fragmentSlientWritBtn.setText(MyApplication.getStringByResId(R.string.slient_writ_btn));
            // Must come after setText("") above, because emptying the text fires the watcher,
            // which disables the button; the prompt step needs no input.
            fragmentSlientWritBtn.setEnabled(true);
            fragmentSlientWritTopicPrompt.setVisibility(View.VISIBLE);
        } else if (fragmentSlientWritMustRightPromnt.getVisibility() == View.GONE) {

        }


    }

    /**
     * Compares the answer word by word, ignoring punctuation and case, and shows the
     * correct answer with matching words in green and the others in red.
     */
    private boolean compatterAns(String youAns, String right) {
        // Both strings get the same stripping of ASCII and full-width punctuation, so "boy." and
        // "boy" compare equal.
        youAns = youAns.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace("-", "")
                .replace("\"", "").replace("...", "").replace("，", "").replace("。", "").replace("！", "").replace("？", "").replace("——", "");
        right = right.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace("-", "")
                .replace("\"", "").replace("...", "").replace("，", "").replace("。", "").replace("！", "").replace("？", "").replace("——", "");
        String[] youAnses = youAns.split(" ");
        String[] rights = right.split(" ");
        int sout_youans = youAnses.length;
        int sout_rights = rights.length;
        StringBuffer stringBuffer = new StringBuffer();
        boolean isRight = true;
        int i = 0;
        if (sout_youans > sout_rights) {
            for (i = 0; i < sout_rights; i++) {
                if (rights[i].equalsIgnoreCase(youAnses[i])) {
                    stringBuffer.append("<font color='#" + "7DD320" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                } else {
                    stringBuffer.append("<font color='#" + "FF0000" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                    isRight = false;
                }
                // The space after the last word is removed by trim before rendering.
                stringBuffer.append(" ");
            }
            // extra words in the user's answer
            isRight = false;

        } else if (sout_youans < sout_rights) {
            for (i = 0; i < sout_youans; i++) {
                if (rights[i].equalsIgnoreCase(youAnses[i])) {
                    stringBuffer.append("<font color='#" + "7DD320" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                } else {

                    stringBuffer.append("<font color='#" + "FF0000" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                    isRight = false;
                }
                stringBuffer.append(" ");
            }
            // words missing from the user's answer
            while (i < sout_rights) {
                stringBuffer.append("<font color='#" + "FF0000" + "'>");
                stringBuffer.append(rights[i]);
                stringBuffer.append("</font>");
                stringBuffer.append(" ");
                isRight = false;
                i++;
            }
        } else {
            // Equal counts: the result stays true only when every position matches, ignoring case.
            for (i = 0; i < sout_rights; i++) {
                if (rights[i].equalsIgnoreCase(youAnses[i])) {
                    stringBuffer.append("<font color='#" + "7DD320" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                } else {
                    stringBuffer.append("<font color='#" + "FF0000" + "'>");
                    stringBuffer.append(rights[i]);
                    stringBuffer.append("</font>");
                    isRight = false;
                }
                stringBuffer.append(" ");

            }
        }
        // The Html.fromHtml overload with flags exists from API 24 (N); older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fragmentSlientWritAnswer.setText(Html.fromHtml(stringBuffer.toString().trim(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            fragmentSlientWritAnswer.setText(Html.fromHtml(stringBuffer.toString().trim()));
        }

        return isRight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic_silent_writing;
    }
}
