/*
 * Supplies a fixed four-row list. Row 0 inflates one layout and rows 1 to 3 inflate another. It
 * declares two view types, so the list recycles each row only into a view built from the same
 * layout. getView asks getItemViewType for the row's type, then either inflates a new row and tags
 * it with a matching holder, or reads the holder back from the recycled view's tag; no data is
 * bound to the holder views.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.Logger;

public class CorrectCompletedAdapter extends BaseAdapter {

	/**
	 * Type ids must stay within 0 to getViewTypeCount()-1, because the list uses them to pick a
	 * recycle pool.
	 */
	private final int FIRST_TYPE =0;
	private final int OTHERS_TYPE =1;
	
	/**
	 * Both holder fields are overwritten on each getView call, so they only refer to the last row
	 * built.
	 */
	private CorrectCompletedAdapter.ViewHolder holder;
	private CorrectCompletedAdapter.FirstViewHolder firstHolder;
	private Context context;
	private static final String TAG = "CorrectCompletedAdapter";
	public CorrectCompletedAdapter(Context context){
		this.context= context;
	}
	private int itemViewType;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because rows are split by type, a recycled convertView here always comes from a row of
		// the same type, so the tag cast below matches.
		itemViewType = getItemViewType(position);
		Logger.i(TAG, "itemViewType=="+itemViewType);
		switch (itemViewType) {
		case FIRST_TYPE:
			if(convertView == null){
				convertView = View.inflate(context, R.layout.list_view_item_type_one, null);
				firstHolder = new FirstViewHolder();
				firstHolder.point =(TextView) convertView.findViewById(R.id.point);
				convertView.setTag(firstHolder);
			}else {
				firstHolder = (FirstViewHolder) convertView.getTag();
			}
			break;
		case OTHERS_TYPE:
			if(convertView == null){
				convertView = View.inflate(context	, R.layout.list_view_item_type_two, null);
				holder = new ViewHolder();
				holder.name =(TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	@Override
	public int getCount() {
		// The count is fixed; no data list backs this adapter, and getItem and getItemId return
		// null and 0 for every row.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	@Override
	public int getItemViewType(int position) {
		// Example: position 0 gives FIRST_TYPE; positions 1, 2 and 3 give OTHERS_TYPE.
		if(position == 0){
			return FIRST_TYPE;
		}
		return OTHERS_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, which is two here.
		return 2;
	}
	
	private class ViewHolder{
		TextView name;
	}
	class FirstViewHolder{
		TextView point;
	}
}
