/*
 * Shows the title and prompt of one writing task passed in as the PIGAIDATA extra, and offers to
 * start writing or to view the existing correction. init builds the popup first and then fills the
 * screen, and this order is required because checkView shows or hides rows inside the popup. The
 * popup, opened from the right title icon, leads to a sample answer or a video analysis, depending
 * on which of these the data holds. The correctType field decides which of the start button and
 * the not-corrected layout is visible. It also decides whether the check button opens the finished
 * essay or the completed-correction screen.
 */
package com.alnoria.toefl.view.activities.correct;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;

/**
 * Function :写作批改指导
 */
public class StartComposition extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "StartComposition";

	private RelativeLayout not_corrected; // 暂无批改
	private TextView tv_fanli, tv_start, tv_title, tv_content;

	private ImageView xm_pg_rl_iv_back, xm_pg_rl_iv_right;// 左、右分享的ImageView

	private LinearLayout fl_pp_ll_close, ll_answer, ll_mingshi, ll_share;

	private View popShareView;

	private PopupWindow popShareWindow;

	private String number;
	private Intent intent;
	private PiGaiData pigaiData;
	/**
	 * Holds the MaryHome extra, which is null when the caller sets none; its value "MaryHome"
	 * forces the start-writing layout.
	 */
	private String MaryHome;
	Bundle bundle;

	private TextView tv_check;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.start_composition);
	}

	@Override
	protected void findView() {
		this.xm_pg_rl_iv_right = (ImageView) findViewById(R.id.xm_pg_rl_iv_right);
		this.not_corrected = (RelativeLayout) findViewById(R.id.not_corrected);
		this.xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.tv_content = (TextView) findViewById(R.id.tv_content);
		this.tv_start = (TextView) findViewById(R.id.tv_start);
		this.tv_fanli = (TextView) findViewById(R.id.tv_fanli);
		this.tv_check = (TextView) findViewById(R.id.tv_check);

	}

	@Override
	protected void setListener() {
		this.xm_pg_rl_iv_right.setOnClickListener(this);
		this.xm_pg_rl_iv_back.setOnClickListener(this);
		this.tv_fanli.setOnClickListener(this);
		this.tv_start.setOnClickListener(this);
		tv_check.setOnClickListener(this);
	}

	@Override
	protected void init() {
		GlobalApplication.getInstance().addActivity(this);
		// initSharePopWindow must run before initData, because checkView dereferences ll_mingshi
		// and ll_answer, which are created only with the popup.
		initSharePopWindow();
		initData();
	}

	/** 对控件的数据赋值 **/
	private void initData() {
		this.intent = getIntent();
		this.number = intent.getStringExtra("NUMBER");
		this.MaryHome = intent.getStringExtra("MaryHome");
		// The cast and the getTitle call below require the caller to always supply a PiGaiData
		// under PIGAIDATA.
		this.pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
		tv_title.setText("" + pigaiData.getTitle());
		tv_content.setText("" + pigaiData.getContent());
		// correctType "0" or the MaryHome entry shows the start button; any other value, including
		// null, shows the not-corrected layout and records a different name through setName.
		if ("0".equals(pigaiData.getCorrectType()) || "MaryHome".equals(MaryHome)) {
			setName("StartComposition");
			not_corrected.setVisibility(View.GONE);
			tv_start.setVisibility(View.VISIBLE);
		} else {
			not_corrected.setVisibility(View.VISIBLE);
			tv_start.setVisibility(View.GONE);
			setName("StartComposition_not");
		}
		checkView();
	}

	/***
	 * 根据模型 控制视图 1.模仿示例 2.个人答案 3.分享
	 */
	private void checkView() {
		// 参考答案
		if (pigaiData.getAnalysis() != null) {
			ll_mingshi.setVisibility(View.VISIBLE);
		} else {
			ll_mingshi.setVisibility(View.GONE);
		}
		// 模仿示例
		if (pigaiData.getSimpleAnswer() != null) {
			ll_answer.setVisibility(View.VISIBLE);
		} else {
			ll_answer.setVisibility(View.GONE);
		}

		// The share icon is hidden only when neither an analysis nor a sample answer exists, since
		// the popup would then have no visible option.
		if (pigaiData.getAnalysis() == null && pigaiData.getSimpleAnswer() == null) {
			xm_pg_rl_iv_right.setVisibility(View.GONE);
		} else {
			xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:// 返回
			finish();
			break;
		case R.id.xm_pg_rl_iv_right:// 分享
			showSharePop();
			break;
		case R.id.fl_pp_ll_close:// 关闭分享的pop
			hideSharePop();
			break;
		case R.id.ll_answer:// 模仿示例
			hideSharePop();
			MobclickAgent.onEvent(this, "写作批改", "答题范例");
			this.intent = new Intent(this, SampleAnswer.class);
			Bundle bundleSendData = new Bundle(); // 写作的原文 、写作的题目
			bundleSendData.putSerializable("PIGAIDATA", pigaiData);
			intent.putExtras(bundleSendData);
			startActivity(intent);
			break;
		case R.id.ll_mingshi:// 参考答案
			hideSharePop();
			Intent playerIntent = new Intent(this, CCPlayerActivity.class);
			// The analysis value is passed to the player as its mId1 extra.
			playerIntent.putExtra("mId1", pigaiData.getAnalysis());
			startActivity(playerIntent);
			break;
		case R.id.tv_start: // 开始写作
			MobclickAgent.onEvent(this, "写作批改", "开始写作");
			this.intent = new Intent(this, Composition.class);
			Bundle bundle = new Bundle(); // 写作的原文 、写作的题目
			bundle.putSerializable("PIGAIDATA", pigaiData);
			intent.putExtras(bundle);
			intent.putExtra("NUMBER", number);
			if (MaryHome != null) {
				// The extra's key and its value are both the MaryHome string, so the receiver
				// looks it up by that same text.
				intent.putExtra(MaryHome, MaryHome);
			}
			startActivity(intent);
			// This screen closes once writing starts, so back from the writing screen does not
			// return here.
			finish();
			break;
		case R.id.tv_check:
			// correctType "1" reopens the written answer in Composition under PIGAIDATA_HAS_DONE,
			// "2" opens PiGaiCompletedActivity by answer id, and any other value does nothing.
			if ("1".equals(pigaiData.getCorrectType())) {
				this.intent = new Intent(this, Composition.class);
				Bundle bundle2 = new Bundle();
				bundle2.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
				intent.putExtras(bundle2);
				startActivity(intent);
			} else if ("2".equals(pigaiData.getCorrectType())) {
				startActivity(new Intent(this, PiGaiCompletedActivity.class).putExtra("ANSWER_ID",
						pigaiData.getAnswer_id()));
			}
			break;
		default:
			break;
		}
	}

	/** 初始化分享的PopWindow **/
	private void initSharePopWindow() {
		this.popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
		this.fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
		this.ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
		this.ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
		this.ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);

		this.ll_share.setOnClickListener(this);
		this.ll_mingshi.setOnClickListener(this);
		this.ll_answer.setOnClickListener(this);
		this.fl_pp_ll_close.setOnClickListener(this);

		// The popup covers the whole window and is focusable; setting a background drawable lets a
		// touch outside its content dismiss it.
		popShareWindow = new PopupWindow(popShareView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popShareWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/** 显示分享的PopWindow **/
	private void showSharePop() {
		// Anchored below the back icon, but because the popup matches the parent size it fills the
		// screen from that point.
		popShareWindow.showAsDropDown(xm_pg_rl_iv_back);
	}

	/** 隐藏分享的pop **/
	private void hideSharePop() {
		popShareWindow.dismiss();
	}

}
