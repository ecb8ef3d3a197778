/*
 * Shows a submitted rating of a correction, fetched by answerId and module name through
 * PigaiService.getFeedbackDetail with the user's token. The screen is in one of three states:
 * loading, failure with a tap-to-retry panel, or content. The request switches to loading first. A
 * successful reply fills the four category bars, the summary bar, the comment, the student's name
 * and time, and an avatar, then shows the content. Tapping the retry panel sends the same request
 * again.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.FeedBackDetail;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PingjiaInfoActivity extends BaseActivity {
	public static final String TAG = "PingjiaInfoActivity";
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	
	/**
	 * Container holding both the progress view and the retry panel; it is shown for loading and
	 * failure and hidden when content appears.
	 */
	@ViewInject(R.id.no_wifi_warning)
	View no_wifi_warning;
	
	@ViewInject(parentId = R.id.no_wifi_warning, value = R.id.have_no_wifi)
	LinearLayout have_no_wifi;
	@ViewInject(parentId = R.id.no_wifi_warning, value = R.id.rl_pb)
	RelativeLayout rl_pb;
	@ViewInject(R.id.rl_content)
	RelativeLayout rl_content;

	@ViewInject(R.id.iv_header)
	CustomImageView iv_header;
	@ViewInject(R.id.tv_name)
	TextView tv_name;
	@ViewInject(R.id.tv_time)
	TextView tv_time;
	@ViewInject(R.id.ratingbar)
	RatingBar ratingbar;
	@ViewInject(R.id.tv_des)
	TextView tv_des;

	@ViewInject(parentId = R.id.il, value = R.id.ratingbar1)
	RatingBar ratingbar1;
	@ViewInject(parentId = R.id.il, value = R.id.tv)
	TextView tv1;
	@ViewInject(parentId = R.id.il1, value = R.id.ratingbar1)
	RatingBar ratingbar2;
	@ViewInject(parentId = R.id.il1, value = R.id.tv)
	TextView tv2;
	@ViewInject(parentId = R.id.il2, value = R.id.ratingbar1)
	RatingBar ratingbar3;
	@ViewInject(parentId = R.id.il2, value = R.id.tv)
	TextView tv3;
	@ViewInject(parentId = R.id.il3, value = R.id.ratingbar1)
	RatingBar ratingbar4;
	@ViewInject(parentId = R.id.il3, value = R.id.tv)
	TextView tv4;

	private int answerId;
	private String moduleName;

	Intent intent;

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.activity_student_pingjia);
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {

		xm_pg_tv_title.setText("评价详情");
		tv1.setText("批改速度：");
		tv2.setText("批改细致程度：");
		tv3.setText("批改是否有帮助：");
		tv4.setText("批改整体满意度：");
	}

	@Override
	protected void init() {
		// The id and module name are kept in fields so the retry click can resend the same
		// request.
		intent = getIntent();
		moduleName = intent.getStringExtra("ModuleName");
		// Defaults to -1 when the extra is missing, and that value is still sent.
		answerId = intent.getIntExtra("answerId", -1);
		
		// Loading starts straight away from init.
		netService(answerId, moduleName);
	}
	
	@OnClick({R.id.xm_pg_rl_iv_back,R.id.have_no_wifi})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		// The retry panel is only visible in the failure state, so this resends the request after
		// an error.
		case R.id.have_no_wifi:
			netService(answerId, moduleName);
			break;
		}
	}
	
	/**
	 * Each of the three state methods sets all four views, so switching states never leaves parts
	 * of another state visible.
	 */
	private void showPb(){
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		rl_content.setVisibility(View.GONE);
	}
	private void showFail(){
		no_wifi_warning.setVisibility(View.VISIBLE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}
	private void showSuccess(){
		no_wifi_warning.setVisibility(View.GONE);
		rl_pb.setVisibility(View.GONE);
		have_no_wifi.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		
	}

	private void netService(int answerId, String moduleName) {
		// Switching to loading first also replaces the retry panel when this is called from a
		// retry tap.
		showPb();
		// Dereferences GloableParameters.userInfo, so a logged-in user object must be present.
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class).getFeedbackDetail(token, answerId, moduleName, new Callback<FeedBackDetail>() {

			@Override
			public void success(FeedBackDetail feedBackDetail, Response response) {
				if (feedBackDetail.isSuccess()) {
					// ratingbar holds the summary; ratingbar1 to ratingbar4 map to speed,
					// carefulness, helpfulness and overall, in the same order as the labels set in
					// findView.
					ratingbar.setRating(feedBackDetail.getResult().getScoreFinal());
					ratingbar1.setRating(feedBackDetail.getResult().getScoreSpeed());
					ratingbar2.setRating(feedBackDetail.getResult().getScoreCareful());
					ratingbar3.setRating(feedBackDetail.getResult().getScoreHelp());
					ratingbar4.setRating(feedBackDetail.getResult().getScoreWhole());
					tv_des.setText(feedBackDetail.getResult().getComment());
					tv_name.setText(feedBackDetail.getResult().getStudentNickName());
					// TimeUtil.getTime turns the created time into the displayed text.
					tv_time.setText(TimeUtil.getTime(feedBackDetail.getResult().getCreatedTime()));

					// 设置学生头像
					iv_header.setColor(getResources().getColor(R.color.vertical_moulding));
					iv_header.setShowStroke(true);

					// The image loads asynchronously. showSuccess runs right after the request is
					// queued, so the avatar can appear after the text. When it arrives, the
					// listener sets the bitmap and calls initImage on the custom view.
					ImageLoader.getInstance().displayImage(feedBackDetail.getResult().getStudentAvatar(), iv_header, ImageLoaderUtil.getOptions(),
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									super.onLoadingComplete(imageUri, view, loadedImage);
									iv_header.setImageBitmap(loadedImage);
									iv_header.initImage();
								}
							});
					showSuccess();
				} else {
					// A reply that is not successful shows the retry panel together with the
					// server's message.
					showFail();
					ToastUtil.showToastShort(PingjiaInfoActivity.this, feedBackDetail.getErrorMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// A transport failure shows only the retry panel, with no toast.
				showFail();
			}
		});
	}
}
