/*
 * Lists passages and marks one selected position with a line background, leaving the rest white.
 * setSelectedPassagePosition and swapData change state, then call notifyDataSetChanged so visible
 * rows rebind. getView puts the row's holder into mViewHolder before bindData reads it. The list
 * passed in is kept and refilled in place by swapData, so the caller's list and getPassageList
 * share the same contents.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.PassageInfo;

import java.util.List;

public class PassageListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PassageInfo> mPassages;
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;
    /**
     * Index into mPassages that starts at the first passage; binding compares it with each row's
     * position.
     */
    private int mSelectedPassagePosition = 0;

    public PassageListAdapter(Context context, List<PassageInfo> list) {
        mContext = context;
        mPassages = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setSelectedPassagePosition(int selectedPassagePosition) {
        mSelectedPassagePosition = selectedPassagePosition;
        notifyDataSetChanged();
    }

    public void swapData(List<PassageInfo> list) {
        // Selection resets to the first row, because an old index may point at a different or
        // missing passage in the new data.
        mSelectedPassagePosition = 0;
        // Clears and refills the same list instance, so references held elsewhere see the new
        // contents.
        mPassages.clear();
        mPassages.addAll(list);
        notifyDataSetChanged();
    }

    public List<PassageInfo> getPassageList(){
        return mPassages;
    }

    @Override
    public int getCount() {
        return mPassages.size();
    }

    @Override
    public Object getItem(int position) {
        return mPassages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_recitation_passage, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        PassageInfo passageInfo = mPassages.get(position);
        bindData(passageInfo, position);

        return convertView;
    }

    private void bindData(PassageInfo passageInfo, int position) {
        // Skips binding when no holder has been set yet.
        if (mViewHolder == null)
            return;

        mViewHolder.textViewContent.setText(passageInfo.content);

        // Every row sets its background, so a recycled row loses any earlier highlight.
        if (position == mSelectedPassagePosition) {
            mViewHolder.frameLayoutRecitationPassage.setBackgroundResource(R.drawable.left_line);
        } else {
            mViewHolder.frameLayoutRecitationPassage.setBackgroundResource(android.R.color.white);
        }
    }

    private class ViewHolder {
        public TextView textViewContent;
        public FrameLayout frameLayoutRecitationPassage;

        public ViewHolder(View view) {
            textViewContent = (TextView) view.findViewById(R.id.content);
            frameLayoutRecitationPassage = (FrameLayout) view.findViewById(R.id.frameLayoutRecitationPassage);
        }
    }
}
