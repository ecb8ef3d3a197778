/*
 * Shows plan reminders taken from GloableParameters.saveScorePlanReminder. It starts at the last
 * entry and steps back one entry each time close or Back is pressed, and finishes once it passes
 * the first entry. Each entry fills the name, the day texts, a percentage bar and an animation
 * chosen by plan type and progress status. The checkbox sends a change-remind request and sets
 * itself from the last character of the returned result. The exercise button opens the current
 * entry's module and closes the screen.
 */
package com.alnoria.toefl.baofen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.SaveScorePlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.SaveScorePlanReminder;
import com.alnoria.toefl.entity.SaveScorePlanReminderDetailInfo;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaofenActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	@ViewInject(R.id.iv_close)
	ImageView iv_close;
	@ViewInject(R.id.iv_exercise)
	ImageView iv_exercise;
	@ViewInject(R.id.cb_baofen)
	CheckBox cb_baofen;
	@ViewInject(R.id.tv_1)
	TextView tv_1;
	@ViewInject(R.id.tv_2)
	TextView tv_2;
	@ViewInject(R.id.tv_3)
	TextView tv_3;
	@ViewInject(R.id.pb)
	ProgressBar pb;
	@ViewInject(R.id.tv_pb)
	TextView tv_pb;
	@ViewInject(R.id.iv_anim)
	ImageView iv_anim;
	@ViewInject(R.id.iv_bg)
	ImageView iv_bg;
	/**
	 * Index into myDataList.result of the entry on screen; it counts down from size()-1 to 0.
	 */
	private int currentPos=0;
	Intent intent;
	
	SaveScorePlanReminderDetailInfo myData;
	SaveScorePlanReminder myDataList;
	/**
	 * Mirrors the checkbox through onCheckedChanged, so on a failed request it holds the state the
	 * user just clicked to.
	 */
	private boolean isCheck = false;

	@Override
	protected void findView() {
		
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_baofen);
		ViewUtils.inject(this);
	}

	@OnClick({R.id.cb_baofen,R.id.iv_close,R.id.iv_exercise})
	public void  onClickeds(View v){
		switch (v.getId()) {
		case R.id.cb_baofen:
			updateReminderStatus();
			break;
		case R.id.iv_close:
			clickBack();
			break;
		case R.id.iv_exercise:
			// Opens the module with the current entry's module type, plan id and day, then closes
			// this screen even if earlier entries remain.
			ModuleManager.gotoModule(this,myData.currentModuleType,myData.userPlanId,myData.currentDateSeq);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void setListener() {
		cb_baofen.setOnCheckedChangeListener(this);
	}
	@Override
	protected void init() {
		initData();
	}
	private void initData(){
		intent=getIntent();
		myDataList = GloableParameters.saveScorePlanReminder;
		// With no reminders stored, the screen closes without showing anything.
		if (myDataList==null) {
			finish();
			return;
		}
		// 从最后一条提醒开始显示
		currentPos=myDataList.result.size()-1;
		myData = myDataList.result.get(currentPos);
			
		initView();
		return;
	}
	private void clickBack() {
		// With 3 entries the screen shows index 2, then 1, then 0; the next press makes it -1 and
		// finishes.
		currentPos--;
		if(currentPos>-1){
			myData = myDataList.result.get(currentPos);

			initView();
		}else {
			finish();
		}

	}
	@Override
	public void onBackPressed() {
		clickBack();
	}
	private void initView(){
		try {
			// isCheck is reset directly, because setChecked fires no listener when the box is
			// already unchecked.
			isCheck = false;
			cb_baofen.setChecked(isCheck);
			tv_1.setText(myData.planName);
			tv_2.setText("开启高分计划第"+myData.openDate+"天");
			tv_3.setText("你目前正在挑战Day"+myData.currentDateSeq);
			// percent is a fraction scaled to whole percent with truncation, e.g. 0.456 gives 45
			// for both the text and the bar.
			tv_pb.setText((int) (myData.percent*100)+"%");
			pb.setProgress((int) (myData.percent*100));
			// Plan types 1 to 4 each pick a progress bar drawable, while progress status 1 to 3
			// picks the same animation in every type. Other values leave the previous drawables in
			// place.
			switch (myData.planTypeId) {
				case 1:
					pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color1));
					switch (myData.progressStatus) {
						case 1:
							iv_anim.setImageResource(R.drawable.anim_baofen);
							break;
						case 2:
							iv_anim.setImageResource(R.drawable.anim_baofen1);
							break;
						case 3:
							iv_anim.setImageResource(R.drawable.anim_baofen2);
							break;
					}
					break;
				case 2:
					pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color));
					switch (myData.progressStatus) {
						case 1:
							iv_anim.setImageResource(R.drawable.anim_baofen);
							break;
						case 2:
							iv_anim.setImageResource(R.drawable.anim_baofen1);
							break;
						case 3:
							iv_anim.setImageResource(R.drawable.anim_baofen2);
							break;
					}
					break;
				case 3:
					pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color3));
					switch (myData.progressStatus) {
						case 1:
							iv_anim.setImageResource(R.drawable.anim_baofen);
							break;
						case 2:
							iv_anim.setImageResource(R.drawable.anim_baofen1);
							break;
						case 3:
							iv_anim.setImageResource(R.drawable.anim_baofen2);
							break;
					}
					break;
				case 4:
					pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_color2));
					switch (myData.progressStatus) {
						case 1:
							iv_anim.setImageResource(R.drawable.anim_baofen);
							break;
						case 2:
							iv_anim.setImageResource(R.drawable.anim_baofen1);
							break;
						case 3:
							iv_anim.setImageResource(R.drawable.anim_baofen2);
							break;
					}
					break;
			}
			// The image is cast to AnimationDrawable and started. If that fails or anything above
			// throws, the catch closes the screen.
			AnimationDrawable drawableAnim= (AnimationDrawable) iv_anim.getDrawable();
			drawableAnim.start();
		}catch (Exception e){
			e.printStackTrace();
			finish();
		}
		
	}
	private void updateReminderStatus(){
		// The dialog cannot be cancelled, so the screen stays blocked until the request succeeds
		// or fails.
		final ProgressDialog progressDialog=ProgressDialog.show(BaofenActivity.this,
				"", getString(R.string.processing_message));
		progressDialog.setCancelable(false);
		SaveScorePlanServiceContract contract = ServiceApi.getInstance().getServiceContract(SaveScorePlanServiceContract.class);
		
		contract.changeRemind(GloableParameters.userInfo.getToken(), String.valueOf(myData.userPlanId), new Callback<ApiResponse>() {
			
			@Override
			public void success(ApiResponse apiResponse, Response response) {
				progressDialog.dismiss();
				// On an unsuccessful API response the error is shown, and the checkbox keeps the
				// state the user clicked.
				if (!apiResponse.isSuccess()) {
					Toast.makeText(BaofenActivity.this, apiResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// The raw body is read again and parsed by hand to get the result field as a
					// string.
					byte[] bs = Tools.readStream(response.getBody().in());
					String json=new String(bs);
					
					String result=new JSONObject(json).getString("result");
					
					// 根据返回结果的最后一位更新提醒开关
					switch (result.substring(result.length()-1)) {
					case "0":
						cb_baofen.setChecked(true);
						break;
					case "1":
						cb_baofen.setChecked(false);
						break;

					default:
						break;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				progressDialog.dismiss();
				Toast.makeText(BaofenActivity.this,ServiceApiErrorHandler.getUserFriendlyErrorMessage(error), Toast.LENGTH_SHORT).show();
				
				// Reverts the click: if the user checked the box, isCheck is true, so
				// setChecked(false) restores the old state.
				cb_baofen.setChecked(!isCheck);
			}
		});

	}
	
    @Override  
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	// Runs on both user clicks and setChecked calls that change the state.
    	isCheck = isChecked;
		
	}
	

}
