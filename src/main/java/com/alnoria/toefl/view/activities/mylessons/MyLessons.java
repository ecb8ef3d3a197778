/*
 * Shows the signed-in user's orders and lessons under a grid of six tabs, with one list below that
 * supports pull-to-refresh and pull-to-load-more. Tabs 0, 1, 2 and 5 POST to the order-list
 * endpoint with a page number, and each page is appended to the shared `list` behind a
 * LessonMainSuperAdapter. Tabs 3 and 4 GET the lesson list with type 1 or 2 and show it through a
 * LessonMainClassLvAdapter. `isRequested` allows only one request in flight at a time. Each
 * response switches visibility between the progress bar, the list, the prompt text and the
 * no-network panel. It then calls changeBackGround, which records `clickIndex`; restart, retry,
 * refresh and load-more all reuse that index.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.ClassMessage;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.OrderDetailMessage;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.OrderInfo;
import com.alnoria.toefl.view.activities.mylessons.mylessonsbean.OrderMessage;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.LineGridView;
import com.alnoria.toefl.widgets.NoScrollListView;
import com.alnoria.toefl.widgets.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyLessons extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullListView.IXListViewListener {
	protected static final String TAG = "MyLessons";
	private ImageView back;
	private ImageView class_schedual;
	private LineGridView gv;
	private ImageView progress;
	private PullListView lv;
	private ProgressBar pb;
	private TextView promote;
	private LinearLayout no_wifi_warning;

	private RequestQueue requestQueue;
	private LessonMainGvAdapter gvAdapter;
	private LessonMainSuperAdapter lvAdapter;
	private LessonMainClassLvAdapter classLvAdapter;
	/**
	 * Grid position 0–5 of the highlighted tab. Only changeBackGround writes it, on a tab click or
	 * after a successful response.
	 */
	private int clickIndex;//标志被点击的是那一个按钮
	/**
	 * One-based page number sent to the order list. Refresh, tab clicks, retry and onRestart reset
	 * it to 1, and onLoadMore increments it.
	 */
	private int pageId = 1;
	private OrderMessage mInfo;
	/**
	 * Rows from every loaded page of tabs 0, 1, 2 and 5. It is cleared when page 1 is requested
	 * and extended by addAll as each page arrives.
	 */
	private List<OrderInfo> list;
	private OrderDetailMessage mInfo1;
	/**
	 * While false, getDate and getTFDate only reset view visibility and queue nothing. Both the
	 * success and error callbacks set it back to true.
	 */
	private boolean isRequested = true;// 联网标志，防止在返回结果前重复联网
	/**
	 * Counts responses since the last tab click: one counter for tab 0, the other shared by tabs
	 * 1, 2 and 5. An empty result shows the prompt text only when the counter is 1. They are
	 * reset whenever the first page is loaded again.
	 */
	private  int totalRequestTime;
	private  int otherRequestTime;




	@Override
	protected void onRestart() {
		// Returning to the activity reloads the first page of the last tab, with both counters
		// reset so the response is handled as a first load. Tabs 3 and 4 map to lesson types 1 and
		// 2, and only tab 2 shows the `progress` image.
		super.onRestart();
		//对不同按钮点击后的数据进行更新
		pageId=1;
		totalRequestTime = 0;
		otherRequestTime = 0;
		switch (clickIndex) {
		case 0:
			getDate(clickIndex, pageId);
			progress.setVisibility(View.GONE);
			break;
		case 1:
			getDate(clickIndex, pageId);
			progress.setVisibility(View.GONE);
			break;
		case 2:
			getDate(clickIndex, pageId);
			progress.setVisibility(View.VISIBLE);
			break;
		case 3:
			getTFDate(1);
			progress.setVisibility(View.GONE);
			break;
		case 4:
			getTFDate(2);
			progress.setVisibility(View.GONE);
			break;
		case 5:
			getDate(clickIndex, pageId);
			progress.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_mylessons);

	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		class_schedual = (ImageView) findViewById(R.id.class_schedual);
		gv = (LineGridView) findViewById(R.id.gv);
		progress = (ImageView) findViewById(R.id.progress);
		lv = (PullListView) findViewById(R.id.lv);
		pb = (ProgressBar) findViewById(R.id.pb);
		promote = (TextView) findViewById(R.id.promote);
		no_wifi_warning = (LinearLayout) findViewById(R.id.no_wifi_warning);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		class_schedual.setOnClickListener(this);
		no_wifi_warning.setOnClickListener(this);
		gv.setOnItemClickListener(this);
		lv.setXListViewListener(this);

	}

	@Override
	protected void init() {
		list = new ArrayList<OrderInfo>();
		gvAdapter = new LessonMainGvAdapter(this);
		gv.setAdapter(gvAdapter);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		// 默认进入的page
		lv.setPullLoadEnable(true);
		lv.setPullRefreshEnable(true);

		// The entry tab comes from the "content_type" extra. 101 opens tab 2, 102–104 open tab 5,
		// and 105–107 load lesson type 1. Any other value, including a missing extra (read as 0),
		// opens tab 0.
		switch (getIntent().getIntExtra("content_type", 0)) {
		case 101:
			getDate(2, pageId);
			break;
		case 102:
		case 103:
		case 104:
			getDate(5, pageId);
			break;
		case 105:
		case 106:
		case 107:
			getTFDate(1);
			break;
		default:
			getDate(0, pageId);
			break;
		}

	}

	private void getTFDate(final int typeId) {

		// These views are hidden before the in-flight check, so a call made while a request is
		// pending leaves only the progress bar showing until that request returns.
		pb.setVisibility(View.VISIBLE);
		promote.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		no_wifi_warning.setVisibility(View.GONE);
		if (isRequested) {
			isRequested = false;
			// The lesson list is fetched in one request with no page parameter, so both pull
			// gestures are turned off while it is shown.
			lv.setPullLoadEnable(false);
			lv.setPullRefreshEnable(false);

			// The token and type go in the query string of a GET, whereas getDate sends its values
			// as POST parameters.
			String url = Constant.JAVA_PATH + "/sws/v2/getLessonList.action?"
					+ "token=" + GloableParameters.userInfo.getToken()
					+ "&type=" + typeId;

			JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.GET,
					url, null,
					new Response.Listener<JSONObject>() {
						private ClassMessage mInfo2;

						@Override
						public void onResponse(JSONObject response) {
							pb.setVisibility(View.GONE);
							isRequested = true;
							mInfo2 = new Gson().fromJson(response.toString(),
									ClassMessage.class);
							// 联网请求成功开始解析
							if (mInfo2.status == 1) {
								no_wifi_warning.setVisibility(View.VISIBLE);
								promote.setVisibility(View.GONE);
								lv.setVisibility(View.GONE);
								ToastUtil.show(MyLessons.this, mInfo2.message);
							} else if (mInfo2.status == 0) {
								no_wifi_warning.setVisibility(View.GONE);
								promote.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);

								// Looks inside the pull list's second child for a
								// NoScrollListView. The previous classLvAdapter is reattached only
								// when no such view is found and an adapter already exists.
								NoScrollListView noScrollListView = lv
										.getChildAt(1) != null ? (NoScrollListView) lv
										.getChildAt(1).findViewById(
												R.id.no_scroll_lv) : null;
								if (noScrollListView == null
										&& classLvAdapter != null) {
									lv.setAdapter(classLvAdapter);
								}
								if (mInfo2.result != null) {//防止后台返回空数据
									// A non-empty result gets a fresh adapter tagged with the
									// lesson type. An empty list hides the list and shows the
									// type's prompt instead.
									if (mInfo2.result.size() >= 1) {
										classLvAdapter = new LessonMainClassLvAdapter(
												MyLessons.this, mInfo2.result);
										classLvAdapter.setType(typeId);
										lv.setAdapter(classLvAdapter);
									} else if (mInfo2.result.size() < 1) {
										lv.setVisibility(View.GONE);
										promote.setVisibility(View.VISIBLE);
										promoteSettextForClass(typeId);
									}
								//result为null
								} else {
									// A null result shows the prompt but still installs an adapter
									// built with the null result, so the list has an adapter
									// attached when it is shown again.
									lv.setVisibility(View.GONE);
									promote.setVisibility(View.VISIBLE);
									promoteSettextForClass(typeId);
									classLvAdapter = new LessonMainClassLvAdapter(
											MyLessons.this, mInfo2.result);
									classLvAdapter.setType(typeId);
									lv.setAdapter(classLvAdapter);
								}
							} else {
								lv.setVisibility(View.GONE);
								promote.setVisibility(View.GONE);
								no_wifi_warning.setVisibility(View.VISIBLE);
							}
							// Type 1 highlights tab 3 and any other type highlights tab 4, which
							// also sets clickIndex for later retries.
							if (typeId == 1) {
								changeBackGround(3);
							} else {
								changeBackGround(4);
							}

							// 停止下拉刷新
							lv.stopRefresh();
							// 停止上拉加载更多
							lv.stopLoadMore();

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							Logger.i("choos", "网络请求失败！");
							isRequested = true;
							pb.setVisibility(View.GONE);
							lv.setVisibility(View.GONE);
							lv.stopRefresh();
							// 停止上拉加载更多
							lv.stopLoadMore();
							promote.setVisibility(View.GONE);
							no_wifi_warning.setVisibility(View.VISIBLE);

						}
					});

			requestQueue.add(stringRequest);

		}

	}

	private void getDate(final int typeId, final int page) {

		// Same view reset as getTFDate; it runs whether or not a new request is queued.
		pb.setVisibility(View.VISIBLE);
		promote.setVisibility(View.GONE);
		lv.setVisibility(View.GONE);
		no_wifi_warning.setVisibility(View.GONE);
		if (isRequested) {
			isRequested = false;
			// Both pull gestures are re-enabled here, and the response may turn load-more off
			// again once it sees a short or empty page.
			lv.setPullLoadEnable(true);
			lv.setPullRefreshEnable(true);

			String url = Constant.JAVA_PATH + "/order/v2/getOrderList.action";
			Map<String, String> params = new HashMap<String, String>();
			// 设置请求参数
			params.put("token", GloableParameters.userInfo.getToken());
			params.put("pageId", "" + page);
			params.put("typeId", "" + typeId);
			//请求第一页时清空已有数据
			if (page == 1) {
				list.clear();
			}
			NormalPostRequest stringRequest = new NormalPostRequest(url,
					params, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							pb.setVisibility(View.GONE);
							isRequested = true;

							// Tab 0 is parsed as OrderMessage, where the rows sit in result.list.
							// Tabs 1, 2 and 5 are parsed as OrderDetailMessage, where result is
							// the row list itself.
							switch (typeId) {
							case 0:
								mInfo = new Gson().fromJson(response.toString(),
										OrderMessage.class);
								// 联网请求成功开始解析
								if (mInfo.status == 1) {
									no_wifi_warning.setVisibility(View.VISIBLE);
									lv.setVisibility(View.GONE);
									promote.setVisibility(View.GONE);
									ToastUtil.show(MyLessons.this, mInfo.message);
								} else if (mInfo.status == 0) {
									// Reattaches lvAdapter when the second child of the pull list
									// contains a no_scroll_lv view.
									NoScrollListView noScrollListView = lv
											.getChildAt(1) != null ? (NoScrollListView) lv
											.getChildAt(1).findViewById(
													R.id.no_scroll_lv) : null;
									if (noScrollListView != null
											&& lvAdapter != null) {
										lv.setAdapter(lvAdapter);
									}
									// Counted only for status-0 responses. For example, a tab
									// click resets the counter to 0, the first response raises it
									// to 1 and takes the first-load branch, and a later load-more
									// raises it to 2 and takes the append branch.
									totalRequestTime++;
									no_wifi_warning.setVisibility(View.GONE);
									lv.setVisibility(View.VISIBLE);

									if (totalRequestTime == 1) {
										// On a first load, a null list means the user has nothing
										// under this tab. The prompt replaces the list, an adapter
										// with no rows is installed, and load-more is disabled.
										if(mInfo.result.list==null){
											promote.setVisibility(View.VISIBLE);
											promoteSettextForOthers(typeId);
											lv.setVisibility(View.GONE);
											if(lvAdapter==null){
												lvAdapter = new LessonMainSuperAdapter(
														MyLessons.this, 0,  null);
												lv.setAdapter(lvAdapter);
											}else{
												lvAdapter = new LessonMainSuperAdapter(MyLessons.this, 0,  null);
												lv.setAdapter(lvAdapter);
												lvAdapter.notifyDataSetChanged();
											}
											lv.setPullLoadEnable(false);
										}else{
											
										//如果数据少于5条，把上拉设为false
											if (mInfo.result.list.size() < 5) {
												lv.setPullLoadEnable(false);
										}
											list.addAll(mInfo.result.list);
											if (lvAdapter == null) {
												lvAdapter = new LessonMainSuperAdapter(
														MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
											} else {
												// Even when an adapter exists, a new one is built
												// over `list` for the first page so the list starts
												// from the tab's fresh data.
												lvAdapter = new LessonMainSuperAdapter(MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
												lvAdapter.notifyDataSetChanged();
											}
										}
									
									} else {
										// On later pages, a null list just ends paging. The rows
										// already shown stay and no prompt appears.
										if (mInfo.result.list == null) {
											lv.setPullLoadEnable(false);
										} else {
											if (mInfo.result.list.size() < 5) {
												lv.setPullLoadEnable(false);
											}
											list.addAll(mInfo.result.list);
											if (lvAdapter == null) {
												lvAdapter = new LessonMainSuperAdapter(
														MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
											} else {
												// The adapter is kept and notified after addAll, so
												// the appended rows follow the ones already shown.
												lvAdapter.notifyDataSetChanged();
											}
										}
									}
								} else {
									lv.setVisibility(View.GONE);
									no_wifi_warning.setVisibility(View.VISIBLE);
								}

								break;
							case 2://待选课
								case 1://待付款
								case 5:// 重选
								mInfo1 = new Gson().fromJson(
										response.toString(),
										OrderDetailMessage.class);
								// 联网请求成功开始解析
								if (mInfo1.status == 1) {
									no_wifi_warning.setVisibility(View.VISIBLE);
									lv.setVisibility(View.GONE);
									ToastUtil.show(MyLessons.this, mInfo1.message);
								} else if (mInfo1.status == 0) {
									NoScrollListView noScrollListView = lv
											.getChildAt(1) != null ? (NoScrollListView) lv
											.getChildAt(1).findViewById(
													R.id.no_scroll_lv) : null;
									if (noScrollListView != null
											&& lvAdapter != null) {
										lv.setAdapter(lvAdapter);
									}

									otherRequestTime++;
									no_wifi_warning.setVisibility(View.GONE);
									promote.setVisibility(View.GONE);
									lv.setVisibility(View.VISIBLE);
									// Same first-load versus append logic as tab 0, counted on the
									// counter shared by tabs 1, 2 and 5. A null result takes the
									// place of tab 0's null result.list.
									if (otherRequestTime == 1) {
										if(mInfo1.result==null){
											promote.setVisibility(View.VISIBLE);
											promoteSettextForOthers(typeId);
											lv.setVisibility(View.GONE);
											if(lvAdapter==null){
												lvAdapter = new LessonMainSuperAdapter(MyLessons.this, 0,  null);
												lv.setAdapter(lvAdapter);
											}else{
												lvAdapter = new LessonMainSuperAdapter(MyLessons.this, 0,  null);
												lv.setAdapter(lvAdapter);
												lvAdapter.notifyDataSetChanged();
											}
											lv.setPullLoadEnable(false);
											
										}else{
											if (mInfo1.result.size() < 5) {
												lv.setPullLoadEnable(false);
											}
											list.addAll(mInfo1.result);
											if (lvAdapter == null) {
												
												lvAdapter = new LessonMainSuperAdapter(
														MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
											} else {
												lvAdapter = new LessonMainSuperAdapter(MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
												lvAdapter.notifyDataSetChanged();
											}
										}
									} else {
										if (mInfo1.result==null) {
											lv.setPullLoadEnable(false);
										} else {
											if (mInfo1.result.size() < 5) {
												lv.setPullLoadEnable(false);
											}
											list.addAll(mInfo1.result);
											if (lvAdapter == null) {
												lvAdapter = new LessonMainSuperAdapter(
														MyLessons.this, 0, list);
												lv.setAdapter(lvAdapter);
											} else {
												lvAdapter.notifyDataSetChanged();
											}
										}
									}
								} else {
									lv.setVisibility(View.GONE);
									promote.setVisibility(View.GONE);
									no_wifi_warning.setVisibility(View.VISIBLE);
								}
								break;

							}
							// Runs after any response, including status 1 or unknown. It
							// highlights the requested tab and records it in clickIndex, then
							// stops both pull indicators.
							changeBackGround(typeId);
							// 停止下拉刷新
							lv.stopRefresh();
							// 停止上拉加载更多
							lv.stopLoadMore();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// Only visibility and the request flag are reset here; clickIndex and
							// the highlight keep their previous values.
							Logger.i("MyLessons", "网络请求失败！");
							isRequested = true;
							pb.setVisibility(View.GONE);
							lv.setVisibility(View.GONE);
							promote.setVisibility(View.GONE);
							no_wifi_warning.setVisibility(View.VISIBLE);

						}
					});

			requestQueue.add(stringRequest);

		}

	}

	private void promoteSettextForClass(int typeId) {
		// Only lesson types 1 and 2 have a message; any other type leaves the prompt's previous
		// text.
		switch (typeId) {
		case 1:
			promote.setText("亲，您还没有待上的课程");
			break;
		case 2:
			promote.setText("亲，您还没有完成的课程");
			break;

		}
	}

	private void promoteSettextForOthers(int typeId) {
		// Covers order tabs 0, 1, 2 and 5; other values leave the prompt unchanged.
		switch (typeId) {
		case 0:
			promote.setText("亲，还没有购买课程呢，\n赶紧下单吧");
			break;
		case 1:
			promote.setText("亲，您没有待付费的课程");
			break;
		case 2:
			promote.setText("亲，您还没有待选课程");
			break;
		case 5:
			promote.setText("亲，您没有要重选的课程");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.class_schedual:
			startActivity(new Intent(this, MySchedual.class));
			break;
		case R.id.no_wifi_warning:
			// 待上课、已完成两项走课程列表接口
			if (clickIndex == 3) {
				getTFDate(1);
			} else if (clickIndex == 4) {
				getTFDate(2);
			} else {
				pageId = 1;
				totalRequestTime = 0;
				otherRequestTime = 0;
				getDate(clickIndex, pageId);
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Paging and counters are reset before the request, so this tab's first response can show
		// the empty prompt.
		pageId = 1;
		totalRequestTime = 0;
		otherRequestTime = 0;
		// Highlighting right away sets clickIndex before the response arrives, so a retry or
		// refresh during loading targets the new tab.
		changeBackGround(position);

		switch (position) {
		case 0:

			getDate(position, pageId);
			progress.setVisibility(View.GONE);
			// Each tab sends an analytics event with the same event id and the tab's label as its
			// value.
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "全部");

			break;
		case 1:

			getDate(position, pageId);
			progress.setVisibility(View.GONE);
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "待付款");
			break;
		case 2:
			getDate(position, pageId);
			// Tab 2 is the only tab that shows the `progress` image; all the others hide it.
			progress.setVisibility(View.VISIBLE);
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "待选课");
			break;

		case 3:
			getTFDate(1);
			progress.setVisibility(View.GONE);
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "待上课");
			break;
		case 4:
			getTFDate(2);
			progress.setVisibility(View.GONE);
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "已完成");
			break;
		case 5:

			getDate(position, pageId);
			progress.setVisibility(View.GONE);
			MobclickAgent
					.onEvent(getApplicationContext(), "选课-1对1", "重选");
			break;
		default:
			break;
		}
	}

	// 改变点击选项的背景
	private void changeBackGround(int index) {
		// Every visible grid cell is reset to white, then the cell at index is grayed and index is
		// stored. index must be a visible child position, because getChildAt returns null outside
		// the range and the findViewById call on that null would throw.
		for (int i = 0; i < gv.getChildCount(); i++) {
			gv.getChildAt(i).findViewById(R.id.ll)
					.setBackgroundResource(R.color.white);
		}
		gv.getChildAt(index).findViewById(R.id.ll)
				.setBackgroundResource(R.color.bg_color_gray);
		clickIndex = index;
	}

	/**
	 * The system back key opens MyLessonsChooseActivity before finishing, while the on-screen back
	 * button only finishes.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MyLessonsChooseActivity.class));
		finish();
	}

	/**
	 * Pull-down reloads page 1 of the current tab with the counters reset, so the rows are rebuilt
	 * from scratch.
	 */
	@Override
	public void onRefresh() {
		pageId = 1;
		totalRequestTime = 0;
		otherRequestTime = 0;

		getDate(clickIndex, pageId);
	}

	/**
	 * The counters are not reset, so the next page's response takes the append branch and adds its
	 * rows to `list`.
	 */
	@Override
	public void onLoadMore() {

		pageId++;

		getDate(clickIndex, pageId);

	}

}
