/*
 * Lists RetellEntity groups, each with a download control whose state is kept in ToolsPreferences
 * under namespace 5 as "TPO" + group_id + "state", with progress under "pro". For each row,
 * getView checks the stored state against the audio file on disk and against the in-memory
 * registries in GloableParameters. States that no longer match are reset to 0. Tapping the
 * download icon starts a FileDownloadTask while Constant.threadNum is below 3. Otherwise it queues
 * the entity, sets state 4 and adds it to both wait collections.
 */
package com.alnoria.toefl.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundProgressBarText;

import java.io.File;
import java.util.List;

public class TPOListenListAdapter extends BaseAdapter {

	private static final String TAG = "TPOListenListAdapter";
	private Context context;
	private ViewHolder holder;
	private List<RetellEntity> list;
	/**
	 * Audio folder for the "TPO" name. Finished downloads are looked up here by the file name
	 * DataProcess.getAudioChangePath derives from the zip URL.
	 */
	private String saveFilePath;
	/**
	 * Preferences namespace for every state and progress key. Also the prefix of the wait keys, so
	 * group 12 is queued as "5_12".
	 */
	private int type = 5;
	/**
	 * Prefix of every preference key and name of the audio folder. Group 12 uses keys "TPO12state"
	 * and "TPO12pro".
	 */
	private String fileName = "TPO";

	public TPOListenListAdapter(Context context) {
		super();
		this.context = context;
		saveFilePath = FileOperate.createAudioFolder(fileName);
	}

	/**
	 * Creates the folder again and replaces the list. Nothing is redrawn until the caller calls
	 * notifyDataSetChanged.
	 */
	public void setList(List<RetellEntity> list, String testname) {
		saveFilePath = FileOperate.createAudioFolder(fileName);
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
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

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tpo_listen_layout,
					null);
			holder = new ViewHolder();
			holder.tv_show_score = (TextView) convertView
					.findViewById(R.id.tv_show_score);
			holder.tv_first = (TextView) convertView
					.findViewById(R.id.tv_listen_first);
			holder.iv_title = (ImageView) convertView
					.findViewById(R.id.iv_listen_title);
			holder.iv_downwait = (ImageView) convertView
					.findViewById(R.id.iv_downwait);
			holder.rb_percent = (RoundProgressBarText) convertView
					.findViewById(R.id.rb_percent);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		if (list != null) {

			holder.tv_first.setText(list.get(position).getGroup_sequence_number() + "");

			// stored states: 0 none, 1 downloading, 3 finished, 4 waiting
			if (ToolsPreferences.isContainKey(type, "TPO"
					+ list.get(position).getGroup_id() + "state")
					&&ToolsPreferences.getPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state", 0) == 3) {
				// State 3 counts as finished only if the derived audio file exists.
				File audio = new File(saveFilePath
						+ "/"
						+ DataProcess.getAudioChangePath(list.get(position)
								.getZip_url()));
				// The file is gone, so the row shows the download icon and the state is set back
				// to 0, letting the next tap start a fresh download.
				if (!audio.exists()) {
					holder.rb_percent.setVisibility(View.GONE);
					holder.tv_show_score.setVisibility(View.GONE);
					holder.iv_title.setVisibility(View.VISIBLE);
					holder.iv_downwait.setVisibility(View.GONE);

					// downloaded file is missing: reset the stored state
					if (ToolsPreferences.isContainKey(type, "TPO"
							+ list.get(position).getGroup_id() + "state")) {
						if (ToolsPreferences.getPreferences(type, fileName
								+ list.get(position).getGroup_id() + "state",
								0) != 0) {
							ToolsPreferences.setPreferences(type, fileName
									+ list.get(position).getGroup_id()
									+ "state", 0);
						}
					}

				} else {
					holder.iv_downwait.setVisibility(View.GONE);
					holder.rb_percent.setVisibility(View.GONE);
					holder.iv_title.setVisibility(View.GONE);

					// A rate that is null, blank or the literal text "null" hides the score.
					if (list.get(position).getRate() == null
							|| "".equals(list.get(position).getRate().trim())
							|| "null".equals(list.get(position).getRate())) {
						holder.tv_show_score.setVisibility(View.GONE);

					} else {
						holder.tv_show_score.setVisibility(View.VISIBLE);
						String rateString = list.get(position).getRate().trim();
						// A rate such as "7/10" splits at the slash into 7 and 10, giving 0.7, and
						// Tools.getRate(70) builds the percentage text in default colour. "10/10"
						// turns the text green.
						if (rateString.contains("/")) {
							int fenzi = Integer.parseInt(rateString.trim()
									.substring(0, rateString.trim().indexOf("/")));
							int fenmu = Integer
									.parseInt(rateString.trim().substring(
											rateString.trim().indexOf("/") + 1));
							float rate = (float) (fenzi * 1.0 / fenmu);
							if (fenzi == fenmu) {
								holder.tv_show_score.setTextColor(context
										.getResources().getColor(
												R.color.tv_green));
							} else {
								holder.tv_show_score
										.setTextColor(context
												.getResources()
												.getColor(
														R.color.square_default_text_color));
							}
							holder.tv_show_score.setText("正确率"
									+ Tools.getRate(rate * 100) + "%");
						}
					}
				}
			} else if ((ToolsPreferences.isContainKey(type,
					fileName + list.get(position).getGroup_id() + "state") && ToolsPreferences
					.getPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state", 0) == 1)) {

				// State 1 stands only while isCurrentDown_Retell holds this group's key. Without
				// it the stored state and progress are both reset to 0 and the download icon
				// returns.
				if (GloableParameters.isCurrentDown_Retell
						.containsKey(fileName + list.get(position).getGroup_id())) {
					holder.rb_percent.setVisibility(View.VISIBLE);
					holder.tv_show_score.setVisibility(View.GONE);
					holder.iv_title.setVisibility(View.GONE);
					holder.iv_downwait.setVisibility(View.GONE);
				} else {

					ToolsPreferences.setPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state",
							0);
					ToolsPreferences.setPreferences(type, fileName
							+ list.get(position).getGroup_id() + "pro", 0);
					holder.rb_percent.setVisibility(View.GONE);
					holder.tv_show_score.setVisibility(View.GONE);
					holder.iv_title.setVisibility(View.VISIBLE);
					holder.iv_downwait.setVisibility(View.GONE);
				}

				// Runs in both branches. After a reset it reads the 0 just written.
				holder.rb_percent.setProgress(ToolsPreferences.getPreferences(
						type,
						fileName + list.get(position).getGroup_id() + "pro", 0));

			} else if ((ToolsPreferences.isContainKey(type,
					fileName + list.get(position).getGroup_id() + "state") && ToolsPreferences
					.getPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state", 0) == 4)) {

				// State 4 stands only while onWaitDataAll holds "5_" + group_id. Otherwise both
				// keys are reset and the entity is removed from the TPOListen wait list, so no
				// stale entry stays in that queue.
				if (GloableParameters.onWaitDataAll != null
						&& GloableParameters.onWaitDataAll.contains(type + "_"
								+ list.get(position).getGroup_id())) {
					holder.rb_percent.setVisibility(View.GONE);
					holder.tv_show_score.setVisibility(View.GONE);
					holder.iv_downwait.setVisibility(View.VISIBLE);
					holder.iv_title.setVisibility(View.GONE);
				} else {
					ToolsPreferences.setPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state",
							0);
					ToolsPreferences.setPreferences(type, fileName
							+ list.get(position).getGroup_id() + "pro", 0);
					holder.rb_percent.setVisibility(View.GONE);
					holder.tv_show_score.setVisibility(View.GONE);
					holder.iv_downwait.setVisibility(View.GONE);
					holder.iv_title.setVisibility(View.VISIBLE);

					GloableParameters.onWaitData_TPOListen.remove(list
							.get(position));
				}

			} else if (!(ToolsPreferences.isContainKey(type,
					fileName + list.get(position).getGroup_id() + "state"))
					|| ToolsPreferences.getPreferences(type, fileName
							+ list.get(position).getGroup_id() + "state", 0) == 0) {
				holder.rb_percent.setVisibility(View.GONE);
				holder.tv_show_score.setVisibility(View.GONE);
				holder.iv_title.setVisibility(View.VISIBLE);
				holder.iv_downwait.setVisibility(View.GONE);

			}

			// A new listener is set on every bind, replacing the one from the recycled row, so the
			// final position captured here is always the row now shown.
			holder.iv_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The network check runs before any state or URL check, so offline taps only
					// show a toast.
					if (!NetWork.netIsAvailable(context)) {
						ToastUtil
								.showToast(context, "当前无网络或者网络不给力，请检查网络或稍候再试");
					} else {

						if (DataProcess.isNull(list.get(position).getZip_url())) {
							ToastUtil.showToast(context,
									"没有下载地址");
						} else {
							MobclickAgent.onEvent(context, "TPO", "下载");
							String downUrl = list.get(position).getZip_url()
									.trim();
							String savePath = Tools.getFilePathRA(
									saveFilePath + "/"
											+ DataProcess.getAudioChangePath(downUrl));
							// Only idle rows react. Taps while a row is downloading, waiting or
							// finished do nothing.
							if (ToolsPreferences.getPreferences(type, fileName
									+ list.get(position).getGroup_id() + "state", 0) == 0) {
								// Up to three downloads may run at once. notifyDataSetChanged is
								// called before downloadRT is started.
								if (Constant.threadNum < 3) {

									notifyDataSetChanged();
									new FileDownloadTask(context, true)
											.downloadRT(downUrl, savePath, list
													.get(position)
													.getGroup_id(), fileName,
													type);

								} else {

									// A queued entity keeps its type, fileName and savePath on
									// itself, next to its entry in the wait collections.
									list.get(position).setType(type);
									list.get(position).setFileName(fileName);
									list.get(position).setFilePath(savePath);

									// The contains check keeps a second tap from queuing the same
									// entity twice. Writing state 4 and progress 0 makes the next
									// getView show the waiting icon.
									if (!GloableParameters.onWaitData_TPOListen
											.contains(list.get(position))) {
										GloableParameters.onWaitData_TPOListen
												.add(list.get(position));
										GloableParameters.onWaitDataAll
												.add(type
														+ "_"
														+ list.get(position)
																.getGroup_id());
										ToolsPreferences.setPreferences(type,
												fileName
														+ list.get(position)
																.getGroup_id()
														+ "state",
												4);
										ToolsPreferences.setPreferences(type,
												fileName
														+ list.get(position)
																.getGroup_id()
														+ "pro", 0);
										notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {

		private TextView tv_first, tv_show_score;
		private ImageView iv_title, iv_downwait;

		private RoundProgressBarText rb_percent;

	}
}
