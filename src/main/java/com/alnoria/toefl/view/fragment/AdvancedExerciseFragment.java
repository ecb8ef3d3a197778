/*
 * Menu screen with five tiles that open the advanced practice sections: integrated speaking, past
 * exam questions, reading, listening and integrated writing. onCreateView inflates the layout,
 * injects the annotated fields, and then init gives each tile its icon, label, colors and
 * backgrounds. A tap on a tile goes to onClicked, which logs an analytics event and starts that
 * section's activity. The page is tracked for analytics between onResume and onPause. Two static
 * TPOInfo lists are held for the whole class and exposed through static getters.
 */
package com.alnoria.toefl.view.fragment;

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
import com.alnoria.toefl.entity.TPOInfo;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhkyLianxiListActivity;
import com.alnoria.toefl.view.activities.correct.zhpg.ZhxzlistActivity;
import com.alnoria.toefl.view.activities.mary.MaryHome;
import com.alnoria.toefl.view.activities.tpo.MyTPOActivity;
import com.alnoria.toefl.widgets.RecordView;

import java.util.ArrayList;
import java.util.List;

public class AdvancedExerciseFragment extends Fragment {

	/**
	 * Set to the most recently created instance in onCreateView; the shown code never clears it.
	 */
	public static AdvancedExerciseFragment instance;
	/**
	 * Only the integrated writing tile builds its Intent through this field; the other tiles build
	 * theirs inline.
	 */
	private Intent intent;

	private FragmentActivity context;

	/**
	 * Each tile is an include of the same layout, so all five have children with the same ids.
	 */
	@ViewInject(R.id.il_basis_1)
	View il_basis_1;
	@ViewInject(R.id.il_basis_2)
	View il_basis_2;
	@ViewInject(R.id.il_basis_3)
	View il_basis_3;
	@ViewInject(R.id.il_basis_4)
	View il_basis_4;
	@ViewInject(R.id.il_basis_5)
	View il_basis_5;

	/**
	 * parentId picks which tile to search, so the shared child id R.id.iv resolves to tile 1's
	 * icon and not another tile's.
	 */
	@ViewInject(parentId=R.id.il_basis_1, value=R.id.iv)
	ImageView iv1;
	@ViewInject(parentId=R.id.il_basis_1,value=R.id.tv)
	TextView tv1 ;
	@ViewInject(parentId=R.id.il_basis_1,value=R.id.tv_des) 
	TextView tv_des1 ;
	@ViewInject(parentId=R.id.il_basis_1, value=R.id.my_view) 
	RecordView my_view1 ;
	@ViewInject(parentId=R.id.il_basis_1, value=R.id.my_shape_view) 
	RelativeLayout my_shape_view1 ;
    @ViewInject(parentId=R.id.il_basis_1, value=R.id.iv_red) 
    ImageView iv_red1;

	@ViewInject(parentId=R.id.il_basis_2, value=R.id.iv)
	ImageView iv2;
	@ViewInject(parentId=R.id.il_basis_2,value=R.id.tv)
	TextView tv2 ;
	@ViewInject(parentId=R.id.il_basis_2,value=R.id.tv_des) 
	TextView tv_des2 ;
	@ViewInject(parentId=R.id.il_basis_2, value=R.id.my_view) 
	RecordView my_view2 ;
	@ViewInject(parentId=R.id.il_basis_2, value=R.id.my_shape_view) 
	RelativeLayout my_shape_view2 ;

	/**
	 * Tile 3 is the reading tile and tile 4 the listening tile; their fields are named by role
	 * rather than by number.
	 */
	@ViewInject(parentId=R.id.il_basis_3, value=R.id.iv)
	ImageView iv_read;
	@ViewInject(parentId=R.id.il_basis_3, value=R.id.tv)
	TextView tv_read_pb;
	@ViewInject(parentId=R.id.il_basis_3, value=R.id.tv_des)
	TextView tv_read;
	@ViewInject(parentId=R.id.il_basis_3, value=R.id.my_view)
	RecordView my_view_read;
	@ViewInject(parentId=R.id.il_basis_3, value=R.id.my_shape_view)
	RelativeLayout my_shape_view_read;
	
	@ViewInject(parentId=R.id.il_basis_4, value=R.id.iv)
	ImageView iv_listen;
	@ViewInject(parentId=R.id.il_basis_4, value=R.id.tv)
	TextView tv_listen_pb;
	@ViewInject(parentId=R.id.il_basis_4, value=R.id.tv_des)
	TextView tv_listen;
	@ViewInject(parentId=R.id.il_basis_4, value=R.id.my_view)
	RecordView my_view_listen;
	@ViewInject(parentId=R.id.il_basis_4, value=R.id.my_shape_view)
	RelativeLayout my_shape_view_listen;

	@ViewInject(parentId=R.id.il_basis_5, value=R.id.iv)
	ImageView iv5;
	@ViewInject(parentId=R.id.il_basis_5,value=R.id.tv)
	TextView tv5 ;
	@ViewInject(parentId=R.id.il_basis_5,value=R.id.tv_des) 
	TextView tv_des5 ;
	@ViewInject(parentId=R.id.il_basis_5, value=R.id.my_view) 
	RecordView my_view5 ;
	@ViewInject(parentId=R.id.il_basis_5, value=R.id.my_shape_view) 
	RelativeLayout my_shape_view5 ;
	
	/**
	 * Sent as the event id for every tile tap, with the tile's label as the event value, so all
	 * five taps group under one event.
	 */
	private String eventName = "进阶练习";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_advamced_exercise, container, false);
		// init reads the injected fields, so injection has to run first or those fields are still
		// null.
		ViewUtils.inject(this, view);
		context = getActivity();

		instance = this;
		findView(view);
		setListener();

		init();

		return view;
	}

	/**
	 * For every tile: a transparent RecordView background, a selector background on the shape
	 * view, the icon and label, the colors, and the top text view hidden. The reading and
	 * listening tiles skip the hidden text's color and set only the label color.
	 */
	private void init() {
		// tpo阅读
		my_view_read.setBackGroudId(R.drawable.transparent);
		my_shape_view_read.setBackgroundResource(R.drawable.selector_home2_basis3);
		tv_read.setTextColor(getResources().getColor(R.color.home2_basis_text_color3));
		my_view_read.setColor(getResources().getColor(R.color.home2_basis_out_color3));
		tv_read_pb.setVisibility(View.GONE);
		iv_read.setImageResource(R.drawable.home_icon_tpoyuedu);
		tv_read.setText("阅读");

		// 机经
		my_view2.setBackGroudId(R.drawable.transparent);
		my_shape_view2.setBackgroundResource(R.drawable.selector_home2_basis2);
		iv2.setImageResource(R.drawable.home_icon_jijing_1);
		tv_des2.setText("机经");
		tv2.setTextColor(getResources().getColor(R.color.home2_basis_text_color2));
		tv_des2.setTextColor(getResources().getColor(R.color.home2_basis_text_color2));
		my_view2.setColor(getResources().getColor(R.color.home2_basis_outer_color2));
		tv2.setVisibility(View.GONE);

		// 综合口语练习
		my_view1.setBackGroudId(R.drawable.transparent);
		my_shape_view1.setBackgroundResource(R.drawable.selector_home2_basis1);
		iv1.setImageResource(R.drawable.home_icon_zhkouyu_lianxi);
		tv_des1.setText("综合口语");
		tv1.setTextColor(getResources().getColor(R.color.home2_basis_text_color1));
		tv_des1.setTextColor(getResources().getColor(R.color.home2_basis_text_color1));
		my_view1.setColor(getResources().getColor(R.color.home2_basis_outer_color1));
		tv1.setVisibility(View.GONE);

		// 综合写作
		my_view5.setBackGroudId(R.drawable.transparent);
		my_shape_view5.setBackgroundResource(R.drawable.selector_home2_basis5);
		iv5.setImageResource(R.drawable.home_icon_zhxiezuo_lx);
		tv_des5.setText("综合写作");
		tv5.setTextColor(getResources().getColor(R.color.home2_basis_color5));
		tv_des5.setTextColor(getResources().getColor(R.color.home2_basis_color5));
		my_view5.setColor(getResources().getColor(R.color.home2_basis_color5));
		tv5.setVisibility(View.GONE);

		// tpo听力
		my_view_listen.setBackGroudId(R.drawable.transparent);
		my_shape_view_listen.setBackgroundResource(R.drawable.selector_home2_basis4);
		iv_listen.setImageResource(R.drawable.home_icon_tpotingli);
		tv_listen.setText("听力");
		tv_listen.setTextColor(getResources().getColor(R.color.home2_basis_text_color4));
		my_view_listen.setColor(getResources().getColor(R.color.home2_basis_out_color4));
		tv_listen_pb.setVisibility(View.GONE);

	}

	private void findView(View view) {
	}

	private void setListener() {
	}

	/**
	 * One handler for all five tiles, bound by the annotation above and dispatched by the clicked
	 * view's id.
	 */
	@OnClick({R.id.il_basis_1, R.id.il_basis_2, R.id.il_basis_3, R.id.il_basis_4, R.id.il_basis_5})
	public void onClicked(View v) {
		switch (v.getId()) {
		case R.id.il_basis_1: 
			MobclickAgent.onEvent(context, eventName, "综合口语练习");
			startActivity(new Intent(context, ZhkyLianxiListActivity.class));
			break;
		case R.id.il_basis_5:
			MobclickAgent.onEvent(context, eventName, "综合写作练习");
			// The writing list gets a true boolean extra keyed by this fragment's class name.
			intent = new Intent(context, ZhxzlistActivity.class);
			intent.putExtra("AdvancedExerciseFragment", true);
			startActivity(intent);
			break;
		case R.id.il_basis_4:
			MobclickAgent.onEvent(context, eventName, "TPO听力");
			// Reading and listening open the same activity and differ only in the "type" extra: 2
			// for listening here, 1 for reading below.
			startActivity(new Intent(context, MyTPOActivity.class).putExtra("type", 2));
			break;
		case R.id.il_basis_3:
			MobclickAgent.onEvent(context, eventName, "TPO阅读");
			startActivity(new Intent(context, MyTPOActivity.class).putExtra("type", 1));
			break;
		case R.id.il_basis_2: 
			MobclickAgent.onEvent(context, eventName, "机经");
			startActivity(new Intent(context, MaryHome.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static, so one pair of lists is shared by every instance. The getters hand out these live
	 * lists, not copies.
	 */
	private static List<TPOInfo> list = new ArrayList<TPOInfo>();
	private static List<TPOInfo> updateList = new ArrayList<TPOInfo>();

	public static List<TPOInfo> getTPOList() {
		return list;
	}

	public static List<TPOInfo> getUpdateTPOList() {
		return updateList;
	}

	/** 用 list 的内容重建 updateList */
	private void updateList() {
		// Clearing first means a rebuild never keeps stale entries. An empty list leaves
		// updateList empty, and the copied elements are the same objects in both lists.
		updateList.clear();
		for (int i = 0; i <= list.size() - 1; i++) {
			updateList.add(list.get(i));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the hosting activity's class name, so the start here and the end in
		// onPause report under the same name.
		MobclickAgent.onPageStart(getActivity().getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getActivity().getClass().getName());
	}
}
