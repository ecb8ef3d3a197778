/*
 * Binds each practice group row as "PartN" with its accuracy and a star icon. formatPercent turns
 * the server's "correct/total" rate into a whole-number percentage without the % sign. The rate is
 * shown only when that string is non-empty and not the literal "null". The star image comes from
 * the row's status.
 */
package com.alnoria.toefl.view.activities.tpo.newread;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.TpoExerciseTypeInfo;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 阅读的，题目，对应的适配器
 */
public class ReadMainExerciseAdapter extends BaseAdapter
{
	private ArrayList<TpoExerciseTypeInfo> list;
	private Context                        c;
	private ViewHolder                     holder;

	public ReadMainExerciseAdapter(Context c, ArrayList<TpoExerciseTypeInfo> list)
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
			convertView = View.inflate(c, R.layout.item_tpo_read_exercise_main, null);
			holder.passage = (TextView) convertView.findViewById(R.id.passage);
			holder.rate = (TextView) convertView.findViewById(R.id.rate);
			holder.iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
			convertView.setTag(holder);
		}

		holder.passage.setText("Part" + (position + 1));
		String rate = formatPercent(list.get(position).rate);
		// The same non-empty and not-"null" test that ReadMainExerciseTypes uses to decide that a
		// group has been done.
		if (!TextUtils.isEmpty(rate) && !("null".equals(rate)))
		{
			// Only 100 changes the colour; other values keep the colour the view already has.
			if (Double.parseDouble(rate) == 100.0)
			{
				holder.rate.setTextColor(c.getResources().getColor(R.color.tv_green));
			}

			holder.rate.setText("正确率:" + rate + "%");
			holder.rate.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.rate.setVisibility(View.GONE);
		}

		int status = list.get(position).status;

		// A status other than 0, 1 or 2 leaves the icon as inflated or as last bound.
		if (status == 0)
		{
			holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_normal);
		}
		else if (status == 1)
		{
			holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_xhigh);
		}
		else if (status == 2)
		{
			holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_high);
		}
		return convertView;
	}

	class ViewHolder
	{
		TextView  passage;
		TextView  rate;
		ImageView iv_star;
	}



	/**
	 * 返回不带小数、不带 % 号的百分数
	 * @param s 形如 "答对数/总数"
	 * @return
	 */
	private String formatPercent(String s)
	{
		if (!TextUtils.isEmpty(s) && !("null".equals(s)))
		{
			// s must contain "/", or split[1] throws.
			String[] split = s.split("/");
			String m_s = split[0];
			String n_s = split[1];
			NumberFormat percent = NumberFormat.getPercentInstance();
			// The percent format has no fraction digits by default and rounds half-even in the
			// default locale: 2/3 gives "67%", and 1/8 = 12.5% gives "12%".
			percent.setMinimumFractionDigits(0);
			String format = percent.format(Double.parseDouble(m_s) / Double.parseDouble(n_s));

			// The sign is stripped so the caller can parse the number and add its own "%".
			return format.replace("%", "");

		}
		else
		{
			return "";
		}
	}

}
