/*
 * Lists audio samples in a RecyclerView and plays one when its row is tapped. A tap shows a
 * progress dialog, records the previous and tapped positions, and checks read-storage permission.
 * If permission is granted, the URL stored on the row is downloaded with DownLoadUtils, its
 * duration is written into the item, and the list is refreshed; CorrectEngine then plays or stops
 * it. isPlaying, the two positions and animAudio are shared between binding and the engine
 * callbacks, and binding uses them to decide which row shows the playing animation.
 */
package com.alnoria.toefl.module.explain.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.independent.tongue.model.TongueResp;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.widgets.RoundImageView;

import java.io.IOException;
import java.util.ArrayList;

public class AnalysisAudioAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Shallow copy made in the constructor; the beans are shared, so setAudioLength in the
     * download callback changes the caller's items too.
     */
    private ArrayList<TongueResp.SampleBean> analysisAudio;
    private Context mContext;
    private ImageLoader imageloader;
    private CorrectEngine correctEngine;
    private boolean isPlaying = false;
    /**
     * Both positions start at -1. prePlayPosition stays -1 through the first tap, which
     * palyAndStopAudio treats as the first play.
     */
    private int currentPlayPosition = -1;
    private int prePlayPosition = -1;
    private ProgressDialog progressDialog;
    private String audioUrl;
    /**
     * Set only in onBindViewHolder for the row that is playing; playAudio starts it and
     * resetPlayerAnim stops it.
     */
    private AnimationDrawable animAudio;
    private Fragment fragment;

    /**
     * context must be an Activity, since requestPermission casts it; fragment is passed to
     * PermissionHelper when permission has to be asked for.
     */
    public AnalysisAudioAdapter(Fragment fragment, Context context, ArrayList<TongueResp.SampleBean> analysisAudio) {
        this.fragment = fragment;
        mContext = context;
        this.analysisAudio = new ArrayList<>(analysisAudio);
        imageloader = ImageLoader.getInstance();
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在下载音频...");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = View.inflate(parent.getContext(), R.layout.item_analysis_audio, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TongueResp.SampleBean sampleBean = analysisAudio.get(position);
        if (!TextUtils.isEmpty(sampleBean.getTeacherNickname())) {
            // The avatar is loaded only when the teacher nickname is non-empty.
            imageloader.displayImage(sampleBean.getTeacherAvatar(), viewHolder.ivIcon);
        }
        viewHolder.tvName.setText("星辰老师");
        // Two tags: the plain tag holds the position, and the keyed tag holds the item content,
        // which onClick uses as the audio URL.
        viewHolder.llAudioPlay.setTag(position);
        viewHolder.llAudioPlay.setTag(R.id.ll_audio_play, sampleBean.getContent());
        viewHolder.tvAudioLength.setText(sampleBean.getAudioLength());
        viewHolder.llAudioPlay.setOnClickListener(this);
        // Rebinding is how the playing row gets its animation: its background becomes the animated
        // drawable and animAudio points at it, while every other row gets the static icon.
        if (position == currentPlayPosition && isPlaying) {
            viewHolder.ivAudioPlay.setBackgroundResource(R.drawable.paly_audio_anim);
            animAudio = (AnimationDrawable) viewHolder.ivAudioPlay.getBackground();
            animAudio.start();
        } else {
            viewHolder.ivAudioPlay.setBackgroundResource(R.drawable.tpo_sound_horn_student_3);
        }
    }

    @Override
    public int getItemCount() {
        return analysisAudio.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_audio_play:
                // The dialog is dismissed either in requestPermission when permission is missing
                // or in the download callback.
                progressDialog.show();
                // Saved before currentPlayPosition is overwritten, so palyAndStopAudio can tell a
                // repeat tap on the same row from a tap on another.
                prePlayPosition = currentPlayPosition;
                currentPlayPosition = (int) v.getTag();
                audioUrl = (String) v.getTag(R.id.ll_audio_play);
                requestPermission();
                break;
        }
    }

    //检查权限
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermission() {
        // Without permission, the download is not started here; request code 101 goes with the
        // request.
        if (PermissionHelper.checkPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downAudioFile(audioUrl);
        } else {
            progressDialog.dismiss();
            PermissionHelper.askPermission(fragment, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    private void downAudioFile(String audioUrl) {
        // Every tap downloads the file again, including one that ends up stopping playback.
        DownLoadUtils.downFile(audioUrl, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                progressDialog.dismiss();
                //1  下载完成
                //2  下载出错
                int status = (int) params[0];
                switch (status) {
                    case 1:
                        String filePath = (String) params[1];
                        String time = gettime(filePath);
                        // 更新audiolength
                        TongueResp.SampleBean sampleBean = analysisAudio.get(currentPlayPosition);
                        sampleBean.setAudioLength(time);
                        // The rebind shows the new length and lets onBindViewHolder set animAudio
                        // for the playing row.
                        notifyDataSetChanged();
                        palyAndStopAudio(filePath);
                        break;
                    case 2:
                        Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
    }

    private void palyAndStopAudio(String filePath) {
        // The first tap plays, a tap on the same row toggles on isPlaying, and a tap on another
        // row stops then plays. Example: tapping row 2 while row 2 plays gives pre 2, current 2
        // and isPlaying true, so it stops.
        if (prePlayPosition == -1) {//第一次点击
            //播放当前音频
            playAudio(filePath);
        } else {
            if (currentPlayPosition == prePlayPosition) {
                if (isPlaying) {
                    //  停止播放
                    stopAudio();
                } else {
                    // 播放此音频
                    playAudio(filePath);
                }
            } else {
                //停止当前音频，播放另一个
                stopAudio();
                playAudio(filePath);
            }
        }
    }

    private void playAudio(String filePath) {
        // Set before the engine call, so a rebind during playback already shows the animation.
        isPlaying = true;
        correctEngine.playAudio(filePath, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int status = (int) params[0];
                // Only statuses 1 and 5 are acted on; other statuses are ignored.
                if (1 == status) {
                    //开始播放
                    animAudio.start();
                } else if (5 == status) {
                    //播放结束
                    isPlaying = false;
                    resetPlayerAnim();
                }
                return null;
            }
        });
    }

    /**
     * isPlaying is cleared at once, while the animation is reset only when the engine reports
     * status 4.
     */
    public void stopAudio() {
        isPlaying = false;
        if (correctEngine != null) {
            correctEngine.stopAudio(new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    int status = (int) params[0];
                    if (4 == status) {
                        resetPlayerAnim();
                    }
                    return null;
                }
            });
        }

    }

    /**
     * Stops the animation and returns it to frame 0, so the icon shows its first frame.
     */
    private void resetPlayerAnim() {
        if (animAudio != null) {
            animAudio.stop();
            animAudio.selectDrawable(0);
        }
    }

    /**
     * Prepares the file synchronously and reads its duration in milliseconds, rounded up to whole
     * seconds with two single quotes appended. For example, 12300 ms gives 12.3, which rounds up
     * to 13 and returns "13''". The player is released before returning.
     */
    private String gettime(String filePath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                String time = mp.getDuration() / 1000 + "''";
            }
        });
        int duration = (int) Math.ceil(mp.getDuration() / 1000.0);
        String time = duration + "''";
        mp.stop();
        mp.release();
        return time;
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivIcon;
        LinearLayout llAudioPlay;
        ImageView ivAudioPlay;
        TextView tvAudioLength;
        TextView tvName;

        public ViewHolder(View inflate) {
            super(inflate);
            ivIcon = (RoundImageView) inflate.findViewById(R.id.iv_icon);
            llAudioPlay = (LinearLayout) inflate.findViewById(R.id.ll_audio_play);
            ivAudioPlay = (ImageView) inflate.findViewById(R.id.iv_audio_play);
            tvAudioLength = (TextView) inflate.findViewById(R.id.tv_audio_length);
            tvName = (TextView) inflate.findViewById(R.id.tv_name);
        }
    }
}
