/*
 * Screen for re-picking lesson time slots, with two tabs: the lesson schedule and the teacher's
 * profile. init reads lessonId and teacherId from the Intent and loads the schedule with a GET
 * request. The response fills the result array, the seven-day window in list and the date helpers
 * that the header strip (MyListAdapter) and the 8-column grid (MyGridAdapter) draw from. Tapping
 * grid cells toggles slots in clickMap, capped by LessonCount, and confirmSchedual posts the picks
 * as one string. switchContent swaps between the loading, error, teacher and schedule layouts, and
 * each tab's data is fetched only once.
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

public class ReChooseLessonActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected static final String TAG = "TeacherDetailActivity";
	private ImageView back;
	private RequestQueue requestQueue;
	private CustomImageView icon_head;
	private TextView class_title;
	private TextView teacher_title;
	private TextView tv_data_picker;
	private NoScrollGridView gv_scheduale;
	private LinearLayout teacher_content;
	private RelativeLayout class_content;
	private TextView tv_teacher_name;
	private TextView tv_place;
	private TextView tv_zongping;
	private TextView tv_shouke;
	private TextView tv_haoping;
	private TextView tv_bkjh;
	private TextView tv_phone;
	private TextView tv_introduction;
	private TextView year_month;
	private HorizontalListView hor_lv;
	private String nickName;
	private int schoolId;
	private String avatar;
	private TextView tv_introduction1;
	private String introduction;
	private String subjectNames;
	private int lessonId;
	private List<String> datelist;
	private Calendar current;
	/**
	 * Schedule days from the server, in the order they arrived; entries may be null and are kept
	 * so indices line up with datelist and dateList.
	 */
	private Result[] result;
	private int year;
	private int month;
	private int day;
	private int teacherId;
	private TextView confict;
	/**
	 * Day-of-year of the first day shown; the seven header dates are computed from it.
	 */
	private int myDayOfYear;
	private LinearLayout ll_confict;
	/**
	 * Header position 0..6 mapped to the day of month shown above that column.
	 */
	private Map<Integer, Integer> dateMap;
	/**
	 * Calendar.DAY_OF_WEEK of the first shown day, 1 for Sunday through 7 for Saturday;
	 * MyListAdapter offsets it per position.
	 */
	private int dayofweek;
	/**
	 * Chosen slots, keyed "yyyy-MM-dd_timeSpotId" with the timeSpotId as value; a map, so the same
	 * slot can't be counted twice.
	 */
	private Map<String, String> clickMap;
	/**
	 * The seven days currently shown, one per grid column 1..7, with null for days that have no
	 * schedule. MyGridAdapter holds this same instance, so it is refilled in place rather than
	 * replaced.
	 */
	private List<Result> list;
	private ProgressDialog pd;
	/**
	 * Number of slots the student must pick, taken from the first schedule day; it caps clickCount
	 * and is the minimum that confirmSchedual accepts.
	 */
	private int LessonCount;
	private String from;
	private MyGridAdapter gridAdapter;
	/**
	 * Millisecond dates parallel to datelist, with null kept at the same indices.
	 */
	private List<Long> dateList;
	/**
	 * Seven millisecond timestamps, one per day, for the window picked in the date dialog.
	 */
	private List<Long> currentList;
	/**
	 * Guards against double submission: cleared when a POST starts, set again in both the success
	 * and error listeners.
	 */
	private boolean isConnection=true;
	private List<Long> lList;
	private long currentFirstTime;
	private long startDate;
	private long endDate;
	/**
	 * Slots picked so far; raised on select and lowered only when a key is really removed from
	 * clickMap.
	 */
	private int clickCount;
	private MyListAdapter listAdapter;
	private int reqId;
	/**
	 * Set once the teacher response has been applied, so switching back to that tab just shows it
	 * instead of fetching again.
	 */
	private boolean isGotTeacherId;
	/**
	 * Set once the schedule response has been applied; it plays the same role for the schedule
	 * tab.
	 */
	private boolean isGotClassData;
	/**
	 * true while the schedule tab is selected and false for the teacher tab; switchContent(1) and
	 * (2) check it.
	 */
	private boolean teacherOrClass = true;
	private RelativeLayout rl_title;
	private RelativeLayout rl_pb;
	private LinearLayout ll_no_net;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_teacher_detail);
	}
	@Override
	protected void findView() {
		rl_title=(RelativeLayout) findViewById(R.id.rl_title);
		back=(ImageView) findViewById(R.id.back);
		icon_head=(CustomImageView) findViewById(R.id.header_image);
		class_title=(TextView) findViewById(R.id.class_title);
		teacher_title=(TextView) findViewById(R.id.teacher_title);
		teacher_content=(LinearLayout) findViewById(R.id.teacher_content);
		tv_teacher_name=(TextView) findViewById(R.id.tv_teacher_name);
		tv_place=(TextView) findViewById(R.id.tv_place);
		tv_zongping=(TextView) findViewById(R.id.tv_zongping);
		tv_shouke=(TextView) findViewById(R.id.tv_shouke);
		tv_haoping=(TextView) findViewById(R.id.tv_haoping);
		tv_bkjh=(TextView) findViewById(R.id.tv_bkjh);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_introduction=(TextView) findViewById(R.id.tv_introduction);
		tv_introduction1=(TextView) findViewById(R.id.tv_introduction1);
		class_content=(RelativeLayout) findViewById(R.id.class_content);
		
		tv_data_picker=(TextView) findViewById(R.id.tv_data_picker);
		year_month=(TextView) findViewById(R.id.year_month);
		hor_lv=(HorizontalListView) findViewById(R.id.hor_lv);
		gv_scheduale=(NoScrollGridView) findViewById(R.id.gv_scheduale);
		ll_confict=(LinearLayout) findViewById(R.id.ll_confict);
		confict=(TextView) findViewById(R.id.confict);
		rl_pb=(RelativeLayout) findViewById(R.id.rl_pb);
		//显示没有网络的布局
		ll_no_net=(LinearLayout) findViewById(R.id.ll_no_net);
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		class_title.setOnClickListener(this);
		teacher_title.setOnClickListener(this);
		tv_data_picker.setOnClickListener(this);
		confict.setOnClickListener(this);
		//动态加载不要注销掉
		gv_scheduale.setOnItemClickListener(this);
	}

	/**
	 * 得到课时安排的数据
	 */
	@Override
	protected void init() {

		// Collections are created here, before getDate, because its response handler appends to
		// them right away.
		current = Calendar.getInstance();
		dateMap = new HashMap<Integer, Integer>();
		clickMap = new HashMap<String, String>();
		datelist = new ArrayList<String>();
		dateList=new ArrayList<Long>();
		lList=new ArrayList<Long>();
		currentList=new ArrayList<Long>();
		
		// A missing extra gives 0, which is sent to the server unchanged.
		lessonId = getIntent().getIntExtra("lessonId", 0);
		teacherId=getIntent().getIntExtra("teacherId", 0);
		
		pd=new ProgressDialog(ReChooseLessonActivity.this);
		pd.setCancelable(true);
		MyDialog myDialog = new MyDialog(ReChooseLessonActivity.this);
		myDialog.showPd("正在提交选课结果，请稍后", pd);
		
		// getDate queues its request on this shared queue, so it has to be set first.
		requestQueue=GlobalApplication.getInstance().getRequestQueue();
		
		getDate();
		
	}


	/**
	 * Loads the schedule for lessonId and builds everything the schedule tab shows. Status 0 fills
	 * the arrays and adapters and shows the grid, status 1 toasts the server message and shows the
	 * error layout, and a JSON or network error also shows the error layout.
	 */
	private void getDate() {
		
		// 4：显示加载中
		switchContent(4);
		String path = Constant.JAVA_PATH
				+ "/sws/getTeacSyllabus4Adjust.action" + "?token="
				+ GloableParameters.userInfo.getToken() + "&lessonId="
				+ lessonId;

		JsonObjectRequest quest = new JsonObjectRequest(Request.Method.GET, path, null,
				new Response.Listener<JSONObject>() {
					private Message mInfo;

					@Override
					public void onResponse(JSONObject json) {
						try {
							switch (json.getInt("status")) {
							case 0:
								Gson gson = new Gson();
								mInfo = gson.fromJson(json.toString(),
										Message.class);
								result = mInfo.result;
								
								// Keeps one datelist and dateList entry per result element, nulls
								// included, so the index j found by date in showDatePicker is also
								// a valid index into result.
								for (int i = 0; i < result.length; i++) {
									
									if(result[i] != null) {
										datelist.add(changeToDate(result[i].lessonDate));
										dateList.add(result[i].lessonDate);
									} else {
										datelist.add(null);
										dateList.add(null);
									}
									
								}
								
								
								list = new ArrayList<Result>();
								// The grid always has seven day columns. If the server sends 3
								// days, list holds those 3 followed by 4 nulls, and null columns
								// draw as unavailable.
								for (int i = 0; i < 7; i++) {
									if(result.length >= i + 1) {
										if(result[i] != null) {
											list.add(result[i]);
										} else {
											list.add(null);
										}
									} else {
										list.add(null);
									}
								}
								
								gridAdapter = new MyGridAdapter(list);
								gv_scheduale.setAdapter(gridAdapter);
								
								
								// 获取有关日期和年份的信息
								if (mInfo.result.length == 0 || mInfo.result[0] == null) {
									switchContent(3);
									break;
								}
								String date = changeToDate(mInfo.result[0].lessonDate);
								LessonCount=mInfo.result[0].lessonCount;
								
								// The formatted date is "yyyy-MM-dd", so the three parts are year,
								// month and day, and a leading zero is dropped, for example "07"
								// to "7".
								String[] str = date.split("-");
								String year1 = str[0];
								String month1 = str[1].startsWith("0") ? str[1]
										.replace("0", "") : str[1];
								String day1 = str[2].startsWith("0") ? str[2]
										.replace("0", "") : str[2];
								year = Integer.parseInt(year1);
								month = Integer.parseInt(month1);
								day = Integer.parseInt(day1);

								
								current.set(Calendar.YEAR, year);
								// Calendar months start at 0, so month 7 from the text is stored
								// as 6.
								current.set(Calendar.MONTH, month-1);
								current.set(Calendar.DAY_OF_MONTH, day);
								dayofweek=current.get(Calendar.DAY_OF_WEEK);
								
								// getDayOfYear takes a zero-based month in its text, so month-1 is
								// passed here.
								String dateTime = year+"-"+(month-1)+"-"+day;
								myDayOfYear = getDayOfYear(dateTime);

								// Each header date is worked out separately from the day-of-year,
								// so a window that crosses a month end shows, for example, 30, 31,
								// 1, 2.
								for (int i = 0; i < 7; i++) {
									dateMap.put(i, changeDytoDm(myDayOfYear + i,
											year));
								}

								tv_data_picker.setText(year + "年" + month + "月"
										+ day + "日");
								year_month.setText(year + "年" + month + "月");

								if (!TextUtils.isEmpty(from)) {
									if (from.equals("confirm")) {
										ll_confict.setVisibility(View.GONE);
									}
								}

								// Built only after dateMap and dayofweek are filled, since its
								// getView reads both.
								listAdapter = new MyListAdapter();
								hor_lv.setAdapter(listAdapter);
						
								isGotClassData=true;
								// 2：显示课程安排
								switchContent(2);
								
								break;
							case 1:
								ToastUtil.show(ReChooseLessonActivity.this, json.getString("message"));
								// 3：显示无网络
								switchContent(3);
								break;
							default:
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

						Logger.i(TAG, "网络请求失败！");
						switchContent(3);
					}
				});
		requestQueue.add(quest);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			
			// With from empty, back simply closes the screen; when from is "confirm" it opens
			// MyLessons instead.
			if (!TextUtils.isEmpty(from)) {
				if (from.equals("confirm")) {
					startActivity(new Intent(ReChooseLessonActivity.this,MyLessons.class));
				}
			}else{
				finish();
			}
			
			break;
		case R.id.confict:
			confirmSchedual();
			break;
		case R.id.teacher_title:
			
			// Set before fetching so that the response's switchContent(1) is only shown if this
			// tab is still the selected one.
			teacherOrClass=false;
			if(!isGotTeacherId){
				getTeacherDate();
			}else{
				// 1：显示老师介绍
				switchContent(1);
			}
			rl_title.setBackgroundResource(R.drawable.zhishixian_01_02);
			break;
		case R.id.class_title:
			teacherOrClass=true;
			if(!isGotClassData){
				getDate();
			}else{
				switchContent(2);
			}
			rl_title.setBackgroundResource(R.drawable.zhishixian_02_02);
			break;

		case R.id.tv_data_picker:
			showDatePicker(tv_data_picker);
			break;

		default:
			break;
		}

	}

	/**
	 * Loads the teacher profile for teacherId and fills the teacher tab; it has the same status
	 * handling as getDate.
	 */
	private void getTeacherDate() {
		
		switchContent(4);
		String path = Constant.JAVA_PATH + "/sws/getTeacInfoNoPhone.action"
				+ "?token=" + GloableParameters.userInfo.getToken()
				+ "&teacherId=" + teacherId;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, path, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						try {
							switch (json.getInt("status")) {
							case 0:

								JSONObject jsonObject = json
										.getJSONObject("result");
								introduction = jsonObject.getString("comment");
								avatar = jsonObject.getString("avatar");
								nickName = jsonObject.getString("nickName");
								schoolId = jsonObject.getInt("schoolId");
								subjectNames = jsonObject
										.getString("subjectNames");

								// The four score fields are shown as text with a suffix added and
								// are not parsed as numbers.
								tv_zongping.setText(jsonObject
										.getString("scoreTotal") + "分");
								tv_shouke.setText(jsonObject
										.getString("lessonTotal") + "分");
								tv_haoping.setText(jsonObject
										.getString("goodAppraise") + "分");
								tv_bkjh.setText(jsonObject
										.getString("planTime") + "分");

								if(!TextUtils.isEmpty(nickName)){
									tv_teacher_name.setText(nickName);
								}
								
								//判断老师简介并且显示后台敲入的值
								if (TextUtils.isEmpty(introduction) || "null".equals(introduction)) {
									tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介："+"</font>"+"<font color='#767676'>"+"未填写"+"</font>"));
								} else {
									//使用从网络加载的内容显示视图的内容
									tv_introduction.setText(Html.fromHtml("<font  color='#232323'>简介："+"</font>"+"<font color='#767676'>"+introduction+"</font>"));
								}
								
								String tempSubjectNames=TextUtils.isEmpty(subjectNames)?"未填写":subjectNames;
								tv_introduction1.setText(Html.fromHtml("<font  color='#232323'>"+"所授课目："+"</font>"+"<font color='#767676'>"+tempSubjectNames+"</font>"));
								
								if (!TextUtils.isEmpty(avatar)) {
									
									icon_head.setColor(getResources()
											.getColor(R.color.vertical_moulding));
									icon_head.setShowStroke(true);
									ImageLoader.getInstance()
											.displayImage(
													avatar,
													icon_head,ImageLoaderUtil.getOptions());
								}
								// A schoolId of 0 hides the campus line. Other ids go through
								// getSchoolName, which gives an empty string for ids it doesn't
								// map.
								if (0 != (schoolId)) {
									tv_place.setText(getSchoolName(schoolId));
								}else{
									tv_place.setVisibility(View.INVISIBLE);
								}
								isGotTeacherId=true;
								switchContent(1);
								break;
							case 1:
								ToastUtil.show(ReChooseLessonActivity.this,
										json.getString("message"));
								switchContent(3);
								break;
							default:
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

		// 10-second timeout, with Volley's default retry count and backoff.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsonObjectRequest);

	}

	/**
	 * 提交选课结果
	 */
	private void confirmSchedual() {

		// Checks clickMap rather than clickCount, so only slots actually stored count toward
		// LessonCount.
		if(clickMap.size()==0){
			
			ToastUtil.show(getApplicationContext(), "请选择课程后再提交");
			return;
		}else if(clickMap.size()<LessonCount){
			
			ToastUtil.show(getApplicationContext(), "应选课程"+LessonCount+"节，请您继续选择");
			return;
		}
		/**
		 * 不是重复提交的
		 */
		if(isConnection){
			//表示设置为重复提交
			isConnection=false;
			pd.show();
			String path = Constant.JAVA_PATH + "/sws/submitStudChoose4Adjust.action";

			// 这是post请求需要多组参数相结合，而不是想get提交数据
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GloableParameters.userInfo
					.getToken());
			params.put("lessonId", lessonId + "");
			
			String schedual="";
			// This builds chooseResult in datelist order. Each day with picks contributes
			// "yyyy-MM-dd:" followed by its timeSpotIds joined with "@", the days joined with
			// ",", for example "yyyy-MM-dd:3@4,yyyy-MM-dd:1". Days without picks add nothing.
			for (int i = 0; i < datelist.size(); i++) {
				String detailSchedual="";
				// The first pass only writes the "date:" prefix once any key matches this day. Ids
				// within a day follow HashMap key order.
				for (String str : clickMap.keySet()) {
					String[] ss = str.split("_");
					if(ss[0].equals(datelist.get(i))){
						detailSchedual=datelist.get(i)+":";
					}
				}
				for (String str : clickMap.keySet()) {
					String[] splitResult = str.split("_");
					if(splitResult[0].equals(datelist.get(i))){
						detailSchedual+=splitResult[1]+"@";
					}
				}
				if(!TextUtils.isEmpty(detailSchedual)){
					// subSequence drops the trailing "@" from the last id.
					schedual+=(TextUtils.isEmpty(schedual)?"":",")+detailSchedual.subSequence(0, detailSchedual.length()-1);//去除末尾
				}
			}

			params.put("chooseResult", schedual);
			NormalPostRequest postRequest = new NormalPostRequest(path,
					params, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject json) {

							// Reset before parsing, so a malformed reply still allows the user to
							// submit again.
							isConnection=true;
							pd.dismiss();
							try {
								if (json.getInt("status") == 0) {
									/*
									 * 上传服务器之后跳转到下个页面
									 */
									ToastUtil.show(ReChooseLessonActivity.this,
											"提交成功");
									Intent intent = new Intent(
											ReChooseLessonActivity.this,
											ConfirmSchedualActivity.class);
									startActivity(intent);
								
								} else {
									ToastUtil.show(ReChooseLessonActivity.this, json.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							//服务器关闭之类的出现问题的时候允许用户在次提交
							isConnection=true;
							pd.dismiss();
							Logger.i("choos", "网络请求失败！");
						}
					});
			postRequest.setRetryPolicy(new DefaultRetryPolicy(
					10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(postRequest);
		}
	
	}
	
	/**
	 * 显示日期
	 * @param tvDate
	 */
	private void showDatePicker(final TextView tvDate) {
		// The dialog opens on the shown first day; month is 1-based in the field and is converted
		// back to 0-based for the picker.
		new DatePickerDialog(ReChooseLessonActivity.this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					
					// One listener per dialog, so only the first onDateSet call for that dialog
					// rebuilds the window.
					private boolean invoke;
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
							int dayOfMonth) {
						
						if(invoke) {
							return;
						}
						
						invoke = true;
						
						// Clears the list that gridAdapter shares, then refills it with seven
						// entries below.
						list.clear();
						currentList.clear();
						
						ReChooseLessonActivity.this.year=year;
						ReChooseLessonActivity.this.month=monthOfYear+1;
						ReChooseLessonActivity.this.day=dayOfMonth;
						
						//将选中的日期赋值给对应的变量
						
						myDayOfYear = getDayOfYear(year+"-"+(monthOfYear)+"-"+(dayOfMonth));
						
						for (int j = 0; j < 7; j++) {
							dateMap.put(j, changeDytoDm(myDayOfYear+j, year));
						}
						
						// getWeek takes a 1-based month, so +1 is added here, unlike for
						// getDayOfYear above.
						dayofweek=getWeek(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
						
						//首日的月份是加一个月的
						String pattern="";
						
						String firstDay="";
						// Builds firstDay as zero-padded "yyyy-MM-dd" so getTime's pattern parses
						// it, for example month index 2 and day 5 become "-03-05".
						if ((monthOfYear + 1) < 10) {
							pattern = year+"-0" + (monthOfYear + 1) + "-" + dayOfMonth;
							if (dayOfMonth < 10) {
								firstDay=year+"-0"+ (monthOfYear + 1)+"-0"+dayOfMonth;
							}else{
								firstDay=year+"-0"+ (monthOfYear + 1)+"-"+dayOfMonth;
							}
						} else {
							pattern = year+"-" + (monthOfYear + 1) + "-" + dayOfMonth;
							if (dayOfMonth < 10) {
								firstDay=year+"-"+ (monthOfYear + 1)+"-0"+dayOfMonth;
							}else{
								firstDay=pattern;
							}
						}
						
						currentFirstTime = getTime(firstDay);
						//获取一周的时间戳
						for (int j = 0; j < 7; j++) {
							// Steps of 86400000 ms, one day each, from the parsed local midnight.
							currentList.add(currentFirstTime+(j*86400000));
						}
						
						//在进行判断进行修改当前显示的布局
						
						for (int i = 0; i < 7; i++) {
							
							boolean hasDate=false;
							
							// Days are compared as formatted "yyyy-MM-dd" text, the same form
							// datelist stores.
							if(datelist.contains(changeToDate(currentList.get(i)))){
								
								hasDate=true;
							}else{
								
								hasDate=false;
							}
							
							if(hasDate){
								//包含的时候循环找到相同的下标
								for (int j = 0; j < datelist.size(); j++) {
									
									if(changeToDate(currentList.get(i)).equals(datelist.get(j))){
										
										// Takes the result at the first matching index; datelist
										// and result share indices.
										list.add(result[j]);
										break;//循环中断
									}
								}
							}else{
								
								list.add(null);
							}
							
						
						}
						
						
						//刷新适配器数据
						gridAdapter.notifyDataSetChanged();
						
						year_month.setText(year + "年" + (monthOfYear + 1) + "月");
						//这里要获取对应的星期数了，这个日期和HorizontalListView联系到了一起
						listAdapter.notifyDataSetChanged();
						tvDate.setText(year + "年" + (monthOfYear + 1) + "月"
								+ dayOfMonth + "日");

					}
				}, year, month - 1, day).show();
	}
	/**
	 * Turns a day-of-year into a day of month. Calendar is lenient by default, so a value past the
	 * year's last day rolls into the next year: 366 in a 365-day year gives 1.
	 */
	private int changeDytoDm(int dyOfyear,int year) {
		
		Calendar instance = Calendar.getInstance(Locale.CHINA);
		instance.set(Calendar.YEAR, year);
		instance.set(Calendar.DAY_OF_YEAR, dyOfyear);
		return instance.get(Calendar.DAY_OF_MONTH);
	}
	
	
	/**
	 * Parses "y-m-d" where m is zero-based, as getDate and showDatePicker both pass it, and
	 * returns Calendar's day-of-year. A leading zero on the day is removed before parsing.
	 */
	private int getDayOfYear(String date) {
		Calendar instance = Calendar.getInstance(Locale.CHINA);
		String[] split = date.split("-");
		instance.set(Calendar.YEAR, Integer.parseInt(split[0]));
		
		//传入的的string类型的要比Java里面的Month小1所以按照Java的规则来
		if(!split[1].startsWith("0")){
			
			instance.set(Calendar.MONTH,Integer.parseInt(split[1]));
		}else{
			
			instance.set(Calendar.MONTH,Integer.parseInt(split[1]));
		}
		
		if(!split[2].startsWith("0")){
			
			instance.set(Calendar.DAY_OF_MONTH,Integer.parseInt(split[2]));
			
		}else{
			
			instance.set(Calendar.DAY_OF_MONTH,Integer.parseInt(split[2].replace("0", "")));
		}
		return instance.get(Calendar.DAY_OF_YEAR);
	}
	
	/**
	 * Parses "y-m-d" with a 1-based month and returns Calendar.DAY_OF_WEEK.
	 */
	private int getWeek(String date) {
		Calendar instance = Calendar.getInstance(Locale.CHINA);
		String[] split = date.split("-");
		instance.set(Calendar.YEAR, Integer.parseInt(split[0]));
		instance.set(Calendar.MONTH,Integer.parseInt(split[1])-1);
		instance.set(Calendar.DAY_OF_MONTH,Integer.parseInt(split[2]));
		return instance.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 单机选课处理的事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same cell layout as MyGridAdapter: column 0 holds time labels and does nothing on tap,
		// and columns 1..7 map to list.get(column-1).
		int position2 = position%8;
		Result result2 =null;
		if(position2==0){
			
		}else{
			
			//上面的要点击空的时候因为当前的list已经修改过里面了放了是我们需要的数据
			if(list.size()>0){
				switch (position2) {
				case 1:
					
					if(list.size()>=1){
						result2=list.get(0);
					}
					break;
				case 2:
					if(list.size()>=2){
						result2=list.get(1);
					}
					break;

				case 3:
					if(list.size()>=3){
						
						result2=list.get(2);
					}
					break;
				case 4:
					if(list.size()>=4){
						
						result2=list.get(3);
					}
					break;
					
				case 5:
					if(list.size()>=5){
						result2=list.get(4);
					}
					
					break;
					
				case 6:
					
					if(list.size()>=6){
						
						result2=list.get(5);
					}
					break;
				case 7:
					if(list.size()>=7){
						
						result2=list.get(6);
					}
					break;
				}
			}
			if(result2!=null){
				
				// position/8 is the time-slot row. Position 19 is row 2, column 3, so it reads
				// list.get(2).detailList[2]. detailList must hold at least 10 entries for the
				// bottom row.
				Detail clickdetail =result2.detailList[position/8];
				// Status 2 is a free slot. Selecting it sets status 0 and records the key, but
				// only while clickCount is below LessonCount.
				if(clickdetail.status==2){
					//判断存不存在点击的老师，不存在的情况下进行点击
					if(clickCount< LessonCount){
						clickdetail.status=0;
						clickMap.put(changeToDate(result2.lessonDate)+"_"+clickdetail.timeSpotId, ""
								+ clickdetail.timeSpotId);
						clickCount++;
						// Redrawn so the cell leaves the status-2 background and takes the layout
						// default.
						gridAdapter.notifyDataSetChanged();
					}else{
						ToastUtil.show(ReChooseLessonActivity.this, "您购买的课程已选完，如想重选请先取消已选课程");
					}
				}else if(clickdetail.status==0){
					// The tapped view is set back to the free background at once, with no adapter
					// refresh.
					view.findViewById(R.id.tv_course).setBackgroundResource(R.drawable.kexuan_1);
					clickdetail.status=2;
					// Decremented only if the key was present, keeping clickCount equal to the
					// number of stored picks.
					if (clickMap.remove(changeToDate(result2.lessonDate)+"_"+clickdetail.timeSpotId) != null) {
						clickCount--;
					}
				}
			}
		}


	}
	
	private String changeToDate(long timeinMill) {
		
		// Uses the device's default time zone, matching getTime, so the two round-trip the same
		// calendar day.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		return sd.format(new Date(timeinMill));
	}

	/**
	 * Gson target for the schedule response; fields are filled by matching JSON names.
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
		 * One entry per time-slot row; the grid reads indices 0..9.
		 */
		Detail[] detailList;
	}

	class Detail {
		int timeSpotId;
		/**
		 * 2 is drawn as free, 0 marks a slot picked here, and 1 keeps the layout's default
		 * background.
		 */
		int status;
	}

	class MyListAdapter extends BaseAdapter{

		private ViewHolder holder;

		@Override
		public int getCount() {
			// Fixed to the seven day columns; labels come from dateMap and dayofweek, not from
			// getItem.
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
				convertView = View.inflate(ReChooseLessonActivity.this, R.layout.item_hor_lv_choose_course, null);
				holder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
				holder.tv_dayofweek=(TextView) convertView.findViewById(R.id.tv_dayofweek);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//根据真实的日期显式对应的日期
			holder.tv_num.setText(""+dateMap.get(position));

			int dayIndex;
			// dayofweek follows Calendar, with 1 for Sunday through 7 for Saturday. dayIndex runs from
			// 0 to 7, and changeToHan reads both 0 and 7 as Sunday. With dayofweek 5 (Thursday),
			// position 3 gives 7, which is Sunday, and position 4 gives 8, which wraps to 1,
			// Monday.
			if((dayofweek-1+position)>7){
				dayIndex = dayofweek-1+position-7;
			}else{
				dayIndex = dayofweek-1+position;
			}
			holder.tv_dayofweek.setText("周"+changeToHan(dayIndex));
			return convertView;
		}
		class ViewHolder{

			TextView tv_num;
			TextView tv_dayofweek;
		}
		//根据阿拉伯数字转换为汉子的
		private String changeToHan(int position) {
			String myNum="";
			switch (position) {
			case 0:
				
				myNum="日";
				break;
			case 1:
				myNum="一";
				
				break;

			case 2:
				myNum="二";
				break;
			case 3:
				myNum="三";
				break;
			case 4:
				myNum="四";
				break;
			case 5:
				myNum="五";
				break;
			case 6:
				myNum="六";
				break;
			case 7:
				myNum="日";
				break;
			}
			return myNum;
		}
	}

	class MyGridAdapter extends BaseAdapter {
		private List<Result> list;

		public MyGridAdapter(List<Result> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// 10 time-slot rows times 8 columns, column 0 being the time label.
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
		
		/**
		 * Row labels, one per grid row, each split at "-" into a start time and an end time.
		 */
		String[] timeSpot=new String[]{"8:30-9:30","9:30-10:30","10:40-11:40","11:40-12:40","13:30-14:30","14:30-15:30","15:40-16:40","16:40-17:40","18:30-19:30","19:30-20:30"};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is inflated for every cell, so no recycled view carries over an old
			// background.
			int position2 = position%8;
			View view=null;
			Detail detail =null;
			//这里要控制动态加载的数据的itemview
			if(position2==0){
				
				view=View.inflate(ReChooseLessonActivity.this, R.layout.item_schedual_month, null);
				TextView start_timeSpot =(TextView) view.findViewById(R.id.start_timeSpot);
				TextView end_timeSpot =(TextView) view.findViewById(R.id.end_timeSpot);
				String[] splitTime = timeSpot[(position)/8].split("-");
				
				start_timeSpot.setText(splitTime[0]);
				end_timeSpot.setText(splitTime[1]);
				
			}else{
				view=View.inflate(ReChooseLessonActivity.this, R.layout.item_schedual, null);
				TextView tv_course =(TextView) view.findViewById(R.id.tv_course);
				tv_course.setText("");
			
				if(list.size()>0){
					switch (position2) {
					case 1:
						
						if(list.size()>=1){
							if(list.get(0)!=null)
								detail =list.get(0).detailList[position/8];
						}
						break;
					case 2:
						if(list.size()>=2){
							
							if(list.get(1)!=null)
								detail =list.get(1).detailList[position/8];
						}
						break;
						
					case 3:
						if(list.size()>=3){
							
							if(list.get(2)!=null)
								detail =list.get(2).detailList[position/8];
						}
						break;
					case 4:
						if(list.size()>=4){
							
							if(list.get(3)!=null)
								detail =list.get(3).detailList[position/8];
						}
						break;
						
					case 5:
						if(list.size()>=5){
						
							if(list.get(4)!=null)
								detail =list.get(4).detailList[position/8];
						}
						
						break;
						
					case 6:
						
						if(list.size()>=6){
							
							if(list.get(5)!=null)
								detail =list.get(5).detailList[position/8];
						}
						break;
					case 7:
						if(list.size()>=7){
							
							if(list.get(6)!=null)
								detail =list.get(6).detailList[position/8];
						}
						break;
						
					default:
						break;
					}
				}

				// No day data or no slot means the cell is drawn as unavailable.
				if(detail == null){
					tv_course.setBackgroundResource(R.drawable.kexuan_2);
				}else{
					if (detail.status==2) {
						
						tv_course.setBackgroundResource(R.drawable.kexuan_1);
					}else if(detail.status==1){
						// 其他状态不改变背景
					}
				}
			}

			return view;
		}	
	}
	
	/**
	 * Parses "yyyy-MM-dd" as local midnight in milliseconds and returns 0 if parsing fails.
	 */
	public long getTime(String user_time) {
		Date d = null;
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = sd.parse(user_time);

		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
		return d.getTime();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back press event, not key repeats, and then still passes the
		// event to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!TextUtils.isEmpty(from)) {
				if (from.equals("confirm")) {
					startActivity(new Intent(ReChooseLessonActivity.this,MyLessons.class));
				}
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 1 is the teacher tab, 2 the schedule tab, 3 the error layout and 4 the loading spinner.
	 * Cases 1 and 2 change nothing unless their tab is selected, so a late response can't replace
	 * the tab the user is on.
	 */
	private void switchContent(int switchBtn) {
		
		switch (switchBtn) {
		
		//重新加载页面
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
			
		case 1:
			
			//判断当前显示的条目
			if(!teacherOrClass){
			
				teacher_content.setVisibility(View.VISIBLE);
				class_content.setVisibility(View.GONE);
				ll_no_net.setVisibility(View.GONE);
				rl_pb.setVisibility(View.GONE);
				
			}
			break;
			
		case 2:

			//判断当前显示的条目
			if(teacherOrClass){
				teacher_content.setVisibility(View.GONE);
				class_content.setVisibility(View.VISIBLE);
				ll_no_net.setVisibility(View.GONE);
				rl_pb.setVisibility(View.GONE);
				
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Maps the three known campus ids to their names; any other id gives an empty string.
	 */
	private String getSchoolName(int schoolId) {
		
		String schoolName="";
		
		switch (schoolId) {
		case 1:
			
			schoolName="国贸校区";
			break;
		case 2:
			schoolName="中关村校区";
			break;
		case 3:
			schoolName="上海黄浦校区";
			break;
		}
		return schoolName;
	}
	

}
