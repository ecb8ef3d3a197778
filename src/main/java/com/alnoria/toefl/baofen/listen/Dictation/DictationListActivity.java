/*
 * Lists one day's dictation units of a listening plan as a grid, fetched for the userPlanId and
 * dateSeq passed in the Intent, and sends each tap to an exercise, a report or a download. Each
 * onStart sends the request again through Volley with token headers. A status 0 reply is parsed
 * with Gson into GrammarList and bound through GridViewAdapter, while failures show the
 * have_no_wifi panel, and tapping that panel retries. A row's state comes from two inputs: its
 * pointLevel from the server, and whether saveFilePath/<url file name>/1.txt exists on disk.
 * Positions whose download started here are kept in clickDownload, removed when an Integer arrives
 * on EventBus, and re-posted as ViewHolders when scrolling stops.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.read.grammar.GrammarList;
import com.alnoria.toefl.download.FileDownloadTask;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.NoScrollGridView;
import com.alnoria.toefl.widgets.RecordView;
import com.alnoria.toefl.widgets.JalrodexProgressBar;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus from loadViewLayout until onDestroy; the static instance is the Context
 * used for toasts, network checks and download tasks started from a row tap.
 */
public class DictationListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView back;
	private TextView title;
	private NoScrollGridView topicGridView;
	private JalrodexProgressBar wait;
	private RequestQueue requestQueue;
	private List<GrammarList.ResultEntity.DetailListEntity> detailList;
	private LinearLayout have_no_wifi;
	private int userPlanId;
	private int dateSeq;
	private int openDate;
	private String fileName;
	private int type;
	private ImageView iv_share;
	private TextView tv_baofen_dictation_record;
	private static DictationListActivity instance;
	private int currentDownloadNum = 0;
	/**
	 * Adapter positions with a download task started from this screen. A position is added just
	 * before its task starts and taken out by onEvent, and checkCurrentPositionDownloading uses
	 * the list to ignore a second tap on the same row.
	 */
	private List<Integer> clickDownload = new ArrayList<Integer>(3);

	@Override
	protected void loadViewLayout() {
		// Pairs with the unregister in onDestroy; onEvent(Integer) is delivered only between the
		// two.
		EventBus.getDefault().register(this);
		setContentView(R.layout.diction_bao_unit_list);
		instance = this;

	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.title);
		tv_baofen_dictation_record = (TextView) findViewById(R.id.tv_baofen_dictation_record);

		back = (ImageView) findViewById(R.id.back);
		wait = (JalrodexProgressBar) findViewById(R.id.wait);
		topicGridView = (NoScrollGridView) findViewById(R.id.topicGridView);
		have_no_wifi = (LinearLayout) findViewById(R.id.have_no_wifi);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		tv_baofen_dictation_record.setOnClickListener(this);
		have_no_wifi.setOnClickListener(this);
		topicGridView.setOnItemClickListener(this);
		topicGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only when scrolling settles are rows of running downloads posted again, so
				// subscribers can bind progress to the views now on screen.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (clickDownload.size() == 0) {
						return;
					} else {
						for (int position : clickDownload) {
							// getChildAt is given the adapter position as a child index; the
							// holder.position check skips a child that is showing a different
							// item.
							ViewHolder viewHolder = (ViewHolder) topicGridView.getChildAt(position).getTag();
							if (position == viewHolder.position) {
								updateRecordViewAnimation(viewHolder);
								System.out.println("当前点击位置：" + position + ",获取到的ViewHolder位置：" + viewHolder.position);
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * The holder itself is the event object, so subscribers for ViewHolder receive the row's
	 * widgets directly.
	 */
	private void updateRecordViewAnimation(ViewHolder viewHolder) {
		EventBus.getDefault().post(viewHolder);
	}

	@Override
	protected void init() {
		// Missing extras read as 0, which then goes into both the title and the request query.
		userPlanId = getIntent().getIntExtra("userPlanId", 0);
		dateSeq = getIntent().getIntExtra("dateSeq", 0);
		openDate = getIntent().getIntExtra("openDate", 0);

		// type 1 is the preference namespace for ToolsPreferences and the prefix of the keys in
		// GloableParameters.onWaitDataAll.
		type = 1;
		title.setText("听力高分计划 Day" + dateSeq);
		requestQueue = GlobalApplication.getInstance().getRequestQueue();
		fileName = Constant.DICTATION;
		// All unit files are looked up below this folder, both when binding rows and when handling
		// taps.
		saveFilePath = FileOperate.createAudioFolder(fileName);
		// Hidden here and then shown again by rotateIcon, so the progress bar stays up until the
		// first response or error.
		wait.setVisibility(View.GONE);
		rotateIcon();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requesting in onStart rather than init reloads pointLevel each time the user comes back
		// from an exercise or report.
		getData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * GET on Constant.GRAMMAR_LIST with userPlanId and dateSeq as query parameters; both callbacks
	 * hide the progress bar before choosing between the grid and the error panel.
	 */
	private void getData() {
		MyRequest myRequest = new MyRequest(Request.Method.GET, Constant.GRAMMAR_LIST + "?userPlanId=" + userPlanId + "&dateSeq=" + dateSeq, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject json) {
				wait.setVisibility(View.GONE);
				// status stays -1 when status or message is missing; the switch then does nothing,
				// leaving the error panel shown by the catch.
				int status = -1;
				String message = "";
				try {
					status = json.getInt("status");
					message = json.getString("message");
				} catch (JSONException e) {
					have_no_wifi.setVisibility(View.VISIBLE);
					topicGridView.setVisibility(View.GONE);
					e.printStackTrace();
				}

				// 0 means the list is in the body; 1 means the server's message is shown as a
				// toast along with the error panel.
				switch (status) {
					case 0:
						have_no_wifi.setVisibility(View.GONE);
						topicGridView.setVisibility(View.VISIBLE);
						Gson gson = new Gson();
						GrammarList grammerList = gson.fromJson(json.toString(), GrammarList.class);
						detailList = grammerList.getResult().getDetailList();
						// A new adapter is built on every successful response, replacing the
						// previous grid contents.
						GridViewAdapter adapter = new GridViewAdapter(DictationListActivity.this, detailList);
						topicGridView.setAdapter(adapter);
						break;
					case 1:
						ToastUtil.show(DictationListActivity.this, message);
						have_no_wifi.setVisibility(View.VISIBLE);
						topicGridView.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				wait.setVisibility(View.GONE);
				have_no_wifi.setVisibility(View.VISIBLE);
				topicGridView.setVisibility(View.GONE);
			}

		});
		requestQueue.add(myRequest);
	}

	private void rotateIcon() {
		wait.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.have_no_wifi:
				have_no_wifi.setVisibility(View.GONE);
				wait.setVisibility(View.VISIBLE);
				getData();
				break;

			case R.id.tv_baofen_dictation_record:
				ModuleManager.startSaveScorePlanDetailActivity(DictationListActivity.this, userPlanId, dateSeq, "听力高分计划");
				break;
		}

	}

	class MyRequest extends JsonObjectRequest {

		public MyRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
			super(method, url, jsonRequest, listener, errorListener);
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("token", GloableParameters.userInfo.getToken());
			headers.put("fromType", "android");
			return headers;
		}

	}

	class GridViewAdapter extends BaseAdapter {
		private Context mContext;
		private List<GrammarList.ResultEntity.DetailListEntity> mDetailList;

		public GridViewAdapter(Context context, List<GrammarList.ResultEntity.DetailListEntity> detailList) {
			this.mContext = context;
			this.mDetailList = detailList;
		}

		@Override
		public int getCount() {
			return mDetailList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDetailList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(DictationListActivity.this, R.layout.activity_dictation_topic, null);

				holder.unitLayout = (FrameLayout) view.findViewById(R.id.unitLayout);
				holder.progressNum = (RecordView) view.findViewById(R.id.progressNum);
				holder.topicImg = (TextView) view.findViewById(R.id.topicImg);

				holder.topicText = (TextView) view.findViewById(R.id.topicText);
				holder.jiangbei = (ImageView) view.findViewById(R.id.jiangbei);
				holder.qizi = (ImageView) view.findViewById(R.id.qizi);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// Views are recycled, so the progress ring and holder.position are reset on every bind
			// before any branch can return.
			holder.progressNum.setPercent(0f);
			holder.position = position;
			holder.progressNum.setBackGroudId(R.drawable.transparent);
			holder.progressNum.setColor(0xFF00B551);
			holder.topicText.setText(mDetailList.get(position).getUnitName());

			// The unit folder name is the url text between the last '/' and the last '.', e.g. a
			// url ending in /unit3.zip gives unit3 and checks saveFilePath/unit3/1.txt; the url
			// needs a '.' after its last '/' or substring throws.
			String url = mDetailList.get(position).getUrl();
			int end = url.lastIndexOf(".");
			int start = url.lastIndexOf("/") + 1;
			String urlFileName = url.substring(start, end);
			boolean isExist = new File(saveFilePath + "/" + urlFileName + "/1" + ".txt").exists();
			// pointLevel >= 0 means the exercise was done, -2 means open but not done, and any
			// other value is drawn as locked.
			holder.hasExer = detailList.get(position).getPointLevel() >= 0;
			int level = detailList.get(position).getPointLevel();
			// hasExer is set before setLv because initJiangBei returns early without it.
			if (holder.hasExer) {
				holder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
				holder.topicText.setTextColor(0xff232323);
				holder.jiangbei.setVisibility(View.VISIBLE);
				holder.qizi.setVisibility(View.VISIBLE);
				holder.setLv(level);
			} else {
				holder.jiangbei.setVisibility(View.INVISIBLE);
				holder.qizi.setVisibility(View.INVISIBLE);

				if (level == -2) {
					holder.unlock = true;
					holder.topicText.setTextColor(0xff232323);
					holder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);
				} else {
					holder.unlock = false;
					holder.topicText.setTextColor(0xffc9c9c9);
					holder.topicImg.setVisibility(View.GONE);
					holder.unitLayout.setBackgroundResource(R.drawable.grammer_lest_2);
					// Locked rows return before the file check, so they never show the download
					// icon.
					return view;
				}
			}

			// A missing 1.txt overrides the state above: a done or open unit without files is
			// greyed, hides its trophy and flag, and shows the download icon.
			if (isExist) {
				holder.topicText.setTextColor(0xff232323);
				holder.topicImg.setVisibility(View.GONE);
				holder.unitLayout.setBackgroundResource(R.drawable.grammar_topic_selector);

			} else {
				holder.topicText.setTextColor(0xffc9c9c9);
				holder.topicImg.setVisibility(View.VISIBLE);
				holder.jiangbei.setVisibility(View.INVISIBLE);
				holder.qizi.setVisibility(View.INVISIBLE);

				holder.unitLayout.setBackgroundResource(R.drawable.lest_2_1);
				holder.topicImg.setBackgroundResource(R.drawable.download_icon);

			}

			return view;
		}

	}

	/**
	 * Stored as each row view's tag; position is rewritten on every bind, so it always names the
	 * item the view currently shows.
	 */
	public class ViewHolder {
		public FrameLayout unitLayout;
		public TextView topicText;
		public TextView topicImg;
		public RecordView progressNum;
		public ImageView jiangbei;
		public ImageView qizi;

		public int position;
		public boolean hasExer;
		public boolean unlock;
		private int lv;

		public void setLv(int level) {
			lv = level;
			initJiangBei();
		}

		/**
		 * lv 1 to 4 pick one of four flag images with the same trophy; any other level, such as 0,
		 * gets the second trophy image.
		 */
		public void initJiangBei() {
			if (!hasExer)
				return;
			jiangbei.setVisibility(View.VISIBLE);
			qizi.setVisibility(View.VISIBLE);
			if (lv == 1) {
				jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
				qizi.setImageResource(R.drawable.grammer_qizi_4);
			} else if (lv == 2) {
				jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
				qizi.setImageResource(R.drawable.grammar_qizi_3);
			} else if (lv == 3) {
				jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
				qizi.setImageResource(R.drawable.grammar_qizi_2);
			} else if (lv == 4) {
				jiangbei.setImageResource(R.drawable.grammar_jiangbei_1);
				qizi.setImageResource(R.drawable.grammar_qizi_1);
			} else {// 没有考试
				jiangbei.setImageResource(R.drawable.grammer_jiangbei_2);
				qizi.setImageResource(R.drawable.grammer_qizi_4);
			}
		}

	}

	/**
	 * Set in init from FileOperate.createAudioFolder(Constant.DICTATION); each unit's files sit in
	 * a subfolder named after its url file name.
	 */
	private String saveFilePath;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The folder name and 1.txt path are derived exactly as in getView, so a tap agrees with
		// what the row shows.
		String url = detailList.get(position).getUrl();

		int start = url.lastIndexOf("/") + 1;
		int end = url.lastIndexOf(".");
		String text = detailList.get(position).getUrl();

		String name = text.substring(start, end);
		String urlFileName = url.substring(start, end);
		String filePath = saveFilePath + "/" + urlFileName + "/1" + ".txt";
		boolean isExist = new File(filePath).exists();
		// Only pointLevel -1 is refused with the lock message; a downloaded unit with pointLevel
		// >= 0 opens the report, and any other downloaded unit opens the exercise.
		final boolean hasExer = detailList.get(position).getPointLevel() >= 0 ? true : false;
		final boolean unlock = detailList.get(position).getPointLevel() == -1 ? true : false;

		if (unlock) {
			ToastUtil.show(this, getResources().getString(R.string.baofen_dictation_lock));
			return;
		}
		if (isExist) {
			if (hasExer) {
				Intent i = new Intent(this, DictationBaoReportActivity.class);
				i.putExtra("userPlanId", userPlanId);
				i.putExtra("dateSeq", dateSeq);
				i.putExtra("From", "list");
				i.putExtra("PATH", name);
				i.putExtra("GROUPID", detailList.get(position).getUnitId());
				startActivity(i);

			} else {
				Intent i = new Intent(this, DictationBaoExersiceActivity.class);
				i.putExtra("UnitNum", detailList.get(position).getUnitSeq());
				i.putExtra("GroupId", detailList.get(position).getUnitId());
				i.putExtra("PATH", name);
				i.putExtra("userPlanId", userPlanId);
				i.putExtra("dateSeq", dateSeq);
				startActivity(i);
			}

		} else {
			// The network check and the duplicate check come first, so nothing is queued while
			// offline or while the tapped row is already downloading.
			if (!NetWork.netIsAvailable(instance)) {
				ToastUtil.showToast(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
				return;
			}

			if (checkCurrentPositionDownloading(position)) {
				System.out.println("已经正在下载");
				return;
			}

			if (DataProcess.isNull(url)) {
				// 若url为空，则提示
				ToastUtil.showToast(instance, "没有下载地址");
			} else {
				// 下载网络文件
				String urlString = url.trim();
				// filename keeps its leading '/', so /unit3.zip gives saveFilePath + "/unit3.zip"
				// before Tools.getFilePathRA rewrites it.
				String filename = urlString.substring(urlString.lastIndexOf("/"));
				String paths = saveFilePath + filename;
				filePath = Tools.getFilePathRA(paths);
				// While Constant.dictation is below 3 the download starts now; otherwise the unit
				// is only added to the global wait lists.
				if (Constant.dictation < 3) {
					clickDownload.add(position);
					FileDownloadTask task = new FileDownloadTask(instance, true);
					task.downloadBaoDictation(urlString, filePath, detailList.get(position).getUnitId(), fileName, type);
					// The tapped row's holder is given to the task so it can drive that row's
					// RecordView.
					task.setviewHolder((ViewHolder) view.getTag());
					task.setDownLoadPosition(position);
				} else {
					// The contains check keeps a unit from being queued twice; its preference
					// state is set to 4 and its progress to 0 under keys built from fileName and
					// unitId.
					if (!GloableParameters.onWaitData_Dictation_Bao.contains(detailList.get(position))) {
						GloableParameters.onWaitData_Dictation_Bao.add(detailList.get(position));
						GloableParameters.onWaitDataAll.add(type + "_" + detailList.get(position).getUnitId());
						ToolsPreferences.setPreferences(type, fileName + detailList.get(position).getUnitId() + "state", 4);
						ToolsPreferences.setPreferences(type, fileName + detailList.get(position).getUnitId() + "pro", 0);
					}
				}
			}
		}
	}

	private boolean checkCurrentPositionDownloading(int position) {
		if (clickDownload.size() == 0)
			return false;
		for (Integer integer : clickDownload) {
			// The Integer is unboxed, so this compares values rather than references.
			if (integer == position)
				return true;
		}
		return false;
	}

	/**
	 * Because the parameter is an Integer, List.remove(Object) is chosen and the value is removed,
	 * not an index: with [5, 2], an event of 2 leaves [5] instead of looking up index 2.
	 */
	public void onEvent(Integer position) {
		clickDownload.remove(position);
	}
}
