/*
 * Lays adapter items side by side in a horizontal LinearLayout inside a HorizontalScrollView.
 * setAdapter moves the data-set observer from the old adapter to the new one. Every change or
 * invalidation rebuilds all item views through fillViews.
 */
package com.alnoria.toefl.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表：adapter 的每一项从左到右排成一行，可以横向滑动；adapter 数据变化时重建。
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout container;
	private ListAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow past the visible width, which gives the scroll view
		// something to scroll.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter from rebuilding this view after it has been
		// replaced.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillViews();
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	private void fillViews() {
		container.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means each rebuild creates every item view again. Nothing is
			// recycled, so the cost grows with the item count.
			container.addView(adapter.getView(i, null, container));
		}
	}
}
