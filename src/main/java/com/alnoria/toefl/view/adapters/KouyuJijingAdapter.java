/*
 * Lists JiJingAnswers as numbered rows, each with its answer time and a play control. getView
 * stores the row position in the play control's tag, and the adapter, the one click listener of
 * every play control, reads that position back in onClick and passes it to the
 * CallBackInterfaceZdy callback. The caller reports the playing answer through setItem, and the
 * next redraw selects the animation image of that row only. stopLoad ends a PullListView's refresh
 * and load-more states.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for my saved speaking answers of one question. Tapping a row's audio calls back with
 * the answer's index; setItem marks the answer that is playing (-1 for none).
 */
public class KouyuJijingAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = "KouyuJijingAdapter";

	private List<JiJingAnswers> jjAnswers;
	private Context context;
	private CallBackInterfaceZdy cbi;
	/**
	 * -1 matches no position, so no row is marked as playing at start.
	 */
	private int playingItem = -1;

	public KouyuJijingAdapter(Context context, List<JiJingAnswers> jjAnswers,
			CallBackInterfaceZdy cbi) {
		this.jjAnswers = jjAnswers;
		this.context = context;
		this.cbi = cbi;
	}

	public void setData(List<JiJingAnswers> jjAnswers) {
		this.jjAnswers = jjAnswers;
		notifyDataSetChanged();
	}

	/**
	 * Marks the answer at this index as playing; -1 clears the mark.
	 */
	public void setItem(int position) {
		playingItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return jjAnswers == null ? 0 : jjAnswers.size();
	}

	@Override
	public Object getItem(int position) {
		return jjAnswers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_kouyu_jijing, null);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.audio_play = (LinearLayout) convertView.findViewById(R.id.audio_play);
			holder.audio_anim = (ImageView) convertView.findViewById(R.id.audio_anim);
			// Attached once per inflated row. The position tag set on each bind below keeps the
			// shared listener pointing at the answer the row currently shows.
			holder.audio_play.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiJingAnswers answer = jjAnswers.get(position);
		holder.tv_num.setText(position + 1 + ".");
		holder.tv_time.setText(TimeUtil.getTime(answer.getAnswer_created_at()));
		// Must be set on every bind: a recycled row would otherwise keep its old position, and a
		// tap would report the wrong answer.
		holder.audio_play.setTag(position);
		// With playingItem 2, only the third row's image is selected; after setItem(-1), none is.
		holder.audio_anim.setSelected(position == playingItem);
		return convertView;
	}

	class ViewHolder {
		TextView tv_num;
		TextView tv_time;// 回答的时间
		LinearLayout audio_play;// 播放录音
		ImageView audio_anim;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.audio_play && cbi != null) {
			// The tag is always the Integer set in getView. With a null callback, taps do nothing.
			cbi.callBack((Integer) v.getTag());
		}
	}

	/**
	 * Ends both the pull-to-refresh and the load-more states, then stamps the refresh time.
	 */
	public void stopLoad(PullListView lv) {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}
}
