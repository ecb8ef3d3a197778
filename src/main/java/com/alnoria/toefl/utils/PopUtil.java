/*
 * Builds a full-screen popup that lists question groups plus one fixed trailing entry and reports
 * the tapped row's index through a callback. initPop must run before showSharePop, since show and
 * hide do nothing while the static window is null, and each initPop replaces the window. Rows 0 to
 * size-1 map to list entries, and index size is the fixed entry, so the callback gets size for it.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.JijingGroup;
import com.alnoria.toefl.http.CallBackInterfaceZdy;

import java.util.List;

public class PopUtil {
	/**
	 * Holds the most recently built window, shared by all three static methods.
	 */
	static PopupWindow popShareWindow;

	public static void showSharePop(View v) {
		if (popShareWindow != null) {
			popShareWindow.showAsDropDown(v);
		}
	}

	public static void hideSharePop() {
		if (popShareWindow != null) {
			popShareWindow.dismiss();
		}
	}

	static class PiGaiAdapter extends BaseAdapter {

		private List<JijingGroup> list;
		private Context context;

		public PiGaiAdapter(Context context, List<JijingGroup> list) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			if (this.list != null) {
				// One extra row for the fixed entry: a list of 3 gives 4 rows, rows 0 to 2 for
				// groups and row 3 for the label; a null list gives only the label.
				return this.list.size() + 1;
			} else {
				return 1;
			}
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.layout_pigai_pop, null);
			TextView tv_jijing_name = (TextView) view
					.findViewById(R.id.tv_jijing_name);
			// Position equal to size, or any position when the list is null, shows the fixed label
			// instead of a group title.
			if (list == null || position == list.size()) {
				tv_jijing_name.setText("历年真题");
			} else {
				JijingGroup jijingGroup = list.get(position);
				tv_jijing_name.setText(jijingGroup.getGroup_title());
			}
			return view;
		}

	}

	public static void initPop(Context context, List<JijingGroup> list,
			final CallBackInterfaceZdy cbz) {
		View contentView = View.inflate(context, R.layout.pop_pigai, null);

		final PiGaiAdapter cla = new PiGaiAdapter(context, list);

		ListView lv = (ListView) contentView.findViewById(R.id.lv);

		RelativeLayout rl_content = (RelativeLayout) contentView
				.findViewById(R.id.rl_content);

		lv.setAdapter(cla);
		// 设置PopupWindow_share的参数
		popShareWindow = new PopupWindow(contentView, -1, -1, true);
		popShareWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击空白处关闭
		rl_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popShareWindow != null) {
					popShareWindow.dismiss();
				}
			}
		});

		// PopupWindow_share子控件的点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses before the callback, which receives the raw row index, including size
				// for the fixed entry.
				popShareWindow.dismiss();
				cbz.callBack(position);
			}
		});
	}
}
