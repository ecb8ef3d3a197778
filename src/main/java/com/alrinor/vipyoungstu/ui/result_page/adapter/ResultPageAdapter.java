/*
 * Shows a list of ResultPageWrongTopic items as result rows, choosing one of three layouts from
 * each item's questionType. getMyItemViewType maps the type code to a view-type constant,
 * onMyCreateViewHolder inflates the matching layout and holder, and onMyBindViewHolder hands the
 * item to that holder's bindData. Each holder shows or hides its voice icons per item and tags
 * each visible icon with the item and a topic-or-user flag. A tap reads those tags back and passes
 * them to the shared ResultPageAdapterListen. Holders receive the listener when they are created,
 * so setAdapterListen must be called before rows are built.
 */
package com.alrinor.vipyoungstu.ui.result_page.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseRVListAdapter;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.TopicMatchUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;

import java.util.ArrayList;
import java.util.List;

public class ResultPageAdapter extends BaseRVListAdapter<ResultPageWrongTopic> {

    /**
     * View-type constants returned by getMyItemViewType and compared in onMyCreateViewHolder: 101
     * is the word row, 102 the sentence row with voice, 103 the text row.
     */
    private int itemType_1 = 101;
    private int itemType_2 = 102;
    private int itemType_3 = 103;
    /**
     * Copied into each holder at creation and not looked up again on click; holders made while
     * this is null ignore taps for as long as they are reused.
     */
    private ResultPageAdapterListen adapterListen;

    public ResultPageAdapter(List<ResultPageWrongTopic> datas) {
        super(datas);
        setNoBottomView(true);
        setNoEmptyView(true);
    }

    @Override
    public int onAddTopItemCount() {
        return 0;
    }

    @Override
    public int onAddBottomItemCount() {
        return 0;
    }

    /**
     * Five exact codes select the word row. Of the rest, codes starting with "3" select the voiced
     * sentence row and all others select the text row. For example, "30000100" is a word row
     * because the exact list is checked first, "30000300" is a sentence row and "20000300" is a
     * text row. A null questionType passes the equals checks but throws at indexOf.
     */
    @Override
    public int getMyItemViewType(int position) {
        ResultPageWrongTopic data = getDatas().get(position);

        if ("10000100".equals(data.getQuestionType())
                || "10000200".equals(data.getQuestionType())
                || "20000100".equals(data.getQuestionType())
                || "20000700".equals(data.getQuestionType())
                || "30000100".equals(data.getQuestionType())) {
            return itemType_1;
        } else {
            if (data.getQuestionType().indexOf("3") == 0) {
                return itemType_2;
            } else {
                return itemType_3;
            }
        }
    }

    /**
     * Any viewType other than 101 or 102 falls through to the text holder, so that holder is the
     * default. Each holder keeps the listener that is current at this moment.
     */
    @Override
    public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == itemType_1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_page_word, parent, false);
            return new ResultPageWordHolder(view, adapterListen);
        } else if (viewType == itemType_2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_page_sentence_voice, parent, false);
            return new ResultPageSentenceHolder(view, adapterListen);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_page_txt, parent, false);
            return new ResultPageSentenceNoVoiceHolder(view, adapterListen);
        }
    }

    /**
     * instanceof picks the holder kind, which matches the view type because onMyCreateViewHolder
     * builds exactly one holder class per type.
     */
    @Override
    public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResultPageWordHolder) {
            ((ResultPageWordHolder) holder).bindData(getDatas().get(position));
        } else if (holder instanceof ResultPageSentenceHolder) {
            ((ResultPageSentenceHolder) holder).bindData(getDatas().get(position));
        } else if (holder instanceof ResultPageSentenceNoVoiceHolder) {
            ((ResultPageSentenceNoVoiceHolder) holder).bindData(getDatas().get(position));
        }
    }

    public void setAdapterListen(ResultPageAdapterListen adapterListen) {
        this.adapterListen = adapterListen;
    }

    /**
     * Text row: shows either a voice icon or the title, never both, plus the joined answers.
     */
    static class ResultPageSentenceNoVoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_result_page_txt_topic_voice)
        ImageView itemResultPageTxtTopicVoice;
        @BindView(R.id.item_result_page_txt_topic_title)
        TextView itemResultPageTxtTopicTitle;
        @BindView(R.id.item_result_page_txt_topic_anser)
        TextView itemResultPageTxtTopicAnser;
        private ResultPageAdapterListen adapterListen;

        public ResultPageSentenceNoVoiceHolder(View itemView, ResultPageAdapterListen adapterListen) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapterListen = adapterListen;
        }


        /**
         * Both branches set visibility on both views, because a recycled holder may still show the
         * previous item's state. getTopicAnser must be non-null; an empty list gives an empty
         * answer line.
         */
        public void bindData(ResultPageWrongTopic bean) {
            if (!TextUtils.isEmpty(bean.getTopicVoice())) {
                // The grey and yellow icon resources travel on the view for the itemClickVoice
                // receiver, which is handed this ImageView. tag_id3 true marks topic audio, and
                // the plain tag holds the item that onClick reads back.
                itemResultPageTxtTopicVoice.setTag(R.id.tag_id1, R.mipmap.icon_result_topic_voice_glay);
                itemResultPageTxtTopicVoice.setTag(R.id.tag_id2, R.mipmap.icon_result_topic_voice_yellow);
                itemResultPageTxtTopicVoice.setTag(R.id.tag_id3, true);
                itemResultPageTxtTopicVoice.setTag(bean);
                itemResultPageTxtTopicVoice.setOnClickListener(this);
                itemResultPageTxtTopicVoice.setVisibility(View.VISIBLE);
                itemResultPageTxtTopicTitle.setVisibility(View.GONE);
            } else {
                // Titles containing "###" are rendered with TopicMatchUtil's underline builder
                // using pattern2; other titles are set as plain text.
                if (bean.getTopicTitle().contains("###")) {
                    itemResultPageTxtTopicTitle.setText(TopicMatchUtil.stingToUnderline(bean.getTopicTitle(),
                            TopicMatchUtil.pattern2).bulid());
                } else {
                    itemResultPageTxtTopicTitle.setText(bean.getTopicTitle());
                }
                itemResultPageTxtTopicTitle.setVisibility(View.VISIBLE);
                itemResultPageTxtTopicVoice.setVisibility(View.GONE);
            }
            StringBuilder title = new StringBuilder();
            // Each answer is followed by one space, so ["a", "b"] becomes "a b " with a trailing
            // space.
            for (String str : bean.getTopicAnser()) {
                title.append(str).append(" ");
            }
            itemResultPageTxtTopicAnser.setText(title.toString());
        }

        /**
         * One handler serves every voice icon in the row, because the view itself carries the item
         * and the topic-or-user flag. Taps that ClickTooQucik.isFastClick() reports as too quick
         * are dropped, and so are all taps when no listener was given.
         */
        @Override
        public void onClick(View v) {
            if (ClickTooQucik.isFastClick()) {
                return;
            }
            if (adapterListen != null) {
                adapterListen.itemClickVoice((ResultPageWrongTopic) v.getTag(), (ImageView) v, (boolean) v.getTag(R.id.tag_id3));
            }
        }
    }

    static class ResultPageSentenceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_result_page_sentence_topic_voice)
        ImageView itemResultPageSentenceTopicVoice;
        @BindView(R.id.item_result_page_sentence_user_voice)
        ImageView itemResultPageSentenceUserVoice;
        @BindView(R.id.item_result_page_sentence_topic_title)
        TextView itemResultPageSentenceTopicTitle;
        private ResultPageAdapterListen adapterListen;

        public ResultPageSentenceHolder(View itemView, ResultPageAdapterListen adapterListen) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapterListen = adapterListen;
        }


        /**
         * Underlines each pattern2 match after it is replaced by its counterpart from
         * matchResList2. The two lists are read index by index, so they must be the same length.
         */
        public void bindData(ResultPageWrongTopic bean) {
            if (bean.getTopicTitle().contains("###")) {
                String titleSource = bean.getTopicTitle();

                List<String> matchList = TopicMatchUtil.matchResList(titleSource, TopicMatchUtil.pattern2);
                List<String> matchList_two = TopicMatchUtil.matchResList2(titleSource, TopicMatchUtil.pattern2);

                List<Integer> arrange = new ArrayList<>();
                for (String str : matchList) {
                    // indexOf finds the first occurrence, so a match text that repeats gets the
                    // same start for every copy.
                    arrange.add(titleSource.indexOf(str));
                }

                int size = arrange.size();
                List<Integer> arrange2 = new ArrayList<>();
                int shift = 0;
                // Replacing earlier matches changes the text length, so each start moves left by
                // the total length removed before it. If the first match is 8 chars at index 2 and
                // its replacement is 2 chars, a second match at 14 starts at 14 - 6 = 8 in the new
                // text.
                for (int i = 0; i < size; i++) {
                    int next = 0;
                    if (i > 0) {
                        shift += matchList.get(i - 1).length() - matchList_two.get(i - 1).length();
                        next = arrange.get(i) - shift;
                    } else {
                        next = arrange.get(i);
                    }
                    arrange2.add(next);
                }

                int size2 = matchList.size();
                for (int i = 0; i < size2; i++) {
                    // String.replace swaps every occurrence of the match text, not just the one at
                    // the recorded index.
                    titleSource = titleSource.replace(matchList.get(i), matchList_two.get(i));
                }

                TxtSpannableUtil spannableUtil = new TxtSpannableUtil(titleSource);

                int size3 = arrange2.size();
                for (int i = 0; i < size3; i++) {
                    // Each span runs from the shifted start for the length of the replacement
                    // text.
                    spannableUtil.setSpanUnderline(arrange2.get(i), arrange2.get(i) + matchList_two.get(i).length());
                }

                itemResultPageSentenceTopicTitle.setText(spannableUtil.bulid());
            } else {
                itemResultPageSentenceTopicTitle.setText(bean.getTopicTitle());
            }

            if (!TextUtils.isEmpty(bean.getTopicVoice())) {
                itemResultPageSentenceTopicVoice.setTag(R.id.tag_id1, R.mipmap.icon_result_topic_voice_glay);
                itemResultPageSentenceTopicVoice.setTag(R.id.tag_id2, R.mipmap.icon_result_topic_voice_yellow);
                itemResultPageSentenceTopicVoice.setTag(R.id.tag_id3, true);
                itemResultPageSentenceTopicVoice.setTag(bean);
                itemResultPageSentenceTopicVoice.setOnClickListener(this);
                itemResultPageSentenceTopicVoice.setVisibility(View.VISIBLE);
            } else {
                itemResultPageSentenceTopicVoice.setVisibility(View.GONE);
            }

            // The user's recording icon appears only when userAnser contains ".wav" after index 0:
            // "a.wav" shows it, but ".wav" alone does not. tag_id3 false tells the listener this
            // is the user's audio.
            if (!TextUtils.isEmpty(bean.getUserAnser()) && bean.getUserAnser().indexOf(".wav") > 0) {
                itemResultPageSentenceUserVoice.setTag(R.id.tag_id1, R.mipmap.icon_result_user_voice_glay);
                itemResultPageSentenceUserVoice.setTag(R.id.tag_id2, R.mipmap.icon_result_user_voice_yellow);
                itemResultPageSentenceUserVoice.setTag(R.id.tag_id3, false);
                itemResultPageSentenceUserVoice.setTag(bean);
                itemResultPageSentenceUserVoice.setOnClickListener(this);
                itemResultPageSentenceUserVoice.setVisibility(View.VISIBLE);
            } else {
                itemResultPageSentenceUserVoice.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (ClickTooQucik.isFastClick()) {
                return;
            }
            if (adapterListen != null) {
                adapterListen.itemClickVoice((ResultPageWrongTopic) v.getTag(), (ImageView) v, (boolean) v.getTag(R.id.tag_id3));
            }
        }
    }

    /**
     * Word row: title, topic and user voice icons, and the vocabulary interpretation.
     */
    static class ResultPageWordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.item_result_page_word_topic_title)
        TextView itemResultPageWordTopicTitle;
        @BindView(R.id.item_result_page_word_user_voice)
        ImageView itemResultPageWordUserVoice;
        @BindView(R.id.item_result_page_word_topic_voice)
        ImageView itemResultPageWordTopicVoice;
        @BindView(R.id.item_result_page_word_interpretation)
        TextView itemResultPageWordInterpretation;
        private ResultPageAdapterListen adapterListen;

        public ResultPageWordHolder(View itemView, ResultPageAdapterListen adapterListen) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapterListen = adapterListen;
        }


        /**
         * questionType must be non-null here, since equals is called on it.
         */
        public void bindData(ResultPageWrongTopic bean) {
            if (bean.getQuestionType().equals("20000700")) {
                itemResultPageWordTopicTitle.setText(bean.getTopicTitle());
            } else {
                itemResultPageWordTopicTitle.setText(bean.getTopicTitle());
            }

            if (!TextUtils.isEmpty(bean.getTopicVoice())) {
                itemResultPageWordTopicVoice.setTag(R.id.tag_id1, R.mipmap.icon_result_topic_voice_glay);
                itemResultPageWordTopicVoice.setTag(R.id.tag_id2, R.mipmap.icon_result_topic_voice_yellow);
                itemResultPageWordTopicVoice.setTag(R.id.tag_id3, true);
                itemResultPageWordTopicVoice.setTag(bean);
                itemResultPageWordTopicVoice.setOnClickListener(this);
                itemResultPageWordTopicVoice.setVisibility(View.VISIBLE);
            } else {
                itemResultPageWordTopicVoice.setVisibility(View.GONE);
            }

            // Same rule as the sentence row: a ".wav" name after index 0 shows the user icon,
            // tagged false.
            if (!TextUtils.isEmpty(bean.getUserAnser()) && bean.getUserAnser().indexOf(".wav") > 0) {
                itemResultPageWordUserVoice.setTag(R.id.tag_id1, R.mipmap.icon_result_user_voice_glay);
                itemResultPageWordUserVoice.setTag(R.id.tag_id2, R.mipmap.icon_result_user_voice_yellow);
                itemResultPageWordUserVoice.setTag(R.id.tag_id3, false);
                itemResultPageWordUserVoice.setTag(bean);
                itemResultPageWordUserVoice.setOnClickListener(this);
                itemResultPageWordUserVoice.setVisibility(View.VISIBLE);
            } else {
                itemResultPageWordUserVoice.setVisibility(View.GONE);
            }
            itemResultPageWordInterpretation.setText(bean.getVocabularyInfo());
        }

        /**
         * Same tap handling as the other holders: fast taps and taps without a listener are
         * dropped.
         */
        @Override
        public void onClick(View v) {
            if (ClickTooQucik.isFastClick()) {
                return;
            }
            if (adapterListen != null) {
                adapterListen.itemClickVoice((ResultPageWrongTopic) v.getTag(), (ImageView) v, (boolean) v.getTag(R.id.tag_id3));
            }
        }
    }


}
