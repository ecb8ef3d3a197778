package com.gensee.playerdemo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of chat expressions; tapping one hands its key and picture to selectAvatar. The
 * expressions are the live SDK's own (its ExpressionResource), which the SDK stand-in does not
 * ship, so the grid is empty.
 */
public class GridViewAvatarAdapter extends BaseAdapter {

	/** Told which expression was tapped. */
	public interface SelectAvatarInterface {
		void selectAvatar(String avatar, Drawable drawable);
	}

	private final Context context;
	private final SelectAvatarInterface selectAvatarInterface;
	private final List<String> avatars = new ArrayList<String>();
	private final List<Drawable> drawables = new ArrayList<Drawable>();

	public GridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatarInterface) {
		this.context = context;
		this.selectAvatarInterface = selectAvatarInterface;
	}

	@Override
	public int getCount() {
		return avatars.size();
	}

	@Override
	public Object getItem(int position) {
		return avatars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setImageDrawable(drawables.get(position));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectAvatarInterface != null) {
					selectAvatarInterface.selectAvatar(avatars.get(position), drawables.get(position));
				}
			}
		});
		return imageView;
	}
}
