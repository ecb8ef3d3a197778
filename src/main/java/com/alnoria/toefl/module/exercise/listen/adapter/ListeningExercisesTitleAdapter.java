/*
 * Shows one flat list of SentenceListBean items in a RecyclerView, where isType() true marks a
 * paragraph header and false a numbered sentence row. Sentence rows carry their bean as a tag and
 * send taps to one shared listener. The row at the current position is drawn selected with a
 * running frame animation. setCurrentPosition rebinds every row to move that highlight, and
 * stopPlayerAnim halts the animation the latest bind started.
 */
package com.alnoria.toefl.module.exercise.listen.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.listen.ListenExercisesResult;

import java.util.ArrayList;
import java.util.List;

public class ListeningExercisesTitleAdapter extends RecyclerView.Adapter {
    /**
     * View type codes: getItemViewType returns them, and onCreateViewHolder picks the layout and
     * holder by them.
     */
    private final int SENTENCE_TYPE = 0;
    private final int PARAGRAPH_TYPE = 1;
    /**
     * Index of the highlighted sentence. Its start value of -1 matches no row, so nothing is
     * highlighted until setCurrentPosition is called.
     */
    private int currentPositino = -1;
    private View.OnClickListener onClickListener;
    /**
     * Replaced each time the current row is bound, and null until then.
     */
    private AnimationDrawable playerAnim;
    private List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences;

    public ListeningExercisesTitleAdapter(View.OnClickListener onClickListener, List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences) {
        this.onClickListener = onClickListener;
        // A null list becomes an empty one, so getItemCount returns 0. Any other list is kept by
        // reference, so the caller's later edits show after a notify call.
        if (sentences == null) {
            this.sentences = new ArrayList<>();
        } else {
            this.sentences = sentences;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == SENTENCE_TYPE) {
            View viewSentence = View.inflate(parent.getContext(), R.layout.listening_exercises_title_sentence, null);
            viewHolder = new SentencesViewHolder(viewSentence);
        } else {
            View viewParagraph = View.inflate(parent.getContext(), R.layout.listening_exercises_title_paragraph_, null);
            viewHolder = new ParagraphViewHolder(viewParagraph);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ListenExercisesResult.ParagraphListBean.SentenceListBean sentenceBean = sentences.get(position);
        if (viewType == SENTENCE_TYPE) {
            SentencesViewHolder sentencesViewHolder = (SentencesViewHolder) holder;
            sentencesViewHolder.tvSentenceTitle.setText("第" + sentenceBean.getSentenceNumber() + "句");
            // The bean rides on the tapped view, so the shared listener can tell which sentence
            // was chosen without knowing the position.
            sentencesViewHolder.rlSentenceTitle.setTag(sentenceBean);
            sentencesViewHolder.rlSentenceTitle.setOnClickListener(onClickListener);
            if (position == currentPositino) {
                sentencesViewHolder.tvSentenceTitle.setSelected(true);
                sentencesViewHolder.ivPlayAnim.setVisibility(View.VISIBLE);
                // The background must be set before getBackground, which then returns the
                // animation of that drawable for the cast and start below.
                sentencesViewHolder.ivPlayAnim.setBackgroundResource(R.drawable.play_audio_anim2);
                playerAnim = (AnimationDrawable) sentencesViewHolder.ivPlayAnim.getBackground();
                playerAnim.start();
            } else {
                sentencesViewHolder.tvSentenceTitle.setSelected(false);
                sentencesViewHolder.ivPlayAnim.setBackgroundResource(R.drawable.icon_sound_5);
                sentencesViewHolder.ivPlayAnim.setVisibility(View.GONE);
            }
            // Hide the divider when the next item starts a new paragraph
            if(position+1<sentences.size()&&sentences.get(position+1).isType()){
                sentencesViewHolder.vLine.setVisibility(View.GONE);
            }else{
                sentencesViewHolder.vLine.setVisibility(View.VISIBLE);
            }
        } else {
            ParagraphViewHolder paragraphViewHolder = (ParagraphViewHolder) holder;
            paragraphViewHolder.tvParagraphTitle.setText(sentenceBean.getParagraphName());
        }
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (sentences.get(position).isType()) {
            return PARAGRAPH_TYPE;
        } else {
            return SENTENCE_TYPE;
        }
    }

    /**
     * Stops the kept animation and shows its first frame, and does nothing before any current row
     * is bound. The current position is left as is, so rebinding that row starts the animation
     * again.
     */
    public void stopPlayerAnim() {
        if (playerAnim != null) {
            playerAnim.stop();
            playerAnim.selectDrawable(0);
        }
    }

    /**
     * There is no range check: -1 or an index past the end leaves no row highlighted after the
     * full rebind.
     */
    public void setCurrentPosition(int position) {
        currentPositino = position;
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPositino;
    }

    class SentencesViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlSentenceTitle;
        TextView tvSentenceTitle;
        ImageView ivPlayAnim;
        View vLine;

        public SentencesViewHolder(View itemView) {
            super(itemView);
            rlSentenceTitle = (RelativeLayout) itemView.findViewById(R.id.rl_sentence_title);
            tvSentenceTitle = (TextView) itemView.findViewById(R.id.tv_sentence_title);
            ivPlayAnim = (ImageView) itemView.findViewById(R.id.iv_play_anim);
            vLine = itemView.findViewById(R.id.v_line);
        }
    }

    class ParagraphViewHolder extends RecyclerView.ViewHolder {
        TextView tvParagraphTitle;

        public ParagraphViewHolder(View itemView) {
            super(itemView);
            tvParagraphTitle = (TextView) itemView.findViewById(R.id.tv_paragraph_title);
        }
    }
}
