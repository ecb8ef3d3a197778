/*
 * Turns a question's list of submitted speaking answers into list rows: one header row with the
 * question text, then one row per answer. Each answer row shows the current user's recording, its
 * update time and a status label that depends on the answer's status code, plus a teacher panel
 * once a teacher has been chosen. Tapping a row opens a different screen for each status unless
 * isAlone is set, and tapping the recording passes its path to the callback given to the
 * constructor. setItem records which recording is playing, and getView animates the row whose
 * answer path matches it. setData must supply the bean before any rows appear, and setActivity
 * must be called before row taps, because those intents are built from the activity.
 */
package com.alnoria.toefl.baofen.pigai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.correct.NotCorrectSpeakInfo;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.SelectTeacherActivity;
import com.alnoria.toefl.view.activities.correct.TeacherInfoActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeakInfosBfAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Used to build and start the screens opened by row taps; it is set only through setActivity,
     * not the constructor.
     */
    private Activity activity;
    private static final String TAG = "SpeakInfosAdapter";
    /**
     * Receives the audio path when a play button is tapped; the adapter hands playback to this
     * callback instead of playing audio itself.
     */
    private CallBackInterfaceZdy cbi;
    /**
     * Source of every row; while it is null, getCount returns 0, so getView is never asked to bind
     * a row.
     */
    private QuestionsListBean questionsListBean;
    private Context context;
    /**
     * Shared by all click handlers; each tap overwrites it with a new intent before starting it.
     */
    protected Intent intent;
    private int myid;
    private SpeakingQuestions questions;
    /**
     * Shared across getView calls; it is reassigned on every answer-row bind before use, so it
     * only refers to the row currently being bound.
     */
    private ViewHolder holder;
    /**
     * View-type ids returned by getItemViewType; they must stay in the range 0 to
     * getViewTypeCount() - 1.
     */
    private final int FIRST_TYPE = 0;
    private final int OTHERS_TYPE = 1;
    FirstViewHolder firstHolder = null;
    /**
     * When true, tapping a row body does nothing for any status; the teacher-avatar tap on status
     * 6 rows does not check it.
     */
    private boolean isAlone = false;
    private String sequenceNumber;
    /**
     * Forwarded as the "moduleType" extra when status 0, 6 or 4 rows are tapped.
     */
    private int moduleType;//模块类别
    /**
     * Path of the recording now playing, set by setItem; getView compares it with each row's
     * answer after passing both through FileOperate.getMystr.
     */
    private String audioPath = "";
    /**
     * Value 6 makes the header always show the content text; it is also forwarded to opened
     * screens under the keys "myAllType", "answerType" and "TITLE_TYPE".
     */
    private int title_type = 0;

    /**
     * Only stores its arguments; the data bean, activity, module type and isAlone flag arrive
     * later through setters.
     */
    public SpeakInfosBfAdapter(Context context, SpeakingQuestions questions, int title_type, int clickPosition, CallBackInterfaceZdy cbi) {
        super();
        this.title_type = title_type;
        this.myid = clickPosition;
        this.questions = questions;
        this.context = context;
        this.cbi = cbi;
    }

    public void setData(PiGaiDetail piGaiDetail) {
        notifyDataSetChanged();
    }

    /**
     * Replaces the row source and refreshes the list, so getCount and getView read the new detail
     * list on the next layout.
     */
    public void setData(QuestionsListBean questionsListBean) {
        this.questionsListBean = questionsListBean;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; it only affects intents built by taps after the call.
     */
    public void setMtype(int type) {
        moduleType = type;
    }


    /**
     * Read when a row is tapped, not when it is bound, so the new value applies to rows already on
     * screen.
     */
    public void setIsAlone(boolean isAlone) {
        this.isAlone = isAlone;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is the number of answers plus one header row, e.g. 3 answers give 4 rows, with
        // position 0 as the header and positions 1 to 3 as answers; a missing result or list gives
        // 0, which hides the header too.
        if (questionsListBean != null && questionsListBean.getResult() != null
                && questionsListBean.getResult().getDetailList() != null) {
            return questionsListBean.getResult().getDetailList().size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return questionsListBean.getResult().getDetailList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is an answer row.
        if (position == 0) {
            return FIRST_TYPE;
        } else {
            return OTHERS_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, so the list recycles
        // header and answer views separately and a convertView is always of the layout its branch
        // expects.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);  //当前画到的列表位置的view类型
        Logger.i(TAG, "itemViewType==" + itemViewType);
        switch (itemViewType) {
            case FIRST_TYPE:
                // The header layout is inflated and its child views looked up only once; a
                // recycled header view carries its holder as its tag.
                if (convertView == null) {
                    Logger.i(TAG, "firstItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_speakinfos_title, null);
                    firstHolder = new FirstViewHolder();
                    firstHolder.tv_again = (TextView) convertView.findViewById(R.id.tv_again);

                    firstHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    firstHolder.ll_title = (RelativeLayout) convertView.findViewById(R.id.ll_title);

                    firstHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
                    firstHolder.rl_question = (RelativeLayout) convertView.findViewById(R.id.rl_content);

                    convertView.setTag(firstHolder);
                } else {
                    firstHolder = (FirstViewHolder) convertView.getTag();
                }

                // Set on every bind, so the title is shown even on a recycled view.
                firstHolder.ll_title.setVisibility(View.VISIBLE);

                // Type 6 always shows the content. Other types prefer a non-empty question title,
                // shown at 18dp in the default square text color on the pg_bg background with
                // tv_question hidden; when the title is empty, the content is shown instead.
                if (title_type == 6) {
                    firstHolder.tv_content.setText("" + questionsListBean.getResult().getContent());
                } else {
                    if (!TextUtils.isEmpty(questionsListBean.getResult().getQuestionTitle())) {
                        firstHolder.tv_question.setVisibility(View.GONE);
                        firstHolder.tv_content.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                        firstHolder.rl_question.setBackgroundColor(context.getResources().getColor(R.color.pg_bg));
                        firstHolder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        firstHolder.tv_content.setText("" + questionsListBean.getResult().getQuestionTitle());
                    } else {
                        firstHolder.tv_content.setText("" + questionsListBean.getResult().getContent());
                    }
                }

                break;
            case OTHERS_TYPE:

                // Inflates the answer layout and caches its child views in a new holder only when
                // there is no recycled view to reuse.
                if (convertView == null) {
                    Logger.i(TAG, "othersItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_speakinfos, null);
                    holder = new ViewHolder();
                    holder.my_bottom = convertView.findViewById(R.id.my_bottom);
                    holder.audio_anim = (ImageView) convertView.findViewById(R.id.audio_anim);
                    holder.audio_anim_image = (ImageView) convertView.findViewById(R.id.audio_anim_image);

                    holder.header_image = (RoundImageView) convertView.findViewById(R.id.header_image);
                    holder.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);


                    holder.teacher_audio_anim = (ImageView) convertView.findViewById(R.id.teacher_audio_anim);
                    holder.teacher_audio_anim_image = (ImageView) convertView.findViewById(R.id.teacher_audio_anim_image);

                    holder.teacher_header_image = (RoundImageView) convertView.findViewById(R.id.teacher_header_image);
                    holder.header_image_teacher_info = (RoundImageView) convertView.findViewById(R.id.header_image_teacher_info);

                    holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);

                    holder.tv_name_teacher = (TextView) convertView.findViewById(R.id.tv_name_teacher);
                    holder.tv_teacher_time = (TextView) convertView.findViewById(R.id.tv_teacher_time);

                    holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                    holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);//等待老师抢作业

                    holder.name = (TextView) convertView.findViewById(R.id.name);
                    holder.add_time = (TextView) convertView.findViewById(R.id.add_time);
                    holder.audio_length = (TextView) convertView.findViewById(R.id.audio_length);

                    holder.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
                    holder.teacher_add_time = (TextView) convertView.findViewById(R.id.teacher_add_time);
                    holder.teacher_audio_length = (TextView) convertView.findViewById(R.id.teacher_audio_length);


                    holder.student_answer = (LinearLayout) convertView.findViewById(R.id.student_answer);
                    holder.audio_play = (LinearLayout) convertView.findViewById(R.id.audio_play);

                    holder.teacher_answer = (LinearLayout) convertView.findViewById(R.id.teacher_answer);
                    holder.teacher_audio_play = (LinearLayout) convertView.findViewById(R.id.teacher_audio_play);

                    holder.rl_teacher = (RelativeLayout) convertView.findViewById(R.id.rl_teacher);

                    holder.rl_status = (RelativeLayout) convertView.findViewById(R.id.rl_status);

                    holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Answer rows are shifted by the header, so position 1 maps to detail index 0 and
                // position n to index n - 1.
                final int myPos = position - 1;

                //监听，实现点击跳转
                holder.rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 opens PiGaiCompletedActivity, passing the answer id converted
                        // to a string under "ANSWER_ID".
                        if (questionsListBean.getResult().getDetailList().get(myPos).getStatus() == 1) {//查看批改详情
                            if (!isAlone) {
                                intent = new Intent(activity, PiGaiCompletedActivity.class);
                                intent.putExtra("myAllType", title_type);
                                intent.putExtra("ANSWER_ID", questionsListBean.getResult().getDetailList().get(myPos).getAnswerId() + "");
                                activity.startActivity(intent);
                            }
                        } else if (questionsListBean.getResult().getDetailList().get(myPos).getStatus() == 3) {//选老师页面
                            if (!isAlone) {
                                intent = new Intent(activity, SelectTeacherActivity.class);
                                intent.putExtra("answerType", title_type);
                                intent.putExtra("answerId", questionsListBean.getResult().getDetailList().get(myPos).getAnswerId());
                                context.startActivity(intent);
                            }
                        } else if (questionsListBean.getResult().getDetailList().get(myPos).getStatus() == 0 ||
                                questionsListBean.getResult().getDetailList().get(myPos).getStatus() == 6) {
                            if (!isAlone) {
                                intent = new Intent(activity, CorrectedSpeakInfosBfActivity.class);
                                intent.putExtra("TITLE_TYPE", title_type);
                                intent.putExtra("isAlone", true);
                                intent.putExtra("moduleType", moduleType);
                                intent.putExtra("answerId", questionsListBean.getResult().getDetailList().get(myPos).getAnswerId());
                                context.startActivity(intent);
                            }
                        } else if (questionsListBean.getResult().getDetailList().get(myPos).getStatus() == 4) {
                            if (!isAlone) {
                                intent = new Intent(activity, CorrectedSpeakInfosBfActivity.class);
                                intent.putExtra("isAlone", true);
                                intent.putExtra("moduleType", moduleType);
                                intent.putExtra("answerId", questionsListBean.getResult().getDetailList().get(myPos).getAnswerId());
                                intent.putExtra("TITLE_TYPE", title_type);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("parseSpeakingQuestions", questions);
                                bundle.putSerializable("questionsListBean", questionsListBean);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                });

                Logger.i(TAG, "title_type==" + title_type);
                // These views are set on every bind, so a recycled row does not keep the
                // visibility left by an earlier row.
                holder.rl_status.setVisibility(View.VISIBLE);
                holder.tv_score.setVisibility(View.GONE);

                holder.add_time.setVisibility(View.GONE);

                //自己的信息

                holder.tv_left.setText(TimeUtil.getTimeBf(questionsListBean.getResult().getDetailList().get(myPos).getUpdateTime()));

                // The status decides the right-hand label and its color, and whether the score
                // image and teacher panel are shown; status -1 hides both and clears the label.
                switch (questionsListBean.getResult().getDetailList().get(myPos).getStatus()) {


                    // Status 0 means no teacher has taken the homework yet; the label says so in
                    // red.
                    case 0://没有老师抢
                        holder.iv_score.setVisibility(View.GONE);
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("等待老师抢作业");
                        holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;

                    // Status 3 means teachers have taken the homework but none has been chosen; a
                    // grab count of 2, for example, puts 2 into the label text.
                    case 3://有老师抢但是没有选老师
                        holder.iv_score.setVisibility(View.GONE);
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("已有" + questionsListBean.getResult().getDetailList().get(myPos).getGrabCount() + "位老师抢作业");
                        holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;

                    // Status 6 shows the chosen teacher's avatar and name, plus a sentence built
                    // from the update time and the teacher name that asks the user to wait for
                    // marking, and labels the row as waiting for marking.
                    case 6://选老师了但是老师还没有批改

                        holder.iv_score.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(questionsListBean.getResult().getDetailList().get(myPos).getTeacherAvatar(), holder.header_image_teacher_info, ImageLoaderUtil.getOptions());
                        holder.tv_name_teacher.setText(questionsListBean.getResult().getDetailList().get(myPos).getTeacherName());
                        holder.tv_teacher_time.setText("您于" + TimeUtil.getTimeBf(questionsListBean.getResult().getDetailList().get(myPos).getUpdateTime()) + "确认了" + questionsListBean.getResult().getDetailList().get(myPos).getTeacherName() + "老师，请耐心等待批改。");
                        holder.rl_teacher.setVisibility(View.VISIBLE);
                        holder.tv_right.setText("待批改");
                        holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));


                        // Opens TeacherInfoActivity with the teacher id; it starts from context
                        // and does not check isAlone.
                        holder.header_image_teacher_info.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                intent = new Intent(context, TeacherInfoActivity.class);
                                intent.putExtra("teacher_id", questionsListBean.getResult().getDetailList().get(myPos).getTeacherId());
                                context.startActivity(intent);
                            }
                        });
                        break;

                    // Status 1 means marking is complete; the score is converted to a string and
                    // mapped to a drawable by DrawableUtils.getImageId, and the label is cleared
                    // but colored green.
                    case 1://评改完毕
                        holder.iv_score.setVisibility(View.VISIBLE);
                        holder.iv_score.setImageResource(DrawableUtils.getImageId(questionsListBean.getResult().getDetailList().get(myPos).getScore() + ""));
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("");
                        holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;

                    // Status 4 means the answer is saved, shown in green with no score or teacher
                    // panel.
                    case 4://已保存
                        holder.iv_score.setVisibility(View.GONE);
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("已保存");
                        holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;

                    case -1:
                        holder.iv_score.setVisibility(View.GONE);
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("");
                        break;

                }


                // Only the row whose normalized answer path equals the normalized playing path
                // shows the running animation; every other row shows the static image. Because
                // setItem refreshes the list, changing the playing track re-checks every visible
                // row.
                if (!(FileOperate.getMystr(audioPath).equals(FileOperate.getMystr(questionsListBean.getResult().getDetailList().get(myPos).getAnswer())))) {
                    Logger.i(TAG, "audioPath==" + audioPath);
                    Logger.i(TAG, "piGaiDetailPath" + questionsListBean.getResult().getDetailList().get(myPos).getAnswer());

                    Logger.i(TAG, "停止播放学生");
                    holder.audio_anim.setVisibility(View.GONE);
                    holder.audio_anim_image.setVisibility(View.VISIBLE);
                } else {
                    // The audio_anim view's background must be an AnimationDrawable, or this cast
                    // throws a ClassCastException.
                    AnimationDrawable animation_student = (AnimationDrawable) holder.audio_anim.getBackground();
                    holder.audio_anim_image.setVisibility(View.GONE);
                    holder.audio_anim.setVisibility(View.VISIBLE);
                    animation_student.start();
                    Logger.i(TAG, "播放学生");
                }

                // The adapter itself handles the tap; the tag carries this row's answer path,
                // which onClick reads back and passes to the callback.
                holder.audio_play.setOnClickListener(this);
                holder.audio_play.setTag(questionsListBean.getResult().getDetailList().get(myPos).getAnswer());//设置随身携带的数据


                holder.add_time.setText(TimeUtil.getTimeBf(questionsListBean.getResult().getDetailList().get(myPos).getUpdateTime()));
                // The length is followed by two single quotes, e.g. a length of 45 shows as 45''.
                holder.audio_length.setText(questionsListBean.getResult().getDetailList().get(myPos).getAnswerLength() + "''");

                // setAudioImageLength can throw NumberFormatException for a non-numeric length;
                // catching it lets the row still render, with only a warning logged.
                try {
                    NotCorrectSpeakInfo.setAudioImageLength(questionsListBean.getResult().getDetailList().get(myPos).getAnswerLength(), holder.audio_play, 1);
                } catch (NumberFormatException ne) {
                    Logger.w(TAG, "" + ne);
                }

                // The name comes from the global user info and the avatar from the stored "avatar"
                // preference, so every answer row shows the current user rather than a per-answer
                // name or picture.
                holder.name.setText(GloableParameters.userInfo.getName());

                String avatar = ToolsPreferences.getPreferences("avatar", "");
                ImageLoader.getInstance().displayImage(avatar, holder.header_image, ImageLoaderUtil.getOptions());

                // The bottom spacer is shown only under the last answer, e.g. with 3 answers only
                // myPos 2 gets it.
                if (myPos == questionsListBean.getResult().getDetailList().size() - 1) {
                    holder.my_bottom.setVisibility(View.VISIBLE);
                } else {
                    holder.my_bottom.setVisibility(View.GONE);
                }


                break;
        }

        return convertView;
    }

    /**
     * Records the playing recording and refreshes the list, so getView moves the animation to the
     * matching row.
     */
    public void setItem(String audioUrl) {
        audioPath = audioUrl;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Both the student and teacher play ids read the path stored in the view's tag and pass it
        // to cbi; ids with no case are ignored.
        switch (v.getId()) {
            case R.id.audio_play:
                String path = (String) v.getTag();//得到数据
                Logger.i(TAG, "播放音频==" + path);
                cbi.callBack(path);
                break;

            case R.id.teacher_audio_play:

                String teacher_audio = (String) v.getTag();//得到数据
                Logger.i(TAG, "播放音频==" + teacher_audio);
                cbi.callBack(teacher_audio);
                break;
        }
    }

    /**
     * Cached child views of one answer row, stored as that row's tag so the lookups run once per
     * inflated view.
     */
    class ViewHolder {
        TextView tv_name_teacher;
        TextView tv_teacher_time;


        RoundImageView header_image_teacher_info;
        RoundImageView header_image;
        RoundImageView teacher_header_image;
        TextView name;
        TextView tv_score;
        TextView tv_left;
        TextView tv_right;
        TextView add_time;
        TextView teacher_add_time;
        TextView audio_length;
        TextView teacher_audio_length;
        TextView teacher_name;
        LinearLayout student_answer;
        LinearLayout audio_play;
        LinearLayout teacher_answer;
        LinearLayout teacher_audio_play;

        ImageView audio_anim;
        ImageView audio_anim_image;
        ImageView teacher_audio_anim;
        ImageView teacher_audio_anim_image;
        ImageView iv_score;
        RelativeLayout rl_teacher;
        RelativeLayout rl_status;
        RelativeLayout rl_content;

        View my_bottom;

    }


    /**
     * Cached child views of the header row, stored as its tag the same way.
     */
    class FirstViewHolder {
        TextView tv_question;
        TextView tv_content;
        RelativeLayout ll_title;
        TextView tv_again;
        RelativeLayout rl_question;
    }

    /**
     * Ends both the pull-to-refresh and load-more states on the given list and stamps the refresh
     * time with the current date.
     */
    public void stopLoad(PullListView lv_speak) {
        lv_speak.stopRefresh();
        lv_speak.stopLoadMore();
        lv_speak.setRefreshTime(getCurrentDate());
    }

    private String getCurrentDate() {
        // Uses the pattern yyyy-MM-dd HH:mm:ss in the default locale and time zone; a new
        // formatter is built on every call.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

}
