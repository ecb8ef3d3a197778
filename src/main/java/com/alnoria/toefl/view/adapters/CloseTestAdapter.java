/*
 * Binds a list of RetellEntity groups to item_retell rows, showing each group's unit label, star,
 * download state and pass rate, and starts or queues the group's zip download when its download
 * icon is tapped. Download state is kept in ToolsPreferences, scoped by type, under keys made of
 * fileName, the group id and a "state" or "pro" suffix. getView reads those keys and resets stale
 * ones by checking the shared GloableParameters collections. The click handler writes state 4 and
 * the wait lists, which later getView calls read back.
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

/**
 * 复述适配器
 */
public class CloseTestAdapter extends BaseAdapter {
    /**
     * Used for inflating rows, reading colors, network checks, toasts, analytics events and
     * constructing FileDownloadTask.
     */
    private Context context;
    /**
     * Overwritten on every getView call, so it refers only to the row currently being bound; the
     * click listener never reads it.
     */
    private ViewHolder holder;
    private String TAG = "RetellMainAdapter";
    /**
     * Per the code's comments, 0 is retell, 1 is dictation and 2 is comprehensive fill-in. Type
     * selects the preference scope, the unit label format, the analytics label, the concurrency
     * counter and the wait list.
     */
    private int type;
    /**
     * Prefix of every preference key: fileName "tpo" with group id 7 gives keys "tpo7state" and
     * "tpo7pro".
     */
    private String fileName;
    /**
     * Joined directly to the URL's last segment, which keeps its leading slash. A saveFilePath of
     * "dir" and a URL ending "/u3.zip" give "dir/u3.zip".
     */
    private String saveFilePath;
    private List<RetellEntity> list;

    public CloseTestAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only stores the arguments and does not call notifyDataSetChanged, so rows change only when a
     * refresh is triggered separately.
     */
    public void setList(List<RetellEntity> list, int type, String saveFilePath, String fileName) {
        this.list = list;
        this.type = type;
        this.fileName = fileName;
        this.saveFilePath = saveFilePath;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is not reached before setList supplies data.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        // Inflates and looks up child views only for a new row; a recycled view brings its
        // ViewHolder back through the tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_retell, null);
            holder = new ViewHolder();
            holder.iv_downWait = (ImageView) view.findViewById(R.id.iv_downwait);// 等待开始
            holder.iv_star = (ImageView) view.findViewById(R.id.iv_star);
            holder.iv_down_zip = (ImageView) view.findViewById(R.id.iv_down_zip);
            holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            holder.tv_todaytask = (TextView) view.findViewById(R.id.tv_todaytask);
            holder.rb_percent = (RoundProgressBarText) view.findViewById(R.id.rb_percent);
            holder.ll_showinfo = (LinearLayout) view.findViewById(R.id.ll_showinfo);
            holder.tv_showright = (TextView) view.findViewById(R.id.tv_showright);
            holder.tv_showwrong = (TextView) view.findViewById(R.id.tv_showwrong);
            holder.ll_showspeed = (LinearLayout) view.findViewById(R.id.ll_showspeed);
            holder.rate = (ImageView) view.findViewById(R.id.rate);// 正确率
            holder.speed1 = (ImageView) view.findViewById(R.id.speed1);// 评价
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // 今日任务标识；
        if (type == 2) {
            if (list.get(position).isIs_today_task()) {// 今日任务
                holder.tv_todaytask.setVisibility(View.VISIBLE);
            } else {
                holder.tv_todaytask.setVisibility(View.GONE);
            }
            holder.tv_unit.setText(list.get(position).getGroup_sequence_number());
        } else { // 听写，复述；
            holder.tv_unit.setText("Unit" + list.get(position).getGroup_sequence_number());
        }
        // 星标
        if (list.get(position).getRate() != null && list.get(position).getRate().trim().length() != 0 && !"null".equals(list.get(position).getRate())) {
            holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_high);
        } else {
            holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_normal);
        }
        // 判断任务的下载状态
        if (ToolsPreferences.isContainKey(type, fileName + list.get(position).getGroup_id() + "state")
                && ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0) == 3) {// 下载到手机上
            // 获得文件对象
            File zipFile = new File(saveFilePath + list.get(position).getZip_url().substring(list.get(position).getZip_url().lastIndexOf("/")));
            // If state 3 is stored but the zip is gone, the download icon shows again while the
            // stored state stays 3.
            if (!zipFile.exists()) {// 原下载路径来自本地缓存，文件被删除
                holder.rb_percent.setVisibility(View.GONE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.ll_showspeed.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downWait.setVisibility(View.GONE);
            } else {
                holder.rb_percent.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the icon's space so the row layout does not
                // shift.
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.ll_showspeed.setVisibility(View.VISIBLE);
                holder.iv_downWait.setVisibility(View.GONE);
                if (list.get(position).getRate() != null && list.get(position).getRate().trim().length() != 0 && !"null".equals(list.get(position).getRate())) {
                    holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_high);
                    holder.ll_showspeed.setVisibility(View.VISIBLE);
                    String percent = list.get(position).getRate().trim();
                    list.get(position).getGroup_level();
                    // Types 0 and 2 replace the speed layout with a text result. Type 1 leaves
                    // ll_showspeed visible with nothing set on it here.
                    if (type == 0 || type == 2) {// 复述，综合填空--显示文字进度
                        holder.ll_showspeed.setVisibility(View.GONE);
                        if (percent != null && !"".equals(percent)) {
                            holder.ll_showinfo.setVisibility(View.VISIBLE);
                            // The rate must parse as a float, or Float.parseFloat throws
                            // NumberFormatException. If Tools.getRate returns "100", the row shows
                            // all passed in green. Otherwise it shows "通过率" plus the value, e.g.
                            // "85" gives "通过率85%".
                            String pass = Tools.getRate(Float.parseFloat(percent));
                            if ("100".equals(pass)) {// 全部通过
                                holder.tv_showright.setVisibility(View.VISIBLE);
                                holder.tv_showright.setTextColor(context.getResources().getColor(R.color.tv_green));
                                holder.tv_showwrong.setVisibility(View.GONE);
                                holder.tv_showright.setText("全部通过");
                            } else {
                                holder.tv_showright.setVisibility(View.VISIBLE);
                                holder.tv_showright.setTextColor(context.getResources().getColor(R.color.square_default_text_color));
                                holder.tv_showwrong.setVisibility(View.GONE);
                                holder.tv_showright.setText("通过率" + pass + "%");
                            }
                        } else {
                            holder.tv_showright.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    holder.iv_star.setImageResource(R.drawable.bg_cihui_icon_star_normal);
                    holder.ll_showinfo.setVisibility(View.GONE);
                    holder.ll_showspeed.setVisibility(View.GONE);
                }
            }
        } else if (ToolsPreferences.isContainKey(type, fileName + list.get(position).getGroup_id() + "state")
                && ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0) == 1) {// 正在下载
            // State 1 is kept only while isCurrentDown_Retell holds fileName plus group id.
            // Otherwise state and progress are reset to 0 so the row offers download again.
            if (GloableParameters.isCurrentDown_Retell.containsKey(fileName + list.get(position).getGroup_id())) {
                holder.rb_percent.setVisibility(View.VISIBLE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.iv_downWait.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {
                ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0);
                ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downWait.setVisibility(View.GONE);
            }
            // Reads progress after any reset above, so a reset row shows 0.
            holder.rb_percent.setProgress(ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0));
        } else if (ToolsPreferences.isContainKey(type, fileName + list.get(position).getGroup_id() + "state")
                && ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0) == 4) {// 等待下载
            // Waiting state is kept only while onWaitDataAll contains "type_groupId", e.g. "0_12"
            // for retell group 12.
            if (GloableParameters.onWaitDataAll != null && GloableParameters.onWaitDataAll.contains(type + "_" + list.get(position).getGroup_id())) {
                holder.rb_percent.setVisibility(View.GONE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.iv_downWait.setVisibility(View.VISIBLE);
                holder.iv_down_zip.setVisibility(View.INVISIBLE);
            } else {// 下载列表中没有了，所以恢复可下载的状态
                ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0);
                ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0);
                holder.rb_percent.setVisibility(View.GONE);
                holder.ll_showinfo.setVisibility(View.GONE);
                holder.iv_down_zip.setVisibility(View.VISIBLE);
                holder.iv_downWait.setVisibility(View.GONE);
                // Drops the entity from the retell wait list, matched by the list's own equality
                // test on entities.
                GloableParameters.onWaitData_Retell.remove(list.get(position));
            }
        } else if (!ToolsPreferences.isContainKey(type, fileName + list.get(position).getGroup_id() + "state")
                || ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0) == 0) {// 未下载
            holder.rb_percent.setVisibility(View.GONE);
            holder.ll_showinfo.setVisibility(View.GONE);
            holder.ll_showspeed.setVisibility(View.GONE);
            holder.iv_down_zip.setVisibility(View.VISIBLE);
            holder.iv_downWait.setVisibility(View.GONE);
        }
        // A new listener is attached on each bind. It captures the final position, so it acts on
        // the entity at that index when tapped.
        holder.iv_down_zip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stops before any state change when there is no network, so the row stays in its
                // current state.
                if (!NetWork.netIsAvailable(context)) {
                    ToastUtil.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
                    return;
                }
                // An empty zip URL leaves nothing to download, so only a toast is shown.
                if (DataProcess.isNull(list.get(position).getZip_url())) {
                    ToastUtil.showToast(context, "没有下载地址");
                    return;
                } else {
                    // The analytics event is sent for every tap with a URL, before the state check
                    // below.
                    if (type == 0) {
                        MobclickAgent.onEvent(context, "复述", "下载");
                    } else if (type == 1) {
                        MobclickAgent.onEvent(context, "听写", "下载");
                    } else if (type == 2) {
                        MobclickAgent.onEvent(context, "综合填空", "下载");
                    }
                    // The URL is trimmed here but not when the downloaded branch checks for the
                    // file, so surrounding spaces give differing paths.
                    String downloadUrl = list.get(position).getZip_url().trim();
                    String filePath = Tools.getFilePathRA(saveFilePath + downloadUrl.substring(downloadUrl.lastIndexOf("/")));
                    // Only a not-downloaded group starts or queues. Tapping a row that is
                    // downloading, waiting or downloaded does nothing further.
                    if (ToolsPreferences.getPreferences(type, fileName + list.get(position).getGroup_id() + "state", 0) == 0) {// 仅处理未下载的任务
                        if (type == 0) { // 复述下载
                            // Fewer than 3 running retell downloads, per Constant.RTthreadNum,
                            // lets this one start now. Otherwise the entity is tagged with type,
                            // fileName and filePath and queued.
                            if (Constant.RTthreadNum < 3) {
                                getView(position, convertView, parent);
                                notifyDataSetChanged();
                                new FileDownloadTask(context, true).downloadRT(downloadUrl, filePath, list.get(position).getGroup_id(), fileName, type);
                                getData(list.get(position).getGroup_id());
                            } else {
                                list.get(position).setType(type);
                                list.get(position).setFileName(fileName);
                                list.get(position).setFilePath(filePath);
                                // The contains check keeps a group from being queued twice. Only
                                // the first queueing sets state 4 and progress 0 and refreshes the
                                // list.
                                if (!GloableParameters.onWaitData_Retell.contains(list.get(position))) {
                                    GloableParameters.onWaitData_Retell.add(list.get(position));
                                    GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getGroup_id());
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "state", 4);
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0);
                                    notifyDataSetChanged();
                                }
                                getData(list.get(position).getGroup_id());
                            }
                        } else if (type == 1) {// 听写下载
                            // Dictation follows the same start-or-queue scheme, using
                            // Constant.dictation and onWaitData_Dictation, and does not call
                            // getData.
                            if (Constant.dictation < 3) {
                                getView(position, convertView, parent);
                                notifyDataSetChanged();
                                new FileDownloadTask(context, true).downloadRT(downloadUrl, filePath, list.get(position).getGroup_id(), fileName, type);
                            } else {
                                list.get(position).setType(type);
                                list.get(position).setFileName(fileName);
                                list.get(position).setFilePath(filePath);
                                if (!GloableParameters.onWaitData_Dictation.contains(list.get(position))) {
                                    GloableParameters.onWaitData_Dictation.add(list.get(position));
                                    GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getGroup_id());
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "state", 4);
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0);
                                    notifyDataSetChanged();
                                }
                            }
                        } else if (type == 2) {// 综合填空下载
                            // Fill-in follows the same scheme, using Constant.tpoThreadNum and
                            // onWaitData_TPOWrite.
                            if (Constant.tpoThreadNum < 3) {
                                getView(position, convertView, parent);
                                notifyDataSetChanged();
                                new FileDownloadTask(context, true).downloadRT(downloadUrl, filePath, list.get(position).getGroup_id(), fileName, type);
                            } else {
                                list.get(position).setType(type);
                                list.get(position).setFileName(fileName);
                                list.get(position).setFilePath(filePath);
                                if (!GloableParameters.onWaitData_TPOWrite.contains(list.get(position))) {
                                    GloableParameters.onWaitData_TPOWrite.add(list.get(position));
                                    GloableParameters.onWaitDataAll.add(type + "_" + list.get(position).getGroup_id());
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "state", 4);
                                    ToolsPreferences.setPreferences(type, fileName + list.get(position).getGroup_id() + "pro", 0);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Returns at once when the network is unavailable; the group id is not read.
     */
    private void getData(int group_id) {
        if (!NetWork.netIsAvailable(context))
            return;
    }

    /**
     * Holds the child views found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_unit;
        ImageView iv_down_zip;
        ImageView iv_downWait;
        ImageView iv_star;
        ImageView rate;
        ImageView speed1;
        LinearLayout ll_showspeed;
        TextView tv_showright;
        TextView tv_todaytask;
        TextView tv_showwrong;
        LinearLayout ll_showinfo;
        RoundProgressBarText rb_percent;

    }

}
