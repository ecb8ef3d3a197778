/*
 * Shows a dictation report in which each SentenceInfo becomes one row. A row shows its one-based
 * number, the Chinese sentence, the user's answer, and an answer text. CcUtils.changeToAnswerText
 * builds that answer text from the entry's memory-write data, and Html.fromHtml renders it as
 * styled text. The list and a JSON result are both fixed when the adapter is constructed.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.utils.CcUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DictationReportListAdapter extends BaseAdapter {
	private List<SentenceInfo> reportList;
	private Context context;
	private HashMap<Integer,Integer> passOrNot;
	private JSONArray mResult;

	
	public DictationReportListAdapter(Context context, List<SentenceInfo> reportList, JSONArray result) { 
		this.context = context;
		this.reportList = reportList;
		this.mResult = result;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never reached without data.
		if (reportList == null) {
			return 0;
		}
		return reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A local holder is used per call, so each row binds through its own tagged holder.
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dictation_report_list_item, null);
			holder = new ViewHolder();
			holder.setence = (TextView) convertView.findViewById(R.id.setence);
			holder.translate = (TextView) convertView.findViewById(R.id.translate);
			holder.iv_passicon = (ImageView) convertView.findViewById(R.id.iv_passicon);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_num.setText((position + 1)+".");//编号
		holder.setence.setText(reportList.get(position).getChinese());//中文
		holder.translate.setText(reportList.get(position).getUserAnswer());//用户答案
	
		// Html.fromHtml turns any markup in the returned string into styled spans instead of
		// showing the tags literally.
		holder.tv_answer.setText(Html.fromHtml(CcUtils.changeToAnswerText(reportList.get(position).getMemoryWriteVO())));
		return convertView;
	}

	class ViewHolder {
		TextView setence;
		TextView translate;
		TextView tv_answer;
		ImageView iv_passicon;
		TextView tv_num;

	}

}
