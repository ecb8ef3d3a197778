/*
 * Shows the result page after a submission or payment, and routes the user onward from it. When
 * the layout loads, every activity held in Composition.mlists is finished and the list is emptied.
 * init reads the intent extras: TYPE picks the layout (payment success or submitted), and
 * TITLE_TYPE 6 to 9 switches the page into study-plan mode. In that mode the origin is forced to 8
 * and the button reads "下一题". A click on that button dispatches on CompleteStatus to
 * ModuleManager. Otherwise backPressed maps origin to a list screen, or simply finishes.
 */
package com.alnoria.toefl.view.activities.correct.zhpg;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.baofen.pigai.PigaiBaofenListAcitivity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.CompositionYuCe;
import com.alnoria.toefl.view.activities.correct.JingHuaClassListPage;
import com.alnoria.toefl.view.activities.correct.MaryFirstPageBank;
import com.alnoria.toefl.view.activities.correct.ZhenTiList;

public class WaittingPigaiActiviy extends BaseActivity {

	@ViewInject(R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;// 标题
	@ViewInject(R.id.xm_pg_rl_iv_back)
	ImageView xm_pg_rl_iv_back;// 返回
	@ViewInject(R.id.tv_tijiao)
	TextView tv_tijiao;// 主content
	@ViewInject(R.id.tv_goto_question)
	TextView tv_goto_question;// 下一题
	@ViewInject(R.id.finish)
	TextView finish;// 保存返回
	@ViewInject(R.id.waiting_correct)
	LinearLayout waiting_correct;// 等待批改的样式
	@ViewInject(R.id.rl_success)
	RelativeLayout rl_success;// 成功之后的样式
	@ViewInject(R.id.voca_exer_ll)
    LinearLayout voca_exer_ll;
	@ViewInject(R.id.diving)
	View diving;
	@ViewInject(R.id.iv_jindu)
	ImageView iv_jindu;// 等待批改的样式进度

	private static final String TAG = "WaittingPigaiActiviy";
	private Intent intent;
	/**
	 * Read from the ORIGIN extra, but init overwrites it with 8 for TITLE_TYPE 6 to 9; backPressed
	 * picks the destination screen from it.
	 */
	private int origin;// 哪里来的
	private int type = 0;// 等待页面显示的样式
	private String title;// title
	private String planName;
	private int dateSeq;
	private int openDate;
	private int nextModuleType;
	private int userPlanId;
	private int nextDateSeq;
	private int title_type;
	/**
	 * 0 continues the current unit, 2 moves to the next day and 3 or 4 opens the completed page;
	 * any other value makes the button do nothing.
	 */
	private int completeStatus;// 完成状态，决定"下一题"的跳转
	private int nextUnitId;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_waitting_pigai);
		ViewUtils.inject(this);
		Logger.i(TAG, "Composition.mlists.size()=="
				+ Composition.mlists.size());
		// Each composition screen registered in the shared list is closed, so backing out of this
		// page does not return into the exercise. The list is then cleared so later pages don't
		// finish the same activities again.
		for (int i = 0; i < Composition.mlists.size(); i++) {
			Composition.mlists.get(i).finish();
		}
		Composition.mlists.clear();
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@OnClick({ R.id.xm_pg_rl_iv_back, R.id.tv_goto_question, R.id.finish })
	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.finish://保存返回
			finish();
			break;
		case R.id.tv_goto_question://下一题
			// The button's own text chooses the mode: only when init relabelled it "下一题"
			// (TITLE_TYPE 6 to 9) does the plan dispatch run; with the layout's text it behaves
			// like back.
			String str = tv_goto_question.getText().toString().trim();
			if ("下一题".equals(str)) {
				switch (completeStatus) {
				case 0:
					// 继续作业
					ModuleManager.netService(WaittingPigaiActiviy.this, nextUnitId,
							userPlanId, nextDateSeq, title_type,
							new CallBackInterfaceZdy() {
								@Override
								public Object callBack(Object... args) {
									WaittingPigaiActiviy.this.finish();// 关闭当前页面
									return null;
								}
							});
					break;
				case 2:
					// 进入下一天学习进度
					ModuleManager.startSaveScorePlanGoNextDayActivity(WaittingPigaiActiviy.this,
							planName, dateSeq, openDate, nextModuleType,
							userPlanId, nextDateSeq);
					finish();
					break;
				case 3:
				case 4:
					// 跳转到完成课程页面
					ModuleManager.startSaveScorePlanCompletedActivity(WaittingPigaiActiviy.this,
							planName, dateSeq, openDate, nextModuleType);
					finish();
					break;
				default:
					break;
				}
			} else {
				backPressed();
			}
			break;
		case R.id.xm_pg_rl_iv_back:
			backPressed();
			break;
		}
	};

	@Override
	protected void init() {
		intent = getIntent();
		origin = intent.getIntExtra("ORIGIN", 0);
		type = intent.getIntExtra("TYPE", 0);
		title = intent.getStringExtra("TITLE");
		xm_pg_tv_title.setText(title + "");
		switch (type) {// 等待页面显示的样式
		case 1:
		case 3:
			rl_success.setVisibility(View.VISIBLE);
			waiting_correct.setVisibility(View.GONE);
			diving.setVisibility(View.GONE);
			voca_exer_ll.setVisibility(View.GONE);
			// 支付成功
			xm_pg_tv_title.setText("支付结果");
			tv_tijiao.setText("支付成功，请等待老师抢作业！");
			break;
		case 2:
			tv_tijiao.setText("提交成功");
			break;
		}
		// Every plan extra below defaults to 0, so a missing CompleteStatus takes the "continue
		// homework" branch of the button.
		Intent intent = getIntent();
		planName = intent.getStringExtra("planName");
		dateSeq = intent.getIntExtra("dateSeq", 0);
		openDate = intent.getIntExtra("openDate", 0);
		nextModuleType = intent.getIntExtra("nextModuleType", 0);
		userPlanId = intent.getIntExtra("userPlanId", 0);
		nextDateSeq = intent.getIntExtra("nextDateSeq", 0);
		completeStatus = intent.getIntExtra("CompleteStatus", 0);
		nextUnitId = intent.getIntExtra("NextUnitId", 0);
		title_type = intent.getIntExtra("TITLE_TYPE", 0);
		// This runs after ORIGIN was read, so for TITLE_TYPE 6 to 9 the back target is always
		// PigaiBaofenListAcitivity, whatever the caller passed.
		switch (title_type) {
		case 6:
		case 7:
		case 8:
		case 9:
			origin = 8;
			iv_jindu.setImageResource(R.drawable.jindu_1_1);
			iv_jindu.setVisibility(View.VISIBLE);
			voca_exer_ll.setVisibility(View.VISIBLE);
			tv_goto_question.setText("下一题");
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same origin mapping as the on-screen back arrow.
		backPressed();
	}

	private void backPressed() {
		// Origins 1 to 8 start a list screen without calling finish, so this page stays underneath
		// it. Origins 5 and 6 both open ZhenTiList. Any other value, including the default 0, just
		// finishes. Example: ORIGIN 4 opens ZhkylistActivity.
		switch (origin) {
		case 1:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					CompositionYuCe.class));
			break;
		case 2:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					ZhxzlistActivity.class));
			break;
		case 3:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					MaryFirstPageBank.class));
			break;
		case 4:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					ZhkylistActivity.class));
			break;
		case 5:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					ZhenTiList.class));
			break;
		case 6:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					ZhenTiList.class));
			break;
		case 7:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					JingHuaClassListPage.class));
			break;
		case 8:
			startActivity(new Intent(WaittingPigaiActiviy.this,
					PigaiBaofenListAcitivity.class));
			break;
		default:
			finish();
			break;
		}
	}
}
