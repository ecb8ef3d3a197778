/*
 * Shows a read-only review of dictation answers. A background task reads the unit folder named by
 * the "path" extra into audio names and two text lists, then builds one analysis fragment per
 * item, pairs it with the WrongResultsBean at the same index from the intent, and opens a
 * ViewPager at the requested position. Each page change updates currentIndex, stops playback and
 * refreshes the header; the play button hands the current item's audio to the shared
 * ReadAfterEngine, which drives the seek bar. The title holder's callbacks are removed in onStop
 * and restarted in onRestart, after the exit dialog is cancelled, or on a matching activity
 * result.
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
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationAnalysisAdapter;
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

public class DictationAnalysisActivity extends BaseActivity {


    private Context mContext;


    private static final String TAG = "DictationAnalysisActivity";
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
    @BindView(R.id.audiopb)
    SeekBar audiopb;
    @BindView(R.id.tv_time_audio)
    TextView tv_time_audio;
    @BindView(R.id.tv_text)
    TextView tv_text;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;

    private JalrodexProgressDialog pd;


    private String mTitle;
    private BaseActivity.TitleHolder1 mTitleHolder;//自定义标题栏
    protected int from;

    /**
     * Index of the visible page; onPageSelected sets it, and the play button and showAnswer read
     * it to pick the audio and the fragment.
     */
    private int currentIndex = 0;
    private String path;

    private boolean flag = true;
    /**
     * audios, contents and contents1 stay null until MyAsyncTask finishes; all three are read with
     * the same page index, and audios decides how many pages exist.
     */
    private List<String> audios;
    private List<String> contents;
    private List<String> contents1;
    private int unitNum;
    private DictationAnalysisAdapter adapter;
    private List<DictationAnalysisFragment> list;
    /**
     * Per-item answers from the intent, read by the same index as audios when the fragments are
     * built.
     */
    private List<WrongResultsBean> results;
    /**
     * False until the player is initialised for the current page; onPageSelected clears it so the
     * next play tap rebinds the engine to the new page's audio.
     */
    private boolean isChangePlay;
    /**
     * First page to show, from the "position" extra, defaulting to 0.
     */
    protected int position;
    private ReadAfterEngine audioProgressEngineImpl;
    /**
     * totalRightNum and totalNum are running sums added to by each estimateState call and never
     * reset in this class.
     */
    private int totalRightNum = 0;
    private int totalNum = 0;
    /**
     * Only read in onDestroy, where true makes the activity report RESULT_OK to its caller.
     */
    private boolean submitOk = false;
    private int mGroupId;
    private int mCustomId;
    String OriginName;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_dictation_wrong;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setTabTitle1(R.layout.include_grammer_title1);
        mTitleHolder = new BaseActivity.TitleHolder1(mCustomTitleView);
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        mTitleHolder.timeCount.setVisibility(View.GONE);
        // The unit folder name serves twice: it is appended to the dictation audio folder for
        // loading and passed as "dictation/"+path for playback.
        path = getIntent().getStringExtra("path");
        mTitle = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("position", 0);
        results = getIntent().getParcelableArrayListExtra("results");
        // Loading runs off the main thread, so the lists and the pager exist only once
        // onPostExecute has run.
        MyAsyncTask task = new MyAsyncTask();
        task.execute();

        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
        audiopb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for engine-driven and user-driven changes alike, so the elapsed/total label
                // always matches the bar.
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
                // The seek happens only when the thumb is released, and only if the engine
                // currently holds a player.
                if (audioProgressEngineImpl.getPlay() != null) {
                    audioProgressEngineImpl.getPlay().seekTo(seekBar.getProgress());
                }
            }
        });
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        finish();
    }

    @OnClick({R.id.clickanswer, R.id.cleanAll, R.id.btn_play, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clickanswer:
                MobclickAgent.onEvent(this, "听写", "答案");

                break;
            case R.id.cleanAll:
                MobclickAgent.onEvent(this, "听写", "重置");
                break;
            case R.id.btn_play:
                MobclickAgent.onEvent(this, "听写", "播放");

                // First play after a page change binds the page's audio to audiopb and btnPlay; in
                // that callback, state 0 resets the icon and both progress bars to the start.
                if(!isChangePlay){//如果切换音频:初始化新的控件
                    audioProgressEngineImpl.initMyPlayer(audios.get(currentIndex),"dictation/"+path,audiopb, btnPlay, new CallBackInterfaceZdy() {
                        @Override
                        public Object callBack(Object... objects) {
                            int state =(int)objects[0];
                            if(0==state){
                                btnPlay.setImageResource(R.drawable.play_audio_vip);
                                pb.setProgress(0);
                                audiopb.setProgress(0);
                            }
                            return null;
                        }
                    });
                    isChangePlay=true;
                }
                //播放引擎传参
                audioProgressEngineImpl.play(audios.get(currentIndex),"dictation/"+path, btnPlay,0, new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... objects) {
                        // Play callback: state 0 shows the pause icon, 1 restores the play icon,
                        // and 2 leaves the icon as it is.
                        switch ((int) objects[0]) {
                            case 0:
                                btnPlay.setImageResource(R.drawable.play_audio_vip_pause);
                                break;
                            case 1:
                                btnPlay.setImageResource(R.drawable.play_audio_vip);
                                break;
                            case 2:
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

    /**
     * 将list转成String
     *
     * @param strings List<String>
     * @return String
     */
    public String list2String(List<String> strings) {
        // Appends "|" after every element, then cuts at the last "|", which is always the trailing
        // one: ["a","b"] becomes "a|b". An empty list returns "" without building anything.
        if (strings.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String string : strings) {
                builder.append(string + "|");
            }
            return builder.substring(0, builder.lastIndexOf("|"));
        }
        return "";
    }


    /**
     * Pauses the title callbacks while the exit dialog is open; confirming finishes the activity,
     * cancelling closes the dialog and restarts the callbacks.
     */
    private void showDialog() {
        mTitleHolder.removeCallbacks();//如果取消,就取消回调
        MyDialog.showDgLisVocSave(DictationAnalysisActivity.this, "退出做题页",
                "退出将不保存练习进度,", "是否确认退出?",
                new View.OnClickListener() {
                    //确认退出
                    @Override
                    public void onClick(View v) {
                        finish();
                        MyDialog.dlgHomeWork.cancel();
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
     * Compares each user entry with the answer at the same index, after passing both through
     * CcUtils.reMoverSSSymbol and lower-casing with the English locale. listTrue must have at
     * least as many entries as listUser. The return value is 1 when every entry matches, 2 when
     * none does, and 3 otherwise; with three entries and one match it returns 3 and adds 1 and 3
     * to the totals. An empty listUser returns 1, because 0 matches equals size 0.
     */
    private int estimateState(List<String> listTrue, List<String> listUser) {
        int rightNum = 0;
        for (int i = 0; i < listUser.size(); i++) {
            String currentString = listUser.get(i);
            String rightString = listTrue.get(i);
            String sysm = CcUtils.reMoverSSSymbol(rightString);
            if (CcUtils.reMoverSSSymbol(currentString).toLowerCase(Locale.ENGLISH).equals(sysm.toLowerCase(Locale.ENGLISH))) {
                //判断通过,累加
                rightNum++;
            }
        }
        totalRightNum += rightNum;
        totalNum += listUser.size();

        if (rightNum == listUser.size()) {
            return 1;
        } else if (rightNum == 0) {
            return 2;
        } else {
            return 3;
        }
    }

    private void showAnswer() {
        // Delegates to the visible page's fragment, so the pager list must already be built.
        list.get(currentIndex).showAnswer();
    }


    /**
     * Every page change stops playback, resets both bars and the play icon, and clears
     * isChangePlay before showing the new page's header.
     */
    @OnPageChange(R.id.vp)
    public void onPageSelected(int position) {//听写滑动!!!
        //刷新音频
        this.currentIndex = position;
        isChangePlay=false;
        mTitleHolder.updateProgress(position + 1, contents.size());
        currentNum.setText((position + 1) + "/" + list.size());
        audioProgressEngineImpl.stop();
        pb.setProgress(0);
        audiopb.setProgress(0);
        btnPlay.setImageResource(R.drawable.play_audio_vip);
        initHeaderConent(position);
    }

    /**
     * Hides the audio row when the page has no audio name and the text row when its contents1
     * entry is empty; otherwise it shows that text.
     */
    private void initHeaderConent(int position) {
        String content1 = contents1.get(position);
        String audio=audios.get(position);
        if(TextUtils.isEmpty(audio)){
            ll_audio.setVisibility(View.GONE);
        }else{
            ll_audio.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(content1)) {
            ll_text.setVisibility(View.GONE);
        } else {
            ll_text.setVisibility(View.VISIBLE);
            tv_text.setText(content1);
        }

    }

    /**
     * Runs from onCreate, and again when onActivityResult gets request 2999 with result 29999,
     * reloading the unit and rebuilding the pager.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, List<List<String>>> {


        /**
         * 后台加载音频及文本数据
         */
        @Override
        protected List<List<String>> doInBackground(Void... voids) {
            // The three result lists are read by position: audio names first, then contents, then
            // contents1.
            String audioPath = FileOperate.createAudioFolder(Constant.DICTATION);
            return FileOperate.getDictationFileDir(audioPath + "/" + path);
        }

        /**
         * 刷新adapter
         */
        @Override
        protected void onPostExecute(List<List<String>> lists) {
            super.onPostExecute(lists);
            // A null or empty result is treated as a broken unit: a toast is shown and the unit's
            // folder is deleted.
            if (lists != null && lists.size() > 0) {
                audios = lists.get(0);
                contents = lists.get(1);
                contents1 = lists.get(2);
                rlVp.setVisibility(View.VISIBLE);
                list = new ArrayList<>();
                // One fragment per audio entry; contents and results are read with the same i, so
                // both must be at least as long as audios.
                for (int i = 0; i < audios.size(); i++) {
                    DictationAnalysisFragment pf = new DictationAnalysisFragment();
                    Bundle bunlde = new Bundle();
                    bunlde.putString("content", contents.get(i));
                    bunlde.putParcelable("answer", results.get(i));
                    pf.setArguments(bunlde);
                    list.add(pf);
                }
                adapter = new DictationAnalysisAdapter(getSupportFragmentManager(), list);
                vp.setAdapter(adapter);
                vp.setCurrentItem(position);
                // A limit equal to the page count keeps every fragment alive while the user pages
                // back and forth.
                vp.setOffscreenPageLimit(list.size());
                currentNum.setText((position + 1) + "/" + list.size());
                initHeaderConent(currentIndex);//初始化头部信息
            } else {
                ToastUtil.show(mContext.getApplicationContext(), mContext.getString(R.string.file_broken_tip));
                String audioPath = FileOperate.getAudioFolder(Constant.DICTATION, false);
                FileOperate.deleteFile(audioPath + File.separator + path);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped so audio does not continue after the screen is gone.
        audioProgressEngineImpl.stop();
        if (submitOk) {
            // Set only when submitOk is true.
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onStop() {
        // Paired with restartCallbacks in onRestart, so the title callbacks do not run while the
        // activity is hidden.
        mTitleHolder.removeCallbacks();
        super.onStop();

    }


    @Override
    public void onBackPressed() {
        // Back stops audio and finishes at once, without the exit dialog.
        audioProgressEngineImpl.stop();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1999 answered with 1999 only resumes the title callbacks; request 2999 answered
        // with 29999 reloads the data.
        if (requestCode == 1999 && resultCode == 1999) {
            mTitleHolder.restartCallbacks();
        }  else if ((requestCode==2999 && resultCode==29999)) {
            MyAsyncTask task = new MyAsyncTask();
            task.execute();
        }
    }

}
