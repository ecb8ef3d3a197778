/*
 * Binds each reply of a forum thread into one row: avatar, name, floor number, time, an optional
 * voice clip and a body parsed from markup into text and image views. Clip playback follows the
 * post list's path: a click stores previous and current positions, checks storage permission and
 * fetches the file through DownLoadUtils. playAndStopAudio then plays, stops or switches, and
 * notifyDataSetChanged redraws the icons. Each clip click also reports status 1 to the
 * AudioPlayListener, so the caller sets that listener before any clip can be tapped.
 */
package com.alnoria.toefl.module.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.http.CallBackResponse;
import com.alnoria.toefl.module.forum.model.ContentBean;
import com.alnoria.toefl.module.forum.model.ForumDetail;
import com.alnoria.toefl.module.forum.view.RichTextEditor;
import com.alnoria.toefl.module.forum.view.ShowImagesActivity;
import com.alnoria.toefl.utils.AudioUtil;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widget.AbsAdapterDelegate;
import com.alnoria.toefl.widget.CommonAdapter;
import com.alnoria.toefl.widget.ViewHolder;
import com.alnoria.toefl.widgets.CircularImage;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class ForumDetailAdapter extends CommonAdapter<ForumDetail.ReplysBean.ResultsBean> implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;
    private AnimationDrawable playerAnim;
    private String url;
    private AudioUtil audioUtil;
    /**
     * Receives playStatus(1) on each clip click and is called from nowhere else in this class.
     */
    private AudioPlayListener audioPlayListener;

    public ForumDetailAdapter(@NonNull Context context, @NonNull List<ForumDetail.ReplysBean.ResultsBean> data) {
        super(context, data);
        // A single delegate serves all rows, so every reply uses item_forum_detail.
        addDelegate(new AbsAdapterDelegate<ForumDetail.ReplysBean.ResultsBean>(R.layout.item_forum_detail));

        audioUtil = AudioUtil.getInstance();
        audioUtil.setOnCompletionListener(this);
    }

    public void setAudioPlayListener(AudioPlayListener audioPlayListener) {
        this.audioPlayListener = audioPlayListener;
    }

    public interface AudioPlayListener {
        /**
         * Code 1 is the only value this adapter passes.
         */
        void playStatus(int code);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs when a clip finishes; the rebind finds isPlaying false and restores the static
        // icon.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(ViewHolder holder, ForumDetail.ReplysBean.ResultsBean item, final int position) {
        CircularImage avater = (CircularImage) holder.getView(R.id.avater);
        ImageLoader.getInstance().displayImage(item.getAvatar(), avater, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
        holder.setText(R.id.user_name, item.getNickName());
        holder.setText(R.id.floor_num, String.format(mContext.getString(R.string.forum_floor_1), item.getFloor()));
        holder.setText(R.id.posts_time, item.getCreateTimeStr());
        //设置评论内容
        LinearLayout ll_content_layout = (LinearLayout) holder.getView(R.id.user_content);
        //设置是否有音频
        LinearLayout ll_recording = (LinearLayout) holder.getView(R.id.ll_recording);
        if (!TextUtils.isEmpty(item.getAudioUrl())) {
            ll_recording.setVisibility(View.VISIBLE);
            // The position is stored on the clip view so onClick can look the reply up in mData.
            ll_recording.setTag(position);
            ll_recording.setOnClickListener(this);
            holder.setText(R.id.tv_second, TimeUtil.convertTime3(item.getDuration()));
        } else {
            ll_recording.setVisibility(View.GONE);
        }
        ImageView iv_player_anim = (ImageView) holder.getView(R.id.iv_player_anim);
        // Needs the matching position and live playback; each matching bind replaces playerAnim
        // with the newly started animation.
        if (position == currentPlayPosition && audioUtil.isPlaying()) {
            iv_player_anim.setBackgroundResource(R.drawable.share_paly_audio_anim);
            playerAnim = (AnimationDrawable) iv_player_anim.getBackground();
            playerAnim.start();
        } else {
            iv_player_anim.setBackgroundResource(R.drawable.icon_yuyin_3);
        }
        // Rows are recycled and views are added rather than reused, so the old ones are cleared
        // first, also for a reply without content.
        ll_content_layout.removeAllViews();
        // A null body skips parsing and leaves the cleared layout empty.
        if (item.getContent() != null) {
            // The body string is turned into bytes with the platform default charset and parsed by
            // RichTextEditor.xmlParser into typed pieces, which are added in order.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(item.getContent().getBytes());
            try {
                List<ContentBean> contenBeans = RichTextEditor.xmlParser(inputStream);
                final List<ImageView> imageViews = new ArrayList<ImageView>();
                final List<String> imageUrls = new ArrayList<String>();
                for (int i = 0; i < contenBeans.size(); i++) {
                    ContentBean contenBean = contenBeans.get(i);
                    String type = contenBean.getType();
                    final String content = contenBean.getContent();
                    // Pieces whose type is neither text nor image are skipped.
                    if (type.equals("text")) {
                        TextView tv_text = new TextView(mContext);
                        tv_text.setText(content);
                        ll_content_layout.addView(tv_text);
                    } else if (type.equals("image")) {
                        final ImageView iv_image = new ImageView(mContext);
                        // Images are a fixed 200 pixels wide, with 20 pixels of margin above and
                        // below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 20, 0, 20);
                        iv_image.setLayoutParams(params);
                        ImageLoader.getInstance().displayImage(content, iv_image, ImageLoaderUtil.getOptions(R.drawable.ic_homepage_image_default));
                        ll_content_layout.addView(iv_image);
                        imageViews.add(iv_image);
                        //对图片文件进行记录，便于大图查看
                        imageUrls.add(content);
                        // The tag is the index within imageUrls, not within all pieces: for pieces
                        // text, image, text, image the two images get 0 and 1, so the viewer opens
                        // at the tapped image among this reply's images.
                        iv_image.setTag(imageUrls.size() - 1);
                        iv_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, ShowImagesActivity.class);
                                // imageUrls is built fresh on each bind and shared by every image
                                // listener of the row, so any click sends all of the reply's image
                                // urls.
                                intent.putStringArrayListExtra("urls", (ArrayList<String>) imageUrls);
                                intent.putExtra("position", (Integer) iv_image.getTag());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestPermission() {
        if (PermissionHelper.checkPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE")) {
            downAudioFile();
        } else {
            PermissionHelper.askPermission((Activity) mContext, "android.permission.READ_EXTERNAL_STORAGE", 101);
        }
    }

    public void downAudioFile() {
        DownLoadUtils.downFile(url, new CallBackResponse() {
            @Override
            public void fileAlreadyExists(String result) {
                playAndStopAudio(result);
            }

            @Override
            public void success(String result) {
                playAndStopAudio(result);
            }

            @Override
            public void failure(Throwable throwable, int errorNo, String strMsg) {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                stopAudio();
                notifyDataSetChanged();
            }

        });
    }

    private void playAndStopAudio(String result) {
        // First click ever (pre -1) plays. The same row clicked twice stops a playing clip or
        // replays a stopped one. A different row resets the old animation and plays the new clip.
        if (prePlayPosition == -1) {
            audioUtil.playAudio(result);
        } else {
            if (currentPlayPosition == prePlayPosition) {
                if (audioUtil.isPlaying()) {
                    stopAudio();
                } else {
                    audioUtil.playAudio(result);
                }
            } else {
                resetPlayerAnim();
                audioUtil.playAudio(result);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 停止语音播放
     */
    public void stopAudio() {
        // Stops playback only; callers in this class redraw the rows themselves afterwards.
        audioUtil.stopAudio();
    }

    private void resetPlayerAnim() {
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recording:
                int position = (int) v.getTag();
                url = mData.get(position).getAudioUrl();
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = position;
                requestPermission();
                // The redraw and the status report run even when permission is missing and nothing
                // plays.
                notifyDataSetChanged();
                audioPlayListener.playStatus(1);
                break;
        }
    }

}
