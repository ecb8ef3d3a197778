/*
 * Shows a student's courses as list rows, and each row holds a nested NoScrollListView of that
 * course's lessons, filled by the inner MyAdatper. The outer getView binds the course fields and
 * builds a new inner adapter each time, passing the row position so lesson actions can look up the
 * course's teacherId. The inner adapter uses each lesson's status code to decide which buttons and
 * texts are visible. Its buttons open other activities or post cancel and appeal requests through
 * the shared Volley queue, and a successful request changes the lesson's status in place and
 * redraws the list. The outer fields typeId (set through setType) and isDoubleReFund are read and
 * written from inside every inner adapter.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.ClassMessage;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the outer course list; its items are ClassMessage.ResultEntity objects, used in the
 * order given.
 */
public class LessonMainClassLvAdapter extends BaseAdapter {

    private Context context;
    private List<ClassMessage.ResultEntity> result;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    private ViewHolder holder;
    /**
     * Stays 0 until setType is called; inner adapters read it when binding, and the evaluation
     * button is shown only when it equals 2.
     */
    private int typeId;
    /**
     * Set when a cancel request starts and cleared in both Volley callbacks; as an outer field it
     * blocks a second cancel from any course row while one request is pending.
     */
    private boolean isDoubleReFund;

    public LessonMainClassLvAdapter(Context context, List<ClassMessage.ResultEntity> result) {
        this.context = context;
        this.result = result;
    }

    /**
     * No refresh is triggered here, so rows that are already drawn keep their evaluation button
     * state until they are bound again.
     */
    public void setType(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView requests no rows.
        if (result != null) {
            return result.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // With a non-null list, an out-of-range position throws from List.get instead of returning
        // null.
        if (result != null) {
            return result.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getCount returns 0 for a null list, so this guard only matters if getView is called
        // directly.
        if (result != null) {
            // Inflates and looks up the views once per recycled row and stores them in the tag;
            // later binds reuse the cached references.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_myclass_choose_lv, null);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
                holder.course_situation = (TextView) convertView.findViewById(R.id.course_situation);
                holder.teacher = (TextView) convertView.findViewById(R.id.teacher);
                holder.phone = (TextView) convertView.findViewById(R.id.phone);
                holder.schedule = (TextView) convertView.findViewById(R.id.schedule);
                holder.no_scroll_lv = (NoScrollListView) convertView.findViewById(R.id.no_scroll_lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.time.setText(result.get(position).startDate + "至" + result.get(position).endDate);
            holder.course_title.setText(result.get(position).productName);
            // The three counts are printed as the data gives them; nothing here checks that the
            // finished and remaining counts add up to the total.
            holder.course_situation.setText("共" + result.get(position).lessonCount + "课时 已上完" + result.get(position).alreadyCount + "课时 剩余" + result.get(position).notCount + "课时 ");
            holder.teacher.setText(result.get(position).nickName);
            holder.phone.setText("联系方式:" + result.get(position).phone);

            // A new inner adapter is built on every bind, so its per-row state (holder,
            // currentDetail) never outlives one pass, and position becomes its parentPosition for
            // the teacherId lookup.
            MyAdatper myAdatper = new MyAdatper(result.get(position).detailList, position);
            holder.no_scroll_lv.setAdapter(myAdatper);

            // The listener is replaced on every bind and opens MySchedual with no extras, so it is
            // the same for every course row.
            holder.schedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MySchedual.class);
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Cached views for one course row; inside MyAdatper this name is shadowed by the inner
     * ViewHolder.
     */
    class ViewHolder {
        TextView time;
        TextView course_title;
        TextView course_situation;
        TextView teacher;
        TextView phone;
        TextView schedule;
        NoScrollListView no_scroll_lv;
    }

    /**
     * Non-static inner class, so it reads the outer context, result, typeId and isDoubleReFund
     * directly.
     */
    class MyAdatper extends BaseAdapter {

        /**
         * Not null-checked: a course with a null detailList throws in getCount as soon as the
         * nested list is measured.
         */
        private List<ClassMessage.ResultEntity.DetailListEntity> detailList;
        /**
         * Refers to MyAdatper's own ViewHolder type, not the outer one, because the inner
         * declaration shadows the name.
         */
        private ViewHolder holder;
        /**
         * Overwritten at the start of each getView, so by the time a click happens it points at
         * the last row bound; the click listeners therefore read detailList.get(position) again
         * instead of using this field.
         */
        private ClassMessage.ResultEntity.DetailListEntity currentDetail;
        private RequestQueue requestQueue;
        /**
         * Index into the outer result list, used to read the course's teacherId when a lesson is
         * modified.
         */
        private int parentPosition;

        /**
         * Shared by the evaluation click handlers, which each assign a fresh Intent before
         * starting an activity.
         */
        Intent intent;

        public MyAdatper(List<ClassMessage.ResultEntity.DetailListEntity> detailList, int position) {
            this.detailList = detailList;
            requestQueue = GlobalApplication.getInstance().getRequestQueue();
            this.parentPosition = position;
        }

        /**
         * Indexed by timeSpotId - 1, so id 1 gives the first slot and id 10 the last; any id
         * outside 1..10 throws ArrayIndexOutOfBoundsException.
         */
        private String[] timeSpots = {
                "8:30-9:30", "9:30-10:30", "10:40-11:40", "11:40-12:40", "13:30-14:30",
                "14:30-15:30", "15:40-16:40", "16:40-17:40", "18:30-19:30", "19:30-20:30"
        };
        /**
         * Indexed by schoolId - 1, so only ids 1 to 3 are valid; other values throw while the row
         * is bound.
         */
        private String[] schoolNames = {
                "北京国贸校区", "北京中关村校区", "上海黄浦校区"
        };

        @Override
        public int getCount() {
            return detailList.size();
        }

        @Override
        public Object getItem(int position) {
            return detailList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Fetched before the views are bound so that switchPingjiaStatus below receives this
            // row's entity, which it captures in its click listener.
            currentDetail = detailList.get(position);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_detail_class, null);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.day = (TextView) convertView.findViewById(R.id.day);
                holder.school = (TextView) convertView.findViewById(R.id.school);
                holder.ll_two_button = (LinearLayout) convertView.findViewById(R.id.ll_two_button);
                holder.cancel = (TextView) convertView.findViewById(R.id.cancel);
                holder.modify = (TextView) convertView.findViewById(R.id.modify);
                holder.rl_two_text = (RelativeLayout) convertView.findViewById(R.id.rl_two_text);
                holder.reback = (TextView) convertView.findViewById(R.id.reback);
                holder.tv_gray_pro = (TextView) convertView.findViewById(R.id.tv_gray_pro);
                holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
                holder.tv_accuse = (TextView) convertView.findViewById(R.id.tv_accuse);
                holder.tv_single_modify = (TextView) convertView.findViewById(R.id.tv_single_modify);
                holder.tv_pingjia = (TextView) convertView.findViewById(R.id.tv_pingjia);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // Example: lessonDate followed by a space and, for timeSpotId 3, index 2, which is
            // "10:40-11:40".
            holder.time.setText(currentDetail.lessonDate + " " + timeSpots[currentDetail.timeSpotId - 1]);
            holder.day.setText(switchDayOfWeek(currentDetail.dayOfWeek));
            //设置校区
            if (!TextUtils.isEmpty(currentDetail.classroom)) {
                // The classroom is appended directly after the campus name with no separator.
                holder.school.setText(schoolNames[currentDetail.schoolId - 1] + currentDetail.classroom);
            } else {
                holder.school.setText(schoolNames[currentDetail.schoolId - 1]);
            }


            // Every case sets the visibility of all five action groups because rows are recycled;
            // a view last bound to another status would otherwise keep that status's buttons.
            switch (currentDetail.status) {
                // Status 0 shows no action group; only the evaluation button remains, and it is
                // driven by isFeedback.
                case 0:
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    switchPingjiaStatus(holder.tv_pingjia, currentDetail.isFeedback, currentDetail);
                    break;
                // Status 1 shows the two-line text area; refund success sets this status, so a
                // cancelled lesson ends up here with the comments returned by the server.
                case 1:
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.VISIBLE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(currentDetail.comment)) {
                        holder.reback.setText(currentDetail.comment);
                    }

                    if (!TextUtils.isEmpty(currentDetail.commentTwo)) {
                        holder.tv_gray_pro.setText(currentDetail.commentTwo);
                    }

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
                // Status 2 shows both the cancel and modify buttons, with the modify label set for
                // editing the lesson.
                case 2:
                    holder.ll_two_button.setVisibility(View.VISIBLE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.modify.setText("修改课时");
                    //2：取消
                    holder.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(detailList.get(position).lessonId, position);
                        }
                    });
                    //2：修改，进入重新选课页面
                    holder.modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The teacher comes from the parent course entry, found through
                            // parentPosition, because the lesson entries do not carry it.
                            modify(detailList.get(position).lessonId, result.get(parentPosition).teacherId);
                        }
                    });

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
                // Same layout and actions as status 2; only the modify label differs.
                case 3://3：重新选课
                    holder.ll_two_button.setVisibility(View.VISIBLE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.modify.setText("重选课程");

                    //3：取消订单
                    holder.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancel(detailList.get(position).lessonId, position);

                        }
                    });
                    //3：重新选课
                    holder.modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modify(detailList.get(position).lessonId, result.get(parentPosition).teacherId);
                        }
                    });

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
                // Status 4 hides every button and shows only the fixed detail text.
                case 4://4：已经修改一次
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.VISIBLE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.tv_detail.setText("已经修改过一次");

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
                // Status 5 offers the appeal button, and here the evaluation button follows
                // isFeedback as well.
                case 5://5：申诉（老师缺席，点击了申诉则不能评价老师了）
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.tv_accuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAccuse(detailList.get(position).lessonId, position);
                        }
                    });

                    // Only isFeedback 1 hides the appeal; any other value, including values
                    // besides 0, shows it.
                    if (currentDetail.isFeedback == 1) {
                        //如果评价后，隐藏申诉按钮
                        holder.tv_accuse.setVisibility(View.GONE);
                    } else {
                        holder.tv_accuse.setVisibility(View.VISIBLE);
                    }

                    switchPingjiaStatus(holder.tv_pingjia, currentDetail.isFeedback, currentDetail);
                    break;
                // Status 6 is what accuse sets on success: the detail text is shown, and the
                // evaluation button is styled gray in switchPingjiaStatus.
                case 6://6：订单已申诉
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.VISIBLE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.tv_detail.setText("申诉中，等待老师确认");

                    switchPingjiaStatus(holder.tv_pingjia, currentDetail.isFeedback, currentDetail);
                    break;
                // Status 7 shows a single modify button that leads to the same re-selection screen
                // as the modify button in statuses 2 and 3.
                case 7://7：如果要修改需重新选课
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.VISIBLE);

                    holder.tv_single_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modify(detailList.get(position).lessonId, result.get(parentPosition).teacherId);
                        }
                    });

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
                // Status 8 also hides tv_gray_pro, and no other case in this method makes it
                // visible again.
                case 8://8：订单申诉被驳回
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.VISIBLE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);
                    holder.tv_detail.setText("申诉已被驳回");

                    holder.tv_gray_pro.setVisibility(View.GONE);

                    switchPingjiaStatus(holder.tv_pingjia, currentDetail.isFeedback, currentDetail);
                    break;
                // Any unknown status hides every action and the evaluation button.
                default:
                    holder.ll_two_button.setVisibility(View.GONE);
                    holder.rl_two_text.setVisibility(View.GONE);
                    holder.tv_detail.setVisibility(View.GONE);
                    holder.tv_accuse.setVisibility(View.GONE);
                    holder.tv_single_modify.setVisibility(View.GONE);

                    switchPingjiaStatus(holder.tv_pingjia, -1, currentDetail);
                    break;
            }
            return convertView;
        }

        /**
         * The status argument chooses the button's mode: -1 hides it, 0 offers evaluation and 1
         * shows an existing evaluation. For any other value no listener is set and no case
         * matches, so the view keeps whatever text and visibility it had from an earlier bind. For
         * -1 the old listener is left in place, but the view is hidden.
         */
        private void switchPingjiaStatus(TextView tv, final int status, final ClassMessage.ResultEntity.DetailListEntity currentDetail) {
            if (status == 1 || status == 0) {//-1的时候不设置监听器
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the read-only evaluation screen with the lesson id as its only
                        // extra.
                        if (status == 1) {//进入查看评论页面
                            intent = new Intent(context, PingJiaCompleteActivity.class);
                            intent.putExtra("lessonId", currentDetail.lessonId);
                            context.startActivity(intent);
                        } else if (status == 0) {//去评论或者再评论
                            // Reads the captured entity's status when the click happens, so a
                            // change that accuse makes to this same object is seen even before the
                            // row is rebound.
                            switch (currentDetail.status) {
                                case 5://申诉
                                    // While an appeal is still possible, the user is asked to
                                    // confirm first, and the callback opens the evaluation screen.
                                    MyDialog.showBackDialog(context, "评价老师后，无法申诉老师缺席，是否继续评价?", new CallBackInterfaceZdy() {
                                        @Override
                                        public Object callBack(Object... args) {
                                            intent = new Intent(context, PingJiaActivity.class);
                                            intent.putExtra("lessonId", currentDetail.lessonId);
                                            context.startActivity(intent);
                                            return null;
                                        }
                                    });
                                    break;
                                case 6://申诉不能评价老师了
                                    // During an appeal, only a notice is shown and no screen is
                                    // opened; its button dismisses the shared dialog if one
                                    // exists.
                                    MyDialog.showTopicLocked(context, "申诉中无法评价老师哦，\n请等待老师确认。", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (MyDialog.dlgHomeWork != null) {
                                                MyDialog.dlgHomeWork.dismiss();
                                            }
                                        }
                                    });
                                    break;
                                default:
                                    intent = new Intent(context, PingJiaActivity.class);
                                    intent.putExtra("lessonId", currentDetail.lessonId);
                                    context.startActivity(intent);
                                    break;
                            }
                        }
                    }
                });
            }

            switch (status) {
                case -1:
                    tv.setVisibility(View.GONE);
                    break;
                case 0:
                    tv.setText("评价老师");
                    tv.setVisibility(View.VISIBLE);
                    // Status 6 keeps the button visible and clickable but styles it gray; all
                    // other statuses get the green style.
                    if (currentDetail.status == 6) {
                        tv.setTextColor(context.getResources().getColor(R.color.tv_gray));
                        tv.setBackgroundResource(R.drawable.btn_bottom_middle_5);
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.tv_green));
                        tv.setBackgroundResource(R.drawable.selector_btn_click);
                    }
                    // This final check overrides the VISIBLE set above, so the button only shows
                    // when the outer typeId is 2.
                    if (typeId == 2) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    tv.setText("查看评价");
                    tv.setVisibility(View.VISIBLE);
                    tv.setTextColor(context.getResources().getColor(R.color.tv_green));
                    tv.setBackgroundResource(R.drawable.selector_btn_click);
                    if (typeId == 2) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * 取消课时
         */
        private void cancel(final int lessonId, final int position) {
            // Confirmation dialog: the first listener starts the refund request and the second
            // cancels the shared MyDialog.dlgHomeWork.
            MyDialog.showDg(context, "提示", "您确定要取消课程？", "", "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refund(lessonId, position);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog.dlgHomeWork.cancel();
                }
            });
        }

        /**
         * Starts the re-selection screen and does not wait for a result, so this list is not
         * refreshed from here.
         */
        private void modify(int lessonId, int teacherId) {
            Intent intent = new Intent(context, ReChooseLessonActivity.class);
            intent.putExtra("lessonId", lessonId);
            intent.putExtra("teacherId", teacherId);
            context.startActivity(intent);
        }

        /**
         * 退课
         */
        private void refund(int lessonId, final int position) {
            // Ignores the call while an earlier cancel request is still pending; the flag is
            // cleared only in the response or error callback.
            if (!isDoubleReFund) {
                isDoubleReFund = true;
                String url = Constant.JAVA_PATH + "/sws/v2/cancelLesson.action";

                Map<String, String> map = new HashMap<>();
                // Reads the token from the global user info; if that object is null, this throws
                // before any request is sent.
                map.put("token", GloableParameters.userInfo.getToken());
                map.put("lessonId", lessonId + "");

                NormalPostRequest request = new NormalPostRequest(url, map, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The flag is cleared before parsing, so a parse failure below still lets
                        // the user try again.
                        isDoubleReFund = false;
                        Gson gson = new Gson();
                        // Gson fills message, status and the nested result by field name; result
                        // stays null when the response has no such object.
                        final ReFund refund = gson.fromJson(response.toString(), ReFund.class);
                        // Status 0 counts as success; the row changes only when the user taps the
                        // dialog's button, while the toast appears in both branches.
                        if (refund.status == 0) {
                            MyDialog.showSingleButton(context, "提示", refund.message, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyDialog.dlgHomeWork.cancel();
                                    // Setting status 1 makes the next bind use the layout with the
                                    // two text lines, filled from the server's comments when they
                                    // are not empty.
                                    detailList.get(position).status = 1;
                                    if (refund.result != null) {
                                        if (!TextUtils.isEmpty(refund.result.comment)) {
                                            detailList.get(position).comment = refund.result.comment;
                                        }

                                        if (!TextUtils.isEmpty(refund.result.commentTwo)) {
                                            detailList.get(position).commentTwo = refund.result.commentTwo;
                                        }
                                    }

                                    // Redraws this nested list only; the outer course row, with
                                    // its lesson counts, is left as it was.
                                    notifyDataSetChanged();
                                }
                            });

                        } else {
                            // On a non-zero status the confirmation dialog is closed, and the
                            // server's message is shown in the toast below.
                            MyDialog.dlgHomeWork.cancel();
                        }
                        ToastUtil.show(context, refund.message);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the flag and dialog are reset, but no message is
                        // shown.
                        isDoubleReFund = false;
                        MyDialog.dlgHomeWork.cancel();
                    }
                });

                // 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also
                // waits 10000 ms, about 20 s before the error listener runs.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                requestQueue.add(request);
            }
        }

        /**
         * Gson model for the cancel response; only these three fields are read.
         */
        class ReFund {
            String message;
            int status;
            Result result;
        }

        /**
         * Optional comment texts returned after a cancel and copied into the lesson entry.
         */
        class Result {
            String comment;
            String commentTwo;
        }

        /**
         * Same dialog pattern as cancel: the first listener sends the appeal and the second closes
         * the shared dialog.
         */
        private void showAccuse(final int lessonId, final int position) {
            MyDialog.showDg(context, "提示", "您确定要申诉？", "", "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accuse(lessonId, position);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog.dlgHomeWork.cancel();
                }
            });
        }

        //申诉
        private void accuse(int lessonId, final int position) {
            // The response is read as a raw JSONObject instead of through a Gson model like
            // refund.
            String url = Constant.JAVA_PATH + "/sws/submitAppeal.action";

            Map<String, String> map = new HashMap<>();
            map.put("token", GloableParameters.userInfo.getToken());
            map.put("lessonId", lessonId + "");

            NormalPostRequest request = new NormalPostRequest(url, map, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // If status or message is missing, the JSONException is caught and printed,
                    // and the dialog cancel below is skipped.
                    try {
                        if (response.getInt("status") == 0) {
                            ToastUtil.show(context, "申诉成功");
                            // Setting status 6 switches the row to the appeal-pending layout and
                            // grays out the evaluation button on the next bind.
                            detailList.get(position).status = 6;
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.show(context, response.getString("message"));
                        }

                        MyDialog.dlgHomeWork.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyDialog.dlgHomeWork.cancel();
                }
            });
            // Same timeout and retry settings as refund.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            requestQueue.add(request);
        }


        /**
         * Maps 1 to Sunday through 7 to Saturday, so 2 gives the Monday label; any other value
         * gives an empty string and the day field shows blank.
         */
        private String switchDayOfWeek(int dayOfWeek) {
            String strDOW = "";
            switch (dayOfWeek) {
                case 1:
                    strDOW = "周日";
                    break;
                case 2:
                    strDOW = "周一";
                    break;
                case 3:
                    strDOW = "周二";
                    break;
                case 4:
                    strDOW = "周三";
                    break;
                case 5:
                    strDOW = "周四";
                    break;
                case 6:
                    strDOW = "周五";
                    break;
                case 7:
                    strDOW = "周六";
                    break;
                default:
                    break;
            }

            return strDOW;
        }

        /**
         * Cached views for one lesson row, covering every control that the status switch shows or
         * hides.
         */
        class ViewHolder {
            TextView time;
            TextView day;
            TextView school;
            LinearLayout ll_two_button;
            TextView cancel;
            TextView modify;
            TextView tv_pingjia;
            RelativeLayout rl_two_text;
            TextView reback;
            TextView tv_gray_pro;
            TextView tv_detail;
            TextView tv_accuse;//申诉
            TextView tv_single_modify;//修改课时
        }
    }
}
