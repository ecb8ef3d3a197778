/*
 * Shows the result of a dictation group: a percentage with a result picture, star, trophy and flag
 * images chosen from a level, the average speed, and a five-column grid of result items that opens
 * a per-item analysis screen. The "from" extra picks where the data comes from. With 0 and 2,
 * onCreate reads a DictationSubmitReq and a level from the intent. With 1, the data comes only
 * from the presenter's bindResult callback, which also refreshes mode 2. The presenter is queried
 * only when IS_JOB is false. The list held in req or wrongResults is passed on to the analysis and
 * wrong-answer screens, so it has to match what the grid shows.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.dictation.adapter.DictationReportAdapter;
import com.alnoria.toefl.module.exercise.dictation.model.DictationResult;
import com.alnoria.toefl.module.exercise.dictation.model.DictationSubmitReq;
import com.alnoria.toefl.module.exercise.dictation.model.WrongResultsBean;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationReportPresenter;
import com.alnoria.toefl.module.exercise.dictation.presenter.DictationReportPresenterImpl;
import com.alnoria.toefl.module.exercise.dictation.view.wordpinjie.WordPinJieActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class DictationReportActivity extends BaseActivity implements
        View.OnClickListener, DictationReportView, AdapterView.OnItemClickListener {
	private static final String TAG = DictationReportActivity.class.getSimpleName();
	@BindView(R.id.dictation_report_result)
	ImageView dictationReportResult;
	@BindView(R.id.tv_redo_all)
	TextView tvRedoAll;
	@BindView(R.id.tv_redo_wrong)
	TextView tvRedoWrong;
	@BindView(R.id.tv_finish)
	TextView tvFinish;
	@BindView(R.id.tv_some_right)
	TextView tv_some_right;
	@BindView(R.id.tv_none_right)
	TextView tv_none_right;
	@BindView(R.id.tom)
	ImageView tom;
	@BindView(R.id.flag)
	ImageView flag;
	@BindView(R.id.ll_ivs)
	LinearLayout llIvs;
	@BindView(R.id.tv_style)
	TextView tvStyle;
	@BindView(R.id.show_example)
	LinearLayout showExample;
	@BindView(R.id.promote)
	TextView promote;
	@BindView(R.id.voca_exer_ll)
	LinearLayout vocaExerLl;

	private String mTitle;
	private String path;
	private DictationReportAdapter mAdapter;
	private DictationSubmitReq req;
	private TextView tv_rate_vip;
	private ImageView iv_1;
	private ImageView iv_1_bad;
	private ImageView iv_2;
	private ImageView iv_2_bad;
	private ImageView iv_3;
	private ImageView iv_3_bad;
	private String rate;
	private NoScrollGridView lv_content;
	private TextView tv_avg;
	private TextView tv_avg_bad;
	private View viewHeader;
	private TextView tv_rate_vip_bad;
	private TextView tv_des_bad;
	private CardView cv_card_redo_wrong;
	@BindView(R.id.card_100)
	CardView card_100;
	@BindView(R.id.dictation_report)
	ScrollView dictationReport;
	private int groupId;
	/**
	 * Mode selector read from the intent, defaulting to 0. In mode 0 the results come in the
	 * intent. In mode 1 they come only from the presenter. Mode 2 uses intent results but hides
	 * redo-wrong and ignores grid taps.
	 */
	private int from;
	private DictationReportPresenter mPresenter;
	/**
	 * Set by bindResult and null until the presenter answers. This is the list that mode 1 passes
	 * to the analysis and wrong-answer screens.
	 */
	private List<WrongResultsBean> wrongResults;
	private String time;
	/**
	 * Read from IS_JOB. When true, the presenter is never queried, and mode 0 shows
	 * req.detailResults instead of the wrong results.
	 */
	boolean isJob;
	private int exerciseId;
	private int dayId;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_dictation_unit_report;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLeftViewAsBackButton();
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		tv_avg = (TextView) findViewById(R.id.tv_avg);
		tv_rate_vip = (TextView) findViewById(R.id.tv_rate_vip);

		// When a root is given, View.inflate attaches the header layout into the dictationReport
		// scroll view and returns that root, so the lookups below search inside the scroll view.
		viewHeader = View.inflate(this, R.layout.read_report_header_view1, dictationReport);
		iv_1_bad = (ImageView) viewHeader.findViewById(R.id.iv_1_bad);
		iv_2_bad = (ImageView) viewHeader.findViewById(R.id.iv_2_bad);
		iv_3_bad = (ImageView) viewHeader.findViewById(R.id.iv_3_bad);
		tv_rate_vip_bad = (TextView) viewHeader.findViewById(R.id.tv_rate_vip_bad);
		tv_avg_bad = (TextView) viewHeader.findViewById(R.id.tv_avg_bad);
		tv_des_bad = (TextView) viewHeader.findViewById(R.id.tv_des_bad);
		lv_content = (NoScrollGridView) viewHeader.findViewById(R.id.lv_content);
		lv_content.setNumColumns(5);//设置5列布置

		tv_des_bad.setText("");//把说的话先置空
		lv_content.setOnItemClickListener(this);

		mPresenter = new DictationReportPresenterImpl(this);
		mPresenter.attachView(this);
		// revMsg fills mTitle, isJob, groupId and from, which every later step reads, so it has to
		// run first.
		revMsg();
		setTabTitle(mTitle);
		// The adapter starts with no data; the branches below or bindResult supply its list
		// through setData.
		mAdapter = new DictationReportAdapter(this, null);
		lv_content.setAdapter(mAdapter);

		int level;
		if(!isJob) {
			// Only non-job reports fetch the stored result. It arrives later through bindResult.
			mPresenter.getDictationResult(groupId);
		}

		// Mode 0 needs a non-null "results" extra because req is dereferenced without a check. A
		// missing "level" gives 0, which switchLevel shows as no stars.
		if (from == 0) {
			req = (DictationSubmitReq) getIntent().getParcelableExtra("results");
			level = getIntent().getIntExtra("level", 0);
			double avgGuessTime = getIntent().getDoubleExtra("avgSpeed", 0);
			// Multiplying by 1.0 passes the rate as a double, next to the average speed, into the
			// format string.
			tvStyle.setText(String.format(getString(R.string
					.this_time_result_tip_2),1.0*req.getRate(), avgGuessTime));
			switchLevel(tom, flag, level);
			setImage(req.getRate(), dictationReportResult);
			if(isJob) {
				mAdapter.setData(req.detailResults);
			} else {
				mAdapter.setData(req.getWrong_results());
			}

		} else if (from == 2) {
			// In review-only mode, redo-wrong is hidden and the none-right label is replaced. A
			// missing req is tolerated here, leaving the rate and level to bindResult.
			tvRedoWrong.setVisibility(View.INVISIBLE);
			tv_some_right.setVisibility(View.GONE);
			tv_none_right.setText("没做");
			req = (DictationSubmitReq) getIntent().getParcelableExtra("results");
			level = getIntent().getIntExtra("level", 0);
			double avgGuessTime = getIntent().getDoubleExtra("avgSpeed", 0);
			// The grid is not filled in this branch; in mode 2 only bindResult gives it items.
			if (req != null) {
				tvStyle.setText(String.format(getString(R.string
						.this_time_result_tip_2),req.getRate() * 1.0, avgGuessTime));
				switchLevel(tom, flag, level);
				setImage(req.getRate(), dictationReportResult);
			}
		}
	}

	/**
	 * Sets the three stars in the activity layout: the first i use vip_star_2_big and the rest use
	 * vip_star_1_big, so i = 2 gives two and one. Any i outside 0..3 leaves the stars unchanged.
	 */
	private void showStar(int i) {
		switch (i) {
			case 0:
				iv_1.setImageResource(R.drawable.vip_star_1_big);
				iv_2.setImageResource(R.drawable.vip_star_1_big);
				iv_3.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 1:
				iv_1.setImageResource(R.drawable.vip_star_2_big);
				iv_2.setImageResource(R.drawable.vip_star_1_big);
				iv_3.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 2:
				iv_1.setImageResource(R.drawable.vip_star_2_big);
				iv_2.setImageResource(R.drawable.vip_star_2_big);
				iv_3.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 3:
				iv_1.setImageResource(R.drawable.vip_star_2_big);
				iv_2.setImageResource(R.drawable.vip_star_2_big);
				iv_3.setImageResource(R.drawable.vip_star_2_big);
				break;
		}
	}

	/**
	 * Same pattern for the three stars inside the header view. switchLevel always passes 0 here.
	 */
	private void showStarBad(int i) {
		switch (i) {
			case 0:
				iv_1_bad.setImageResource(R.drawable.vip_star_1_big);
				iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
				iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 1:
				iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
				iv_2_bad.setImageResource(R.drawable.vip_star_1_big);
				iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 2:
				iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
				iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
				iv_3_bad.setImageResource(R.drawable.vip_star_1_big);
				break;
			case 3:
				iv_1_bad.setImageResource(R.drawable.vip_star_2_big);
				iv_2_bad.setImageResource(R.drawable.vip_star_2_big);
				iv_3_bad.setImageResource(R.drawable.vip_star_2_big);
				break;
		}
	}

	/**
	 * Reads every launch parameter. Numeric extras fall back to 0 when absent, so a missing "from"
	 * selects the intent-driven mode 0 branch.
	 */
	private void revMsg() {
		try {
			isJob = getIntent().getBooleanExtra("IS_JOB", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupId = getIntent().getIntExtra("groupId", 0);
		path = getIntent().getStringExtra("path");
		mTitle = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		from = getIntent().getIntExtra("from", 0);
		exerciseId = getIntent().getIntExtra("exerciseId", 0);
		dayId = getIntent().getIntExtra("dayId", 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (from == 2) {
			return;
		}
		Intent intent = new Intent(this, DictationAnalysisActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("path", path);
		intent.putExtra("position", position);
		intent.putExtra("title", mTitle);
		if (from == 0) {
			// The raw ArrayList cast needs the stored list to be an ArrayList at runtime;
			// otherwise it throws ClassCastException.
			intent.putParcelableArrayListExtra("results", (ArrayList) (isJob ?
					req.detailResults : req.getWrong_results()));
		} else if (from == 1) {

			intent.putParcelableArrayListExtra("results", (ArrayList)
					wrongResults);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with attachView in onCreate so the presenter stops holding this activity.
		mPresenter.detachView();
	}

	/**
	 * Picks the result picture by rate band and writes the rate into both percentage labels. Below
	 * 50 gives jieguo_4, 50 up to 80 gives jieguo_3, and 80 up to 100 gives jieguo_2. Anything
	 * else, including exactly 100, hides the scroll view, shows card_100 and hides redo-wrong.
	 */
	public void setImage(double rate, ImageView result_icon) {
		dictationReport.setVisibility(View.VISIBLE);
		card_100.setVisibility(View.GONE);
		if (rate < 50) {
			result_icon.setImageResource(R.drawable.jieguo_4);
		} else if (rate >= 50 && rate < 80) {
			result_icon.setImageResource(R.drawable.jieguo_3);
		} else if (rate >= 80 && rate < 100) {
			result_icon.setImageResource(R.drawable.jieguo_2);
		} else {
			dictationReport.setVisibility(View.GONE);
			card_100.setVisibility(View.VISIBLE);
			result_icon.setImageResource(R.drawable.jieguo_5);
			tvRedoWrong.setVisibility(View.GONE);
		}
		// First writes two-decimal text, so 87.25 gives "87.25%".
		tv_rate_vip.setText(String.format("%.2f", rate) + "%");
		tv_rate_vip_bad.setText(String.format("%.2f", rate) + "%");
		try {
			// The substring starts at the dot, so a length of at most 2 means one digit after it.
			// In that case the Double.toString form replaces the two-decimal text: 87.5 shows
			// "87.5%" instead of "87.50%", and 100.0 shows "100.0%".
			if (String.valueOf(rate).contains(".")) {
				if (String.valueOf(rate).substring(String.valueOf(rate).lastIndexOf(".")).length() <= 2) {
					tv_rate_vip.setText(rate + "%");
					tv_rate_vip_bad.setText(rate + "%");
				}
			} else {
				tv_rate_vip.setText(rate + "%");
				tv_rate_vip_bad.setText(rate + "%");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Maps a level of 0..4 to trophy, flag and star images. Levels 0 and 1 show no stars and
	 * speed_qizi_4. Levels 2 to 4 show one to three stars, with flags speed_qizi_3 down to
	 * speed_qizi_1. Only level 0 uses grammer_jiangbei_2. Header stars are always reset to none,
	 * and any other level changes nothing.
	 */
	private void switchLevel(final ImageView main, final ImageView flag, int level) {
		switch (level) {
			case 0:
				showStar(0);
				showStarBad(0);
				main.setImageResource(R.drawable.grammer_jiangbei_2);
				flag.setImageResource(R.drawable.speed_qizi_4);
				break;
			case 1:
				showStar(0);
				showStarBad(0);
				main.setImageResource(R.drawable.grammar_jiangbei_1);
				flag.setImageResource(R.drawable.speed_qizi_4);
				break;
			case 2:
				showStar(1);
				showStarBad(0);
				main.setImageResource(R.drawable.grammar_jiangbei_1);
				flag.setImageResource(R.drawable.speed_qizi_3);
				break;
			case 3:
				showStar(2);
				showStarBad(0);

				main.setImageResource(R.drawable.grammar_jiangbei_1);
				flag.setImageResource(R.drawable.speed_qizi_2);
				break;
			case 4:
				showStar(3);
				showStarBad(0);
				main.setImageResource(R.drawable.grammar_jiangbei_1);
				flag.setImageResource(R.drawable.speed_qizi_1);
				break;
		}
	}

	@OnClick({R.id.tv_redo_all, R.id.tv_redo_wrong, R.id.tv_finish})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share://分享
				share();
				break;
            case R.id.tv_finish:
                finish();
                break;
			case R.id.tv_redo_all:
				allReview();
				break;
			case R.id.tv_redo_wrong:
				wrongReview();
				break;
		}
	}

	/**
	 * Builds a link carrying the current user's id and groupId. It then picks a title and content
	 * pair by the parsed rate: 0 to 50, 51 to 80, 81 to 99, or the 100 pair for everything else.
	 */
	private void share() {
		double rateInt = Double.parseDouble(rate);
		String url = Constant.SHARE_PATH + "/html/dictation.html?userId=" + GloableParameters
				.userInfo.getId() + "&groupId=" + groupId;
		String title, content;
		if (rateInt <= 50 && rateInt >= 0) {
			title = getString(R.string.report_0_50);
			content = getString(R.string.report_0_50_plus);
		} else if (rateInt <= 80 && rateInt >= 51) {
			title = getString(R.string.report_51_80);
			content = getString(R.string.report_51_80_plus);
		} else if (rateInt <= 99 && rateInt >= 81) {
			title = getString(R.string.report_81_99);
			content = getString(R.string.report_81_99_plus);
		} else {
			title = getString(R.string.report_100);
			content = getString(R.string.report_100_plus);
		}
		UmShare.share(DictationReportActivity.this, url, title, content, R.drawable.ic_share);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the wrong-answer screen with the same list the grid shows in modes 0 and 1. Mode 2
	 * sends no list, and its button is hidden in that mode.
	 */
	private void wrongReview() {
		Intent intent = new Intent(this, DictationWrongActivity.class);
		// CLEAR_TOP removes any activities above an existing instance of the target in this task,
		// so a relaunch returns to that instance instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("path", path);
		intent.putExtra("title", mTitle);
		if (from == 0) {
			intent.putParcelableArrayListExtra("results", (ArrayList) (isJob ?
					req.detailResults : req.getWrong_results()));
		} else if (from == 1) {
			intent.putParcelableArrayListExtra("results", (ArrayList)
					wrongResults);
		}
		startActivity(intent);

	}

	/**
	 * Restarts the whole exercise. Mode 2 goes to WordPinJieActivity with the time extra; other
	 * modes go to DictationExerciseActivity. Each carries the ids and IS_JOB this screen was
	 * launched with.
	 */
	private void allReview() {
		Intent intent;
		if (from == 2) {
			intent = new Intent(this, WordPinJieActivity.class);
			intent.putExtra("time",time );
		} else {
			intent = new Intent(this, DictationExerciseActivity.class);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("path", path);
		intent.putExtra("title", mTitle);
		intent.putExtra("groupId", groupId);
		intent.putExtra("dayId", dayId);
		intent.putExtra("exerciseId", exerciseId);
		intent.putExtra("IS_JOB", isJob);
		startActivity(intent);
	}

	@Override
	public void bindResult(DictationResult detail) {
		wrongResults = detail.getWrong_results();
		try {
			tv_avg.setText(String.format("%.2f", detail.getAvg_speed()));
			tv_avg_bad.setText(String.format("%.2f", detail.getAvg_speed()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (from == 1) {
			tvStyle.setText(String.format(getString(R.string.result_tip_2),detail.getRate(), detail.getAvg_speed()));
			switchLevel(tom, flag, detail.getGroup_level());
			setImage(detail.getRate(), dictationReportResult);
			mAdapter.setData(wrongResults);
		} else if (from == 2) {
			tvStyle.setText(String.format(getString(R.string.result_tip), detail.getRate(), detail.getAvg_speed()));
			switchLevel(tom, flag, detail.getGroup_level());
			setImage(detail.getRate(), dictationReportResult);
			mAdapter.setData(wrongResults);
		}
	}

	/**
	 * Failures are ignored, leaving whatever onCreate displayed; in mode 1 that means an empty
	 * grid and no rate.
	 */
	@Override
	public void isFailure(int errorCode, int statusCode, BaseInfo info) {

	}
}
