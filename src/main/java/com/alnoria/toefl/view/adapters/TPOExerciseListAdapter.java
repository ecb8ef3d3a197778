/*
 * Shows a list of TPOExerciseInfo items as rows with a name, a star icon chosen by status, and
 * progress text. The download icon, the progress ring and the speed layout are always hidden.
 * setList swaps the backing list without calling notifyDataSetChanged, so callers must refresh the
 * view themselves. getView reuses recycled rows through a ViewHolder kept in each row's tag.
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
import com.alnoria.toefl.entity.TPOExerciseInfo;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.util.List;

public class TPOExerciseListAdapter extends BaseAdapter {
	private static final String TAG = "TPOListAdapter";
	private Context context;
	private ViewHolder holder;
	private List<TPOExerciseInfo> list;

	public TPOExerciseListAdapter(Context context,
			List<TPOExerciseInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * The new list shows only after the caller calls notifyDataSetChanged.
	 */
	public void setList(List<TPOExerciseInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are not asked for any position.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Child views are looked up once when a row is inflated and kept in the tag. A recycled
		// row only reads its holder back.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_retell, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.vocabulary_iv_title = (ImageView) convertView
					.findViewById(R.id.iv_star);
			holder.iv_down_zip = (ImageView) convertView
					.findViewById(R.id.iv_down_zip);
			holder.rb_percent = (RoundProgressBarText) convertView
					.findViewById(R.id.rb_percent);
			holder.tv_exercise_speed = (TextView) convertView
					.findViewById(R.id.tv_exercise_speed);
			holder.ll_showspeed = (LinearLayout) convertView
					.findViewById(R.id.ll_showspeed);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			// Concatenating with an empty string turns the name field into text before it is set.
			holder.name.setText(list.get(position).name + "");
			holder.ll_showspeed.setVisibility(View.GONE);

			// Status 0 shows the normal star with default text colour. Status 1 shows the xhigh
			// star with default colour. Status 2 shows the high star with green text. Any other
			// value sets neither, so a recycled row keeps the icon and colour it last had.
			int status = list.get(position).status;
			if (status == 0) {
				holder.vocabulary_iv_title
						.setImageResource(R.drawable.bg_cihui_icon_star_normal);
				holder.tv_exercise_speed.setTextColor(context.getResources()
						.getColor(R.color.square_default_text_color));

			} else if (status == 1) {
				holder.vocabulary_iv_title
						.setImageResource(R.drawable.bg_cihui_icon_star_xhigh);
				holder.tv_exercise_speed.setTextColor(context.getResources()
						.getColor(R.color.square_default_text_color));
			} else if (status == 2) {
				holder.vocabulary_iv_title
						.setImageResource(R.drawable.bg_cihui_icon_star_high);
				holder.tv_exercise_speed.setTextColor(context.getResources()
						.getColor(R.color.tv_color_green));
			}
			holder.tv_exercise_speed.setText(list.get(position).progress);

			// The same visibility is written on every bind, so a recycled row always ends up with
			// only the speed text shown.
			holder.iv_down_zip.setVisibility(View.INVISIBLE);
			holder.rb_percent.setVisibility(View.INVISIBLE);
			holder.tv_exercise_speed.setVisibility(View.VISIBLE);

		}
		return convertView;
	}

	class ViewHolder {
		private TextView name, tv_exercise_speed;
		private LinearLayout ll_showspeed;

		private ImageView vocabulary_iv_title, iv_down_zip;

		private RoundProgressBarText rb_percent;

	}

}
