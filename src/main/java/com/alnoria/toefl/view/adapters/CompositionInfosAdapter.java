/*
 * Drives a list of one writing task's answers. Row zero is a header that shows either the task
 * content or a composed title, and each later row shows one answer message with a status chosen by
 * that message's type code. List position p shows message p-1, because the header takes the first
 * slot. A tap on a row's content area comes back through onClick, which reads the message index
 * stored in the tapped view's tag. It then picks a target screen from the two mode flags and the
 * type code, and writes the chosen answer's id and time into the shared PiGaiData before sending
 * it along. setActivity must be called before the header button or a row is tapped, because those
 * paths start screens from that activity. setNumber must run after construction, since it reads
 * pigaiData.
 */
package com.alnoria.toefl.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.SelectTeacherActivity;
import com.alnoria.toefl.view.activities.correct.TeacherInfoActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Two view types keep the header layout and the message layout in separate recycle pools, so a
 * recycled view always already has the right holder in its tag.
 */
public class CompositionInfosAdapter extends BaseAdapter implements OnClickListener {
    private static final String TAG = "CompositionInfosAdapter";
    private Context context;
    private PiGaiDetail piGaiDetail;
    private PiGaiData pigaiData;
    /**
     * Reassigned on every message-row bind to the holder of the view being bound. Tap handling
     * never reads it; it relies on view tags instead.
     */
    private ViewHolder holder;
    private final int FIRST_TYPE = 0;
    private final int OTHERS_TYPE = 1;
    /**
     * Like holder, this always points at the most recently bound header's views.
     */
    FirstViewHolder firstHolder = null;
    private Activity activity;
    private Bundle bundle;
    /**
     * isZhxz switches the header to the composed title and sends taps through the first branch of
     * clickToDetail. isZhxzLx switches message rows to a time-only display, and together with
     * isZhxz it makes every tap open the composition for viewing.
     */
    private boolean isZhxz = false, isZhxzLx = false;
    String mZhxzTitle;
    /**
     * Passed unchanged as the NUMBER extra on row taps; it stays "1" unless setNumber is called.
     */
    private String number = "1";
    /**
     * Forwarded as the ORIGIN extra whenever a composition screen is opened from the header button
     * or from a draft row.
     */
    private int origin;
    /**
     * Shared by every navigation path and overwritten on each tap, so it only ever holds the last
     * intent built.
     */
    protected Intent intent;

    /**
     * Does not receive the activity, so setActivity is a separate step the caller must take before
     * any tap.
     */
    public CompositionInfosAdapter(Context context, PiGaiDetail piGaiDetail, PiGaiData pigaiData) {
        this.piGaiDetail = piGaiDetail;
        this.pigaiData = pigaiData;
        this.context = context;
    }

    /**
     * Swaps in new answer messages and asks the list to rebind; pigaiData and the mode flags stay
     * as they were.
     */
    public void setData(PiGaiDetail piGaiDetail) {
        this.piGaiDetail = piGaiDetail;
        notifyDataSetChanged();
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsZhxz(boolean isZhxz) {
        this.isZhxz = isZhxz;
    }

    public void setIsLianxi(boolean isLianxi) {
        isZhxzLx = isLianxi;
    }

    /**
     * The title is built from pigaiData's sequence number, not from the argument. For example,
     * sequence number 3 gives the fixed label followed by "3". Until this runs, mZhxzTitle stays
     * null.
     */
    public void setNumber(String number) {
        this.number = number;
        mZhxzTitle = "综合写作" + pigaiData.getSequence_number();
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    /**
     * One header row plus one row per message. For example, 3 messages give 4 rows, and an empty
     * message list still gives 1 row with only the header. It returns 0 when either the detail or
     * its message list is null.
     */
    @Override
    public int getCount() {
        if (piGaiDetail == null) {
            return 0;
        } else if (piGaiDetail.getAnswer_messages() == null)
            return 0;
        else {
            return piGaiDetail.getAnswer_messages().size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return piGaiDetail.getAnswer_messages().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only position 0 is the header; every later position uses the message layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return FIRST_TYPE;
        else
            return OTHERS_TYPE;
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, FIRST_TYPE and
     * OTHERS_TYPE, or ListView could hand a view of one kind to the other branch.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Logger.i(TAG, "itemViewType==" + type);
        // Index into the answer messages. It is -1 for the header, which never uses it; for
        // position 1 it gives message 0.
        final int pos = position - 1;
        switch (type) {
            case FIRST_TYPE:
                if (convertView == null) {
                    Logger.i(TAG, "firstItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_speakinfos_title, null);
                    firstHolder = new FirstViewHolder();
                    firstHolder.tv_again = (TextView) convertView.findViewById(R.id.tv_again);
                    firstHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    firstHolder.ll_title = (RelativeLayout) convertView.findViewById(R.id.ll_title);
                    firstHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
                    firstHolder.rl_question = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                    // Installed only when the header view is first inflated. Because it reads the
                    // fields at click time, it always uses the current pigaiData, piGaiDetail and
                    // origin.
                    firstHolder.tv_again.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intent = new Intent(activity, Composition.class);
                            intent.putExtra("ORIGIN", origin);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PIGAIDATA", pigaiData);
                            intent.putExtras(bundle);
                            // The sequence number comes from the detail here, while row taps send
                            // the number field instead.
                            intent.putExtra("NUMBER", piGaiDetail.getSequence_number());
                            activity.startActivity(intent);
                            if (activity != null) {
                                activity.finish();
                            }

                        }
                    });
                    convertView.setTag(firstHolder);
                } else {
                    firstHolder = (FirstViewHolder) convertView.getTag();
                }
                // Both views are hidden on every header bind, whatever mode is set.
                firstHolder.tv_again.setVisibility(View.GONE);
                firstHolder.ll_title.setVisibility(View.GONE);
                // In the composed-title mode the question label is hidden and the content text is
                // restyled to 18dp; otherwise the task content from the detail is shown unstyled.
                if (isZhxz) {
                    firstHolder.tv_question.setVisibility(View.GONE);
                    firstHolder.tv_content.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                    firstHolder.rl_question.setBackgroundColor(context.getResources().getColor(R.color.pg_bg));
                    firstHolder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    firstHolder.tv_content.setText(mZhxzTitle);
                } else {
                    firstHolder.tv_content.setText("" + piGaiDetail.getContent());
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
                    holder.header_image_teacher_info = (RoundImageView) convertView.findViewById(R.id.header_image_teacher_info);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The listener and tag are reset on every bind because a recycled view may have
                // shown another message. The tag carries the message index that clickToDetail
                // reads back.
                holder.ll_content.setOnClickListener(this);
                holder.ll_content.setTag(pos);
                // Only the first message row, pos 0, shows the section title above it.
                switch (pos) {
                    case 0:
                        holder.ll_title.setVisibility(View.VISIBLE);
                        break;
                    default:
                        holder.ll_title.setVisibility(View.GONE);
                        break;
                }
                // Practice mode: the formatted answer time goes in tv_time and both the score
                // image and the left-hand time are hidden, so no status label is shown.
                if (isZhxzLx) {
                    // The raw creation time is first normalised by getTimeNormal and then
                    // formatted by getTimeMdhm.
                    holder.tv_time.setText("" + TimeUtil.getTimeMdhm(TimeUtil.getTimeNormal(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at())));
                    holder.iv_image.setImageResource(R.drawable.fenshu_yilian);
                    holder.iv_image.setVisibility(View.GONE);
                    holder.tv_time_left.setVisibility(View.GONE);
                } else {
                    // Outside practice mode the time moves to the left label, and tv_time is left
                    // free for the status text set by the switch below.
                    holder.tv_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    holder.tv_time_left.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    holder.tv_time_left.setVisibility(View.VISIBLE);
                    holder.tv_time_left.setText("" + TimeUtil.getTimeMdhm(TimeUtil.getTimeNormal(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at())));
                    // The type code is a string from "0" to "5". A code outside that range matches
                    // no case, so the row keeps the teacher block, image and status text of
                    // whatever row this view last showed.
                    switch (piGaiDetail.getAnswer_messages().get(pos).getType()) {
                        // Code "0" shows no status text and leaves the text colour unchanged.
                        case "0":
                            holder.rl_teacher.setVisibility(View.GONE);
                            holder.iv_image.setVisibility(View.GONE);
                            holder.tv_time.setText("");
                            break;
                        case "1":
                            holder.rl_teacher.setVisibility(View.GONE);
                            holder.iv_image.setVisibility(View.GONE);
                            //已保存
                            holder.tv_time.setText("已保存");
                            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_green));
                            break;
                        case "2":
                            holder.rl_teacher.setVisibility(View.GONE);
                            holder.iv_image.setVisibility(View.GONE);
                            //待抢作业
                            holder.tv_time.setText("等待老师抢作业");
                            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                            break;
                        // Code "3" puts the message's grab count into the status text, between the
                        // two fixed phrases.
                        case "3":
                            holder.rl_teacher.setVisibility(View.GONE);
                            holder.iv_image.setVisibility(View.GONE);
                            //已有2位老师抢作业
                            holder.tv_time.setText("已有" + piGaiDetail.getAnswer_messages().get(pos).getGrap_amount() + "位老师抢作业");
                            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                            break;
                        // Code "4" loads the teacher avatar with the shared image loader options
                        // and fills in the nickname and a confirmation sentence built from the
                        // answer time and that nickname. It then shows the teacher block.
                        case "4":
                            holder.rl_teacher.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(piGaiDetail.getAnswer_messages().get(pos).getTeach_avatar(), holder.header_image_teacher_info, ImageLoaderUtil.getOptions());
                            holder.tv_name_teacher.setText(piGaiDetail.getAnswer_messages().get(pos).getTeach_nickname());
                            holder.tv_teacher_time.setText("您于" + TimeUtil.getTime2(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at()) + "确认了" + piGaiDetail.getAnswer_messages().get(pos).getTeach_nickname() + "老师，请耐心等待批改。");
                            // A new listener is set on each bind so that it captures this row's
                            // pos. Tapping the avatar opens the teacher screen with that message's
                            // teacher_id.
                            holder.header_image_teacher_info.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts from context rather than activity, so this path works
                                    // even if setActivity was never called.
                                    intent = new Intent(context, TeacherInfoActivity.class);
                                    intent.putExtra("teacher_id", piGaiDetail.getAnswer_messages().get(pos).getTeacher_id());
                                    context.startActivity(intent);
                                }
                            });
                            holder.rl_teacher.setVisibility(View.VISIBLE);
                            holder.iv_image.setVisibility(View.GONE);
                            //待批改   老师头像 姓名  批改时间
                            holder.tv_time.setText("待批改");
                            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_red));
                            break;
                        // Code "5" shows a score image, whose resource DrawableUtils maps from the
                        // message score, and leaves the status text empty.
                        case "5":
                            holder.rl_teacher.setVisibility(View.GONE);
                            holder.iv_image.setVisibility(View.VISIBLE);
                            //已批改   图片 右 批改点评
                            holder.iv_image.setImageResource(DrawableUtils.getImageId(piGaiDetail.getAnswer_messages().get(pos).getScore()));
                            holder.tv_time.setText("");
                            holder.tv_time.setTextColor(context.getResources().getColor(R.color.tv_green));
                            break;
                    }
                }
                // Set for every message row, whatever its mode or type.
                holder.tv_content.setText("" + piGaiDetail.getAnswer_messages().get(pos).getAnswer_conent());
                // The bottom spacer appears only on the last message row. For example, with 3
                // messages it shows for pos 2, which is list position 3.
                if (pos == piGaiDetail.getAnswer_messages().size() - 1) {
                    holder.my_bottom.setVisibility(View.VISIBLE);
                } else
                    holder.my_bottom.setVisibility(View.GONE);
                break;

        }
        return convertView;
    }

    /**
     * Caches the header layout's views so a recycled header skips the findViewById lookups.
     */
    class FirstViewHolder {
        TextView tv_again, tv_content;
        RelativeLayout ll_title, rl_question;
        TextView tv_question;
    }

    /**
     * Caches one message row's views, including the teacher block used only for code "4".
     */
    class ViewHolder {
        View my_bottom;
        LinearLayout ll_content;
        RelativeLayout ll_title, rl_teacher;
        TextView tv_content, tv_time, tv_name_teacher, tv_teacher_time, tv_time_left;
        RoundImageView header_image_teacher_info;
        ImageView iv_image;
    }

    /**
     * Ends both the pull-to-refresh and the load-more states, then stamps the refresh label with
     * the current local time.
     */
    public void stopLoad(PullListView pullListView) {
        pullListView.stopRefresh();
        pullListView.stopLoadMore();
        pullListView.setRefreshTime(getCurrentDate());
    }

    /**
     * Returns a local time such as 2000-01-31 13:05:09, using the default time zone. A new
     * formatter is created on each call, so no formatter state is shared between calls.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * Only the content area is registered with this listener in getView, so its id is the only one
     * that dispatches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_content:
                clickToDetail(v);
                break;
        }
    }

    //点击跳转
    private void clickToDetail(View v) {
        //为了区分跳到哪个类型  查看 草稿编辑 抢作业
        final int pos = (int) v.getTag();
        // There are three routes. With both flags set, every row opens the composition for
        // viewing. With isZhxz alone, the route depends on the type code and the draft lookup uses
        // kind 5. Otherwise it also depends on the type code, but the lookup uses kind 4 and the
        // extras differ.
        if (isZhxz) {
            if (isZhxzLx) {//综合写作点击查看
                intent = new Intent(activity, Composition.class);
                bundle = new Bundle();
                // This mutates the shared pigaiData in place, so the title, answer id and time
                // written here stay on that object for any later tap that does not overwrite them.
                pigaiData.setTitle(piGaiDetail.getAnswer_messages().get(pos).getAnswer_conent());
                pigaiData.setAnswer_id(piGaiDetail.getAnswer_messages().get(pos).getAnswer_id());
                pigaiData.setTime(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at());
                bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
                intent.putExtras(bundle);
                intent.putExtra("ZHXZ", "ZHXZ");
                intent.putExtra("AdvancedExerciseFragment", isZhxzLx);
                intent.putExtra("TYPE", 1);
                intent.putExtra("mZhxzTitle", mZhxzTitle);
                intent.putExtra("NUMBER", "" + number);
                activity.startActivity(intent);
            } else {//研究生批改点击查看
                String type = piGaiDetail.getAnswer_messages().get(pos).getType();
                // A row opens the composition when its type is "1", "2" or "4", or when PigaiDao
                // finds a stored record for this data id, the user's token, kind 5 and the answer
                // time. Because this test comes first, a row of type "5" or "3" that has a stored
                // record also lands here.
                if ("1".equals(type) || "2".equals(type) || "4".equals(type) || PigaiDao.getInstance().find(pigaiData.getId(), GloableParameters.userInfo.getToken(), 5, piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at())) {//查看或者编辑草稿
                    intent = new Intent(activity, Composition.class);
                    intent.putExtra("ORIGIN", origin);
                    // The lookup is repeated so that only rows with a stored record get the
                    // CAOGAOTOPIGAI extra. Types "1", "2" and "4" without a record open without
                    // it.
                    if (PigaiDao.getInstance().find(pigaiData.getId(), GloableParameters.userInfo.getToken(), 5, piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at()))
                        intent.putExtra("CAOGAOTOPIGAI", "CAOGAOTOPIGAI");
                    bundle = new Bundle();
                    pigaiData.setAnswer_id(piGaiDetail.getAnswer_messages().get(pos).getAnswer_id());
                    pigaiData.setTime(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at());
                    bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
                    intent.putExtras(bundle);
                    intent.putExtra("ZHXZ", "ZHXZ");
                    intent.putExtra("TYPE", 1);
                    intent.putExtra("typePg", type);
                    intent.putExtra("mZhxzTitle", mZhxzTitle);
                    intent.putExtra("NUMBER", "" + number);
                    activity.startActivity(intent);
                } else if ("5".equals(type)) {//点击查看已批改
                    // A corrected answer opens the completed screen with myAllType 5 and the ZHXZ
                    // marker. The non-ZHXZ branch sends myAllType 3 without that marker.
                    activity.startActivity(
                            new Intent(activity, PiGaiCompletedActivity.class)
                                    .putExtra("ANSWER_ID", piGaiDetail.getAnswer_messages().get(pos).getAnswer_id())
                                    .putExtra("ZHXZ", "ZHXZ").putExtra("AGAIN", "AGAIN")
                                    .putExtra("PIGAIDATA", pigaiData)
                                    .putExtra("NUMBER", number)
                                    .putExtra("myAllType", 5));
                } else if ("3".equals(type)) {//点击抢作业跳转
                    // Opens teacher selection for a type "3" row. The answer id is parsed to an
                    // int, so a non-numeric id throws NumberFormatException here. Type "0" rows
                    // without a stored record match no branch, so tapping them does nothing.
                    intent = new Intent(activity, SelectTeacherActivity.class);
                    intent.putExtra("answerType", 5);
                    intent.putExtra("answerId", Integer.parseInt(piGaiDetail.getAnswer_messages().get(pos).getAnswer_id()));
                    activity.startActivity(intent);
                }
            }
        } else {//非综合写作  ====》》》   研究生批改
            String type = piGaiDetail.getAnswer_messages().get(pos).getType();
            // Same test as the ZHXZ branch, but the lookup uses kind 4 and the composition is
            // opened with TYPE 2 and without the ZHXZ or title extras.
            if ("1".equals(type) || "2".equals(type) || "4".equals(type) || PigaiDao.getInstance().find(pigaiData.getId(), GloableParameters.userInfo.getToken(), 4, piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at())) {//查看或者编辑草稿
                Logger.i(TAG, "piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at()==" + piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at());
                intent = new Intent(activity, Composition.class);
                intent.putExtra("ORIGIN", origin);
                if (PigaiDao.getInstance().find(pigaiData.getId(), GloableParameters.userInfo.getToken(), 4, piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at())) {
                    intent.putExtra("CAOGAOTOPIGAI", "CAOGAOTOPIGAI");
                    // The task content is copied into pigaiData only when a stored record exists,
                    // alongside the CAOGAOTOPIGAI marker.
                    pigaiData.setContent(piGaiDetail.getContent());
                }
                bundle = new Bundle();
                intent.putExtra("NUMBER", "" + number);
                intent.putExtra("TYPE", 2);
                intent.putExtra("typePg", type);
                pigaiData.setAnswer_id(piGaiDetail.getAnswer_messages().get(pos).getAnswer_id());
                pigaiData.setTime(piGaiDetail.getAnswer_messages().get(pos).getAnswer_created_at());
                bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if ("5".equals(type)) {//点击查看已批改
                // The completed screen gets myAllType 3 here, so it can tell this path from the
                // ZHXZ one, which sends 5.
                activity.startActivity(
                        new Intent(activity, PiGaiCompletedActivity.class)
                                .putExtra("ANSWER_ID", piGaiDetail.getAnswer_messages().get(pos).getAnswer_id())
                                .putExtra("AGAIN", "AGAIN")
                                .putExtra("PIGAIDATA", pigaiData)
                                .putExtra("NUMBER", number)
                                .putExtra("myAllType", 3));
            } else if ("3".equals(type)) {//点击抢作业跳转
                // answerType 3 tells teacher selection this answer comes from this branch, while
                // the ZHXZ branch sends 5.
                intent = new Intent(activity, SelectTeacherActivity.class);
                intent.putExtra("answerType", 3);
                intent.putExtra("answerId", Integer.parseInt(piGaiDetail.getAnswer_messages().get(pos).getAnswer_id()));
                activity.startActivity(intent);
            }
        }
    }
}
