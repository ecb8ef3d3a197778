/*
 * Fills in the hooks of PlanActivity for a calendar-driven history view. onCreate points the
 * calendar at tomorrow's month, using views that initView assigns. Each single day picked is
 * stored in selectDateString and sent to mPlanPresenter.refresh as a query URL, and onRefresh
 * repeats that request with the stored date. bindData refills the shared data list from a PlanData
 * and calls refreshView, which hides the loader and shows the list. A GestureDetector fed from the
 * calendar's touches turns horizontal flings into month changes.
 */
package com.alnoria.toefl.view.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.test.base.widget.CalendarView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.plan.view.PlanActivity;
import com.alnoria.toefl.view.adapters.PlanAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.viewmodel.PlanData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.tsz.afinal.http.AjaxParams;

/**
 * Plan screen with a month calendar. The arrows or a horizontal fling on the calendar change the
 * month, and picking a day requests the history of that date.
 */
public class ExercisesRecordActivity extends PlanActivity implements GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener {


    private static final String TAG = "ExercisesRecordActivity";
    private Toolbar mToolbar;


    @Override
    protected int getModuleFrom() {
        return 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercises_record;
    }


    @Override
    protected void loadTopImage(String url) {

    }

    /**
     * 日历
     */
    private CalendarView mCalendarView;
    private ImageView calendarLeft;
    private ImageView calendarRight;
    private TextView calendarCenter;
    private ImageView imgLoad;
    private TextView tvNodata;
    private SimpleDateFormat format;
    private String selectDateString;
    private String dateString;
    /**
     * A fling counts only if it travels more than 50 pixels horizontally; with a minimum velocity
     * of 0, any nonzero horizontal speed passes.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    private GestureDetector mGestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mCalendarView and calendarCenter used below are assigned in initView, so they must be
        // set by the time super.onCreate returns.
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Full-date pattern used for the request parameter and the multi-select toast; the local
        // format further down shadows it with a month pattern.
        format = new SimpleDateFormat("yyyy-MM-dd");

        //日历定位到明天所在月份
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Because one day is added, on a month's last day the calendar opens on the next month.
        calendar.add(Calendar.DATE, +1);
        date = calendar.getTime();
        mCalendarView.setCalendarData(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // The first label uses the plain year-month pattern; arrow taps and flings later replace
        // it with the 年/月 form.
        dateString = format.format(date);
        calendarCenter.setText(dateString);

    }

    @Override
    protected void initView() {

        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        // Single selection, so item clicks take the branch that loads one day's history.
        mCalendarView.setSelectMore(false);
        calendarLeft = (ImageView) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageView) findViewById(R.id.calendarRight);
        mRecyclerView = (RecyclerView) findViewById(R.id.rvToDoList);

        mPlanAdapter = new PlanAdapter(data, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPlanAdapter);
        calendarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String result = mCalendarView.clickLeftMonth();

                // The returned string must contain at least two parts separated by '-'; the first
                // two become the year and month of the label.
                String[] sp = result.split("-");

                calendarCenter.setText(sp[0] + "年" + sp[1] + "月");
            }
        });
        calendarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = mCalendarView.clickRightMonth();

                String[] sp = result.split("-");

                calendarCenter.setText(sp[0] + "年" + sp[1] + "月");
            }
        });
        mCalendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date startDate, Date endDate, Date selectDate) {
                if (mCalendarView.isSelectMore())//如果是多选模式，则调用用该方法
                {
                    Toast.makeText(getApplicationContext(), format.format(startDate) + "到" + format.format(endDate), Toast.LENGTH_SHORT).show();
                } else {
                    // Loader on, list and no-data text off while the request is pending;
                    // refreshView reverses this.
                    tvNodata.setVisibility(View.GONE);
                    imgLoad.setVisibility(View.VISIBLE);




                    AjaxParams params = new AjaxParams();
                    // The picked date is kept so that onRefresh can repeat the same request.
                    selectDateString = format.format(selectDate);
                    params.put("date", selectDateString);
                    mRecyclerView.setVisibility(View.GONE);
                    // getParamString turns the parameters into the query string appended to the
                    // history endpoint.
                    mPlanPresenter.refresh(Constant.JAVA_PATH + "app/history/data.action?" + params.getParamString());


                }
            }
        });

        // Assigned after the item listener is registered, which works because that listener only
        // runs on a later tap.
        imgLoad = (ImageView) findViewById(R.id.imgLoad);
        tvNodata = (TextView) findViewById(R.id.noData);
        mGestureDetector = new GestureDetector(this, this);
        // Calendar clicks are routed to onClick, which ignores them; the touch listener feeds the
        // gesture detector.
        mCalendarView.setOnClickListener(this);
        mCalendarView.setOnTouchListener(this);

    }

    /**
     * Points the calendar at tomorrow's month but sets selectDateString to today, so a later
     * onRefresh asks for today's history.
     */
    protected void loadData() {
        //日历定位到明天所在月份
        Date date = new Date();
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, +1);
        date = calendar.getTime();
        mCalendarView.setCalendarData(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        AjaxParams params = new AjaxParams();
        Date toDay = new Date();
        selectDateString = format.format(toDay);
        params.put("date", selectDateString);


    }

    @Override
    public void bindData(PlanData data) {
        // Refilling in place keeps the same list object that initView handed to PlanAdapter, so
        // notifyDataSetChanged in refreshView shows the new items.
        this.data.clear();
        this.data.addAll(data.getModuleItemList());
        refreshView(data);
    }

    @Override
    protected void refreshView(PlanData planData) {

        imgLoad.setVisibility(View.GONE); //加载进度隐藏
        mRecyclerView.setVisibility(View.VISIBLE);
        // Guarded because the adapter is created only in initView.
        if (mPlanAdapter != null) {
            mPlanAdapter.notifyDataSetChanged();
        }


        imgLoad.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
    }

    @Override
    protected void onRefresh() {
        AjaxParams params = new AjaxParams();
        params.put("date", selectDateString);
        mPlanPresenter.refresh(Constant.JAVA_PATH + "app/history/data.action?" + params.getParamString());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public void onClick(View view) {
        // Calendar clicks stop here instead of reaching PlanActivity's onClick; any other id is
        // passed on to it.
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.calendar) {
            // 日历点击不做处理
        } else {
            super.onClick(view);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false lets the calendar's own touch handling, including picking a day, still
        // receive the gesture.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * 日历滑动
     *
     * @param e1        The first down motion event that started the fling.
     * @param e2        The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second
     *                  along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second
     *                  along the y axis.
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 is the DOWN event and e2 the current one. Example: down at x 300 and a fling ending
        // at x 200 gives 100 > 50, a leftward fling, which moves to the next month; the mirror
        // case moves back a month.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

            // Fling left
            String result = mCalendarView.clickRightMonth();

            String[] sp = result.split("-");

            calendarCenter.setText(sp[0] + "年" + sp[1] + "月");


        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            // Fling right
            String result = mCalendarView.clickLeftMonth();

            String[] sp = result.split("-");

            calendarCenter.setText(sp[0] + "年" + sp[1] + "月");

        }


        // false leaves the event for the calendar as well.
        return false;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        // The listener methods here return false, so this normally returns false and the calendar
        // still processes the touch itself.
        return mGestureDetector.onTouchEvent(motionEvent);
    }




}
