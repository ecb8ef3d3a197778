/*
 * Shows a dictation review of only the items the learner got wrong. On creation it reads a title,
 * a folder path and a parcelable list of per-item results from the launching intent. A background
 * task then loads three parallel lists from that folder, drops every index whose result is marked
 * correct, and builds one pager fragment per remaining item. Page changes reset the audio player
 * and header, and the play button initialises the shared audio engine for the visible page. Back
 * and the title button ask before leaving, and the title callbacks are paused on stop or during
 * that dialog and resumed afterwards.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationWrongAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DictationWrongActivity extends BaseActivity {

    private static final String TAG = "DictationWrongActivity";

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
    @BindView(R.id.audiopb)
    SeekBar audiopb;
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
    @BindView(R.id.tv_time_audio)
    TextView tv_time_audio;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;

    private Context mContext;
    protected int from;
    private int unitNum;
    private String mTitle;
    /**
     * Parallel lists indexed by page: audio names, the content given to each fragment, and the
     * header prompt text. They must stay the same length, which holds because the filter removes
     * the same index from all three.
     */
    private List<String> audios, contents, contents1;
    private ReadAfterEngine audioProgressEngineImpl;
    private String path;

    /**
     * False until the audio engine has been initialised for the current page; a page change resets
     * it so the next play tap binds the new page's audio.
     */
    private boolean isChangePlay;
    private JalrodexProgressDialog pd;
    private TitleHolder1 mTitleHolder;
    private int mGroupId;
    private int mCustomId;
    private DictationWrongAdapter adapter;
    private List<DictationWrongFragment> list;

    /**
     * Per-item results from the intent, index-aligned with the three lists; items with is_correct
     * equal to 1 are removed together with their list entries.
     */
    private List<WrongResultsBean> results;
    private boolean flag = true;
    /**
     * Running totals added to by estimateState on every call: matching answers and all answers
     * checked.
     */
    private int totalRightNum = 0;
    private int totalNum = 0;
    private boolean submitOk = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_wrong;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = DictationWrongActivity.this;
        setTabTitle1(R.layout.include_grammer_title1);
        mTitleHolder = new TitleHolder1(mCustomTitleView);

        // Progress dialog the user can dismiss with back or by tapping outside it.
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);

        mTitleHolder.timeCount.setVisibility(View.GONE);
        mTitle = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");
        // onPostExecute iterates this list whenever the folder loads successfully.
        results = getIntent().getParcelableArrayListExtra("results");

        // Loads the folder off the main thread; the pager is filled in onPostExecute on the main
        // thread, after onCreate has returned.
        new MyAsyncTask().execute();

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        audiopb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows elapsed/total through TimeUtil.getTimeCount, refreshed for user drags and
                // for progress set by the engine alike.
                tv_time_audio.setText(TimeUtil.getTimeCount(seekBar.getProgress()) + "/" + TimeUtil.getTimeCount(seekBar.getMax()));
                if (fromUser) {
                    seekBar.setProgress(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag ends, and only if the engine already holds a
                // player, so dragging before the first play just moves the bar.
                if (audioProgressEngineImpl.getPlay() != null)
                    audioProgressEngineImpl.getPlay().seekTo(seekBar.getProgress());
            }
        });


    }


    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        showDialog();
    }

    @OnClick({R.id.clickanswer, R.id.cleanAll, R.id.btn_play, R.id.submit})
    public void onClick(View view) {
        int i = view.getId();
        // Each branch logs an analytics event; only the answer and play branches do more here.
        if (i == R.id.clickanswer) {
            MobclickAgent.onEvent(this, "听写", "答案");
            showAnswer();
        } else if (i == R.id.cleanAll) {
            MobclickAgent.onEvent(this, "听写", "重置");
        } else if (i == R.id.btn_play) {
            MobclickAgent.onEvent(this, "听写", "播放");
            // Initialise the player once per page with that page's audio under "dictation/" plus
            // the folder path; the callback's state 0 restores the play icon and clears both
            // progress bars.
            if (!isChangePlay) {
                audioProgressEngineImpl.initMyPlayer(audios.get(currentIndex), "dictation/" + path, audiopb, btnPlay, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... paramers) {
                        int state = (Integer) paramers[0];
                        if (state == 0) {
                            btnPlay.setImageResource(R.drawable.play_audio_vip);
                            pb.setProgress(0);
                            audiopb.setProgress(0);
                        }
                        return null;
                    }
                });
                isChangePlay = true;
            }
            // Every tap calls play; in its callback state 0 shows the pause icon and state 1 the
            // play icon, while other states leave the icon alone.
            audioProgressEngineImpl.play(audios.get(currentIndex), "dictation/" + path, btnPlay, 0, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... paramers) {
                    int state = (Integer) paramers[0];
                    switch (state) {
                        case 0:
                            btnPlay.setImageResource(R.drawable.play_audio_vip_pause);
                            break;
                        case 1:
                            btnPlay.setImageResource(R.drawable.play_audio_vip);
                            break;
                        default:
                            break;
                    }
                    return null;
                }
            });

        }
    }

    /**
     * Joins items with "|" and drops the final separator, so ["a","b"] gives "a|b" and an empty
     * list gives an empty string. The last "|" appended is always the trailing one, so separators
     * inside items are kept.
     */
    public String list2String(List<String> list) {
        String result = "";
        if (list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : list) {
                sb.append(item + "|");
            }
            result = sb.substring(0, sb.lastIndexOf("|"));
        }
        return result;
    }

    /**
     * 显示是否退出对话框
     */
    private void showDialog() {
        // Pauses the title callbacks while the dialog is open; the cancel button restarts them.
        mTitleHolder.removeCallbacks();
        MyDialog.showDgLisVocSave(this, "退出做题页", "退出将不保存练习进度,", "是否确认退出?", new View.OnClickListener() {// 确定操作
                    @Override
                    public void onClick(View v) {
                        // Confirm closes the screen, dismisses the shared dialog and stops
                        // playback.
                        finish();
                        MyDialog.dlgHomeWork.cancel();
                        audioProgressEngineImpl.stop();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.dlgHomeWork.cancel();
                        mTitleHolder.restartCallbacks();
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mTitleHolder.restartCallbacks();
    }

    /**
     * Compares answers index by index after CcUtils.reMoverSSSymbol and English lower-casing, so
     * case does not count; realList must be at least as long as studentList. It adds to the
     * running totals and returns 1 when all match, 2 when none do and 3 otherwise, so two of three
     * matching gives 3. An empty studentList returns 1, since the all-match test comes first.
     */
    private int estimateState(List<String> realList, List<String> studentList) {
        int num = 0;
        for (int i = 0; i < studentList.size(); i++) {
            String studentAnswer = studentList.get(i);
            if (CcUtils.reMoverSSSymbol(realList.get(i)).toLowerCase(Locale.ENGLISH).equals(CcUtils.reMoverSSSymbol(studentAnswer).toLowerCase(Locale.ENGLISH))) {
                num++;
            }
        }
        totalRightNum += num;
        totalNum += studentList.size();
        if (num == studentList.size()) {
            return 1;
        } else if (num == 0) {
            return 2;
        } else {
            return 3;
        }
    }


    private void showAnswer() {
        // Takes the visible page's fragment from the same list the adapter was given.
        DictationWrongFragment fragment = list.get(currentIndex);
        fragment.showAnswer();
    }

    /**
     * Index of the visible page, also used to pick the audio to play; starts at 0 to match the
     * first page.
     */
    private int currentIndex = 0;

    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {
        currentIndex = position;
        isChangePlay = false;
        // Title progress uses contents.size() and the counter uses list.size(); after filtering
        // both equal the number of remaining items.
        mTitleHolder.updateProgress(position + 1, contents.size());
        currentNum.setText((position + 1) + "/" + list.size());
        // Stops audio from the previous page and resets the bars and icon before the header is
        // redrawn.
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        audiopb.setProgress(0);
        btnPlay.setImageResource(R.drawable.play_audio_vip);

        initHeaderConent(position);

    }

    /**
     * Hides the audio row when the page has no audio name and the text row when it has no prompt
     * text; otherwise it shows them and sets the prompt.
     */
    private void initHeaderConent(int position) {

        String title_text = contents1.get(position);
        String path_audio = audios.get(position);

        if (TextUtils.isEmpty(path_audio)) {
            ll_audio.setVisibility(View.GONE);
        } else {
            ll_audio.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title_text)) {
            ll_text.setVisibility(View.GONE);
        } else {
            ll_text.setVisibility(View.VISIBLE);
            tv_text.setText(title_text);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Paired with onRestart, which restarts the callbacks when the screen comes back.
        mTitleHolder.removeCallbacks();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code 1999 resume the title callbacks; request 2999 with result 29999
        // reloads the folder and rebuilds the pages.
        if (requestCode == 1999 && resultCode == 1999) {
            mTitleHolder.restartCallbacks();
        } else if (requestCode == 2999 && resultCode == 29999) {
            new MyAsyncTask().execute();
        }
    }

    /**
     * Reads the dictation folder on a background thread and builds the pager on the main thread; a
     * null or empty result means nothing usable was read.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, List<List<String>>> {

        @Override
        protected List<List<String>> doInBackground(Void... voids) {
            // The folder is the dictation audio folder joined with the path extra.
            String path_audio = FileOperate.createAudioFolder(Constant.DICTATION) + "/" + path;
            return FileOperate.getDictationFileDir(path_audio);
        }

        @Override
        protected void onPostExecute(List<List<String>> lists) {
            super.onPostExecute(lists);

            if (lists != null && lists.size() > 0) {
                // Index 0 holds audio names, index 1 answer contents and index 2 header prompt
                // texts.
                audios = lists.get(0);
                contents = lists.get(1);
                contents1 = lists.get(2);

                rlVp.setVisibility(View.VISIBLE);
                list = new ArrayList<>();

                //对data数据进行过滤操作
                for (int i = results.size() - 1; i >= 0; i--) {
                    // Walks backwards so removing an index does not shift entries still to be
                    // checked; with is_correct values 1,0,1 only the middle item stays. results
                    // must be no longer than the three lists.
                    if (results.get(i).getIs_correct() == 1) {
                        audios.remove(i);
                        contents.remove(i);
                        contents1.remove(i);
                        results.remove(i);
                    }
                }

                // One fragment per remaining item, given its answer content under the key
                // "content".
                for (int i = 0; i < audios.size(); i++) {
                    DictationWrongFragment fragment = new DictationWrongFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", contents.get(i));
                    fragment.setArguments(bundle);
                    list.add(fragment);
                }

                adapter = new DictationWrongAdapter(getSupportFragmentManager(), list);
                vp.setAdapter(adapter);
                // The offscreen limit equals the page count, so the pager keeps every page instead
                // of destroying distant ones.
                vp.setOffscreenPageLimit(list.size());
                currentNum.setText("1/" + list.size());

                // The page listener is not called for the page shown at start, so that page's
                // header is filled here.
                initHeaderConent(currentIndex);

            } else {
                // On failure the learner sees a toast and the folder for this path is deleted.
                ToastUtil.show(mContext.getApplicationContext(), mContext.getString(R.string.file_broken_tip));
                FileOperate.deleteFile(FileOperate.getAudioFolder(Constant.DICTATION, false) + File.separator + path);
            }
        }
    }
}
