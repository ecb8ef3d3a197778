/*
 * Screen that loads the user's score-plan list from the server and shows it through BaofenAdapter.
 * Loading starts in onStart, so it runs again each time the fragment becomes visible, and it can
 * also be retried by tapping the no-connection view. The warning container has three states, all
 * switched by whole-screen helpers: spinner while waiting, the list on a response, and a retry
 * message on failure. A response that reports failure shows a toast and leaves the earlier rows in
 * the adapter.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.SaveScorePlanList;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.BaofenAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenFragment extends Fragment implements AdapterView.OnItemClickListener {

	/** Fragment上下文 */
	FragmentActivity activity;
	
	@ViewInject(R.id.lv)
	ListView lv;
	
	/**
	 * Container for both the retry message and the progress spinner; the helper methods choose
	 * which child shows.
	 */
	@ViewInject(R.id.no_wifi_warning)
	View no_wifi_warning;
	
	@ViewInject(parentId=R.id.no_wifi_warning, value=R.id.have_no_wifi)
	LinearLayout have_no_wifi;
	
	@ViewInject(parentId=R.id.no_wifi_warning, value=R.id.rl_pb)
	RelativeLayout rl_pb;
	
	BaofenAdapter baofenAdapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_baofen, container, false);
		activity = getActivity(); //初始化fragment上下文

		ViewUtils.inject(this, view);
		
		findView(view);
		setListener();
		
		init();
		
		return view;
	}

	/**
	 * The adapter starts without data; rows arrive only after loadData succeeds.
	 */
	private void init() {
		baofenAdapter = new BaofenAdapter(activity);
		
		lv.setOnItemClickListener(this);
		lv.setAdapter(baofenAdapter);
	}

	private void setListener() {
	}

	private void findView(View view) {
	}
	
	@Override
	public void onStart() {
		super.onStart();
		loadData();
	}
	
	/**
	 * Each of the three state helpers sets all four views, so switching from any earlier state
	 * leaves no view in the wrong visibility.
	 */
	private void showPb() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		rl_pb.setVisibility(View.VISIBLE);
		lv.setVisibility(View.GONE);
	}
	
	private void hidePb() {
		no_wifi_warning.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.GONE);
		rl_pb.setVisibility(View.GONE);
		lv.setVisibility(View.VISIBLE);
	}
	
	private void showError() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
	}

	@OnClick(R.id.have_no_wifi)
	public void onClickeds(View v) {
		switch (v.getId()) {
		case R.id.have_no_wifi:
			loadData();
			break;
		}
	}

	/**
	 * Reads the token from GloableParameters.userInfo, so userInfo must be set before this runs or
	 * a NullPointerException is thrown.
	 */
	public void loadData() {
		showPb();
		SaveScorePlanServiceContract contract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);
		contract.getBfList(GloableParameters.userInfo.getToken(), new Callback<SaveScorePlanList>() {

			@Override
			public void success(SaveScorePlanList list, Response response) {
				// Hidden before the success check, so the spinner also clears when the server
				// reports an error.
				hidePb();
				
				if (!list.isSuccess()) {
					// On an error response the adapter keeps its previous rows.
					Toast.makeText(activity, list.getErrorMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				baofenAdapter.setData(list.result);
			}

			@Override
			public void failure(RetrofitError error) {
				// Retrofit reports network, conversion and non-2xx HTTP errors here, and any of
				// them shows the retry view.
				showError();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}
