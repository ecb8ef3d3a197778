/*
 * Shows a completion screen for one day of a plan, built from intent extras: the plan name and day
 * number label the unit, and comparing the open date with the day number picks between two
 * formatted messages. A star animation from the layout plays on entry. The back icon and the
 * start-more icon share one path, which starts MainActivity and then invokes its clickFour method
 * by reflection on the instance from MainActivity.getInstance().
 */
package com.alnoria.toefl.baofen.common;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaoFinishActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iv_back;
    private TextView unit_name;
    private ImageView iv_shine_star;
    private TextView tv_promote;
    private TextView tv_promote_common;
    private ImageView iv_start_more;
    /**
     * Intent extra keys read in init; missing int extras default to 0 and a missing plan name
     * reads as null.
     */
    public static final String ARG_PLAN_NAME = "planName";
    public static final String ARG_DATE_SEQUENCE = "dateSeq";
    public static final String ARG_OPEN_DATE = "openDate";
    private String planName;
    private int dateSeq;
    private int openDate;
    public static final String ARG_NEXT_MODULE_TYPE = "nextModuleType";
    private int nextModuleType;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bao_finish);
    }

    @Override
    protected void findView() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        unit_name = (TextView)findViewById(R.id.unit_name);
        iv_shine_star = (ImageView)findViewById(R.id.iv_shine_star);
        tv_promote = (TextView)findViewById(R.id.tv_promote);
        tv_promote_common = (TextView)findViewById(R.id.tv_promote_common);
        iv_start_more = (ImageView)findViewById(R.id.iv_start_more);
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(this);
        iv_start_more.setOnClickListener(this);
    }

    @Override
    protected void init() {
        planName = getIntent().getStringExtra(ARG_PLAN_NAME);
        dateSeq =  getIntent().getIntExtra(ARG_DATE_SEQUENCE, 0);
        openDate =  getIntent().getIntExtra(ARG_OPEN_DATE, 0);
        nextModuleType = getIntent().getIntExtra(ARG_NEXT_MODULE_TYPE, 0);
        // With planName "P" and dateSeq 3 the unit label reads "P Day3".
        unit_name.setText(planName+" Day"+dateSeq);
        // openDate greater than dateSeq, for example 5 against 3, picks the unontime text and
        // hides the second line, with INVISIBLE keeping its space in the layout; equal or smaller
        // values pick the ontime texts.
        if(openDate>dateSeq){
            tv_promote.setText(String.format(getResources().getString(R.string.bao_finish_unontime), planName));
            tv_promote_common.setVisibility(View.INVISIBLE);
        }else {
            tv_promote.setText(String.format(getResources().getString(R.string.bao_finish_ontime), planName));
            tv_promote_common.setVisibility(View.VISIBLE);
            // The second line uses only the first two characters of planName, so here planName
            // must be non-null and at least two characters long or substring throws.
            tv_promote_common.setText(String.format(getResources().getString(R.string.bao_finish_ontime_common), planName.substring(0,2)));
        }
        // The cast requires the ImageView's drawable from the layout to be an AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv_shine_star.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                goToMainActivity();
                break;
            case R.id.iv_start_more:
                goToMainActivity();
                break;
        }
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Call MainActivity's clickFour() on the running instance via reflection
        try {
            // Any failure to find or call the method, including a null instance, is caught and
            // printed, so navigation still rests on the startActivity call above.
            Method method = MainActivity.getInstance().getClass().getDeclaredMethod("clickFour");
            try {
                method.invoke(MainActivity.getInstance());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
