/*
 * Binds writing-task rows to a ListView in one of three row layouts. Two flags choose the layout
 * on every call: isBf shows the detail list of a PigaiBfBean result; otherwise exercises picks
 * between a graded-task row and a practice row, both built from PiGaiData. Each row also shows a
 * per-question audio download. Its status is kept in ToolsPreferences under keys made of fileName,
 * the question id and the suffix "state" or "pro", and each bind checks that status against the
 * shared GloableParameters map and queues and against the file on disk. Tapping the download icon
 * either starts a FileDownloadTask at once, while the matching Constant counter is below 3, or
 * queues the item and stores state 4 so the next bind shows the waiting icon. When a stored state
 * no longer matches the tracking structures or the disk, the bind resets it to 0.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.PigaiDao;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiBfBean;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.SmartScale;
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

/**
 * Adapter whose data source switches between a List<PiGaiData> and a PigaiBfBean.ResultEntity;
 * callers set isBf, exercises and the matching data before the list view asks for rows.
 */
public class ZhpgAdapter extends BaseAdapter {
    private static final String TAG = "ZhpgAdapter";
    private Context context;
    /**
     * Module number for this adapter: it partitions every ToolsPreferences lookup and prefixes the
     * queue key in GloableParameters.onWaitDataAll, so question id 12 is queued as "4_12".
     */
    private int type = 4;// 所属模块
    /**
     * Prefix of every preferences key this class reads or writes. For question id 12 the keys are
     * "xzpg12state" and "xzpg12pro", and the key checked in isCurrentDown_Retell is "xzpg12".
     */
    private String fileName = "xzpg";// 本地shareFerence存储名字(同时，用于本地录音文件夹命名)
    /**
     * Folder returned by FileOperate.createAudioFolder; a downloaded file is expected at this path
     * plus the last URL segment, leading slash included.
     */
    private String saveFilePath;
    /**
     * Holder of the row bound most recently; each get*View call reassigns it before touching any
     * view, so it only describes the row of the current call.
     */
    private ViewHolder holder;
    private List<PiGaiData> list;
    private Intent intent;
    /**
     * Only consulted when isBf is false: true selects getLianxiView, false selects getPiGaiView.
     */
    private boolean exercises = false;
    /**
     * Source of rows while isBf is true; a null bean or a null detail list gives a count of zero.
     */
    private PigaiBfBean.ResultEntity bfBean;
    /**
     * Selects bfBean over list as the source for getCount, getItem and getView.
     */
    private boolean isBf = false;

    /**
     * Leaves list null, so getCount returns 0 until setData(List) is called; the audio folder is
     * created here so saveFilePath is set before any row is bound.
     */
    public ZhpgAdapter(Context context) {
        this.context = context;
        saveFilePath = FileOperate.createAudioFolder(fileName);
    }

    /**
     * Same as the one-argument form but with an initial list, which is kept by reference, so later
     * changes to that list show up on the next refresh.
     */
    public ZhpgAdapter(Context context, List<PiGaiData> examInfos) {
        this.context = context;
        this.list = examInfos;
        saveFilePath = FileOperate.createAudioFolder(fileName);
    }

    /**
     * Replaces the list without notifying; the caller must call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setData(List<PiGaiData> list) {
        this.list = list;
    }

    /**
     * Switches the non-bf row layout; like setData(List) it does not refresh the list.
     */
    public void setData(boolean exercises) {
        this.exercises = exercises;
    }
    /**
     * Unlike the other setters, this one refreshes at once, so isBf should already be true or the
     * refresh still reads list.
     */
    public void setDataBf(PigaiBfBean.ResultEntity resultEntity) {
        this.bfBean = resultEntity;
        notifyDataSetChanged();
    }
    /**
     * Does not refresh; pair it with setDataBf or notifyDataSetChanged.
     */
    public void setIsBf(boolean isBf){
        this.isBf = isBf;
    }

    @Override
    public int getCount() {
        // Counts whichever source isBf selects and treats a null bean, a null detail list or a
        // null list as empty.
        if (isBf){
            return bfBean == null || bfBean.getDetailList() == null ? 0 : bfBean.getDetailList().size();
        }else {
            return list == null ? 0 : list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Reads the same source as getCount; position must be below that count.
        return isBf ? bfBean.getDetailList().get(position) : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is returned as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // isBf takes precedence over exercises. convertView is passed twice on purpose: the fourth
        // argument keeps the recycled view as it was received, and the click listener later calls
        // getView with it.
        return isBf ? getPiGaiViewBf(position, convertView, parent, convertView) : !exercises ?  getPiGaiView(position, convertView, parent, convertView) : getLianxiView(position, convertView, parent, convertView);
    }

    @NonNull
    private View getPiGaiViewBf(final int position, View convertView, final ViewGroup parent, View view) {
        // A null convertView means there is no row to recycle; otherwise the tag set at inflation
        // supplies the cached views without new findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pg, null);
            holder = new ViewHolder();
            holder.iv_down_zip = (ImageView) convertView.findViewById(R.id.iv_down_zip);
            holder.tv_todaytask = (TextView) convertView.findViewById(R.id.tv_todaytask);
            holder.question_number = (TextView) convertView.findViewById(R.id.question_number);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
            holder.iv_downwait = (ImageView) convertView.findViewById(R.id.iv_downwait);
            holder.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);
            holder.rl_down = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The today-task badge is always hidden for these rows.
        holder.tv_todaytask.setVisibility(View.GONE);
        String questionNum = bfBean.getDetailList().get(position).getQuestionName();
        holder.question_number.setText(questionNum);
        holder.title.setText(bfBean.getDetailList().get(position).getContent());
        int status = bfBean.getDetailList().get(position).getStatus();
        // Maps the server status code to a label and a score icon. Codes other than -1, 0, 1, 3, 4
        // and 6 leave the label text, its colour and the score image as the recycled row had them.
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
            case 1://已批改
                holder.iv_score.setVisibility(View.VISIBLE);
                // The score is turned into a string by concatenation before DrawableUtils looks up
                // the image resource for it.
                holder.iv_score.setImageResource(DrawableUtils.getImageId("" + bfBean.getDetailList().get(position).getScore()));
                holder.state.setText("");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;
            case 3:
                holder.iv_score.setVisibility(View.GONE);
                // The label is the grab count placed between two fixed pieces of text, so a count
                // of 2 puts "2" in the middle.
                holder.state.setText( "已有"+bfBean.getDetailList().get(position).getGrabCount()+"位老师抢作业");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            case 4://已保存
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("已保存");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                break;
            case 6://待批改
                holder.iv_score.setVisibility(View.GONE);
                holder.state.setText("待批改");
                holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                break;
            default:
                break;
        }

        // Saved download state for this question, 0 when the key is absent. The branches below
        // read 3 as finished when the file exists, 1 as in progress, 4 as queued and 0 as idle;
        // this class itself writes only 0 and 4.
        final int currState = ToolsPreferences.getPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 0);
        /**控制下载文件的状态*/
        if(ToolsPreferences.isContainKey(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state")){
            if(currState == 3){
                // Rebuilds the path the download would have produced: saveFilePath plus the URL's
                // last segment, so a URL ending in "/q12.mp3" maps to saveFilePath + "/q12.mp3".
                // If that file is gone, state and progress are reset to 0 so the question can be
                // downloaded again.
                if (!new File(saveFilePath + bfBean.getDetailList().get(position).getAudioUrl().substring(bfBean.getDetailList().get(position).getAudioUrl().lastIndexOf("/"))).exists()){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.GONE);
                    holder.iv_score.setVisibility(View.GONE);
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 0);
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "pro", 0);
                }else {
                    // With the file present, the download area is hidden and the status label
                    // returns; the score icon shows only for status 1, matching the switch above.
                    if (1 == status) {
                        holder.iv_score.setVisibility(View.VISIBLE);
                    }else {
                        holder.iv_score.setVisibility(View.GONE);
                    }
                    holder.state.setVisibility(View.VISIBLE);
                    holder.rl_down.setVisibility(View.GONE);
                }
            }else if(currState == 1){
                // In progress: the download area replaces the label and score.
                holder.rl_down.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);
                // State 1 counts as running only while the shared map
                // GloableParameters.isCurrentDown_Retell holds "xzpg"+id; otherwise both keys are
                // reset to 0 and the download button comes back.
                if(GloableParameters.isCurrentDown_Retell.containsKey(fileName + bfBean.getDetailList().get(position).getQuestionId())){
                    holder.rb_percent.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.GONE);
                }else {
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 0);
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "pro", 0);
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                }
                // Progress is read from the "pro" key, which is 0 right after a reset in the
                // branch above.
                holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,  fileName + bfBean.getDetailList().get(position).getQuestionId() + "pro", 0));
            }else if(currState == 4){
                // Queued: label and score are hidden while the waiting icon or the button is
                // shown.
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);

                holder.rl_down.setVisibility(View.VISIBLE);
                // State 4 counts as queued only while onWaitDataAll holds "4_"+id, the entry the
                // click handler adds when it queues a download.
                if(GloableParameters.onWaitDataAll != null && GloableParameters.onWaitDataAll.contains(type + "_" + bfBean.getDetailList().get(position).getQuestionId())){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_downwait.setVisibility(View.VISIBLE);
                    holder.iv_down_zip.setVisibility(View.INVISIBLE);
                }else{
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 0);
                    ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "pro", 0);
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    GloableParameters.onWaitData_Retell.remove(bfBean.getDetailList().get(position));
                }
            }else if(currState == 0){
                // Idle state: only the download button area is shown.
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);
            }
        }else {
            // No saved state yet: same layout as the idle state, without writing any key.
            holder.rb_percent.setVisibility(View.GONE);
            holder.iv_down_zip.setVisibility(View.VISIBLE);
            holder.iv_downwait.setVisibility(View.GONE);
            holder.rl_down.setVisibility(View.VISIBLE);
            holder.state.setVisibility(View.GONE);
            holder.iv_score.setVisibility(View.GONE);
        }

        /**下载*/
        holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked first, so nothing is written or queued while offline.
                if (!NetWork.netIsAvailable(context)) {
                    ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    return;
                }

                // An empty or missing audio URL ends the tap with a toast.
                if (DataProcess.isNull(bfBean.getDetailList().get(position).getAudioUrl())) {
                    ToastUtil.showToast(context, "没有下载地址");
                    return;
                }
                final String url = bfBean.getDetailList().get(position).getAudioUrl().trim();
                // The target path is the audio folder plus the last URL segment, passed through
                // Tools.getFilePathRA.
                String savePath = Tools.getFilePathRA(saveFilePath + url.substring(url.lastIndexOf("/")));
                // State is read again at click time because the bind-time value may be stale. Only
                // state 0 starts or queues a download, so taps while in states 1, 3 or 4 do
                // nothing.
                final int currState = ToolsPreferences.getPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 0);

                if(currState == 0) {
                    // Logs a download event to Umeng analytics before starting or queuing.
                    MobclickAgent.onEvent(context, "综合写作", "下载");

                    // The bf rows use their own counter, Constant.synWritingThreadNunm_bf. At 3 or
                    // more the item is queued in onWaitData_SynTongue_bf instead of starting.
                    if (Constant.synWritingThreadNunm_bf < 3) {//开启下载线程放回数据
                        // Rebinds this row and refreshes the list before the task is created.
                        getView(position, view, parent);
                        notifyDataSetChanged();
                        FileDownloadTask d = new FileDownloadTask(context, true);
                        // Passes the question id, fileName and type, the same values that form the
                        // preference keys read during binding.
                        d.downloadBfky(url, savePath, bfBean.getDetailList().get(position).getQuestionId(), fileName, type);
                    } else {//等待下载
                        // The save path is stored on the item itself, so a queued entry carries
                        // its own target.
                        bfBean.getDetailList().get(position).setFilePath(savePath);
                        // The contains check keeps repeated taps from queuing the same item twice.
                        if (!GloableParameters.onWaitData_SynTongue_bf.contains(bfBean.getDetailList().get(position))) {
                            GloableParameters.onWaitData_SynTongue_bf.add(bfBean.getDetailList().get(position));
                            // Adds "4_"+id to onWaitDataAll, the key the state-4 branch checks,
                            // then writes state 4 and progress 0 and refreshes so the waiting icon
                            // appears at once.
                            GloableParameters.onWaitDataAll.add(type + "_" + bfBean.getDetailList().get(position).getQuestionId());
                            //改变状态让其显示等待的颜色
                            ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "state", 4);
                            ToolsPreferences.setPreferences(type, fileName + bfBean.getDetailList().get(position).getQuestionId() + "pro", 0);
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // Returns the recycled or newly inflated row.
        return convertView;
    }

    /**
     * Binds a practice row from list using the list_view_item_mary_fistpage layout. It shows the
     * sequence number with a trailing dot, the content, and a status icon from correctType, but
     * the icon appears only once the audio file is on disk. Download-state handling follows
     * getPiGaiViewBf, with iv_image and ll_score in the role of the label and score. Its listener
     * starts downloadRT with the item id parsed as an int.
     */
    @NonNull
    private View getLianxiView(final int position, View convertView, final ViewGroup parent, View view) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_view_item_mary_fistpage, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_down_zip = (ImageView) convertView.findViewById(R.id.iv_down_zip);
            holder.tv_todaytask = (TextView) convertView.findViewById(R.id.tv_todaytask);
            holder.tv_id = (TextView) convertView.findViewById(R.id.id);
            holder.tv_content = (TextView) convertView.findViewById(R.id.content);
            holder.tv_not_correct = (TextView) convertView.findViewById(R.id.tv_not_correct);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
            holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
            holder.ll_score= (LinearLayout) convertView.findViewById(R.id.ll_score);
            holder.iv_downwait = (ImageView) convertView.findViewById(R.id.iv_downwait);
            holder.rl_down = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Shows the today-task badge only for items flagged as today's task.
        if(list.get(position).isIs_today_task()){
            holder.tv_todaytask.setVisibility(View.VISIBLE);
        }else {
            holder.tv_todaytask.setVisibility(View.GONE);
        }

        if (list != null) {
            // The id view stays hidden; the number view shows the sequence, so sequence 7 reads
            // "7.".
            holder.tv_id.setVisibility(View.GONE);
            String integer = list.get(position).getSequence_number() + ".";
            holder.number.setText(integer);
            holder.tv_content.setText(list.get(position).getContent());
            // correctType is compared with equals on the downloaded path, so it must be non-null
            // there.
            String correctType = list.get(position).getCorrectType();

            final int currState = ToolsPreferences.getPreferences(type, fileName + list.get(position).getId() + "state", 0);

            /**控制下载文件的状态*/
            if(ToolsPreferences.isContainKey(type, fileName + list.get(position).getId() + "state")){
                // Finished state: a missing file resets both keys to 0; a present file shows the
                // icon chosen from correctType.
                if(currState == 3){
                    if (!new File(saveFilePath + list.get(position).getAudio_url().substring(list.get(position).getAudio_url().lastIndexOf("/"))).exists()){
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_image.setVisibility(View.GONE);
                        holder.ll_score.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        holder.rl_down.setVisibility(View.VISIBLE);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                    }else {
                        // The download area is made INVISIBLE rather than GONE, so it keeps its
                        // space in the row.
                        holder.rl_down.setVisibility(View.INVISIBLE);
                        // Every icon branch sets the same layout params: content matching parent
                        // width, placed right of the number view, with a 5dp right margin
                        // converted to pixels by SmartScale.
                        if (correctType.equals("1")) {
                            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                            lp.addRule(RelativeLayout.RIGHT_OF,holder.number.getId());
                            holder.tv_content.setLayoutParams(lp);
                            holder.iv_image.setVisibility(View.VISIBLE);
                            // Type "1" shows fenshu_yilian when exercises is true and icon_weipi
                            // otherwise.
                            if(exercises){
                                holder.iv_image.setImageResource(R.drawable.fenshu_yilian);
                            }else{
                                holder.iv_image.setImageResource(R.drawable.icon_weipi);/**状态显示*/
                            }
                        } else if (correctType.equals("2")) {
                            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                            lp.addRule(RelativeLayout.RIGHT_OF,holder.number.getId());
                            holder.tv_content.setLayoutParams(lp);
                            holder.iv_image.setVisibility(View.VISIBLE);
                            holder.iv_image.setImageResource(R.drawable.icon_yipi);/**状态显示*/
                        }else {
                            // Any other type depends on exercises; in exercise mode no icon is
                            // shown.
                            if(!exercises){
                                // The PigaiDao lookup takes the item id, the current user's token
                                // and the number 5; a hit shows fenshu_baocun. It needs
                                // GloableParameters.userInfo to be set.
                                if(PigaiDao.getInstance().find(list.get(position).getId(), GloableParameters.userInfo.getToken(),5)){
                                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                                    lp.addRule(RelativeLayout.RIGHT_OF,holder.number.getId());
                                    holder.tv_content.setLayoutParams(lp);
                                    holder.iv_image.setVisibility(View.VISIBLE);
                                    holder.iv_image.setImageResource(R.drawable.fenshu_baocun);
                                }else {
                                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                                    lp.addRule(RelativeLayout.RIGHT_OF,holder.number.getId());
                                    holder.tv_content.setLayoutParams(lp);
                                    holder.iv_image.setVisibility(View.GONE);
                                    holder.ll_score.setVisibility(View.GONE);
                                }
                            }else{
                                RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                                lp.addRule(RelativeLayout.RIGHT_OF,holder.number.getId());
                                holder.tv_content.setLayoutParams(lp);
                                holder.iv_image.setVisibility(View.GONE);
                                holder.ll_score.setVisibility(View.GONE);
                            }
                        }
                    }
                }else if(currState == 1){
                    // In progress: icon and score area are hidden in favour of the download area.
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.iv_image.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.GONE);
                    // Same running check as the bf rows, keyed "xzpg"+id in isCurrentDown_Retell;
                    // a miss resets both keys.
                    if(GloableParameters.isCurrentDown_Retell.containsKey(fileName + list.get(position).getId())){
                        holder.rb_percent.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.INVISIBLE);
                    }else {
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                    }
                    holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,  fileName + list.get(position).getId() + "pro", 0));
                }else if(currState == 4){
                    // Queued: the icon and score area are hidden and the download area shows.
                    holder.iv_image.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.GONE);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    // The waiting icon shows only while onWaitDataAll holds "4_"+id; otherwise
                    // both keys are reset and the button comes back.
                    if(GloableParameters.onWaitDataAll != null && GloableParameters.onWaitDataAll.contains(type + "_" + list.get(position).getId())){
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_downwait.setVisibility(View.VISIBLE);
                        holder.iv_down_zip.setVisibility(View.INVISIBLE);
                    }else{
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        GloableParameters.onWaitData_Retell.remove(list.get(position));
                    }
                }else if(currState == 0){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.iv_image.setVisibility(View.GONE);
                    holder.ll_score.setVisibility(View.GONE);
                }
            }else {
                // No saved state yet: only the download button area shows.
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                holder.iv_image.setVisibility(View.GONE);
                holder.ll_score.setVisibility(View.GONE);
            }

            /**下载*/
            holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWork.netIsAvailable(context)) {
                        ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        return;
                    }

                    if (DataProcess.isNull(list.get(position).getAudio_url())) {
                        ToastUtil.showToast(context, "没有下载地址");
                        return;
                    }
                    final String url = list.get(position).getAudio_url().trim();
                    // Target path: audio folder plus the URL's last segment, passed through
                    // Tools.getFilePathRA.
                    String savePath = Tools.getFilePathRA(saveFilePath + url.substring(url.lastIndexOf("/")));
                    final int currState = ToolsPreferences.getPreferences(type, fileName + list.get(position).getId() + "state", 0);

                    if(currState == 0) {
                        MobclickAgent.onEvent(context, "综合写作练习", "下载");

                        // Shares Constant.synWritingThreadNunm with getPiGaiView, so practice and
                        // graded downloads count toward the same limit of 3.
                        if (Constant.synWritingThreadNunm < 3) {//开启下载线程放回数据
                            getView(position, view, parent);
                            notifyDataSetChanged();
                            FileDownloadTask d = new FileDownloadTask(context, true);
                            // The string id goes through Integer.parseInt, so a non-numeric id
                            // throws NumberFormatException on tap.
                            d.downloadRT(url, savePath, Integer.parseInt(list.get(position).getId()), fileName, type);
                        } else {//等待下载
                            list.get(position).setFilePath(savePath);
                            // Queues into onWaitData_SynWriting, the same queue getPiGaiView uses,
                            // guarded against duplicates.
                            if (!GloableParameters.onWaitData_SynWriting.contains(list.get(position))) {
                                GloableParameters.onWaitData_SynWriting.add(list.get(position));
                                GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getId());
                                //改变状态让其显示等待的颜色
                                ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 4);
                                ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Binds a graded-task row from list using list_item_pg. The title wraps the sequence number in
     * fixed text, and a status label is mapped from correctType "0" to "5". The download-state
     * handling and click handling then match the practice rows. The download section runs last, so
     * whenever the download button shows, the label and score are hidden.
     */
    @NonNull
    private View getPiGaiView(final int position, View convertView, final ViewGroup parent, View view) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_pg, null);
            holder = new ViewHolder();
            holder.iv_down_zip = (ImageView) convertView.findViewById(R.id.iv_down_zip);
            holder.tv_todaytask = (TextView) convertView.findViewById(R.id.tv_todaytask);
            holder.question_number = (TextView) convertView.findViewById(R.id.question_number);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
            holder.iv_downwait = (ImageView) convertView.findViewById(R.id.iv_downwait);
            holder.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);
            holder.rl_down = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list != null) {
            if(list.get(position).isIs_today_task()){
                holder.tv_todaytask.setVisibility(View.VISIBLE);
            }else {
                holder.tv_todaytask.setVisibility(View.GONE);
            }
            // Wraps the sequence number in fixed text, so sequence 3 becomes "第3题".
            String questionNum = "第"+list.get(position).getSequence_number()+"题";
            holder.question_number.setText(questionNum);
            holder.title.setText(list.get(position).getContent());
            String correctType = list.get(position).getCorrectType();
            // A switch on a String throws NullPointerException when correctType is null; codes
            // outside "0" to "5" leave the recycled label untouched.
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
                case "3":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText( "已有"+list.get(position).getGrap_amount()+"位老师抢作业");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "4":
                    holder.iv_score.setVisibility(View.GONE);
                    holder.state.setText("待批改");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_red));
                    break;
                case "5":
                    holder.iv_score.setVisibility(View.VISIBLE);
                    // Only code "5" shows a score image, looked up by DrawableUtils from the
                    // item's score.
                    holder.iv_score.setImageResource(DrawableUtils.getImageId(list.get(position).getScore()));
                    holder.state.setText("");
                    holder.state.setTextColor(context.getResources().getColor(R.color.tv_green));
                    break;
                default:
                    break;
            }

            // Same key scheme as the bf rows, but with the PiGaiData id, so question id 12 reads
            // "xzpg12state".
            final int currState = ToolsPreferences.getPreferences(type, fileName + list.get(position).getId() + "state", 0);
            /**控制下载文件的状态*/
            if(ToolsPreferences.isContainKey(type, fileName + list.get(position).getId() + "state")){
                // Finished state: if the file rebuilt from saveFilePath and the URL's last segment
                // is missing, both keys are reset to 0.
                if(currState == 3){
                    if (!new File(saveFilePath + list.get(position).getAudio_url().substring(list.get(position).getAudio_url().lastIndexOf("/"))).exists()){
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        holder.rl_down.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.GONE);
                        holder.iv_score.setVisibility(View.GONE);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                    }else {
                        // After download, the score stays visible only for code "5", matching the
                        // switch above.
                        if ("5".equals(correctType)) {
                            holder.iv_score.setVisibility(View.VISIBLE);
                        }else {
                            holder.iv_score.setVisibility(View.GONE);
                        }
                        holder.state.setVisibility(View.VISIBLE);
                        holder.rl_down.setVisibility(View.GONE);
                    }
                }else if(currState == 1){
                    // In progress: the download area replaces label and score; the state counts as
                    // running only while isCurrentDown_Retell holds "xzpg"+id.
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.GONE);
                    holder.iv_score.setVisibility(View.GONE);
                    if(GloableParameters.isCurrentDown_Retell.containsKey(fileName + list.get(position).getId())){
                        holder.rb_percent.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.GONE);
                    }else {
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                    }
                    holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,  fileName + list.get(position).getId() + "pro", 0));
                }else if(currState == 4){
                    // Queued: requires "4_"+id in onWaitDataAll, or both keys are reset and the
                    // button returns.
                    holder.state.setVisibility(View.GONE);
                    holder.iv_score.setVisibility(View.GONE);

                    holder.rl_down.setVisibility(View.VISIBLE);
                    if(GloableParameters.onWaitDataAll != null && GloableParameters.onWaitDataAll.contains(type + "_" + list.get(position).getId())){
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_downwait.setVisibility(View.VISIBLE);
                        holder.iv_down_zip.setVisibility(View.INVISIBLE);
                    }else{
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 0);
                        ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                        holder.rb_percent.setVisibility(View.GONE);
                        holder.iv_down_zip.setVisibility(View.VISIBLE);
                        holder.iv_downwait.setVisibility(View.GONE);
                        GloableParameters.onWaitData_Retell.remove(list.get(position));
                    }
                }else if(currState == 0){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.GONE);
                    holder.iv_score.setVisibility(View.GONE);
                }
            }else {
                // No saved state yet: only the download button area shows.
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                holder.state.setVisibility(View.GONE);
                holder.iv_score.setVisibility(View.GONE);
            }

            /**下载*/
            holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetWork.netIsAvailable(context)) {
                        ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        return;
                    }

                    if (DataProcess.isNull(list.get(position).getAudio_url())) {
                        ToastUtil.showToast(context, "没有下载地址");
                        return;
                    }
                    // The URL is trimmed before its last segment is taken, so trailing spaces do
                    // not reach the file name.
                    final String url = list.get(position).getAudio_url().trim();
                    String savePath = Tools.getFilePathRA(saveFilePath + url.substring(url.lastIndexOf("/")));
                    final int currState = ToolsPreferences.getPreferences(type, fileName + list.get(position).getId() + "state", 0);

                    if(currState == 0) {
                        // Logs the download event to Umeng analytics, under a different event
                        // label than the practice rows.
                        MobclickAgent.onEvent(context, "综合写作", "下载");

                        // Shares the limit of three and the onWaitData_SynWriting queue with the
                        // practice rows.
                        if (Constant.synWritingThreadNunm < 3) {//开启下载线程放回数据
                            getView(position, view, parent);
                            notifyDataSetChanged();
                            FileDownloadTask d = new FileDownloadTask(context, true);
                            d.downloadRT(url, savePath, Integer.parseInt(list.get(position).getId()), fileName, type);
                        } else {//等待下载
                            list.get(position).setFilePath(savePath);
                            if (!GloableParameters.onWaitData_SynWriting.contains(list.get(position))) {
                                GloableParameters.onWaitData_SynWriting.add(list.get(position));
                                GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getId());
                                //改变状态让其显示等待的颜色
                                ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "state", 4);
                                ToolsPreferences.setPreferences(type, fileName + list.get(position).getId() + "pro", 0);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the views of both row layouts. list_item_pg fills question_number, state, title and
     * iv_score; the practice layout fills iv_image, the text views and ll_score. Both fill
     * iv_down_zip, tv_todaytask, rb_percent, iv_downwait and rl_down, and fields a layout does not
     * fill stay null.
     */
    class ViewHolder {
        TextView tv_id;
        TextView tv_content;
        TextView tv_not_correct;
        TextView tv_score;
        TextView number;
        TextView tv_fen;
        TextView tv_look;
        TextView state;
        TextView question_number;
        TextView title;
        TextView tv_todaytask;
        RoundProgressBarText rb_percent;
        LinearLayout ll_score;
        ImageView iv_downwait;
        ImageView iv_image;
        ImageView iv_down_zip;
        ImageView iv_score;
        RelativeLayout rl_down;
    }

    /**
     * Ends both the refresh and the load-more indicators on the given list, then stamps its
     * refresh time with the current time.
     */
    public void stopLoad(PullListView listView) {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentDate());
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone; a new formatter is
     * made on each call, so no SimpleDateFormat instance is shared.
     */
    private String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }
}
