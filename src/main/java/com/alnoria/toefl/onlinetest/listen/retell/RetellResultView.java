/*
 * Displays a list of retell results inside a LinearLayout. Both constructors inflate the report
 * layout into this view and look up its list and word label, so bindData can run any time after
 * construction. bindData hides the word label and attaches an OnLineRetellAdapter built from the
 * given list.
 */
package com.alnoria.toefl.onlinetest.listen.retell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.OnlineReadafterResultEntity;
import com.alnoria.toefl.view.adapters.OnLineRetellAdapter;
import com.alnoria.toefl.widgets.NoScrollListView;

import java.util.List;

public class RetellResultView extends LinearLayout {

	NoScrollListView lv;
	private List<OnlineReadafterResultEntity> list;
	private OnLineRetellAdapter adapter;
	private Context context;
	private TextView tv_show_word;

	public RetellResultView(Context context) {
		super(context);
		initialView(context);
	}

	public RetellResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialView(context);
	}

	private void initialView(Context context) {
		this.context = context;
		// Inflating with this as the root attaches the layout as a child and returns this view
		// itself, so the match-parent params are set on RetellResultView.
		View v = View.inflate(context, R.layout.fragment_online_vocabulary_report, this);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		findViewById(v);

	}

	/**
	 * Each call builds a new adapter from the given list, which replaces whatever the list showed
	 * before.
	 */
	public void bindData(List<OnlineReadafterResultEntity> list) {
		tv_show_word.setVisibility(View.GONE);
		adapter = new OnLineRetellAdapter(context, list);
		lv.setAdapter(adapter);
	}

	private void findViewById(View v) {
		lv = (NoScrollListView) v.findViewById(R.id.lv);
		tv_show_word = (TextView) v.findViewById(R.id.tv_show_word);

	}

}
