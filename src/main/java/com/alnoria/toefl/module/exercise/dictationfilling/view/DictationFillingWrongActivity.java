/*
 * Pages through only the dictation items the learner got wrong, with per-item audio playback, an
 * answer reveal and a running timer in the title bar. onCreate filters the "results" extra and
 * builds one fragment per remaining sample for the ViewPager. After that, results and list share
 * indices, so a page position selects both the fragment and its audio URL. A page change stops
 * audio and marks the player for re-initialization with the new URL. The timer is a self-reposting
 * runnable, paused in onStop and by the exit dialog, and resumed in onRestart, on dialog cancel or
 * on a 1999/1999 activity result.
 */
package com.alnoria.toefl.module.exercise.dictationfilling.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictationfilling.adapter.DictationFillingWrongAdapter;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DictationFillingWrongActivity extends BaseActivity {

    private static final String TAG = "DictationFillingWrongActivity";
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.currentNum)
    TextView currentNum;
    @BindView(R.id.clickanswer)
    ImageView clickanswer;
    @BindView(R.id.cleanAll)
    ImageView cleanAll;
    @BindView(R.id.flow_info)
    RelativeLayout flowInfo;
    @BindView(R.id.btn_play)
    ImageView btnPlay;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.play_control)
    LinearLayout playControl;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.rl_submit_layout)
    RelativeLayout rlSubmitLayout;
    @BindView(R.id.rl_vp)
    RelativeLayout rlVp;
    /**
     * Index of the selected page, updated only by onPageSelected; it starts at 0 because the pager
     * opens on the first page.
     */
    private int currentIndex = 0;
    /**
     * Whether elapsed time is shown in the title; ticks keep counting while it is false, so
     * toggling back shows the true total.
     */
    private boolean flag = true;
    private List<DictationFillingWrongFragment> list;
    /**
     * Each message is one tick from runnable, so countTime grows by one per second while the loop
     * runs and is shown via TimeUtil when flag is set.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil.getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }
        }

    };
    private boolean submitOk = false;
    private JalrodexProgressDialog pd;
    private DictationFillingWrongAdapter adapter;

    private TitleHolder mTitleHolder;
    private String mTitle;
    protected int from;
    private ReadAfterEngine audioProgressEngineImpl;
    private String uri;
    /**
     * False until the player has been initialized for the current uri; onPageSelected resets it so
     * the next play loads the new page's audio.
     */
    private boolean isChangePlay;
    private long countTime = 0;
    private List<WrongResultsBean> results;
    private Context mContext;
    /**
     * Sends one tick now and reschedules itself 1000 ms later, forming a loop that only
     * handler.removeCallbacks(runnable) ends.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        mContext = this;
        setTabTitle(R.layout.include_grammer_title);
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);

        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);

        // The time view starts hidden; the holder's click handler still toggles its text.
        mTitleHolder.timeCount.setVisibility(View.GONE);

        mTitle = getIntent().getStringExtra("title");
        results = getIntent().getParcelableArrayListExtra("results");
        mTitleHolder.grammerTitle.setText(mTitle);
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        //去掉正确的部分只保留错误部分
        if (results != null) {
            // Walks backward so removing an entry never shifts the indices still to be checked.
            // With items 0 and 2 correct among three, i=2 is removed, i=1 kept, i=0 removed,
            // leaving one.
            for (int i = results.size() - 1; i >= 0; i--) {
                if (results.get(i).getIs_correct() == 1) {
                    results.remove(i);
                }
            }
        }
        // If every item was correct, or the extra is absent, no pager or list is built, so list
        // stays null.
        if (results != null && results.size() > 0) {
            rlVp.setVisibility(View.VISIBLE);

            list = new ArrayList<>();
            // The first page's audio is preloaded into uri because onPageSelected is not called
            // for the initial page.
            uri = results.get(0).getAudioUrl();
            for (int i = 0; i < results.size(); i++) {
                DictationFillingWrongFragment fragment = new DictationFillingWrongFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content", results.get(i).getSample());
                fragment.setArguments(bundle);
                list.add(fragment);
            }
            adapter = new DictationFillingWrongAdapter(getSupportFragmentManager(), list);
            vp.setAdapter(adapter);
            // A limit equal to the page count keeps every fragment within range, so pages swiped
            // away are not torn down.
            vp.setOffscreenPageLimit(list.size());
            currentNum.setText("1/" + list.size());
        }

    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        onBackPressed();
    }

    /**
     * Inner class, so its click handler reads and writes the activity's flag and countTime
     * directly.
     */
    public class TitleHolder extends CustomTitleViewHolder {

        @BindView(R.id.grammer_title)
        TextView grammerTitle;
        @BindView(R.id.time_count)
        TextView timeCount;
        @BindView(R.id.rl_title)
        RelativeLayout rlTitle;

        public TitleHolder(View view) {
            super(view);
        }

        @OnClick(R.id.time_count)
        public void click(View view) {
            // Toggles only the display; a hidden timer is restored with the current count, e.g. 65
            // ticks formatted by TimeUtil.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil.getConsumeTime(countTime));
            }
        }
    }

    @OnClick({R.id.clickanswer, R.id.cleanAll, R.id.btn_play, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clickanswer:
                MobclickAgent.onEvent(this, "听写", "答案");
                showAnswer();
                break;
            case R.id.cleanAll:
                MobclickAgent.onEvent(this, "听写", "重置");
                break;
            case R.id.btn_play:
                MobclickAgent.onEvent(this, "听写", "播放");
                // The player is set up once per page. Its completion callback with code 0 restores
                // the play icon and clears the progress bar.
                if (!isChangePlay) {
                    audioProgressEngineImpl.initMyPlayer(uri, pb, btnPlay, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objects) {
                            if (((int) objects[0] == 0)) {
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                pb.setProgress(0);
                            }
                            return null;
                        }
                    });
                    isChangePlay = true;
                }
                // Code 0 from play shows the pause icon and code 1 the play icon; other codes
                // leave the icon as is.
                audioProgressEngineImpl.play(btnPlay, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... objects) {
                        switch ((int) objects[0]) {
                            case 0:
                                btnPlay.setImageResource(R.drawable.retell_pause_audio_selector);
                                break;
                            case 1:
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                break;
                        }
                        return null;
                    }
                });
                break;

            default:
                break;
        }
    }


    // 退出提示框
    private void showDialog() {

        // The timer is paused while the dialog is open; confirming finishes the activity and
        // cancelling reposts the loop.
        removeCallbacks();

        MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?",
                new View.OnClickListener() {

                    // finish is called first, then audio is stopped and the shared dialog instance
                    // cancelled.
                    @Override
                    public void onClick(View v) {
                        finish();
                        audioProgressEngineImpl.stop();
                        MyDialog.dlgHomeWork.cancel();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();

                        handler.postDelayed(runnable, 1000);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        restartCallbacks();

    }

    private void showAnswer() {
        // currentIndex always follows the selected page, so the answer is shown on the visible
        // fragment. With every item right there are no pages.
        if (list != null) {
            list.get(currentIndex).showAnswer();
        }
    }


    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        // Indexing results by page position relies on it holding exactly the filtered items the
        // fragments were built from.
        uri = results.get(position).getAudioUrl();
        currentIndex = position;
        isChangePlay = false;
        // The int sum is evaluated before string concatenation, so position 2 of 5 shows "3/5",
        // not "21/5".
        currentNum.setText(position + 1 + "/" + list.size());
        // Stopping audio and resetting the bar and icon keeps the controls from reflecting the
        // previous page's track.
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioProgressEngineImpl.stop();
    }

    /**
     * 停止手机做题计时
     */
    private void removeCallbacks() {
        // 停止做题计时
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 重新开始手机做题计时
     */
    private void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stops ticking while the activity is not visible; onRestart reposts the loop on return.
        removeCallbacks();

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The timer resumes only when both the request and result codes are 1999.
        if (requestCode == 1999 && resultCode == 1999) {
            restartCallbacks();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_wrong;
    }
}
