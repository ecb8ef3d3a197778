package com.gensee.playerdemo;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat list of the live player: init(-1000) shows the public chat, init(userId) the private chat
 * with that user. Each row reads "name  HH:mm" and then the message text.
 */
public class OnChatAdapter extends BaseAdapter {
	/** userId that selects the public chat */
	private static final long PUBLIC_CHAT_ID = -1000;
	private final Context context;
	private final List<String[]> rows = new ArrayList<String[]>();

	public OnChatAdapter(Context context) {
		this.context = context;
	}

	/** Reloads the messages of the chosen chat and redraws the list. */
	public void init(long userId) {
		rows.clear();
		if (userId == PUBLIC_CHAT_ID) {
			for (PublicChatMessage msg : PublicChatManager.getIns().getMsgs()) {
				rows.add(new String[]{msg.getSendUserName(), msg.getText(), format(msg.getTime())});
			}
		} else {
			for (PrivateChatMessage msg : PrivateChatManager.getIns().getMsgs(userId)) {
				rows.add(new String[]{msg.getSendUserName(), msg.getText(), format(msg.getTime())});
			}
		}
		notifyDataSetChanged();
	}

	private String format(long time) {
		return DateFormat.format("HH:mm", time).toString();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding / 2, padding, padding / 2);
		String[] row = rows.get(position);
		textView.setText(row[0] + "  " + row[2] + "\n" + (row[1] == null ? "" : row[1]));
		return textView;
	}
}
