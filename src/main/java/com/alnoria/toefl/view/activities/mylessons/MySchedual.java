/*
 * Shows a week of lessons starting from a chosen date: a seven-cell strip of day numbers and
 * weekday names above a grid of ten time rows by eight columns, filled from a JSON schedule
 * fetched with Volley. init puts today's date into the shared year, month, day, dayofweek and
 * dateMap fields, fills the strip and requests the schedule. Picking a date in the dialog rewrites
 * the same fields, refreshes the strip and requests again. Each successful response replaces
 * results and installs a new grid adapter; both the grid and onItemClick read results by column
 * and row. Tapping a lesson cell opens a popup beside it, and scrolling the grid closes it.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.HorizontalListView;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back button and the date label, and item clicks for the grid. setListener
 * and init use the views that findView assigns, so findView has to run first.
 */
public class MySchedual extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected static final String TAG = "MySchedual";
    private ImageView back;
    private PopupWindow window;
    private ScrollView sv_gv;
    /**
     * Half the screen width in pixels. showPop opens the popup to the right of cells whose x is
     * below this value and to the left of all others.
     */
    private int halfScreen;
    /**
     * Zero-based month, as in Calendar.MONTH. One is added for display and for the request URL.
     */
    private int month;
    private int day;
    private int year;
    private TextView tv_data_picker;
    private Calendar current;
    /**
     * Day of the year of the start date. The strip's seven days are this value plus 0 to 6.
     */
    private int myDayOfYear;
    /**
     * Calendar.DAY_OF_WEEK of the start date, with Sunday as 1 and Saturday as 7. It is used to
     * label the strip.
     */
    private int dayofweek;
    /**
     * Maps strip positions 0 to 6 to the day of the month shown at that position.
     */
    private Map<Integer, Integer> dateMap;
    private HorizontalListView hor_lv;
    private int screenWidth;
    private MyListAdapter listAdapter;
    private NoScrollGridView gv_scheduale;
    /**
     * Indexed by schoolId minus one, so the schoolIds used must be 1 to 3.
     */
    private String[] schools = {"国贸", "中关村", "上海黄浦"};
    private TextView year_month;
    private RequestQueue requestQueue;
    /**
     * Days of the last successful response. Grid column c (1 to 7) reads results[c - 1]. The field
     * is null until the first response arrives.
     */
    private Result[] results;
    private RelativeLayout class_content;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_myschedual);
    }

    @Override
    protected void findView() {
        back = (ImageView) findViewById(R.id.back);
        tv_data_picker = (TextView) findViewById(R.id.tv_data_picker);
        class_content = (RelativeLayout) findViewById(R.id.class_content);
        year_month = (TextView) findViewById(R.id.year_month);
        hor_lv = (HorizontalListView) findViewById(R.id.hor_lv);
        sv_gv = (ScrollView) findViewById(R.id.sv_gv);
        gv_scheduale = (NoScrollGridView) findViewById(R.id.gv_scheduale);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        tv_data_picker.setOnClickListener(this);
        gv_scheduale.setOnItemClickListener(this);
        //当滚动scrollview 的时候popwindow 消失--若不消失 popwindow悬浮
        sv_gv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (null != window && window.isShowing()) {
                        window.dismiss();
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works
                // while the popup closes.
                return false;
            }
        });
    }

    @Override
    protected void init() {
        screenWidth = CcUtils.getScreenWidthorHeight(this, "w");
        halfScreen = screenWidth / 2;

        current = Calendar.getInstance();
        year = current.get(Calendar.YEAR);
        month = current.get(Calendar.MONTH);
        day = current.get(Calendar.DAY_OF_MONTH);
        dateMap = new HashMap<Integer, Integer>();

        //计算当天是一年中的第几天
        myDayOfYear = getDayOfYear(year + "-" + month + "-" + day);

        // Each day is converted back to its day of the month. The lenient Calendar rolls a day of
        // the year past the year's end into the next year, so the day after the last day of
        // December shows 1.
        for (int i = 0; i < 7; i++) {
            dateMap.put(i, changeDytoDm(myDayOfYear + i, year));
        }
        // Taken from the current Calendar here; after a date is picked it comes from getWeek
        // instead.
        dayofweek = current.get(Calendar.DAY_OF_WEEK);

        tv_data_picker.setText(year + "年" + (month + 1) + "月" + day + "日");
        year_month.setText(year + "年" + (month + 1) + "月");
        requestQueue = GlobalApplication.getInstance().getRequestQueue();
        // Requests the week starting today. The grid stays empty until the response arrives.
        getDate(year, month, day);

        // The strip adapter is set only after dateMap and dayofweek are filled, because its
        // getView reads them.
        listAdapter = new MyListAdapter();
        hor_lv.setAdapter(listAdapter);
    }

    /**
     * Builds startDate as year-MM-dd, converting the zero-based month to one-based and padding
     * month and day with a leading zero below 10. For example, month index 2 and day 5 give the
     * suffix -03-05. The user's token from GloableParameters goes into the query, so userInfo must
     * be set before this runs.
     */
    private void getDate(int year, int month, int day) {
        String url = null;
        int month_1 = month + 1;
        if (month_1 < 10) {
            if (day < 10) {
                url = Constant.JAVA_PATH + "/sws/getMySyllabus.action?token=" + GloableParameters.userInfo.getToken() + "&startDate=" + year +"-0"+ month_1 + "-0"+ day;
            } else {
                url = Constant.JAVA_PATH + "/sws/getMySyllabus.action?token=" + GloableParameters.userInfo.getToken() + "&startDate=" + year +"-0"+ month_1 + "-"+ day;
            }
        } else {
            if (day < 10) {
                url = Constant.JAVA_PATH + "/sws/getMySyllabus.action?token=" + GloableParameters.userInfo.getToken() + "&startDate=" + year +"-"+ month_1 + "-0"+ day;
            } else {
                url = Constant.JAVA_PATH + "/sws/getMySyllabus.action?token=" + GloableParameters.userInfo.getToken() + "&startDate=" + year +"-"+ month_1 + "-"+ day;
            }
        }

        // Volley delivers both listeners on the main thread once the queued request completes. The
        // request is sent only when it is added to the queue at the end.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            // Held by this listener and overwritten by every successful response.
            private Message mInfo;

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Status 0 carries the schedule and status 1 carries a message shown as a
                    // toast. Any other status is ignored.
                    switch (response.getInt("status")) {
                        case 0:
                            Gson gson = new Gson();
                            // Gson fills Message, Result and Detail by matching JSON keys to field
                            // names. Keys that have no matching field are skipped.
                            mInfo = gson.fromJson(response.toString(), Message.class);
                            results = mInfo.result;
                            // A new adapter is built for every response and holds the array it was
                            // given, so the grid shows exactly this response.
                            MyGridAdapter adapter = new MyGridAdapter(results);
                            gv_scheduale.setAdapter(adapter);
                            break;
                        case 1:
                            ToastUtil.show(MySchedual.this, response.getString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    // A missing or non-integer status ends up here and leaves the previous grid in
                    // place.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged. The user sees no message and the old
                // grid stays.
                Logger.i(TAG, "网络请求失败！");
            }
        });
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_data_picker:
                showDatePicker(tv_data_picker);
                break;
        }
    }

    /**
     * Opens a date dialog preset to the current start date. On a pick it updates the shared date
     * fields, relabels the strip and the given TextView, requests the new week and closes any
     * popup.
     */
    private void showDatePicker(final TextView date) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            // Makes a dialog act only on its first onDateSet call. Each showDatePicker call builds
            // a fresh listener, so the next dialog works again.
            boolean invoke = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (invoke) {
                    return;
                }
                invoke = true;

                MySchedual.this.year = year;
                MySchedual.this.month = monthOfYear;
                MySchedual.this.day = dayOfMonth;

                //做跳转并刷新界面数据
                myDayOfYear = getDayOfYear(year + "-" + monthOfYear + "-" + dayOfMonth);
                // The same seven-day fill as in init. monthOfYear is zero-based, which is what
                // getDayOfYear expects.
                for (int i = 0; i < 7; i++) {
                    dateMap.put(i, changeDytoDm(myDayOfYear + i, year));
                }
                // getWeek wants a one-based month, hence the +1 here, while getDayOfYear above
                // gets the zero-based value.
                dayofweek = getWeek(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                year_month.setText(year + "年" + (monthOfYear + 1) + "月");
                // The strip reads dateMap and dayofweek when it binds, so notifying after they
                // change redraws it.
                listAdapter.notifyDataSetChanged();
                date.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");

                //刷新下面数据
                getDate(year, monthOfYear, dayOfMonth);
                // Any open popup belongs to a cell of the old week, so it is closed.
                if (null != window) {
                    if (window.isShowing()) {
                        window.dismiss();
                    }
                }
            }
        }, year, month, day);
        // The back key and outside touches don't close the dialog.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Column 0 holds the time labels, so only columns 1 to 7 react. A cell's day is its column
     * minus one and its slot is position / 8. For example, position 27 is column 3, row 3, which
     * reads results[2].detailList[3]. This needs results loaded with seven days of at least ten
     * entries each.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i = position % 8;
        if (i != 0) {
            // Any open popup closes before a new one can open, so at most one shows at a time.
            if (null != window) {
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
            int j = 0;
            Detail detail = null;
            switch (i) {
                case 1:
                    j = position / 8;
                    detail = results[0].detailList[j];
                    break;
                case 2:
                    j = position / 8;
                    detail = results[1].detailList[j];
                    break;
                case 3:
                    j = position / 8;
                    detail = results[2].detailList[j];
                    break;
                case 4:
                    j = position / 8;
                    detail = results[3].detailList[j];
                    break;
                case 5:
                    j = position / 8;
                    detail = results[4].detailList[j];
                    break;
                case 6:
                    j = position / 8;
                    detail = results[5].detailList[j];
                    break;
                case 7:
                    j = position / 8;
                    detail = results[6].detailList[j];
                    break;
                case 8:
                    j = position / 8;
                    detail = results[7].detailList[j];
                    break;
                case 9:
                    j = position / 8;
                    detail = results[8].detailList[j];
                    break;
            }
            // classType 0 marks an empty slot, so tapping it only closes the old popup.
            if (detail.classType != 0) {
                showPop(parent, view, position, detail);
            }
        }
    }


    /**
     * Sizes the popup to its content, then places it level with the tapped cell on the side with
     * more room. The subject picks the background image family: _1 for a popup to the right of the
     * cell and _2 for one to the left. For subjects other than 24 to 27, the window is built and
     * stored but not shown.
     */
    private void showPop(AdapterView<?> parent, View view, int position, Detail detail) {
        View myview = View.inflate(MySchedual.this, R.layout.schedual_pop, null);
        TextView detailView = (TextView) myview.findViewById(R.id.detail);
        detailView.setText(getDetail(detail));
        // measure(0, 0) measures with unspecified limits, which gives the text's natural size used
        // for the window.
        myview.measure(0, 0);
        int measuredWidth = myview.getMeasuredWidth();
        int measuredHeight = myview.getMeasuredHeight();
        window = new PopupWindow(myview, measuredWidth, measuredHeight);
        int[] location = new int[2];
        // These coordinates are relative to the window, matching showAtLocation with LEFT|TOP
        // gravity.
        view.getLocationInWindow(location);
        int width = view.getWidth();
        switch (detail.subject) {
            case 24:
                // Example: on a 1080-pixel-wide screen, a cell at x 300 is left of 540, so the
                // popup starts at 300 plus the cell width.
                if (location[0] < halfScreen) {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] + width, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_8_1);
                } else {
                    // Subtracting the popup's width puts its right edge on the cell's left edge.
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] - measuredWidth, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_8_2);
                }
                break;
            case 25:
                if (location[0] < halfScreen) {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] + width, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_6_1);
                } else {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] - measuredWidth, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_6_2);
                }
                break;
            case 26:
                if (location[0] < halfScreen) {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] + width, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_7_1);
                } else {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] - measuredWidth, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_7_2);
                }
                break;
            case 27:
                if (location[0] < halfScreen) {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] + width, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_5_1);
                } else {
                    window.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, location[0] - measuredWidth, location[1]);
                    detailView.setBackgroundResource(R.drawable.bomb_box_5_2);
                }
                break;
        }
    }

    /**
     * Builds the popup text: the product name, then for class types other than 0 and 1 an @ line
     * with the school, then the teacher. A nickName that is empty or the literal text null falls
     * back to the phone alone, and the phone is skipped too if it is empty or null; otherwise the
     * line reads nickname(phone). Subject 0 yields an empty string.
     */
    private String getDetail(Detail detail) {
        String pop_detail = "";
        if (detail.subject != 0) {
            pop_detail = detail.productName + "\r\n";
            if (detail.classType != 0 && detail.classType != 1) {
                // schoolId is one-based, so 1 selects the first entry of schools.
                pop_detail += "@" + schools[detail.schoolId - 1] + "\r\n";
            }
            if (TextUtils.isEmpty(detail.nickName) || detail.nickName.equals("null")) {
                if (!TextUtils.isEmpty(detail.phone) && !detail.phone.equals("null")) {
                    pop_detail += "@" + detail.phone;
                }
            } else {
                pop_detail += "@" + detail.nickName + "(" + detail.phone + ")";
            }
        }
        return pop_detail;
    }

    /**
     * Converts a day of the year to its day of the month in the given year. Only YEAR and
     * DAY_OF_YEAR are set, and overflow rolls into later months or years; for example, day 32
     * gives 1 (the first of February).
     */
    private int changeDytoDm(int day, int year) {
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        ca.set(Calendar.YEAR, year);
        ca.set(Calendar.DAY_OF_YEAR, day);
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Parses year-month-day with a zero-based month (a Calendar.MONTH value) and returns the day
     * of the year. For example, month index 1 and day 1 give 32.
     */
    private int getDayOfYear(String date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String[] s = date.split("-");
        calendar.set(Calendar.YEAR, Integer.parseInt(s[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(s[1]));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s[2]));

        return calendar.get(calendar.DAY_OF_YEAR);
    }

    /**
     * Unlike getDayOfYear, this expects a one-based month and subtracts one before setting it. It
     * returns Sunday as 1 through Saturday as 7.
     */
    private int getWeek(String date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String[] s = date.split("-");
        calendar.set(Calendar.YEAR, Integer.parseInt(s[0]));
        calendar.set(Calendar.MONTH, Integer.parseInt(s[1]) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s[2]));

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Binds the seven strip cells from dateMap and dayofweek. It holds no data of its own, so
     * notifyDataSetChanged after those fields change is enough to refresh it.
     */
    class MyListAdapter extends BaseAdapter {
        /**
         * A single holder reference that each getView call reassigns, either newly built or taken
         * from the recycled view's tag.
         */
        private ViewHolder holder;

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(MySchedual.this, R.layout.item_hor_lv_choose_course, null);
                holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                holder.tv_dayofweek = (TextView) convertView.findViewById(R.id.tv_dayofweek);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_num.setText("" + dateMap.get(position));
            // dayofweek - 1 turns Sunday into 0 and Monday into 1, matching changeToHan. Adding
            // position walks forward, and sums above 7 wrap back by 7. Example: a Thursday start
            // (5) gives 4 at position 0, 7 (Sunday) at position 3 and 8 - 7 = 1 (Monday) at
            // position 4.
            int j = ((dayofweek - 1) + position) > 7 ? ((dayofweek - 1) + position) - 7 : ((dayofweek - 1) + position);
            holder.tv_dayofweek.setText("周" + changeToHan(j));
            return convertView;
        }

        /**
         * Both 0 and 7 mean Sunday: the sum in getView is 0 when the week starts on Sunday and 7
         * when a later cell lands on Sunday. Any other value gives an empty string.
         */
        private String changeToHan(int i) {
            String j = "";
            switch (i) {
                case 1:
                    j = "一";
                    break;
                case 2:
                    j = "二";
                    break;
                case 3:
                    j = "三";
                    break;
                case 4:
                    j = "四";
                    break;
                case 5:
                    j = "五";
                    break;
                case 6:
                    j = "六";
                    break;
                case 0:
                case 7:
                    j = "日";
                    break;
            }
            return j;
        }

        class ViewHolder {
            TextView tv_dayofweek;
            TextView tv_num;
        }
    }

    /**
     * Treats its 80 positions as 10 rows of 8 columns in row order. Column 0 shows the slot's
     * start and end time, and columns 1 to 7 show the lesson for that day and slot. A new view is
     * inflated on every call instead of reusing convertView, so no cell keeps another cell's
     * background.
     */
    class MyGridAdapter extends BaseAdapter {
        private Result[] result;
        /**
         * 课程起止时间
         */
        private String[] timeSpots = {"8:30-9:30", "9:30-10:30", "10:40-11:40","11:40-12:40","13:30-14:30","14:30-15:30","15:40-16:40","16:40-17:40","18:30-19:30","19:30-20:30",};

        public MyGridAdapter(Result[] results) {
            result = results;
        }

        @Override
        public int getCount() {
            // 10 time rows times 8 columns.
            return 80;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = position % 8;
            Detail detail = null;
            View view = null;
            if (i == 0) {
                view = View.inflate(MySchedual.this, R.layout.item_schedual_month, null);
                TextView start_timeSpot = (TextView) view.findViewById(R.id.start_timeSpot);
                TextView end_timeSpot = (TextView) view.findViewById(R.id.end_timeSpot);
                // position / 8 picks the row's slot. For example, position 16 is row 2, labelled
                // 10:40 and 11:40.
                String[] timeAsEach = timeSpots[position / 8].split("-");
                start_timeSpot.setText(timeAsEach[0]);
                end_timeSpot.setText(timeAsEach[1]);
            } else {
                view = View.inflate(MySchedual.this, R.layout.item_schedual, null);
                TextView tv_course = (TextView) view.findViewById(R.id.tv_course);
                // Column i reads day i - 1 at row position / 8, the same mapping that onItemClick
                // uses.
                switch (i) {
                    case 1:
                        detail = result[0].detailList[position / 8];
                        break;
                    case 2:
                        detail = result[1].detailList[position / 8];
                        break;
                    case 3:
                        detail = result[2].detailList[position / 8];
                        break;
                    case 4:
                        detail = result[3].detailList[position / 8];
                        break;
                    case 5:
                        detail = result[4].detailList[position / 8];
                        break;
                    case 6:
                        detail = result[5].detailList[position / 8];
                        break;
                    case 7:
                        detail = result[6].detailList[position / 8];
                        break;
                    case 8:
                        detail = result[7].detailList[position / 8];
                        break;
                    case 9:
                        detail = result[8].detailList[position / 8];
                        break;
                }
                // An empty slot yields an empty string, which clears the text.
                String courseData = getCourseData(detail);
                if (!TextUtils.isEmpty(courseData)) {
                    tv_course.setText(courseData);
                } else {
                    tv_course.setText("");
                }
                int bg = getBackGround(detail);
                // 0 means no matching subject, so the layout's own background stays.
                if (bg != 0) {
                    tv_course.setBackgroundResource(bg);
                }
            }
            return view;
        }
    }

    /**
     * Makes the cell label in two parts. Subjects 24 to 27 add their subject name (speaking,
     * listening, reading or writing) plus a newline. Class type 1 then adds the online label and
     * class type 2 adds the school name. Subject 0 and class type 0 add nothing, so an empty slot
     * gives an empty string.
     */
    private String getCourseData(Detail detail) {
        String lesson = "";
        switch (detail.subject) {
            case 24:
                lesson += "口语\n";
                break;
            case 25:
                lesson += "听力\n";
                break;
            case 26:
                lesson += "阅读\n";
                break;
            case 27:
                lesson += "写作\n";
                break;
            case 0:
                break;
        }
        switch (detail.classType) {
            case 1:
                lesson += "在线";
                break;
            case 2:
                lesson += schools[detail.schoolId - 1];
                break;
        }
        return lesson;
    }

    /**
     * Maps subjects 24 to 27 to their tile drawables. Any other subject returns 0, which the grid
     * treats as no background.
     */
    private int getBackGround(Detail detail) {
        int bg=0;
        switch (detail.subject) {

            case 24:
                bg=R.drawable.kecheng_1;
                break;
            case 25:
                bg=R.drawable.kecheng_3;
                break;
            case 26:
                bg=R.drawable.kecheng_2;
                break;
            case 27:
                bg=R.drawable.kecheng_4;
                break;
        }
        return bg;
    }

    /**
     * Top-level response shape that Gson parses. Its status repeats the JSON status already
     * checked in onResponse.
     */
    class Message {
        int status;
        Result[] result;
    }

    /**
     * One day of the schedule. The grid and popup read only detailList, indexed by time row.
     */
    class Result {
        String lessonDate;
        int dayOfWeek;
        Detail[] detailList;
    }


    /**
     * One time slot of a day. subject, classType, schoolId, productName, nickName and phone drive
     * the cell labels, colours and popup text.
     */
    class Detail {
        /*
        * 课程开始时间ID
        */
        int timeSpotId;
        /*
        * 课程的科目
        */
        int subject;
        /*
         * 课程类型：0:表示无课，1：线上，2线下
        */
        int classType;
        /*
        * 学习中心
        */
        int schoolId;
        /*
        * 教室
        */
        String classroom;
        /*
        * 课程状态
        */
        int status;
        /*
        * 产品名称
        */
        String productName;
        /*
        * 老师昵称
        */
        String nickName;
        /*
        * 老师电话
        */
        String phone;
    }
}
