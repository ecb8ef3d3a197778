/*
 * Shows one writing question followed by its discussion entries, using two row types. Row 0 is the
 * question header, bound from the QuestionsSelected passed to setData. Rows 1 to n show
 * writeDiscuss entries at position minus one, so getCount is the entry count plus one. setData
 * must be called before row 0 binds, because the header reads the question's fields without a null
 * check. setListData supplies the questions for the picker dialog and setDiscussData the entries;
 * neither refreshes the list. The header's number label opens a picker that moves
 * WriteFragmentHome.instance to the chosen page. The discuss icon opens an input dialog whose text
 * and standpoint go to commitWriteStandpoint.
 */
package com.alnoria.toefl.view.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.QuestionsSelected;
import com.alnoria.toefl.entity.WriteDiscuss;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.view.activities.tpo.write.fragment.WriteFragmentHome;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicHeader;

/**
 * 写作——独立写作
 */
public class WriteIndependentAdapter extends BaseAdapter {
    private static final String TAG = "WriteIndependentAdapter";
    private ProgressDialog progressDialog;
    /**
     * The single question shown in the header row.
     */
    private QuestionsSelected list;
    /**
     * Holder of the entry row bound most recently; reassigned on each getView call.
     */
    private ViewHolder holder;
    /**
     * Holder of the header row bound most recently; reassigned on each getView call.
     */
    private FirstViewHolder firstHolder;
    /**
     * Discussion entries; while null the list shows only the header.
     */
    List<WriteDiscuss> writeDiscuss;
    /**
     * Type of the row being bound, recomputed at the start of each getView call.
     */
    private int itemViewType;
    private final int FIRST_TYPE = 0;
    private final int OTHERS_TYPE = 1;
    private Context context;
    /**
     * Questions offered in the picker dialog; starts empty so the dialog never gets null before
     * setListData runs.
     */
    private List<QuestionsSelected> lists = new ArrayList<>();
    /**
     * A standpoint from the discuss dialog is submitted only while this is false.
     */
    private boolean isAskNet = false;

    public WriteIndependentAdapter(Context context) {
        this.context = context;
    }

    /**
     * The question must not be null, because toString is called on it for the log before the list
     * refreshes.
     */
    public void setData(QuestionsSelected list) {
        this.list = list;
        Logger.i(TAG, "list=" + list.toString());
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the list; the picker reads this list when it opens, so later clicks see the
     * new questions.
     */
    public void setListData(List<QuestionsSelected> lists) {
        this.lists = lists;
    }

    /**
     * Does not refresh the list; the caller must notify the adapter before the row count changes.
     */
    public void setDiscussData(List<WriteDiscuss> writeDiscuss) {
        this.writeDiscuss = writeDiscuss;
    }

    @Override
    public int getCount() {
        // One header row plus one row per entry, so 3 entries give 4 rows.
        if (writeDiscuss != null) {
            return writeDiscuss.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Only the first row is the header; every other row is a discussion entry.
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
        // With two view types the ListView recycles header and entry views separately, so each
        // case below gets a convertView of its own layout.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case FIRST_TYPE:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.list_item_type_write_independent_one, null);
                    firstHolder = new FirstViewHolder();
                    //标题
                    firstHolder.xm_pg_tv_title = (TextView) convertView.findViewById(R.id.xm_pg_tv_title);
                    //题目
                    firstHolder.content = (TextView) convertView.findViewById(R.id.content);
                    //赞同
                    firstHolder.support = (TextView) convertView.findViewById(R.id.support);
                    //反对
                    firstHolder.against = (TextView) convertView.findViewById(R.id.against);
                    //中立
                    firstHolder.neutrality = (TextView) convertView.findViewById(R.id.neutrality);
                    //第几题
                    firstHolder.xm_pg_tv_number = (TextView) convertView.findViewById(R.id.xm_pg_tv_number);
                    //讨论框
                    firstHolder.discuss = (ImageView) convertView.findViewById(R.id.discuss);
                    //底部
                    firstHolder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
                    //背景
                    firstHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                    convertView.setTag(firstHolder);
                } else {
                    firstHolder = (FirstViewHolder) convertView.getTag();
                }
                //标题
                firstHolder.xm_pg_tv_title.setText(list.getTitle() + "");
                //题目
                firstHolder.content.setText(list.getContent() + "");
                // Questions whose origin is "TPO" hide the question-number label.
                if ("TPO".equals(list.getOrigin())) {
                    firstHolder.xm_pg_tv_number.setVisibility(View.GONE);
                } else {
                    firstHolder.xm_pg_tv_number.setVisibility(View.VISIBLE);
                }
                // Both branches set the same properties (bottom bar, background, title and content
                // colours), so a recycled header never keeps the previous question's style.
                if ("JIJING_COMPOSITE".equals(list.getOrigin())) {
                    firstHolder.rl_bottom.setVisibility(View.GONE);
                    firstHolder.ll_bg.setBackgroundResource(0);
                    firstHolder.xm_pg_tv_title.setTextColor(Color.BLACK);
                    firstHolder.content.setTextColor(Color.GRAY);
                } else {
                    firstHolder.xm_pg_tv_title.setTextColor(Color.WHITE);
                    firstHolder.rl_bottom.setVisibility(View.VISIBLE);
                    firstHolder.ll_bg.setBackgroundColor(Color.rgb(85, 85, 85));
                    firstHolder.content.setTextColor(Color.rgb(226, 226, 226));
                }
                // A null count leaves whatever text the label already had.
                if (list.getAgree() != null) {
                    firstHolder.support.setText(list.getAgree() + "赞同");
                }
                if (list.getDisagree() != null) {
                    firstHolder.against.setText(list.getDisagree() + "反对");
                }
                if (list.getNeutral() != null) {
                    firstHolder.neutrality.setText(list.getNeutral() + "中立");
                }
                // The first two characters of the question number are dropped, so number "Q-12"
                // with count 50 shows "第12/50题"; the number must be non-null and at least two
                // characters long.
                firstHolder.xm_pg_tv_number.setText("第" + list.getQuestionNumber().substring(2) + "/" + list.getCount() + "题");

                firstHolder.xm_pg_tv_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog.showWriteSelectQuestionDg(context, lists, 1, new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                // The picker reports the chosen index and question; the index is
                                // used as the pager page, which assumes lists is in the same order
                                // as the pages.
                                int position = (int) args[0];
                                QuestionsSelected listss = (QuestionsSelected) args[1];
                                //切换到所选题目
                                WriteFragmentHome.instance.setCurrentItem(position);
                                return null;
                            }

                        });
                    }
                });
                //发表观点
                firstHolder.discuss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog reports the typed content and an int standpoint, which is
                        // sent on as text, so 1 becomes "1".
                        MyDialog.showWriteIndependentDg(context, null, new CallBackInterfaceZdy() {
                            @Override
                            public Object callBack(Object... args) {
                                String content = (String) args[0];
                                int value = (int) args[1];
                                if (!isAskNet) {
                                    commitWriteStandpoint(context, value + "", content, list.getId());
                                }
                                return null;
                            }
                        });
                    }
                });

                break;
            case OTHERS_TYPE:
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.list_item_type_write_independent_two, null);
                    holder = new ViewHolder();
                    //用户昵称
                    holder.nick_name = (TextView) convertView.findViewById(R.id.nick_name);
                    //时间
                    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                    //赞同文字
                    holder.viewpoint = (TextView) convertView.findViewById(R.id.viewpoint);
                    //内容
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    //赞同图片
                    holder.iv_viewpoint = (ImageView) convertView.findViewById(R.id.iv_viewpoint);
                    //用户头像
                    holder.iv_header = (RoundImageView) convertView.findViewById(R.id.iv_header);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Entry rows are offset by the header, so row 1 shows entry 0; standpoints "1",
                // "0" and "-1" pick agree, neutral and disagree, and any other value leaves the
                // label and icon unchanged.
                String standpoint = writeDiscuss.get(position - 1).getStandpoint();
                if ("1".equals(standpoint)) {
                    holder.viewpoint.setText("agree");
                    holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_support));
                    holder.iv_viewpoint.setImageResource(R.drawable.icon_agree);
                } else if ("0".equals(standpoint)) {
                    holder.viewpoint.setText("neutral");
                    holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_neutrality));
                    holder.iv_viewpoint.setImageResource(R.drawable.icon_neutral);
                } else if ("-1".equals(standpoint)) {
                    holder.viewpoint.setText("disagree");
                    holder.viewpoint.setTextColor(context.getResources().getColor(R.color.text_color_against));
                    holder.iv_viewpoint.setImageResource(R.drawable.icon_disagree);
                }
                // Each entry must carry user info, because its nickname is read without a null
                // check.
                holder.nick_name.setText(writeDiscuss.get(position - 1).getUserInfo().getNickname());
                holder.tv_time.setText(TimeUtil.getTimeAllT(writeDiscuss.get(position - 1).getCreated_at()));
                holder.tv_content.setText(writeDiscuss.get(position - 1).getContent());
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView nick_name;//用户昵称
        TextView tv_time;//时间
        TextView viewpoint;//赞同文字
        TextView tv_content;//内容
        RoundImageView iv_header;//用户头像
        ImageView iv_viewpoint;//赞同图片
    }

    class FirstViewHolder {
        //标题
        TextView xm_pg_tv_title;
        //题目
        TextView content;
        //赞同
        TextView support;
        //反对
        TextView against;
        //中立
        TextView neutrality;
        //第几题
        TextView xm_pg_tv_number;
        //讨论框
        ImageView discuss;
        //底部
        RelativeLayout rl_bottom;
        //背景
        LinearLayout ll_bg;
    }

    /**
     * 提交观点数据
     *
     * @param viewpoint  观点
     * @param content    内容
     * @param questionId 问题ID
     */
    private void commitWriteStandpoint(Context context, String viewpoint, String content, String questionId) {
        // Shows a progress dialog, then builds an Authorization header from the stored user token
        // and form fields for standpoint, content, question id and user id, and logs the fields.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
        // GloableParameters.userInfo must be non-null, because both its token and its id are read
        // here.
        BasicHeader[] headers = new BasicHeader[]{
                new BasicHeader("Authorization", GloableParameters.userInfo.getToken())
        };
        RequestParams params = new RequestParams();
        params.put("standpoint", viewpoint);
        params.put("content", content);
        params.put("question_id", questionId);
        params.put("user_id", GloableParameters.userInfo.getId());
        Logger.i(TAG, "params==" + params.toString());
    }

    private void getStatistics(String questionId) {
        BasicHeader[] headers = new BasicHeader[]{
                new BasicHeader("Authorization", GloableParameters.userInfo.getToken())
        };
        RequestParams params = new RequestParams();
        params.put("question_id", questionId);
        Logger.i(TAG, "params==" + params.toString());
    }

    //停止刷新和加载更多
    public void stopLoad(PullListView pullListView) {
        // Ends both the pull-to-refresh and the load-more states, then stamps the refresh time
        // with the current time.
        pullListView.stopRefresh();
        pullListView.stopLoadMore();
        pullListView.setRefreshTime(getCurrentDate());
    }

    //获取当前系统时间
    private String getCurrentDate() {
        // A 24-hour pattern formatted with the default locale and time zone; a new formatter is
        // built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return sdf.format(curDate);
    }
}
