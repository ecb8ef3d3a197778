/*
 * Shows the result of a vocabulary exercise group: accuracy, average speed, a grade background,
 * trophy, speed flag and star rating, and the list of wrongly answered words. init reads the
 * launching intent's extras through revMsg, then either renders those extras directly or, when
 * isDone is 1, shows the wait panel and asks the presenter for the report, which comes back
 * through bindVocabularyExerciseReport or isFailure. Both paths end in setResultView, which relies
 * on the views located in loadViewLayout and findView. The buttons relaunch VocabularyActivity,
 * forwarding the same extras bundle with a mode and word list added.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.module.exercise.vocabulary.model.VocabularyExerciseResp;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.util.ArrayList;

/**
 * des:词汇练习结果报告界面
 */
public class VocabularyExerciseReportActivity extends BaseActivity implements VocabularyExerciseReportView {

    /**
     * Context used for analytics events, toasts and intents; set in loadViewLayout.
     */
    private Context mContext;
    private VocabularyExerciseReportPresenterImpl presenter;
    /**
     * The incoming extras bundle, kept so the click handlers can add keys to it and forward every
     * original extra to VocabularyActivity.
     */
    private Bundle bundle;
    int moduleId;
    private String originName;
    /**
     * Filled from extras in revMsg; groupId, rate and groupLevel are overwritten by the server
     * report in bindVocabularyExerciseReport. isDone equal to 1 selects the server path.
     */
    private int sequenceNumber, groupId, exerciseId, dayId, isDone,
            rate, groupLevel, status;
    private int right;//正确率
    private String avgSpeed;//平均速度

    /**
     * Full word list, forwarded by the redo-all button.
     */
    private ArrayList<WordsInfo> wordsInfoList;
    /**
     * Wrongly answered words; they feed the adapter and the wrong-word retry button.
     */
    private ArrayList<WordsInfo> wrongArrayList;
    /**
     * When true, the retry buttons are relabelled to the next-group text and the click handler
     * opens a fresh VocabularyActivity.
     */
    private boolean removeWord;
    private TextView tv_rate_vip, tv_avg;
    private CardView card_100;
    @BindView(R.id.ll_show_speed)
    LinearLayout ll_show_speed;
    @BindView(R.id.ll_show_speed_right)
    LinearLayout ll_show_speed_right;
    @BindView(R.id.ll_result_icon)
    LinearLayout ll_result_icon;
    @BindView(R.id.percentage_icon_right)
    ImageView percentage_icon_right;
    @BindView(R.id.speed1)
    ImageView speed1;
    @BindView(R.id.speed1_right)
    ImageView speed1_right;
    @BindView(R.id.percentage_icon)
    ImageView percentage_icon;
    private ImageView iv_1, iv_2, iv_3;

    /**
     * Header layout inflated into the scroll view; it holds the second rating row and the
     * wrong-word list.
     */
    private View viewHeader;
    private ImageView iv_1_bad, iv_2_bad, iv_3_bad;
    private TextView tv_rate_vip_bad, tv_avg_bad, tv_des_bad;


    private ListView lv_content;
    @BindView(R.id.tv_show_right_all)
    TextView tv_show_right_all;
    @BindView(R.id.tv_redo_all)
    TextView tv_redo_all;
    @BindView(R.id.tv_do_it_again)
    TextView tv_do_it_again;
    @BindView(R.id.cv_do_it_again)
    CardView cv_do_it_again;
    @BindView(R.id.wait)
    LinearLayout wait;
    @BindView(R.id.ll_have_data)
    LinearLayout ll_have_data;

    @BindView(R.id.ll_allright)
    RelativeLayout ll_allright;
    @BindView(R.id.cv_redo_all)
    CardView cv_redo_all;
    @BindView(R.id.cv_redo_wrong)
    CardView cv_redo_wrong;
    @BindView(R.id.voca_exer_have_no_wifi)
    LinearLayout ll_wifi;
    @BindView(R.id.lv_list)
    ScrollView listView;
    @BindView(R.id.tv_show_right)
    TextView tv_right;

    private VocabularyWrongAdapter vocaAdapter;
    boolean isJob;


    @Override
    protected void loadViewLayout() {
        mContext = this;
        setContentView(R.layout.vocabulary_exercise_report);
        ButterKnife.bind(this);
    }

    @Override
    protected void findView() {
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        tv_avg = (TextView) findViewById(R.id.tv_avg);

        card_100 = (CardView) findViewById(R.id.card_100);
        tv_rate_vip = (TextView) findViewById(R.id.tv_rate_vip);

        // Because a root is passed, View.inflate attaches the header to listView and returns that
        // root, so the later findViewById calls search inside the scroll view's content.
        viewHeader = View.inflate(this, R.layout.read_report_header_view, listView);
        iv_1_bad = (ImageView) viewHeader.findViewById(R.id.iv_1_bad);
        iv_2_bad = (ImageView) viewHeader.findViewById(R.id.iv_2_bad);
        iv_3_bad = (ImageView) viewHeader.findViewById(R.id.iv_3_bad);
        tv_rate_vip_bad = (TextView) viewHeader.findViewById(R.id.tv_rate_vip_bad);
        tv_avg_bad = (TextView) viewHeader.findViewById(R.id.tv_avg_bad);
        tv_des_bad = (TextView) viewHeader.findViewById(R.id.tv_des_bad);
        // Caption for the wrong-word section.
        tv_des_bad.setText("答错词汇");

        // The wrong-word list lives inside the inflated header, not in the activity layout itself.
        lv_content = (ListView) viewHeader.findViewById(R.id.lv_content);
    }


    /**
     * Paints the first `stars` icons with vip_star_2_big and the rest with vip_star_1_big; for
     * example 2 gives filled, filled, empty. Values outside 0 to 3 leave the icons as they were.
     */
    private void showStar(int stars) {
        switch (stars) {
            case 0:
                iv_1.setImageResource(R.drawable.vip_star_1_big);
                iv_2.setImageResource(R.drawable.vip_star_1_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 1:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_1_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 2:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_2_big);
                iv_3.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 3:
                iv_1.setImageResource(R.drawable.vip_star_2_big);
                iv_2.setImageResource(R.drawable.vip_star_2_big);
                iv_3.setImageResource(R.drawable.vip_star_2_big);
                break;
        }
    }

    /**
     * Same mapping as showStar, applied to the header's star row.
     */
    private void showStarBad(int stars) {
        switch (stars) {
            case 0:
                iv_1_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 1:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 2:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
                break;
            case 3:
                iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
                iv_3_bad.setImageResource(R.drawable.vip_star_2_big);
                break;
        }
    }

    @Override
    protected void setListener() {

    }

    /**
     * revMsg must run first, since the title, the isDone branch and the saved bundle all come from
     * it.
     */
    @Override
    protected void init() {
        presenter = new VocabularyExerciseReportPresenterImpl(this);
        presenter.attachView(this);
        revMsg();
        setTitle(originName);
        // isDone 1 means the report is fetched; the wait panel stays visible until
        // bindVocabularyExerciseReport or isFailure hides it.
        if(isDone==1){
            wait.setVisibility(View.VISIBLE);
            presenter.getVocabularyExerciseReport(sequenceNumber);
        }else{
            // Otherwise both word lists arrive as parcelables in the extras and the view is
            // rendered at once.
            wrongArrayList = bundle.getParcelableArrayList("wrongArrayList");
            wordsInfoList=bundle.getParcelableArrayList("wordsInfoList");
            setResultView();
        }
    }

    /**
     * Renders the report from rate, avgSpeed, groupLevel and wrongArrayList. Grade backgrounds:
     * below 50 gives jieguo_4, 50 to 80 gives jieguo_3, above 80 gives jieguo_2; exactly 100 shows
     * the all-right panel instead of the list. The groupLevel block at the end runs in every case
     * and can replace the trophy chosen here.
     */
    private void setResultView() {
        if (isDone == 1) {
            right=rate;
            // String concatenation turns a null speed into the text "null", so blank, empty and
            // "null" speeds all drop the speed part of the best-score line.
            if(avgSpeed!=null&&avgSpeed.trim().length()!=0&&!"null".equals(avgSpeed)){
                tv_right.setText("最好成绩：正确率:" + right+ "%" + "   平均速度:" + avgSpeed+ "s/题");
                tv_show_right_all.setText("最好成绩：正确率:" + right+ "%" + "   平均速度:" + avgSpeed+ "s/题");
            }else{
                tv_right.setText("最好成绩：正确率:" + right+ "%");
                tv_show_right_all.setText("最好成绩：正确率:" + right+ "%");
            }
            // A perfect score swaps the data panel for the all-right panel, and no wrong-word
            // adapter is built.
            if (right == 100) {
                right = 100;
                ll_have_data.setVisibility(View.GONE);
                ll_allright.setVisibility(View.VISIBLE);
            } else {
                if(right<50){//不及格
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_4);
                }else if(right<=80){//良
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_3);
                }else{//优
                    // Example: rate 92 gives jiangbei_1 and rate 85 gives jiangbei_2. With
                    // groupLevel 0 to 4 the block below sets the trophy again, so this choice only
                    // stays visible when groupLevel is -1 or outside that range.
                    if (right >= 90) {
                        percentage_icon.setImageResource(R.drawable.jiangbei_1);
                        percentage_icon_right.setImageResource(R.drawable.jiangbei_1);
                    } else {
                        percentage_icon.setImageResource(R.drawable.jiangbei_2);
                        percentage_icon_right.setImageResource(R.drawable.jiangbei_2);
                    }
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_2);
                }
                vocaAdapter = new VocabularyWrongAdapter(this, wrongArrayList);
                if (listView != null) {
                    lv_content.setAdapter(vocaAdapter);
                    listView.setVisibility(View.VISIBLE);
                }
                ll_have_data.setVisibility(View.VISIBLE);
            }
        } else {
            // The local-result path uses the same grade thresholds but sets no trophy here, and
            // puts avgSpeed into the text without the blank or "null" check.
            right=rate;
            tv_right.setText("本次练习：正确率:" + right+ "%" + "   平均速度:" +avgSpeed + "s/题");
            tv_show_right_all.setText("本次练习：正确率:" + right+ "%" + "   平均速度:" +avgSpeed + "s/题");
            if (right == 100) {
                ll_have_data.setVisibility(View.GONE);
                ll_allright.setVisibility(View.VISIBLE);
            } else {
                if(right<50){//不及格
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_4);
                }else if(right<=80){//良
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_3);
                }else{//优
                    ll_result_icon.setBackgroundResource(R.drawable.jieguo_2);
                }
                vocaAdapter = new VocabularyWrongAdapter(this, wrongArrayList);
                lv_content.setAdapter(vocaAdapter);
                listView.setVisibility(View.VISIBLE);
                ll_have_data.setVisibility(View.VISIBLE);
            }
        }
        // Both rating rows show the same percentage and speed text.
        tv_rate_vip.setText(right + "%");
        tv_rate_vip_bad.setText(right + "%");
        tv_avg.setText(avgSpeed);
        tv_avg_bad.setText(avgSpeed);
        // groupLevel picks the speed-panel images: -1 hides both speed panels; 0 gives jiangbei_2,
        // flag 4 and no stars; 1 gives jiangbei_1, flag 4 and no stars; 2, 3 and 4 keep jiangbei_1
        // and step the flag down to 3, 2 and 1 while the stars rise to 1, 2 and 3. Any other value
        // leaves the images untouched.
        if(groupLevel==-1){
            ll_show_speed.setVisibility(View.GONE);
            ll_show_speed_right.setVisibility(View.GONE);
        }else
        if(groupLevel==0){
            percentage_icon.setImageResource(R.drawable.jiangbei_2);
            percentage_icon_right.setImageResource(R.drawable.jiangbei_2);
            speed1.setImageResource(R.drawable.speed_qizi_4);
            speed1_right.setImageResource(R.drawable.speed_qizi_4);
            showStar(0);
            showStarBad(0);
        }else
        if(groupLevel==1){
            percentage_icon.setImageResource(R.drawable.jiangbei_1);
            percentage_icon_right.setImageResource(R.drawable.jiangbei_1);
            speed1.setImageResource(R.drawable.speed_qizi_4);
            speed1_right.setImageResource(R.drawable.speed_qizi_4);
            showStar(0);
            showStarBad(0);
        }else
        if(groupLevel==2){
            percentage_icon.setImageResource(R.drawable.jiangbei_1);
            percentage_icon_right.setImageResource(R.drawable.jiangbei_1);
            speed1.setImageResource(R.drawable.speed_qizi_3);
            speed1_right.setImageResource(R.drawable.speed_qizi_3);
            showStar(1);
            showStarBad(1);
        }else
        if(groupLevel==3){
            percentage_icon.setImageResource(R.drawable.jiangbei_1);
            percentage_icon_right.setImageResource(R.drawable.jiangbei_1);
            speed1.setImageResource(R.drawable.speed_qizi_2);
            speed1_right.setImageResource(R.drawable.speed_qizi_2);
            showStar(2);
            showStarBad(2);
        }else
        if(groupLevel==4){
            percentage_icon.setImageResource(R.drawable.jiangbei_1);
            percentage_icon_right.setImageResource(R.drawable.jiangbei_1);
            speed1.setImageResource(R.drawable.speed_qizi_1);
            speed1_right.setImageResource(R.drawable.speed_qizi_1);
            showStar(3);
            showStarBad(3);
        }
    }

    /**
     * Reads every extra the screen needs and, when removeWord is set, reshapes the buttons before
     * any result is shown.
     */
    private void revMsg() {
        bundle = getIntent().getExtras();
        try {
            isJob = bundle.getBoolean("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status defaults to 0 and ModuleId to 9 when absent; the other ints fall back to Bundle's
        // default of 0.
        status = bundle.getInt("Status", 0);
        moduleId = bundle.getInt("ModuleId",9);
        originName = bundle.getString("OriginName");
        sequenceNumber = bundle.getInt("sequenceNumber");
        groupId = bundle.getInt("group_id");
        exerciseId = bundle.getInt("exerciseId");
        dayId = bundle.getInt("dayId");
        isDone = bundle.getInt("isDone");
        avgSpeed = bundle.getString("speed");
        rate = bundle.getInt("rate", 0);
        groupLevel = bundle.getInt("group_level");
        removeWord=bundle.getBoolean("removeWord",false);
        // The button label itself marks next-group mode: onClicks compares the labels with this
        // same text, so changing one string without the other breaks that branch. The wrong-word
        // retry is always hidden here; the other retry buttons stay visible only when status is 1.
        if(removeWord){
            tv_do_it_again.setText("下一组");
            tv_redo_all.setText("下一组");
            cv_redo_wrong.setVisibility(View.GONE);
            if(status!=1){
                cv_do_it_again.setVisibility(View.GONE);
                cv_redo_all.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Presenter callback for the server path. It replaces the lists, title, group id, level, rate
     * and speed with the response values, renders, then hides the wait panel.
     */
    @Override
    public void bindVocabularyExerciseReport(ArrayList<WordsInfo> wordsInfoList, ArrayList<WordsInfo> wrongArrayList,
                                             VocabularyExerciseResp vocabularyExerciseResp) {
        VocabularyExerciseResp.ResultsBean resultsBean= vocabularyExerciseResp.getResults();
        this.wordsInfoList=wordsInfoList;
        this.wrongArrayList=wrongArrayList;
        groupId=vocabularyExerciseResp.getGroup_id();
        originName=vocabularyExerciseResp.getTitle();
        groupLevel = resultsBean.getGroup_level();
        rate=resultsBean.getRate();
        // The average speed is turned into a string by concatenation, which is why setResultView
        // checks for the text "null".
        avgSpeed=resultsBean.getAvg_speed()+"";
        setResultView();
        hitePD();
    }

    /**
     * Hides the wait panel; called after a successful bind and after a failure.
     */
    private void hitePD() {
        wait.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_do_it_again, R.id.tv_finish, R.id.tv_right_finish, R.id.tv_redo_wrong,R.id.voca_exer_have_no_wifi
    ,R.id.tv_redo_all})
    public void onClicks(View v) {
        // Retry buttons forward the original extras bundle, so keys such as sequenceNumber and
        // isDone travel on to VocabularyActivity along with the new ones.
        switch (v.getId()) {
            case R.id.tv_do_it_again:
            case R.id.tv_redo_all:
                // If either label reads the next-group text, a new VocabularyActivity is started
                // with only removeWord set, without the saved bundle.
                if("下一组".equals(tv_redo_all.getText().toString().trim())
                        ||"下一组".equals(tv_do_it_again.getText().toString().trim())){
                    Intent in=new Intent(this,VocabularyActivity.class);
                    in.putExtra("removeWord",true);
                    startActivity(in);
                }else{
                    MobclickAgent.onEvent(mContext, "词汇", "重新挑战");
                    Intent intent2 = new Intent(mContext, VocabularyActivity.class);
                    // CLEAR_TOP removes any activities above an existing VocabularyActivity in the
                    // task instead of stacking another copy on top of them.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2.putExtra("ModuleId", moduleId);
                    // vocabularyStatus 0 asks for the full word list; the wrong-word branch below
                    // sends 1 with wrongArrayList.
                    bundle.putInt("vocabularyStatus", 0);
                    bundle.putString("OriginName", originName);
                    bundle.putBoolean("isLoadData", true);
                    bundle.putBoolean("IS_JOB", isJob);
                    bundle.putParcelableArrayList("wordsInfoList", wordsInfoList);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                }
                // The report closes after either retry branch.
                finish();
                break;
            case R.id.tv_redo_wrong:
                MobclickAgent.onEvent(mContext, "词汇", "纠错练习");
                // With no wrong words, a toast is shown and the report stays open.
                if (wrongArrayList.size() == 0) {
                    ToastUtil.show(mContext, "没有错题可做");
                    return;
                }
                Intent intent3 = new Intent(mContext, VocabularyActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.putExtra("ModuleId", moduleId);
                bundle.putInt("vocabularyStatus", 1);
                bundle.putString("OriginName", originName);
                bundle.putBoolean("isLoadData", true);
                bundle.putParcelableArrayList("wrongArrayList", wrongArrayList);
                intent3.putExtras(bundle);
                startActivity(intent3);
                finish();
                break;
            case R.id.tv_finish:
            case R.id.tv_right_finish:
                finish();
                break;
            // Tapping the no-network panel hides it and repeats the report request with the same
            // sequence number.
            case R.id.voca_exer_have_no_wifi:
                ll_wifi.setVisibility(View.GONE);
                presenter.getVocabularyExerciseReport(sequenceNumber);
                break;
        }
    }

    /**
     * Detaches the presenter, pairing with the attachView call in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void isFailure(int url_code, int statusCode, BaseInfo baseInfo) {
        ll_have_data.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        ll_wifi.setVisibility(View.VISIBLE);
        hitePD();
    }
}
