/*
 * Shows one row per retell unit with its unit number, and turns each unit's stored download state
 * into a row look. The looks are locked, not downloaded, waiting, downloading with a percent, or
 * downloaded with a cup icon. The state and percent live in ToolsPreferences under the unit's zip
 * URL plus "state" and "pro", scoped by type. The in-memory lists in GloableParameters decide
 * whether a stored waiting or downloading state is still believed. Tapping a unit in the initial
 * state either starts a FileDownloadTask or queues it, and setList must run before the list is
 * shown.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.util.List;

/** 复述Adapter */
public class RetellMainAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared by getView, showView and showJiangbei. getView sets it to the row being bound before
	 * calling the helpers, so they only work inside a getView call.
	 */
	private ViewHolder holder;

	private List<RetellEntity> list;
	/**
	 * Scope passed to every ToolsPreferences call and copied onto queued items.
	 */
	private int type;
	private String saveFilePath,fileName;
	private String TAG = "RetellMainAdapter";
	public RetellMainAdapter(Context context) {
		this.context = context;
	}

	/**
	 * This does not call notifyDataSetChanged; callers refresh the view themselves.
	 */
	public void setList(List<RetellEntity> list, int type,
			String saveFilePath,String fileName) {
		this.list = list;
		this.type = type;
		this.fileName = fileName;
		this.saveFilePath = saveFilePath;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listenvocal_list_item, null);
			holder = new ViewHolder();
			holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
			holder.tv_todaytask = (TextView) convertView
					.findViewById(R.id.tv_todaytask);
			holder.rb_percent = (RoundProgressBarText) convertView
					.findViewById(R.id.rb_percent);
			holder.ll_showspeed = (LinearLayout) convertView
					.findViewById(R.id.ll_showspeed);
			holder.rate = (ImageView) convertView.findViewById(R.id.rate);
			holder.speed1 = (ImageView) convertView.findViewById(R.id.speed1);
			holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			holder.tv_pecent = (TextView) convertView.findViewById(R.id.tv_pecent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_unit.setText("Unit " + list.get(position).getGroup_sequence_number());
		// A negative level locks the row, except -2, which goes to showView like an open unit. So
		// -1 is locked, while -2 and 0 are not.
		if (list.get(position).getGroup_level() < 0 && list.get(position).getGroup_level() != -2) {
			// 锁定状态
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_2);
			holder.ll_showspeed.setVisibility(View.INVISIBLE);
			holder.rb_percent.setVisibility(View.GONE);
			holder.tv_pecent.setVisibility(View.GONE);
			holder.ll_bg.setClickable(false);
		}  else {

			showView(position);

		}
		return convertView;
	}



	private void showView(final int position){
		// State 3 is believed only when the zip file exists under saveFilePath. The file name is
		// the URL's tail from its last slash, slash included, so a URL ending in "/unit1.zip"
		// gives saveFilePath + "/unit1.zip".
		if(ToolsPreferences.isContainKey(type,list.get(position).getZip_url()+"state")  && ToolsPreferences.getPreferences(type,list.get(position).getZip_url()+"state",0)==3){
			File file = new File(saveFilePath + list.get(position).getZip_url().substring(list.get(position).getZip_url().lastIndexOf("/")));
			// 音频是已下载
			if (!file.exists()) {
				// 未下载
				holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
				holder.rb_percent.setVisibility(View.GONE);
				holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
				holder.ll_showspeed.setVisibility(View.INVISIBLE);
				// Resetting state and progress to 0 makes the next bind take the initial branch,
				// which is the only place the click listener is attached.
				ToolsPreferences.setPreferences(type,list.get(position).getZip_url()+"state",0);
				ToolsPreferences.setPreferences(type,list.get(position).getZip_url()+"pro",0);
			} else {
				// 已下载
				holder.tv_unit.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
				holder.rb_percent.setVisibility(View.GONE);
				showJiangbei(list.get(position).getGroup_level(), list.get(position).getRate());
				holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
				holder.ll_bg.setClickable(false);
			}
		}else if(ToolsPreferences.isContainKey(type,list.get(position).getZip_url()+"state")  && ToolsPreferences.getPreferences(type,list.get(position).getZip_url()+"state",0)==1){
			// 下载中状态
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			// A stored downloading state is shown only while the URL is also in newRtAndRa_Down.
			// Otherwise state and progress are reset to 0 and the row looks undownloaded.
			if(GloableParameters.newRtAndRa_Down.contains(list.get(position).getZip_url())){
				holder.ll_bg.setClickable(false);
				holder.rb_percent.setVisibility(View.VISIBLE);
				holder.ll_showspeed.setVisibility(View.INVISIBLE);
				holder.tv_pecent.setVisibility(View.VISIBLE);
				holder.tv_pecent.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
				// The same stored "pro" value feeds both the text and the ring. For example, 42
				// shows "42%" and sets ring progress to 42.
				holder.tv_pecent.setText(ToolsPreferences.getPreferences(type,(list.get(position).getZip_url())+"pro",0)+"%");
				holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type, list.get(position).getZip_url() + "pro",0));

				holder.ll_bg.setBackgroundResource(R.drawable.lest_2_1);
			}else{
				ToolsPreferences.setPreferences(type, (list.get(position).getZip_url()) + "state", 0);
				ToolsPreferences.setPreferences(type, list.get(position).getZip_url() + "pro", 0);
				holder.rb_percent.setVisibility(View.GONE);
				holder.ll_showspeed.setVisibility(View.INVISIBLE);
				holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
				holder.tv_pecent.setVisibility(View.INVISIBLE);
			}
		}else if(ToolsPreferences.isContainKey(type,list.get(position).getZip_url()+"state")  && ToolsPreferences.getPreferences(type,list.get(position).getZip_url()+"state",0)==4){
			// 等待中状态
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			// Same rule as for downloading, but checked against the wait queue, which is
			// null-checked first.
			if(GloableParameters.newRtAndRa_Wait!=null && GloableParameters.newRtAndRa_Wait.contains(list.get(position).getZip_url())){
				holder.ll_bg.setClickable(false);
				holder.rb_percent.setVisibility(View.VISIBLE);
				holder.ll_showspeed.setVisibility(View.INVISIBLE);
				holder.tv_pecent.setVisibility(View.VISIBLE);
				holder.tv_pecent.setText(ToolsPreferences.getPreferences(type,(list.get(position).getZip_url())+"pro",0)+"%");
				holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type, list.get(position).getZip_url() + "pro",0));
				holder.ll_bg.setBackgroundResource(R.drawable.lest_2_1);
			}else{
				ToolsPreferences.setPreferences(type, (list.get(position).getZip_url()) + "state", 0);
				ToolsPreferences.setPreferences(type, list.get(position).getZip_url() + "pro", 0);
				holder.rb_percent.setVisibility(View.GONE);
				holder.ll_showspeed.setVisibility(View.INVISIBLE);
				holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
				holder.tv_pecent.setVisibility(View.INVISIBLE);
			}
		} else if (!ToolsPreferences.isContainKey(type,list.get(position).getZip_url()+"state") || ToolsPreferences.getPreferences(type,list.get(position).getZip_url()+"state",0)==0){
			//为初始状态
			holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
			holder.tv_pecent.setVisibility(View.INVISIBLE);
			holder.rb_percent.setVisibility(View.GONE);
			holder.ll_showspeed.setVisibility(View.INVISIBLE);
			holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);

			// The listener captures the position given at bind time. Binding a recycled row again
			// replaces it.
			holder.ll_bg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if(!NetWork.netIsAvailable(context)){
						ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
					}else {
						if (DataProcess.isNull(list.get(position).getZip_url())) {
							ToastUtil.showToast(context, "没有下载地址");
						} else {
							MobclickAgent.onEvent(context, "复述", "下载");

							String fileUrl = list.get(position).getZip_url().trim();
							String s = fileUrl.substring(fileUrl.lastIndexOf("/"));
							String zfileName = Tools.getFilePathRA(saveFilePath + s);
							// The state is read again at tap time, so a tap after the unit has
							// started or been queued does nothing.
							if (ToolsPreferences.getPreferences(type, fileUrl + "state", 0) == 0) {
								// 同时最多3个下载，其余进入等待队列
								if (Constant.RTthreadNum < 3) {
									notifyDataSetChanged();
									new FileDownloadTask(context, true).downloadRTNew(fileUrl, fileName);
								} else {
									list.get(position).setType(type);
									list.get(position).setFileName(fileName);
									list.get(position).setFilePath(zfileName);
									// The URL is added only when it is not already queued, so
									// repeated taps add no duplicates.
									if (!GloableParameters.newRtAndRa_Wait.contains(list.get(position).getZip_url())) {
										GloableParameters.newRtAndRa_Wait.add(fileUrl);
										ToolsPreferences.setPreferences(type, fileUrl + "state", 4);
										ToolsPreferences.setPreferences(type, fileUrl + "pro", 0);
										notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
			});
		}
	}


	/**
	 * Hides the progress widgets and shows a cup image for level 1 or 0, each with its own
	 * picture. Any other level hides the speed area. Rows reach here from the downloaded branch,
	 * where the level is -2 or not negative.
	 */
	private void showJiangbei(int groupLevel, String rate) {

		holder.tv_pecent.setVisibility(View.GONE);
		holder.rb_percent.setVisibility(View.GONE);
		holder.speed1.setVisibility(View.GONE);
		if (groupLevel == 1) {
			holder.rate.setImageResource(R.drawable.jiangbei_1);
			holder.ll_showspeed.setVisibility(View.VISIBLE);
		} else if (groupLevel == 0) {
			holder.rate.setImageResource(R.drawable.jiangbei_2);
			holder.ll_showspeed.setVisibility(View.VISIBLE);
		} else {
			holder.ll_showspeed.setVisibility(View.INVISIBLE);
		}

	}


	class ViewHolder {
		TextView tv_unit, tv_todaytask, tv_pecent;
		RoundProgressBarText rb_percent;
		ImageView rate, speed1;
		LinearLayout ll_bg, ll_showspeed;

	}
}
