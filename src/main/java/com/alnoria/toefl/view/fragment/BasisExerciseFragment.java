package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.widgets.RecordView;

/**
 * 基础练习 tab: six il_basis tiles, each opening the free practice of one module through
 * ModuleManager.startBasisActivity and logging an analytics event.
 */
public class BasisExerciseFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = "BasisExerciseFragment";
	/** Tile ids in display order; MODULE_IDS and NAMES hold each tile's module and label. */
	private static final int[] TILE_IDS = {R.id.il_basis_1, R.id.il_basis_2, R.id.il_basis_3,
			R.id.il_basis_4, R.id.il_basis_5, R.id.il_basis_6};
	/** 1 听写, 2 音义互辨, 9 跟读, 10 复述, 41 词汇, 42 语法 */
	private static final int[] MODULE_IDS = {1, 2, 9, 10, 41, 42};
	private static final String[] NAMES = {"听写", "音义互辨", "跟读", "复述", "词汇", "语法"};
	private static final int[] SHAPE_SELECTORS = {R.drawable.selector_home2_basis1, R.drawable.selector_home2_basis2,
			R.drawable.selector_home2_basis3, R.drawable.selector_home2_basis4, R.drawable.selector_home2_basis5,
			R.drawable.selector_home2_basis1};

	private FragmentActivity context;
	private String eventName = "基础练习";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_basis_exercise, container, false);
		context = getActivity();
		init(view);
		return view;
	}

	/**
	 * Every tile reuses the child ids tv, tv_des, my_view and my_shape_view; the name goes in tv_des
	 * and the small tv text is hidden.
	 */
	private void init(View view) {
		for (int i = 0; i < TILE_IDS.length; i++) {
			View tile = view.findViewById(TILE_IDS[i]);
			if (tile == null) {
				continue;
			}
			tile.setOnClickListener(this);
			RecordView myView = (RecordView) tile.findViewById(R.id.my_view);
			if (myView != null) {
				myView.setBackGroudId(R.drawable.transparent);
			}
			RelativeLayout shapeView = (RelativeLayout) tile.findViewById(R.id.my_shape_view);
			if (shapeView != null) {
				shapeView.setBackgroundResource(SHAPE_SELECTORS[i]);
			}
			TextView tv = (TextView) tile.findViewById(R.id.tv);
			if (tv != null) {
				tv.setVisibility(View.GONE);
			}
			TextView tvDes = (TextView) tile.findViewById(R.id.tv_des);
			if (tvDes != null) {
				tvDes.setText(NAMES[i]);
			}
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TILE_IDS.length; i++) {
			if (v.getId() == TILE_IDS[i]) {
				MobclickAgent.onEvent(context, eventName, NAMES[i]);
				ModuleManager.startBasisActivity(context, MODULE_IDS[i]);
				return;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
