/*
 * Binds a list of shared spoken-answer records to list rows and handles taps on them: liking,
 * sharing, opening comments and playing each record's audio. getView writes either the row
 * position or the record itself into view tags, and the single onClick reads those tags back to
 * find which record was tapped. Playback follows a fixed path: a tap on the recording area stores
 * the row and its audio URL, checks storage permission, downloads or reuses the file, then starts
 * or stops the shared AudioUtil player. currentPlayPosition and the one stored AnimationDrawable
 * tie player state to the row that shows the playing animation, and each change ends in
 * notifyDataSetChanged so rows redraw from that state.
 */
package com.alnoria.toefl.module.exercise.independent.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentActivity;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.List;

/**
 * Desc    机经口语分享列表适配器
 */

public class IndependentTongueShareAdapter extends BaseAdapter implements View.OnClickListener {
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Row whose audio was last tapped; -1 means no row has been tapped yet, so no row shows the
     * playing animation.
     */
    private int currentPlayPosition = -1;
    /**
     * Row tapped before the current one, saved just before currentPlayPosition changes;
     * palyAndStopAudio compares the two to choose between play, stop and switch.
     */
    private int prePlayPosition = -1;
    /**
     * Animation of the last row bound while playing; resetPlayerAnim stops only this one drawable,
     * and a later bind replaces it.
     */
    private AnimationDrawable playerAnim;
    private AudioUtil audioUtil;
    private boolean isPlaying = false;
    /**
     * Audio URL of the last tapped row, written in onClick and read by downAudioFile, which takes
     * no argument.
     */
    private String audioUrl;
    /**
     * Held by reference, not copied, so setData and addData change the caller's list in place.
     */
    private List<ShareRecordResp.ResultsBean> results;
    private CallBack callBack;
    private int userId = 0;
    private final String shareContent;

    public IndependentTongueShareAdapter(Context context, List<ShareRecordResp.ResultsBean> results,
                                         String shareContent) {
        mContext = context;
        userId = ToolsPreferences.getPreferences("id", 0);
        imageLoader = ImageLoader.getInstance();
        audioUtil = AudioUtil.getInstance();
        this.results = results;
        this.shareContent = shareContent;
        setListener();
    }

    /**
     * Both an explicit stop and the natural end of a clip reset the playing animation, so the row
     * stops animating however playback ends.
     */
    private void setListener() {
        audioUtil.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mediaPlayer) {
                resetPlayerAnim();
            }
        });

        audioUtil.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayerAnim();
            }
        });
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through the ViewHolder kept in its tag, then rebinds every field, because
     * a recycled row still shows the previous record's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View convertViews;
        if (convertView == null) {
            holder = new ViewHolder();
            convertViews = View.inflate(mContext, R.layout.independent_tongue_share_item, null);
            holder.rl_share_answer = (RelativeLayout) convertViews.findViewById(R.id.rl_share_answer);
            holder.ll_recording = (LinearLayout) convertViews.findViewById(R.id.ll_recording);
            holder.iv_header = (CircularImage) convertViews.findViewById(R.id.iv_header);
            holder.tv_name = (TextView) convertViews.findViewById(R.id.tv_name);
            holder.tv_second = (TextView) convertViews.findViewById(R.id.tv_second);
            holder.tv_comment = (TextView) convertViews.findViewById(R.id.tv_comment);
            holder.tv_awesome = (TextView) convertViews.findViewById(R.id.tv_awesome);
            holder.iv_awesome = (ImageView) convertViews.findViewById(R.id.iv_awesome);
            holder.iv_share = (ImageView) convertViews.findViewById(R.id.iv_share);
            holder.iv_player_anim = (ImageView) convertViews.findViewById(R.id.iv_player_anim);
            convertViews.setTag(holder);
        } else {
            convertViews = convertView;
            holder = (ViewHolder) convertViews.getTag();
        }
        final ShareRecordResp.ResultsBean shareRecordResp = results.get(position);
        /**
         * 加载用户头像
         */
        if (!TextUtils.isEmpty(shareRecordResp.getAvatar())) {
            imageLoader.displayImage(shareRecordResp.getAvatar(), holder.iv_header);
        }

        /**
         * 加载用户名
         */
        holder.tv_name.setText(shareRecordResp.getNickname());

        /**
         * 按音频时长设置语音布局宽度
         */
        ViewGroup.LayoutParams layoutParams = holder.ll_recording.getLayoutParams();
        // The bubble grows one dip per second of audio on top of a 90 dip base, so a 30 second
        // clip gives 120 dip. The length is turned into text and parsed, so it must be an integer
        // string or parseInt throws.
        layoutParams.width = SmartScale.dipTOPx(mContext, 90 + Integer.parseInt("" + shareRecordResp.getAudio_length()));
        holder.ll_recording.setBackgroundResource(R.drawable.tong_sound_bg);

        /**
         * 加载语音时长
         */
        holder.tv_second.setText(shareRecordResp.getAudio_length() + " \'\'");
        holder.tv_awesome.setText(""+(shareRecordResp.getPraise_amount()));
        // The position tags let onClick find the record behind both the like icon and the like
        // count.
        holder.iv_awesome.setTag(position);
        holder.tv_awesome.setTag(position);
        // An is_praise of 1 selects the button and any other value clears it; both branches are
        // needed because a recycled view may still be selected.
        if (shareRecordResp.getIs_praise() == 1) {
            holder.iv_awesome.setSelected(true);
        } else {
            holder.iv_awesome.setSelected(false);
        }

        // The recording area carries both the position and the audio URL from getContent, the URL
        // keyed by R.id.iv_player_anim, so one tap holds everything playback needs.
        holder.ll_recording.setTag(position);
        holder.ll_recording.setTag(R.id.iv_player_anim, shareRecordResp.getContent());

        // Only the tapped row animates, and only while the player is actually playing; every other
        // row, recycled ones included, gets the still icon. The started drawable is kept in
        // playerAnim so it can be stopped later.
        if (position == currentPlayPosition && audioUtil.isPlaying()) {
            holder.iv_player_anim.setBackgroundResource(R.drawable.share_paly_audio_anim);
            playerAnim = (AnimationDrawable) holder.iv_player_anim.getBackground();
            playerAnim.start();
        } else {
            holder.iv_player_anim.setBackgroundResource(R.drawable.icon_yuyin_3);
        }

        holder.tv_comment.setText(shareRecordResp.getComment_count());

        /**
         * 分享
         */
        holder.rl_share_answer.setTag(R.id.rl_share_answer, shareRecordResp);
        // The whole row carries the record under its own id key for opening comments, while the
        // share icon carries it as its plain tag.
        holder.iv_share.setTag(shareRecordResp);
        // This adapter is the one listener for all clickable views; onClick tells them apart by
        // view id.
        holder.iv_share.setOnClickListener(this);
        holder.rl_share_answer.setOnClickListener(this);
        holder.ll_recording.setOnClickListener(this);
        holder.iv_awesome.setOnClickListener(this);
        holder.tv_awesome.setOnClickListener(this);
        return convertViews;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_awesome:
            case R.id.tv_awesome:
                // The like toggle is applied locally before the server is told. Example: is_praise
                // 0 with 5 likes becomes 1 with 6 and isAwesome true; tapping again gives 0 with 5
                // and false.
                Integer position = (Integer) v.getTag();
                ShareRecordResp.ResultsBean resultsBean = results.get(position);
                boolean isAwesome =false;
                if (resultsBean.getIs_praise() == 0) {
                    resultsBean.setIs_praise(1);
                    resultsBean.setPraise_amount(resultsBean.getPraise_amount()+1);
                    isAwesome = true;
                } else {
                    resultsBean.setPraise_amount(resultsBean.getPraise_amount()-1);
                    resultsBean.setIs_praise(0);
                }
                if (callBack != null) {
                    // The callback receives the record's share id and the new state; with no
                    // callback set only the local count changes.
                    callBack.isAwesome(resultsBean.getShare_id(),isAwesome);
                }
                notifyDataSetChanged();
                break;

            case R.id.iv_share:
                ShareRecordResp.ResultsBean shareRecordResp = (ShareRecordResp.ResultsBean) v.getTag();
                // Sharing is handed to the registered callback along with the tapped record.
                callBack.share(shareRecordResp);
                break;
            case R.id.ll_recording:
                // The old position is saved before the new one is read so palyAndStopAudio can
                // tell a repeat tap from a switch to another row.
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                // Redraws right away so rows other than the tapped one fall back to the still icon
                // before the download starts.
                notifyDataSetChanged();
                /**
                 * 播放音频
                 */
                requestPermission();
                break;
            case R.id.rl_share_answer:
                ShareRecordResp.ResultsBean tag = (ShareRecordResp.ResultsBean) v.getTag(R.id.rl_share_answer);
                // Opens the comment screen for this record, passing the whole record under the key
                // recordResp.
                Intent intent = new Intent(mContext, TongueCommentActivity.class);
                intent.putExtra("recordResp", tag);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Replaces all rows: the held list is cleared first, then filled from the new one.
     */
    public void setData(List<ShareRecordResp.ResultsBean> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    public void addData(List<ShareRecordResp.ResultsBean> results) {
        // Appends a further batch after the current last row; inserting at getCount() is the same
        // as adding at the end.
        this.results.addAll(getCount(),results);
        notifyDataSetChanged();
    }

    /**
     * 分享列表，用户对数据的操作接口
     */
    public interface CallBack {
        /**
         * Reports a like change as the record's share id and whether it is now liked.
         */
        void isAwesome(int postion, boolean isAwesome);

        void share(ShareRecordResp.ResultsBean resultsBean);
    }

    /**
     * Caches each row's child views in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        CircularImage iv_header;//头像
        TextView tv_name;//姓名
        TextView tv_second;//时长
        TextView tv_comment;//评论数
        TextView tv_awesome;//点赞数
        ImageView iv_awesome;//点赞按钮
        ImageView iv_share;//分享按钮
        ImageView iv_comment;//评论按钮
        ImageView iv_player_anim;//播放音频
        LinearLayout ll_recording;//语音布局
        RelativeLayout rl_share_answer;
    }

    /**
     * Must be set before a share tap, since onClick calls the callback's share without checking
     * for null.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 口语分享
     *
     * @param shareRecordResp
     */
    private void share(ShareRecordResp.ResultsBean shareRecordResp) {
        // Share text depends on the record type: types 1 and 3 each get their own title and body,
        // and any other type leaves both empty.
        int id = ToolsPreferences.getPreferences("id", 0);
        String nickname = ToolsPreferences.getPreferences("nickname");
        RequestParams params = new RequestParams();
        String shareTitle = "";
        String shareContext ="";
        if (shareRecordResp.getType()==1){
            shareTitle ="vip-young机经口语 来自"+nickname;
            shareContext="机经口语 "+shareContent;
        }else if (shareRecordResp.getType()==3){
            shareContext ="独立口语 "+shareContent;
            shareTitle ="vip-young独立口语 来自"+nickname;
        }
        params.add("share_title",shareTitle);
        params.add("uid", "" + id);
        params.add("campaignContent", "uid" + id);
        params.add("source", "weixin");
        params.add("campaign", shareContent);
        // Joins type, question id and share id into the page path; type 1, question 42, share 7
        // gives SHARE_URL plus /h5/speakingswritings/1/42/7.html?.
        String shareUrl = Urls.SHARE_URL +"/h5/speakingswritings/"+shareRecordResp.getType()+"/"+shareRecordResp.getQuestion_id()+"/" + shareRecordResp.getShare_id()  + ".html?";
        // mContext must be an Activity for this cast to succeed.
        UmShare.share((Activity) mContext, shareUrl, params,
                shareTitle,
                shareContext,
                R.drawable.ic_share);
    }

    /**
     * 权限申请
     */
    private void requestPermission() {
        // Reading external storage is checked before the file is played; if it is missing, the
        // request is made with code 101 and this tap does not start playback.
        if (!PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionHelper.askPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        } else {
            downAudioFile();
        }
    }

    /**
     * 下载音频文件，成功后播放
     */
    public void downAudioFile() {
        // Uses audioUrl as set by the latest tap; a file already on disk and a fresh download both
        // lead to playback, and a failure only shows a retry toast.
        DownLoadUtils.downFile(audioUrl, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String fileSavePath) {
                palyAndStopAudio(fileSavePath);
            }

            @Override
            public void success(String fileSavePath) {
                palyAndStopAudio(fileSavePath);
            }

            @Override
            public void failure(Throwable throwable, int errorNo, String strMsg) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 播放与停止
     *
     * @param fileSavePath
     */
    private void palyAndStopAudio(String fileSavePath) {
        // First tap ever plays; the same row again stops if playing or plays if stopped; a
        // different row resets the old animation and plays the new file. Example: taps on row 2,
        // row 2, row 5 give play, stop, switch.
        if (prePlayPosition == -1) {
            audioUtil.playAudio(fileSavePath);
        } else {
            if (currentPlayPosition == prePlayPosition) {
                if (audioUtil.isPlaying()) {
                    stopAudio();
                } else {
                    audioUtil.playAudio(fileSavePath);
                }
            } else {
                resetPlayerAnim();
                audioUtil.playAudio(fileSavePath);
            }
        }
        // Redraw once the player state has changed, so the tapped row shows its animation.
        notifyDataSetChanged();
    }

    public void stopAudio() {
        audioUtil.stopAudio();
    }

    /**
     * 停止播放音频时，把播放动画换成播放录音的图片状态
     */
    private void resetPlayerAnim() {
        // playerAnim stays null until some row has animated; selecting frame 0 returns the icon to
        // its first, still frame.
        if (null != playerAnim) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

}
