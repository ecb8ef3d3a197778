/*
 * Shows one teacher's weekly timetable and profile in two tabs, and lets a student pick lesson
 * slots and submit them. init reads the intent extras and calls getDate, which loads the timetable
 * into result, the parallel date lists and the 7-entry list that MyGridAdapter draws as a 10-row
 * by 8-column grid. showDatePicker refills that same list for the week that starts on the chosen
 * day. onItemClick moves a slot's Detail.status between 2 and 0 and records the pick in clickMap,
 * which confirmSchedual turns into the chooseResult post. switchContent and teacherOrClass decide
 * which of the loading, error, profile and timetable views is visible.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NormalPostRequest;
import com.example.test.base.utils.ImageLoaderUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;
import com.alnoria.toefl.widgets.HorizontalListView;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	protected static final String TAG = "TeacherDetailActivity";
	private boolean isGotTeacherId;// 老师信息是否已成功获取
	private RelativeLayout rl_title;
	private ImageView back;// 返回按钮
	private CustomImageView icon_head;// 老师头像
	private RelativeLayout rl_pb;// 页面加载进度条
	private TextView class_title, teacher_title;// 老师详情与课程安排标题
	private LinearLayout teacher_content;// 老师详情布局
	private TextView tv_teacher_name, tv_place, tv_zongping, tv_shouke, tv_haoping, tv_bkjh, tv_phone, tv_introduction,
			tv_introduction1;// 老师详情
	private RelativeLayout class_content;// 课程安排布局
	private TextView tv_data_picker;// 日历控件
	private HorizontalListView hor_lv;//日期（周六、周日那个）
	private TextView year_month;// 年月
	private NoScrollGridView gv_scheduale;// 课程
	private LinearLayout ll_confict;//冲突取消布局
	private TextView confict;//冲突取消
	private RequestQueue requestQueue;// 加载请求
	private ProgressDialog pd;//获取进度提示框
	/**
	 * Taken from result[0].lessonCount. It caps clickCount in onItemClick and is the least number
	 * of picks confirmSchedual will submit.
	 */
	private int LessonCount;//应选课程节数
	/**
	 * month is kept 1-based here, so the date picker is opened with month-1.
	 */
	private int year, month, day;//年月日（数据控件）
	private List<Result> list;//存放选课结果的集合
	private Calendar current;//日历类，
	/**
	 * dateList (timestamps) and datelist (yyyy-MM-dd) both follow result index by index, with null
	 * where result has a null, so datelist.get(j) always describes result[j].
	 */
	private List<Long> dateList;//存储课程日期的时间戳
	private List<String> datelist;//存储日期的集合 yyyy-MM-dd
	private List<Long> lList;
	private List<Long> currentList;//用于存储点击日历控件后显示周数据
	private Result[] result;//选课结果
	/**
	 * Maps grid column 0..6 to the day of month shown in the header strip.
	 */
	private Map<Integer, Integer> dateMap;//存放具体日期
	/**
	 * Key is "yyyy-MM-dd_timeSpotId" for each picked slot, so the same time spot on two days gives
	 * two entries.
	 */
	private Map<String, String> clickMap;
	private MyListAdapter listAdapter;
	private MyGridAdapter gridAdapter;
	private String introduction,introduction1, avatar, phone, nickName, subjectNames;// 个人简介,头像,电话,老师昵称，所授课目
	private int schoolId,teacherId,reqId;//老师所在校区,老师id,所订单id
	/**
	 * Calendar.DAY_OF_WEEK of the first shown column (1 = Sunday .. 7 = Saturday), read by
	 * MyListAdapter.
	 */
	private int dayofweek;
	/**
	 * Cleared while a submission is in flight and set again by both response callbacks, so
	 * repeated taps send only one request.
	 */
	private boolean isConnection = true;
	/**
	 * Kept equal to clickMap.size(): raised on each pick and lowered only when the removal really
	 * found a key.
	 */
	private int clickCount;//点击课程总数
	/**
	 * true means the timetable tab is selected, false the teacher profile tab; switchContent cases
	 * 1 and 2 check it.
	 */
	private boolean teacherOrClass = true;
	private int myDayOfYear;//一年中的第几天
	private String from;// 页面来源
	private String orderName;
	private long currentFirstTime;//点击日期控件后所在周的第一天时间
	private long startDate,endDate;
	private boolean isGotClassData;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_teacher_detail);
	}

	@Override
	protected void findView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		back = (ImageView) findViewById(R.id.back);
		icon_head = (CustomImageView) findViewById(R.id.header_image);
		class_title = (TextView) findViewById(R.id.class_title);
		teacher_title = (TextView) findViewById(R.id.teacher_title);
		teacher_content = (LinearLayout) findViewById(R.id.teacher_content);
		tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
		tv_place = (TextView) findViewById(R.id.tv_place);
		tv_zongping = (TextView) findViewById(R.id.tv_zongping);
		tv_shouke = (TextView) findViewById(R.id.tv_shouke);
		tv_haoping = (TextView) findViewById(R.id.tv_haoping);
		tv_bkjh = (TextView) findViewById(R.id.tv_bkjh);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		tv_introduction1 = (TextView) findViewById(R.id.tv_introduction1);
		class_content = (RelativeLayout) findViewById(R.id.class_content);
		tv_data_picker = (TextView) findViewById(R.id.tv_data_picker);
		year_month = (TextView) findViewById(R.id.year_month);
		hor_lv = (HorizontalListView) findViewById(R.id.hor_lv);
		gv_scheduale = (NoScrollGridView) findViewById(R.id.gv_scheduale);
		ll_confict = (LinearLayout) findViewById(R.id.ll_confict);
		confict = (TextView) findViewById(R.id.confict);
		rl_pb = (RelativeLayout) findViewById(R.id.rl_pb);
		ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		class_title.setOnClickListener(this);
		teacher_title.setOnClickListener(this);
		tv_data_picker.setOnClickListener(this);
		confict.setOnClickListener(this);
		gv_scheduale.setOnItemClickListener(this);
	}

	@Override
	protected void init() {
		// Fields must be built and the extras read before getDate runs, since its callback fills
		// these collections and the request uses reqId and teacherId.
		current = Calendar.getInstance();
		dateMap = new HashMap<>();
		clickMap = new HashMap<String, String>();
		datelist = new ArrayList<>();
		dateList = new ArrayList<>();
		lList = new ArrayList<>();
		currentList = new ArrayList<>();
		from = getIntent().getStringExtra("from");
		orderName = getIntent().getStringExtra("orderName");
		reqId = getIntent().getIntExtra("reqId", 0);
		teacherId = getIntent().getIntExtra("teacherId", 0);
		pd = new ProgressDialog(this);
		pd.setCancelable(true);
		MyDialog myDialog = new MyDialog(this);
		myDialog.showPd("正在提交选课结果，请稍后", pd);
		// The shared queue must be set before getDate enqueues its request.
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		getDate(teacherId);
	}

	/**
	 * Loads the teacher profile once, on the first switch to the profile tab, and sets
	 * isGotTeacherId on success so later switches reuse the filled views.
	 */
	private void getTeacherDate() {
		switchContent(4);
		String url = Constant.JAVA_PATH + "/sws/" + "getTeacInfoNoPhone.action?token=" + GloableParameters.userInfo.getToken()
				+ "&teacherId=" + teacherId;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getInt("status")) {
					case 0:
						JSONObject result = response.getJSONObject("result");
						introduction = result.getString("comment");
						introduction1 = result.getString("subjectNames");
						avatar = result.getString("avatar");
						nickName = result.getString("nickName");
						schoolId = result.getInt("schoolId");
						subjectNames = result.getString("subjectNames");
						tv_zongping.setText("" + result.getString("scoreTotal"));
						tv_shouke.setText("" + result.getString("lessonTotal"));
						tv_haoping.setText("" + result.getString("goodAppraise"));
						tv_bkjh.setText("" + result.getString("planTime"));
						if (!TextUtils.isEmpty(nickName)) {
							tv_teacher_name.setText(nickName);
						}
						// The text "null" is treated like an empty introduction and shown as not
						// filled in.
						if (!TextUtils.isEmpty(introduction) && !"null".equals(introduction)) {
							tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介：</font>"
									+ "<font color='#767676'>" + introduction+"</font>"));
						}else{
							tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介：</font>"
									+ "<font color='#767676'>未填写</font>"));
						}
						tv_introduction1.setText(
								Html.fromHtml(
										"<font  color='#232323'>所授课目：</font>" + "<font color='#767676'>" + (TextUtils.isEmpty(subjectNames) ? "未填写"
												: subjectNames)+"</font>"));
						if (!TextUtils.isEmpty(avatar)) {
							icon_head.setColor(getResources().getColor(R.color.vertical_moulding));
							icon_head.setShowStroke(true);
							ImageLoader.getInstance().displayImage(avatar, icon_head, ImageLoaderUtil.getOptions());
						}
						// schoolId 0 hides the campus label; ids that getSchoolName does not know
						// show an empty label.
						if (schoolId != 0) {
							tv_place.setText(getSchoolName(schoolId));
						} else {
							tv_place.setVisibility(View.INVISIBLE);
						}
						isGotTeacherId = true;
						// Shows the profile only if the profile tab is still selected; otherwise
						// the views stay as they are.
						switchContent(1);
						break;
					case 1:
						ToastUtil.show(TeacherDetailActivity.this, response.getString("message"));
						switchContent(3);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					switchContent(3);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				switchContent(3);
			}
		});
		// 10000 ms timeout, one retry, backoff multiplier 1.0.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(jsonObjectRequest);
	}

	/**
	 * 切换布局显示
	 * 
	 * @param i
	 *            1：老师信息显示；2：老师课程显示；3：网络异常；4：正在加载;
	 */
	private void switchContent(int i) {
		switch (i) {
		// Cases 1 and 2 do nothing unless their own tab is selected, so a response for the other
		// tab leaves the views as they are.
		case 1:
			if (!teacherOrClass) {
				teacher_content.setVisibility(View.VISIBLE);
				class_content.setVisibility(View.GONE);
				ll_no_net.setVisibility(View.GONE);
				rl_pb.setVisibility(View.GONE);
			}
			break;
		case 2:
			if (teacherOrClass) {
				teacher_content.setVisibility(View.GONE);
				class_content.setVisibility(View.VISIBLE);
				ll_no_net.setVisibility(View.GONE);
				rl_pb.setVisibility(View.GONE);
			}
			break;
		case 3:
			teacher_content.setVisibility(View.GONE);
			class_content.setVisibility(View.GONE);
			ll_no_net.setVisibility(View.VISIBLE);
			rl_pb.setVisibility(View.GONE);
			break;
		case 4:
			teacher_content.setVisibility(View.GONE);
			class_content.setVisibility(View.GONE);
			ll_no_net.setVisibility(View.GONE);
			rl_pb.setVisibility(View.VISIBLE);
			break;
		}
	}

	private LinearLayout ll_no_net;

	/**
	 * Loads the teacher's timetable for this order. On status 0 it fills the date lists, the first
	 * week's list and the header, then shows the timetable; status 1, a JSON error or a network
	 * error shows the error view.
	 */
	private void getDate(int teacherId) {
		switchContent(4);
		String url = Constant.JAVA_PATH + "/sws/getTeacSyllabus.action?token=" + GloableParameters.userInfo.getToken()
				+ "&teacherId="+teacherId+"&reqId="+reqId;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			private Message mInfo;//gson解析类

			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getInt("status")) {
					case 0:
						// Gson fills Message by field name, so the Message, Result and Detail
						// field names must match the response keys.
						mInfo = new Gson().fromJson(response.toString(), Message.class);
						result = mInfo.result;
						// Null placeholders keep datelist and dateList aligned with result
						// indices, which showDatePicker relies on.
						for (int i = 0; i <  result.length; i++) {// 填充数据的集合
								if(result[i]!=null){
									datelist.add(changeToDate(result[i].lessonDate));
									dateList.add(result[i].lessonDate);
								}else{
									datelist.add(null);
									dateList.add(null);
								}
						}
						list = new ArrayList<>();
						// list always holds exactly 7 entries: result[0..6] where present, null
						// for the rest, e.g. a 3-entry result gives 3 days plus 4 nulls.
						for (int i=0; i < 7; i++) {// 初始化数据list
							if(result.length>=(i+1)){
								if(result[i]!=null){
									list.add(result[i]);
								}else{
									list.add(null);
								}
							}else{
								list.add(null);
							}
						}
						gridAdapter = new MyGridAdapter(list);// 初始化gridView
						gv_scheduale.setAdapter(gridAdapter);

						// result[0]'s date becomes the first column, and its lessonCount sets the
						// number of slots to pick; without it the schedule cannot be shown.
						if (mInfo.result.length == 0 || mInfo.result[0] == null) {
							switchContent(3);
							break;
						}
						String date = changeToDate(mInfo.result[0].lessonDate);
						LessonCount = mInfo.result[0].lessonCount;
						String[] split = date.split("-");
						String y = split[0];
						// Drops one leading zero so "05" becomes "5"; a value such as "10" does
						// not start with 0 and is left as it is.
						String m = split[1].startsWith("0") ? split[1].replace("0", "") : split[1];
						String d = split[2].startsWith("0") ? split[2].replace("0", "") : split[2];
						year = Integer.parseInt(y);
						month = Integer.parseInt(m);
						day = Integer.parseInt(d);
						current.set(Calendar.YEAR, year);
						// Calendar months are 0-based, so month-1 is needed.
						current.set(Calendar.MONTH, month-1);
						current.set(Calendar.DAY_OF_MONTH, day);
						dayofweek = current.get(Calendar.DAY_OF_WEEK);
						// getDayOfYear sends its month string straight to Calendar.MONTH, so the
						// 0-based month is passed here.
						myDayOfYear = getDayOfYear(year + "-" + (month-1) + "-" + day);
						// changeDytoDm turns day-of-year into day of month, so a week that crosses
						// a month end shows the right numbers, e.g. 30, 31, 1, 2.
						for (int i = 0; i < 7; i++) {
							dateMap.put(i, changeDytoDm(myDayOfYear + i, year));// 建立daymap
						}
						tv_data_picker.setText(year + "年" + month + "月" + day + "日");
						year_month.setText(year + "年" + month + "月");

						if (!TextUtils.isEmpty(from)) {// 当订单状态为待确认时，隐藏冲突取消功能
							if (from.equals("confirm")) {
								ll_confict.setVisibility(View.GONE);
							}
						}

						// The header strip reads dateMap and dayofweek, which must be set before
						// this adapter is attached.
						listAdapter = new MyListAdapter();
						hor_lv.setAdapter(listAdapter);
						isGotClassData = true;
						switchContent(2);
						break;
					case 1:
						ToastUtil.show(TeacherDetailActivity.this, response.getString("message"));
						switchContent(3);
						break;
					}
				} catch (JSONException e) {
					switchContent(3);
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Logger.i(TAG, "网络请求失败！");
				switchContent(3);
			}
		});
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// With from equal to "confirm" this opens MyLessons without finishing; any other non-empty
		// from does nothing; an empty or null from finishes.
		case R.id.back:
			if(!TextUtils.isEmpty(from)){
			if (from.equals("confirm")) {
				Intent intent = new Intent(TeacherDetailActivity.this,MyLessons.class);
				startActivity(intent);
			}
			}else{
				finish();
			}
			break;
		// Each tab fetches its data only until the first success, then only switches views; the
		// title background marks the selected tab.
		case R.id.class_title:
			teacherOrClass = true;
			if(!isGotClassData){
				getDate(teacherId);
			}else{
				switchContent(2);
			}
			rl_title.setBackgroundResource(R.drawable.zhishixian_02_02);
			break;
		case R.id.teacher_title:
			teacherOrClass = false;
			if(!isGotTeacherId){
				getTeacherDate();
			}else{
			switchContent(1);
			}
			rl_title.setBackgroundResource(R.drawable.zhishixian_01_02);
			break;
		case R.id.tv_data_picker:
			showDatePicker(tv_data_picker);
			break;
		case R.id.confict://冲突取消
			confirmSchedual();
			break;
		}
	}
	/**
	 * 老师冲突取消提交，选课结果提交
	 */
	private void confirmSchedual() {
		// Nothing is sent unless at least LessonCount slots are picked; an empty clickMap gets its
		// own message.
		if(clickMap.size()==0){
			ToastUtil.show(getApplicationContext(), "请选择课程后再提交");
			return;
		}
		if(clickMap.size()<LessonCount){
			ToastUtil.show(getApplicationContext(), "应选课程"+LessonCount+"节，请您继续选择");
			return;
		}
		if (isConnection) {
			isConnection = false;
			pd.show();
			String url = Constant.JAVA_PATH + "/sws/submitStudChoose.action";
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", GloableParameters.userInfo.getToken());
			map.put("teacherId", teacherId + "");
			map.put("reqId", reqId + "");
			String subString = "";
			// Builds chooseResult as "date:id@id,date:id" in datelist order, e.g. keys D1_3, D1_5
			// and D2_2 give "D1:3@5,D2:2"; ids within one date follow clickMap's key order.
			for (int i = 0; i < datelist.size(); i++) {
				String	subString1 = "";
				 for(String  s:clickMap.keySet()){
					 if(s.split("_")[0].equals(datelist.get(i))){
						 subString1 = datelist.get(i)+":";
					 }
				 }
			for(String s:clickMap.keySet()){
				if(s.split("_")[0].equals(datelist.get(i))){
					subString1 = subString1 + s.split("_")[1]+"@";
				}
			}
				// Dates with no pick leave subString1 empty and are skipped; the last character,
				// the trailing '@', is cut off.
				if (!TextUtils.isEmpty(subString1)) {
					subString = subString + subString1.subSequence(0, subString1.length() - 1) +","; 
				}
			}
			// Cuts off the trailing comma. At least one pick exists here, so subString is not
			// empty.
			map.put("chooseResult", subString.substring(0, subString.length()-1));
			NormalPostRequest normalPostRequest = new NormalPostRequest(url, map, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					// Both callbacks reset the guard and close the progress dialog, so a new
					// submission is possible after success or failure.
					isConnection = true;
					pd.dismiss();
					try {
						if (response.getInt("status") == 0) {
							ToastUtil.show(TeacherDetailActivity.this, "提交成功");
							// On success opens ConfirmSchedualActivity and passes the order name
							// on; this screen is not finished.
							Intent intent = new Intent(TeacherDetailActivity.this, ConfirmSchedualActivity.class)
									.putExtra("orderName", orderName);
							startActivity(intent);
						} else {
							ToastUtil.show(TeacherDetailActivity.this, response.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					isConnection = true;
					pd.dismiss();
					Logger.i("choos", "网络请求失败！");
				}
			});
			normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
			requestQueue.add(normalPostRequest);
		}
	}

	@SuppressWarnings("deprecation")
	private void showDatePicker(final TextView date) {// 日期选择控件
		// Reshows the week that starts on the picked day: it rebuilds dateMap, dayofweek and the
		// shared list in place, then refreshes both adapters.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					boolean invoke = false;

					@Override
					public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
						// The listener ignores every call after its first; each dialog gets a new
						// listener.
						if(invoke)return;
						else
						invoke = true;
						// list is cleared and refilled rather than replaced, because gridAdapter
						// holds this same instance and only notifyDataSetChanged is called.
						list.clear();
						currentList.clear();
						year = y;
						month = monthOfYear+1;
						day = dayOfMonth;
						// monthOfYear from the picker is already 0-based, which is what
						// getDayOfYear expects.
						myDayOfYear = getDayOfYear(y + "-" + monthOfYear + "-" + dayOfMonth);
						for (int i = 0; i < 7; i++) {
							dateMap.put(i, changeDytoDm(myDayOfYear + i, y));
						}
						// getWeek subtracts 1 itself, so the 1-based month is passed.
						dayofweek = getWeek(y + "-" + month + "-" + dayOfMonth);
						// Builds a zero-padded yyyy-MM-dd string for getTime, e.g. month 3 and day
						// 7 give "-03-07" after the year.
						String st="";
						if(month<10){
						  st = y+"-"+"0"+month+"-"+dayOfMonth;
						  if(dayOfMonth<10){
							  st =y+"-"+"0"+month+"-"+"0"+dayOfMonth;
						  }else{
							  st =y+"-"+"0"+month+"-"+dayOfMonth;
						  }
						}else{
							st = y+"-"+month+"-"+dayOfMonth;
							if(dayOfMonth<10){
								st = y+"-"+month+"-"+"0"+dayOfMonth;
							}
						}
						currentFirstTime = getTime(st);
						for (int i = 0; i < 7; i++) {
							// 86400000 ms is one day; the largest step, 6 * 86400000 = 518400000,
							// still fits in an int before it is added to the long.
							currentList.add((currentFirstTime + 86400000 * i));
						}
						// Each of the 7 days gets the result entry with the same date string, or
						// null, so list again has exactly 7 entries.
						for (int i = 0; i < 7; i++) {
								if(datelist.contains(changeToDate(currentList.get(i)))){
								for (int j = 0; j < datelist.size(); j++) {
									if(changeToDate(currentList.get(i)).equals(datelist.get(j))){
										list.add(result[j]);
										break;
									}
								}
								}else{
									list.add(null);
								}
						}
						gridAdapter.notifyDataSetChanged();
						year_month.setText(y + "年" + month + "月");
						listAdapter.notifyDataSetChanged();
						date.setText(y + "年" + month + "月" + dayOfMonth + "日");
					}
				}, year, month-1, day);
		datePickerDialog.show();
	}

	/**
	 * YEAR is set before DAY_OF_YEAR so the day count decides month and day. A count past the
	 * year's end rolls into the next year, e.g. day 366 of a 365-day year gives 1.
	 */
	private int changeDytoDm(int day, int year) {// 一年中的第几天转成月和日
		Calendar c_day = Calendar.getInstance(Locale.CHINA);
		c_day.set(Calendar.YEAR, year);// 先set，set一年中的第几天，就可以自动确定几月几号了，如果反过来，先set月和日子，再set一年中的第几天，只有最后
										// set的生效
		c_day.set(Calendar.DAY_OF_YEAR, day);
		return c_day.get(Calendar.DAY_OF_MONTH);
	}

	@SuppressWarnings("deprecation")
	private int getDayOfYear(String time) {// 将时间转换成一年中的第几天
		Calendar c_day = Calendar.getInstance(Locale.CHINA);
		String[] split = time.split("-");
		c_day.set(Calendar.YEAR, Integer.parseInt(split[0]));
		if (!split[1].startsWith("0")) {
			c_day.set(Calendar.MONTH, Integer.parseInt(split[1]));
		} else {
			if (!split[1].equals("0")) {
				c_day.set(Calendar.MONTH, Integer.parseInt(split[1].replace("0", "")));
			} else {
				c_day.set(Calendar.MONTH, Integer.parseInt(split[1]));
			}
		}
		if (!split[2].startsWith("0")) {
			c_day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
		} else {
			c_day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2].replace("0", "")));
		}
		return c_day.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Expects a 1-based month and returns Calendar.DAY_OF_WEEK, 1 = Sunday.
	 */
	private int getWeek(String time) {// 返回是星期几
		Calendar c_day = Calendar.getInstance(Locale.CHINA);
		String[] split = time.split("-");
		c_day.set(Calendar.YEAR, Integer.parseInt(split[0]));
		c_day.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);// Calendar的月份从0开始
		c_day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[2]));
		return c_day.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Draws the 7-day header strip: day of month from dateMap and the weekday name worked out from
	 * dayofweek.
	 */
	class MyListAdapter extends BaseAdapter {
		private ViewHolder holder;

		@Override
		public int getCount() {
			return 7;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(TeacherDetailActivity.this, R.layout.item_hor_lv_choose_course, null);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_dayofweek = (TextView) convertView.findViewById(R.id.tv_dayofweek);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_num.setText(dateMap.get(position) + "");
			// dayofweek-1 gives 0 for Sunday; adding the column and taking 7 off past 7 wraps the
			// week. E.g. Saturday (7): column 0 gives 6, column 1 gives 7 (Sunday), column 2 gives
			// 8-7=1 (Monday).
			int day = ((dayofweek - 1) + (position) > 7) ? ((dayofweek - 1) + (position) - 7) : ((dayofweek - 1)+ (position));// 星期天的位置是7
			holder.tv_dayofweek.setText("周" + changeToHan(day));
			return convertView;
		}

		/**
		 * Both 0 and 7 give Sunday, because the sum in getView can yield either; any other value
		 * gives an empty string.
		 */
		private String changeToHan(int day) {
			String day_of_week = "";
			switch (day) {
			case 0:
				day_of_week = "日";
				break;
			case 1:
				day_of_week = "一";
				break;
			case 2:
				day_of_week = "二";
				break;
			case 3:
				day_of_week = "三";
				break;
			case 4:
				day_of_week = "四";
				break;
			case 5:
				day_of_week = "五";
				break;
			case 6:
				day_of_week = "六";
				break;
			case 7:
				day_of_week = "日";
				break;
			}
			return day_of_week;
		}

		class ViewHolder {
			TextView tv_dayofweek;
			TextView tv_num;
		}
	}

	/**
	 * Timetable grid: 80 cells in rows of 8. Column 0 shows the time range of row position/8 and
	 * columns 1..7 show day list.get(column-1), slot detailList[row]. E.g. position 19 is row 2
	 * (10:40-11:40), column 3, day list.get(2).
	 */
	class MyGridAdapter extends BaseAdapter {
		private String[] timeSpots = { "8:30-9:30", "9:30-10:30", "10:40-11:40", "11:40-12:40", "13:30-14:30", "14:30-15:30", "15:40-16:40", "16:40-17:40", "18:30-19:30", "19:30-20:30" };
		private List<Result> list;

		public MyGridAdapter(List<Result> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// 10 time spots times 8 columns; each Result's detailList is read at indexes 0..9.
			return 80;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			Detail d = null;
			// A new view is inflated for every cell, since two layouts are used and convertView is
			// not reused.
			if (position % 8 == 0) {
				view = View.inflate(TeacherDetailActivity.this, R.layout.item_schedual_month, null);
				TextView start_timeSpot = (TextView) view.findViewById(R.id.start_timeSpot);
				TextView end_timeSpot = (TextView) view.findViewById(R.id.end_timeSpot);
				String[] split = timeSpots[position / 8].split("-");
				start_timeSpot.setText(split[0]);
				end_timeSpot.setText(split[1]);
			} else {
				view = View.inflate(TeacherDetailActivity.this, R.layout.item_schedual, null);
				TextView tv_course = (TextView) view.findViewById(R.id.tv_course);
				tv_course.setText("");
				if(list.size()>0){
				switch (position % 8) {
				case 1:
					 if(list.size()>=1)if(list.get(0)!=null)d = list.get(0).detailList[position / 8];
					break;
				case 2:
					if(list.size()>=2)if(list.get(1)!=null)d = list.get(1).detailList[position / 8];
					break;
				case 3:
					if(list.size()>=3)if(list.get(2)!=null)d = list.get(2).detailList[position / 8];
					break;
				case 4:
					if(list.size()>=4)if(list.get(3)!=null)d = list.get(3).detailList[position / 8];
					break;
				case 5:
					if(list.size()>=5)if(list.get(4)!=null)d = list.get(4).detailList[position / 8];
					break;
				case 6:
					if(list.size()>=6)if(list.get(5)!=null)d = list.get(5).detailList[position / 8];
					break;
				case 7:
					if(list.size()>=7)if(list.get(6)!=null)d = list.get(6).detailList[position / 8];
					break;
				}
				}
				// A day with no data shows kexuan_2, a selectable slot (status 2) shows kexuan_1,
				// and a picked slot (status 0) keeps the item layout's own background.
				if (d == null) {
					tv_course.setBackgroundResource(R.drawable.kexuan_2);
				} else if (d.status == 2) {
					tv_course.setBackgroundResource(R.drawable.kexuan_1);

				} else if (d.status == 0) {
                    
				}
			}
			return view;
		}
	}

	/**
	 * Gson targets for the timetable response.
	 */
	class Message {
		int status;
		Result[] result;
	}

	class Result {
		long lessonDate;
		int dayOfWeek;
		int lessonCount;
		/**
		 * One Detail per time spot row of the grid.
		 */
		Detail[] detailList;
	}

	class Detail {
		int status; // 时段状态，0：已选择，2：可选择
		int timeSpotId;
	}

	/**
	 * 课程表点击item
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same column-to-day mapping as MyGridAdapter. Time-label cells and days without
		// data are ignored.
		switch (position % 8) {
		case 0:
			break;
		default:
			Result r = null;
			if(list.size()>0){
				switch(position%8){
				case 1:
					 if(list.size()>=1)r = list.get(0);
					break;
				case 2:
					if(list.size()>=2)r = list.get(1);
					break;
				case 3:
					if(list.size()>=3)r = list.get(2);
					break;
				case 4:
					if(list.size()>=4)r = list.get(3);
					break;
				case 5:
					if(list.size()>=5)r = list.get(4);
					break;
				case 6:
					if(list.size()>=6)r = list.get(5);
					break;
				case 7:
					if(list.size()>=7)r = list.get(6);
					break;
				}
			}
			if(r==null)break;
			Detail detail = r.detailList[position/8];
			// Picking is refused once clickCount reaches LessonCount. The status change is made on
			// the shared Detail inside result, so it lasts across week changes.
			if (detail.status == 2) {// 选中该课程
				if(clickCount<LessonCount){
				detail.status = 0;
				clickMap.put(changeToDate(r.lessonDate) + "_" + detail.timeSpotId, detail.timeSpotId + "");
				clickCount++;
				gridAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(TeacherDetailActivity.this, "您购买的课程已选完，如想重选请先取消已选课程");
				}
			} else if (detail.status == 0) {// 取消选中，选课状态置为可选择
				View v = view.findViewById(R.id.tv_course);
				v.setBackgroundResource(R.drawable.kexuan_1);
				detail.status = 2;
				if (clickMap.remove(changeToDate(r.lessonDate) + "_" + detail.timeSpotId) != null) {
					clickCount--;
				}
			}
			break;
		}
	}
/**
 * 将时间转换为字符串：yyyy-MM-dd
 */
	private String changeToDate(long l) {
		// Formats in the device's default time zone; getTime parses in the same zone, so both
		// round-trip.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dt = new Date(l);
		return sdf.format(dt);
	}
	/**
	 * Returns 0 if the string does not parse.
	 */
	public long getTime(String user_time) {  
		long l = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			l = sdf.parse(user_time).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return l;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back-key handling is the same as the back button; super.onKeyDown still receives the key
		// afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(!TextUtils.isEmpty(from)){
			if (from.equals("confirm")) {
				Intent intent = new Intent(TeacherDetailActivity.this,MyLessons.class);
				startActivity(intent);
			}
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ids 1 to 3 map to campus names; any other id gives an empty string.
	 */
	private String getSchoolName(int schoolId) {
		String schoolName = "";
		switch (schoolId) {
		case 1:
			schoolName = "国贸校区";
			break;
		case 2:
			schoolName = "中关村校区";
			break;
		case 3:
			schoolName = "上海黄浦校区";
			break;
		}
		return schoolName;
	}

}
