/*
 * Lists translation exercise sentences, showing a row number, the Chinese sentence, a translation
 * and the English reference sentence. Rows reuse convertView through a ViewHolder stored as the
 * view tag.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SentenceInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateReportListAdapter extends BaseAdapter {

    private Context context;
    private List<SentenceInfo> reportList;
    private JSONArray mResult;
    private HashMap<Integer,Integer> passOrNot;

    /**
     * result must not be null, because getView calls optJSONObject on it for every row; its
     * entries are matched to reportList by index.
     */
    public TranslateReportListAdapter(Context context, List<SentenceInfo> reportList, JSONArray result) {
        this.context = context;
        this.reportList = reportList;

        this.mResult = result;

    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        if(reportList == null){
            return 0;
        }else
            return reportList.size();
    }

    @Override
    public Object getItem(int i) {
        return reportList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The first use inflates the row and caches its views in the tag, so recycled rows skip
        // the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.translate_report_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.setence = (TextView) convertView.findViewById(R.id.setence);
            viewHolder.translate = (TextView) convertView.findViewById(R.id.translate);
            viewHolder.iv_passicon = (ImageView) convertView.findViewById(R.id.iv_passicon);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            viewHolder.tv_answer = (TextView) convertView.findViewById(R.id.tv_answer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_num.setText((i + 1) + ".");
        // The Chinese text and the English answer always come from reportList; only translate
        // depends on result.
        viewHolder.setence.setText(reportList.get(i).getChinese());

        //选中自己的
        JSONObject jsonObject = mResult.optJSONObject(i);
        // The i-th object of result takes precedence over the stored user answer. optJSONObject
        // gives null when i is past the end or the entry is not an object. With neither source,
        // translate is cleared.
        if(jsonObject != null){
            viewHolder.translate.setText(jsonObject.optString("answer"));
        }else if(!TextUtils.isEmpty(reportList.get(i).getUserAnswer())){
            viewHolder.translate.setText(reportList.get(i).getUserAnswer());
        }else{
            viewHolder.translate.setText("");
        }

        //选中正确的
        viewHolder.tv_answer.setText(reportList.get(i).getEnglish());


        return convertView;
    }


    class ViewHolder {
        TextView setence;
        TextView translate;
        ImageView iv_passicon;
        TextView tv_answer;
        TextView tv_num;

    }
}
