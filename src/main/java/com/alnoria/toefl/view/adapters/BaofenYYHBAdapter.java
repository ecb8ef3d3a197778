/*
 * Shows units as download rows for audio files kept in a folder built from Constant.LIS_VOC and
 * typeWord. getView first applies the unit's point level; for any level other than -1 it hands off
 * to showView. showView reads a per-unit state and progress from ToolsPreferences, stored under
 * keys made from typeWord and the unit id. A state of 3 is checked against the file on disk, 1
 * shows a progress ring and percentage, and 0 or a missing key makes the row clickable. A click
 * starts a FileDownloadTask that is given the same keys, and its callback calls
 * notifyDataSetChanged so that every row re-reads the stored state.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.UnitDataEntity;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.util.List;

public class BaofenYYHBAdapter extends BaseAdapter {
    private String TAG = "BaofenYYHBAdapter";
    private Context context;
    private List<UnitDataEntity> list;
    /**
     * Folder returned by FileOperate.createAudioFolder; the last segment of each unit's URL, with
     * its leading slash, is appended to it to form the local file path.
     */
    private String saveFilePath;
    private int type;
    /**
     * Holder of the row currently being bound; showView writes through this field, so it must run
     * only right after getView has set it.
     */
    private ViewHolder holder;
    private String typeWord;
    private List<Integer> percentList;

    public BaofenYYHBAdapter(Context context,
                             List<UnitDataEntity> list, int type, String typeWord) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.typeWord = typeWord;
        // The folder is created once here, so typeWord must be final before construction; changing
        // it later would not move saveFilePath.
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + typeWord);
    }

    @Override
    public int getCount() {
        if (list != null)
            return list.size();
        return 0;
    }

    public void setList(List<UnitDataEntity> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // First use of a row inflates the layout and caches its views in a tag; a recycled row
        // reuses them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listenvocal_list_item, null);
            holder = new ViewHolder();
            holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            holder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            holder.rb_percent = (RoundProgressBarText) convertView.findViewById(R.id.rb_percent);
            holder.ll_showspeed = (LinearLayout) convertView.findViewById(R.id.ll_showspeed);
            holder.rate = (ImageView) convertView.findViewById(R.id.rate);
            holder.speed1 = (ImageView) convertView.findViewById(R.id.speed1);
            holder.tv_pecent = (TextView) convertView.findViewById(R.id.tv_pecent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_unit.setText(list.get(position).getUnitName());

        // Level -1 locks the row: it is greyed, made non-clickable and shows no progress or speed
        // area, and showView is skipped. Level -2 hides those parts and then runs showView; every
        // other level goes straight to showView.
        switch (list.get(position).getPointLevel()) {
            case -1:
                holder.ll_showspeed.setVisibility(View.INVISIBLE);
                holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_2);
                holder.ll_bg.setClickable(false);
                holder.rb_percent.setVisibility(View.GONE);
                holder.tv_pecent.setVisibility(View.GONE);
                holder.tv_unit.setTextColor(this.context.getResources().getColor(R.color.memory_chinese_content_text_color));
                break;
            case -2:
                holder.ll_showspeed.setVisibility(View.INVISIBLE);
                holder.rb_percent.setVisibility(View.GONE);
                holder.tv_pecent.setVisibility(View.GONE);
                // showView may make the parts hidden just above visible again, depending on the
                // stored download state.
                showView(position);
                break;
            default:
                showView(position);
                break;
        }
        return convertView;
    }

    private void showView(final int position) {
        // Both keys come from typeWord plus the unit id; for example, typeWord "abc" and unit id
        // 12 give "abc12state" and "abc12pro". The download task receives the same keys, so the
        // adapter and the task share this state.
        final String key = typeWord + list.get(position).getUnitId() + "state";
        final String keyPro = typeWord + list.get(position).getUnitId() + "pro";
        Logger.i("ceshi", ToolsPreferences.getPreferences(key,
                0) + "-------------------");
        // State 3 is the downloaded state, and it is trusted only if the file still exists at the
        // computed path.
        if (ToolsPreferences.isContainKey(key)
                && ToolsPreferences.getPreferences(key, 0) == 3) {
            // Built the same way as newPath in the click handler, so the check looks at the file
            // the download was told to write. A URL ending in ".../b.mp3" appends "/b.mp3" to
            // saveFilePath before Tools.getFilePathRA is applied.
            String lujing = Tools.getFilePathRA(saveFilePath
                    + list.get(position).getUrl().trim()
                    .substring(list.get(position).getUrl().trim().lastIndexOf("/")));


            File file = new File(lujing);
            if (!file.exists()) {
                // downloaded file is gone: reset state so the unit can be downloaded again
                holder.tv_pecent.setVisibility(View.INVISIBLE);
                holder.rb_percent.setVisibility(View.GONE);
                holder.ll_bg.setVisibility(View.VISIBLE);
                holder.ll_showspeed.setVisibility(View.INVISIBLE);
                holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
                // Both keys go back to 0, so the next bind takes the state-0 branch and attaches
                // the click listener again.
                ToolsPreferences.setPreferences(key, 0);
                ToolsPreferences.setPreferences(keyPro, 0);
                holder.tv_unit.setTextColor(this.context.getResources().getColor(R.color.memory_chinese_content_text_color));
                holder.ll_bg.setClickable(false);

            } else {
                // The file is present: show the plain row, and show the level images for levels 0
                // to 4. Level -2 matches no case, so its speed area stays invisible as getView
                // left it.
                holder.tv_unit.setTextColor(this.context.getResources().getColor(R.color.square_default_text_color));
                holder.ll_bg.setClickable(false);
                holder.rb_percent.setVisibility(View.GONE);
                holder.tv_pecent.setVisibility(View.GONE);
                holder.ll_bg.setVisibility(View.VISIBLE);
                holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);

                switch (list.get(position).getPointLevel()) {
                    case 0:
                        holder.ll_showspeed.setVisibility(View.VISIBLE);
                        holder.rate.setImageResource(R.drawable.jiangbei_2);
                        holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                        break;
                    case 1:
                        holder.ll_showspeed.setVisibility(View.VISIBLE);
                        holder.rate.setImageResource(R.drawable.jiangbei_1);
                        holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                        break;

                    case 2:
                        holder.ll_showspeed.setVisibility(View.VISIBLE);
                        holder.rate.setImageResource(R.drawable.jiangbei_1);
                        holder.speed1.setImageResource(R.drawable.speed_qizi_3);
                        break;
                    case 3:
                        holder.ll_showspeed.setVisibility(View.VISIBLE);
                        holder.rate.setImageResource(R.drawable.jiangbei_1);
                        holder.speed1.setImageResource(R.drawable.speed_qizi_2);
                        break;
                    case 4:
                        holder.ll_showspeed.setVisibility(View.VISIBLE);
                        holder.rate.setImageResource(R.drawable.jiangbei_1);
                        holder.speed1.setImageResource(R.drawable.speed_qizi_1);
                        break;
                }
            }
        } else if (ToolsPreferences.isContainKey(key)
                && ToolsPreferences.getPreferences(key, 0) == 1) {
            // State 1 shows the stored progress twice, in the ring and as text; a stored progress
            // of 45 gives a ring at 45 and the label "45%".
            holder.rb_percent.setVisibility(View.VISIBLE);
            holder.rb_percent.setProgress(ToolsPreferences.getPreferences(
                    keyPro, 0));
            holder.tv_unit.setTextColor(this.context.getResources().getColor(R.color.memory_chinese_content_text_color));
            holder.tv_pecent.setText(ToolsPreferences.getPreferences(keyPro,
                    0) + "%");
            holder.tv_pecent.setVisibility(View.VISIBLE);
            holder.ll_bg.setVisibility(View.VISIBLE);
            holder.ll_showspeed.setVisibility(View.INVISIBLE);
            holder.ll_bg.setBackgroundResource(R.drawable.lest_2_1);
            holder.ll_bg.setClickable(false);
        } else if (!ToolsPreferences.isContainKey(key)
                || ToolsPreferences.getPreferences(key, 0) == 0) {
            holder.ll_bg.setClickable(true);
            holder.rb_percent.setVisibility(View.GONE);
            holder.tv_unit.setTextColor(this.context.getResources().getColor(R.color.memory_chinese_content_text_color));
            holder.tv_pecent.setVisibility(View.INVISIBLE);
            holder.ll_showspeed.setVisibility(View.INVISIBLE);
            holder.ll_bg.setVisibility(View.VISIBLE);
            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
            // A new listener is set on each bind and captures this row's position and keys, so a
            // recycled row gets its click target replaced.
            holder.ll_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before any download starts, a missing network or an empty URL shows a toast
                    // and returns.
                    if (!NetWork.netIsAvailable(context)) {
                        ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        return;
                    }

                    if (DataProcess.isNull(list.get(position).getUrl())) {
                        ToastUtil.showToast(context, "没有下载地址");
                        return;
                    }

                    // The same path construction as the state-3 check keeps the existence test and
                    // the download target in step.
                    final String urlStr = list.get(position).getUrl().trim();
                    String path = saveFilePath
                            + urlStr.substring(urlStr.lastIndexOf("/"));
                    final String newPath = Tools.getFilePathRA(path);
                    // The state is read again at tap time, so the download starts only while the
                    // stored state is still 0.
                    if (ToolsPreferences.getPreferences(key, 0) == 0) {
                        // Progress is cleared and the list redrawn before the task starts, so the
                        // row does not show an old percentage from an earlier attempt.
                        ToolsPreferences.setPreferences(keyPro, 0);
                        notifyDataSetChanged();
                        new FileDownloadTask(context, true)
                                .downloadListenVocal1(urlStr, newPath, key,
                                        keyPro, typeWord, new CallBackInterfaceZdy() {
                                            @Override
                                            public Object callBack(Object... args) {
                                                // Each callback from the task re-binds all rows, so
                                                // their look follows whatever state and progress the
                                                // preferences now hold.
                                                notifyDataSetChanged();
                                                return null;
                                            }
                                        });
                    }
                }
            });
        }
    }

    /**
     * Caches the row's child views so showView can update them without searching the view tree.
     */
    class ViewHolder {
        LinearLayout ll_bg, ll_showspeed;
        TextView tv_unit, tv_pecent;
        RoundProgressBarText rb_percent;
        ImageView rate, speed1;
    }
}
