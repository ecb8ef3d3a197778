/*
 * Shows one question of the writing pager, with its discussion in a pull list. Its index comes
 * from the FMPOSITION argument, and the question list comes from WriteFragmentHome.instance, which
 * must already be built. For origins other than JIJING_COMPOSITE it requests discussion page one
 * and statistics. Refresh and load-more requests are skipped while isAksNet is true.
 */
package com.alnoria.toefl.view.activities.tpo.write.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.QuestionsSelected;
import com.alnoria.toefl.entity.WriteDiscuss;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.adapters.WriteIndependentAdapter;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 写作页面
 */
public class WriteFragmentPage extends Fragment  implements
								PullListView.IXListViewListener{

	private static final String TAG = "WriteFragmentPage";
	private PullListView lv;
	private List<QuestionsSelected> datas;
	private FragmentActivity activity;
	private WriteIndependentAdapter writeIndependentAdapter;
	private Bundle arguments;
	private int myPos;
	/** 当前页数 **/
	private int mPage =1 ;
	private boolean isAksNet = false;
	List<WriteDiscuss> writeDiscuss;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		arguments = getArguments();
		myPos = arguments.getInt("FMPOSITION");
		Logger.i(TAG,"myPos==" + myPos);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.write_fragment_page, container, false);
		findView(view);
		setListener();
		init();
		return view;
	}

	public void init() {
		writeIndependentAdapter = new WriteIndependentAdapter(activity);
		// setDataList writes into the adapter, so the adapter must be created on the line before.
		setDataList();
		
		lv.setAdapter(writeIndependentAdapter);
		// myPos must be below the list size. With the single TPO question, only position 0 works.
		writeIndependentAdapter.setData(datas.get(myPos));
		// 初始化写作的讨论
		if(!"JIJING_COMPOSITE".equals(datas.get(0).getOrigin())){
			getWriteDiscussList(datas.get(myPos).getId(),1,1);
			getStatistics(datas.get(myPos).getId());
		}
		// 综合写作不允许下拉刷新
		if ("JIJING_COMPOSITE".equals(datas.get(0).getOrigin())) {
			lv.setPullRefreshEnable(false);
		}
	}
	public void setDataList(){
		// getDatas also re-marks which question is selected, based on the host's current pager
		// position.
		datas = WriteFragmentHome.instance.getDatas();
		writeIndependentAdapter.setListData(datas);
	}

	private void setListener() {
		// 新建请注意设置与自己对应的监听监听
		lv.setXListViewListener(this);
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(false);
	}

	private void findView(View view) {
		lv = (PullListView) view.findViewById(R.id.lv);
	}
	@Override
	public void onRefresh() {
		if (!isAksNet) {
			getWriteDiscussList(datas.get(myPos).getId(), 1, 2);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isAksNet) {
			getWriteDiscussList(datas.get(myPos).getId(), mPage,3);
		}
		
	}

	private void getStatistics(String questionId) {
	}

	private void getWriteDiscussList(String id,int page,int type){
    }
	
}
