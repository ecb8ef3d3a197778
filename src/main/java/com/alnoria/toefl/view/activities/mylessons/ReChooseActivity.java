/*
 * Lets the user pick a new start and end date for an existing request and resubmit it. On start it
 * fetches the request's current dates with a GET and shows them in the two fields. Tapping either
 * field opens a picker. Its result is zero-padded to yyyy-MM-dd and then clamped: the start must
 * be after today and not past the end, and the end must be after today, not before the start and
 * at most three months ahead. Submit posts the token, reqId and both field texts, and on status 0
 * opens the success screen.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReChooseActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;
	private TextView submit, start_date, end_date;
	private RequestQueue requestQueue;
	private ProgressDialog pd;
	/**
	 * year, month and day start as today and are overwritten by every picker choice, so each
	 * picker opens at the last date picked; month is zero-based as in Calendar.
	 */
	private int year, month, day, reqId;
	/**
	 * Midnight of today and of the day three months ahead, in epoch milliseconds, used as the
	 * lower and upper bounds for picked dates.
	 */
	private long currentTime, endTime;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_rechoose);
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.back);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		submit = (TextView) findViewById(R.id.submit);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent; the value is sent with both the fetch and the
		// submit.
		reqId = intent.getIntExtra("reqId", 0);
		// 获取当前时间
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		// Both bounds go through getTime so they are local midnight, matching how picked dates are
		// parsed; month + 1 turns Calendar's zero-based month into a calendar month.
		currentTime = getTime(year + "-" + (month + 1) + "-" + day);
		// month + 4 is three months past the current month and can exceed 12: month 10 gives 14,
		// which the default lenient SimpleDateFormat rolls into month 2 of the next year.
		endTime = getTime(year + "-" + (month + 4) + "-" + day);

		// Cancelable so the user can dismiss it with back; submit shows it and both of submit's
		// callbacks dismiss it.
		pd = new ProgressDialog(ReChooseActivity.this);
		pd.setCancelable(true);
		MyDialog myDialog = new MyDialog(ReChooseActivity.this);
		myDialog.showPd("正在提交订单，请稍后", pd);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		getData();
	}

	private void getData() {
		String url = Constant.JAVA_PATH + "/sws/getReqDate.action?token="
				+ GloableParameters.userInfo.getToken() + "&reqId=" + reqId;
		JsonObjectRequest JOR = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					private Message mInfo;

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Status 1 means the server refused, and its message is shown; any
							// other status is parsed as a Message and its dates fill both fields.
							if (response.getInt("status") == 1) {
								ToastUtil.show(ReChooseActivity.this,
										response.getString("message"));
							} else {
								mInfo = new Gson().fromJson(response
										.toString(), Message.class);
								start_date.setText(mInfo.result.startDate);
								end_date.setText(mInfo.result.endDate);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.i("choos", "网络请求失败！");
					}

				});
		requestQueue.add(JOR);
	}

	private String changeStyle(String newdata) {
		String[] split = newdata.split("-");
		String mData = "";
		mData = split[0] + "-";
		if (!split[1].startsWith("0")) {
			mData += (split[1] + "-");
		} else {
			mData += (split[1].replace("0", "") + "-");
		}
		if (!split[2].startsWith("0")) {
			mData += (split[2]);
		} else {
			mData += (split[2].replace("0", ""));
		}
		return mData;
	}

	/**
	 * Gson fills these fields by matching their names to the JSON keys status and result.
	 */
	class Message {
		int status;
		Result result;
	}

	class Message2 {
		int status;
		String result;
	}

	/**
	 * startDate and endDate are shown exactly as the server sends them, without changeDate
	 * padding.
	 */
	class Result {
		int reqId;
		String startDate, endDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.start_date:
			showDatePicker(start_date);
			break;
		case R.id.end_date:
			showDatePicker(end_date);
			break;
		case R.id.submit:
			submit();
			break;
		}
	}

	/**
	 * The dates are sent as the field texts, so they carry whatever the fetch or the last clamped
	 * pick left there.
	 */
	private void submit() {
		pd.show();
		String url = Constant.JAVA_PATH + "/sws/reqAgain.action";
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GloableParameters.userInfo.getToken());
		params.put("reqId", reqId + "");
		params.put("startDate", start_date.getText().toString().trim());
		params.put("endDate", end_date.getText().toString().trim());
		NormalPostRequest PPR = new NormalPostRequest(url, params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						pd.dismiss();
						try {
							// Here 0 means success; the success screen opens on top and this
							// activity stays in the back stack.
							if (response.getInt("status") == 0) {
								ToastUtil.show(ReChooseActivity.this, "提交成功");
								startActivity(new Intent(ReChooseActivity.this,
										ReChooseSuccessActivity.class));
							} else {
								ToastUtil.show(ReChooseActivity.this,
										response.getString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismissed on failure too, so the dialog does not stay up after a network
						// error.
						pd.dismiss();
						Logger.i("choos", "网络请求失败！");
					}
				});
		requestQueue.add(PPR);

	}

	private void showDatePicker(final TextView tv_date) {
		// The picker opens at the shared year/month/day, i.e. today or the last date picked in
		// either field.
		new DatePickerDialog(ReChooseActivity.this,
				DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					boolean invoke = false;

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Lets the body run at most once per dialog, even if onDateSet is
						// delivered again.
						if (invoke) {
							return;
						} else {
							invoke = true;
						}
						// The pick is written first so the two reads below include it; changeDate
						// pads month and day so the text parses with yyyy-MM-dd.
						tv_date.setText(changeDate(year + "-"
								+ (monthOfYear + 1) + "-" + dayOfMonth));
						String starDate = start_date.getText().toString()
								.trim();
						String endDate = end_date.getText().toString()
								.trim();

						ReChooseActivity.this.year = year;
						ReChooseActivity.this.month = monthOfYear;
						ReChooseActivity.this.day = dayOfMonth;
						// Start: only a date after today's midnight is kept, so picking today
						// resets to today with a toast; a start later than the end is replaced by
						// the end.
						if (tv_date == start_date) {
							if (getTime(starDate) > currentTime) {
								if (getTime(starDate) > getTime(endDate)) {
									tv_date.setText(endDate);
								}
							} else {
								tv_date.setText(getStringTime(currentTime));
								ToastUtil.show(ReChooseActivity.this, "起始日期不能小于当前日期");
							}
						} else {
							// End: a date on or before today resets to today; one past endTime is
							// clamped to endTime with a toast; one before the start is replaced by
							// the start.
							if (getTime(endDate) > currentTime) {
								if ((getTime(endDate) - endTime) > 0) {
									tv_date.setText(getStringTime(endTime));
									ToastUtil.show(ReChooseActivity.this,
											"选择区间不可超过三个月");
								} else if (getTime(endDate) < getTime(starDate)) {
									tv_date.setText(starDate);
								}
							} else {
								tv_date.setText(getStringTime(currentTime));
								ToastUtil.show(ReChooseActivity.this, "结束日期不能小于当前日期");
							}
						}

					}
				}, year, month, day).show();

	}

	private String getStringTime(long currentTime2) {

		// The pattern yyyy-MM-dd zero-pads, so clamped values look the same as padded picks.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(currentTime2);
		return sdf.format(date);
	}

	private long getTime(String mTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// Stays 0 when parsing fails, e.g. on an empty field, so such text compares as earlier
		// than every bound.
		long time = 0;
		try {
			time = sdf.parse(mTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	private String splitString(String date) {
		String mDate = "";
		String[] split = date.split("-");
		mDate = split[0] + "-";
		if (!split[1].startsWith("0")) {
			mDate += split[1] + "-";
		} else {
			mDate += split[1].replace("0", "") + "-";
		}
		if (!split[2].startsWith("0")) {
			mDate += split[2];
		} else {
			mDate += split[2].replace("0", "");
		}
		return mDate;
	}

	/**
	 * Zero-pads month and day to two digits: 3-7 becomes 03-07 and 12-5 becomes 12-05; parts that
	 * already have two digits are kept.
	 */
	private String changeDate(String string) {
		String[] split = string.split("-");
		if (Integer.parseInt(split[1]) < 10) {
			string = split[0] + "-0" + split[1] + "-" + split[2];
			if (Integer.parseInt(split[2]) < 10) {
				string = split[0] + "-0" + split[1] + "-0" + split[2];
			}
		} else if (Integer.parseInt(split[2]) < 10) {
			string = split[0] + "-" + split[1] + "-0" + split[2];
		}
		return string;
	}
}
