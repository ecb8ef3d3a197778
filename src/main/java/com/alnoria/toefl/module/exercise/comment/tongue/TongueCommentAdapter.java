/*
 * Shows a list of comments in RecyclerView rows, with avatar, role label, time, an optional text
 * block that can be expanded or collapsed, an optional audio recording, and a delete action on the
 * user's own comments. Each row keeps its views and data in view tags, and the shared click
 * handler reads them back. Tapping a recording records the previous and current row positions and
 * redraws the tapped row. It then checks the storage permission, downloads or reuses the file
 * through DownLoadUtils, and finally palyAndStopAudio decides whether to play or stop the shared
 * AudioUtil player. setCallBack must be called before playback starts or a delete is confirmed,
 * because the host's pauseAudio and delComment are called on it without a null check.
 */
package com.alnoria.toefl.module.exercise.comment.tongue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class TongueCommentAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private final ImageLoader imageLoader;
    private Context mContext;
    /**
     * Shared player from AudioUtil.getInstance; setListener attaches this adapter's start, stop
     * and completion listeners to it.
     */
    private AudioUtil audioUtil;
    /**
     * The adapter's own copy of the list passed in, so later edits to the caller's list are not
     * seen here; nothing in this class changes it.
     */
    private final ArrayList<TongueCommentResp.CommentListBean> commentList;
    /**
     * Row whose recording was tapped last; -1 until the first tap.
     */
    private int currentPlayPosition = -1;
    /**
     * Row tapped before the latest tap; -1 means no earlier tap, and palyAndStopAudio then plays
     * without checking for a toggle.
     */
    private int prePlayPosition = -1;
    /**
     * URL of the tapped recording, read from the row's tag in onClick and passed on by
     * requestPermission.
     */
    private String audioUrl;
    /**
     * Animation of the row most recently bound as playing; only one is held at a time, and
     * resetPlayerAnim stops it.
     */
    private AnimationDrawable playerAnim;
    /**
     * Collapsed height of a comment's text, in lines.
     */
    private int defDescripLine = 5;
    /**
     * Line count a text must go above before the expand control shows; collapsing also returns the
     * text to this many lines.
     */
    private int maxDescripLine = 5;
    private CallBack callBack;

    public TongueCommentAdapter(Context context,List<TongueCommentResp.CommentListBean> commentList) {
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        audioUtil = AudioUtil.getInstance();
        this.commentList = new ArrayList<>(commentList);
        setListener();
    }

    private void setListener() {
        audioUtil.setOnAfterTheStartListener(new AudioUtil.OnAfterTheStartListener() {
            @Override
            public void onBeforeTheStart(MediaPlayer mediaPlayer) {
                // Before the shared player starts, the host is asked to pause its own audio, so it
                // does not play at the same time as a comment recording.
                callBack.pauseAudio();
            }

            @Override
            public void onAfterTheStrat(MediaPlayer mediaPlayer) {

            }
        });
        audioUtil.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mediaPlayer) {
                // Both an explicit stop and a natural end of playback put the animated icon back
                // to its first frame.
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_tongue_comment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Rows are recycled, so every branch below sets visibility both ways; otherwise a row
        // would keep the state of the entry it showed before.
        TongueCommentResp.CommentListBean commentListBean = commentList.get(position);
        if(!TextUtils.isEmpty(commentListBean.getAvatar())) {
            imageLoader.displayImage(commentListBean.getAvatar(),viewHolder.ivHeader);
        } else {
            // Cancelling first stops a load still running for the row's previous entry from
            // filling the avatar after it has been cleared.
            imageLoader.cancelDisplayTask(viewHolder.ivHeader);
            viewHolder.ivHeader.setImageDrawable(null);
        }
        viewHolder.tvName.setText(commentListBean.getNickname());
        // Role 1 shows a fixed role label; any other role hides it.
        if(commentListBean.getRole() == 1){
            viewHolder.tvRole.setVisibility(View.VISIBLE);
            viewHolder.tvRole.setText("宇宙老师");
        }else {
            viewHolder.tvRole.setVisibility(View.GONE);
        }
        viewHolder.tvTime.setText(TimeUtil.stamp2Month(commentListBean.getCreatedAt()));
        viewHolder.tvSecond.setText(TimeUtil.convertTime3(commentListBean.getAudioLength()));
        if(TextUtils.isEmpty(commentListBean.getCommentTxt())){
            viewHolder.rlContent.setVisibility(View.GONE);
            viewHolder.rlExpand.setVisibility(View.GONE);
        }else {
            viewHolder.rlContent.setVisibility(View.VISIBLE);
            // The row's own views are stored on the expand control, so the one click listener can
            // find the text, arrow and label of whichever row was clicked.
            viewHolder.rlExpand.setTag(R.id.tv_content,viewHolder.tvContent);
            viewHolder.rlExpand.setTag(R.id.iv_expand,viewHolder.ivExpand);
            viewHolder.rlExpand.setTag(R.id.tv_expand,viewHolder.tvExpand);
            viewHolder.tvContent.setText(commentListBean.getCommentTxt());
            // Fixes the text at five lines high; with a 40 px line height this gives 200 px, and
            // longer text is clipped.
            viewHolder.tvContent.setHeight(defDescripLine *viewHolder.tvContent.getLineHeight());
            // Line count is known only after layout, so the check runs once the view has been laid
            // out.
            viewHolder.tvContent.post(new Runnable() {
                @Override
                public void run() {
                    // getLineCount counts every line of the text even when the height clips it, so
                    // a seven-line comment is above 5 and shows the expand control.
                    int visibility = viewHolder.tvContent.getLineCount()> maxDescripLine ? View.VISIBLE: View.GONE;
                    viewHolder.rlExpand.setVisibility(visibility);
                    if(visibility == View.VISIBLE){
                        // A new listener is made on every bind, so its expand flag starts as
                        // collapsed each time the row is bound.
                        viewHolder.rlExpand.setOnClickListener(getClickListener());
                    }
                }
            });
        }

        if(TextUtils.isEmpty(commentListBean.getCommentAudio())){
            viewHolder.llRecording.setVisibility(View.GONE);
        }else {
            viewHolder.llRecording.setVisibility(View.VISIBLE);
            viewHolder.llRecording.setOnClickListener(this);
            // The position under the plain tag and the audio URL under the second key are what
            // onClick reads back.
            viewHolder.llRecording.setTag(position);
            viewHolder.llRecording.setTag(R.id.iv_player_anim,commentListBean.getCommentAudio());
            // Only the current row, and only while the player reports playing, gets the running
            // animation; playerAnim then points at this row's drawable so it can be reset later.
            if(position == currentPlayPosition && audioUtil.isPlaying()){
                viewHolder.ivPlayerAnim.setBackgroundResource(R.drawable.share_paly_audio_anim);
                playerAnim = (AnimationDrawable) viewHolder.ivPlayerAnim.getBackground();
                playerAnim.start();
            }else {
                viewHolder.ivPlayerAnim.setBackgroundResource(R.drawable.icon_yuyin_3);
            }
        }
        // Only the user's own comments show delete, and the comment id is stored in its tag.
        if(commentListBean.getIsMyself() == 1){
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setTag(commentListBean.getId());
            viewHolder.tvDelete.setOnClickListener(this);
        }else {
            viewHolder.tvDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_recording:
                // Keeping the previous position lets palyAndStopAudio tell a repeat tap on the
                // same row (toggle) from a tap on another row (switch).
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (Integer) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                // Redrawing the tapped row lets onBindViewHolder set its icon from the player's
                // state at the time of the redraw.
                notifyItemChanged(currentPlayPosition);
                requestPermission();
                break;
            case R.id.tv_delete:
                final int id = (Integer) v.getTag();
                // Nothing is deleted here; only a confirmed dialog passes the comment id to the
                // host, and the list stays unchanged until the host acts.
                MyDialog.showBackDialog(mContext, "是否确认删除评论?", new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... param) {
                        callBack.delComment(id);
                        return null;
                    }
                });
                break;
        }
    }
    @NonNull
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
                // Per-listener state; the first click expands.
                boolean isExpand;
                @Override
                public void onClick(View v) {
                    isExpand = !isExpand;
                    final TextView tvContent = (TextView) v.getTag(R.id.tv_content);
                    TextView tvExpand = (TextView) v.getTag(R.id.tv_expand);
                    ImageView ivExpand = (ImageView) v.getTag(R.id.iv_expand);
                    // Clearing any running height animation lets a quick second click start from
                    // the current height.
                    tvContent.clearAnimation();
                    int startValue = tvContent.getHeight();
                    int deltaValue;
                    if (isExpand) {//折叠-->展开
                        // Expands to one line more than the text needs; with 40 px lines, 8 lines
                        // and a 200 px start, the change is 40*9-200 = 160.
                        deltaValue = tvContent.getLineHeight() * (tvContent.getLineCount()+1) - startValue;
                        //旋转180°变成折叠
                        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(350);
                        // fillAfter keeps the arrow turned once the rotation ends, so it shows the
                        // current state.
                        rotateAnimation.setFillAfter(true);
                        ivExpand.startAnimation(rotateAnimation);
                        tvExpand.setText("收起");
                    } else {//展开-->折叠
                        // Goes back to five lines; in the same example the change is 200-360 =
                        // -160.
                        deltaValue = (tvContent.getLineHeight() * maxDescripLine) - startValue;
                        //旋转180°变成展开
                        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        rotateAnimation.setDuration(350);
                        rotateAnimation.setFillAfter(true);
                        ivExpand.startAnimation(rotateAnimation);
                        tvExpand.setText("展开");
                    }

                    Animation animation = new Animation() {
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // interpolatedTime runs from 0 to 1 over 350 ms, so the height moves
                            // from start to start+delta; halfway through the example it is 200+80
                            // = 280.
                            tvContent.setHeight((int) (startValue+deltaValue*interpolatedTime));
                        }
                    };
                    animation.setDuration(350);
                    tvContent.startAnimation(animation);
                }
            };
    }
    /**
     * mContext must be an Activity because of the cast. Without the permission this only asks for
     * it with request code 101 and returns, so the tap plays nothing.
     */
    private void requestPermission() {
        // 检查权限
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        boolean result = PermissionHelper.checkPermission(((Activity) mContext), permission);
        if(result){//具备权限
            downAudioFile(audioUrl);
        }else {
            // 如果没有授予该权限，就去提示用户请求
            PermissionHelper.askPermission(((Activity) mContext), permission, 101);
        }
    }

    private void downAudioFile(String audioUrl) {
        // A file already on disk and a newly downloaded file both go to playback; only a failed
        // download shows the timeout toast.
        DownLoadUtils.downFile(audioUrl, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String filePath) {
                palyAndStopAudio(filePath);
            }

            @Override
            public void success(String filePath) {
                palyAndStopAudio(filePath);
            }

            @Override
            public void failure(Throwable error, int errCode, String errMessage) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * First tap ever: play. Same row tapped again: stop if playing, otherwise play. Another row,
     * for example row 2 and then row 5: reset the old row's animation, then play the new file.
     */
    private void palyAndStopAudio(String filePath) {
        if(prePlayPosition == -1){
            audioUtil.playAudio(filePath);
        }else {
            if(currentPlayPosition == prePlayPosition){
                if(audioUtil.isPlaying()){
                    stopAudio();
                }else {
                    audioUtil.playAudio(filePath);
                }
            }else {
                resetPlayerAnim();
                audioUtil.playAudio(filePath);
            }
        }
    }

    /**
     * Lets the host stop the shared player; the same-row toggle uses it too.
     */
    public void stopAudio() {
        audioUtil.stopAudio();
    }


    /**
     * Stops the held animation and shows its first frame; the reference is kept, so a second call
     * does nothing harmful.
     */
    private void resetPlayerAnim() {
        if(playerAnim!=null){
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Finds each row view once when the row is inflated, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rlAudioContent,rlExpand;
        CircularImage ivHeader;
        TextView tvName;
        TextView tvRole;
        TextView tvTime;
        RelativeLayout llRecording;
        TextView tvSecond;
        ImageView ivPlayerAnim;
        RelativeLayout rlContent;
        TextView tvContent;
        ImageView ivExpand;
        TextView tvExpand;
        TextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            rlAudioContent = (RelativeLayout) itemView.findViewById(R.id.rl_audio_content);
            rlExpand = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
            ivHeader = (CircularImage) itemView.findViewById(R.id.iv_header);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llRecording = (RelativeLayout) itemView.findViewById(R.id.ll_recording);
            tvSecond = (TextView) itemView.findViewById(R.id.tv_second);
            ivPlayerAnim = (ImageView) itemView.findViewById(R.id.iv_player_anim);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rl_content);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivExpand = (ImageView) itemView.findViewById(R.id.iv_expand);
            tvExpand = (TextView) itemView.findViewById(R.id.tv_expand);
            tvDelete = (TextView) itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * pauseAudio is called just before a comment recording starts; delComment receives the comment
     * id after the user confirms.
     */
    public interface CallBack{
        void pauseAudio();
        void delComment(int id);
    }
}
