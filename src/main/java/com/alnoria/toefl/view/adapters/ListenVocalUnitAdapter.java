/*
 * Shows one row per listening-vocabulary unit, and for each unit it can start, track and show a
 * download of that unit's audio file. Each unit's download status is kept in preferences under the
 * key typeWord + unit id + "state": 0 means not downloaded, 1 means downloading and 3 means
 * downloaded. Its progress is kept under typeWord + unit id + "pro". getView picks a locked,
 * downloading, downloaded or not-downloaded look from those keys, the unit id and the unit's
 * accuracy. Only the not-downloaded look attaches a click listener, and that listener hands the
 * download to FileDownloadTask. The constructor and setData set the audio folder and size two
 * per-position lists to match the unit list.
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
import com.alnoria.toefl.entity.ListenVocalListEntity;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListenVocalUnitAdapter extends BaseAdapter {
    private String TAG = "ListenVocalUnitAdapter";
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据源
     */
    private List<ListenVocalListEntity> list;
    /**
     * 听力词汇类型
     */
    private int type;
    /**
     * 存放音频到本地存储空间的路径
     */
    private String saveFilePath;
    /**
     * 听力词汇类型名称
     */
    private String typeWord;
    /**
     * 复用视图
     */
    private ViewHolder holder;

    /**
     * 下载状态的List集合
     */
    private List<Boolean> listselected;
    /**
     * 每个下载文件进度
     */
    private List<Integer> percentList;
    /**
     * 当前单元id
     */
    private int current_group_id;

    /**
     * typeWord has to be chosen before saveFilePath is built, because the folder name is
     * Constant.LIS_VOC + "/" + typeWord.
     */
    public ListenVocalUnitAdapter(Context context, List<ListenVocalListEntity> list, int type, int current_group_id) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.current_group_id = current_group_id;

        // Types 1 to 4 each pick a vocabulary category name. Any other type leaves typeWord unset,
        // and that unset value then becomes part of the folder path and of every preference key.
        switch (type) {
            case 1:
                typeWord = Constant.LIS_VOC_TYBC;
                break;
            case 2:
                typeWord = Constant.LIS_VOC_KCBY;
                break;
            case 3:
                typeWord = Constant.LIS_VOC_TYBJ;
                break;
            case 4:
                typeWord = Constant.LIS_VOC_KJBY;
                break;
            default:
                break;
        }
        // The result is the folder prefix for audio files; showView adds "/" plus the file name
        // taken from the download URL.
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + typeWord);

        // The list is filled with one false flag per unit, so getListselected().get(position) is
        // valid for each row position. An empty or null data list gives an empty flag list.
        setListselected(new ArrayList<Boolean>(getCount()));
        for (int i = 0; i < getCount(); i++) {
            getListselected().add(false);
        }
        // Each position starts at 0 percent, with the same size as the flag list.
        setListPercent(new ArrayList<Integer>(getCount()));
        for (int i = 0; i < getCount(); i++) {
            percentList.add(0);
        }
    }

    /**
     * Rebinds the adapter to a new unit list and type and rebuilds the folder path and both
     * per-position lists. It calls notifyDataSetChanged nowhere, so the caller must refresh the
     * list afterwards.
     */
    public void setData(List<ListenVocalListEntity> unitList, int type, int current_group_id) {
        this.list = unitList;
        this.type = type;
        this.current_group_id = current_group_id;
        switch (type) {
            case 1:
                typeWord = Constant.LIS_VOC_TYBC;
                break;
            case 2:
                typeWord = Constant.LIS_VOC_KCBY;
                break;
            case 3:
                typeWord = Constant.LIS_VOC_TYBJ;
                break;
            case 4:
                typeWord = Constant.LIS_VOC_KJBY;
                break;
            default:
                break;
        }
        saveFilePath = FileOperate.createAudioFolder(Constant.LIS_VOC + "/" + typeWord);
        setListselected(new ArrayList<Boolean>(getCount()));
        for (int i = 0; i < getCount(); i++) {
            getListselected().add(false);
        }
        setListPercent(new ArrayList<Integer>(getCount()));
        for (int i = 0; i < getCount(); i++) {
            percentList.add(0);
        }
    }

    @Override
    public int getCount() {
        // A null data list counts as zero rows, and the constructor and setData use this count to
        // size their lists.
        if (list != null)
            return list.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Flips the flag at position between false and true and redraws the list. The position must be
     * inside the list built by the last constructor or setData call.
     */
    public void modifyStates(int position) {
        if (getListselected().get(position) == false) { // 如果未选中则设置为选中状态
            getListselected().set(position, true);
            notifyDataSetChanged();
        } else {
            getListselected().set(position, false); // 如果是选中状态则设置为未选中
            notifyDataSetChanged();
        }
    }

    public List<Boolean> getListselected() {
        return listselected;
    }

    public void setListselected(List<Boolean> listselected) {
        this.listselected = listselected;
    }

    public void setListPercent(List<Integer> percentList) {
        this.percentList = percentList;
    }

    /**
     * Stores a percent for one position. The row itself draws its progress from the "pro"
     * preference.
     */
    public void modifyPercent(int position, int percent) {
        percentList.set(position, percent);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder field is overwritten on every call, and showView reads it, so showView only
        // works right after getView has set it for the same row.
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
            holder.tv_todaytask = (TextView) convertView.findViewById(R.id.tv_todaytask);
            holder.tv_todaytask1 = (TextView) convertView.findViewById(R.id.tv_todaytask1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_unit.setText(list.get(position).getName());
        // Both task labels are hidden here first, because a recycled row may have shown them.
        holder.tv_todaytask.setVisibility(View.GONE);
        holder.tv_todaytask1.setVisibility(View.GONE);
        // A unit whose id is at or below the current group id always gets the full status display.
        // A later unit only gets it once it has an accuracy value.
        if (current_group_id >= list.get(position).getId()) {
            showView(position);
        } else {
            // An accuracy that is null, blank or the literal text "null" counts as not yet
            // attempted. Such a later unit is drawn greyed out with no progress or speed icons and
            // is made non-clickable.
            if (list.get(position).getAccuracy() == null ||
                    list.get(position).getAccuracy().trim().length() <= 0 ||
                    "null".equals(list.get(position).getAccuracy())) {
                holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
                holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_2);
                holder.ll_showspeed.setVisibility(View.INVISIBLE);
                holder.rb_percent.setVisibility(View.GONE);
                holder.tv_pecent.setVisibility(View.GONE);
                holder.ll_bg.setClickable(false);
            } else {
                showView(position);
            }
        }
        return convertView;
    }

    /**
     * 显示Item布局
     */
    private void showView(int position) {
        // Status 3 (downloaded) is checked first. If the state key is missing, the third branch
        // handles the row as not downloaded.
        if (ToolsPreferences.isContainKey(typeWord + list.get(position).getId() + "state") &&
                ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "state", 0) == 3) {// 已经下载成功
            // The local file name is the URL's last path segment including its slash; for example,
            // ".../set/unit1.mp3" gives saveFilePath + "/unit1.mp3".
            File file = new File(saveFilePath + list.get(position).getDownUrl().substring(list.get(position).getDownUrl().lastIndexOf("/")));
            // 下载完成后将进度条清除
            holder.rb_percent.setVisibility(View.GONE);
            holder.ll_bg.setVisibility(View.VISIBLE);
            // If preferences say downloaded but the file is gone, both the state and the progress
            // keys are reset to 0. The next getView then draws the row in the not-downloaded
            // branch and attaches the download click handler there.
            if (!file.exists()) { // 标记为已下载但实际不存在此文件，则状态从"已下载"修改为"待下载"
                holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
                holder.ll_showspeed.setVisibility(View.INVISIBLE);
                holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
                // 下载状态0未下载
                ToolsPreferences.setPreferences(typeWord + list.get(position).getId() + "state", 0);
                // 下载进度0
                ToolsPreferences.setPreferences(typeWord + list.get(position).getId() + "pro", 0);
                holder.tv_pecent.setVisibility(View.GONE);
                holder.tv_todaytask1.setVisibility(View.GONE);
                holder.tv_todaytask.setVisibility(View.GONE);
            } else {
                // The file exists, so the row is drawn as finished and not clickable.
                holder.tv_unit.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                holder.tv_todaytask1.setVisibility(View.GONE);
                holder.tv_todaytask.setVisibility(View.GONE);
                holder.ll_bg.setClickable(false);
                holder.tv_pecent.setVisibility(View.GONE);
                // Both branches map group_level to the same icons: "4" to "1" use trophy
                // jiangbei_1 with flags speed_qizi_1 to speed_qizi_4 in reverse order, and any
                // other value uses jiangbei_2 with speed_qizi_4. The icons only show when an
                // accuracy value exists.
                if (current_group_id >= list.get(position).getId()) {
                    holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                    holder.ll_showspeed.setVisibility(View.VISIBLE);
                    if (list.get(position).getAccuracy() != null &&
                            list.get(position).getAccuracy().trim().length() != 0 &&
                            !"null".equals(list.get(position).getAccuracy())) {
                        if ("4".equals(list.get(position).getGroup_level())) {
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_1);
                        } else if ("3".equals(list.get(position).getGroup_level())) {
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_2);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        } else if ("2".equals(list.get(position).getGroup_level())) {
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_3);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        } else if ("1".equals(list.get(position).getGroup_level())) {
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        } else {
                            holder.rate.setImageResource(R.drawable.jiangbei_2);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        }
                    } else {
                        holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        holder.ll_showspeed.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.tv_pecent.setVisibility(View.GONE);
                    if (list.get(position).getAccuracy() != null &&
                            list.get(position).getAccuracy().trim().length() != 0 &&
                            !"null".equals(list.get(position).getAccuracy())) {
                        if ("4".equals(list.get(position).getGroup_level())) {
                            holder.ll_showspeed.setVisibility(View.VISIBLE);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_1);
                        } else if ("3".equals(list.get(position).getGroup_level())) {
                            holder.ll_showspeed.setVisibility(View.VISIBLE);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_2);
                        } else if ("2".equals(list.get(position).getGroup_level())) {
                            holder.ll_showspeed.setVisibility(View.VISIBLE);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_3);
                        } else if ("1".equals(list.get(position).getGroup_level())) {
                            holder.ll_showspeed.setVisibility(View.VISIBLE);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_1);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                        } else {
                            holder.ll_showspeed.setVisibility(View.VISIBLE);
                            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                            holder.rate.setImageResource(R.drawable.jiangbei_2);
                            holder.speed1.setImageResource(R.drawable.speed_qizi_4);
                        }
                    } else {
                        holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_1);
                        holder.ll_showspeed.setVisibility(View.INVISIBLE);
                    }
                }

            }

        } else if (ToolsPreferences.isContainKey(typeWord + list.get(position).getId() + "state") &&
                ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "state", 0)
                        == 1) {// 下载中
            // Status 1 (downloading) shows the round progress bar and percent text from the "pro"
            // key; for example, a stored 45 shows "45%" and sets the ring to 45.
            holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
            holder.tv_pecent.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
            // 展现进度布局
            holder.rb_percent.setVisibility(View.VISIBLE);
            // 隐藏配置布局
            holder.ll_showspeed.setVisibility(View.INVISIBLE);

            holder.ll_bg.setVisibility(View.VISIBLE);
            holder.ll_bg.setBackgroundResource(R.drawable.lest_2_1);
            // Removing the listener stops a tap on a row that is still downloading from starting a
            // second download.
            holder.ll_bg.setOnClickListener(null);

            // 显示进度文案布局
            holder.tv_pecent.setVisibility(View.VISIBLE);
            // 设置进度文案百分比
            holder.tv_pecent.setText(ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "pro", 0) + "%");
            // 更改圆形进度条进度
            holder.rb_percent.setProgress(ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "pro", 0));
            holder.tv_todaytask.setVisibility(View.GONE);
            holder.tv_todaytask1.setVisibility(View.GONE);
        } else if (ToolsPreferences.isContainKey(typeWord + list.get(position).getId() + "state") == false ||
                ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "state", 0)
                        == 0) {// 未下载
            // A missing state key or status 0 means not downloaded, so the row is drawn as a
            // clickable download button.
            holder.rb_percent.setVisibility(View.GONE);
            holder.tv_unit.setTextColor(context.getResources().getColor(R.color.memory_chinese_content_text_color));
            holder.tv_pecent.setVisibility(View.INVISIBLE);
            // 隐藏配置布局
            holder.ll_showspeed.setVisibility(View.INVISIBLE);

            holder.ll_bg.setBackgroundResource(R.drawable.st_dbtn_3);
            holder.ll_bg.setVisibility(View.VISIBLE);
            holder.ll_bg.setClickable(true);
            holder.tv_todaytask1.setVisibility(View.GONE);
            holder.tv_todaytask.setVisibility(View.GONE);

            holder.ll_bg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With no network, a toast is shown and nothing is changed.
                    if (!NetWork.netIsAvailable(context)) {
                        ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                        return;
                    } else {
                        // A blank download URL only shows a toast. The URL is trimmed before its
                        // file name is taken.
                        if (!DataProcess.isNull(list.get(position).getDownUrl())) {
                            String downUrl = list.get(position).getDownUrl().trim();
                            String savePath = Tools.getFilePathRA(saveFilePath + downUrl.substring(downUrl.lastIndexOf("/")));
                            //下载状态0 未下载
                            if (ToolsPreferences.getPreferences(typeWord + list.get(position).getId() + "state", 0) == 0) {
                                // The shared Constant.ListenVocalthreadNum must be below 3 for a
                                // new download to start; otherwise the user is told that at most 3
                                // can download at once.
                                if (Constant.ListenVocalthreadNum < 3) {
                                    modifyStates(position);
                                    notifyDataSetChanged();
                                    // The task gets the row position, typeWord and unit id
                                    // together with the URL and target path.
                                    new FileDownloadTask(context, true).downloadListenVocal(downUrl, savePath, position, typeWord, list.get(position).getId());
                                } else {
                                    ToastUtil.showToast(context, "最多可下载3个，请稍后下载");
                                }
                            }
                        } else {
                            ToastUtil.showToast(context, "没有下载地址");
                        }
                    }
                }
            });
        }
    }

    /**
     * Caches the row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        LinearLayout ll_bg;

        TextView tv_unit;

        RoundProgressBarText rb_percent;

        LinearLayout ll_showspeed;
        ImageView rate;
        ImageView speed1;

        TextView tv_pecent;

        TextView tv_todaytask;
        TextView tv_todaytask1;
    }

}
