/*
 * Fills a ListView row for each mis-answered word in the supplied list, showing its prompt,
 * explanation, part of speech and bracketed phonetic symbols. Row views are recycled through a
 * ViewHolder kept in each row's tag, so findViewById runs only when a row is first inflated. The
 * list is kept by reference, so count and items follow whatever the caller holds.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.WordsInfo;

import java.util.List;

public class VocabularyWrongAdapter extends BaseAdapter {

	private Context mContext;
	private List<WordsInfo> wronges;
	/**
	 * Reassigned on every getView call and only meaningful within that call.
	 */
	private ViewHolder viewHolder;

	public VocabularyWrongAdapter(Context mContext, List<WordsInfo> wronges) {
		super();
		this.mContext = mContext;
		this.wronges = wronges;
	}

	private class ViewHolder {
		private TextView tv_word, tv_partOfSpeech, tv_symbols, voca_tv_fst;
	}

	@Override
	public int getCount() {
		return wronges.size();
	}

	@Override
	public Object getItem(int position) {
		return wronges.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.vocabulary_wrong_adapter, null);
			viewHolder.tv_word = (TextView) convertView.findViewById(R.id.voca_tv_word);
			viewHolder.voca_tv_fst = (TextView) convertView.findViewById(R.id.voca_tv_fst);
			viewHolder.tv_partOfSpeech = (TextView) convertView.findViewById(R.id.tv_partOfSpeech);

			viewHolder.tv_symbols = (TextView) convertView.findViewById(R.id.tv_symbols);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TextView tv_word_head = viewHolder.tv_word;

		WordsInfo wordsInfo = wronges.get(position);
		String prompt = wordsInfo.getPrompt();
		// Trimming is skipped for a null prompt, which is passed to setText as it is.
		if (prompt != null) {
			prompt = prompt.trim();
		}

		tv_word_head.setText(prompt);

		String explanation = wordsInfo.getExplanation();

		if (explanation != null) {
			explanation = explanation.trim();
		}
		viewHolder.voca_tv_fst.setText(explanation);

		// Fields are cleared explicitly when absent so a recycled row does not keep the previous
		// word's text.
		if (wordsInfo.getPartOfSpeech() != null) {
			viewHolder.tv_partOfSpeech.setText(wordsInfo.getPartOfSpeech().trim());
		} else {
			viewHolder.tv_partOfSpeech.setText("");
		}
		// Symbols are shown only when non-blank after trimming, e.g. " ab " becomes "[ab]"; blank
		// or null gives an empty label.
		if (wordsInfo.getSymbols() != null && !TextUtils.isEmpty(wordsInfo.getSymbols().trim()))
			viewHolder.tv_symbols.setText("[" + wordsInfo.getSymbols().trim() + "]");
		else {
			viewHolder.tv_symbols.setText("");
		}
		return convertView;
	}
}
