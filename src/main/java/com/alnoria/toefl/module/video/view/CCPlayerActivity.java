/*
 * Hosts CCPlayFragment in a screen that rotates with the phone, using the intent's extras as the
 * fragment arguments. Opening the screen pauses MediaService audio. The accelerometer listener
 * runs from onResume until onStop. When a large shake is found, it lets the system pick the
 * orientation from the sensor. onConfigurationChanged then switches between a portrait layout with
 * the info panels and a fullscreen landscape layout without them. It records the orientation so
 * that Back in landscape returns to portrait instead of closing.
 */
package com.alnoria.toefl.module.video.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.video.fragment.CCPlayFragment;
import com.alnoria.toefl.service.MediaService;

import java.util.Calendar;

public class CCPlayerActivity extends BaseActivity implements SensorEventListener {

    @BindView(R.id.viewstub_ll)
    LinearLayout viewstubLl;
    @BindView(R.id.rl_below_info)
    RelativeLayout rlBelowInfo;
    private int mCurrentOrientation;
    private TextView tvTitle;
    private CCPlayFragment ccPlayFragment;
    private Bundle bundle;
    private SensorManager sensorManager;
    /**
     * The last accelerometer reading on each axis, truncated to whole numbers, used to measure the
     * change between samples.
     */
    private int mX, mY, mZ;
    /**
     * Time in whole seconds of the last orientation unlock; it starts at 0, so the first large
     * change always passes the time check.
     */
    private long lastTimeStamp = 0;
    private Calendar mCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        MediaService.pauseMediaServiceAudio(this);

        setTabTitle(R.layout.cc_player_title);
        setLeftViewAsBackButton();
        // The title view comes from the layout given to setTabTitle, so it is looked up in the
        // decor view.
        tvTitle = (TextView) mDecorView.findViewById(R.id.tv_title);
        Intent intent = getIntent();

        String title = getIntent().getStringExtra("titleName");
        tvTitle.setText(title);
        // All extras, not only the title, become the fragment's arguments.
        bundle = intent.getExtras();

        ccPlayFragment = new CCPlayFragment();
        ccPlayFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_video, ccPlayFragment);
        transaction.show(ccPlayFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_cc_player;
    }

    //重力感应  竖屏和横屏控制
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            // A new Calendar is made for every sample only to read the current time.
            mCalendar = Calendar.getInstance();
            long stamp = mCalendar.getTimeInMillis() / 1000;
            // Differences are between whole-number readings, so changes under 1 on an axis can
            // count as 0.
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            double value = getMaxValue(px, py, pz);
            // The largest axis change must be above 2, and the seconds value must have moved by
            // more than 1, so at least 2 whole seconds pass between unlocks. For example, from
            // (0,9,0) to (0,5,3) the changes are 0, 4 and 3, giving 4, which unlocks rotation.
            if (value > 2 && (stamp - lastTimeStamp > 1)) {
                lastTimeStamp = stamp;
                // Hands orientation back to the sensor, which undoes a fixed portrait set by
                // onBackPressed.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // Readings are stored on every sample, whether or not rotation was unlocked, so each
            // change is measured from the previous sample.
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    /**
     * Returns the largest change only when it is strictly larger than both others; a tie at the
     * top, such as 3, 3, 0, returns 0 and never unlocks rotation.
     */
    private int getMaxValue(int px, int py, int pz) {
        int value = 0;
        if (px > py && px > pz) {
            value = px;
        } else if (py > px && py > pz) {
            value = py;
        } else if (pz > px && pz > py) {
            value = pz;
        }
        return value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Samples arrive at the UI rate while the screen is resumed; onStop removes the listener.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen and shows the panels around the player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mCurrentOrientation = Configuration.ORIENTATION_PORTRAIT;
            viewstubLl.setVisibility(View.VISIBLE);
            rlBelowInfo.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mCurrentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            rlBelowInfo.setVisibility(View.GONE);
            viewstubLl.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys make the fragment refresh its volume bar, and the key still goes to super so
        // the system volume changes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            ccPlayFragment.setVolumeSeekBar();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back in landscape only forces portrait. The screen stays fixed in portrait until the
        // next shake sets sensor orientation again.
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

}
