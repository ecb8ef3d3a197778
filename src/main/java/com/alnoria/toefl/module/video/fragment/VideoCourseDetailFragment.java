/*
 * Shows a course's videos as a two-column grid, with a dismissible tip banner above it. setData
 * flattens the response's video groups into one list in which each group is preceded by an added
 * title entry. It hands that list and the button flag to VideoListAdapter, and chooses the
 * banner's visibility and text from the tips code. The list is the same instance the adapter was
 * created with and is refilled on every call. Dismissing the banner hides it, and for tips code 4
 * it also asks the hosting VideoCourseActivity to delete the tip.
 */
package com.alnoria.toefl.module.video.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.video.adapter.VideoListAdapter;
import com.alnoria.toefl.module.video.model.VideoCourseDetailResp;
import com.alnoria.toefl.module.video.view.VideoCourseActivity;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.viewmodel.ModuleItem;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseDetailFragment extends Fragment  implements View.OnClickListener, AdapterView.OnItemClickListener{
  private static final String TAG = "VideoCourseDetailFragment";
  protected RecyclerView mRecyclerView;
  protected List<ModuleItem> mModuleItems;
  protected VideoListAdapter mVideoListAdapter;
  /**
   * Set in onCreate, which runs before onViewCreated builds the adapter with it.
   */
  private Activity mContext;
  private LinearLayout mTip;
  private ImageView mTipDismiss;
  /**
   * Tips code from the last setData call; onClick reads it to decide whether the activity must
   * delete the tip.
   */
  private int mTips;
  private List<VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean> mListVideoGroups;
  private TextView mTipContent;
  private List<VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean> mListParts;
  private int btnFlag;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = getActivity();
    mModuleItems = new ArrayList<>();
    setHasOptionsMenu(true);
  }

  @Override public void onDestroy() {
    super.onDestroy();

  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video_course_detail, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mListVideoGroups = new ArrayList<>();
    initView(view);
  }

  @Override public void onDetach() {
    super.onDetach();
  }

  private void initView(View inflate) {
    mRecyclerView = (RecyclerView) inflate.findViewById(R.id.rvToDoList);
    mTip = (LinearLayout) inflate.findViewById(R.id.tips);
    mTipContent = (TextView) inflate.findViewById(R.id.tip_content);
    mTipDismiss = (ImageView) inflate.findViewById(R.id.dismiss);
    mListParts = new ArrayList<>();
    // The adapter receives mListParts itself, and setData later clears and refills that same list
    // before notifying the adapter.
    mVideoListAdapter = new VideoListAdapter(mContext, mListParts);
    mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), 2));
    mRecyclerView.setAdapter(mVideoListAdapter);
    mTipDismiss.setOnClickListener(this);

  }

  public void setData(VideoCourseDetailResp videoCourseDetailResp) {
    // Clearing first keeps repeated calls from appending to the previous course's entries.
    mListParts.clear();
    VideoCourseDetailResp.ResultsBean results = videoCourseDetailResp.getResults();
    btnFlag = videoCourseDetailResp.getResults().getBtnFlag();
    mTips = results.getTips();
    // the tip state decides whether the banner shows and which text it carries
    if (mTips == -1){
      mTip.setVisibility(View.GONE);
    }else if (mTips == 0){
      mTip.setVisibility(View.VISIBLE);
      mTipContent.setText(String.format(getString(R.string.video_tip0), TimeUtil.getVideoEndTime(results.getVideoEndTime())));
    }else if (mTips == 1){
      mTip.setVisibility(View.VISIBLE);
      mTipContent.setText(getString(R.string.video_tip1));
    }else if (mTips == 2){
      mTip.setVisibility(View.GONE);
      mTipContent.setText(String.format(getString(R.string.video_tip2), TimeUtil.getVideoEndTime(results.getVideoEndTime())));
    }else if (mTips == 3){
      mTip.setVisibility(View.VISIBLE);
      mTipContent.setText(String.format(getString(R.string.video_tip3), TimeUtil.getVideoEndTime(results.getVideoStartTime())));
    }else if (mTips == 4){
      mTip.setVisibility(View.VISIBLE);
      mTipContent.setText(getString(R.string.video_tip4));
    }else if (mTips == 5){
      mTip.setVisibility(View.GONE);
      mTipContent.setText(getString(R.string.video_tip5));
    }else if (mTips == 6){
      mTip.setVisibility(View.VISIBLE);
      mTipContent.setText(String.format(getString(R.string.video_tip6), TimeUtil.getVideoEndTime(results.getVideoStartTime())));
    }
    mListVideoGroups = results.getListVideoGroups();
    // Each group adds one title entry (isTitle 1, the group name, and its part count) followed by
    // its parts. For example, groups with 3 and 2 parts give 7 entries: title(3), three parts,
    // title(2), two parts.
    for (int i = 0; i < mListVideoGroups.size(); i++) {
      VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean tempListPartsBean =
          new VideoCourseDetailResp.ResultsBean.ListVideoGroupsBean.ListPartsBean();
      tempListPartsBean.setName(mListVideoGroups.get(i).getName());
      tempListPartsBean.setIsTitle(1);
      tempListPartsBean.setCount(mListVideoGroups.get(i).getListParts().size());
      mListParts.add(tempListPartsBean);
      mListParts.addAll(mListVideoGroups.get(i).getListParts());
    }
    // The adapter gets the list and the flag before notifyDataSetChanged, so the redraw uses both.
    mVideoListAdapter.setData(mListParts);
    mVideoListAdapter.setBtnFlag(btnFlag);
    mVideoListAdapter.notifyDataSetChanged();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.dismiss){
      // The cast assumes the fragment is hosted by VideoCourseActivity; any other host throws
      // ClassCastException on dismiss.
      VideoCourseActivity activity = (VideoCourseActivity) getActivity();
      // Only code 4 removes the tip through the activity. Other codes hide the banner locally, so
      // the next setData can show it again.
      if (mTips == 4){
        activity.deleteTip();
      }
      mTip.setVisibility(View.GONE);
    }
  }
}
