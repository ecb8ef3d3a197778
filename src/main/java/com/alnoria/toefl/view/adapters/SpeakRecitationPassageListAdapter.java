/*
 * Lists recitation passage texts, one string per row, built on GenericListAdapter, which supplies
 * the row layout, holder creation and binding.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.viewmodel.BaseViewHolder;

import java.util.List;

public class SpeakRecitationPassageListAdapter extends GenericListAdapter<String, SpeakRecitationPassageListAdapter.ViewHolder> {
    public SpeakRecitationPassageListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public ViewHolder createViewHolder(View row) {
        return new ViewHolder(row);
    }

    @Override
    public void bindData(ViewHolder viewHolder, String text) {
        // Binds the passage text into the content view; the frame layout is looked up but not
        // changed here.
        mViewHolder.textViewContent.setText(text);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_recitation_passage;
    }


    public class ViewHolder extends BaseViewHolder {
        public TextView textViewContent;
        public FrameLayout frameLayoutRecitationPassage;

        /**
         * Finds both child views in the row passed in; the view ids come from
         * item_recitation_passage.
         */
        public ViewHolder(View row) {
            textViewContent = (TextView) row.findViewById(R.id.content);
            frameLayoutRecitationPassage = (FrameLayout) row.findViewById(R.id.frameLayoutRecitationPassage);
        }
    }
}
