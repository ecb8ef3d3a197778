/*
 * Shows four home tiles and sends each tap to a practice screen. onCreateView binds the annotated
 * views through ViewUtils.inject, then findView prepares a progress dialog and init styles the
 * tiles, so the bound fields must exist before init runs. Taps arrive in onClicked, which logs a
 * MobclickAgent event under eventName with the tile's label. It then starts either a correction
 * home page, with the marked and unmarked counts as extras, or TpoRepeatMainActivity with a "from"
 * extra. onResume and onPause report the page's start and end for the host activity.
 */
package com.alnoria.toefl.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.correct.CompositionHome;
import com.alnoria.toefl.view.activities.correct.CorrectHomePage;
import com.alnoria.toefl.view.activities.tporeadrepeat.TpoRepeatMainActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.RecordView;

public class SprintExerciseFragment extends Fragment {

	private static final String TAG = "SprintExerciseFragment";
	@ViewInject(R.id.il_basis_1)
	View il_basis_1;
	@ViewInject(R.id.il_basis_2)
	View il_basis_2;
	@ViewInject(R.id.il_basis_3)
	View il_basis_3;
	@ViewInject(R.id.il_basis_4)
	View il_basis_4;
	/**
	 * Each tile is an include that reuses the same child ids, so parentId picks which tile's child
	 * is bound; the same pattern repeats for every group of four fields below.
	 */
	@ViewInject(value = R.id.iv, parentId = R.id.il_basis_1)
	ImageView iv1;
	@ViewInject(value = R.id.iv, parentId = R.id.il_basis_2)
	ImageView iv2;
	@ViewInject(value = R.id.iv, parentId = R.id.il_basis_3)
	ImageView iv3;
	@ViewInject(value = R.id.iv, parentId = R.id.il_basis_4)
	ImageView iv4;

	@ViewInject(value = R.id.tv, parentId = R.id.il_basis_1)
	TextView tv1;
	@ViewInject(value = R.id.tv, parentId = R.id.il_basis_2)
	TextView tv2;
	@ViewInject(value = R.id.tv, parentId = R.id.il_basis_3)
	TextView tv3;
	@ViewInject(value = R.id.tv, parentId = R.id.il_basis_4)
	TextView tv4;

	@ViewInject(value = R.id.tv_des, parentId = R.id.il_basis_1)
	TextView tv_des1;
	@ViewInject(value = R.id.tv_des, parentId = R.id.il_basis_2)
	TextView tv_des2;
	@ViewInject(value = R.id.tv_des, parentId = R.id.il_basis_3)
	TextView tv_des3;
	@ViewInject(value = R.id.tv_des, parentId = R.id.il_basis_4)
	TextView tv_des4;

	@ViewInject(value = R.id.my_view, parentId = R.id.il_basis_1)
	RecordView my_view1;
	@ViewInject(value = R.id.my_view, parentId = R.id.il_basis_2)
	RecordView my_view2;
	@ViewInject(value = R.id.my_view, parentId = R.id.il_basis_3)
	RecordView my_view3;
	@ViewInject(value = R.id.my_view, parentId = R.id.il_basis_4)
	RecordView my_view4;

	@ViewInject(value = R.id.my_shape_view, parentId = R.id.il_basis_1)
	RelativeLayout my_shape_view1;
	@ViewInject(value = R.id.my_shape_view, parentId = R.id.il_basis_2)
	RelativeLayout my_shape_view2;
	@ViewInject(value = R.id.my_shape_view, parentId = R.id.il_basis_3)
	RelativeLayout my_shape_view3;
	@ViewInject(value = R.id.my_shape_view, parentId = R.id.il_basis_4)
	RelativeLayout my_shape_view4;

	@ViewInject(value = R.id.iv_red, parentId = R.id.il_basis_1)
	ImageView iv_red1;
	@ViewInject(value = R.id.iv_red, parentId = R.id.il_basis_2)
	ImageView iv_red2;
	@ViewInject(value = R.id.iv_red, parentId = R.id.il_basis_3)
	ImageView iv_red3;
	@ViewInject(value = R.id.iv_red, parentId = R.id.il_basis_4)
	ImageView iv_red4;

	/**
	 * Created in findView with the host activity; getCorrectCount shows it.
	 */
	private ProgressDialog pd;
	private FragmentActivity context;
	private String eventName = "冲刺练习";
	/**
	 * Counts passed as MARKCOUNT and UNMARKCOUNT when opening the writing or speaking correction
	 * pages; both start at zero.
	 */
	private int markedCount = 0;
	private int unmarkCount = 0;
	/**
	 * Set to 1 for the writing tile and 2 for the speaking tile in onClicked; getCorrectCount
	 * chooses its URL from it.
	 */
	private int pigaiType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sprint_exercise,
				container, false);
		// Injection must come first, because findView and init read the annotated fields.
		ViewUtils.inject(this, view);

		// Must be set before findView, which builds the progress dialog with it.
		context = getActivity();
		findView(view);
		setListener();
		init();

		return view;
	}

	private void init() {
		// Gives the four record views a transparent background; each tile's look comes from its
		// shape view selector and the outer colors set below.
		my_view1.setBackGroudId(R.drawable.transparent);
		my_view2.setBackGroudId(R.drawable.transparent);
		my_view3.setBackGroudId(R.drawable.transparent);
		my_view4.setBackGroudId(R.drawable.transparent);

		my_shape_view1.setBackgroundResource(R.drawable.selector_home3_basis1);
		my_shape_view2.setBackgroundResource(R.drawable.selector_home3_basis2);
		my_shape_view3.setBackgroundResource(R.drawable.selector_home3_basis3);
		my_shape_view4.setBackgroundResource(R.drawable.selector_home3_basis4);

		// Tiles 1 to 4 are writing correction, speaking correction, reading drill and listening
		// drill, the same order onClicked uses for the il_basis ids.
		iv1.setImageResource(R.drawable.home_icon_xiezuo_1);
		tv_des1.setText("写作批改");
		tv1.setTextColor(getResources().getColor(R.color.home3_basis_text_color1));
		tv_des1.setTextColor(getResources().getColor(
				R.color.home3_basis_text_color1));

		iv2.setImageResource(R.drawable.home_icon_kouyu_1);
		tv_des2.setText("口语批改");
		tv2.setTextColor(getResources().getColor(R.color.home3_basis_text_color2));
		tv_des2.setTextColor(getResources().getColor(
				R.color.home3_basis_text_color2));

		iv3.setImageResource(R.drawable.home_icon_yuedust);
		tv_des3.setText("阅读刷题");
		tv3.setTextColor(getResources().getColor(R.color.home3_basis_text_color3));
		tv_des3.setTextColor(getResources().getColor(
				R.color.home3_basis_text_color3));

		iv4.setImageResource(R.drawable.home_icon_tinglist);
		tv_des4.setText("听力刷题");
		tv4.setTextColor(getResources().getColor(R.color.home3_basis_text_color4));
		tv_des4.setTextColor(getResources().getColor(
				R.color.home3_basis_text_color4));

		my_view1.setColor(getResources().getColor(R.color.home3_basis_outer_color1));
		my_view2.setColor(getResources().getColor(R.color.home3_basis_outer_color2));
		my_view3.setColor(getResources().getColor(R.color.home3_basis_outer_color3));
		my_view4.setColor(getResources().getColor(R.color.home3_basis_outer_color4));

		// The title views are colored but hidden, so each tile shows its icon and description line
		// instead of a title.
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.GONE);
		tv4.setVisibility(View.GONE);
	}

	private void setListener() {
	}

	/**
	 * One handler for all four tiles, registered by ViewUtils through the OnClick annotation
	 * rather than in setListener.
	 */
	@OnClick({ R.id.il_basis_1, R.id.il_basis_2, R.id.il_basis_3,
			R.id.il_basis_4 })
	public void onClicked(View view) {
		switch (view.getId()) {
		case R.id.il_basis_1:
			pigaiType = 1;
			MobclickAgent.onEvent(context, eventName, "写作批改");
			startToXieZuoHomePage(markedCount, unmarkCount);
			break;
		case R.id.il_basis_2:
			MobclickAgent.onEvent(context, eventName, "口语批改");
			pigaiType = 2;
			startToCorrectHomePage(markedCount, unmarkCount);
			break;
		case R.id.il_basis_3:
			MobclickAgent.onEvent(context, eventName, "阅读刷题");
			// The reading and listening tiles open the same activity, and the "from" extra, "read"
			// or "listen", is the only difference between the two launches.
			startActivity(new Intent(context, TpoRepeatMainActivity.class)
					.putExtra("from", "read"));
			break;
		case R.id.il_basis_4:
			MobclickAgent.onEvent(context, eventName, "听力刷题");
			startActivity(new Intent(context, TpoRepeatMainActivity.class)
					.putExtra("from", "listen"));
			break;
		}
	}

	private void findView(View view) {
		// The dialog is created here and handed to MyDialog.showPd with a loading message, then
		// kept in pd for getCorrectCount.
		pd = new ProgressDialog(context);
		new MyDialog(context).showPd("正在初始化题目，请稍后", pd);
	}

	private String Url;

	/**
	 * Shows pd and stores the count endpoint for the current pigaiType in Url: ARTICLES_CTCOUNT
	 * for 1, SPEECHERCORRECTCOUNT for 2; any other value leaves Url unchanged.
	 */
	private void getCorrectCount() {
		pd.show();
		switch (pigaiType) {
		case 1:
			Url = Constant.ARTICLES_CTCOUNT;
			break;
		case 2:
			Url = Constant.SPEECHERCORRECTCOUNT;
			break;

		}

	}

	/**
	 * Opens CompositionHome with the two counts as int extras under MARKCOUNT and UNMARKCOUNT;
	 * startToCorrectHomePage does the same for CorrectHomePage.
	 */
	private void startToXieZuoHomePage(int markcount, int unmarkcount) {
		Intent intent = new Intent(context, CompositionHome.class);
		intent.putExtra("MARKCOUNT", markcount);
		intent.putExtra("UNMARKCOUNT", unmarkcount);
		startActivity(intent);
	}

	private void startToCorrectHomePage(int markcount, int unmarkcount) {
		Intent intent = new Intent(context, CorrectHomePage.class);
		intent.putExtra("MARKCOUNT", markcount);
		intent.putExtra("UNMARKCOUNT", unmarkcount);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same activity class name, so analytics get a
		// matching start and end call for this page.
		MobclickAgent.onPageStart(this.getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getActivity().getClass().getName());

	}

}
