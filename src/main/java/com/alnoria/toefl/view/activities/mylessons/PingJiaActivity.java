/*
 * Loads a teacher's summary for the lesson id passed in the launching Intent, shows it, and lets
 * the user pick one of three ratings and submit it. init reads lessonId and calls netService1,
 * which shows the progress panel and fetches the detail; success fills the header views and
 * reveals the content, while failure shows a retry panel whose click runs netService1 again. The
 * radio group stores the choice in myOpinion, and the tv_1 click sends it through netService,
 * closing the screen once the server accepts it.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.LessonsService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.LesssonsTeacherInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.utils.view.annotation.event.OnRadioGroupCheckedChange;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我要评价课程
 *
 */
public class PingJiaActivity extends BaseActivity
		 {
	@ViewInject(parentId=R.id.il_title,value=R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId=R.id.il_title,value=R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	/**
	 * Container for both the progress spinner (rl_pb) and the retry panel (have_no_wifi); while it
	 * is visible, ll_content is hidden.
	 */
	@ViewInject(R.id.no_wifi_warning)
	View no_wifi_warning;
	@ViewInject(parentId=R.id.no_wifi_warning,value=R.id.have_no_wifi)
	LinearLayout have_no_wifi;
	@ViewInject(parentId=R.id.no_wifi_warning,value=R.id.rl_pb)
	RelativeLayout rl_pb;
	@ViewInject(R.id.ll_content)
	LinearLayout ll_content;
	@ViewInject(parentId=R.id.il_content,value=R.id.header_image)
	CustomImageView header_image;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_teacher_name)
	TextView tv_teacher_name;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_type)
	TextView tv_type;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_bkjh)
	TextView tv_bkjh;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_zongping)
	TextView tv_zongping;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_haoping)
	TextView tv_haoping;
	@ViewInject(parentId=R.id.il_content,value=R.id.tv_shouke)
	TextView tv_shouke;
	@ViewInject(R.id.rg)
	RadioGroup rg;
	@ViewInject(R.id.rb1)
	RadioButton rb1;
	@ViewInject(R.id.rb2)
	RadioButton rb2;
	@ViewInject(R.id.rb3)
	RadioButton rb3;
	/**
	 * 0 means no rating chosen yet and blocks submission; otherwise holds 1, 3 or 5 as set by
	 * onCheckChange.
	 */
	private int myOpinion=0;
	/**
	 * Read from the Intent in init and used by both the detail request and the submission.
	 */
	int lessonId;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pingjia_lesson);
		// Injection must follow setContentView because the annotated fields are looked up in the
		// inflated layout; findView and init depend on the fields being set here.
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {
		xm_pg_tv_title.setText("评价老师");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
		// Falls back to -1 when the extra is absent, and that value is then used in the requests.
		lessonId = getIntent().getIntExtra("lessonId", -1);
		netService1();
	}
	
	/**
	 * showPb, showFail and showSuccess each set the same four views, so exactly one of spinner,
	 * retry panel or content is visible at a time.
	 */
	private void showPb() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		ll_content.setVisibility(View.GONE);
	}

	private void showFail() {
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.VISIBLE);
		ll_content.setVisibility(View.GONE);
	}

	private void showSuccess() {
		no_wifi_warning.setVisibility(View.GONE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.GONE);
		ll_content.setVisibility(View.VISIBLE);
	}
	@OnRadioGroupCheckedChange(R.id.rg)
	public void onCheckChange(RadioGroup group,int id) {
		// rb1, rb2 and rb3 map to 1, 3 and 5; choosing rb2, for example, stores 3, which is the
		// value later sent to the server.
		switch (id) {
		case R.id.rb1:
			myOpinion=1;
			break;
		case R.id.rb2:
			myOpinion=3;
			break;
		case R.id.rb3:
			myOpinion=5;
			break;
		}
	}
	/**
	 * tv_1 acts as the submit button, and have_no_wifi as the tap-to-retry area for loading.
	 */
	@OnClick({R.id.xm_pg_rl_iv_back,R.id.have_no_wifi,R.id.tv_1})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		case R.id.have_no_wifi:
			netService1();
			break;
		case R.id.tv_1:
			// Stops submission until a radio button has been chosen, since myOpinion starts at 0.
			if(myOpinion==0){
				ToastUtil.showToastShort(this, "请先评价再提交");
				return;
			} 
			netService();
			break;
		}
	}

	private void netService() {
		// The modal dialog is dismissed in both callbacks, so it stays up for exactly one request.
		final ProgressDialog progressDialog =ProgressDialog.show(this,"",getResources().getString(R.string.processing_message));
		// Dereferences GloableParameters.userInfo directly, so the user must be logged in before
		// this screen opens.
		String token=GloableParameters.userInfo.getToken();
		// The lesson id goes out as a string here, whereas getFeedbackDetail takes it as an int.
		ServiceApi.getInstance().getServiceContract(LessonsService.class).submitFeedback(token,myOpinion,lessonId+"",new retrofit.Callback<ApiResponse>() {

			@Override
			public void success(ApiResponse apiRespose, Response response) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// A call can succeed at the transport level yet be refused by the server; in that
				// case the screen stays open with the server's message so the user can resubmit.
				if(apiRespose.isSuccess()){
					ToastUtil.showToastShort(PingJiaActivity.this, "评价成功");
					PingJiaActivity.this.finish();
				}else {
					ToastUtil.showToastShort(PingJiaActivity.this, apiRespose.getErrorMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Reached on transport errors; the chosen rating is kept, so tapping submit again
				// retries with it.
				ToastUtil.showToastShort(PingJiaActivity.this,  "当前无网络或者网络不给力，请检查网络或稍候再试");
			}
		});
	}
	private void netService1() {
		showPb();
		String token=GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(LessonsService.class).getFeedbackDetail(token,lessonId,new retrofit.Callback<LesssonsTeacherInfo>() {
			@Override
			public void success(LesssonsTeacherInfo lesssonsTeacherInfo, Response response) {
				if(lesssonsTeacherInfo.isSuccess()){
					// Known school ids 1 to 3 get a fixed label; any other id leaves the label
					// empty.
					switch (lesssonsTeacherInfo.getResult().getSchoolId()) {
					case 1:
						tv_type.setText("国贸校区");
						break;
					case 2:
						tv_type.setText("中关村校区");
						break;
					case 3:
						tv_type.setText("上海黄浦校区");
						break;
					default:
						tv_type.setText("");
						break;
					}
					tv_teacher_name.setText(lesssonsTeacherInfo.getResult().getNickName());
					// Appending "" turns the number into text; passing an int to setText would be
					// treated as a string resource id.
					tv_zongping.setText(lesssonsTeacherInfo.getResult().getScoreTotal()+"");
					tv_shouke.setText(lesssonsTeacherInfo.getResult().getLessonTotal()+"");
					tv_haoping.setText(lesssonsTeacherInfo.getResult().getGoodAppraise()+"");
					tv_bkjh.setText(lesssonsTeacherInfo.getResult().getPlanTime()+"");
					// The frame colour and stroke are set before displayImage starts the
					// asynchronous avatar load.
					header_image.setColor(getResources().getColor(R.color.vertical_moulding));
					header_image.setShowStroke(true);
					ImageLoader.getInstance().displayImage(lesssonsTeacherInfo.getResult().getAvatar(),header_image,ImageLoaderUtil.getOptions());
					showSuccess();
				}else {
					// A server-side refusal shows both the retry panel and the server's message,
					// while a transport failure shows only the retry panel.
					showFail();
					ToastUtil.showToastShort(PingJiaActivity.this, lesssonsTeacherInfo.getErrorMessage());
				}
			}
			@Override
			public void failure(RetrofitError error) {
				showFail();
			}

		});
	}
}
