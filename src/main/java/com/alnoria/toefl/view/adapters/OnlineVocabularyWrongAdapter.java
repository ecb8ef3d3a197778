/*
 * Shows a list of WordsInfo entries, one row each, with the prompt, explanation, part of speech
 * and bracketed symbols. A null list counts as zero rows. Rows are recycled through a ViewHolder
 * kept in each view's tag.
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

import java.util.List;

public class OnlineVocabularyWrongAdapter extends BaseAdapter {
    private static final String TAG = "VocabularyWrongAdapter";
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<WordsInfo> list;
    /**
     * Reassigned on every getView, so it refers to the row being bound only during that call.
     */
    private ViewHolder viewHolder;

    public OnlineVocabularyWrongAdapter(Context context, List<WordsInfo> wordList) {
        mContext = context;
        list = wordList;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        if(list==null){
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the WordsInfo at it, so getItem yields an
        // Integer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout's own root layout parameters are not applied, and the
            // list view supplies its defaults.
            convertView = layoutInflater.inflate(R.layout.item_online_vocabulary_wrong_adapter, null);
            viewHolder.tv_word = (TextView) convertView.findViewById(R.id.voca_tv_word);
            viewHolder.voca_tv_fst = (TextView) convertView.findViewById(R.id.voca_tv_fst);
            viewHolder.tv_partOfSpeech = (TextView) convertView
                    .findViewById(R.id.tv_partOfSpeech);
            viewHolder.tv_symbols = (TextView) convertView.findViewById(R.id.tv_symbols);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WordsInfo wordsInfo = list.get(position);
        viewHolder.tv_word.setText(wordsInfo.getPrompt());

        String explanation = wordsInfo.getExplanation();
        viewHolder.voca_tv_fst.setText(explanation);
        viewHolder.tv_partOfSpeech.setText(wordsInfo.getPartOfSpeech());
        // Symbols are wrapped in brackets, e.g. abc shows as [abc]; by Java string concatenation,
        // a null value shows as [null].
        viewHolder.tv_symbols.setText("[" + wordsInfo.getSymbols() + "]");

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the four TextViews of item_online_vocabulary_wrong_adapter.
     */
    private class ViewHolder {
        private TextView tv_word;
        private TextView tv_symbols;
        private TextView voca_tv_fst;
        private TextView tv_partOfSpeech;
    }
}
