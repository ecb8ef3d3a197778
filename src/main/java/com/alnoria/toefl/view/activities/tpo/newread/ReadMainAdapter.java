/*
 * Binds each passage row as "PassageN" with its accuracy. getRate turns the server's
 * "correct/total" string into a percentage with two decimals, and getView shows or hides the rate
 * text depending on whether that string is empty.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoQuestion;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 阅读的，题目，对应的适配器
 */
public class ReadMainAdapter extends BaseAdapter
{
	private List<TpoQuestion> list;
	private Context           c;
	/**
	 * Reassigned in each getView call; valid only inside that call.
	 */
	private ViewHolder        holder;

	public ReadMainAdapter(Context c, List<TpoQuestion> list)
	{
		super();
		this.list = list;
		this.c = c;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int pn)
	{
		return list.get(pn);
	}

	@Override
	public long getItemId(int pn)
	{
		return pn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView != null)
		{
			holder = (ViewHolder) convertView.getTag();
		}
		else
		{
			holder = new ViewHolder();
			convertView = View.inflate(c, R.layout.item_tpo_read_main, null);
			holder.passage = (TextView) convertView.findViewById(R.id.passage);
			holder.rate = (TextView) convertView.findViewById(R.id.rate);
			convertView.setTag(holder);
		}

		holder.passage.setText("Passage" + (position + 1));
		String rate = getRate(list.get(position).getRate());
		if (!TextUtils.isEmpty(rate))
		{
			holder.rate.setVisibility(View.VISIBLE);
			// getRate returns two decimals, so "100.00" matches here and is shown as 100% in
			// green.
			if (Double.parseDouble(rate) == 100.0)
			{
				holder.rate.setTextColor(c.getResources().getColor(R.color.tv_green));
				holder.rate.setText("正确率:100%");
			}
			else if (Double.parseDouble(rate) == 0.0)
			{
				// A rate of 0 comes back from getRate as ".00", because "#.00" drops a zero
				// integer part; that parses to 0.0 and is shown as 0%.
				holder.rate.setText("正确率:0%");
			}
			else
			{
				holder.rate.setText("正确率:" + rate + "%");
			}
		}
		else
		{
			holder.rate.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView passage;
		TextView rate;
	}

	/**
	 * 把 "答对数/总数" 转成百分数，接近 0 或 100 时取 1 或 99
	 */
	private String getRate(String s)
	{
		if (!TextUtils.isEmpty(s))
		{
			// s must contain "/" with integers on both sides, or split or parseInt throws.
			String[] split = s.split("/");
			double rate = Integer.parseInt(split[0]) / (double) (Integer.parseInt(split[1]));
			// Clamping keeps a nonzero score off 0% and a partial score off 100%: 1/200 = 0.005
			// becomes 0.01 ("1.00"), and 199/200 = 0.995 becomes 0.99 ("99.00").
			if (rate < 0.01 && rate > 0)
			{
				rate = 0.01;
			}
			else if (rate > 0.99 && rate < 1)
			{
				rate = 0.99;
			}
			else
			{
				// Rounds to four places, which is two places once turned into a percentage: 2/3
				// gives 0.6667, which becomes "66.67".
				rate = Math.round(rate * 10000) / 10000.0;
			}
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			return decimalFormat.format(rate * 100);
		}
		else
		{
			return "";
		}
	}
}
