/*
 * Adapter for a list that shows one question row followed by one row per answer. Row 0 shows the
 * question text taken from the first list element, and rows 1 to n show the answer of element
 * row-1, so the question and the first answer both come from element 0. setData swaps the list and
 * triggers a redraw. onClick forwards a tapped view's Integer tag to the callback given at
 * construction. stopLoad ends a PullListView's refresh and load-more and stamps the refresh time.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ZuowenJijingAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = "ZuowenJijingAdapter";

	/**
	 * Backs every row; getView reads element 0 for the question and elements 0..size-1 for
	 * answers.
	 */
	private List<JiJingAnswers> jjAnswers;

	private Context context;
	/**
	 * Receives the row position read from a tapped view's tag in onClick.
	 */
	private CallBackInterfaceZdy cbi;

	public ZuowenJijingAdapter(Context context, List<JiJingAnswers> jjAnswers,
			CallBackInterfaceZdy cbi) {
		this.jjAnswers = jjAnswers;
		this.context = context;
		this.cbi = cbi;
	}

	/**
	 * Replaces the list reference and notifies, so the list view calls getCount and getView again
	 * with the new data.
	 */
	public void setData(List<JiJingAnswers> jjAnswers) {
		this.jjAnswers = jjAnswers;
		notifyDataSetChanged();
	}

	/**
	 * One extra row for the question, so a list of 3 gives 4 rows. A null or empty list gives 0 rows.
	 */
	@Override
	public int getCount() {
		if (jjAnswers == null || jjAnswers.isEmpty())
			return 0;
		return 1 + jjAnswers.size();
	}

	@Override
	public Object getItem(int position) {
		return jjAnswers.get(position);
	}

	private ViewHolder holder;
	private int currentposition;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// First use of a row: inflate it once and cache its child views in a ViewHolder stored as
		// the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_zuowen_jijing, null);
			holder.tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);// 机经真题中的问题
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_title = (RelativeLayout) convertView
					.findViewById(R.id.ll_title);
			holder.rl_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_content);
			holder.v_line = convertView.findViewById(R.id.v_line);
			holder.v_line1 = convertView.findViewById(R.id.v_line1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set every visibility, color, background and line limit, because a recycled
		// view may arrive styled as the other row type.
		if (position == 0) {
			// 第一行显示题目
			holder.ll_title.setVisibility(View.GONE);
			holder.tv_content.setTextColor(context.getResources().getColor(
					R.color.white));
			holder.tv_question.setVisibility(View.VISIBLE);
			holder.tv_content.setText(jjAnswers.get(position)
					.getQuestion_content());
			// Removes the three-line limit a recycled answer row may still carry, so the full
			// question shows.
			holder.tv_content.setMaxLines(Integer.MAX_VALUE);
			holder.rl_content.setBackgroundColor(context.getResources()
					.getColor(R.color.pg_question_bg));
			holder.tv_time.setVisibility(View.GONE);

			holder.v_line.setVisibility(View.GONE);
			holder.v_line1.setVisibility(View.GONE);
		} else {
			// 回答内容
			holder.tv_question.setVisibility(View.GONE);
			holder.tv_content.setTextColor(context.getResources().getColor(
					R.color.square_default_text_color));
			holder.rl_content.setBackgroundColor(context.getResources()
					.getColor(R.color.pg_bg));

			// The title bar appears only above the first answer row, as a header between the
			// question and the answers.
			if (position == 1) {
				holder.ll_title.setVisibility(View.VISIBLE);
			} else {
				holder.ll_title.setVisibility(View.GONE);
			}

			holder.v_line.setVisibility(View.VISIBLE);
			holder.v_line1.setVisibility(View.VISIBLE);

			currentposition = position;
			// Shifts from row to list index: row 1 reads element 0 and row 3 reads element 2,
			// matching getCount's extra row.
			position--;

			// 回答内容最多显示三行
			holder.tv_content.setMaxLines(3);
			holder.tv_content.setText(jjAnswers.get(position).getAnswer_content());

			holder.tv_time.setVisibility(View.VISIBLE);

			// The answer's creation time is turned into display text by TimeUtil before it is
			// shown.
			String time = TimeUtil.getTime(jjAnswers.get(position)
					.getAnswer_created_at());
			holder.tv_time.setText(time);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout ll_title;
		TextView tv_question;// 机经真题中的问题
		TextView tv_num;
		TextView tv_content;// 题目/回答内容
		TextView tv_time;// 回答的时间
		RelativeLayout rl_content;// 控制背景颜色不一样
		View v_line;
		View v_line1;
	}

	@Override
	public long getItemId(int position) {
		// The id is the raw row position, so row 0 (the question) has id 0.
		return position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_look:// 查看全部

			// The tag is cast to Integer and unboxed, so a non-Integer tag throws
			// ClassCastException and a null tag throws NullPointerException.
			int position = (Integer) v.getTag();// 当前item的position

			Logger.i(TAG, "查看全部==" + position);
			cbi.callBack(position);
			break;
		}
	}

	/**
	 * Call after a refresh or load-more finishes, so both pull indicators close and the header
	 * shows the finish time.
	 */
	public void stopLoad(PullListView lv) {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(getCurrentDate());
	}

	private String getCurrentDate() {
		// Formats the current time as year-month-day hour:minute:second in 24-hour form for the
		// refresh label.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		return df.format(curDate);
	}

}
