/*
 * Loads the exam dates for a pre-exam course, lets the user pick one once the server accepts it,
 * and passes the loaded data to the next step. fillData reads the course id from the arguments and
 * fetches the product list, posting Loading, Normal or Wrong on EventBus as the request
 * progresses. Each exam date becomes a row built in code. Tapping a row's icon posts an order
 * check, and only a passing check highlights that row and sets the selected product. The purchase
 * button then posts a SaveScoresBeforeExamFragment carrying the data and stores the choice in the
 * order handler requested under key 1.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NormalPostRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.FullTimeProductServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.ChooseDataKQ;
import com.alnoria.toefl.entity.ExamDate;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.savescores.order.OrderManager;
import com.alnoria.toefl.view.activities.savescores.order.handler.BeforeExamOrderHandler;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SaveScoresBeforeExamDateFragment extends SaveScoresFragment {

	private LinearLayout purchaseLayout;
	
	private View purchase;
	/**
	 * Pixel sizes for 5, 11, 15 and 34 dp, computed once in initView and reused for the margins
	 * and padding of every generated row.
	 */
	private int dp5,dp11,dp15,dp34;
	
	/**
	 * Last product list from the server, kept so the purchase step can pass it on and a checked
	 * date can select its product.
	 */
	private ChooseDataKQ data;
	/**
	 * Stays null until an exam date passes the server check, and the purchase button refuses to go
	 * on while it is null.
	 */
	private com.alnoria.toefl.entity.Result selected;
	
	private TextView itemTitle,itemPrice;
    
	/**
	 * The icon currently highlighted, kept so that choosing another date can turn it back to the
	 * unselected image.
	 */
	private ImageView selectedIcon;
	
	private BeforeExamOrderHandler mOrderHandler;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(R.layout.fm_savescores_beforeexamdate, container,false);
		purchaseLayout = (LinearLayout) rootView.findViewById(R.id.purchaseLayout);
		itemTitle = (TextView) rootView.findViewById(R.id.itemTitle);
		itemPrice = (TextView) rootView.findViewById(R.id.itemPrice);
		purchase = rootView.findViewById(R.id.purchase);
		
		dp5 = CcUtils.dip2px(getActivity(), 5);
		dp11 = CcUtils.dip2px(getActivity(), 11);
		dp15 = CcUtils.dip2px(getActivity(), 15);
		dp34 = CcUtils.dip2px(getActivity(), 34);
		
		// Requested with the same key and class as in SaveScoresBeforeExamFragment, which later
		// adds the coupon to this order.
		mOrderHandler = OrderManager.getInstance(getActivity()).getOrderHandler(1, BeforeExamOrderHandler.class);
		
		return rootView;
	}

	@Override
	public void initViewListener() {
		purchase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(),"托福考前班","购买");
				if(selected == null){
					ToastUtil.show(getActivity(), "请先选择您想购买的课程");
					return;
				}
				Bundle arguments = getArguments();
				// Writes the data into this fragment's own arguments Bundle and hands that same
				// Bundle to the next fragment, so TITLE travels with it too.
				arguments.putSerializable("DATA", data);
				SaveScoresBeforeExamFragment fragment = new SaveScoresBeforeExamFragment();
				fragment.setArguments(arguments);
				// The next fragment is not shown here but posted on the default EventBus.
				EventBus.getDefault().post(fragment);
				saveCurrentSelectedClass();
			}
		});
	}

	private void saveCurrentSelectedClass(){
		// Clearing first means the order holds exactly one product, even after repeated taps on
		// the purchase button.
		mOrderHandler.clearProducts();
		mOrderHandler.appendProduct(selected);
	}
	
	@Override
	public void fillData() {
		Bundle arguments = getArguments();
		if(arguments != null){
			int id = arguments.getInt("id");
			getData(id);
		}
	}

	private void getData(int id) {
		
		// Each callback path below follows this with either Normal or Wrong.
		EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Loading);
		
		ServiceApi.getInstance()
		        .getServiceContract(FullTimeProductServiceContract.class)
				.beforeExamProdList(id, new Callback<ChooseDataKQ>(){
					@Override
					public void success(final ChooseDataKQ result, Response response) {		
						// The response can arrive after the fragment has left its activity, and
						// returning then keeps it from touching detached views.
						if (SaveScoresBeforeExamDateFragment.this.getActivity() == null) {
				            return;
				        }
						
						data = result;
						// A status of 1 is treated as an error, and no rows are built.
						if(data.status == 1){
							EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Wrong);
						}else{	
							EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Normal);
							itemPrice.setText("￥"+data.result.price);
							insertView(data.result.examList);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						EventBus.getDefault().post(SaveScoresActivity.LinkStatus.Wrong);
					}
				});
	}


	private void insertView(ExamDate[] examList) {
		
		// With a null or empty list no rows are added, but the price is already shown.
		if(examList == null || examList.length == 0)
			return;
		
		for(ExamDate date : examList){
			RelativeLayout itemLayout = new RelativeLayout(getActivity());
			itemLayout.setBackgroundResource(R.drawable.bottom_top_line);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayoutParams.setMargins(0, dp11, 0, 0);
			itemLayout.setLayoutParams(itemLayoutParams);
			itemLayout.setPadding(dp15, dp15, dp15, dp15);
			
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// View ids are random values from 0 to 999, and the date text's id is what places the
			// start-date text below it.
			int iconId = (int)(Math.random()*1000);
			ImageView icon = new ImageView(getActivity());
			icon.setId(iconId);
			// The tag carries the ExamDate so the click handler can send its id.
			icon.setTag(date);
			icon.setImageResource(R.drawable.xuanze_2);
			icon.setLayoutParams(iconParams);
			icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkCurrentExam(v);
				}
			});
			itemLayout.addView(icon);
			
			
			int timeId = (int)(Math.random()*1000);
			RelativeLayout.LayoutParams dateParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			dateParams.setMargins(dp34, 0, 0, 0);
			TextView time = new TextView(getActivity());
			time.setId(timeId);
			time.setTextSize(15f);
			time.setText("考试日期:"+getDateString(date.examDate,null));
			time.setLayoutParams(dateParams);
			itemLayout.addView(time);
			
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentParams.setMargins(dp34, dp5, 0, 0);
			contentParams.addRule(RelativeLayout.BELOW,timeId);
			TextView content = new TextView(getActivity());
			content.setTextSize(15f);
			content.setTextColor(0xff767676);
			content.setText("开课日期:"+getDateString(date.startDate,date.endDate));
			content.setLayoutParams(contentParams);
			itemLayout.addView(content);
			
			purchaseLayout.addView(itemLayout);
		}
	}
	
	private void checkCurrentExam(View v){
		Map<String,String> params = new HashMap<String,String>();         
		final ExamDate date = (ExamDate) v.getTag();
		// The check sends the user's token and the tapped date's id. The error listener does
		// nothing, so a failed request leaves the current selection unchanged.
		params.put("token", GloableParameters.userInfo.getToken());
		params.put("examId", String.valueOf(date.id));
		NormalPostRequest request = new NormalPostRequest(Constant.checkOrderTf_url, params, new com.android.volley.Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Result r = new Gson().fromJson(response.toString(), Result.class);
				// Status 1 means the server refused this date: its message is shown and any
				// earlier selection is kept.
				if(r.status == 1){
					ToastUtil.show(getActivity(), r.message);
				}else {
					if(selectedIcon != null)
						selectedIcon.setImageResource(R.drawable.xuanze_2);
					selectedIcon = (ImageView) v;
					selectedIcon.setImageResource(R.drawable.xuanze_3);
					
					// Every date belongs to the same product, so any accepted date selects
					// data.result, and the date itself goes to the order handler.
					selected = data.result;
					
					mOrderHandler.setUserSelectedExamDate(date);
				}
			}
		}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		requestQueue.add(request);
	}
		
	/**
	 * Gson target for the order-check response, of which only status and message are read.
	 */
	public class Result {
		int status;
		String message;
	}
	
	/** Formats dates as "yyyy.MM.dd", or "yyyy.MM.dd-MM.dd" when an end date is given. */
	private String getDateString(String startDate, String endDate) {
		String string = startDate.replace('-', '.');
		
		if(TextUtils.isEmpty(endDate))
			return string;
		
		endDate = endDate.replace('-', '.');
		// Drops everything up to the first dot, which is the end date's year, so a start of
		// yyyy-mm-dd and an end of yyyy-MM-DD give yyyy.mm.dd-MM.DD. An end value with no dot is
		// appended whole, because indexOf returns -1.
		string += "-"+endDate.substring(endDate.indexOf(".")+1);
		
		return string;
	}
	
	@Override
	public String getTitle() {
		Bundle arguments = getArguments();
		// Falls back to the default title when TITLE is absent or empty.
		return TextUtils.isEmpty(arguments.getString("TITLE")) ? "高分计划" : arguments.getString("TITLE");
	}
}
