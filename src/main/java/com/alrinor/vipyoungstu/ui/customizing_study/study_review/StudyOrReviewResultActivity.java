/*
 * Shows the result screen after a customizing study session, built from the response and the
 * status passed in the bundle. The status picks one of three messages: new words done, review
 * done, or any other value for an empty wrong-word set. Each message enlarges part of its text to
 * size 20. Both buttons post a refresh event. The first button then goes back, while the second
 * opens StudyOrReviewActivity in review mode.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.study_review;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CommitCustomizingStudyResultResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.tools.TimeUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 专属辅导复习与学习结果页
 */

public class StudyOrReviewResultActivity extends BaseActivity {
    @BindView(R.id.customizing_study_result_msg)
    TextView customizingStudyResultMsg;
    @BindView(R.id.customizing_study_result_btn)
    Button customizingStudyResultBtn;
    @BindView(R.id.customizing_study_result_review_btn)
    Button customizingStudyResultReviewBtn;
    /**
     * The title back action is overridden to do nothing.
     */
    @Override
    protected void onClickTitleBack() {

    }

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_customizing_study_result;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // On API 23 and above, the content is laid out under the status bar with dark status-bar
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ButterKnife.bind(this);

        // If no response is in the bundle, the message text is not set at all.
        CommitCustomizingStudyResultResponse resultResponse = (CommitCustomizingStudyResultResponse) getBundle().getSerializable(Constans.KEY_DATA);
        // The status defaults to "new_exercise" when it is missing.
        String status = getBundle().getString(Constans.KEY_STATUS, "new_exercise");
        if (resultResponse != null) {
            String useTime = TimeUtil.convertTime3(resultResponse.getVocabResp().getUseTimes());
            CharSequence resultSpannable;

            if (status.equals("new_exercise")) {
                String content = "今日新词学习已完成。Good job!" + "\n" + "完成" + resultResponse.getVocabResp().getTotalNum() + "词，用时" + useTime;
                TxtSpannableUtil util = new TxtSpannableUtil(content)
                        .setSpanSize(20, content.indexOf("新"), content.indexOf("词") + 1);
                resultSpannable = util.bulid();
                this.customizingStudyResultBtn.setText("休息一会");
                // The review button is made visible only when the KEY_TYPE flag is true; otherwise
                // it keeps its layout visibility.
                if (getBundle().getBoolean(Constans.KEY_TYPE)) {
                    this.customizingStudyResultReviewBtn.setVisibility(View.VISIBLE);
                }
            } else if (status.equals("review_exercise")) {
                String content = "恭喜你，完成今日复习!" + "\n" + "完成" + resultResponse.getVocabResp().getTotalNum() + "词，用时" + useTime;
                TxtSpannableUtil util = new TxtSpannableUtil(content)
                        .setSpanSize(20, 0, content.indexOf("!") + 1);
                resultSpannable = util.bulid();
            } else {
                // Any status other than the two above gets the empty-state icon and the whole text
                // enlarged, but only when a response was present.
                SetTextViewDrawable.setTopView(this.customizingStudyResultMsg, R.mipmap.icon_customizing_study_empty);
                String content = "错词集空空如也";
                TxtSpannableUtil util = new TxtSpannableUtil(content)
                        .setSpanSize(20, 0, content.length());
                resultSpannable = util.bulid();
            }

            this.customizingStudyResultMsg.setText(resultSpannable);
        }
    }

    @OnClick({R.id.customizing_study_result_btn, R.id.customizing_study_result_review_btn})
    public void onViewClicked(View view) {
        // A second tap that ClickTooQucik judges too fast is ignored before any event is posted.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        // The refresh event is posted for both buttons before navigating.
        EventBus.getDefault().post(new EvenBusEven.RefreshCustomizingStudyInfoEven(0));
        if (view.getId() == R.id.customizing_study_result_btn) {
            goBackBySlowly();
        } else {
            //开始复习
            Bundle bundle = new Bundle();
            bundle.putInt(Constans.KEY_TYPE, StudyOrReviewActivity.moudle_Review);
            bundle.putString(Constans.KEY_STATUS, "review_exercise");
            redirectActivity(StudyOrReviewActivity.class, bundle);
        }
    }
}
