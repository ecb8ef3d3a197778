/*
 * Shows question view-models in LockView rows and tracks each question's file download state.
 * Download callbacks pass the file URL to setFileDownloadProgress or
 * setDownloadFileCompletedState. Each of these finds the first item whose question download URL
 * matches, updates that item's flags, and calls notifyDataSetChanged. getView then rebinds the
 * LockView with mModuleId and the updated model.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.widgets.LockView;

import java.util.List;

public
class GenericDownloadQuestionListAdapter<T extends GenericDownloadQuestionInfoViewModel> extends GenericAdapter<T> {

    private ViewHolder mViewHolder;

    public GenericDownloadQuestionListAdapter(Context context, int moduleId, List<T> list) {
        super(context, moduleId, list);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The question id serves as the row id.
        return mItems.get(position).questionInfo.getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row, which the list does itself.
            convertView = mInflater.inflate(R.layout.item_lock_view, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(mItems.get(position));
        return convertView;
    }

    private void bindData(T model) {
        // getView sets mViewHolder just before this call, so it belongs to the row being bound.
        if (mViewHolder == null) return;
        mViewHolder.lockView.bindData(mModuleId, model);
    }

    public void setDownloadFileCompletedState(String fileDownloadUrl, boolean downloadSuccess) {
        T model = findItemByUrl(fileDownloadUrl);
        if (model == null) return;
        model.downloadSuccess = downloadSuccess;
        model.downloading = false;
        // Example: success true sets downloadSuccess true, downloading false and
        // fileDownloadCompleted true; success false leaves all three false.
        model.fileDownloadCompleted = downloadSuccess;
        notifyDataSetChanged();
    }

    public void setFileDownloadProgress(String fileDownloadUrl, int downloadPercentage) {
        T model = findItemByUrl(fileDownloadUrl);
        if (model == null) return;
        // Example: 40 sets downloading true, downloadPercentage 40 and fileDownloadCompleted
        // false, and the rebind shows the new progress.
        model.downloading = true;
        model.downloadPercentage = downloadPercentage;
        model.fileDownloadCompleted = false;
        notifyDataSetChanged();
    }

    private T findItemByUrl(String fileDownloadUrl) {
        for (T model : mItems) {
            // TextUtils.equals accepts null on either side and treats two nulls as equal; the
            // first match is returned, so if URLs are duplicated only the earliest item is
            // updated.
            if (TextUtils.equals(model.questionInfo.getDownloadUrl(), fileDownloadUrl)) {
                return model;
            }
        }
        return null;
    }

    private class ViewHolder {
        public LockView lockView;

        public ViewHolder(View view) {
            lockView = (LockView) view.findViewById(R.id.lockView);
        }
    }
}
