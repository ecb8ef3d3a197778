/*
 * Shows a list of comments in a RecyclerView and lets the user expand long text, play a comment's
 * audio clip and delete their own comments. onBindViewHolder fills each row and stores in view
 * tags what later clicks need: the position and audio URL on the recording view, the comment id on
 * the delete view, and the text views on the expand view. A recording click records the previous
 * and current positions, checks the storage permission, gets the file through DownLoadUtils, then
 * plays or stops it through the AudioUtil instance. Deletion is confirmed in a dialog and then
 * passed to the CallBack, which must be set through setCallBack before a delete is confirmed.
 */
package com.alnoria.toefl.module.exercise.comment.composition;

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
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentResp;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class CompositionCommentAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private CallBack callBack;
    private Context mContext;
    private final ImageLoader imageLoader;
    /**
     * A copy of the list passed in, so later changes to the caller's list are not seen here;
     * nothing in this adapter replaces or edits it.
     */
    private final ArrayList<TongueCommentResp.CommentListBean> commentList;
    /**
     * The animation of the row last shown as playing. Only one reference is kept, so starting
     * another row's animation replaces it, and resetPlayerAnim stops only the most recent one.
     */
    private AnimationDrawable playerAnim;
    private AudioUtil audioUtil = null;

    /**
     * Position of the row whose clip was last clicked, or -1 before any click. prePlayPosition
     * holds the value from before that click, which lets palyAndStopAudio tell a repeat click on
     * the same row from a switch to another row.
     */
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;
    /**
     * URL of the clip last clicked, read by downAudioFile. When permission has to be asked first,
     * downAudioFile runs later and still uses this value.
     */
    private String audioUrl;

    /**
     * defDescripLine sets the collapsed height on each bind. maxDescripLine is the line count
     * above which the expand control appears, and the height the text returns to when collapsed.
     * Both are 5 here.
     */
    private int defDescripLine = 5;
    private int maxDescripLine = 5;

    public CompositionCommentAdapter(Context mContext, List<TongueCommentResp.CommentListBean> CommentList) {
        this.mContext = mContext;
        imageLoader = ImageLoader.getInstance();
        audioUtil = AudioUtil.getInstance();
        commentList = new ArrayList<>(CommentList);
        // Both listeners stop and rewind playerAnim, so the playing icon turns static when a clip
        // completes or is stopped.
        setListener();
    }

    private void setListener() {

        audioUtil.setOnAfterTheStopListener(new AudioUtil.OnAfterTheStopListener() {
            @Override
            public void onAfterTheStop(MediaPlayer mp) {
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
        // Inflated with a null parent, so the layout params on the item's XML root are not applied
        // here.
        View view = View.inflate(parent.getContext(), R.layout.item_tongue_comment, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The adapter uses the raw holder type, so each bound holder is cast back to this class's
        // ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        TongueCommentResp.CommentListBean commentBean = commentList.get(position);
        if (!TextUtils.isEmpty(commentBean.getAvatar())) {
            imageLoader.displayImage(commentBean.getAvatar(), viewHolder.ivHeader);
        } else {
            // Cancels any pending load for this reused view, so an avatar meant for an earlier row
            // cannot arrive late and show on this one.
            imageLoader.cancelDisplayTask(viewHolder.ivHeader);
            viewHolder.ivHeader.setImageDrawable(null);
        }

        viewHolder.tvName.setText(commentBean.getNickname());
        // Only role 1 shows the label. The visibility is set in both branches because views are
        // reused across rows.
        if (commentBean.getRole() == 1) {
            viewHolder.tvRole.setVisibility(View.VISIBLE);
            viewHolder.tvRole.setText("示例老师");
        } else {
            viewHolder.tvRole.setVisibility(View.GONE);
        }
        viewHolder.tvTime.setText(TimeUtil.stamp2Month(commentBean.getCreatedAt()));
        viewHolder.tvSecond.setText(TimeUtil.convertTime3(commentBean.getAudioLength()));

        if (TextUtils.isEmpty(commentBean.getCommentTxt())) {
            viewHolder.rlContent.setVisibility(View.GONE);
            viewHolder.rlExpand.setVisibility(View.GONE);
        } else {
            viewHolder.rlContent.setVisibility(View.VISIBLE);
            viewHolder.rlExpand.setTag(R.id.tv_content, viewHolder.tvContent);
            viewHolder.rlExpand.setTag(R.id.iv_expand, viewHolder.ivExpand);
            viewHolder.rlExpand.setTag(R.id.tv_expand, viewHolder.tvExpand);
            viewHolder.tvContent.setText(commentBean.getCommentTxt());

            // Fixes the height at exactly defDescripLine lines before layout, for example 40 px
            // per line gives 200 px. This also undoes an expanded height left on a reused view.
            viewHolder.tvContent.setHeight(viewHolder.tvContent.getLineHeight() * defDescripLine);

            // The line count is known only after layout, so the check is posted to run once the
            // text has been measured.
            viewHolder.tvContent.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = viewHolder.tvContent.getLineCount();
                    // The expand control shows only when the text has more than maxDescripLine
                    // lines: 7 lines shows it, 5 lines hides it.
                    final int visible = lineCount > maxDescripLine ? View.VISIBLE : View.GONE;
                    viewHolder.rlExpand.setVisibility(visible);

                    if (visible == View.VISIBLE) {
                        // A new listener is made on each bind, so its expand flag starts
                        // collapsed, matching the height just set above.
                        viewHolder.rlExpand.setOnClickListener(getClickListener());
                    }
                }
            });
        }

        if (TextUtils.isEmpty(commentBean.getCommentAudio())) {
            viewHolder.llRecording.setVisibility(View.GONE);
        } else {
            viewHolder.llRecording.setVisibility(View.VISIBLE);
            viewHolder.llRecording.setOnClickListener(this);
            // onClick reads the position back from this tag as the row being played, and the audio
            // URL from the tag under the iv_player_anim key.
            viewHolder.llRecording.setTag(position);
            viewHolder.llRecording.setTag(R.id.iv_player_anim, commentBean.getCommentAudio());

            // When a row is rebound, the animation restarts on the row being played, while every
            // other row gets the static icon.
            if (position == currentPlayPosition && audioUtil.isPlaying()) {
                viewHolder.ivPlayerAnim.setBackgroundResource(R.drawable.share_paly_audio_anim);
                // Keeps the drawable so that resetPlayerAnim can stop it later.
                playerAnim = (AnimationDrawable) viewHolder.ivPlayerAnim.getBackground();
                playerAnim.start();
            } else {
                viewHolder.ivPlayerAnim.setBackgroundResource(R.drawable.icon_yuyin_3);
            }
        }

        // Only the user's own comments (isMyself 1) get a delete control. The comment id is stored
        // as the tag that onClick reads.
        if (commentBean.getIsMyself() == 1) {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setTag(commentBean.getId());
            viewHolder.tvDelete.setOnClickListener(this);
        } else {
            viewHolder.tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public void onClick(View v) {
        // The recording view and the delete view both use this adapter as their click listener;
        // the view id tells them apart.
        int id = v.getId();
        switch (id) {
            case R.id.ll_recording:
                // The positions shift before the new one is read: after clicks on row 2 and then
                // row 4, prePlayPosition is 2 and currentPlayPosition is 4.
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.iv_player_anim);
                // Rebinds the clicked row so its icon matches the playback state.
                notifyItemChanged(currentPlayPosition);

                // Playback goes on here only if permission is already granted. Otherwise the
                // request is raised with code 101 and nothing plays; downAudioFile is public so it
                // can be called after the grant.
                requestPermission();

                break;
            case R.id.tv_delete:
                final int commentId = (int) v.getTag();
                // delComment runs only if the user confirms the dialog; dismissing it leaves the
                // comment in place.
                MyDialog.showBackDialog(mContext, "是否确认删除评论?", new CallBackInterfaceZdy() {
                    @Override
                    public Object callBack(Object... cls) {
                        callBack.delComment(commentId);
                        return null;
                    }
                });
                break;
        }
    }

    @NonNull
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            // This flag belongs to this listener instance. It starts false and flips on every
            // click, so clicks alternate between expand and collapse.
            boolean isExpand;

            @Override
            public void onClick(final View v) {
                isExpand = !isExpand;

                // The views come from tags set on bind, so the listener acts on whichever row the
                // clicked view belongs to.
                final TextView tvContent = (TextView) v.getTag(R.id.tv_content);
                final TextView tvExpand = (TextView) v.getTag(R.id.tv_expand);
                final ImageView ivExpand = (ImageView) v.getTag(R.id.iv_expand);
                // Stops any unfinished height animation, so the new animation starts from the
                // height the text has right now.
                tvContent.clearAnimation();

                final int startValue = tvContent.getHeight();

                final int endValue;

                if (isExpand) {
                    // Full text height plus one extra line: 8 lines at 40 px gives 360 px.
                    endValue = tvContent.getLineHeight() * (tvContent.getLineCount() + 1);

                    // Turns the arrow half a turn about its centre over 350 ms. fillAfter keeps it
                    // turned once the animation ends.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(350);
                    rotateAnimation.setFillAfter(true);

                    ivExpand.startAnimation(rotateAnimation);
                    tvExpand.setText("收起");
                } else {
                    // Returns to maxDescripLine lines, for example 5 × 40 = 200 px.
                    endValue = tvContent.getLineHeight() * maxDescripLine;

                    RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(350);
                    rotateAnimation.setFillAfter(true);

                    ivExpand.startAnimation(rotateAnimation);
                    tvExpand.setText("展开");
                }

                // Negative when collapsing, so the same formula serves both growing and shrinking.
                final int deltaValue = endValue - startValue;

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The height is interpolated on each frame: from 200 px toward 360 px, it
                        // is 280 px halfway through.
                        tvContent.setHeight((int) (startValue + deltaValue * interpolatedTime));
                    }
                };

                animation.setDuration(350);

                tvContent.startAnimation(animation);
            }
        };
    }

    private void requestPermission() {
        // The context is cast to Activity, so the adapter must be built with an Activity context.
        boolean isPermission = PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (isPermission) {
            downAudioFile();
        } else {
            PermissionHelper.askPermission((Activity) mContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    /**
     * 下载音频资源
     */
    public void downAudioFile() {
        // A cached file and a fresh download both lead to palyAndStopAudio. A failure only shows a
        // toast.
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
            public void failure(Throwable error, int statusCode, String content) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 播放或者停止评论音频
     */
    private void palyAndStopAudio(String audioPath) {
        // A first click (pre is -1) plays the clip. A repeat click on the same row stops the clip
        // if it is playing and replays it if not. A click on a different row resets the old
        // animation and plays the new clip.
        if (prePlayPosition == -1) {
            audioUtil.playAudio(audioPath);
        } else {
            if (currentPlayPosition == prePlayPosition) {
                if (audioUtil.isPlaying()) {
                    stopAudio();
                } else {
                    audioUtil.playAudio(audioPath);
                }
            } else {
                resetPlayerAnim();
                audioUtil.playAudio(audioPath);
            }
        }
    }

    public void stopAudio() {
        audioUtil.stopAudio();
    }

    /**
     * 停止音频动画
     */
    private void resetPlayerAnim() {
        // playerAnim is null until some row has started its animation. selectDrawable(0) puts the
        // icon back on its first frame.
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

    /**
     * Looks up each row's views once per holder, so that binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CircularImage ivHeader;
        TextView tvName;
        TextView tvRole;
        TextView tvTime;
        RelativeLayout llRecording;
        TextView tvSecond;
        ImageView ivPlayerAnim;
        TextView tvContent;
        RelativeLayout rlExpand, rlContent, rlAudioContent;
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
     * Implemented by the owner to carry out a deletion, using the comment id taken from the delete
     * view's tag.
     */
    public interface CallBack {
        void delComment(int commentId);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
