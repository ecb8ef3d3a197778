/*
 * Fills one row per word with its prompt, explanation, part of speech and bracketed phonetic
 * symbols. The row source is fixed at construction: the list passed in when listStatus is 1,
 * otherwise the shared GloableParameters.wordsInfoList, which is read again on every call.
 * getCount and getView check the same flag, so positions always index the same source. Each
 * inflated row keeps its TextViews in a ViewHolder tag, so a recycled row only has its text
 * rebound.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.view.global.GloableParameters;

import java.util.List;

public class VocabularyWrongAdapter extends BaseAdapter {
    private static final String TAG = "VocabularyWrongAdapter";
    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it is only
     * meaningful inside that call.
     */
    private ViewHolder viewHolder;
    private Context mContext;//上下文对象
    private LayoutInflater layoutInflater;
    private int status;
    private int listStatus = -1;//1-使用list集合；其他-wordsInfoList集合
    private List<WordsInfo> list;

    /**
     * With this constructor listStatus stays -1, so the adapter always reads
     * GloableParameters.wordsInfoList.
     */
    public VocabularyWrongAdapter(Context mContext, int status) {
        this.mContext = mContext;
        this.status = status;
        layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public VocabularyWrongAdapter(Context mContext, int status, int listStatus, List<WordsInfo> list) {
        this.mContext = mContext;
        this.status = status;
        this.listStatus = listStatus;
        this.list = list;
        layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // With listStatus 1 a null list reports zero rows, so getView is never asked to index into
        // it.
        if (listStatus == 1) {
            if (list == null) {
                return 0;
            } else {
                return list.size();
            }
        } else {
            // The shared list is read live and must not be null here; changes to it appear once
            // the adapter is told its data changed.
            return GloableParameters.wordsInfoList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the WordsInfo it shows.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.vocabulary_wrong_adapter, null);
            //单词
            viewHolder.tv_word = (TextView) convertView.findViewById(R.id.voca_tv_word);
            //第一个解释
            viewHolder.voca_tv_fst = (TextView) convertView.findViewById(R.id.voca_tv_fst);
            //词性
            viewHolder.tv_partOfSpeech = (TextView) convertView.findViewById(R.id.tv_partOfSpeech);
            //音标
            viewHolder.tv_symbols = (TextView) convertView.findViewById(R.id.tv_symbols);
            convertView.setTag(viewHolder);
        } else {
            // Recycled row: its tag is the holder built above, so only the text below is rebound.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //单词
        TextView tv_word = viewHolder.tv_word;
        if (listStatus == 1) {
            WordsInfo wordsInfo = list.get(position);
            tv_word.setText(wordsInfo.getPrompt());
            //第一个意思
            String trd1 = wordsInfo.getExplanation();
            viewHolder.voca_tv_fst.setText(trd1);
            //词性
            viewHolder.tv_partOfSpeech.setText(wordsInfo.getPartOfSpeech());
            //音标
            viewHolder.tv_symbols.setText("[" + wordsInfo.getSymbols() + "]");
        } else {
            // Same binding as above, read from the shared list at the same position.
            WordsInfo wordsInfo = GloableParameters.wordsInfoList.get(position);
            tv_word.setText(wordsInfo.getPrompt());
            //第一个意思
            String trd1 = wordsInfo.getExplanation();
            viewHolder.voca_tv_fst.setText(trd1);
            //词性
            viewHolder.tv_partOfSpeech.setText(wordsInfo.getPartOfSpeech());
            //音标
            viewHolder.tv_symbols.setText("[" + wordsInfo.getSymbols() + "]");
        }
        return convertView;
    }

    /**
     * Caches the four TextViews of one row so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView tv_word;//单词
        private TextView
                voca_tv_fst,//第一个释义
                tv_partOfSpeech,//词性
                tv_symbols;//音标
    }

}
