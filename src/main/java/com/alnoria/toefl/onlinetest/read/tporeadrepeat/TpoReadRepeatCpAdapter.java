/*
 * Backs a list of answer options where each row shows a letter label beside the option text. Rows
 * are inflated once and then reused through a ViewHolder kept in the view's tag. Every bind sets
 * the label letter from the position, resets its background to the unchecked drawable and fills in
 * the option string.
 */
package com.alnoria.toefl.onlinetest.read.tporeadrepeat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;

import java.util.List;

/**
 * 功能：选项列表Adapter
 */
public class TpoReadRepeatCpAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mOptions;
    
	public TpoReadRepeatCpAdapter(Context mContext, List<String> mOptions) {
		this.mContext = mContext;
		this.mOptions = mOptions;
	}
    
	@Override
	public int getCount() {
		return mOptions.size();
	}

	@Override
	public Object getItem(int position) {
		return mOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are stable only while the option list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A reused row already carries its ViewHolder as its tag, so the findViewById lookups run
		// only when a new row is inflated.
		if (convertView != null)//convertView不为null
			vh = (ViewHolder) convertView.getTag();
		else{
			vh = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_tpo_repeat_choice, null);
			vh.choice_iv = (TextView) convertView.findViewById(R.id.tporead_select);
			vh.option_content = (TextView)convertView.findViewById(R.id.tv_TPOread);
			convertView.setTag(vh);
		}
		// Positions 0 to 6 map to letters A to G; for position 7 or later no case matches, so a
		// reused row keeps whatever letter it showed before.
		switch (position) {
		case 0: vh.choice_iv.setText("A");
			break;
		case 1: vh.choice_iv.setText("B");
			break;
		case 2: vh.choice_iv.setText("C");
			break;
		case 3: vh.choice_iv.setText("D");
			break;
		case 4: vh.choice_iv.setText("E");
			break;
		case 5: vh.choice_iv.setText("F");
			break;
		case 6: vh.choice_iv.setText("G");
			break;
		}
		
        // The background is reset on every bind, so a reused row does not carry over the look it
        // had at its previous position.
        vh.choice_iv.setBackgroundResource(R.drawable.st_unchecked_1);
		vh.option_content.setText(mOptions.get(position));
		return convertView;
	}
    private class ViewHolder{
    	TextView choice_iv;
        TextView option_content;
    }
}
