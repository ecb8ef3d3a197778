/*
 * Lets the user rate a correction in four categories and submit the rating. ViewUtils.inject fills
 * the annotated views and binds onClicked. Each of rb1 to rb4 writes one score into the shared
 * PingJia and recomputes the summary value shown on rb. Submitting checks that every score is at
 * least 1, then posts the PingJia with the user's token through PigaiService.submitFeedback. On
 * success it returns result code 1 and finishes.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.entity.PingJia;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PingjiaActivity extends BaseActivity {

	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	@ViewInject(R.id.et_comment)
	EditText et_comment;

	@ViewInject(R.id.tv_1)
	TextView tv_1;
	/**
	 * Summary bar: it only displays scoreFinal and is never read back.
	 */
	@ViewInject(parentId = R.id.il, value = R.id.ratingbar1)
	RatingBar rb;
	@ViewInject(parentId = R.id.il1, value = R.id.tv)
	TextView tv1;
	@ViewInject(parentId = R.id.il1, value = R.id.ratingbar1)
	RatingBar rb1;
	@ViewInject(parentId = R.id.il2, value = R.id.tv)
	TextView tv2;
	@ViewInject(parentId = R.id.il2, value = R.id.ratingbar1)
	RatingBar rb2;
	@ViewInject(parentId = R.id.il3, value = R.id.tv)
	TextView tv3;
	@ViewInject(parentId = R.id.il3, value = R.id.ratingbar1)
	RatingBar rb3;
	@ViewInject(parentId = R.id.il4, value = R.id.tv)
	TextView tv4;
	@ViewInject(parentId = R.id.il4, value = R.id.ratingbar1)
	RatingBar rb4;

	private int answerId;
	private String moduleName;

	/**
	 * Created in init; the rating listeners and onClicked dereference it, so it must exist before
	 * any rating changes or the submit button is tapped.
	 */
	private PingJia pingJia;
	private Intent intent;

	@Override
	protected void loadViewLayout() {
		this.setContentView(R.layout.activity_pingjia);
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {

		xm_pg_tv_title.setText("评价老师");
		tv1.setText("批改速度");
		tv2.setText("批改细致程度");
		tv3.setText("批改是否有帮助");
		tv4.setText("批改整体满意度");
	}

	@OnClick({ R.id.xm_pg_rl_iv_back, R.id.tv_1 })
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.tv_1:
			// The comment is read and trimmed before validation, and an empty comment is accepted.
			pingJia.comment = et_comment.getText().toString().trim();
			// Any bar left at 0 blocks submission. scoreFinal can only be under 1 when some
			// category is 0, because four scores of at least 1 average to at least 1.
			if (pingJia.scoreFinal < 1 || pingJia.scoreCareful < 1 || pingJia.scoreHelp < 1
					|| pingJia.scoreSpeed < 1 || pingJia.scoreWhole < 1) {
				ToastUtil.showToastShort(this, "请先评星再提交");
				return;
			}
			// 提交
			netService();
			break;
		case R.id.xm_pg_rl_iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void setListener() {

		rb1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so a fractional value such as 3.5 would be stored
				// as 3.
				pingJia.scoreSpeed = (int) rating;
				setFinalScore();
			}
		});
		rb2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				pingJia.scoreCareful = (int) rating;
				setFinalScore();
			}
		});
		rb3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				pingJia.scoreHelp = (int) rating;
				setFinalScore();
			}
		});
		rb4.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				pingJia.scoreWhole = (int) rating;
				setFinalScore();
			}
		});
	}

	/**
	 * 算最终评分,四舍五入法
	 */
	private void setFinalScore() {
		// Any fraction of the average is rounded up to the next half star. For 4,4,4,5 the sum is
		// 17, the average 4.25 and whole is 4, giving 4.5. For 4,5,5,5 the average is 4.75, giving 5.
		// An exact 4.5 stays 4.5.
		int scoreSum = pingJia.scoreCareful + pingJia.scoreHelp + pingJia.scoreSpeed + pingJia.scoreWhole;
		// The summary is recomputed even while some bars are still 0. For 0,0,5,5 the average is
		// 2.5 and rb shows 2.5, but onClicked still rejects the submission.
		float avg = scoreSum * 1.0f / 4;
		// Integer division truncates, so whole is the floor of the non-negative average.
		int whole = scoreSum / 4;
		// Averages under one star become 0. For 0,0,1,2 the sum is 3 and the average 0.75, so the
		// summary stays empty.
		if (avg < 1.0f) {
			pingJia.scoreFinal = 0;
		} else if (avg > whole + 0.5f) {
			pingJia.scoreFinal = whole + 1;
		} else if (avg > whole) {
			pingJia.scoreFinal = whole + 0.5f;
		} else {
			pingJia.scoreFinal = whole;
		}
		rb.setRating(pingJia.scoreFinal);
	}

	@Override
	protected void init() {
		intent = getIntent();
		moduleName = intent.getStringExtra("ModuleName");
		// A missing extra gives -1, which goes unchanged into the submitted PingJia.
		answerId = intent.getIntExtra("answerId", -1);

		pingJia = new PingJia();
		pingJia.answerId = answerId;
		pingJia.moduleName = moduleName;
		// Zero marks each category as unrated, which is the state onClicked checks for.
		pingJia.scoreCareful = 0;
		pingJia.scoreHelp = 0;
		pingJia.scoreSpeed = 0;
		pingJia.scoreWhole = 0;
		pingJia.scoreFinal = 0;

		initStar();
	}

	private void initStar() {
		// Clears every bar to match the zeroed scores in pingJia.
		rb.setRating(0f);
		rb1.setRating(0f);
		rb2.setRating(0f);
		rb3.setRating(0f);
		rb4.setRating(0f);
	}

	private void netService() {
		// Shown at once and dismissed in both callbacks, so it never outlives the request.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.processing_message));
		// Dereferences GloableParameters.userInfo, so a logged-in user object must be present.
		String token = GloableParameters.userInfo.getToken();
		ServiceApi.getInstance().getServiceContract(PigaiService.class).submitFeedback(token, pingJia, new Callback<ApiResponse>() {

			@Override
			public void success(ApiResponse apiResponse, Response response) {
				if(progressDialog !=null){
					progressDialog.dismiss();
				}
				// On a business error the screen stays open with the entered ratings intact, so
				// the user can submit again.
				if (apiResponse.isSuccess()) {
					ToastUtil.showToastShort(PingjiaActivity.this, "评价成功");
					// Result code 1 tells the caller that the rating was saved.
					setResult(1);
					finish();
				} else {
					ToastUtil.showToastShort(PingjiaActivity.this, apiResponse.getErrorMessage());
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if(progressDialog !=null){
					progressDialog.dismiss();
				}
				// A network failure also leaves the screen open for a retry.
				ToastUtil.showToastShort(PingjiaActivity.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			}
		});
	}
}
