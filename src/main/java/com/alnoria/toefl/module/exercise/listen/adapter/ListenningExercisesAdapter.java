/*
 * Shows one flat list of SentenceListBean items, where isType() true marks a paragraph header, as
 * rows of "number. English text" with an optional translation line under each sentence. Sentence
 * rows carry their bean as a keyed tag and send taps to one shared listener. Binding the current
 * row draws it selected and also sets that bean's listened flag to 1, writing the mark into the
 * shared data. setCurrentPosition keeps the old index as the previous position before moving and
 * rebinding all rows.
 */
package com.alnoria.toefl.module.exercise.listen.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.exercise.listen.ListenExercisesResult;

import java.util.ArrayList;
import java.util.List;

public class ListenningExercisesAdapter extends RecyclerView.Adapter {
    private List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences;
    private final int SENTENCE_TYPE = 0;
    private final int PARAGRAPH_TYPE = 1;
    /**
     * Read only while binding. setShowCn does not notify, so the caller must refresh the list for
     * a change to show.
     */
    private boolean isShowCn;
    private View.OnClickListener onClickListener;
    /**
     * Both start at -1, an index no row has.
     */
    private int currentPositino = -1;
    private int previousPosition = -1;

    public ListenningExercisesAdapter(View.OnClickListener onClickListener, List<ListenExercisesResult.ParagraphListBean.SentenceListBean> sentences) {
        this.onClickListener = onClickListener;
        // A null list becomes an empty one, and any other list is kept by reference.
        if (sentences == null)
            this.sentences = new ArrayList<>();
        else
            this.sentences = sentences;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == SENTENCE_TYPE) {
            View sentenceView = View.inflate(parent.getContext(), R.layout.listening_exercises_item1_sentence, null);
            viewHolder = new SentencesViewHolder(sentenceView);
        } else {
            View sentenceView = View.inflate(parent.getContext(), R.layout.listening_exercises_item1_paragraph, null);
            viewHolder = new ParagraphViewHolder(sentenceView);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ListenExercisesResult.ParagraphListBean.SentenceListBean sentence = sentences.get(position);
        if (viewType == SENTENCE_TYPE) {
            SentencesViewHolder sentenceHolder = (SentencesViewHolder) holder;
            // The bean is stored under the key R.id.rl_sentence, so the listener must read it with
            // getTag(R.id.rl_sentence); plain getTag() does not return it.
            sentenceHolder.rlSentence.setTag(R.id.rl_sentence, sentence);
            sentenceHolder.rlSentence.setOnClickListener(onClickListener);
            sentenceHolder.tv_content_en.setText(sentence.getSentenceNumber() + ". " + sentence.getContentEn());
            if (position == currentPositino) {
                // Every rebind of the current row sets the flag to 1 again, so repeated binds
                // leave it unchanged.
                sentence.setIsListened(1);
                sentenceHolder.tv_content_en.setSelected(true);
            } else {
                sentenceHolder.tv_content_en.setSelected(false);
            }
            // An empty or null translation stays hidden even when translations are on. Setting
            // GONE here also clears a recycled holder.
            if (isShowCn && !TextUtils.isEmpty(sentence.getContentCn())) {
                sentenceHolder.tv_content_cn.setText(sentence.getContentCn());
                sentenceHolder.tv_content_cn.setVisibility(View.VISIBLE);
            } else {
                sentenceHolder.tv_content_cn.setVisibility(View.GONE);
            }
        } else {
            ParagraphViewHolder paragraphHolder = (ParagraphViewHolder) holder;
            paragraphHolder.tv_paragraph.setText(sentence.getParagraphName());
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

    public boolean isShowCn() {
        return isShowCn;
    }

    public void setShowCn(boolean showCn) {
        isShowCn = showCn;
    }


    /**
     * For example, calls with 2 then 5 leave previous at 2 and current at 5; calling with 5 again
     * makes previous 5 as well.
     */
    public void setCurrentPosition(int position) {
        previousPosition = currentPositino;
        currentPositino = position;
        notifyDataSetChanged();
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public int getCurrentPosition(){
        return currentPositino;
    }

    class SentencesViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content_en;
        TextView tv_content_cn;
        RelativeLayout rlSentence;

        public SentencesViewHolder(View itemView) {
            super(itemView);
            rlSentence = (RelativeLayout) itemView.findViewById(R.id.rl_sentence);
            tv_content_en = (TextView) itemView.findViewById(R.id.tv_content_en);
            tv_content_cn = (TextView) itemView.findViewById(R.id.tv_content_cn);

        }
    }

    class ParagraphViewHolder extends RecyclerView.ViewHolder {
        TextView tv_paragraph;

        public ParagraphViewHolder(View itemView) {
            super(itemView);
            tv_paragraph = (TextView) itemView.findViewById(R.id.tv_paragraph);
        }
    }
}
