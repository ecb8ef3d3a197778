/*
 * Renders a customized vocabulary-study dashboard: daily plan, days remaining, mastered progress,
 * and start or continue buttons for study and review. Every reload goes through getCountInfo. It
 * fetches the study status, stores it in static fields on Constans, and then always calls setData,
 * whether the request succeeded or failed. setData requests the counts only when
 * Constans.trainContentCode is non-empty, and writes them into the bound views. Reloads happen on
 * view creation, pull-to-refresh, a visible hint and an EventBus event. Button clicks must pass a
 * fast-click check and a storage-and-audio permission request before another screen opens.
 */
package com.alrinor.vipyoungstu.ui.customizing_study;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyInfoResponse;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.ui.customizing_study.preview.CustomizingStudyPreviewOldActivity;
import com.alrinor.vipyoungstu.ui.customizing_study.study_review.StudyOrReviewActivity;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnRefreshListener so that the swipe layout can call onRefresh once it is registered
 * in onMyCreateView.
 */
public class CustomizingStudyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private Unbinder unbinder;
    @BindView(R.id.customizing_study_refresh)
    CustomSwipeRefreshLayout customizingStudyRefresh;
    @BindView(R.id.customizing_study_everyday_plan)
    TextView customizingStudyEverydayPlan;
    @BindView(R.id.customizing_study_words_surplus_days)
    TextView customizingStudyWordsSurplusDays;
    @BindView(R.id.customizing_study_done_words_txt)
    TextView customizingStudyDoneWordsTxt;
    @BindView(R.id.customizing_study_preview_btn)
    TextView customizingStudyPreviewBtn;
    @BindView(R.id.customizing_study_wrong_words)
    TextView customizingStudyWrongWords;
    @BindView(R.id.customizing_study_today_plan_words_num_probar)
    ProgressBar customizingStudyTodayPlanWordsNumProbar;
    @BindView(R.id.customizing_study_card_view)
    CardView customizingStudyCardView;
    @BindView(R.id.customizing_study_change_moudle_btn)
    TextView customizingStudyChangeMoudleBtn;
    @BindView(R.id.customizing_study_study_review_inof_txt)
    TextView customizingStudyStudyReviewInofTxt;
    @BindView(R.id.customizing_study_star_btn)
    TextView customizingStudyStarBtn;
    @BindView(R.id.customizing_study_review_btn)
    TextView customizingStudyReviewBtn;
    @BindView(R.id.customizing_not_data_lay)
    LinearLayout customizingStudyNotDataLay;
    /**
     * Created on the first click that needs permissions, then reused for later clicks.
     */
    private RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customizing_study;
    }

    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        // Binding comes first because getCountInfo, called below, leads to setData callbacks that
        // write into these views.
        unbinder=ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView, so refreshStatus receives events only while the
        // view exists.
        EventBus.getDefault().register(this);
        customizingStudyRefresh.setColorSchemeResources(R.color.colorPrimary);
        customizingStudyRefresh.setOnRefreshListener(this);
        // First load of the status and counts for a freshly created view.
        getCountInfo();
    }

    @Override
    public void onRefresh() {
        getCountInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the host marks this fragment visible. A false hint only passes to
        // super.
        if (isVisibleToUser) {
            getCountInfo();
        }
    }

     /** ------------------点击事件-----------------------*/

    @OnClick({R.id.customizing_study_preview_btn,R.id.customizing_study_wrong_words,R.id.customizing_study_change_moudle_btn,R.id.customizing_study_star_btn,R.id.customizing_study_review_btn,R.id.customizing_not_data_lay})
    public void onViewClicked(View view) {
        // Clicks rejected by isFastClick are dropped before any permission prompt or navigation.
        if (ClickTooQucik.isFastClick()) {
            return;
        }
        //暂无数据,不做处理
        if (view.getId() != R.id.customizing_not_data_lay) {
                if (rxPermissions == null) {
                    rxPermissions = new RxPermissions(this);
                }
                // RxPermissions asks for all three permissions together and emits one Boolean,
                // which is true only when every one is granted.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean value) {
                                if (value) {
                                    Bundle bundle;
                                    // The clicked view's id picks the destination. An id with no
                                    // case here does nothing even after the permissions are
                                    // granted.
                                    switch (view.getId()) {
                                        case R.id.customizing_study_preview_btn:
                                            redirectActivity(CustomizingStudyPreviewOldActivity.class);
                                            break;
                                        case R.id.customizing_study_wrong_words:
                                            bundle = new Bundle();
                                            bundle.putInt(Constans.KEY_TYPE, StudyOrReviewActivity.moudle_Wrong_Words);
                                            // Each study screen launch passes a mode constant
                                            // under KEY_TYPE and a status string under KEY_STATUS.
                                            // For wrong words these are moudle_Wrong_Words and
                                            // "error_vocab".
                                            bundle.putString(Constans.KEY_STATUS, "error_vocab");
                                            redirectActivity(StudyOrReviewActivity.class, bundle);
                                            break;
                                        case R.id.customizing_study_star_btn:
                                            bundle = new Bundle();
                                            bundle.putInt(Constans.KEY_TYPE, StudyOrReviewActivity.moudle_Study);
                                            // KEY_DATA tells the study screen whether the review
                                            // button is visible right now. setData leaves it
                                            // visible only while today's review is unfinished and
                                            // greater than zero.
                                            bundle.putBoolean(Constans.KEY_DATA, customizingStudyReviewBtn.getVisibility() == View.VISIBLE);
                                            bundle.putString(Constans.KEY_STATUS, "new_exercise");
                                            redirectActivity(StudyOrReviewActivity.class, bundle);
                                            break;
                                        case R.id.customizing_study_review_btn:
                                            bundle = new Bundle();
                                            bundle.putInt(Constans.KEY_TYPE, StudyOrReviewActivity.moudle_Review);
                                            bundle.putString(Constans.KEY_STATUS, "review_exercise");
                                            redirectActivity(StudyOrReviewActivity.class, bundle);
                                            break;
                                    }
                                } else {
                                    // Shown when any permission is refused. Both button callbacks
                                    // are empty, so the dialog only informs the user, and a later
                                    // click asks again.
                                    MessageButtonDialog messageButtonDialog = new MessageButtonDialog(getContext(), MyApplication.getStringByResId(R.string.message_dialog_promt), MyApplication.getStringByResId(R.string.permission_sd), true, new MessageButtonDialog.MyDialogOnClick() {
                                        @Override
                                        public void btnOk(Dialog dialog) {
                                        }

                                        @Override
                                        public void btnNo(Dialog dialog) {

                                        }
                                    });
                                    messageButtonDialog.show();
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        }

    }
     /** ------------------接口-----------------------*/
    private void getCountInfo() {
        // Status request. On success it writes the status into Constans.userInfo and the training
        // content code into Constans.trainContentCode, both of which other code can read.
        ApiImp.getInstance().getCustomizingStudyStatus(this, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyStatusResponse>>() {
            @Override
            public void onNext(BaseApiResultData<CustomizingStudyStatusResponse> baseApiResultData) {
                Constans.userInfo.setCustomizingStudyStatus(baseApiResultData.getBody().getStatus());
                Constans.trainContentCode=baseApiResultData.getBody().getTrainContentCode();
                setData();
            }

            @Override
            public void onError(ErrorResponse e) {
                ToastUtil.showToastShort(e.getMessage());
                // An error still calls setData, which then works with whatever trainContentCode an
                // earlier call left in Constans, or an empty value.
                setData();
            }

            @Override
            public void onCompleted() {

            }


        });
    }

    /**
     * 数据统计
     */
    private void setData() {
        // An empty or null trainContentCode means there is no plan to show. The no-data layout
        // appears, the spinner stops, and no count request is made.
        if (TextUtils.isEmpty(Constans.trainContentCode) && customizingStudyNotDataLay!=null) {
            customizingStudyNotDataLay.setVisibility(View.VISIBLE);
            customizingStudyRefresh.setRefreshing(false);
            return;
        }
        if (!TextUtils.isEmpty(Constans.trainContentCode)) {
            if (customizingStudyRefresh!=null) {
                // The spinner stays on for the whole count request. onCompleted below turns it
                // off.
                customizingStudyRefresh.setRefreshing(true);
            }
            ApiImp.getInstance().getCustomizingStudyInfo(this, new IApiSubscriberCallBack<BaseApiResultData<CustomizingStudyInfoResponse>>() {
                @Override
                public void onNext(BaseApiResultData<CustomizingStudyInfoResponse> customizingStudyInfoResponse) {
                    // The view may already be unbound when the response arrives; setting nothing
                    // avoids touching null fields.
                    if (customizingStudyNotDataLay == null) {
                        return;
                    }
                    CustomizingStudyInfoResponse body = customizingStudyInfoResponse.getBody();
                    // A missing body or a total of zero shows the no-data layout and returns
                    // early. Every other view keeps what an earlier response put there.
                    if (body ==null || body.getTotalVocabCount() == 0) {
                        customizingStudyNotDataLay.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        if (customizingStudyNotDataLay.getVisibility() == View.VISIBLE) {
                            customizingStudyNotDataLay.setVisibility(View.GONE);
                        }
                    }
                    customizingStudyChangeMoudleBtn.setText(body.getTrainCorpusName());
                    // The count is appended only when positive, for example "错词集(7)". Zero shows
                    // the bare label.
                    if(body.getWrongVocabCount() > 0){
                        customizingStudyWrongWords.setText("错词集(" + body.getWrongVocabCount() + ")");
                    }else{
                        customizingStudyWrongWords.setText("错词集" );
                    }
                    String content = "每日计划\n" + body.getDayVocabCount() + " 词";
                    // The span runs from just past the newline up to "词". Example: for a daily
                    // count of 20, the text is "每日计划\n20 词", and "20 " (indexes 5 to 8) is drawn
                    // in black_33 at size 30.
                    TxtSpannableUtil txtSpannableUtil = new TxtSpannableUtil(content).setSpanColor(R.color.black_33, content.indexOf("\n") + 1, content.indexOf("词")).setSpanSize(30, content.indexOf("\n") + 1, content.indexOf("词"));
                    customizingStudyEverydayPlan.setText(txtSpannableUtil.bulid());
                    // Days left is the number of unmastered words divided by the daily count,
                    // rounded up. Example: total 500, mastered 125, daily 20 gives 375/20 = 18.75,
                    // which ceil turns into 19.
                    double dotPoint = ((double)body.getTotalVocabCount()-body.getMasterVocabCount()) / body.getDayVocabCount();
                    // A daily count of zero would make the double division Infinity or NaN, so the
                    // value is forced to 0 before ceil and the int cast.
                    dotPoint = body.getDayVocabCount() == 0? 0: dotPoint;
                    double surplusDays = Math.ceil(dotPoint);
                    String surplusContent = "剩余\n" + (int)surplusDays + "天";
                    TxtSpannableUtil surplusDayUtil = new TxtSpannableUtil(surplusContent).setSpanColor(R.color.black_33, surplusContent.indexOf("\n") + 1, surplusContent.indexOf("天")).setSpanSize(30, surplusContent.indexOf("\n") + 1, surplusContent.indexOf("天"));
                    customizingStudyWordsSurplusDays.setText(surplusDayUtil.bulid());
                    String masteredContent = "已掌握 "+body.getMasterVocabCount()+"/"+body.getTotalVocabCount();
                    // The text looks like "已掌握 120/500". The span from after the space to before
                    // "/" enlarges only the mastered count.
                    TxtSpannableUtil masteredTxtSpannableUtil = new TxtSpannableUtil(masteredContent)
                            .setSpanSize(18, masteredContent.indexOf(" ")+1, masteredContent.indexOf("/"));
                    customizingStudyDoneWordsTxt.setText(masteredTxtSpannableUtil.bulid());
                    // The bar's maximum is the total word count, so progress is mastered over
                    // total, not today's plan.
                    customizingStudyTodayPlanWordsNumProbar.setMax(body.getTotalVocabCount());
                    customizingStudyTodayPlanWordsNumProbar.setProgress(body.getMasterVocabCount());
                    // With no new words and no review today, both buttons are hidden and a no-task
                    // message is shown.
                    if(body.getDayVocabCount() == 0 && body.getDayReviewVocabCount() == 0){
                        customizingStudyStarBtn.setVisibility(View.GONE);
                        customizingStudyReviewBtn.setVisibility(View.GONE);
                        customizingStudyStudyReviewInofTxt.setText("今日没有任务");
                    }else{
                        // This branch is reached only when review count is greater than zero, so
                        // the start button hides. A BELOW rule under the info text is added to the
                        // review button's existing layout params object.
                        if (body.getDayVocabCount() < 1) {
                            //全部完成,不显示开始学习按钮
                            customizingStudyStarBtn.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) customizingStudyReviewBtn.getLayoutParams();
                            params.addRule(RelativeLayout.BELOW, R.id.customizing_study_study_review_inof_txt);
                        }else {
                            // Brings back the start button if an earlier refresh hid it.
                            if (customizingStudyStarBtn.getVisibility()== View.GONE) {
                                customizingStudyStarBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        StringBuilder learningReviewBuild;
                        // Today counts as done when mastered-today equals the daily plan and
                        // review-done equals the review plan. Example: daily 20, mastered 20,
                        // review 10, done 10 gives "今日任务已完成，新学20词，复习10词" with both buttons hidden.
                        if (body.getDayMasterVocabCount() == body.getDayVocabCount() && body.getDayReviewDoneVocabCount() == body.getDayReviewVocabCount()) {
                            learningReviewBuild = new StringBuilder("今日任务已完成，新学" + body.getDayVocabCount() + "词");
                            if (body.getDayReviewVocabCount() >0) {
                                learningReviewBuild.append("，复习" + body.getDayReviewVocabCount() + "词");
                            }
                            customizingStudyReviewBtn.setVisibility(View.GONE);
                            customizingStudyStarBtn.setVisibility(View.GONE);
                        } else {
                            //组装学习复习数据文案内容
                            learningReviewBuild = new StringBuilder("今日计划新学");
                            //新词全部完成,不显示开始学习按钮
                            if (body.getDayMasterVocabCount() == body.getDayVocabCount()) {
                                // New words are finished, so the start button hides. Otherwise its
                                // label is "继续学习" once some word was mastered today and "开始学习"
                                // before any.
                                customizingStudyStarBtn.setVisibility(View.GONE);
                            } else if (body.getDayVocabCount() > 0) {
                                if (body.getDayMasterVocabCount() > 0) {
                                    customizingStudyStarBtn.setText("继续学习");
                                } else {
                                    customizingStudyStarBtn.setText("开始学习");
                                }
                            }
                            learningReviewBuild.append(body.getDayVocabCount() + "词");
                            // A finished review hides the review button. An unfinished review with
                            // zero planned also matches only when both are 0, which is caught
                            // here.
                            if (body.getDayReviewDoneVocabCount() == body.getDayReviewVocabCount()) {
                                //复习全部完成,不显示开始复习按钮
                                customizingStudyReviewBtn.setVisibility(View.GONE);
                            } else if (body.getDayReviewVocabCount() > 0) {
                                if (body.getDayVocabCount() == 0) {
                                    // With no new words, the text is rebuilt, dropping "今日计划新学0词".
                                    // Example: daily 0, review 15, done 5 gives "今日需复习15词" and the
                                    // button reads "继续复习".
                                    learningReviewBuild = new StringBuilder("今日需复习");
                                } else {
                                    // With new words the review part is appended. Example: daily
                                    // 20, review 10, done 0 gives "今日计划新学20词，复习10词" and the button
                                    // reads "开始复习".
                                    learningReviewBuild.append("，");
                                    learningReviewBuild.append("复习");
                                }
                                if (body.getDayReviewDoneVocabCount() > 0) {
                                    customizingStudyReviewBtn.setText("继续复习");
                                } else {
                                    customizingStudyReviewBtn.setText("开始复习");
                                }
                                learningReviewBuild.append(body.getDayReviewVocabCount() + "词");
                                // Shown explicitly because an earlier refresh, or the completed
                                // branch, may have set it to GONE.
                                customizingStudyReviewBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        customizingStudyStudyReviewInofTxt.setText(learningReviewBuild.toString());
                    }

                }

                @Override
                public void onError(ErrorResponse e) {
                    // A count failure only shows a toast. The views keep the values of the last
                    // successful response.
                    ToastUtil.showToastShort(e.getMessage());
                }

                @Override
                public void onCompleted() {
                    // Stops the spinner started before the count request. The null check covers a
                    // view already unbound by onDestroyView.
                    if (customizingStudyRefresh!=null && customizingStudyRefresh.isRefreshing()) {
                        customizingStudyRefresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * 接收evenbus刷新页面
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStatus(EvenBusEven.RefreshCustomizingStudyInfoEven even) {
        // ThreadMode.MAIN delivers the event on the main thread, so the reload and its view
        // updates start there. Any post of RefreshCustomizingStudyInfoEven causes a full reload.
        LogUtil.e("定制学","刷新界面");
        getCountInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields and throws IllegalStateException if called a second time
        // for the same binding. EventBus unregistration matches the register call in
        // onMyCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }
}
