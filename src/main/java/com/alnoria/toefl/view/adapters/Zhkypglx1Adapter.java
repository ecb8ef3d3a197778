/*
 * Lists speaking practice questions and drives the download of each question's audio. Each item's
 * download state and progress are kept in ToolsPreferences under namespace type, with keys built
 * from fileName, the item id and "state" or "pro". getView checks that state against the file on
 * disk and the shared collections in GloableParameters, and resets it to 0 when they disagree. The
 * download button either starts a FileDownloadTask or queues the item. For downloaded rows with
 * correct type "11", onClick turns the tagged item into a SpeakingQuestions and opens
 * CorrectedSpeakInfosActivity.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 同舌练习的Adapter
 */

public class Zhkypglx1Adapter extends BaseAdapter implements View.OnClickListener {
    private List<PiGaiData> list;
    private Context context;
    private ViewHolder holder;
    private Intent     intent;
    private static final String TAG = "ZhkypgAdapter";
    private String title;
    /**
     * Preference namespace for this adapter's download state. It is also the prefix of its entries
     * in GloableParameters.onWaitDataAll, so item id 12 is entered as "6_12".
     */
    private int type = 6;
    /**
     * Names the audio folder and prefixes every preference key, so item id 12 uses the keys
     * "zhkylx12state" and "zhkylx12pro".
     */
    private String fileName="zhkylx";
    /**
     * Folder path returned by FileOperate.createAudioFolder. Both the on-disk check in getView and
     * the download target are built from it.
     */
    private String saveFilePath;

    public Zhkypglx1Adapter(Context context) {
        this.context = context;
        saveFilePath= FileOperate.createAudioFolder(fileName);
    }
    public Zhkypglx1Adapter(Context context, List<PiGaiData> list) {
        this.context = context;
        this.list = list;
        saveFilePath= FileOperate.createAudioFolder(fileName);
    }

    /**
     * Replaces the items without notifying the list, so callers call notifyDataSetChanged
     * afterward.
     */
    public void setData(List<PiGaiData> list) {
        this.list = list;
    }

    /**
     * The title goes in front of the audio file name in both the existence check and the download
     * path, so it should be set before rows are bound. A null title becomes the text "null" in
     * those names.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getCount() {

        if (list == null) {
            return 0;
        }

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because rows are recycled, any view that the taken branch leaves untouched keeps the
     * visibility it had for the previous item.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // the view handed in by the list, before any inflation
        final View recycledView = convertView;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_view_item_mary_fistpage, null);
            holder = new ViewHolder();
            holder.iv_zhky = (ImageView) convertView.findViewById(R.id.iv_zhky);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_down_zip= (ImageView) convertView.findViewById(R.id.iv_down_zip);
            holder.tv_id = (TextView) convertView.findViewById(R.id.id);
            holder.tv_content = (TextView) convertView.findViewById(R.id.content);
            holder.tv_not_correct = (TextView) convertView.findViewById(R.id.tv_not_correct);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
            holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            holder.rb_percent= (RoundProgressBarText)convertView.findViewById(R.id.rb_percent);
            holder.ll_score = (LinearLayout) convertView.findViewById(R.id.ll_score);
            holder.iv_downwait = (ImageView) convertView.findViewById(R.id.iv_downwait);
            holder.rl_down= (RelativeLayout) convertView.findViewById(R.id.rl_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list != null) {
            holder.tv_id.setVisibility(View.GONE);
            // The sequence number gets a trailing dot, so 7 shows as "7.".
            String number = list.get(position).getSequence_number() + ".";
            holder.number.setText(number);
            holder.tv_content.setText(list.get(position).getContent());
            // The correct type is read here but only used once the audio is known to be on disk.
            // Question type 1 shows the iv_zhky marker, and any other type hides it.
            String correctType = list.get(position).getCorrectType();
            /**
             * -----state是记录zip包的状态的，如果是3，说明下载成功了----------
             */
                if (1 == list.get(position).getQuestion_type()) {
                    holder.iv_zhky.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_zhky.setVisibility(View.GONE);
                }

            /**
             * ----------检查是否删除了zip包，将变量设为0，重新点击下载-----------
             * ----判断如果zip包被删除，在下载过程中保存路径里将其删除
             */
            if(ToolsPreferences.isContainKey(type,fileName+list.get(position).getId()+"state")&&
                    3==ToolsPreferences.getPreferences(type,fileName+list.get(position).getId()+"state",0)){
                // For state 3, the expected local name is rebuilt by inserting the title after the
                // last slash of the audio URL and keeping the part from that slash on. With URL
                // ".../q/a1.mp3" and title "T", the file checked is saveFilePath + "/Ta1.mp3".
                StringBuffer stringBuffer=new StringBuffer(list.get(position).getAudio_url());
                stringBuffer.insert(list.get(position).getAudio_url().lastIndexOf("/")+1,title);
                Logger.i(TAG,"===="+stringBuffer.toString());
                File file=new File(saveFilePath+stringBuffer.toString().substring(stringBuffer.toString().lastIndexOf("/")));
                // A downloaded file that has since been removed sends the row back to the
                // not-downloaded look. It also resets state and progress to 0, so the download
                // button works again.
                if(!file.exists()){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.tv_look.setVisibility(View.GONE);
                    holder. ll_score.setVisibility(View.GONE);
                    holder. iv_down_zip.setVisibility(View.VISIBLE);
                    holder. iv_downwait.setVisibility(View.GONE);
                    holder.rl_down.setVisibility(View.VISIBLE);
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"state",0);
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"pro",0);
                }else{
                    // When the file exists, the download area is hidden. Correct type "11" also
                    // shows the score area with only the look button, tagged with its position for
                    // onClick, while other types hide the score area. Both cases anchor the
                    // content to the right of the number with a 5 dip right margin.
                    holder.rl_down.setVisibility(View.INVISIBLE);
                    if (correctType.equals("11")) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                        params.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                        holder.tv_look.setTag(position);
                        holder.ll_score.setVisibility(View.VISIBLE);
                        holder.tv_score.setVisibility(View.GONE);
                        holder.tv_fen.setVisibility(View.GONE);
                        holder.tv_look.setVisibility(View.VISIBLE);
                        holder.tv_content.setLayoutParams(params);
                    }else{
                        holder.ll_score.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, SmartScale.dipTOPx(context,5), 0);
                        params.addRule(RelativeLayout.RIGHT_OF, holder.number.getId());
                        holder.tv_content.setLayoutParams(params);
                    }
                }
            }else if (ToolsPreferences.isContainKey(type,fileName+list.get(position).getId()+"state")&&
                    1==ToolsPreferences.getPreferences(type,fileName+list.get(position).getId()+"state",0)) {
                // State 1 counts as downloading only while GloableParameters.isCurrentDown_Retell
                // holds the key fileName + id. Otherwise state and progress fall back to 0 and the
                // download button returns. The stored progress is drawn in either case.
                holder.tv_look.setVisibility(View.GONE);
                holder.ll_score.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                if(GloableParameters.isCurrentDown_Retell.containsKey(fileName+list.get(position).getId())){
                    holder.rb_percent.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.INVISIBLE);
                }else{
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"state",0);
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"pro",0);
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                }
                holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type,fileName+list.get(position).getId()+"pro",0));
            }
            else if (ToolsPreferences.isContainKey(type,fileName+list.get(position).getId()+"state")&&4==ToolsPreferences.getPreferences(type,fileName+list.get(position).getId()+"state",0)) {
                // State 4 means queued, and it holds only while GloableParameters.onWaitDataAll
                // contains type + "_" + id, as the click handler below adds it. If the entry is
                // missing, the row resets to 0 and the item is removed from
                // GloableParameters.onWaitData_Retell.
                holder.tv_look.setVisibility(View.GONE);
                holder.ll_score.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
                if(GloableParameters.onWaitDataAll!=null&&GloableParameters.onWaitDataAll.contains(type+"_"+list.get(position).getId())){
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_downwait.setVisibility(View.VISIBLE);
                    holder.iv_down_zip.setVisibility(View.INVISIBLE);
                }else{
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"state",0);
                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"pro",0);
                    holder.rb_percent.setVisibility(View.GONE);
                    holder.iv_down_zip.setVisibility(View.VISIBLE);
                    holder.iv_downwait.setVisibility(View.GONE);
                    GloableParameters.onWaitData_Retell.remove(list.get(position));
                }
            }
            else if (!ToolsPreferences.isContainKey(type,fileName+list.get(position).getId()+"state")||
                    0==ToolsPreferences.getPreferences(type,fileName+list.get(position).getId()+"state",0)) {
                // With no stored state or state 0, only the download button is shown. A state of 2
                // or any other value matches no branch and leaves the recycled visibilities as
                // they were.
                holder.rb_percent.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downwait.setVisibility(View.GONE);
                holder.iv_image.setVisibility(View.GONE);
                holder.ll_score.setVisibility(View.GONE);
                holder.rl_down.setVisibility(View.VISIBLE);
            }

            // A new listener is attached on every bind so that it captures this row's position.
            holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network a toast is shown, and nothing is started or queued.
                    if(!NetWork.netIsAvailable(context)){
                        ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        return;
                    }
                    if(DataProcess.isNull(list.get(position).getAudio_url())){
                        ToastUtil.showToast(context, "没有下载地址");
                    }else{
                        // The URL is trimmed, and the target is saveFilePath + "/" + title + the
                        // last URL segment, passed through Tools.getFilePathRA.
                        String  urlPath=list.get(position).getAudio_url().trim();
                        String filePath=Tools.getFilePathRA(saveFilePath+"/"+title+urlPath.substring(urlPath.lastIndexOf("/")+1));
                        // Clicks act only when the stored state is 0. A row that is downloading,
                        // queued or downloaded does not start again.
                        if (ToolsPreferences.getPreferences(
                                type,fileName+list.get(position).getId()+"state",0)==0) {
                            // A download starts at once only while Constant.synTongueLxThreadNunm
                            // is below 3; otherwise the item is put in the shared wait queue.
                            if(Constant.synTongueLxThreadNunm<3){
                                // Re-binds the view that was handed in as convertView against the
                                // current state, then asks the list to redraw before the download
                                // begins.
                                Zhkypglx1Adapter.this.getView(position, recycledView, parent);
                                Zhkypglx1Adapter.this.notifyDataSetChanged();
                                FileDownloadTask fileDownloadTask= new FileDownloadTask(context,true);
                                fileDownloadTask.downloadRT(urlPath,filePath,Integer.parseInt(list.get(position).getId()),fileName,type);
                            }else {
                                // The queued item carries its computed target path.
                                list.get(position).setFilePath(filePath);
                                // The contains check keeps an item from being queued twice. The
                                // "6_" + id entry and state 4 are what getView uses to draw the
                                // waiting icon.
                                if(!GloableParameters.onWaitData_SynTongueLx.contains(list.get(position))){
                                    GloableParameters.onWaitData_SynTongueLx.add(list.get(position));
                                    GloableParameters.onWaitDataAll.add(type+"_"+list.get(position).getId());
                                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"state",4);
                                    ToolsPreferences.setPreferences(type,fileName+list.get(position).getId()+"pro",0);
                                    Zhkypglx1Adapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }


    class ViewHolder {
        ImageView iv_image, iv_zhky, iv_down_zip;
        TextView tv_id, tv_content, tv_not_correct, tv_score;
        TextView number, tv_fen;
        TextView tv_look;
        LinearLayout ll_score;
        ImageView iv_downwait;
        RoundProgressBarText rb_percent;
        RelativeLayout rl_down;
    }

    /**
     * Ends refresh and load-more on the given list and stamps the current local time as its last
     * refresh time.
     */
    public void stopLoad(PullListView listView) {

        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getCurrentDate());
    }

    //获取当前的时间
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        return formatter.format(date);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be the Integer position that getView sets on tv_look. The
        // unboxing cast fails on a null or non-Integer tag.
        int mPos = (int) v.getTag();
        // Copies the fields the detail screen needs from the list item. The question type is
        // turned into a string, so 1 becomes "1".
        SpeakingQuestions data = new SpeakingQuestions();
        PiGaiData pingList = list.get(mPos);
        data.setId(pingList.getId());
        data.setTitle(pingList.getTitle());
        data.setContent(pingList.getContent());
        data.setAnswer_id(pingList.getAnswer_id());
        data.setSequence_number(pingList.getSequence_number());
        data.setAnalysis(pingList.getAnalysis());
        data.setScore(pingList.getScore());
        data.setCorrectType(pingList.getCorrectType());
        data.setUser(pingList.getUser());
        data.setSimpleAnswer(pingList.getSimpleAnswer());
        data.setType("" + pingList.getQuestion_type());
        data.setAudioUrl(pingList.getAudio_url());
        data.setMaterial(pingList.getMaterial());
        Logger.i(TAG, "mPos==" + mPos);
        // The item travels as a serializable extra under "parseSpeakingQuestions", with TITLE_TYPE
        // fixed at 6, the same value as type.
        intent = new Intent(context, CorrectedSpeakInfosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("parseSpeakingQuestions", data);
        intent.putExtras(bundle);
        intent.putExtra("TITLE_TYPE", 6);
        context.startActivity(intent);
    }

}
