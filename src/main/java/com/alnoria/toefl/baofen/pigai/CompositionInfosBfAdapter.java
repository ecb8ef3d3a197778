/*
 * Feeds a list view with one header row followed by one row per entry of the detail list in
 * questionsListBean, so row p shows detail p-1. The header shows either the result content or,
 * when isZhxz is set, the title built in setNumber. Each detail row shows its update time plus a
 * label, score image or teacher panel chosen by its status code. A tap on a row's content area
 * goes through onClick to clickToDetail, which uses the same status code to pick the activity to
 * open. setData must run before rows render, setNumber before an isZhxz header can show a title,
 * and setActivity before any tap, because clickToDetail starts activities from that field.
 */
package com.alnoria.toefl.baofen.pigai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.SelectTeacherActivity;
import com.alnoria.toefl.view.activities.correct.TeacherInfoActivity;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 查看答案  list界面对应的adapter
 */
public class CompositionInfosBfAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Used only for the log lines written in getView.
     */
    private static final String TAG = "CompositionInfosAdapter";

    private Context context;

    /**
     * View type ids returned by getItemViewType; ListView requires them to lie in 0 to
     * getViewTypeCount()-1, so only 0 and 1 are valid here.
     */
    private final int FIRST_TYPE = 0;
    private final int OTHERS_TYPE = 1;

    /**
     * Source of every row; null until setData, and while null getCount returns 0 so no row is
     * bound.
     */
    private QuestionsListBean questionsListBean;
    /**
     * Reassigned on every detail-row bind, so it only refers to the row being bound inside the
     * current getView call.
     */
    private ViewHolder holder;
    /**
     * Shared by all click paths and overwritten on each tap; it only holds the intent last built.
     */
    protected Intent intent;
    /**
     * Given in the constructor and changed in place by clickToDetail, which writes the tapped
     * row's answer id and time into it before sending it, so it carries the values of the last
     * tapped row.
     */
    private PiGaiData pigaiData;
    private Activity activity;
    private Bundle bundle;
    /**
     * Selects the header styling and, in clickToDetail, the extras and the answerType and
     * myAllType values (9 when set, 7 otherwise).
     */
    private boolean isZhxz = false;
    /**
     * Stays null until setNumber runs; an isZhxz header bound before that has no title to show.
     */
    String mZhxzTitle;
    /**
     * Forwarded unchanged as the NUMBER extra; it is "1" unless setNumber replaces it.
     */
    private String number = "1";

    /**
     * Forwarded as the userPlanId extra when Composition is opened; 0 unless set.
     */
    private int userPlanId = 0;

    public CompositionInfosBfAdapter(Context mContext, PiGaiData pigaiData) {
        this.pigaiData = pigaiData;
        this.context = mContext;
    }

    /**
     * Replaces the whole data set and notifies the list, which then calls getCount and getView
     * again.
     */
    public void setData(QuestionsListBean questionsListBean) {
        this.questionsListBean = questionsListBean;
        notifyDataSetChanged();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsZhxz(boolean isZhxz) {
        this.isZhxz = isZhxz;
    }

    public void setUserPlanId(int userPlanId) {
        this.userPlanId = userPlanId;
    }

    /**
     * The title is built from pigaiData's sequence number, not from the number argument; a
     * sequence number of 3 gives the fixed prefix followed by "3".
     */
    public void setNumber(String number) {
        this.number = number;
        this.mZhxzTitle = "综合写作" + pigaiData.getSequence_number();
    }


    @Override
    public int getCount() {
        // Any null level gives 0 rows, including no header. Otherwise there is one row more than
        // there are details: 5 details give 6 rows.
        if (questionsListBean != null && questionsListBean.getResult() != null
                && questionsListBean.getResult().getDetailList() != null) {
            return questionsListBean.getResult().getDetailList().size() + 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return questionsListBean.getResult().getDetailList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only position 0 is the header; every later position is a detail row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return FIRST_TYPE;
        } else {
            return OTHERS_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Reassigned each time the header is bound, from a new holder or from the recycled view's tag.
     */
    FirstViewHolder firstHolder = null;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list only hands back a convertView of the same type, so the holder cast from its tag
        // matches the branch taken.
        int itemViewType = getItemViewType(position);
        Logger.i(TAG, "itemViewType==" + itemViewType);
        switch (itemViewType) {
            case FIRST_TYPE:
                if (convertView == null) {
                    Logger.i(TAG, "firstItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_speakinfos_title, null);
                    firstHolder = new FirstViewHolder();
                    firstHolder.tv_again = (TextView) convertView.findViewById(R.id.tv_again);
                    firstHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    firstHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
                    firstHolder.rl_question = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                    firstHolder.ll_title = (RelativeLayout) convertView.findViewById(R.id.ll_title);
                    convertView.setTag(firstHolder);
                } else {
                    firstHolder = (FirstViewHolder) convertView.getTag();
                }
                // These two views are hidden on every bind, including reuse, so the header never
                // shows them.
                firstHolder.tv_again.setVisibility(View.GONE);
                firstHolder.ll_title.setVisibility(View.GONE);
                // Here the question view is hidden and the content view gets a new color,
                // background and an 18dip text size. Because isZhxz is one flag for the whole
                // adapter, all headers of this adapter take the same branch.
                if (isZhxz) {
                    firstHolder.tv_question.setVisibility(View.GONE);
                    firstHolder.tv_content.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                    firstHolder.rl_question.setBackgroundColor(context.getResources().getColor(R.color.pg_bg));
                    firstHolder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    firstHolder.tv_content.setText(mZhxzTitle);
                } else {
                    // Safe to dereference because getCount is 0, and no row is bound, while
                    // questionsListBean or its result is null.
                    firstHolder.tv_content.setText(questionsListBean.getResult().getContent());
                }
                break;
            case OTHERS_TYPE:
                if (convertView == null) {
                    Logger.i(TAG, "othersItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_composition_infos, null);
                    holder = new ViewHolder();
                    holder.my_bottom = convertView.findViewById(R.id.my_bottom);
                    holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    holder.tv_name_teacher = (TextView) convertView.findViewById(R.id.tv_name_teacher);
                    holder.tv_teacher_time = (TextView) convertView.findViewById(R.id.tv_teacher_time);
                    holder.tv_time_left = (TextView) convertView.findViewById(R.id.tv_time_left);

                    holder.ll_title = (RelativeLayout) convertView.findViewById(R.id.ll_title);

                    holder.rl_teacher = (RelativeLayout) convertView.findViewById(R.id.rl_teacher);

                    holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);

                    holder.header_image_teacher_info = (RoundImageView)convertView.findViewById(R.id.header_image_teacher_info);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Converts the row position to a detail index (row 1 is detail 0). The index is
                // stored as the tag of ll_content so the shared click listener can find the row
                // again.
                final int finalPosition = position - 1;
                holder.ll_content.setOnClickListener(this);
                holder.ll_content.setTag(finalPosition);
                // The title section shows only above the first detail row and is hidden on every
                // other row, so a recycled view does not keep it.
                if (finalPosition == 0) {
                    holder.ll_title.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_title.setVisibility(View.GONE);
                }

                // Sizes and visibility are set again on every bind because a recycled view may
                // come from any earlier row.
                holder.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                holder.tv_time_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                holder.tv_time_left.setVisibility(View.VISIBLE);
                // The update time is formatted by TimeUtil.getTimeBf and shown on every detail
                // row, whatever its status.
                holder.tv_time_left.setText(TimeUtil.getTimeBf(questionsListBean.getResult().getDetailList().get(finalPosition).getUpdateTime()));
                // Each case sets the teacher panel, the score image and the status text. A status
                // code not listed falls to default and changes none of these, so a recycled view
                // keeps what its previous row showed.
                switch (questionsListBean.getResult().getDetailList().get(finalPosition).getStatus()) {
                    case 1:
                        //已评分
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.VISIBLE);
                        // The score is turned into a string and mapped to a drawable id by
                        // DrawableUtils.getImageId.
                        holder.iv_image.setImageResource(DrawableUtils.getImageId(questionsListBean.getResult().getDetailList().get(finalPosition).getScore() + ""));
                        holder.tv_time.setText("");
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;
                    case 0:
                        //无老师抢作业
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.tv_time.setText("等待老师抢作业");
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case 3:
                        //有老师抢作业
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.tv_time.setText("已有" + questionsListBean.getResult().getDetailList().get(finalPosition).getGrabCount() + "位老师抢作业");
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case 6:
                        //有老师接单
                        holder.rl_teacher.setVisibility(View.GONE);
                        // The avatar is loaded through the shared ImageLoader instance with the
                        // options from ImageLoaderUtil.getOptions.
                        ImageLoader.getInstance().displayImage(questionsListBean.getResult().getDetailList().get(finalPosition).getTeacherAvatar(),
                                holder.header_image_teacher_info, ImageLoaderUtil.getOptions());
                        holder.tv_name_teacher.setText(questionsListBean.getResult().getDetailList().get(finalPosition).getTeacherName());
                        holder.tv_teacher_time.setText("您于" + TimeUtil.getTimeBf(questionsListBean.getResult().getDetailList().get(finalPosition).getUpdateTime())
                                + "确认了" + questionsListBean.getResult().getDetailList().get(finalPosition).getTeacherName() + "老师，请耐心等待批改。");
                        // A new listener is set on every bind. It captures finalPosition, so a tap
                        // opens this row's teacher by teacher_id, started from context rather than
                        // activity.
                        holder.header_image_teacher_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, TeacherInfoActivity.class);
                                intent.putExtra("teacher_id", questionsListBean.getResult().getDetailList().get(finalPosition).getTeacherId());
                                context.startActivity(intent);
                            }
                        });
                        // The panel is hidden at the start of this case and shown here, so for
                        // status 6 it ends up visible with the avatar, name and confirmation text
                        // filled in.
                        holder.rl_teacher.setVisibility(View.VISIBLE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.tv_time.setText("待批改");
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case -1:
                        //无复批
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.tv_time.setText("");
                        break;
                    case 4:
                        //保存
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.tv_time.setText("已保存");
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;
                    default:
                        break;
                }
                // String concatenation turns a null answer into the text "null" instead of
                // failing.
                holder.tv_content.setText(questionsListBean.getResult().getDetailList().get(finalPosition).getAnswer() + "");
                // The bottom view shows only under the last detail row: with 4 details it appears
                // for index 3, which is row 4.
                if (finalPosition == questionsListBean.getResult().getDetailList().size() - 1) {
                    holder.my_bottom.setVisibility(View.VISIBLE);
                } else {
                    holder.my_bottom.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Ends the pull view's refresh and load-more states and sets its refresh time to now; it does
     * not read or change adapter data.
     */
    public void stopLoad(PullListView plv_listen) {
        plv_listen.stopRefresh();
        plv_listen.stopLoadMore();
        plv_listen.setRefreshTime(getCurrentDate());
    }

    /**
     * 获取当期日期
     */
    private String getCurrentDate() {
        // A new formatter is made on each call and uses the default locale and time zone,
        // producing a value such as 2024-01-31 09:05:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    @Override
    public void onClick(View v) {
        // Only taps on ll_content are handled; any other view that uses this listener is ignored.
        switch (v.getId()) {
            case R.id.ll_content:
                clickToDetail(v);
                break;
        }
    }

    private void clickToDetail(View v) {

        // Reads the detail index stored as the tag in getView; unboxing the Integer fails if the
        // tag was never set.
        int finalPosition = (int) v.getTag();
        // Both branches send the same status codes to the same activities. They differ only in
        // extras: this branch adds ZHXZ and uses 9 where the other uses 7, and it sends no typePg.
        if (isZhxz) {
            switch (questionsListBean.getResult().getDetailList().get(finalPosition).getStatus()) {
                // Statuses 0, 4 and 6 fall through to one block that opens Composition.
                case 0:
                    //待评分
                case 4:
                case 6:
                    intent = new Intent(activity, Composition.class);
                    bundle = new Bundle();
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("NUMBER", number + "");
                    intent.putExtra("isbf", true).putExtra("ZHXZ", "ZHXZ");
                    // The shared pigaiData is changed in place with this row's answer id and
                    // update time, both as strings, and then put into the bundle together with the
                    // whole questionsListBean.
                    pigaiData.setAnswer_id(questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId() + "");
                    pigaiData.setTime(questionsListBean.getResult().getDetailList().get(finalPosition).getUpdateTime() + "");
                    bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
                    bundle.putSerializable("questionsListBean", questionsListBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                // Status 3 opens teacher selection and passes the answer id in its own type, not
                // as a string.
                case 3:
                    //有老师抢作业
                    intent = new Intent(activity, SelectTeacherActivity.class);
                    intent.putExtra("answerType", 9);
                    intent.putExtra("answerId", questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId());
                    activity.startActivity(intent);
                    break;
                // Status 1 opens the completed view with the answer id as a string, plus the AGAIN
                // flag, pigaiData, number and myAllType 9.
                case 1:
                    //已评分
                    activity.startActivity(new Intent(activity, PiGaiCompletedActivity.class).putExtra("ANSWER_ID", questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId() + "").putExtra("ZHXZ", "ZHXZ").putExtra("AGAIN", "AGAIN").putExtra("PIGAIDATA", pigaiData).putExtra("NUMBER", number).putExtra("myAllType", 9));
                    break;
                // Any other status, such as -1, does nothing when tapped.
                default:
                    break;
            }
        } else {
            switch (questionsListBean.getResult().getDetailList().get(finalPosition).getStatus()) {
                case 0:
                    //待评分
                case 4:
                case 6:
                    // The default is "2". The inner switch leaves "2" for status 0, sets "4" for
                    // status 6, and keeps "2" for status 4 because that case only breaks.
                    String pgType = "2";
                    switch (questionsListBean.getResult().getDetailList().get(finalPosition).getStatus()) {
                        case 0:
                            //待评分
                            pgType = "2";
                            break;
                        case 6:
                            //待评分
                            pgType = "4";
                            break;
                        case 4:
                            //保存
                            break;
                    }
                    intent = new Intent(activity, Composition.class);
                    bundle = new Bundle();
                    intent.putExtra("userPlanId", userPlanId);
                    intent.putExtra("NUMBER", number + "");
                    intent.putExtra("isbf", true);
                    intent.putExtra("typePg", pgType);
                    pigaiData.setAnswer_id(questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId() + "");
                    pigaiData.setTime(questionsListBean.getResult().getDetailList().get(finalPosition).getUpdateTime() + "");
                    bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
                    bundle.putSerializable("questionsListBean", questionsListBean);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    break;
                case 3:
                    //有老师抢作业
                    intent = new Intent(activity, SelectTeacherActivity.class);
                    intent.putExtra("answerType", 7);
                    intent.putExtra("answerId", questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId());
                    activity.startActivity(intent);

                    break;
                case 1:
                    //已评分
                    activity.startActivity(new Intent(activity, PiGaiCompletedActivity.class).putExtra("ANSWER_ID", questionsListBean.getResult().getDetailList().get(finalPosition).getAnswerId() + "").putExtra("AGAIN", "AGAIN").putExtra("PIGAIDATA", pigaiData).putExtra("NUMBER", number).putExtra("myAllType", 7));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Holds the views of one detail row and is stored as the row view's tag, so a reused view
     * skips the findViewById lookups.
     */
    class ViewHolder {
        ImageView iv_image;
        TextView tv_time, tv_content, tv_name_teacher, tv_teacher_time, tv_time_left;
        RoundImageView  header_image_teacher_info;
        RelativeLayout ll_title;
        LinearLayout ll_content;
        RelativeLayout rl_teacher;
        View my_bottom;
    }


    /**
     * Holds the views of the header row, bound the same way through the view tag.
     */
    class FirstViewHolder {
        TextView tv_content, tv_question;
        TextView tv_again;
        RelativeLayout rl_question;
        RelativeLayout ll_title;

    }
}
