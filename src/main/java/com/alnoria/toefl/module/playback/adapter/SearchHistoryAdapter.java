/*
 * Lists saved search history entries in a RecyclerView, one item_search_history row per entry with
 * its content as text. Each row's text view carries its position as tag and shares the click
 * listener from the constructor, so the listener can pick the entry from the list.
 */
package com.alnoria.toefl.module.playback.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.playback.model.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SearchHistory> list;
    private View.OnClickListener mClickListener;

    public SearchHistoryAdapter(Context mContext, List<SearchHistory> list, View.OnClickListener mClickListener) {
        this.mContext = mContext;
        this.list = list;
        this.mClickListener = mClickListener;
    }

    /**
     * Swaps the list reference only; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setData(List<SearchHistory> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.searchHistoryItem.setText(list.get(position).getContent());
        // Reset on each bind because RecyclerView reuses holders, keeping the tag equal to the
        // current position.
        viewHolder.searchHistoryItem.setTag(position);
        viewHolder.searchHistoryItem.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        // The list must not be null when the RecyclerView asks for the count.
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView searchHistoryItem;

        public ViewHolder(View view) {
            super(view);
            searchHistoryItem = (TextView) view.findViewById(R.id.content);

        }
    }


}
