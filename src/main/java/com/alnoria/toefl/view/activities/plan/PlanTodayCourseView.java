/*
 * A card listing today's live courses from TodayPlan.Result.directSeeding. The inner
 * TodayCourseAdapter feeds a NoScrollListView, and each row shows the course name with its start
 * and end time. bindData stores the list and the status. Status 0 also adds a footer with a
 * contact button, which makes the last list position a footer rather than a course. Tapping a
 * course URL-encodes its course URL and opens WebActivity on the H5 course page; the user's token
 * is added only when the status is 1.
 */
package com.alnoria.toefl.view.activities.plan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.shoppinglib.global.Constant;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TodayPlan;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.WebActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PlanTodayCourseView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    private NoScrollListView lv_plan;
    private Context context;
    /**
     * The same list reference the adapter reads, so a click position indexes straight into it.
     */
    private List<TodayPlan.DirectSeeding> list;
    private TextView tv_title;
    private LinearLayout ll_plan_top_icon;
    /**
     * 0 adds the contact footer, 1 puts the token in the course URL; other values get neither.
     */
    private int status;
    /**
     * Assigned only when bindData gets status 0.
     */
    private TextView tv_plan_update_right;

    public PlanTodayCourseView(Context context) {
        super(context);
        initialView(context);
    }

    private void initialView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_plan_today_course_data, this);
        view.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        findViewById(view);
        setClick();
    }

    private void findViewById(View view) {
        lv_plan = (NoScrollListView) view.findViewById(R.id.lv_plan);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        ll_plan_top_icon = (LinearLayout) view.findViewById(R.id.ll_plan_top_icon);
    }

    private void setClick() {
        lv_plan.setOnItemClickListener(this);
    }

    /**
     * Must run before any item click, since onItemClick reads list and status.
     */
    public void bindData(TodayPlan.Result result, int status) {
        list = result.directSeeding;
        TodayCourseAdapter adapter = new TodayCourseAdapter(context, list);
        tv_title.setText("今日课程");
        this.status = status;
        if (status == 0) {
            View view = View.inflate(context, R.layout.view_plan_consult, null);
            tv_plan_update_right = (TextView) view.findViewById(R.id.tv_plan_update_right);
            tv_plan_update_right.setOnClickListener(this);
            // The footer is added before setAdapter, which older Android versions require for
            // footers to appear.
            lv_plan.addFooterView(view);
            lv_plan.setAdapter(adapter);
        } else {
            lv_plan.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With the footer present, position list.size() is the footer. For example, with 3
        // courses, positions 0–2 are courses and position 3 is ignored here; its own button
        // handles the tap.
        if (status == 0 && i == list.size()) {
            ;
        } else {
            Intent intent = new Intent(context, WebActivity.class);
            try {
                // Encoding keeps the course URL's own ?, & and # from breaking the outer query.
                // The checked exception must be caught even though UTF-8 is always available on
                // the Java platform.
                String url = URLEncoder.encode(list.get(i).getCoursesUrl(), "utf-8");

                // Every status except 1 gets a bare courseUrl. Status 1 adds the token,
                // systemId=1, fromType=android and ptype=1. Both forms end with the #/live_class
                // fragment.
                if (status != 1) {
                    intent.putExtra("URL", Constant.H5_PATH + "/html/course.html?courseUrl=" + url + "#/live_class");
                } else {
                    intent.putExtra("URL", Constant.H5_PATH + "/html/course.html?token=" +
                            GloableParameters.userInfo.getToken() + "&systemId=1&fromType=android&ptype=1&" + "" +
                            "courseUrl=" + url + "#/live_class");
                }
                context.startActivity(intent);
                Logger.i("aa", url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_plan_update_right:
                //否则就是联系客服
                MyDialog.showCallPhone(getContext(), com.alnoria.toefl.view.global.Constant.KEFUNUMBER);
                break;
        }
    }

    public class TodayCourseAdapter extends BaseAdapter {

        private Context context;

        private List<TodayPlan.DirectSeeding> list;
        /**
         * Reused across getView calls; it points at the holder of the row being bound.
         */
        private ViewHolder holder;
        private static final String TAG = "TodayCourseAdapter";

        protected TodayCourseAdapter(Context context, List<TodayPlan.DirectSeeding> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list shows no rows instead of throwing.
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_plan_course, null);
                holder = new ViewHolder();
                holder.item_plan_ll = (LinearLayout) view.findViewById(R.id.item_plan_ll);

                holder.item_plan_content = (TextView) view.findViewById(R.id.item_plan_content);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (list != null) {
                // The row text is the name, a space, the start time, " - " and the end time, both
                // times formatted by TimeUtil.getTimeHourAndMin.
                holder.item_plan_content.setText(list.get(i).getName() + " " + TimeUtil.getTimeHourAndMin(list.get(i)
                        .getStartTime()) + " - " + TimeUtil.getTimeHourAndMin(list.get(i).getEndTime()));
            }
            return view;
        }

        class ViewHolder {
            private LinearLayout item_plan_ll;
            private TextView item_plan_content;

        }
    }
}
