/*
 * Binds a list of essay-correction questions into list_item_pg rows. Each row comes from one of
 * two sources chosen by isBf: a list of PiGaiData, or the detail list of a
 * PigaiBfBean.ResultEntity. A row shows a grading status text or score image, plus a download
 * control. That control's look comes from a per-question state integer and progress integer kept
 * in ToolsPreferences under cache type 3, checked against the shared download and wait collections
 * in GloableParameters. Tapping the download icon either starts a FileDownloadTask while a counter
 * in Constant is below 3, or queues the question and marks it waiting.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZhkypgAdapter extends BaseAdapter{

    private Context context;
    private static final String TAG = "ZhkypgAdapter";
    private List<PiGaiData> list;
    private PigaiBfBean.ResultEntity bfBean;
    /**
     * One holder is shared by the whole adapter. getView points it at the row being bound and then
     * calls pigaiView or pigaiViewBf, which write only through this field, so those methods depend
     * on getView having set it just before.
     */
    private ViewHolder holder;

    /**
     * Passed to every ToolsPreferences call and used as the prefix of wait-list entries, so the
     * entry for question id 12 is "3_12".
     */
    private int type = 3;//缓存类型
    /**
     * Prefix of every preference key and the name given to the audio folder; for question id 12
     * the keys are "kypg12state" and "kypg12pro", and the running-download map is checked with
     * "kypg12".
     */
    private String fileName = "kypg";//对应缓存传入
    private Intent intent;
    /**
     * Set in each constructor from FileOperate.createAudioFolder(fileName); a download's local
     * path is this folder plus the last URL segment including its leading slash.
     */
    private String saveFilePath;//文件保存路径
    /**
     * Selects the data source read by getCount, getItem and getView; false means the PiGaiData
     * list.
     */
    private boolean isBf = false;

    /**
     * Replaces the PiGaiData list without calling notifyDataSetChanged, so the caller must notify
     * afterwards for the rows to change.
     */
    public void setData(List<PiGaiData> list){
        this.list = list;
    }

    /**
     * Replaces the Bf result and refreshes at once, but its rows are drawn only while isBf is
     * true.
     */
    public void setDataBf(PigaiBfBean.ResultEntity bfBean){
        this.bfBean = bfBean;
        notifyDataSetChanged();
    }


    /**
     * Only flips the source; nothing is refreshed here, so set the matching data and notify after
     * switching.
     */
    public void setIsBf(boolean isBf){
        this.isBf = isBf;
    }

    /**
     * Returns 0 when the active source or its list is null, so the list view never asks getItem or
     * getView for rows of a missing source.
     */
    @Override
    public int getCount() {
        if (isBf){
            return bfBean==null||bfBean.getDetailList()==null?0:bfBean.getDetailList().size();
        }else{
            return list==null?0:list.size();
        }
    }

    /**
     * Has no null guard, unlike getCount, so it relies on position being below getCount for the
     * active source.
     */
    @Override
    public Object getItem(int position) {
        if (isBf){
            return bfBean.getDetailList().get(position);
        }else{
            return list.get(position);
        }
    }

    /**
     * The position doubles as the id, so ids change when the data changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View-holder pattern: a fresh row is inflated and its child views cached in a ViewHolder
     * stored as the view's tag, while a recycled row reuses its tag; either way the shared holder
     * field is set before the row is filled.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView==null){
        view = View.inflate(context, R.layout.list_item_pg, null);
        holder = new ViewHolder();
        holder.iv_down_zip = (ImageView) view.findViewById(R.id.iv_down_zip);
        holder.iv_zhky = (ImageView) view.findViewById(R.id.iv_zhky);
        holder.tv_todaytask = (TextView) view.findViewById(R.id.tv_todaytask);
        holder.question_number = (TextView) view.findViewById(R.id.question_number);
        holder.state = (TextView) view.findViewById(R.id.state);
        holder.title = (TextView) view.findViewById(R.id.title);
        /**状态及进度条*/
        holder.rb_percent = (RoundProgressBarText) view.findViewById(R.id.rb_percent);
        holder.iv_downwait = (ImageView) view.findViewById(R.id.iv_downwait);
        holder.iv_score = (ImageView) view.findViewById(R.id.iv_score);
        holder.rl_down = (RelativeLayout) view.findViewById(R.id.rl_down);
        view.setTag(holder);
    }else{
        view = convertView;
        holder = (ViewHolder)view.getTag();
    }
    // The incoming convertView (null for a fresh row) is passed on so the click listener can hand
    // it back to getView later.
    if (isBf){
        pigaiViewBf(position,parent,convertView);
    }else{
        pigaiView(position,parent,convertView);
    }

    return view;
}


    /**批改*/
    private void pigaiView(final int position, final ViewGroup parent, final View convertView) {
        // Fills one PiGaiData row in three steps: markers and title, status text by correctType,
        // then the download control by the stored download state. The last step may override the
        // visibility that the status step set. Returns without touching the row when the list is
        // null.
        if (list==null){
            return;
        }
        //今日任务
        if (list.get(position).isIs_today_task()){
            holder.tv_todaytask.setVisibility(View.VISIBLE);
        }else{
            holder.tv_todaytask.setVisibility(View.GONE);
        }

        // Question type 1 shows the iv_zhky marker; any other type hides it.
        if (1==list.get(position).getQuestion_type()){
            holder.iv_zhky.setVisibility(View.VISIBLE);
        }else {
            holder.iv_zhky.setVisibility(View.GONE);
        }
        // The label wraps the sequence number, so sequence number 5 gives 第5题.
        String number  = "第" + list.get(position).getSequence_number()+"题";
        holder.question_number.setText(number);
        holder.title.setText(list.get(position).getContent());
        // correctType must not be null, since a switch on a null String throws
        // NullPointerException; values outside "0" to "5" leave the text and score image as a
        // recycled row left them.
        String correctType = list.get(position).getCorrectType();

        switch (correctType) {
            case "0":
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("");
                break;
            case "1":
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("已保存");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;
            case "2":
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("等待老师抢作业");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;

            case "3": //已有x位老师抢作业
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("已有" + list.get(position).getGrap_amount() + "位老师抢作业");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            case "4":
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("待批改");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            case "5": //已出分
                holder.iv_score.setVisibility(View.VISIBLE);
                // DrawableUtils.getImageId maps the score string to the drawable shown in
                // iv_score.
                holder.iv_score.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
                holder.state.setText("");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;
            default:
                break;
        }

        // State 3 is treated as downloaded and confirmed on disk: a URL ending in "/audio/q7.mp3"
        // is looked for at saveFilePath + "/q7.mp3".
        if (ToolsPreferences.isContainKey(type, fileName+list.get(position).getId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+list.get(position).getId()+"state", 0)==3){
            File file = new File(saveFilePath+list.get(position).getAudio_url()
                    .substring(list.get(position).getAudio_url().lastIndexOf("/")));
            if (!file.exists()){
                //文件不存在--选择下载
                holder.rb_percent.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                // When the stored file is gone, state and progress go back to 0, so the next tap
                // passes the state-0 check in the click listener and downloads again.
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"pro", 0);
            }else{
                //文件存在-- 进入处理
                holder.rl_down.setVisibility(View.GONE);
                // With the file present the download area hides and the status text returns; the
                // score image shows only when correctType is "5".
                holder.state.setVisibility(View.VISIBLE);
                if ("5".equals(correctType)){
                    holder.iv_score.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_score.setVisibility(View.GONE);
                }
            }
        } else if (ToolsPreferences.isContainKey(type, fileName+list.get(position).getId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+list.get(position).getId()+"state", 0)==1){
            //正在下载
            holder.state.setVisibility(View.GONE);
            // State 1 holds only while "kypg<id>" is still a key in
            // GloableParameters.isCurrentDown_Retell; otherwise the stored state is reset to 0 and
            // the download icon shows again.
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
            if (GloableParameters.isCurrentDown_Retell.containsKey(fileName+list.get(position).getId())){
                //当前正在下载
                holder.rb_percent.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
            }
            // Progress is read after any reset above, so a reset entry shows 0.
            holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,
                    fileName+list.get(position).getId()+"pro", 0));
        } else if (ToolsPreferences.isContainKey(type, fileName+list.get(position).getId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+list.get(position).getId()+"state", 0)==4){

            //是否在等待
            holder.state.setVisibility(View.GONE);
            // State 4 holds only while "3_<id>" is in GloableParameters.onWaitDataAll; otherwise
            // state and progress reset to 0 and the download icon returns.
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
            if (GloableParameters.onWaitDataAll!=null
                    &&GloableParameters.onWaitDataAll.contains(type + "_" + list.get(position).getId())){
                //等待下载
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_downwait.setVisibility(View.VISIBLE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+list.get(position).getId()+"pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                GloableParameters.onWaitData_Retell.remove(list.get(position));
            }
        }else if (!ToolsPreferences.isContainKey(type, fileName+list.get(position).getId()+"state")
                || ToolsPreferences.getPreferences(type, fileName+list.get(position).getId()+"state", 0)==0){
            //未下载--选择下载
            holder.rb_percent.setVisibility(View.GONE);
            // Reached when no state key exists or the stored state is 0; only the download icon is
            // shown in the download area.
            holder.iv_down_zip.setVisibility(View.VISIBLE);
            holder.iv_downwait.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind, so a tap acts on the position of the row currently
        // shown.
        holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, first the network and then a non-empty audio URL; either
                // failure shows a toast and stops.
                if (!NetWork.netIsAvailable(context)){
                    ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    return;
                }
                if (DataProcess.isNull(list.get(position).getAudio_url())){
                    ToastUtil.showToast(context, "没有下载地址");
                    return;
                }
                String url = list.get(position).getAudio_url().trim();
                // This local fileName is the target path from Tools.getFilePathRA and shadows the
                // field, which is why the preference keys below use ZhkypgAdapter.this.fileName.
                String fileName = Tools.getFilePathRA(saveFilePath+url
                        .substring(url.lastIndexOf("/")));
                int downloadState = ToolsPreferences.getPreferences(type, ZhkypgAdapter.this.fileName +
                        list.get(position).getId() + "state", 0);
                // Taps act only in state 0; a question marked downloading (1), stored (3) or
                // waiting (4) ignores the tap.
                if (downloadState==0){
                    // Below 3 on Constant.synTongueThreadNunm, the row is rebound and the list
                    // refreshed before downloadRT starts. downloadRT gets the URL, target path,
                    // id, key prefix and cache type. The id goes through Integer.parseInt, so
                    // getId must hold a decimal integer or a NumberFormatException is thrown.
                    if (Constant.synTongueThreadNunm<3){
                        getView(position, convertView, parent);
                        notifyDataSetChanged();
                        FileDownloadTask fileDownloadTask = new FileDownloadTask(context,true);
                        fileDownloadTask.downloadRT(url, fileName,Integer.parseInt(list.get(position).getId()),
                                ZhkypgAdapter.this.fileName,type);
                    }else{
                        //加入等待队列
                        //filePath:是下载路径
                        list.get(position).setFilePath(fileName);
                        //防止（正在下载 变换状态为 等待中）再次点击加入
                        if (!GloableParameters.onWaitData_SynTongue.contains(list.get(position))){
                            // A queued item carries its target path in filePath and adds its
                            // "3_<id>" entry. State is set to 4 and progress to 0, so the refresh
                            // that follows shows the wait icon.
                            GloableParameters.onWaitData_SynTongue.add(list.get(position));
                            GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getId());
                            ToolsPreferences.setPreferences(type, ZhkypgAdapter.this.fileName + list.get(position).getId() + "state",
                                    4);
                            ToolsPreferences.setPreferences(type, ZhkypgAdapter.this.fileName + list.get(position).getId() + "pro",
                                    0);
                            //刷新数据
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**批改Bf*/
    private void pigaiViewBf(final int position, final ViewGroup parent, final View convertView) {
        //今日任务
            holder.tv_todaytask.setVisibility(View.GONE);

        // Fills a Bf row like pigaiView, with four differences: the today-task marker is always
        // hidden, a non-empty material shows iv_zhky, keys use getQuestionId, and status is an
        // int. There is no null check, so bfBean and its detail list must be set before Bf rows
        // are drawn.
        if (!TextUtils.isEmpty(bfBean.getDetailList().get(position).getMaterial())){
            holder.iv_zhky.setVisibility(View.VISIBLE);
        }else {
            holder.iv_zhky.setVisibility(View.GONE);
        }
        // The label is the question name as given, with no 第N题 wrapping.
        String number  =  bfBean.getDetailList().get(position).getQuestionName();
        holder.question_number.setText(number);
        holder.title.setText(bfBean.getDetailList().get(position).getContent());
        // Status codes map as -1 blank, 0 waiting for a teacher, 3 grab count, 1 scored, 6 pending
        // correction and 4 saved; other values keep what the recycled row showed.
        int status = bfBean.getDetailList().get(position).getStatus();

        switch (status) {
            case -1:
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("");
                break;
            case 0:
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("等待老师抢作业");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            case 3: //已有x位老师抢作业
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("已有" + bfBean.getDetailList().get(position).getGrabCount() + "位老师抢作业");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;

            case 1: //已出分
                holder.iv_score.setVisibility(View.VISIBLE);
                // The score is converted to a String before DrawableUtils.getImageId maps it, so a
                // score of 25 is looked up as "25".
                holder.iv_score.setImageResource(DrawableUtils.getImageId(bfBean.getDetailList().get(position).getScore()+""));
                holder.state.setText("");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;
            case 6:
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("待批改");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            case 4:
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("已保存");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;

            default:
                break;
        }

        // Same four-state handling as pigaiView, keyed by question id: for question id 9 the keys
        // are "kypg9state" and "kypg9pro".
        if (ToolsPreferences.isContainKey(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0)==3){
            File file = new File(saveFilePath+bfBean.getDetailList().get(position).getAudioUrl()
                    .substring(bfBean.getDetailList().get(position).getAudioUrl().lastIndexOf("/")));
            if (!file.exists()){
                //文件不存在--选择下载
                holder.rb_percent.setVisibility(View.GONE);
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"pro", 0);
            }else{
                //文件存在-- 进入处理
                holder.rl_down.setVisibility(View.GONE);
                holder.state.setVisibility(View.VISIBLE);
                // The score image returns only for status 1, the scored code.
                if (1==status){
                    holder.iv_score.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_score.setVisibility(View.GONE);
                }
            }
        } else if (ToolsPreferences.isContainKey(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0)==1){
            //正在下载
            holder.state.setVisibility(View.GONE);
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
            // The running-download check looks up "kypg" plus the question id in
            // isCurrentDown_Retell, the same map the PiGaiData rows use.
            if (GloableParameters.isCurrentDown_Retell.containsKey(fileName+bfBean.getDetailList().get(position).getQuestionId())){
                //当前正在下载
                holder.rb_percent.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
            }
            holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,
                    fileName+bfBean.getDetailList().get(position).getQuestionId()+"pro", 0));
        } else if (ToolsPreferences.isContainKey(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state")
                && ToolsPreferences.getPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0)==4){

            //是否在等待
            holder.state.setVisibility(View.GONE);
            // The wait entry "3_<questionId>" lives in the same onWaitDataAll as the PiGaiData
            // entries, so a question id and a PiGaiData id with the same text share one entry and
            // one set of preference keys.
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
            if (GloableParameters.onWaitDataAll!=null
                    &&GloableParameters.onWaitDataAll.contains(type + "_" + bfBean.getDetailList().get(position).getQuestionId())){
                //等待下载
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_downwait.setVisibility(View.VISIBLE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0);
                ToolsPreferences.setPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                GloableParameters.onWaitData_Retell.remove(bfBean.getDetailList().get(position));
            }
        }else if (!ToolsPreferences.isContainKey(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state")
                || ToolsPreferences.getPreferences(type, fileName+bfBean.getDetailList().get(position).getQuestionId()+"state", 0)==0){
            //未下载--选择下载
            holder.rb_percent.setVisibility(View.GONE);
            holder.iv_down_zip.setVisibility(View.VISIBLE);
            holder.iv_downwait.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
            holder.iv_score.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
        }
        holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order of checks as in pigaiView: network first, then a non-empty audio URL.
                if (!NetWork.netIsAvailable(context)){
                    ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    return;
                }
                if (DataProcess.isNull(bfBean.getDetailList().get(position).getAudioUrl())){
                    ToastUtil.showToast(context, "没有下载地址");
                    return;
                }
                String url = bfBean.getDetailList().get(position).getAudioUrl().trim();
                String fileName = Tools.getFilePathRA(saveFilePath+url
                        .substring(url.lastIndexOf("/")));
                int downloadState = ToolsPreferences.getPreferences(type, ZhkypgAdapter.this.fileName+
                        bfBean.getDetailList().get(position).getQuestionId() + "state", 0);
                if (downloadState==0){
                    // Bf downloads count against their own counter,
                    // Constant.synTongueThreadNunm_bf, with the same limit of 3. downloadBfky
                    // receives the question id as given, not parsed.
                    if (Constant.synTongueThreadNunm_bf<3){
                        getView(position, convertView, parent);
                        notifyDataSetChanged();
                        FileDownloadTask fileDownloadTask = new FileDownloadTask(context,true);
                        fileDownloadTask.downloadBfky(url, fileName,bfBean.getDetailList().get(position).getQuestionId(),
                                ZhkypgAdapter.this.fileName,type);
                    }else{
                        //加入等待队列
                        //filePath:是下载路径
                        bfBean.getDetailList().get(position).setFilePath(fileName);
                        //防止（正在下载 变换状态为 等待中）再次点击加入
                        if (!GloableParameters.onWaitData_SynTongue_bf.contains(bfBean.getDetailList().get(position))){
                            // Waiting Bf items go into onWaitData_SynTongue_bf, a separate queue
                            // from the PiGaiData one, while their "3_<id>" entry joins the shared
                            // onWaitDataAll.
                            GloableParameters.onWaitData_SynTongue_bf.add(bfBean.getDetailList().get(position));
                            GloableParameters.onWaitDataAll.add(type+ "_" + bfBean.getDetailList().get(position).getQuestionId());
                            ToolsPreferences.setPreferences(type, ZhkypgAdapter.this.fileName + bfBean.getDetailList().get(position).getQuestionId() + "state",
                                    4);
                            ToolsPreferences.setPreferences(type, ZhkypgAdapter.this.fileName + bfBean.getDetailList().get(position).getQuestionId()
                                    + "pro", 0);
                            //刷新数据
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }


    /**
     * 停止加载数据
     */
    public void stopLoad(PullListView myListView){
        // Ends both the pull-to-refresh and load-more states of the list and stamps it with the
        // current time as its last refresh.
        myListView.stopRefresh();
        myListView.stopLoadMore();
        myListView.setRefreshTime(getCurrentDate());
    }

    /**
     * 获取系统当前时间
     * @return
     */
    private String getCurrentDate() {
        // A new formatter is built on each call and gives local time as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }


    /**
     * Both constructors keep the context used for inflating, colors and toasts, and create the
     * kypg audio folder. This one leaves the list null, so getCount returns 0 until data is set.
     */
    public ZhkypgAdapter(Context context){
        this.context = context;
        saveFilePath = FileOperate.createAudioFolder(fileName);
    }

    /**
     * Takes the first PiGaiData list directly; isBf stays false, so these rows are drawn from the
     * start.
     */
    public ZhkypgAdapter(Context context, List<PiGaiData> list) {
        this.context = context;
        this.list = list;
        saveFilePath = FileOperate.createAudioFolder(fileName);
    }


    /**
     * Caches one row's child views so that a recycled row skips findViewById; rl_down is shown or
     * hidden as a whole alongside rb_percent, iv_downwait and iv_down_zip.
     */
    class ViewHolder {
        TextView tv_todaytask;//今日任务
        TextView question_number;//第x题
        TextView title;//标题
        TextView state; //状态
        ImageView iv_score; //分数
        ImageView iv_zhky;
        RoundProgressBarText rb_percent;
        ImageView iv_downwait;//等待下载
        ImageView iv_down_zip;//下载录音zip
        RelativeLayout rl_down;
    }

}
