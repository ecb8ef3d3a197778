/*
 * Adapter that shows each paragraph of a listening transcript as one plain TextView row; a null
 * list shows no rows.
 */
package com.alnoria.toefl.view.activities.tpo.listen.listenUtils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 听力原文：每行一段
 */
public class EssayAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public EssayAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused as it is, and any other kind of view is replaced with a
        // new one.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The padding is 8 dp in pixels. At density 2.0 that is 16 px, giving 32 px on each side,
        // 16 px on top and none at the bottom, so paragraphs sit close together.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding * 2, padding, padding * 2, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setText(items.get(position));
        return textView;
    }
}
