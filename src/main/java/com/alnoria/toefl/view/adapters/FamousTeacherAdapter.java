/*
 * Lists teacher details: name, campus, lesson total, plan time, score total, good-appraisal count,
 * subject names and an avatar. Tools.getCampus resolves the campus from the school id. The list is
 * given at construction and is read directly on each getView. For each count field,
 * DataProcess.isNull picks between a fixed "0" label for an empty value and the label followed by
 * the value. stopLoad ends both refresh and load-more on a PullListView and sets its refresh time
 * to the current time.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.FamousTeacher;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.widgets.PullListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FamousTeacherAdapter extends BaseAdapter{
	private Context context;
	@SuppressWarnings("unused")
	private static final String TAG = "ProfessorAdapter";
	
	/**
	 * Overwritten on each getView call, so it only points at the last row bound.
	 */
	ViewHolder holder;
	private List<FamousTeacher.FamousTeacherDetail> famousTeacherDetails;
	public FamousTeacherAdapter(Context context, List<FamousTeacher.FamousTeacherDetail> problemList){
		this.context = context;
		// The caller's list is held by reference, so changes to it appear after
		// notifyDataSetChanged.
		this.famousTeacherDetails = problemList;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		if(famousTeacherDetails != null){
			return famousTeacherDetails.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return famousTeacherDetails.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView ==  null) {
			convertView = View.inflate(context, R.layout.item_famousteacher, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_totalevaluate = (TextView) convertView.findViewById(R.id.tv_totalevaluate);
			holder.tv_goodevaluate = (TextView) convertView.findViewById(R.id.tv_goodevaluate);
			holder.tv_guihua = (TextView) convertView.findViewById(R.id.tv_guihua);
			holder.tv_totalcourse = (TextView) convertView.findViewById(R.id.tv_totalcourse);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A nickname that DataProcess.isNull rejects is shown as "匿名" (anonymous) instead.
		if(DataProcess.isNull(famousTeacherDetails.get(position).getNickName())){
			holder.tv_name.setText("匿名");
		}else {
			holder.tv_name.setText(famousTeacherDetails.get(position).getNickName());
		}
		holder.tv_address.setText(Tools.getCampus(famousTeacherDetails.get(position).getSchoolId()));
		// Example: a lesson total of 12 shows "总课时: 12", and an empty one shows "总课时: 0"; the
		// three blocks below follow the same pattern.
		if(DataProcess.isNull(famousTeacherDetails.get(position).getLessonTotal())){
			holder.tv_totalcourse.setText("总课时: 0");
		}else {
			holder.tv_totalcourse.setText("总课时: "+ famousTeacherDetails.get(position).getLessonTotal());
		}
		if(DataProcess.isNull(famousTeacherDetails.get(position).getPlanTime())){
			holder.tv_guihua.setText("备考规划: 0");
		}else{
		// The non-empty plan label has no colon, while its fallback does: a value of 5 shows "备考规划
		// 5", and an empty value shows "备考规划: 0".
		holder.tv_guihua.setText("备考规划 "+famousTeacherDetails.get(position).getPlanTime());
		}
		if(DataProcess.isNull(famousTeacherDetails.get(position).getScoreTotal())){
			holder.tv_totalevaluate.setText("总分: 0");
		}else {
			holder.tv_totalevaluate.setText("总分: " + famousTeacherDetails.get(position).getScoreTotal());
		}
		if(DataProcess.isNull(famousTeacherDetails.get(position).getGoodAppraise())){
			holder.tv_goodevaluate.setText("好评: 0");
		}else {
			holder.tv_goodevaluate.setText("好评: "+ famousTeacherDetails.get(position).getGoodAppraise());
		}
		// Universal Image Loader fetches the avatar URL asynchronously into iv_icon, using the
		// shared options from ImageLoaderUtil.
		ImageLoader.getInstance().displayImage(famousTeacherDetails.get(position).getAvatar(), holder.iv_icon, ImageLoaderUtil.getOptions());
		// Every row sets the subject text, so a recycled row never keeps a previous teacher's
		// subjects.
		holder.tv_type.setText(famousTeacherDetails.get(position).getSubjectNames());//课程(所有)
		return convertView;
	}
	
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder{
		TextView tv_name;
		TextView tv_totalevaluate ;
		TextView tv_type;
		TextView tv_address;
		TextView tv_totalcourse;//总课时
		TextView tv_guihua;
		TextView tv_goodevaluate;
		ImageView iv_icon;
	}
	
	public void stopLoad(PullListView pullListView){
		pullListView.stopRefresh();
		pullListView.stopLoadMore();
		pullListView.setRefreshTime(getCurrentDate());
	}
	
	/**
	 * A new formatter is built on each call and uses the default locale and time zone, with a
	 * 24-hour clock and seconds.
	 */
	private String getCurrentDate(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
	
}
