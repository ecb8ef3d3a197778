/*
 * Shows a teacher's summary together with the rating the user already gave for the lesson whose id
 * arrives in the launching Intent. init reads lessonId and calls netService1, which shows the
 * progress panel, fetches the detail and, on success, fills the header views and turns the stored
 * rating into a label and face image on rb1. Failure shows a retry panel whose click repeats the
 * request. Unlike the submission screen, nothing here is editable; rb1 only displays the result.
 */
package com.alnoria.toefl.view.activities.mylessons;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.LessonsService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.LesssonsTeacherInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 评价详情
 *
 */
public class PingJiaCompleteActivity extends BaseActivity
		 {
	@ViewInject(parentId=R.id.il_title,value=R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId=R.id.il_title,value=R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	/**
	 * Holds both the spinner and the retry panel; showPb, showFail and showSuccess each set the
	 * same four views, so only one state is visible.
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
	@ViewInject(R.id.rb1)
	RadioButton rb1;
	int lessonId;
	/**
	 * des and ids are parallel arrays indexed by status, with index 0 for the best rating and 2
	 * for the worst.
	 */
	String[] des={"好评","一般","差评"};
	Drawable drawable;
	int[] ids={R.drawable.daxiaolian_1_1,R.drawable.daxiaolian_2_1,R.drawable.daxiaolian_3_1};
	/**
	 * Index into des and ids, set from the server's stored rating in netService1.
	 */
	int status;
	
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_pingjia_complete);
		// Injection must follow setContentView, because the fields are resolved from the inflated
		// layout.
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {
		xm_pg_tv_title.setText("评价详情");
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void init() {
		// Defaults to -1 when the extra is missing, and that value is then passed to the request.
		lessonId = getIntent().getIntExtra("lessonId", -1);
		netService1();
	}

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

	/**
	 * Only the back button and the retry area are bound; rb1 has no handler, so it displays the
	 * rating without changing it.
	 */
	@OnClick({R.id.xm_pg_rl_iv_back,R.id.have_no_wifi})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		case R.id.have_no_wifi:
			netService1();
			break;
		}
	}

	private void netService1() {
		showPb();
		// Reads the token from GloableParameters.userInfo, so a logged-in user is required.
		String token=GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(LessonsService.class).getFeedbackDetail(token,lessonId,new retrofit.Callback<LesssonsTeacherInfo>() {
			@Override
			public void success(LesssonsTeacherInfo lesssonsTeacherInfo, Response response) {
				if(lesssonsTeacherInfo.isSuccess()){
					// Ids 1 to 3 get fixed campus labels; any other id clears the label.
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
					// The numbers are turned into text with +"" because setText with an int would
					// look up a string resource.
					tv_zongping.setText(lesssonsTeacherInfo.getResult().getScoreTotal()+"");
					tv_shouke.setText(lesssonsTeacherInfo.getResult().getLessonTotal()+"");
					tv_haoping.setText(lesssonsTeacherInfo.getResult().getGoodAppraise()+"");
					tv_bkjh.setText(lesssonsTeacherInfo.getResult().getPlanTime()+"");
					header_image.setColor(getResources().getColor(R.color.vertical_moulding));
					header_image.setShowStroke(true);
					ImageLoader.getInstance().displayImage(lesssonsTeacherInfo.getResult().getAvatar(),header_image,ImageLoaderUtil.getOptions());
					// The stored rating uses the submission screen's values 1, 3 and 5 and is
					// reversed into an index: 5 gives status 0, 3 gives 1 and 1 gives 2. For
					// example, a stored 3 shows des[1] with the image ids[1].
					int score=lesssonsTeacherInfo.getResult().getMyOpinion();
					switch (score) {
					case 1:
						status=2;
						break;
					case 3:
						status=1;
						break;
					case 5:
						status=0;
						break;
					}
					drawable=getResources().getDrawable(ids[status]);
					rb1.setText(des[status]);
					// Passing the drawable as the second argument places the face image above
					// rb1's text at its own intrinsic size.
					rb1.setCompoundDrawablesWithIntrinsicBounds(null,drawable , null, null);
					showSuccess();
				}else {
					// A server-side refusal shows the retry panel plus the server's message;
					// transport errors show only the retry panel.
					showFail();
					ToastUtil.showToastShort(PingJiaCompleteActivity.this, lesssonsTeacherInfo.getErrorMessage());
				}
			}
			@Override
			public void failure(RetrofitError error) {
				showFail();
			}

		});
	}
}
