/*
 * Backs a list screen for a PiGaiDetail: row 0 is a header built from the detail's content or the
 * question, and every later row shows one answer message. getView binds each row from the message
 * at position minus one. Row taps start other activities, chosen by the message's type string and
 * by title_type. Audio taps pass the stored audio path to the CallBackInterfaceZdy. setItem
 * records the path now playing, and each rebind starts the frame animation only on the student or
 * teacher bubble whose path matches it. The click handlers share the single intent field and read
 * title_type, origin and zhkylx when the tap happens.
 */
package com.alnoria.toefl.view.adapters;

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
import com.alnoria.toefl.entity.AnswerMessages;
import com.alnoria.toefl.entity.PiGaiDetail;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.NotCorrectSpeakInfo;
import com.alnoria.toefl.view.activities.correct.PiGaiCompletedActivity;
import com.alnoria.toefl.view.activities.correct.SelectTeacherActivity;
import com.alnoria.toefl.view.activities.correct.TeacherInfoActivity;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 口语批改详情的adapter
 */
public class SpeakInfosAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Log tag for every Logger call in this adapter.
     */
    private static final String TAG = "SpeakInfosAdapter";
    /**
     * View type ids returned by getItemViewType; 0 and 1 must stay below the count of 2 from
     * getViewTypeCount, since the list's recycler keeps one pool per type id.
     */
    private final int FIRST_TYPE = 0;
    private final int OTHERS_TYPE = 1;
    private Context context;
    /**
     * Source of all rows: its answer message list supplies rows 1..n, and its content, student
     * nickname and avatar fill the header and the student side of each row.
     */
    private PiGaiDetail piGaiDetail;
    /**
     * One Intent field reused by every click handler; each tap overwrites it before starting an
     * activity.
     */
    protected Intent intent;
    /**
     * Holder of the most recently bound header row, read and written only inside getView.
     */
    FirstViewHolder firstHolder = null;
    /**
     * Selects the header styling, the activity and extras each tap launches, and how the status
     * row is drawn; the code tests the values 1, 2, 3, 4, 5, 6 and 8.
     */
    private int title_type;
    private CallBackInterfaceZdy cbi;
    /**
     * Path of the audio now playing, compared through FileOperate.getMystr with each row's student
     * and teacher audio; it starts empty and only setItem changes it.
     */
    private String audioPath = "";
    /**
     * Host activity, used to build some intents and finished after the header's retry button; it
     * stays null until setActivity is called.
     */
    private Activity activity;
    /**
     * Sent as the "ORIGIN" extra whenever DoingHomeWork is started.
     */
    private int origin;
    /**
     * Sent as the "number" extra only when title_type is 2.
     */
    private String sequenceNumber;
    private int myid;
    /**
     * Serialized into the DoingHomeWork bundle; its sequence number fills the header when
     * title_type is 3, and its answer type and id are used when title_type is 5.
     */
    private SpeakingQuestions questions;

    /**
     * When true, tapping a type "1" row starts nothing.
     */
    private Boolean zhkylx = false;

    /**
     * Stores the inputs only; origin stays 0 and activity stays null until their setters run.
     */
    public SpeakInfosAdapter(Context context, PiGaiDetail piGaiDetail, SpeakingQuestions questions, int title_type, int myid, String sequenceNumber, CallBackInterfaceZdy cbi) {
        this.piGaiDetail = piGaiDetail;
        this.title_type = title_type;
        this.myid = myid;
        this.sequenceNumber = sequenceNumber;
        this.questions = questions;
        this.context = context;
        this.cbi = cbi;
    }

    /**
     * Swaps in new detail data and rebinds every visible row; passing null makes getCount return
     * 0, so even the header disappears.
     */
    public void setData(PiGaiDetail piGaiDetail) {
        this.piGaiDetail = piGaiDetail;
        notifyDataSetChanged();
    }

    /**
     * Read when a row or the retry button is tapped, so it affects only intents built after this
     * call.
     */
    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setActivity(Activity mActivity) {
        this.activity = mActivity;
    }

    /**
     * One header row plus one row per answer message: 3 messages give 4 rows. A null detail or a
     * null message list gives 0 rows, so the header needs at least a non-null list.
     */
    @Override
    public int getCount() {
        if (null == piGaiDetail) {
            return 0;
        } else {
            if (null == piGaiDetail.getAnswer_messages()) {
                return 0;
            } else {
                return piGaiDetail.getAnswer_messages().size() + 1;
            }

        }

    }

    /**
     * Looks up the answer message list at the index passed in.
     */
    @Override
    public Object getItem(int position) {
        return piGaiDetail.getAnswer_messages().get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only position 0 uses the header layout; every other position uses the message layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return FIRST_TYPE;
        } else {
            return OTHERS_TYPE;
        }
    }

    /**
     * Two layouts: the header and the message row.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Both finals copy convertView before it is reassigned, so the null checks below still tell
     * whether the list handed in a recycled view. Each branch inflates and caches a holder on a
     * fresh view, or takes the holder from the recycled view's tag, and then rebinds every field.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View firstItemView = convertView;
        final View othersItemView = convertView;
        int itemViewType = getItemViewType(position);
        Logger.i(TAG, "itemViewType==" + itemViewType);
        switch (itemViewType) {
            case FIRST_TYPE:
                if (null == firstItemView) {
                    Logger.i(TAG, "firstItemView==null");
                    // Inflated with no parent; the list attaches the returned view itself.
                    convertView = View.inflate(context, R.layout.list_item_speakinfos_title, null);
                    firstHolder = new FirstViewHolder();
                    firstHolder.tv_again = (TextView) convertView.findViewById(R.id.tv_again);
                    firstHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    firstHolder.tv_question = (TextView) convertView.findViewById(R.id.tv_question);
                    firstHolder.rl_question = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                    firstHolder.ll_title = (RelativeLayout) convertView.findViewById(R.id.ll_title);
                    // Set only when the header is first inflated; the handler reads title_type,
                    // origin and questions from the fields when tapped, so later changes are still
                    // seen.
                    firstHolder.tv_again.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Bundle bundle = new Bundle();
                            // title_type 1 and 2 both open DoingHomeWork with ORIGIN, the
                            // serialized questions and TITLE_TYPE; 2 also sends myid in the bundle
                            // and sequenceNumber as "number". Any other value starts nothing.
                            switch (title_type) {
                                case 1:
                                    intent = new Intent(context, DoingHomeWork.class);
                                    intent.putExtra("ORIGIN", origin);
                                    bundle.putSerializable("parseSpeakingQuestions", questions);
                                    intent.putExtras(bundle);
                                    intent.putExtra("TITLE_TYPE", title_type);
                                    context.startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(context, DoingHomeWork.class);
                                    intent.putExtra("ORIGIN", origin);
                                    bundle.putSerializable("parseSpeakingQuestions", questions);
                                    bundle.putInt("myid", myid);
                                    intent.putExtras(bundle);
                                    intent.putExtra("TITLE_TYPE", title_type);
                                    // Appending an empty string turns a null sequenceNumber into
                                    // the text "null".
                                    intent.putExtra("number", sequenceNumber + "");
                                    context.startActivity(intent);
                                    break;

                                default:
                                    break;
                            }
                            // Closes the current screen after the launch, and also when nothing
                            // was launched; if setActivity was never called, the screen stays
                            // open.
                            if (activity != null) {

                                activity.finish();
                            }
                        }
                    });
                    // The tag carries the holder so a recycled header skips the findViewById
                    // lookups.
                    convertView.setTag(firstHolder);

                } else {
                    firstHolder = (FirstViewHolder) convertView.getTag();
                }

                firstHolder.ll_title.setVisibility(View.VISIBLE);
                // title_type 3 hides the question, applies the default text color, the pg_bg
                // background and 18dip text, and shows "综合口语" followed by questions' sequence
                // number, so questions must be non-null here.
                if (title_type == 3) {
                    firstHolder.tv_question.setVisibility(View.GONE);
                    firstHolder.tv_content.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                    firstHolder.rl_question.setBackgroundColor(context.getResources().getColor(R.color.pg_bg));
                    firstHolder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    firstHolder.tv_content.setText("综合口语" + questions.getSequence_number());

                } else {
                    // Other types show the detail's content, or "null" when it is null, and switch
                    // to the compact style only when that content contains "综合口语"; in any other
                    // case the views keep the styling they already have.
                    firstHolder.tv_content.setText(piGaiDetail.getContent() + "");
                    if (piGaiDetail.getContent() != null && piGaiDetail.getContent().contains("综合口语")) {
                        firstHolder.tv_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                        firstHolder.tv_question.setVisibility(View.GONE);
                        firstHolder.tv_content.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                        firstHolder.rl_question.setBackgroundColor(context.getResources().getColor(R.color.pg_bg));
                    }
                }
                break;
            case OTHERS_TYPE:
                if (null == othersItemView) {
                    Logger.i(TAG, "othersItemView==null");
                    convertView = View.inflate(context, R.layout.list_item_speakinfos, null);
                    // The row holder lives in a field and is reassigned on every bind, so it
                    // always points at the row just bound.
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
                    holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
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

                // Row positions are one ahead of message indexes because row 0 is the header:
                // position 3 reads message 2.
                final int myPos = position - 1;
                // Replaced on every bind so the listener captures this row's myPos; the message
                // type is read when the tap happens, not at bind time.
                holder.rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type "5" opens PiGaiCompletedActivity unless title_type is 8; it calls
                        // activity.startActivity directly, so setActivity must have been called
                        // before such a row is tapped.
                        if ("5".equals(piGaiDetail.getAnswer_messages().get(myPos).getType())) {
                            if (8 != title_type) {
                                intent = new Intent(activity, PiGaiCompletedActivity.class);
                                // For title_type 5, myAllType comes from questions' answer type: 2
                                // becomes 1, 1 stays at the default 2, and any other value passes
                                // through, so 4 gives 4. ANSWER_ID comes from questions, not from
                                // the row.
                                if (title_type == 5) {
                                    int mytype = 2;
                                    if (2 == questions.getAnswer_type()) {
                                        mytype = 1;
                                    } else if (1 != questions.getAnswer_type()) {
                                        mytype = questions.getAnswer_type();
                                    }

                                    intent.putExtra("myAllType", mytype);
                                    intent.putExtra("ANSWER_ID", questions.getAnswer_id());
                                } else {//其他的类型
                                    // For other title types, myAllType is 2 for title 1, 1 for
                                    // title 2, 4 for title 3 and 0 otherwise, and ANSWER_ID is the
                                    // tapped message's own id.
                                    int mytype = 0;
                                    if (title_type == 1) {
                                        mytype = 2;
                                    } else if (title_type == 2) {
                                        mytype = 1;
                                    } else if (title_type == 3) {
                                        mytype = 4;
                                    }
                                    intent.putExtra("myAllType", mytype);
                                    intent.putExtra("ANSWER_ID", piGaiDetail.getAnswer_messages().get(myPos).getAnswer_id());
                                }

                                activity.startActivity(intent);

                            }
                        } else if ("3".equals(piGaiDetail.getAnswer_messages().get(myPos).getType())) {//抢单
                            // Type "3" opens SelectTeacherActivity; answerType is 2 for title_type
                            // 1, 4 for title_type 3 and 1 for anything else. The activity starts
                            // only when the answer id is non-null, and the id must be a decimal
                            // integer string because Integer.parseInt throws on anything else.
                            intent = new Intent(activity, SelectTeacherActivity.class);//跳到选择或者不选择老师 的界面
                            int mytype = 1;
                            switch (title_type) {
                                case 1:
                                    mytype = 2;
                                    break;
                                case 3:
                                    mytype = 4;
                                    break;
                            }
                            intent.putExtra("answerType", mytype);
                            if (null != piGaiDetail.getAnswer_messages().get(myPos).getAnswer_id()) {
                                intent.putExtra("answerId", Integer.parseInt(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_id()));
                                context.startActivity(intent);
                            }

                        } else if ("2".equals(piGaiDetail.getAnswer_messages().get(myPos).getType()) ||
                                "4".equals(piGaiDetail.getAnswer_messages().get(myPos).getType())) {
                            // Types "2" and "4" build a new SpeakingQuestions, which hides the
                            // field of the same name, carrying only this row's answer id and
                            // title_type as its answer type. TITLE_TYPE is always 7, and nothing
                            // starts when the id is null or empty.
                            SpeakingQuestions questions = new SpeakingQuestions();
                            questions.setAnswer_id(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_id());
                            questions.setAnswer_type(title_type);
                            intent = new Intent(activity, CorrectedSpeakInfosActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("parseSpeakingQuestions", questions);
                            intent.putExtras(bundle);
                            intent.putExtra("TITLE_TYPE", 7);
                            if (!TextUtils.isEmpty(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_id())) {
                                context.startActivity(intent);
                            }
                        } else if ("1".equals(piGaiDetail.getAnswer_messages().get(myPos).getType())) {
                            // Type "1" sends the tapped AnswerMessages object together with
                            // questions to DoingHomeWork; setZhkyLx(true) turns this branch off.
                            if (!zhkylx) {
                                intent = new Intent(activity, DoingHomeWork.class);
                                intent.putExtra("ORIGIN", origin);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("AnswerMessages", piGaiDetail.getAnswer_messages().get(myPos));
                                bundle.putSerializable("parseSpeakingQuestions", questions);
                                intent.putExtra("TITLE_TYPE", title_type);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }

                        }

                    }

                });

                Logger.i(TAG, "title_type==" + title_type);
                // For title_type 4 and 6 the student answer is shown, the teacher answer is
                // hidden, the score background is cleared and the right label is emptied; 6 also
                // hides the score text. The status row is left as it was.
                if (4 == title_type || 6 == title_type) {
                    Logger.i(TAG, "未批");

                    holder.student_answer.setVisibility(View.VISIBLE);
                    holder.teacher_answer.setVisibility(View.GONE);
                    holder.tv_score.setBackgroundResource(0);
                    holder.tv_right.setText("");
                    if (title_type == 6) {
                        holder.tv_score.setVisibility(View.GONE);

                    }
                } else {
                    // Every other title_type shows the status row, with the message's creation
                    // time on the left and a label on the right chosen by the message type.
                    holder.rl_status.setVisibility(View.VISIBLE);
                    holder.tv_score.setVisibility(View.GONE);
                    holder.add_time.setVisibility(View.GONE);
                    holder.tv_left.setText(TimeUtil.getTimeMdhm(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_created_at()));

                    // A null or empty type takes the blank state, which also keeps the string
                    // switch below from receiving null.
                    if (TextUtils.isEmpty(piGaiDetail.getAnswer_messages().get(myPos).getType())) {
                        holder.iv_score.setVisibility(View.GONE);
                        holder.rl_teacher.setVisibility(View.GONE);
                        holder.tv_right.setText("");
                    } else {
                        // Each case sets score image, teacher panel and right label together, so a
                        // recycled row never keeps another row's state. "3" puts the grab amount
                        // into the text, so 2 gives "已有2位老师抢作业"; "4" fills the teacher panel; "5"
                        // shows the score image that DrawableUtils.getImageId picks for the score.
                        switch (piGaiDetail.getAnswer_messages().get(myPos).getType()) {
                            case "0":
                                holder.iv_score.setVisibility(View.GONE);
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("");
                                break;
                            case "1":
                                holder.iv_score.setVisibility(View.GONE);
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("已保存");
                                holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_green));
                                break;
                            case "2":
                                holder.iv_score.setVisibility(View.GONE);
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("等待老师抢作业");
                                holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));
                                break;
                            case "3":
                                holder.iv_score.setVisibility(View.GONE);
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("已有" + piGaiDetail.getAnswer_messages().get(myPos).getGrap_amount() + "位老师抢作业");
                                holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));
                                break;
                            case "4":
                                holder.iv_score.setVisibility(View.GONE);
                                ImageLoader.getInstance().displayImage(piGaiDetail.getAnswer_messages().get(myPos).getTeach_avatar(), holder.header_image_teacher_info, ImageLoaderUtil.getOptions());
                                holder.tv_name_teacher.setText(piGaiDetail.getAnswer_messages().get(myPos).getTeach_nickname());
                                holder.tv_teacher_time.setText("您于" + TimeUtil.getTimeMdhm1(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_created_at()) + "确认了" + piGaiDetail.getAnswer_messages().get(myPos).getTeach_nickname() + "老师，请耐心等待批改。");
                                holder.rl_teacher.setVisibility(View.VISIBLE);
                                holder.tv_right.setText("待批改");
                                holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_red));
                                // Set again on every bind so the avatar opens TeacherInfoActivity
                                // with this row's teacher_id, not the id of a row the view showed
                                // earlier.
                                holder.header_image_teacher_info.setOnClickListener(new View.OnClickListener() { //点击老师的头像

                                    @Override
                                    public void onClick(View arg0) {
                                        intent = new Intent(context, TeacherInfoActivity.class);
                                        intent.putExtra("teacher_id", piGaiDetail.getAnswer_messages().get(myPos).getTeacher_id());
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case "5":
                                holder.iv_score.setVisibility(View.VISIBLE);
                                holder.iv_score.setImageResource(DrawableUtils.getImageId(piGaiDetail.getAnswer_messages().get(myPos).getScore()));
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("");
                                holder.tv_right.setTextColor(context.getResources().getColor(R.color.tv_green));
                                break;
                            default:
                                holder.iv_score.setVisibility(View.GONE);
                                holder.rl_teacher.setVisibility(View.GONE);
                                holder.tv_right.setText("");
                                break;
                        }
                    }


                }

                //设置学生和老师的音频动画
                if (FileOperate.getMystr(audioPath).equals(FileOperate.getMystr(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_conent()))) {
                    // The match above starts the frame animation on audio_anim's background and
                    // hides the static icon; that background must be an AnimationDrawable or the
                    // cast throws ClassCastException.
                    AnimationDrawable frameAnim = (AnimationDrawable) holder.audio_anim.getBackground();
                    holder.audio_anim_image.setVisibility(View.GONE);
                    holder.audio_anim.setVisibility(View.VISIBLE);
                    frameAnim.start();
                    Logger.i(TAG, "播放学生");
                } else {
                    // Rows that do not match show the static icon, so after setItem changes the
                    // path the previous row stops animating when it rebinds.
                    Logger.i(TAG, "audioPath==" + audioPath);
                    Logger.i(TAG, "piGaiDetailPath" + piGaiDetail.getAnswer_messages().get(myPos).getAnswer_conent());
                    Logger.i(TAG, "停止播放学生");
                    holder.audio_anim.setVisibility(View.GONE);
                    holder.audio_anim_image.setVisibility(View.VISIBLE);
                }
                // The same match test for the teacher's mark_content audio, driving the teacher
                // bubble's own animation.
                if (FileOperate.getMystr(audioPath).equals(FileOperate.getMystr(piGaiDetail.getAnswer_messages().get(myPos).getMark_content()))) {
                    AnimationDrawable frameAnim = (AnimationDrawable) holder.teacher_audio_anim.getBackground();
                    holder.teacher_audio_anim_image.setVisibility(View.GONE);
                    holder.teacher_audio_anim.setVisibility(View.VISIBLE);
                    frameAnim.start();
                    Logger.i(TAG, "播放老师");
                } else {
                    holder.teacher_audio_anim.setVisibility(View.GONE);
                    holder.teacher_audio_anim_image.setVisibility(View.VISIBLE);
                    Logger.i(TAG, "停止播放老师");
                }

                // The adapter itself handles both audio taps; the view tags carry the paths that
                // onClick reads back.
                holder.audio_play.setOnClickListener(this);
                holder.audio_play.setTag(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_conent());
                holder.teacher_audio_play.setOnClickListener(this);
                holder.teacher_audio_play.setTag(piGaiDetail.getAnswer_messages().get(myPos).getMark_content());

                holder.add_time.setText(TimeUtil.getTimeMdhm(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_created_at()));//发送的时间
                // Shows the length followed by two apostrophes, so "12" displays as 12''.
                holder.audio_length.setText(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_audio_length() + "\'\'");

                // The parsed length sizes the student audio bubble through
                // NotCorrectSpeakInfo.setAudioImageLength; a null or non-numeric length throws
                // NumberFormatException, which is only logged and leaves the bubble at the size it
                // already had.
                try {
                    NotCorrectSpeakInfo.setAudioImageLength(Integer.parseInt(piGaiDetail.getAnswer_messages().get(myPos).getAnswer_audio_length()), holder.audio_play, 1);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e + "");
                }

                holder.name.setText(piGaiDetail.getStudent_nickname());
                ImageLoader.getInstance().displayImage(piGaiDetail.getStudent_avatar(), holder.header_image, ImageLoaderUtil.getOptions());
                // Only the last message row shows the bottom view: with 3 messages it shows when
                // myPos is 2.
                if (myPos == piGaiDetail.getAnswer_messages().size() - 1) {
                    holder.my_bottom.setVisibility(View.VISIBLE);

                } else {
                    holder.my_bottom.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Header view cache; rl_question holds the view with id rl_content and ll_title holds the view
     * with id ll_title.
     */
    class FirstViewHolder {

        TextView tv_again;
        TextView tv_content;
        TextView tv_question;
        RelativeLayout rl_question;
        RelativeLayout ll_title;

    }

    /**
     * Holder of the most recently bound message row.
     */
    private ViewHolder holder;

    /**
     * Message row view cache, filled once when a row is inflated and stored in its tag.
     */
    class ViewHolder {
        TextView name;
        RoundImageView header_image;
        RoundImageView header_image_teacher_info;
        TextView add_time;
        View my_bottom;
        RelativeLayout rl_status;
        ImageView iv_score;
        TextView tv_score;
        ImageView audio_anim;
        ImageView audio_anim_image;
        TextView audio_length;

        ImageView teacher_audio_anim;
        ImageView teacher_audio_anim_image;
        TextView teacher_audio_length;
        TextView tv_teacher_time;
        TextView tv_name_teacher;
        RoundImageView teacher_header_image;
        TextView teacher_name;
        TextView teacher_add_time;
        TextView tv_left, tv_right;
        LinearLayout student_answer;
        LinearLayout audio_play;
        LinearLayout teacher_audio_play;
        LinearLayout teacher_answer;
        RelativeLayout rl_teacher, rl_content;
    }

    /**
     * Records the path now playing and rebinds every visible row, so only bubbles whose audio
     * matches the new path animate.
     */
    public void setItem(String audioPath) {
        this.audioPath = audioPath;
        notifyDataSetChanged();
    }


    /**
     * Both audio bubbles hand their tagged path to cbi unchanged; taps on any other id are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_play:
                String realAudioPath = (String) v.getTag();
                Logger.i(TAG, "播放音频==" + realAudioPath);
                cbi.callBack(realAudioPath);
                break;
            case R.id.teacher_audio_play:
                String teacherAudioPath = (String) v.getTag();
                Logger.i(TAG, "播放音频==" + teacherAudioPath);
                cbi.callBack(teacherAudioPath);
                break;
        }
    }

    /**
     * Ends the list's refresh and load-more states and stamps the refresh time with the current
     * date.
     */
    public void stopLoad(PullListView lv_content) {

        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        lv_content.setRefreshTime(getCurrentDate());
    }

    /**
     * A new formatter is built on each call; it uses the pattern yyyy-MM-dd HH:mm:ss with the
     * device's default locale and time zone.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Takes effect on the next type "1" tap, because the row handler reads zhkylx when the tap
     * happens.
     */
    public void setZhkyLx(boolean val) {
        zhkylx = val;
    }

}
