/*
 * Shows a pager for reviewing answered dictation-filling items, one
 * DictationFillingAnalysisFragment per WrongResultsBean passed in the launching Intent, starting
 * at the given position. A play button drives a ReadAfterEngine with the audio URL of the current
 * page. Selecting another page stops playback and makes the next play re-initialise the player
 * with that page's URL. A Handler-driven timer shows elapsed seconds in the custom title; it
 * pauses in onStop, resumes in onRestart, and can be hidden or shown by tapping the time text
 * through the shared flag.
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
import com.alnoria.toefl.module.exercise.dictationfilling.adapter.DictationFillingAnalysisAdapter;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DictationFillingAnalysisActivity extends BaseActivity {
    /**
     * These view fields are assigned by DictationFillingAnalysisActivity_ViewBinding from the
     * layout ids and set to null by its unbind.
     */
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

    private Context mContext;
    /**
     * uri holds the audio URL of the page currently shown; it is set in onCreate and replaced in
     * onPageSelected.
     */
    private String mTitle, uri;
    protected int from, position;
    private List<DictationFillingAnalysisFragment> list;

    private TitleHolder mTitleHolder;
    private DictationFillingAnalysisAdapter adapter;
    private List<WrongResultsBean> results;
    private ReadAfterEngine audioProgressEngineImpl;
    /**
     * False until the player has been initialised for the current uri; onPageSelected resets it so
     * a new page gets a fresh initMyPlayer.
     */
    private boolean isChangePlay;
    /**
     * Shared with TitleHolder.click: when false, ticks still advance countTime but write an empty
     * string instead of the time.
     */
    private boolean flag = true;
    private static final String TAG = DictationFillingAnalysisActivity.class.getSimpleName();
    /**
     * Every message advances countTime by one whatever its what value. Because runnable sends one
     * message per second, countTime holds elapsed seconds while the timer runs, e.g. 90 after a
     * minute and a half. It dereferences mTitleHolder, which onCreate assigns before the first
     * tick is due.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countTime++;
            if (flag) {
                mTitleHolder.timeCount.setText(TimeUtil
                        .getConsumeTime(countTime));
            } else {
                mTitleHolder.timeCount.setText("");
            }

        }
    };
    /**
     * Not reset when the timer pauses, so counting continues from the same value after onRestart.
     */
    private long countTime = 0;
    private JalrodexProgressDialog progressDialog;

    // Ticks the elapsed-time counter once per second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Sends the tick and then re-posts itself, so it keeps running until removeCallbacks
            // drops the pending post.
            handler.sendEmptyMessage(0);
            handler.postDelayed(runnable, 1000);
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_wrong;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLeftButton(true, R.drawable.ic_back);
        mContext = DictationFillingAnalysisActivity.this;
        setTabTitle(R.layout.include_grammer_title);

        progressDialog = new JalrodexProgressDialog(mContext,
                "正在提交答案，请稍后");
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setCancelable(true);
        // Bound after setTabTitle sets the title layout; it must be assigned before the first
        // timer tick because handleMessage reads it.
        mTitleHolder = (TitleHolder) bindCustomTitleViewHolder(TitleHolder.class);

        mTitle = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        results = getIntent().getParcelableArrayListExtra("results");

        mTitleHolder.grammerTitle.setText(mTitle);
        // The first post is delayed by 1000 ms, so the first tick arrives one second after
        // creation.
        restartCallbacks();

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);

        // With null or empty results, the pager gets no adapter and list stays null.
        if (results != null && results.size() > 0) {
            uri = results.get(position).getAudioUrl();

            rlVp.setVisibility(View.VISIBLE);
            list = new ArrayList<DictationFillingAnalysisFragment>();
            // Each fragment receives its own WrongResultsBean under the "answer" key, and the list
            // order matches results, so page i shows results.get(i).
            for (int i = 0; i < results.size(); i++) {
                DictationFillingAnalysisFragment fragment = new DictationFillingAnalysisFragment();
                Bundle b = new Bundle();
                b.putParcelable("answer", results.get(i));
                fragment.setArguments(b);
                list.add(fragment);
            }
            adapter = new DictationFillingAnalysisAdapter(getSupportFragmentManager(), list);
            vp.setAdapter(adapter);
            vp.setCurrentItem(position);
            // The limit equals the page count, so every fragment stays alive while the user moves
            // between pages.
            vp.setOffscreenPageLimit(list.size());
            // The counter is one-based: position 2 with 5 results shows "3/5".
            currentNum.setText(position + 1 + "/" + list.size());
        }
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        onBackPressed();
    }

    @OnClick({R.id.btn_play, R.id.cleanAll, R.id.clickanswer, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // Records an analytics event with a category and a label string on each handled
                // press.
                MobclickAgent.onEvent(DictationFillingAnalysisActivity.this,"听写","播放");
                // Initialises the player with the current uri, progress bar and button once per
                // page. Its callback resets the button to the play drawable and the progress to 0
                // when the engine reports code 0.
                if (!isChangePlay) {
                    audioProgressEngineImpl.initMyPlayer(uri, pb, btnPlay, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... params) {
                            int flag = (int) params[0];
                            switch (flag) {
                                case 0:
                                    btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                    pb.setProgress(0);
                                    break;
                                default:
                                    break;
                            }
                            return null;
                        }
                    });
                    isChangePlay = true;
                }
                // play is called on each press after setup. Its callback shows the pause drawable
                // on code 0 and the play drawable on code 1, and it ignores other codes.
                audioProgressEngineImpl.play(btnPlay, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... params) {
                        int flag = (int) params[0];
                        switch (flag) {
                            case 0:
                                btnPlay.setImageResource(R.drawable.retell_pause_audio_selector);
                                break;
                            case 1:
                                btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
                                break;
                            default:
                                break;
                        }
                        return null;
                    }
                });
                break;
            case R.id.clickanswer:
                MobclickAgent.onEvent(DictationFillingAnalysisActivity.this,"听写","答案");
                break;
            case R.id.cleanAll:
                MobclickAgent.onEvent(DictationFillingAnalysisActivity.this,"听写","重置");
                break;
            case R.id.submit:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restartCallbacks();
    }
    @OnPageChange(R.id.vp)
    public void onPageSelected(int p0) {
        // Clearing isChangePlay makes the next play press call initMyPlayer again with the uri
        // assigned below.
        isChangePlay = false;
        currentNum.setText((p0 + 1) + "/" + list.size());
        // Stops the previous page's audio and returns the progress bar and button to their idle
        // state before switching uri.
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        btnPlay.setImageResource(R.drawable.retell_play_audio_selector);
        uri = results.get(p0).getAudioUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioProgressEngineImpl.stop();
    }

    private void removeCallbacks() {
        try {
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restartCallbacks() {
        try {
            handler.postDelayed(runnable, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the pending post pauses the timer while the activity is not visible; onRestart
     * posts it again.
     */
    @Override
    protected void onStop() {
        removeCallbacks();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        finish();
        audioProgressEngineImpl.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The timer is posted again only when both the request code and the result code equal
        // 1999.
        if (requestCode == 1999 && resultCode == 1999) {
            restartCallbacks();
        }
    }

    /**
     * A non-static inner class, so click reads and writes the activity's flag and countTime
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

        // Toggles showing the elapsed time in the title
        @OnClick(R.id.time_count)
        public void click(View view){
            // When the time is shown again, the current countTime appears at once instead of
            // waiting for the next tick.
            if (flag) {
                flag = false;
                timeCount.setText("");
            } else {
                flag = true;
                timeCount.setText(TimeUtil
                        .getConsumeTime(countTime));
            }
        }
    }
}
