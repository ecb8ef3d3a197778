/*
 * Shows a sample's analysis in up to three tabs (text, audio and video), each backed by a fragment
 * in R.id.fl_container. onCreate reads the lists and two presence flags from the Intent and builds
 * the tab bar so only present tabs are visible and clickable. It then hands each list to its
 * fragment and shows the first present tab. showAnalysis swaps fragments and highlights the
 * matching tab, using model to turn a fragment index into a position in tvs. Rotation is handled
 * here as well: landscape goes fullscreen only while the video tab is selected, back from that
 * state forces portrait, and an accelerometer shake re-enables sensor rotation.
 */
package com.alnoria.toefl.module.explain;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.module.explain.fragment.AnalysisAudioFragment;
import com.alnoria.toefl.module.explain.fragment.AnalysisTextFragment;
import com.alnoria.toefl.module.explain.fragment.AnalysisVideoFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExplainActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    /**
     * Layout hidden in fullscreen landscape and shown again in portrait; it is looked up from
     * mDecorView in initView.
     */
    private LinearLayout viewstubLl;
    //三个模块布局
    private TextView tvAnalysisText;
    private TextView tvAnalysisAudio;
    private TextView tvAnalysisVideo;
    /**
     * Both flags default to true and are overwritten from the Intent in revMsg, which must run
     * before initView and the fragment setup read them.
     */
    private boolean isHasAnalysisText = true;
    private boolean isHasAnalysisAudio = true;
    /**
     * The text and audio lists stay null when their flag is false, because revMsg then skips
     * reading them; that null is still put into the fragment's arguments.
     */
    private ArrayList<TongueResp.SampleBean> analysisText;
    private ArrayList<TongueResp.SampleBean> analysisAudio;
    private ArrayList<TongueResp.SampleBean> analysisVideo;
    /* =================================== 传感器 ==================================*/
    private SensorManager sensorManager;
    /* =================================== 传感器 ==================================*/
    /* =================================== 判断3个模块是否显示和点击颜色 ==================================*/
    private int model = 0;
    /**
     * model, set in initView, is 1 when all tabs show, 2 with text hidden, 3 with audio hidden,
     * and stays 0 when both are hidden. model1 is the identity mapping from fragment index to tvs
     * position used when all three tabs show.
     */
    private int[] model1 = {0, 1, 2}; //同时显示
    /**
     * Serves both two-tab layouts. With text gone, audio (1) maps to tvs 0 and video (2) to 1.
     * With audio gone, text (0) maps to 0 and video to 1.
     */
    private int[] model2 = {0, 0, 1};
    /* =================================== 判断3个模块是否显示 ==================================*/
    private ArrayList<Fragment> fragments;
    /**
     * Visible tab views in text, audio, video order, built by initView; its size is 1 to 3, so a
     * tab's position here depends on which tabs are hidden.
     */
    private ArrayList<TextView> tvs;

    @Override
    protected int getLayoutRes() {
        return R.layout.explain_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView and the bundles below, which read the flags and lists it sets.
        revMsg();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        setLeftViewAsBackButton();
        setTabTitle(R.layout.explain_title);
        initView();
        // All three fragments are always created and kept at fixed indices (0 text, 1 audio, 2
        // video), even for hidden tabs; showAnalysis and onClick address them by these indices.
        fragments = new ArrayList<>();
        AnalysisTextFragment aft = new AnalysisTextFragment();
        Bundle bundleText = new Bundle();
        bundleText.putParcelableArrayList("analysisText", analysisText);
        aft.setArguments(bundleText);

        AnalysisAudioFragment aaf = new AnalysisAudioFragment();
        Bundle bundleAudio = new Bundle();
        bundleAudio.putParcelableArrayList("analysisAudio", analysisAudio);
        aaf.setArguments(bundleAudio);

        AnalysisVideoFragment avf = new AnalysisVideoFragment();
        Bundle bundleVideo = new Bundle();
        bundleVideo.putParcelableArrayList("analysisVideo", analysisVideo);
        avf.setArguments(bundleVideo);

        fragments.add(aft);
        fragments.add(aaf);
        fragments.add(avf);

        //默认选中第一个frament
        showAnalysis(isHasAnalysisText ? 0 : (isHasAnalysisAudio ? 1 : 2), fragments);
    }

    /**
     * 跳转到指定的Fragment
     *
     * @param from     要显示的Fragment索引
     * @param fragment Fragment列表
     */
    private void showAnalysis(int from, List<Fragment> fragment) {
        // Fragments are tagged with their index as a string, so findFragmentByTag tells whether
        // this one was already added. The first visit adds it, later visits only toggle
        // visibility, and in both cases the other two are hidden.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        //如果该fragment没有添加过
        if (fm.findFragmentByTag(from + "") == null) {
            if (from == 0) {
                transaction.add(R.id.fl_container, fragment.get(0), from + "");
                transaction.show(fragment.get(0)).hide(fragment.get(1)).hide(fragment.get(2));
            } else if (from == 1) {
                transaction.add(R.id.fl_container, fragment.get(1), from + "");
                transaction.show(fragment.get(1)).hide(fragment.get(0)).hide(fragment.get(2));
            } else if (from == 2) {
                transaction.add(R.id.fl_container, fragment.get(2), from + "");
                transaction.show(fragment.get(2)).hide(fragment.get(0)).hide(fragment.get(1));
            }
        }
        //如果该fragment已经添加过
        else {
            if (from == 0) {
                transaction.hide(fragment.get(1)).hide(fragment.get(2)).show(fragment.get(0));
            } else if (from == 1) {
                transaction.hide(fragment.get(0)).hide(fragment.get(2)).show(fragment.get(1));
            } else if (from == 2) {
                transaction.hide(fragment.get(0)).hide(fragment.get(1)).show(fragment.get(2));
            }
        }
        transaction.commit();
        // This local shadows the field; this.model picks the mapping table. Example: with audio
        // hidden (model 3), tapping video gives from 2, and model2[2] = 1 selects the second
        // visible tab, which is video. The default case covers model 0, where video is the only
        // tab, at tvs 0.
        int[] model = null;
        int to;
        switch (this.model) {
            case 1:
                model = model1;
                break;
            case 2:
            case 3:
                model = model2;
                break;
            default:
                model = new int[]{0, 0, 0};
                break;
        }
        //选中字体设置颜色
        to = model[from];
        // The selected state drives the tab highlight and is also read by onConfigurationChanged
        // to decide on fullscreen.
        for (int i = 0; i < tvs.size(); i++) {
            tvs.get(i).setSelected(i == to);
        }
    }

    /******************************* 接收解析数据 ********************************/
    private void revMsg() {
        // Missing extras leave both flags true. A list is read only when its flag is true, while
        // the video list is read unconditionally and is null if the extra is absent.
        Intent intent = getIntent();
        isHasAnalysisText = intent.getBooleanExtra("isHasAnalysisText", true);
        isHasAnalysisAudio = intent.getBooleanExtra("isHasAnalysisAudio", true);
        if (isHasAnalysisText) {
            analysisText = intent.getParcelableArrayListExtra("analysisText");
        }
        if (isHasAnalysisAudio) {
            analysisAudio = intent.getParcelableArrayListExtra("analysisAudio");
        }
        analysisVideo = intent.getParcelableArrayListExtra("analysisVideo");
    }

    private void initView() {
        // Hidden tabs get GONE and no click listener, and are left out of tvs; the video tab is
        // always clickable and always last in tvs.
        tvs = new ArrayList<>();
        viewstubLl = (LinearLayout) mDecorView.findViewById(R.id.viewstub_ll);
        tvAnalysisText = (TextView) mDecorView.findViewById(R.id.tv_analysis_text);
        tvAnalysisAudio = (TextView) mDecorView.findViewById(R.id.tv_analysis_audio);
        tvAnalysisVideo = (TextView) mDecorView.findViewById(R.id.tv_analysis_video);
        if (isHasAnalysisText) {
            tvAnalysisText.setOnClickListener(this);
            tvs.add(tvAnalysisText);
        } else {
            tvAnalysisText.setVisibility(View.GONE);
        }
        if (isHasAnalysisAudio) {
            tvAnalysisAudio.setOnClickListener(this);
            tvs.add(tvAnalysisAudio);
        } else {
            tvAnalysisAudio.setVisibility(View.GONE);
        }
        tvAnalysisVideo.setOnClickListener(this);
        tvs.add(tvAnalysisVideo);
        // Classifies the visible set into model for showAnalysis; if no branch matches, as when
        // text and audio are both hidden, model keeps 0.
        if (tvAnalysisText.getVisibility() == View.VISIBLE && tvAnalysisAudio.getVisibility() == View.VISIBLE && tvAnalysisVideo.getVisibility() == View.VISIBLE) {
            model = 1;
        } else if (tvAnalysisText.getVisibility() == View.GONE && tvAnalysisAudio.getVisibility() == View.VISIBLE && tvAnalysisVideo.getVisibility() == View.VISIBLE) {
            model = 2;
        } else if (tvAnalysisText.getVisibility() == View.VISIBLE && tvAnalysisAudio.getVisibility() == View.GONE && tvAnalysisVideo.getVisibility() == View.VISIBLE) {
            model = 3;
        }
    }

    /* ================================= 处理横竖屏显示 ===============================================*/
    private int mCurrentOrientation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mCurrentOrientation records only the fullscreen landscape state, and portrait resets it
        // so back leaves normally. It starts at 0, which onBackPressed treats like portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewstubLl.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            if (tvAnalysisVideo.isSelected()) {
                // Rotating while the text or audio tab is selected changes nothing here, so the
                // tab bar stays and mCurrentOrientation is not set to landscape.
                mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                viewstubLl.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is listened to only between onResume and onStop, at UI rate.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen video landscape, back first locks the screen to portrait instead of
        // leaving; a later shake in onSensorChanged hands orientation back to the sensor.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Last truncated accelerometer reading. It starts at zeros, so the first event is compared
     * with 0 on each axis.
     */
    private int mX, mY, mZ;
    private Calendar mCalendar;
    /**
     * Change on the dominant axis must exceed this, in whole units, to count as a shake.
     */
    private static final int LIMIT = 2;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (null == sensorEvent.sensor) {
            return;
        }

        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The casts truncate toward zero, so 9.7 becomes 9 and small changes on an axis can
            // vanish.
            int x = (int) sensorEvent.values[0];
            int y = (int) sensorEvent.values[1];
            int z = (int) sensorEvent.values[2];
            mCalendar = Calendar.getInstance();
            // Time in whole seconds; with the check below, triggers must differ by at least 2 in
            // this value, so shakes closer than that are ignored.
            long stamp = mCalendar.getTimeInMillis() / 1000;
            int second = mCalendar.get(Calendar.SECOND);

            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);

            // Example: previous (0, 9, 0) and current (4, 6, 0) give deltas 4, 3, 0; the maximum 4
            // exceeds LIMIT, so rotation is handed back to the sensor.
            int maxvalue = getMaxValue(px, py, pz);

            if (maxvalue > LIMIT && stamp - lastTimeStamp > 1) {
                //认为手机晃动一下
                lastTimeStamp = stamp;
                Log.d("demo", " sensor isMoveorchanged....");
                // Lets the device orientation decide again, which undoes a portrait lock set by
                // onBackPressed.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // Stored on every event, triggered or not, so deltas are always taken against the
            // previous reading.
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    /**
     * Returns the strictly largest of the three, or 0 when the largest is tied. For example, (3,
     * 3, 1) gives 0, so a tie never counts as a shake.
     */
    private int getMaxValue(int x, int y, int z) {
        if (x > y && x > z) {
            return x;
        }
        if (y > x && y > z) {
            return y;
        }
        if (z > x && z > y) {
            return z;
        }
        return 0;
    }

    /**
     * Second of the last shake; 0 means none yet.
     */
    private long lastTimeStamp = 0;

    @Override
    public void onClick(View v) {
        // Tab ids map to the fragment indices fixed in onCreate.
        switch (v.getId()) {
            case R.id.tv_analysis_text:
                showAnalysis(0, fragments);
                break;
            case R.id.tv_analysis_audio:
                showAnalysis(1, fragments);
                break;
            case R.id.tv_analysis_video:
                showAnalysis(2, fragments);
                break;
        }
    }
}
