/*
 * Shows one page-by-page list of the user's correction submissions, filtered by the answerStatus
 * and questionType fragment arguments. init wires the list and calls initNetData, which requests
 * page 1 through netService; pull-to-refresh also reloads page 1, and load-more requests myPage.
 * Every response path runs through the single Retrofit callback in netService, which uses its code
 * argument (1 load, 2 refresh, 3 more) to decide how results and empty states are shown. The host
 * activity is cast to KyXzPgActivity, and its flag must equal answerStatus before this fragment
 * changes the adapter or the no-data text. Item taps map the item's status and correctType to one
 * of several detail screens.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.pigai.CorrectedSpeakInfosBfActivity;
import com.alnoria.toefl.entity.MyCorrectList;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.KyXzpgAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class KyXzPgActivityFragment extends Fragment implements AdapterView.OnItemClickListener,PullListView.IXListViewListener{


	@ViewInject(R.id.xm_pg_lv)
	private PullListView xm_pg_lv;

	@ViewInject(R.id.tv_nodata)
	private TextView tv_nodata;

	@ViewInject(R.id.xm_pg_pb)
	private RelativeLayout xm_pg_pb;
	@ViewInject(R.id.have_no_wifi)
	private LinearLayout have_no_wifi;
	
	KyXzpgAdapter kyXzpgAdapter;
	FragmentActivity activity;
	private  Intent intent;
	private  Bundle bundle;
	private boolean isAsknet=false;
	/**
	 * Next page for load-more; it starts at 2 because page 1 comes from the initial load or a
	 * refresh, which both reset it to 2.
	 */
	private int myPage=2;// 页码
	/**
	 * Holds the results the list is built from: load and refresh replace them, load-more appends
	 * to them, and removeData checks them for emptiness.
	 */
	private MyCorrectList myCorrectList=new MyCorrectList();
	int answerStatus;
	int questionType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_ky_xz_pg, container,false);
		ViewUtils.inject(this,view);
		activity= getActivity();
		init();
		return view;
	}

	private void init(){
		// Both values default to 1 if the key is missing, but getArguments() itself must not be
		// null or this throws.
		answerStatus=getArguments().getInt("answerStatus",  1);//获取当前的状态信息 status
		questionType = getArguments().getInt("questionType",  1);

		// 上拉刷新 下提加载的监听
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(true);
		// 设置条目点击的监听
		xm_pg_lv.setOnItemClickListener(this);
		// 初始化XListView监听
		xm_pg_lv.setXListViewListener(this);
		// 设置适配器
		kyXzpgAdapter=new KyXzpgAdapter(activity);
		xm_pg_lv.setAdapter(kyXzpgAdapter);
		initNetData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		MyCorrectList.ResultEntity itemMode= (MyCorrectList.ResultEntity) xm_pg_lv.getItemAtPosition(position);
		if(itemMode!=null){
			// Default answer type, used when correctType matches none of the mapped values.
			int answerType=1;
			switch (questionType){
				case 1://口语
					// 将批改类型映射为答题类型
					switch (itemMode.getCorrectType()) {
						case 1:
							answerType = 2;
							break;
						case 4:
							answerType = 3;
							break;
						case 6:
							answerType = 6;
							break;
						case 8:
							answerType = 8;
							break;
						default:
							answerType = 1;
							break;
					}
					// Statuses 2 and 4 open the in-progress screens and status 5 opens the
					// completed screen; any other status ignores the tap.
					switch (itemMode.getStatus()) {
						case 2:
						case 4:
							// Types 6 and 8 send the raw answerId to the Bf screen with moduleType
							// 25 or 22; all other types wrap the id as a string in
							// SpeakingQuestions.
							if(answerType==6 || answerType==8){
								intent = new Intent(activity, CorrectedSpeakInfosBfActivity.class);
								intent.putExtra("isAlone",true);
								if(answerType==6){
									intent.putExtra("moduleType", 25);
								}else if(answerType==8){
									intent.putExtra("moduleType", 22);
								}
								intent.putExtra("answerId", itemMode.getAnswerId());
								startActivity(intent);
							}else {
								SpeakingQuestions parseSpeakingQuestions=new SpeakingQuestions();
								parseSpeakingQuestions.setAnswer_id(itemMode.getAnswerId() + "");
								parseSpeakingQuestions.setAnswer_type(answerType);
								intent = new Intent(activity, CorrectedSpeakInfosActivity.class);
								/** 跳转至批改详情页面 */
								Bundle bundle = new Bundle();
								bundle.putSerializable("parseSpeakingQuestions",parseSpeakingQuestions);
								intent.putExtras(bundle);
								intent.putExtra("TITLE_TYPE", 7);
								startActivity(intent);
							}
							break;
						case 5://已经批改
							// Types 6 and 8 send the mapped answerType, while the else branch
							// sends the unmapped correctType: correctType 4 arrives as myAllType
							// 4, not 3.
							if(answerType==6 || answerType==8) {
								intent = new Intent(activity, PiGaiCompletedActivity.class);
								intent.putExtra("myAllType", answerType);
								intent.putExtra("ANSWER_ID", itemMode.getAnswerId() + "");
								activity.startActivity(intent);
							}else {
								SpeakingQuestions parseSpeakingQuestions=new SpeakingQuestions();
								parseSpeakingQuestions.setAnswer_id("" + itemMode.getAnswerId());
								parseSpeakingQuestions.setAnswer_type(itemMode.getCorrectType());
								/**已批改跳转到详情*/
								intent = new Intent(activity, PiGaiCompletedActivity.class);
								intent.putExtra("myAllType", parseSpeakingQuestions.getAnswer_type());
								intent.putExtra("ANSWER_ID", parseSpeakingQuestions.getAnswer_id());
								activity.startActivity(intent);
							}
							break;
					}
					break;
				// Essays: correctType 7 or 9 passes the item's sequence number with isbf, and any
				// other type passes NUMBER "0", TYPE 0 and the status as a string.
				case 2://作文
					switch (itemMode.getStatus()) {
						case 2:
						case 4:
							if ((itemMode.getCorrectType() == 7) || (itemMode.getCorrectType() == 9) ){
								intent = new Intent(activity,
										Composition.class);
								bundle = new Bundle();
								intent.putExtra("NUMBER", itemMode.getSequenceNumber()+ "");
								intent.putExtra("isbf", true);
							}else {
								intent = new Intent(activity,Composition.class);
								bundle = new Bundle();
								intent.putExtra("NUMBER", "0");
								intent.putExtra("TYPE", 0);
								intent.putExtra("typePg", itemMode.getStatus()+ "");
							}

							// correctType 5 or 9 adds the ZHXZ flag, so type 9 gets both this flag
							// and the sequence number.
							if(5 == itemMode.getCorrectType() || ( itemMode.getCorrectType() == 9)){
								intent.putExtra("ZHXZ", "ZHXZ");
							}

							// The answer id reaches Composition inside a PiGaiData stored in the
							// shared bundle field created in the branch above.
							PiGaiData data=new PiGaiData();
							data.setAnswer_id(itemMode.getAnswerId()+"");
							bundle.putSerializable("PIGAIDATA_HAS_DONE",data);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							break;
						case 5://已经批改
							/**已批改跳转到详情*/
							intent = new Intent(activity, PiGaiCompletedActivity.class);
							// Completed essays use the same rules: ZHXZ for 5 or 9, and the real
							// sequence number for 7 or 9.
							if(5 == itemMode.getCorrectType() || ( itemMode.getCorrectType() == 9)){
								intent.putExtra("ZHXZ", "ZHXZ");
							}
							if ((itemMode.getCorrectType() == 7) || (itemMode.getCorrectType() == 9)){
								intent.putExtra("ANSWER_ID", ""+ itemMode.getAnswerId()).putExtra("myAllType",itemMode.getCorrectType()).putExtra("NUMBER", itemMode.getSequenceNumber() + "");
							}else {
								intent.putExtra("ANSWER_ID", ""+ itemMode.getAnswerId()).putExtra("myAllType",itemMode.getCorrectType()).putExtra("NUMBER","0");
							}
							startActivity(intent);
							break;
					}
					break;
			}
		}
	}

	@OnClick({R.id.have_no_wifi})
	public void onClicked(View v){
		switch (v.getId()){
			// Tapping the no-network panel retries the first-page load.
			case R.id.have_no_wifi:
				initNetData();
				break;
		}
	}

	/**
	 * 界面加载的时候初始化加载网络数据
	 */
	public void initNetData(){
		// Only the progress panel stays visible until the callback picks between list, no-data
		// text and no-network panel.
		xm_pg_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		xm_pg_lv.setVisibility(View.GONE);
		netService(1, 1,answerStatus,questionType);
	}

	/**
	 * Acts only while this fragment's status matches the host's flag; if no results remain
	 * afterwards, page 1 is requested again.
	 */
	public void removeData(int position){
		if (activity!=null && ((KyXzPgActivity)activity).flag==answerStatus) {
			kyXzpgAdapter.removeData(position);
			if(myCorrectList.getResult()==null || myCorrectList.getResult().size()==0){
				netService(1, 1,answerStatus,questionType);
			}
		}
	}

	public void setAllData(int position){
		if (activity!=null && ((KyXzPgActivity)activity).flag==answerStatus) {
			kyXzpgAdapter.setAllData(position);
		}
	}

	/**
	 * 下拉刷新 获取网络数据
	 */
	@Override
	public void onRefresh() {
		// Ignored while a request is in flight, so refresh and load-more never overlap.
		if (!isAsknet) {
			netService(2, 1,answerStatus,questionType);
		}
	}

	/**
	 * 上提加载 获取网络数据
	 */
	@Override
	public void onLoadMore() {
		if (!isAsknet) {
			netService(3, myPage,answerStatus,questionType);
		}
	}

	/**
	 * 网络请求数据
	 * 
	 * @param code
	 *            请求类型(1.加载。2.刷新。3.加载更多)
	 */
	private void netService(final int code, int pageNo,final int answerStatus,int type) {
		// Set before the call and cleared in both callbacks, so only one refresh or load-more
		// request can be pending.
		isAsknet = true;
		tv_nodata.setVisibility(View.GONE);
		String uid= GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
				.myCorrectList(uid,answerStatus,type,pageNo,new Callback<MyCorrectList>() {
					@Override
					public void success(MyCorrectList myAllData, Response response) {
						// Ends the pull or load indicator on every reply, whatever its status.
						kyXzpgAdapter.stopLoad(xm_pg_lv);
						xm_pg_pb.setVisibility(View.GONE);
						have_no_wifi.setVisibility(View.GONE);
						xm_pg_lv.setVisibility(View.VISIBLE);

						// A status of 0 means data arrived, and any other status shows the server
						// message.
						if (myAllData.getStatus() == 0) {// 请求成功
							switch (code) {
								case 1:// 加载
									myPage = 2;
									// A page of 10 or more items switches load-more on; 1 to 9
									// items leave it unchanged; an empty page shows the no-data
									// text instead of the list.
									if (myAllData.getResult().size() > 9) {
										xm_pg_lv.setPullLoadEnable(true);
									}else if(myAllData.getResult().size()==0){
										if (activity!=null && ((KyXzPgActivity)activity).flag==answerStatus){
											tv_nodata.setText(myAllData.getMessage()+"");
										}
										xm_pg_lv.setVisibility(View.GONE);
										tv_nodata.setVisibility(View.VISIBLE);
									}
									myCorrectList.setResult(myAllData.getResult());
									kyXzpgAdapter.setData(myAllData);
									break;
								case 2:// 刷新
									myPage = 2;
									if (myAllData.getResult().size() > 9) {
										xm_pg_lv.setPullLoadEnable(true);
									}else if(myAllData.getResult().size()==0){
										if (activity!=null && ((KyXzPgActivity)activity).flag==answerStatus){
											tv_nodata.setText(myAllData.getMessage()+"");
										}
										xm_pg_lv.setVisibility(View.GONE);
										tv_nodata.setVisibility(View.VISIBLE);
									}
									myCorrectList.setResult(myAllData.getResult());
									kyXzpgAdapter.setData(myAllData);
									break;
								case 3:// 加载更多
									// An empty page switches load-more off; otherwise the page
									// number advances and the items are appended, and the adapter
									// then gets the whole list.
									if (myAllData.getResult().size() == 0) {
										xm_pg_lv.setPullLoadEnable(false);
									} else {
										myPage=myPage+1;
										myCorrectList.getResult().addAll(myAllData.getResult());
									}
									kyXzpgAdapter.setData(myCorrectList);
									break;
							}
						} else {// 请求异常
							if (activity!=null && ((KyXzPgActivity)activity).flag==answerStatus){
								tv_nodata.setText(myAllData.getMessage()+"");
							}
							xm_pg_lv.setVisibility(View.GONE);
							tv_nodata.setVisibility(View.VISIBLE);
						}
						isAsknet = false;
					}

					@Override
					public void failure(RetrofitError error) {
						isAsknet = false;
						kyXzpgAdapter.stopLoad(xm_pg_lv);
						// Only the initial load swaps in the no-network panel; failed refreshes
						// and load-mores just stop the indicator.
						if (code == 1) {
							xm_pg_pb.setVisibility(View.GONE);
							have_no_wifi.setVisibility(View.VISIBLE);
							xm_pg_lv.setVisibility(View.GONE);
						}
					}
				});
	}
}
