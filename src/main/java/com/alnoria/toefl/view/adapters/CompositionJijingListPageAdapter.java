/*
 * Shows a list of PiGaiData questions as rows, one row per list entry, with getView handing every
 * row to pigaiView. That method inflates list_item_pg on first use and reuses it through a
 * ViewHolder1 kept in the view tag. The code field chooses what the status area shows: with code 0
 * it shows the correction status from getCorrectType; with any other value it shows a practiced
 * marker from isHasAnswer, and the row gets new margins unless isZhenTi is set. lianxiView fills
 * an alternative row layout and stores the row position on tv_look. onClick reads that position
 * back and, depending on code, opens one of two detail activities with the item attached. stopLoad
 * closes a PullListView's refresh and load-more states.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.view.activities.correct.KouyuJijingActivity;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CompositionJijingListPageAdapter extends BaseAdapter implements View.OnClickListener{
    private static final String TAG = "CompositionJijingListPageAdapter";
    private Context context;
    private List<PiGaiData> list;
    /**
     * Both holder fields are shared by all rows and are overwritten on every bind, so each only
     * points at the row being bound at that moment.
     */
    private ViewHolder holder;
    private ViewHolder1 holder1;
    /**
     * Defaults to 0, which selects the correction-status display in pigaiView; onClick acts only
     * for 1 and 2.
     */
    private int code=0;
    private Intent intent;
    /**
     * Read only in lianxiView, where 2 and 1 choose which PigaiDao record type (4 or 1) is looked
     * up for the saved-score badge.
     */
    private int flag = 0;
    private boolean isZhenTi = false;//是否是真题模考

    public CompositionJijingListPageAdapter(Context context, List<PiGaiData> list){
        this.context=context;
        this.list=list;
    }

    public CompositionJijingListPageAdapter(Context context, List<PiGaiData> list, int code)
    {
        this.context=context;
        this.list=list;
        this.code = code;
    }

    public CompositionJijingListPageAdapter(Context context, List<PiGaiData> list, int code, int flag)
    {
        this.context=context;
        this.list=list;
        this.code = code;
        this.flag = flag;
    }

    public void setZhenTiLx(boolean flag){isZhenTi = flag;}

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the caller has to
     * trigger the redraw.
     */
    public void setData(List<PiGaiData> list){
        this.list=list;
    }

    public void setCode(int code){this.code = code;}



    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a row until a list has been
        // supplied.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return pigaiView(position,convertView);
    }

    @NonNull
    private View pigaiView(int position, View convertView) {
        if(null==convertView){
            convertView=View.inflate(context, R.layout.list_item_pg,null);
            holder1=new ViewHolder1();
            holder1.question_number=(TextView)convertView.findViewById(R.id.question_number);
            holder1.state=(TextView)convertView.findViewById(R.id.state);
            holder1.title=(TextView)convertView.findViewById(R.id.title);
            holder1.iv_score = (ImageView)convertView.findViewById(R.id.iv_score);
            holder1.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            convertView.setTag(holder1);
        }else{
            holder1=(ViewHolder1)convertView.getTag();
        }
        if(list != null) {
            // For example, a sequence number of 3 produces "第3题".
            String questionIndex = "第" + list.get(position).getSequence_number() + "题";
            String qL = "";
            // Only categories 1 and 2 get a label; any other value leaves qL empty, so only the
            // question number is shown.
            switch (list.get(position).getCategory()) {
                case 1:
                    qL = "大范围";
                    break;
                case 2:
                    qL = "小范围";
                    break;
            }
            // Renders the number and the range label as two colored spans separated by four
            // non-breaking spaces.
            holder1.question_number.setText(Html.fromHtml("<font color='#232323'>" + questionIndex + "</font>" + "<font color='#767676'>&nbsp;&nbsp;&nbsp;&nbsp;" + qL + "</font>"));
            holder1.title.setText(list.get(position).getContent());
            if (code == 0) {
                // The row view may be recycled, so a correctType outside "0"–"5" leaves the
                // previous row's state text, color and score image in place.
                switch (list.get(position).getCorrectType()) {
                    case "0"://不显示
                        holder1.iv_score.setVisibility(View.GONE);
                        holder1.state.setText("");
                        break;
                    case "1"://已保存
                        holder1.iv_score.setVisibility(View.GONE);
                        holder1.state.setText("已保存");
                        holder1.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;
                    case "2"://等待老师抢作业
                        holder1.iv_score.setVisibility(View.GONE);
                        holder1.state.setText("等待老师抢作业");
                        holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case "3"://已有**位老师抢作业
                        holder1.iv_score.setVisibility(View.GONE);
                        // The grab count is put into the text, e.g. getGrap_amount 2 gives
                        // "已有2位老师抢作业".
                        holder1.state.setText("已有" + list.get(position).getGrap_amount() + "位老师抢作业");
                        holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case "4"://待批改
                        holder1.iv_score.setVisibility(View.GONE);
                        holder1.state.setText("待批改");
                        holder1.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                        break;
                    case "5"://已批改
                        holder1.iv_score.setVisibility(View.VISIBLE);
                        // Only corrected items show the score image, picked by
                        // DrawableUtils.getImageId from the item's score.
                        holder1.iv_score.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
                        holder1.state.setText("");
                        holder1.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                        break;
                }
            } else {
                // The margins are 15dp left, right and bottom, converted to pixels; in ZhenTi mode
                // the params are not touched, so a recycled view keeps whatever params it had.
                if(!isZhenTi) {
                    //设置边距
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(SmartScale.dipTOPx(context, 15), 0, SmartScale.dipTOPx(context, 15), SmartScale.dipTOPx(context, 15));
                    holder1.rl_content.setLayoutParams(param);
                }

                // In this mode the score image is always hidden, and only the practiced text
                // changes.
                if(list.get(position).isHasAnswer()){
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("已练");
                    holder1.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                }else {
                    holder1.iv_score.setVisibility(View.GONE);
                    holder1.state.setText("");
                }
            }
        }
        return convertView;
    }


    @NonNull
    private View lianxiView(int position, View convertView) {
        if(null==convertView){
            // Uses a separate layout and ViewHolder from pigaiView, so convertView must come from
            // this same method for the tag cast to work.
            convertView=View.inflate(context, R.layout.list_view_item_mary_fistpage,null);
            holder = new ViewHolder();
            holder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
            holder.tv_id=(TextView)convertView.findViewById(R.id.id);
            holder.tv_content=(TextView)convertView.findViewById(R.id.content);
            holder.tv_not_correct=(TextView)convertView.findViewById(R.id.tv_not_correct);
            holder.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
            holder.number=(TextView)convertView.findViewById(R.id.number);
            holder.tv_fen = (TextView)convertView.findViewById(R.id.tv_fen);
            holder.tv_look = (TextView)convertView.findViewById(R.id.tv_look);
            holder.ll_score = (LinearLayout)convertView.findViewById(R.id.ll_score);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        if(list != null) {
            holder.tv_id.setVisibility(View.GONE);
            // Rows are numbered from 1, e.g. position 0 shows "1.".
            holder.number.setText((position + 1) + ".");
            holder.tv_content.setText(list.get(position).getContent());
            String correctType = list.get(position).getCorrectType();
            boolean hasAnswer = list.get(position).isHasAnswer();
            // With a non-zero code only answered items show ll_score, and only its tv_look button
            // is visible inside it.
            if (code != 0) {
                if(hasAnswer){
                    // The position stored here is the Integer that onClick casts back to pick the
                    // item.
                    holder.tv_look.setTag(position);
                    holder.ll_score.setVisibility(View.VISIBLE);
                    holder.tv_score.setVisibility(View.GONE);
                    holder.tv_fen.setVisibility(View.GONE);
                    holder.tv_look.setVisibility(View.VISIBLE);
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Every branch below applies the same content params: a 5dp right margin and
                    // placement to the right of the number view.
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);
                }else{
                    holder.ll_score.setVisibility(View.GONE);
                }
            }else{
                // correctType "1" and "2" take priority; the database lookups further down run
                // only when neither matches and flag is 2 or 1.
                if(correctType.equals("1")){//未批
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);

                    holder.iv_image.setVisibility(View.VISIBLE);
                    holder.iv_image.setImageResource(R.drawable.icon_weipi);
                }else if(correctType.equals("2")){//已批
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);

                    holder.iv_image.setVisibility(View.VISIBLE);
                    holder.iv_image.setImageResource(R.drawable.icon_yipi);
                }else if(flag == 2 && PigaiDao.getInstance().find(list.get(position).getId(), GloableParameters.userInfo.getToken(),4)){//分数保存了
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);

                    holder.iv_image.setVisibility(View.VISIBLE);
                    holder.iv_image.setImageResource(R.drawable.fenshu_baocun);
                }else if(flag == 1 && PigaiDao.getInstance().find(list.get(position).getId(), GloableParameters.userInfo.getToken(),1)){//分数保存了
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);

                    holder.iv_image.setVisibility(View.VISIBLE);
                    holder.iv_image.setImageResource(R.drawable.fenshu_baocun);
                }
                else{
                    //修改距离
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins(0, 0, SmartScale.dipTOPx(context, 5), 0);
                    param.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                    holder.tv_content.setLayoutParams(param);

                    // With no status to show, both the badge and the score area are hidden.
                    holder.iv_image.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }


    /**
     * Called once items have finished loading; it ends both pull states and stamps the header with
     * the current time.
     */
    public void stopLoad(PullListView listView){
        //由于加载条目均完成，所以需要将刷新的视图进行隐藏
        listView.stopRefresh();
        listView.stopLoadMore();
        //设置刷新时间
        listView.setRefreshTime(getCurrentDate());
    }

    private String getCurrentDate() {
        // The pattern is year-month-day with a 24-hour clock down to seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Caches the views of the lianxiView layout.
     */
    class ViewHolder{
        ImageView iv_image;
        TextView tv_id;
        TextView tv_content;
        TextView tv_score;
        TextView tv_not_correct;
        TextView number;
        TextView tv_fen;
        TextView tv_look;
        LinearLayout ll_score;
    }

    /**
     * Caches the views of the pigaiView layout, including rl_content, whose margins are changed
     * per mode.
     */
    class ViewHolder1{
        TextView question_number;
        TextView state;
        TextView title;
        ImageView iv_score;
        RelativeLayout rl_content;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_look:
                // The tag is the Integer position set in lianxiView, so the click must come from a
                // tv_look bound there.
                int mPos = (Integer) v.getTag();
                Logger.i(TAG, "mPos==" + mPos);
                Logger.i(TAG, "code==" + code);
                // code 1 opens KouyuJijingActivity and code 2 opens ZuowenJijingActivity, each
                // with the item serialized under "PIGAIDATA"; any other code does nothing.
                if(code==1)
                {
                    intent=new Intent(context,KouyuJijingActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("PIGAIDATA",list.get(mPos));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(code==2)
                {
                    intent=new Intent(context,ZuowenJijingActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("PIGAIDATA",list.get(mPos));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
        }
    }
}
