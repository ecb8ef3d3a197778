/*
 * Shows the result screen after a set of answers, built from a JSON bundle passed under
 * Constans.KEY_DATA. A score below 100 inflates the detailed stub and fills in the score text, an
 * animated wave, star icons with a matching message, the right-answer count, the time spent and a
 * list of wrong topics whose voice buttons play audio. A score of 100 or more plays a sound and
 * inflates the full-marks stub instead. The right button posts a refresh event and closes the
 * screen, and onDestroy stops any audio player.
 */
package com.alrinor.vipyoungstu.ui.result_page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.result_page.adapter.ResultPageAdapter;
import com.alrinor.vipyoungstu.ui.result_page.adapter.ResultPageAdapterListen;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.ui.circle_wave.WaveView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ResultPageActicity extends BaseActivity implements ResultPageContract.View, ResultPageAdapterListen {

    @BindView(R.id.result_page_btn_left)
    Button resultPageBtnLeft;
    @BindView(R.id.result_page_btn_right)
    Button resultPageBtnRight;
    @BindView(R.id.result_page_not_full_marks)
    ViewStub resultPageNotFullMarks;
    @BindView(R.id.result_page_full_marks)
    ViewStub resultPageFullMarks;

    private ResultPagePresenter mPresenter;

    //未满分页面
    private LinearLayout starLay;
    private TextView resultMsg;
    private TextView resultScore;
    private WaveView resultScoreWaveView;
    private TextView resultRightNum;
    private TextView resultTime;
    private RecyclerView resultWrongTopicRv;

    /**
     * Created only when the wrong-topic list is present and stays null otherwise, which onDestroy
     * checks.
     */
    private EaseChatVoicePresenter easeChatVoicePresenter;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_result_page;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // The new presenter is not stored here. mPresenter is set only through setPresenter, so
        // start() on the next line depends on the constructor calling it.
        new ResultPagePresenter(this);
        mPresenter.start();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }


    @Override
    public void initView() {
        // Any missing piece (bundle, JSON text or parsed object) leaves the screen with neither
        // stub inflated.
        if (getBundle() == null)
            return;
        String jsonStr = getBundle().getString(Constans.KEY_DATA);
        if (TextUtils.isEmpty(jsonStr))
            return;
        ResultPageBundleResponse data = GsonUtil.toClass(jsonStr, ResultPageBundleResponse.class);
        if (data == null)
            return;
        // The score arrives as text and is parsed here. For example, "99.5" counts as not full,
        // while "100" takes the full-marks branch.
        if (Float.parseFloat(data.getScore()) < 100f) { //未满分
            notFullView(data);
        } else { //满分界面
            AnimUtils.playSound(3);
            ((LinearLayout)resultPageBtnRight.getParent()).setPadding(0, 0, 0, 100);
            resultPageFullMarks.inflate();
        }
    }

    private void notFullView(ResultPageBundleResponse data) {
        // A ViewStub can be inflated only once, so its children are looked up from the returned
        // view rather than through binding.
        View view = resultPageNotFullMarks.inflate();
        starLay = view.findViewById(R.id.result_star_lay);
        resultMsg = view.findViewById(R.id.result_msg);
        resultScore = view.findViewById(R.id.result_score);
        resultScoreWaveView = view.findViewById(R.id.result_score_wave_view);
        resultRightNum = view.findViewById(R.id.result_right_num);
        resultTime = view.findViewById(R.id.result_time);
        resultWrongTopicRv = view.findViewById(R.id.result_wrong_topic_rv);
        resultWrongTopicRv.setLayoutManager(new LinearLayoutManager(this));
        //分数
        String scoreStr = data.getScore() + "分";
        // The span ends at length - 1, so size and bold cover the number but not the trailing 分.
        // For "85分" that is indices 0 to 2, the text "85".
        TxtSpannableUtil scoreUtil = new TxtSpannableUtil(scoreStr)
                .setSpanSize(25, 0 , scoreStr.length() - 1)
                .setSpanBold(0 , scoreStr.length() - 1);
        resultScore.setText(scoreUtil.bulid());
        //分数动态显示
        resultScoreWaveView.setMax(100);
        resultScoreWaveView.setSpeed(WaveView.SPEED_SLOW);
        // Fractional scores are truncated for the animation, so 85.9 gives 85.
        final long scoreL =  (long) Float.parseFloat(data.getScore());
        // Emits scoreL values, 0 up to scoreL - 1, one every 30 ms with no start delay. A score of
        // 85 animates for about 2.5 s, and a score below 1 emits nothing.
        Observable.intervalRange(0,scoreL , 0 , 30 , TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Long value) {
                        // Dividing by scoreL and multiplying back gives value again, so the wave
                        // rises one unit per tick. scoreL is at least 1 whenever onNext runs, so
                        // this never divides by zero.
                        float scoreProg =  (float)value / scoreL;
                        resultScoreWaveView.setProgress(scoreProg * scoreL);
                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onComplete() {

                    }
                });
        //显示星级
        int star = data.getStar();
        // Star counts 3, 2 and 1 each get their own message; 0 or any other value falls through to
        // the last one.
        if (star == 3) {
            resultMsg.setText("愿你一直这么优秀！加油～");
        } else if (star == 2) {
            resultMsg.setText("努力成为最好的自己！再加把劲儿~");
        } else if (star == 1) {
            resultMsg.setText("努力造就实力，态度决定一切！加油～");
        } else {
            resultMsg.setText("加油~\n其实学霸和学渣就在一念之间!");
        }
        // Clearing first keeps the icon count equal to star; a count of zero or less adds no icon.
        starLay.removeAllViews();
        for (int i = 0; i < star; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(20,0,0,0);
            imageView.setImageResource(R.mipmap.icon_star_whit);
            starLay.addView(imageView);
        }
        //正确个数
        String rightStr = String.format(MyApplication.getStringByResId(R.string.result_page_right_num), data.getCorrectCount());
        // Colors only the text between the full-width colon and the last 题, which holds the count
        // filled in by the format.
        int rightNumStart =  rightStr.indexOf("：") + 1;
        int rightNumEnd = rightStr.lastIndexOf("题");
        TxtSpannableUtil rightUtil = new TxtSpannableUtil(rightStr)
                .setSpanColor(R.color.colorPrimary, rightNumStart, rightNumEnd);
        resultRightNum.setText(rightUtil.bulid());
        //答题时间
        int minute = data.getSpendTime() / 60;
        int second = data.getSpendTime() % 60;
        StringBuilder timeBuilder = new StringBuilder();
        if (minute > 0) {
            timeBuilder.append(minute + "分");
        }
        if (second > 0) {
            timeBuilder.append(second + "秒");
        }
        String timeStr = String.format(MyApplication.getStringByResId(R.string.result_page_time), timeBuilder.toString());
        resultTime.setText(timeStr);
        //Wrong Topic
        if (data.getResultPageWrongTopics() != null) {
            easeChatVoicePresenter = new EaseChatVoicePresenter(this);
            ResultPageAdapter adapter = new ResultPageAdapter(data.getResultPageWrongTopics());
            adapter.setAdapterListen(this);
            resultWrongTopicRv.setAdapter(adapter);
        }
    }


    @Override
    public void setPresenter(ResultPageContract.Presenter presenter) {
        mPresenter = (ResultPagePresenter) presenter;
    }

    @OnClick({R.id.result_page_btn_left, R.id.result_page_btn_right})
    public void onViewClicked(View view) {
        // Only the right button has a case; it posts the refresh event before leaving so that
        // listeners can update their task item.
        switch (view.getId()) {
            case R.id.result_page_btn_right:
                EventBus.getDefault().post(new EvenBusEven.RefreshTaskItemEven());
                goBackByQuick();
                break;
        }
    }

    @Override
    public void itemClickVoice(ResultPageWrongTopic info, ImageView imageView, boolean isOriginalVoice) {
        RecorderInfo recorderInfo = new RecorderInfo();
        // The original voice plays from the topic's URL; otherwise the student's recorded answer
        // plays as a local recording.
        if (isOriginalVoice) {
            recorderInfo.setOrginUrl(info.getTopicVoice());
        } else  {
            recorderInfo.setLocalUrl(info.getUserAnser());
        }
        easeChatVoicePresenter.play(recorderInfo, imageView, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭音频播放
        if (easeChatVoicePresenter != null)
            easeChatVoicePresenter.onDetachedFromWindow();
    }
}
