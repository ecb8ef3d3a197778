/*
 * Collects a student's name, phone, class date range and, for offline courses, a campus, then
 * submits them. initData reads the fragment arguments, computes today and a three-month limit as
 * timestamps, and starts getUserInfo. getUserInfo prefills the form and supplies the campus codes
 * that chooseXiaoQu turns into schoolId. switchView swaps between the loading, form and no-network
 * views. When "next" passes validation, addUserInfo posts the name and phone, and on a response
 * whose status is not 1 it broadcasts every choice through EventBus.
 */
package com.alnoria.toefl.view.activities.choose;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.AnimUtils;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.choose.choosebean.ThirdUserInfo;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChooseThirdFragment extends ChooseBaseFragment implements View.OnClickListener {
	protected static final String TAG = "ChooseThirdFragment";
	private ProgressDialog pd,pd1;
	private ViewGroup group;
	private ProgressBar pb;
	private LinearLayout no_wifi_warning;
	private ScrollView rl_all;
	private EditText et_name,et_phone;
	private TextView start_date,end_date;
	private RelativeLayout xiaoqu;
	private ImageView zhongguancun_choice,guomao_choice,pudong_choice;
	private TextView next;
	/**
	 * Matches an 11-digit phone number whose first three digits fall in the listed prefix groups;
	 * it is compiled once in initData and used by the "next" check.
	 */
	private Pattern pattern1;
	/**
	 * Start as today (month zero-based, as Calendar gives it) and are overwritten with each picked
	 * date, so the next picker opens on the last chosen day.
	 */
	private int year,month,day;
	/**
	 * Local-midnight timestamps for today and for the same day three months later; the date picker
	 * checks against them to bound both ends of the range.
	 */
	private long currentTime,endTime;
	private RequestQueue requestQueue;
	private ThirdUserInfo userInfo;//获取用户信息
	private int productId;
	/**
	 * Set by any campus tap; only enforced when from is "offline".
	 */
	private boolean ischoose;
	private String from,productName;
	private int price;
	/**
	 * Stays at its previous value (0 until set) when the user-info result is null, so the event
	 * may carry 0.
	 */
	private int schoolId;

	/**
	 * Guards getUserInfo so a retry tap cannot start a second request while one is in flight; both
	 * listeners reset it.
	 */
	private boolean isConnection = true;

	@Override
	public ViewGroup loadContentView() {
		group = (ViewGroup) View.inflate(getActivity(), R.layout.fm_choosethirdfm, null);
		return group;
	}

	@Override
	public void initData() {
		//初始化数据
		from = getArguments().getString("from");
		productName = getArguments().getString("productName");
		price = getArguments().getInt("price");
		productId = getArguments().getInt("productId");
		// Example: a number made of 11 digits whose first three are one of the allowed prefixes
		// passes, while a 10-digit number or one beginning "12" fails.
		pattern1 = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
		ischoose = false;
		
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		//当前日期
		currentTime = getTime(year+"-"+(month+1)+"-"+day);
		//比当前日期加三个月
		endTime = getTime(year+"-"+(month+4)+"-"+day);
		
		pd = new ProgressDialog(getActivity());
		pd.setCancelable(true);
		MyDialog d = new MyDialog(getActivity());
		d.showPd("正在保存用户信息，请稍后",pd);
		
		pd1 = new ProgressDialog(getActivity());
		pd1.setCancelable(false);
		MyDialog dd = new MyDialog(getActivity());
		dd.showPd("正在发送验证码，请稍后",pd1);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		
		// switchView touches pb, rl_all and no_wifi_warning, so findView must have run before this
		// call.
		getUserInfo();
	}

	/**
	 * 获取用户信息，戴有选定的该商品类型的校区或者地点及用户基本信息
	 */
	private void getUserInfo() {
		if (isConnection) {
			isConnection = false;
			switchView(1);

			String url = Constant.JAVA_PATH + "/order/getUserInfo.action";
			Map<String, String> para = new HashMap<String, String>();
			para.put("token", GloableParameters.userInfo.getToken());

			NormalPostRequest normalPostRequest = new NormalPostRequest(url, para,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							isConnection = true;
							//封装数据
							userInfo = new Gson().fromJson(response.toString(), ThirdUserInfo.class);
							// Status 1 still shows the form, just without prefilled fields; any
							// status other than 0 or 1 shows the no-network view, whose click
							// retries.
							if (userInfo.status == 1) {
								switchView(2);
							} else if (userInfo.status == 0) {
								switchView(2);
								//设置用户信息
								if (userInfo.result != null) {
									// The server can send the literal text "null", which is
									// treated like an empty value.
									if (!TextUtils.isEmpty(userInfo.result.name) && !userInfo.result.name.equals("null"))
										et_name.setText(userInfo.result.name);
									if (!TextUtils.isEmpty(userInfo.result.phone) && !userInfo.result.phone.equals("null"))
										et_phone.setText(userInfo.result.phone);
								}
							} else
								switchView(3);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							isConnection = true;
							switchView(3);
						}
					});
			// Gives each attempt a 10-second timeout, with Volley's default retry count and
			// backoff.
			normalPostRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(normalPostRequest);
		}

	}

	@Override
	public void findView() {
		// 找到各控件
		pb = (ProgressBar) group.findViewById(R.id.pb);
		no_wifi_warning = (LinearLayout) group.findViewById(R.id.no_wifi_warning);
		rl_all = (ScrollView) group.findViewById(R.id.rl_all);
		et_name = (EditText) group.findViewById(R.id.et_name);
		et_phone = (EditText) group.findViewById(R.id.et_phone);
		start_date = (TextView) group.findViewById(R.id.start_date);
		end_date = (TextView) group.findViewById(R.id.end_date);
		xiaoqu = (RelativeLayout) group.findViewById(R.id.xiaoqu);
		zhongguancun_choice = (ImageView) group.findViewById(R.id.zhongguancun_choice);
		guomao_choice = (ImageView) group.findViewById(R.id.guomao_choice);
		pudong_choice = (ImageView) group.findViewById(R.id.pudong_choice);
		next = (TextView) group.findViewById(R.id.next);
	}

	@Override
	public void setListener() {
		zhongguancun_choice.setOnClickListener(this);
		guomao_choice.setOnClickListener(this);
		pudong_choice.setOnClickListener(this);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		next.setOnClickListener(this);
		no_wifi_warning.setOnClickListener(this);
	}

	@Override
	public void initView() {
		// month+1 converts the zero-based Calendar month for display.
		start_date.setText(changeDate(year+"-"+(month+1)+"-"+day));
		// Wraps the display value by hand. Example: month index 10 gives 14, shown as month 2 of
		// the next year, matching the instant computed for endTime.
		if(month+4 <= 12)
			end_date.setText(changeDate(year+"-"+(month+4)+"-"+day));
		else
			end_date.setText(changeDate(year+1+"-"+(month+4-12)+"-"+day));
		CcUtils.setNameTC(getActivity(), et_name, 12);
		// Any from value other than "online" shows the campus row, but only "offline" requires a
		// choice.
		if(from.equals("online"))
			xiaoqu.setVisibility(View.INVISIBLE);
		else
			xiaoqu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String time_start = start_date.getText().toString().trim();
		String time_end = end_date.getText().toString().trim();
		
		// The texts are already padded; changeDate leaves padded input unchanged, because parseInt
		// drops the leading zero before it is re-added.
		time_start = changeDate(time_start);
		time_end = changeDate(time_end);
		
		switch (v.getId()) {
		case R.id.zhongguancun_choice:
			chooseXiaoQu(R.id.zhongguancun_choice);
			break;
		case R.id.guomao_choice:
			chooseXiaoQu(R.id.guomao_choice);
			break;
		case R.id.pudong_choice:
			chooseXiaoQu(R.id.pudong_choice);
			break;
		case R.id.start_date:
			showDatePicker(start_date);
			break;
		case R.id.end_date:
			showDatePicker(end_date);
			break;
		case R.id.next:
			// Checks run in order (empty name, name under 2 characters, empty phone, phone
			// pattern, campus), and the first failure shows a toast and stops.
			if(TextUtils.isEmpty(name)){
				AnimUtils.shakeAnim(getActivity(), et_name);
				Toast.makeText(getActivity(), "姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(name.length() < 2){
				Toast.makeText(getActivity(), "姓名输入有误，请重新输入",Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(phone)){
				AnimUtils.shakeAnim(getActivity(), et_phone);
				Toast.makeText(getActivity(), "请先填写手机号",Toast.LENGTH_SHORT).show();
				return;
			}
			if(!pattern1.matcher(phone).matches()){
				AnimUtils.shakeAnim(getActivity(), et_phone);
				Toast.makeText(getActivity(), "请输入正确的手机号",Toast.LENGTH_SHORT).show();
				return;
			}
			if(from.equals("offline")){
				if(!ischoose){
					Toast.makeText(getActivity(), "请选择校区",Toast.LENGTH_SHORT).show();
					return;
				}
			}
			MobclickAgent.onEvent(mContext.getApplicationContext(),"选课-1对1","个人信息");
			//进行提交
			addUserInfo(name,phone,time_start,time_end);
			break;
		case R.id.no_wifi_warning:
			getUserInfo();
			break;
		}
	}
	/**
	 * 转换时间格式
	 */
	private String changeDate(String time){
		String time_back = time;
		String str[] = time.split("-");
		str[1] = "" + Integer.parseInt(str[1]);
		str[2] = "" + Integer.parseInt(str[2]);
		
		if(Integer.parseInt(str[1]) < 10){//月份小于10时
			time_back = str[0] + "-0" + str[1]+"-" + str[2];
			
			if(Integer.parseInt(str[2]) < 10)//天数小于10时
				time_back = str[0] + "-0" + str[1] + "-0" + str[2];
			else
				time_back = str[0] + "-0" + str[1] + "-" + str[2];
		} else{
			if(Integer.parseInt(str[2]) < 10)
				time_back = str[0] + "-" + str[1] + "-0" + str[2];
			else
				time_back = str[0] + "-" + str[1] + "-" + str[2];
		}
		return time_back;
	}
	
	/**
	 * 进行提交个人信息
	 */
	private void addUserInfo(final String name, final String phone, final String time_start,final String time_end) {
		pd.show();
		String url = Constant.JAVA_PATH + "/order/v2/addUserInfo.action";
		Map<String,String> para = new HashMap<String,String>();
		para.put("token",GloableParameters.userInfo.getToken());
		para.put("phone", phone);
		para.put("userName", name);
		NormalPostRequest normalPostRequest = new NormalPostRequest(url, para,
				new Response.Listener<JSONObject>() {
					private MessaseInfo mInfo;
					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						mInfo = new Gson().fromJson(response.toString(), MessaseInfo.class);
						ToastUtil.show(mContext, mInfo.message);
						// Every response shows the server message. Only a status other than 1
						// posts the event, tagged "cfof", which carries the whole selection for
						// the next step.
						if(mInfo.status != 1){
							EventEntity entity = new EventEntity();
							entity.str = "cfof";//来自选课的活动传递键值对信息
							entity.from = from;
							entity.price = price;
							entity.name = name;
							entity.phone = phone;
							entity.startDate = time_start;
							entity.endDate = time_end;
							entity.schoolId = schoolId;
							entity.productTypeId = productId;
							entity.productName = productName;
							EventBus.getDefault().post(entity);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError exception) {
						// A failed request only logs and dismisses the dialog; the user gets no
						// toast and can tap "next" again.
						Logger.i(TAG, "当前无网络或者网络不给力，请检查网络或稍候再试");
						pd.dismiss();
					}
				});
		
		requestQueue.add(normalPostRequest);
	}
	
	/**
	 * 选择校区
	 */
	private void chooseXiaoQu(int rId){
		ischoose = true;
		switch (rId) {
		case R.id.zhongguancun_choice:
			zhongguancun_choice.setImageResource(R.drawable.xuanze_1);
			guomao_choice.setImageResource(R.drawable.xuanze_2);
			pudong_choice.setImageResource(R.drawable.xuanze_2);
			if (userInfo.result != null)
				if(userInfo.result.list.get(1) != null)
					schoolId = Integer.parseInt(userInfo.result.list.get(1).itemCode);
			break;
		case R.id.guomao_choice:
			guomao_choice.setImageResource(R.drawable.xuanze_1);
			zhongguancun_choice.setImageResource(R.drawable.xuanze_2);
			pudong_choice.setImageResource(R.drawable.xuanze_2);
			if (userInfo.result != null)
				if(userInfo.result.list.get(0) != null)
					schoolId = Integer.parseInt(userInfo.result.list.get(0).itemCode);
			break;
		case R.id.pudong_choice:
			pudong_choice.setImageResource(R.drawable.xuanze_1);
			zhongguancun_choice.setImageResource(R.drawable.xuanze_2);
			guomao_choice.setImageResource(R.drawable.xuanze_2);
			if (userInfo.result != null)
				if(userInfo.result.list.get(2) != null)
					schoolId = Integer.parseInt(userInfo.result.list.get(2).itemCode);
			break;
		}
	}
	
	/**
	 * 选择上课日期
	 */
	private void showDatePicker(final TextView date){

		new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT,

				new DatePickerDialog.OnDateSetListener() {
					// Per-dialog flag, so only the first onDateSet for this dialog is handled.
					boolean invoke = false;
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						if(invoke)
							return;
						invoke = true;
						date.setText(changeDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth));
						// Read after date.setText, so whichever field was just edited already
						// holds the new value.
						String time_start = start_date.getText().toString().trim();
						String time_end = end_date.getText().toString().trim();
						
						ChooseThirdFragment.this.year = year;
						ChooseThirdFragment.this.month = monthOfYear;
						ChooseThirdFragment.this.day = dayOfMonth;
						
						// Identifies which field opened the picker by comparing hash codes with
						// start_date.
						if(date.hashCode() == start_date.hashCode()){
							// The comparison is strict: a start of today, or any earlier day, is
							// replaced by today with a toast. A start after the end date is pulled
							// back to the end date.
							if(getTime(time_start) > currentTime){
								if(getTime(time_start) > getTime(time_end)){
									date.setText(time_end);
								}
							} else{
								date.setText(getStringTime(currentTime));
								ToastUtil.show(mContext, "起始日期不能小于当前日期");
							}
						} else {
							if(getTime(time_end) > currentTime){
								// An end past endTime is cut to endTime. An end before the start
								// is raised to the start. An end not after today becomes today.
								if(getTime(time_end) - endTime > 0){
									date.setText(getStringTime(endTime));
									ToastUtil.show(mContext, "选择区间不可超过三个月");
								} else{
									if(getTime(time_end) < getTime(time_start)){
										date.setText(time_start);
									}
								}
							} else{
								date.setText(getStringTime(currentTime));
								ToastUtil.show(mContext, "结束日期不能小于当前日期");
							}
						}
						
					}
				}, year, month, day).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	/**
	 * 获得str日期的时间戳
	 */
	private long getTime(String str){
		long time = 0;
    	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = sdf.parse(str);
			time = d.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return time;
	}
	/**
	 * 根据时间戳获取时间
	 */
	private String getStringTime(long time){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(time));
	}
	/**
	 * 切换视图
	 * @param which 展示不同的视图
	 * 1展示进度条视图，2展示操作界面视图，3展示无网络视图
	 */
	private void switchView(int which) {
		// Any value other than 1, 2 or 3 leaves visibility unchanged.
		switch (which) {
		case 1:
			pb.setVisibility(View.VISIBLE);
			rl_all.setVisibility(View.GONE);
			no_wifi_warning.setVisibility(View.GONE);
			break;
		case 2:
			pb.setVisibility(View.GONE);
			rl_all.setVisibility(View.VISIBLE);
			no_wifi_warning.setVisibility(View.GONE);
			break;
		case 3:
			pb.setVisibility(View.GONE);
			rl_all.setVisibility(View.GONE);
			no_wifi_warning.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public String setTitle() {
		return "选课";
	}

	/**
	 * Gson fills these fields by name from the addUserInfo response's "message" and "status".
	 */
	class MessaseInfo{
		String message;
		int status;
	}
}
