/*
 * Shows a titled page holding a pull list with both pull gestures switched off, and the back
 * button closes the activity. ViewUtils.inject in loadViewLayout fills the annotated fields,
 * looking up the title views inside il_title. Those fields stay unset until that call runs, so
 * initTitle and setListener depend on it having run first.
 */
package com.alnoria.toefl.view.activities.tpo.write;

import android.view.View;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.PullListView;

public class WriteListActivity extends BaseActivity implements PullListView.IXListViewListener {

	private static final String TAG = "WriteListActivity";
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_iv_back)
	TextView xm_pg_rl_iv_back;
	@ViewInject(parentId = R.id.il_title, value = R.id.xm_pg_rl_tv_right)
	TextView xm_pg_rl_tv_right;
	@ViewInject(R.id.xm_pg_lv)
	PullListView xm_pg_lv;

	// 처리방법
	@OnClick({ R.id.xm_pg_rl_iv_back, R.id.xm_pg_rl_tv_right })
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:// 返回键
			finish();
			break;
		default:
			break;
		}

	}

	// 타이틀 바 초기화
	private void initTitle() {
		xm_pg_rl_tv_right.setVisibility(View.GONE);
		xm_pg_tv_title.setText("TPO综合写作");
	}

	// 레이아웃 로드
	@Override
	protected void loadViewLayout() {

		setContentView(R.layout.activity_write_list);
		ViewUtils.inject(this);// 타이틀 내부의 부자식 레이아웃 이벤트 처리방법 설정
	}

	// 레이아웃 찾기
	@Override
	protected void findView() {

		initTitle();

	}

	@Override
	protected void setListener() {
		// 새로고침, 로딩 관련
		xm_pg_lv.setXListViewListener(this);
		xm_pg_lv.setPullLoadEnable(false);
		xm_pg_lv.setPullRefreshEnable(false);
	}

	@Override
	protected void init() {

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
