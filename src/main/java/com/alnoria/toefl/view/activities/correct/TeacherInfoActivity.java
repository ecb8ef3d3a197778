/*
 * Shows one grader's profile and lets the user confirm that grader for an answer. The profile
 * comes from the serialized "MyGrapTeacherList" extra when present; otherwise the activity calls
 * myMarkTeacherDetail with the "teacher_id" extra. In both cases initTeacherInfo fills the header
 * views and passes the comment and teacher id into the arguments of the two pager fragments. Views
 * must be injected before init runs, and initPager must run before initTeacherInfo, because the
 * latter reads mLists by index. Confirming calls submitTeacherChecked, and on success the activity
 * returns result code 1 with the original position and closes.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.ContentBean;
import com.alnoria.toefl.entity.MyGrapTeacherList;
import com.alnoria.toefl.entity.TeacherInfo;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.adapters.ContentFragmentPagerAdapter;
import com.alnoria.toefl.view.fragment.TeacherJianJieFragment;
import com.alnoria.toefl.view.fragment.TeacherPingJiaFragment;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomImageView;
import com.alnoria.toefl.widgets.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 老师详情页等待老师审认
 */
public class TeacherInfoActivity extends FragmentActivity{
	public static final String TAG = "TeacherInfoActivity";
	/**
	 * Tab titles, paired by index with the fragments in initPager: index 0 is the intro page and
	 * index 1 the reviews page.
	 */
	private String [] titles = new String[]{"简介","评价"};

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	@ViewInject(R.id.xm_toefl_tv_composition)
	TextView xm_toefl_tv_composition;
	@ViewInject(R.id.xm_toefl_tv_speaking)
	TextView xm_toefl_tv_speaking;
	@ViewInject(R.id.iv_header)
    CustomImageView iv_header;
	@ViewInject(R.id.ratingbar)
    RatingBar ratingbar;
	@ViewInject(R.id.tv_pg_num)
    TextView tv_pg_num;
	@ViewInject(R.id.tv_name)
    TextView tv_name;
	@ViewInject(R.id.tv_type)
    TextView tv_type;
	@ViewInject(R.id.tv_telnumber)
    TextView tv_telnumber;
	@ViewInject(R.id.tv_des)
    TextView tv_des;
	@ViewInject(R.id.tv_confirm)
    TextView tv_confirm;
	@ViewInject(R.id.rl_try_again)
    RelativeLayout	rl_try_again;
	@ViewInject(R.id.rl_content)
	RelativeLayout	rl_content;
	@ViewInject(R.id.xm_pg_pb)
	private RelativeLayout xm_pg_pb;
	@ViewInject(R.id.have_no_wifi)
	private LinearLayout have_no_wifi;
	TeacherJianJieFragment teacherJianJieFragment;
	TeacherPingJiaFragment teacherPingJiaFragment;
	@ViewInject(R.id.vp)
	MyViewPager mViewPager;
	private List<ContentBean> list = new ArrayList<ContentBean>();
	private ContentFragmentPagerAdapter mAdapter;
	private List<Fragment> mLists = new ArrayList<Fragment>();

	/**
	 * Read from the launching intent in init; position defaults to 0 and is sent back unchanged in
	 * the result when the grader is confirmed.
	 */
	int position;
	/**
	 * answerType and answerId default to -1 when the extras are missing and are passed as-is to
	 * submitTeacherChecked.
	 */
	int answerType;
	int answerId;
	Intent intent;
	String teacher_id;
	MyGrapTeacherList.ResultEntity myGrapTeacherList;
	/**
	 * Created in init, shown by the confirm click and dismissed in both callbacks of netService1.
	 */
	ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set and the fields injected before init, because init touches the
		// injected views at once.
		loadViewLayout();
		init();
	}
	protected void loadViewLayout() {
		this.setContentView(R.layout.activity_teacher_info);
		ViewUtils.inject(this);
	}

	@OnClick({R.id.have_no_wifi,R.id.tv_confirm,R.id.xm_pg_rl_iv_back,R.id.xm_toefl_tv_composition,R.id.xm_toefl_tv_speaking})
	public void onClicked(View view){
		switch (view.getId()) {
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		case R.id.xm_toefl_tv_composition:
			clickRight();
			// The right tab shows page 1 (reviews) and the left tab page 0 (intro); false switches
			// the page without animation.
			mViewPager.setCurrentItem(1, false);
			break;
		case R.id.xm_toefl_tv_speaking:
			clickLeft();
			mViewPager.setCurrentItem(0, false);
			break;
		case R.id.have_no_wifi:
			// The retry tap restores the loading state and repeats the detail request with the
			// same teacher_id.
			xm_pg_pb.setVisibility(View.VISIBLE);
			have_no_wifi.setVisibility(View.GONE);
			rl_content.setVisibility(View.GONE);
			netService(teacher_id);
			break;
		case R.id.tv_confirm:
			progressDialog.show();
			// The teacher id comes from myGrapTeacherList, the profile received through the
			// intent.
			netService1(myGrapTeacherList.getTeacherId(),answerType,answerId);
			break;
		default:
			break;
		}
	}
	protected void init() {
		intent = getIntent();
		position = intent.getIntExtra("POSITION", 0);
		answerType = intent.getIntExtra("answerType", -1);
		answerId = intent.getIntExtra("answerId", -1);
		teacher_id = intent.getStringExtra("teacher_id");
		myGrapTeacherList = (MyGrapTeacherList.ResultEntity)intent.getSerializableExtra("MyGrapTeacherList");
		xm_pg_tv_title.setText("老师信息");
		progressDialog = new ProgressDialog(TeacherInfoActivity.this);
		progressDialog.setMessage("正在确认老师...");
		// initPager fills mLists, which initTeacherInfo needs for indexes 0 and 1.
		initPager();
		if(myGrapTeacherList!=null){
			xm_pg_pb.setVisibility(View.GONE);
			have_no_wifi.setVisibility(View.GONE);
			rl_content.setVisibility(View.VISIBLE);
			initTeacherInfo(myGrapTeacherList);
		}else{
			xm_pg_pb.setVisibility(View.VISIBLE);
			have_no_wifi.setVisibility(View.GONE);
			rl_content.setVisibility(View.GONE);
			rl_try_again.setVisibility(View.GONE);
			// The pager stays hidden, so it attaches its pages only once they have the details.
			mViewPager.setVisibility(View.GONE);
			netService(teacher_id);
		}

	}
	/**
	 * Highlights the right tab and resets the left one; clickLeft does the opposite, so exactly
	 * one tab looks selected.
	 */
	private void clickRight() {
		xm_toefl_tv_composition.setTextColor(Color.WHITE);
		xm_toefl_tv_composition.setBackgroundResource(R.drawable.tab2_hl);
		xm_toefl_tv_speaking.setTextColor(getResources().getColor(R.color.micro_title_color));
		xm_toefl_tv_speaking.setBackgroundResource(R.drawable.tab1_nor);
	}
	private void clickLeft() {
		xm_toefl_tv_composition.setTextColor(getResources().getColor(R.color.micro_title_color));
		xm_toefl_tv_composition.setBackgroundResource(R.drawable.tab2_nor);
		xm_toefl_tv_speaking.setTextColor(Color.WHITE);
		xm_toefl_tv_speaking.setBackgroundResource(R.drawable.tab1_hl);
	}

	private void initPager() {
		teacherJianJieFragment = new TeacherJianJieFragment();
		teacherPingJiaFragment = new TeacherPingJiaFragment();
		mLists.add(teacherJianJieFragment);
		mLists.add(teacherPingJiaFragment);
		//将titles与mLists中的Fragment按位置放入ContentBean，保证titles、ContentBean、Fragment的位置一致
		for (int i = 0; i < titles.length; i++) {
			ContentBean title = new ContentBean();
			title.setTitle(titles[i]);
			title.setmFragment(mLists.get(i));
			list.add(title);
		}
		mAdapter=new ContentFragmentPagerAdapter(getSupportFragmentManager(),list);
		mViewPager.setScrollble(false);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setPageMargin(0);
		mViewPager.setCurrentItem(0, false);
		// A limit of 2 covers both pages, so neither fragment is released when the other is shown.
		mViewPager.setOffscreenPageLimit(2);
	}
	/**
	 * Writes the profile into the header views and hands data to the fragments through their
	 * argument bundles. The try block catches any exception from these steps and only prints it,
	 * so one failure leaves the later views unset.
	 */
	private void initTeacherInfo(MyGrapTeacherList.ResultEntity result) {
		if(result!=null){
			try {
				ratingbar.setRating(result.getScoreFinal());
				tv_pg_num.setText("批改数量："+result.getCorrectTotal());
				tv_name.setText(result.getNickName());
				tv_telnumber.setText("联系电话："+result.getPhone());
				// Type 1 shows speaking and type 2 writing; any other value leaves tv_type
				// unchanged.
				switch (result.getType()) {
				case 1:
					tv_type.setText("口语");
					break;
				case 2:
					tv_type.setText("写作");
					break;
				default:
					break;
				}
				// The placeholder text is used when the comment is null or empty.
				String s="未填写";
				if(!TextUtils.isEmpty(result.getComment())){
					s = result.getComment();
				}
				// An existing bundle is updated in place; only a fragment without arguments gets a
				// new one.
				if(mLists.get(0).getArguments()!=null){
					mLists.get(0).getArguments().putString("COMMENT", s);
				}else{
					Bundle bundle = new Bundle();
					bundle.putString("COMMENT", s);
					mLists.get(0).setArguments(bundle);
				}
				if(mLists.get(1).getArguments()!=null){
					mLists.get(1).getArguments().putInt("TEACHER_ID", result.getTeacherId());
				}else{
					Bundle bundle = new Bundle();
					bundle.putInt("TEACHER_ID", result.getTeacherId());
					mLists.get(1).setArguments(bundle);
				}
				iv_header.setColor(getResources().getColor(R.color.vertical_moulding));
				iv_header.setShowStroke(true);
				ImageLoader.getInstance().displayImage(result.getAvatar(), iv_header, ImageLoaderUtil.getOptions());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 更多信息
	 * @param teacher_id
	 */
	private void netService(final String teacher_id) {
		// The request uses the token of the globally stored user.
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
		.myMarkTeacherDetail(token, teacher_id,new Callback<TeacherInfo>() {
			@Override
			public void success(TeacherInfo teacherInfo, Response arg1) {
				// Status 0 counts as success. Any other status shows the server message and the
				// retry view.
				if(teacherInfo.getStatus() == 0){
					initTeacherInfo(teacherInfo.getResult());
					xm_pg_pb.setVisibility(View.GONE);
					have_no_wifi.setVisibility(View.GONE);
					rl_content.setVisibility(View.VISIBLE);
					// The pager is shown again only here, after a successful load.
					mViewPager.setVisibility(View.VISIBLE);
				}else{
					ToastUtil.show(TeacherInfoActivity.this, teacherInfo.getMessage()+"");
					xm_pg_pb.setVisibility(View.GONE);
					have_no_wifi.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
				}

			}
			@Override
			public void failure(RetrofitError arg0) {
				// A network failure shows the retry view, whose tap calls netService again.
				xm_pg_pb.setVisibility(View.GONE);
				have_no_wifi.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Submits the chosen grader for the given answer. On success it sets result code 1 with the
	 * stored POSITION and finishes. On a rejected or failed call it shows a message and stays
	 * open.
	 */
	private void netService1(int teacher_id, int answerType, int answerId) {
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class)
		.submitTeacherChecked(token, teacher_id, answerType, answerId,new Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse callBack, Response arg1) {
				if(progressDialog!=null)
					progressDialog.dismiss();
				if(callBack.isSuccess()){
					ToastUtil.showToastShort(TeacherInfoActivity.this, "您已选中"+myGrapTeacherList.getNickName()+"老师，\n"+"请耐心等待老师批改吧");
					intent = new Intent();
					intent.putExtra("POSITION", position);
					Logger.i(TAG, "position=="+position);
					setResult(1, intent);
					finish();
				}else{
					ToastUtil.showToastShort(TeacherInfoActivity.this, callBack.getErrorMessage());
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				if(progressDialog!=null)
					progressDialog.dismiss();
				ToastUtil.showToastShort(TeacherInfoActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			}
		});
	}
}
