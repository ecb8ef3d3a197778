/*
 * Builds the material page of a completion question: the question's material blockquote is bound
 * into a CompletionView with false as the second bindData argument. Beneath it sits a listening
 * title and an AudioPlayer, which appear only when the audio file name ends in mp3 or wav. The
 * fragment is registered on the default EventBus for its whole life, from onCreate to onDestroy,
 * so a PauseAudioPlayerEvent posted anywhere pauses its player. Playback is stopped when the
 * fragment detaches.
 */
package com.alnoria.toefl.view.activities.completion.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoXmlInfo;
import com.alnoria.toefl.event.PauseAudioPlayerEvent;
import com.alnoria.toefl.view.fragment.BaseFragment;
import com.alnoria.toefl.widgets.AudioPlayer;
import com.alnoria.toefl.widgets.CompletionView;

import de.greenrobot.event.EventBus;

public class CompletionMaterialFragment extends BaseFragment {

    public static final String ARG_QUESTION_INFO = "arg_question_info";
    /**
     * Holds the audio file name given to the player; it may be null or empty, and then the player
     * is hidden.
     */
    public static final String ARG_AUDIO_FILE_NAME = "arg_audio_file_name";

    private ViewHolder mViewHolder;

    private TpoXmlInfo mQuestionInfo;

    private String mAudioFileName;

    public static CompletionMaterialFragment newInstance(TpoXmlInfo tpoXmlInfo, String audioFileName) {
        CompletionMaterialFragment view = new CompletionMaterialFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_QUESTION_INFO, tpoXmlInfo);
        args.putString(ARG_AUDIO_FILE_NAME, audioFileName);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The register here and the unregister in onDestroy must stay paired, or the bus would
        // keep delivering events to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // mViewHolder is null if the view was never built, so the null check keeps a fragment that
        // never showed from failing here.
        if (mViewHolder != null && mViewHolder.audioPlayer.isPlaying()) {
            mViewHolder.audioPlayer.stop();
        }

        super.onDetach();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_completion_material;
    }

    @Override
    protected void findView(View view) {
        mViewHolder = new ViewHolder(view);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initialize() {
        Bundle arguments = getArguments();
        // Without arguments neither the material nor the audio section is set up.
        if (arguments == null) {
            return;
        }
        mQuestionInfo = (TpoXmlInfo) arguments.getSerializable(ARG_QUESTION_INFO);
        mAudioFileName = arguments.getString(ARG_AUDIO_FILE_NAME);
        loadData();
    }

    private void loadData() {
        if (!isAdded()) {
            return;
        }

        mViewHolder.completionView.bindData(mQuestionInfo.getBlockquoteMaterial(), false);

        // The name is trimmed first, and the check is case-sensitive and does not require a dot: "
        // clip.mp3 " and "clipwav" both show the player, while "clip.MP3" hides it.
        if (!TextUtils.isEmpty(mAudioFileName)
                && (mAudioFileName.trim().endsWith("mp3") || mAudioFileName.trim().endsWith("wav"))) {
            mViewHolder.tingliTitle.setVisibility(View.VISIBLE);
            mViewHolder.audioPlayer.setVisibility(View.VISIBLE);
            mViewHolder.audioPlayer.setAudioFileName(mAudioFileName);
        }
        else {
            // Both the title and the player are hidden together, so no empty listening section is
            // left behind.
            mViewHolder.tingliTitle.setVisibility(View.GONE);
            mViewHolder.audioPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus calls this by its onEvent name on the thread that posted the event. If the player
     * is not playing, the event is ignored.
     */
    public void onEvent(PauseAudioPlayerEvent event) {
        // An event can arrive before the view exists or after detach, because registration spans
        // onCreate to onDestroy.
        if (!isAdded() || mViewHolder == null) {
            return;
        }

        if (mViewHolder.audioPlayer.isPlaying()) {
            mViewHolder.audioPlayer.pause();
        }
    }

    private class ViewHolder {

        public CompletionView completionView;

        public AudioPlayer audioPlayer;

        public TextView tingliTitle;

        public ViewHolder(View parent) {
            completionView = (CompletionView) parent.findViewById(R.id.completionView);
            audioPlayer = (AudioPlayer) parent.findViewById(R.id.audioPlayer);
            tingliTitle = (TextView) parent.findViewById(R.id.tingliTitle);
        }
    }

}
