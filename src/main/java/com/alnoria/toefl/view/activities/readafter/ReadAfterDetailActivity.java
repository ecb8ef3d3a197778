/*
 * Runs a read-after-me drill: one page per sentence of a unit, where the user hears the model
 * audio, records themselves under a countdown, gets the recording scored by the iFlytek
 * SpeechEvaluator, and finally submits every page's result to the server for a report. On start it
 * lists the unit's local audio files on a worker thread, then fetches the sentences through
 * Retrofit and builds one fragment per sentence inside a ViewPager. Three maps keyed by 1-based
 * page number (recording path, coloured text and pass flag) hold each page's outcome; they are
 * loaded from ReadAfterTable, updated after each evaluation, saved back per page and returned to
 * the list screen on exit. A recording ends either on a second tap or when the countdown finishes,
 * and both paths start the same scoring step for the page that was recorded.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.entity.ListenEntity;
import com.alnoria.toefl.entity.MapEntity;
import com.alnoria.toefl.entity.ReadAfterCommon;
import com.alnoria.toefl.entity.ResultMessages;
import com.alnoria.toefl.entity.ResultXunFei;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.Word;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.SmartScale;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.XmlResultParser;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.retell.RetellResp;
import com.alnoria.toefl.view.activities.retell.RetellService;
import com.alnoria.toefl.view.activities.retell.RetellSubmitReq;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReadAfterDetailActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView iv_back, iv_recording;
	private TextView tv_title, tv_word_index, tv_submit, tv_time;
	private ViewPager vp;

	private String TAG = "ReadAfterDetailActivity";
	/**
	 * Recording file path per page, keyed by page index + 1, so page 0 is key 1.
	 */
	private HashMap<Integer, String> exerciseAudio;
	private RecordView xm_pg_rl_iv_record;
	private ReadAfterTable table;
	private TimeCount timeCount;

	/**
	 * Pass flag per page, keyed by page index + 1: 1 means the evaluated score reached 80, 2 means
	 * it did not or the result was empty; submission also reports pages without a key as 2.
	 */
	private HashMap<Integer, Integer> passOrNot;
	/**
	 * Coloured sentence text built from the per-word scores, keyed like passOrNot; it is only
	 * written when the evaluator returns a non-empty result.
	 */
	private HashMap<Integer, String> colorText;
	private RetellEntity rt;
	private Jni jni;
	private SpeechEvaluator mIse;
	/**
	 * Time of the last tap on the record button, used to drop taps that come less than 1000 ms
	 * after the previous one.
	 */
	private long clicktime;

	private MyDialog dialog;
	/**
	 * status is 0 when idle, 2 while the recorder is being started or stopped, and 1 once
	 * recording has really begun; currentposition is the 0-based visible page.
	 */
	private int status = 0, currentposition, custom_exercise_id, dayId, from;
	private String OriginName, fileName, startTime, folder, audio;
	/**
	 * Points to the most recently created instance; assigned in onCreate.
	 */
	static public ReadAfterDetailActivity instance;
	private int groupId;
	ReadAfterEngine audioProgressEngineImpl;
	/**
	 * False until the page's model audio has been loaded into the player; reset on every page
	 * change and after each recording so the next recording reloads the audio for the current
	 * page.
	 */
	private boolean isChangePlay;
	private ProgressBar pb;
	/**
	 * Overlay shown while a recording is in progress so other views cannot be tapped; hidden again
	 * once the recording has been handed to scoring.
	 */
	private LinearLayout ll_forbid_click;
	String userRecordPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_readafter_detail);
		// The evaluator is created once per activity and reused for every page; setParams is
		// applied again before each evaluation.
		mIse = SpeechEvaluator.createEvaluator(this, null);
		findView();
		setListener();
		init();
		// Registration happens after init, so the activity is only registered once its views and
		// data holders exist.
		GlobalApplication.getInstance().addActivity(this);
	}

	private void findView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_recording = (ImageView) findViewById(R.id.iv_recording);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_word_index = (TextView) findViewById(R.id.tv_word_index);
		vp = (ViewPager) findViewById(R.id.vp);
		pb = (ProgressBar) findViewById(R.id.pb);

		tv_time = (TextView) findViewById(R.id.tv_time);
		xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);

	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
		tv_submit.setOnClickListener(this);
		iv_recording.setOnClickListener(this);
		ll_forbid_click.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * One fragment per sentence, in page order; the adapter hands these same instances back
	 * instead of creating new ones, so the activity can call into any page directly.
	 */
	private List<ReadAfterDetailItemFragment> fragementAll = new ArrayList<>();
	/** The page whose recording is being scored; the user may turn the page meanwhile. */
	private int evalPosition;

	private void init() {
		table = new ReadAfterTable();
		jni = new Jni();
		dialog = new MyDialog(this);
		audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);

		// rt must be present in the intent; its zip URL, group id and sequence number are read
		// without null checks below.
		rt = (RetellEntity) getIntent().getSerializableExtra("readInfo");
		currentposition = getIntent().getIntExtra("position", 0);
		custom_exercise_id = getIntent().getIntExtra("questions_id", 0);
		dayId = getIntent().getIntExtra("dayId", 0);
		startTime = TimeUtil.getCurrentTimeString();
		from = getIntent().getIntExtra("from", 0);
		OriginName = getIntent().getStringExtra("OriginName");
		groupId = getIntent().getIntExtra("group_id", 0);
		tv_title.setText(OriginName);

		// Keeps the zip file name between the last "/" and the last ".", so ".../unit5.zip" gives
		// "unit5"; it is later joined with the audio folder's parent directory name to form the
		// player's path.
		fileName = rt.getZip_url().substring(rt.getZip_url().lastIndexOf("/") + 1, rt.getZip_url().lastIndexOf("."));
		folder = getIntent().getStringExtra("Audio");
		// Arguments 31000 and 1000 set up the countdown shown in tv_time; its finish listener,
		// attached in refreshView, ends the recording automatically.
		timeCount = new TimeCount(31000, 1000, tv_time, 1);
		// Restores saved results for this group (module type 1); when nothing is stored, or the
		// stored pass map is null, the three maps start empty.
		MapEntity map = table.findList(rt.getGroup_id(), 1);
		if (map == null || map.getPassOrNot() == null) {
			exerciseAudio = new HashMap<Integer, String>();
			passOrNot = new HashMap<Integer, Integer>();
			colorText = new HashMap<>();
		} else {
			exerciseAudio = map.getAudio();
			passOrNot = map.getPassOrNot();
			colorText = map.getColorText();
		}

		// Listing the audio folder runs off the UI thread; only after rt has its audio URL list
		// does the UI thread fetch the sentences, so the pages built later can already see their
		// audio paths.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> fileDirContainCHinese = FileOperate.getFileDirContainCHinese(folder);
				rt.setUrl(fileDirContainCHinese);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						loadTextData();
					}
				});
			}
		}).start();
	}

	/**
	 * 获取 数据
	 */
	private void loadTextData() {
		// Requests the sentences of groupId; pages are only built when the call succeeds with a
		// non-null response, and a failure just shows a toast, leaving the pager empty.
		ServiceApi.getInstance()
				.getServiceContract(RetellService.class).retellExercise(
						"1.3", "2", groupId, new Callback<RetellResp>() {
							@Override
							public void success(RetellResp resp, Response response) {
								if(resp!=null){
									List<ResultMessages> result = resp.getResult();
									rt.setResultMessages(result);
									refreshView();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								ToastUtil.showToast(ReadAfterDetailActivity.this, "加载失败，请检查网络或稍候再试");
							}
						});
	}

	private void refreshView() {
		// Builds one empty fragment per sentence before the adapter is set, because getItem looks
		// fragments up by position in fragementAll.
		for (int i = 0; i < rt.getResultMessages().size(); i++) {
			ReadAfterDetailItemFragment readeAfterDetailItem = new ReadAfterDetailItemFragment();
			fragementAll.add(readeAfterDetailItem);
		}
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		// An offscreen limit equal to the page count keeps every page loaded, so results can be
		// shown on the page that was recorded even after the user has swiped away from it.
		vp.setOffscreenPageLimit(rt.getResultMessages().size());
		tv_word_index.setText("   1/" + rt.getResultMessages().size());
		// Runs when the countdown ends: the recorder is stopped and, with status back to 0, the
		// recording at impl[1] is stored for the current page and sent for scoring, just as a
		// manual stop does.
		timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {

			@Override
			public Object callBack(Object... args) {
				audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... impl) {
						// 停止播放动画 隐藏波形
						status = 0;
						timeCount.stopRecorderView(tv_time);
						exerciseAudio.put(currentposition + 1, impl[1].toString());
						xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
						iv_recording.setImageResource(R.drawable.recording_available_1);
						// Fixes the scored page before scoring starts, because the user may swipe
						// during evaluation and currentposition would then point elsewhere.
						evalPosition = currentposition;
						// The essay name is "a" + group sequence number + "_" + 1-based page
						// number, e.g. group 3, page index 1 gives "a3_2".
						MyTask task = new MyTask((String) impl[1], "a"+ rt.getGroup_sequence_number() + "_" + (currentposition + 1));
						dialog.showGiveMark(ReadAfterDetailActivity.this, iv_back, "评估中...");
						task.execute();//开启测评
						// 隐藏 禁止id
						ll_forbid_click.setVisibility(View.GONE);
						return null;
					}
				});
				return null;
			}
		});
		vp.setCurrentItem(currentposition);

		// When the screen opens on the first page, its saved recording, duration and coloured text
		// are restored here directly.
		if (currentposition == 0) {
			xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
			if (exerciseAudio != null && exerciseAudio.containsKey(1)) {
				fragementAll.get(0).showHasRecord(exerciseAudio.get(1));
				audioProgressEngineImpl.getTime(tv_time, exerciseAudio.get(1));
			}
			if (passOrNot != null && passOrNot.containsKey(1)) {

				fragementAll.get(currentposition).showColorText(colorText.get(1), passOrNot.get(1));
			}
		}

	}

	// 暂停播放语音
	@Override
	protected void onPause() {
		// Stops the model audio and the current page's playback when the screen leaves the
		// foreground; the fragment call is wrapped because fragementAll is still empty until the
		// sentences have loaded, and get would then throw.
		super.onPause();
		audioProgressEngineImpl.stop();
		pb.setProgress(0);
		MobclickAgent.onPause(this);
		try {
			fragementAll.get(currentposition)
					.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 点击返回、录音以及提交
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			Intent intent = new Intent(this, ReadAfterListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("retell", passOrNot);
			intent.putExtra("retell", bundle);
			// The list screen reads the pass map from the "retell" bundle, and onKeyDown sends
			// the same result.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.iv_recording:
			// A tap within 1000 ms of the previous one is ignored, and it also moves clicktime
			// forward, so a rapid series of taps stays ignored until a full second passes without
			// a tap.
			if (System.currentTimeMillis() - clicktime < 1000) {
				clicktime = System.currentTimeMillis();
				return;
			}
			clicktime = System.currentTimeMillis();
			// Starts a recording only when idle and the page exists; status becomes 2 at once so a
			// second tap before the recorder is ready goes to the stop branch instead of starting
			// twice.
			if (status == 0 && currentposition < fragementAll.size()) {
				status = 2;
				// 遮盖 按钮防止多次点击
				ll_forbid_click.setVisibility(View.VISIBLE);
				tv_time.setText("30s");
				MobclickAgent.onEvent(this, "跟读", "录音");
				// Before recording, the page's own playback and the engine player are paused, and
				// the old pass mark and coloured text are cleared back to the plain sentence.
				fragementAll.get(currentposition)
						.stop();
				audioProgressEngineImpl.isPlaying_toPause(null, R.drawable.retell_play_audio_selector);
				fragementAll.get(currentposition)
						.cancelPass();
				fragementAll.get(currentposition)
						.resetTextDefault(rt.getResultMessages()
								.get(currentposition).getEn());
				// The callback runs once the recorder has started; only then does the countdown
				// begin and status become 1.
				audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record, "retell/record", iv_recording, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... args) {
						int errorCode = ((Integer) args[0]).intValue();
						iv_recording.setImageResource(R.drawable.recording_available_2);
						xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
						tv_submit.setVisibility(View.GONE);
						timeCount.start();
						status = 1;
						return null;
					}
				});
				fragementAll.get(currentposition)
						.stop();
				// The model audio is loaded into the player only once per page; if the page has no
				// audio URL the method returns here without playback, while the recording that was
				// just started continues.
				if (!isChangePlay) {
					if (rt.getUrl() == null || rt.getUrl().size() <= currentposition) {
						return;
					}
					MobclickAgent.onEvent(this, "跟读", "播放原音");
					audio = rt.getUrl().get(currentposition);
					// The player path is the audio folder's parent directory name plus the
					// zip-derived file name; the completion callback resets the progress bar to 0
					// when errorCode is 0.
					audioProgressEngineImpl.initMyPlayer(audio, new java.io.File(folder).getParentFile().getName() + "/" + fileName, pb, null, new CallBackInterfaceZdy() {
						@Override
						// 播放动画是否播放完毕,播放完毕将进度设为0
						public Object callBack(Object... impl) {
							int errorCode = ((Integer) impl[0]).intValue();
							if (errorCode == 0) {
								pb.setProgress(0);
							}
							return null;
						}
					});

					isChangePlay = true;
				}
				Logger.v(TAG, "iv_recording");
				audioProgressEngineImpl.play(audio, new java.io.File(folder).getParentFile().getName() + "/" + fileName, null, 0, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... impl) {
						((Integer) impl[0]).intValue();
						return null;
					}
				});
			} else if (status != 0) {
				status = 2;
				timeCount.cancel();
				timeCount.stopRecorderView(tv_time);
				audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... impl) {
						// Only result code 12 is treated as a finished recording with its path in
						// impl[1]; for any other code the state is left as it is.
						if (12 == ((Integer) impl[0]).intValue()) {
							iv_recording.setImageResource(R.drawable.recording_available_1);
							audioProgressEngineImpl.stop();
							isChangePlay = false;
							ll_forbid_click.setVisibility(View.GONE);
							status = 0;
							exerciseAudio.put(currentposition + 1, impl[1].toString());
							// On the last page the waveform view stays visible after stopping; on
							// every other page it is hidden.
							if (currentposition != fragementAll.size() - 1)
							xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
							evalPosition = currentposition;
							MyTask task = new MyTask((String) impl[1], "a"+ rt.getGroup_sequence_number() + "_" + (currentposition + 1));
							dialog.showGiveMark(ReadAfterDetailActivity.this, iv_back, "评估中...");
							task.execute();
						}
						return null;
					}
				});
			}
			break;
		case R.id.tv_submit:
			MobclickAgent.onEvent(this, "跟读", "提交");
			// Submission first checks login and network, then sends all page results in one
			// request.
			processingScores();
			break;

		default:
			break;
		}
	}

	// 切换fragment
	@Override
	public void onPageSelected(int position) {
		// The submit button is shown only on the last page.
		if (position == rt.getResultMessages().size() - 1) {
			tv_submit.setVisibility(View.VISIBLE);
		} else {
			tv_submit.setVisibility(View.INVISIBLE);
		}
		// Stops playback on the page being left before currentposition moves to the new one;
		// reversing these steps would stop the wrong page.
		fragementAll.get(this.currentposition)
				.stop();
		audioProgressEngineImpl.stop();
		MobclickAgent.onEvent(this, "跟读", "切换题目");
		pb.setProgress(0);
		this.currentposition = position;
		// Restores the new page's recording, duration and coloured text when it has a pass entry;
		// otherwise the waveform is hidden and the timer label resets to 30s.
		if (passOrNot != null) {
			if (passOrNot.containsKey(currentposition + 1)) {
				audioProgressEngineImpl.getTime(tv_time, exerciseAudio.get(currentposition + 1));
				xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
				fragementAll.get(this.currentposition)
						.showHasRecord(exerciseAudio.get(currentposition + 1));
				fragementAll.get(this.currentposition)
						.showColorText(colorText.get(currentposition + 1), passOrNot.get(currentposition + 1));
			} else {
				xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
				tv_time.setText("30s");
			}
		}
		else {
			xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
			tv_time.setText("30s");
		}
		isChangePlay = false;
		tv_word_index.setText("   " + (position + 1) + "/" + rt.getResultMessages().size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioProgressEngineImpl.stop();
		try {
			fragementAll.get(currentposition)
					.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If still recording, the countdown is cancelled and the recorder stopped with an empty
		// callback, so the recording is neither stored nor scored.
		if (status == 1) {
			status = 2;
			timeCount.cancel();
			audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
				@Override
				public Object callBack(Object... impl) {
					return null;
				}
			});
		}
	}

	/**
	 * 保存本地信息
	 */
	private void saveInfo() {
		// Only the scored page's result is stored, and only if it has one.
		if (passOrNot != null && passOrNot.containsKey(evalPosition + 1)) {

			table.addRecordScore(rt.getGroup_id(), (evalPosition + 1), exerciseAudio.get(evalPosition + 1), colorText.get(evalPosition + 1), passOrNot.get(evalPosition + 1),
					1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Arguments carry the page index, its model audio path when one exists, the English
			// sentence and its translation, plus any saved pass flag and coloured text so the page
			// can show an earlier result.
			Bundle bundle = new Bundle();
			bundle.putInt("count", position);
			if (rt.getUrl() != null && rt.getUrl().size() > position) {
				bundle.putString("audio", rt.getUrl().get(position));
			}
			bundle.putString("setence", rt.getResultMessages().get(position).getEn());
			bundle.putString("translate", rt.getResultMessages().get(position).getCh());

			if (passOrNot != null && passOrNot.containsKey(position + 1)) {
				bundle.putInt("passornot", passOrNot.get(position + 1));
				bundle.putString("colorText", colorText.get(position + 1));
			}
			// Returns the prebuilt fragment for this position instead of a new instance, so
			// fragementAll and the pager refer to the same objects.
			fragementAll.get(position).setArguments(bundle);

			return fragementAll.get(position);
		}

		@Override
		public int getCount() {
			return rt.getResultMessages().size();
		}
	}

	/**
	 * 提交成绩 获取报告
	 */
	private void processingScores() {

		// A user without a login token is sent to the login screen with FROM set to "retell", and
		// nothing is submitted.
		if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "retell"));
			return;
		}

		if (!NetWork.netIsAvailable(this)) {
			ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			return;
		}

		// questionResult has the form "1:1,2:2,3:2,", one entry per page in order with a trailing
		// comma; pages never scored are reported as 2, and count adds up the pages with a 1.
		StringBuilder questionResult = new StringBuilder();
		int count = 0;
		if (passOrNot != null && passOrNot.size() != 0) {
			for (int i = 0; i < rt.getResultMessages().size(); i++) {
				if (passOrNot.containsKey(i + 1)) {
					questionResult.append((i + 1) + ":" + String.valueOf(passOrNot.get(i + 1)) + ",");
					if (passOrNot.get(i + 1) == 1) {
						count++;
					}
				} else {
					questionResult.append((i + 1) + ":2,");
				}
			}
		} else {
			for (int i = 0; i < rt.getResultMessages().size();) {
				i++;
				questionResult.append(i + ":2,");
			}
		}

		// The rate is the share of passed pages as a truncated percentage, e.g. 2 passes out of 3
		// pages gives (int)(2 / 3f * 100) = 66.
		final String finalRate = String.valueOf((int) (count / (float) rt.getResultMessages().size() * 100));

		MyProgressDialog.waitFor("提交成绩中，请稍候！", this);
		RetellSubmitReq retellSubmitReq = new RetellSubmitReq();
		retellSubmitReq.setQuestionVersion("1.3");
		retellSubmitReq.setRate(finalRate);
		retellSubmitReq.setUnitId(rt.getGroup_id());
		retellSubmitReq.setUnitVersion("1.7");
		retellSubmitReq.setQuestionResult(questionResult.toString());
		retellSubmitReq.setModuleType(1);
		retellSubmitReq.setNewVersion(1);
		retellSubmitReq.setStartTime(startTime);
		retellSubmitReq.setEndTime(TimeUtil.getCurrentTimeString());
		retellSubmitReq.setPlanDayId(dayId);
		retellSubmitReq.setExerciseId(custom_exercise_id);
		ServiceApi.getInstance().getServiceContract(RetellService.class).
				retellSubmit(retellSubmitReq, new Callback<ReadAfterCommon>() {
					@Override
					public void success(ReadAfterCommon info, Response response) {
						MyProgressDialog.hitePD();
						// Status 0 means success: the local records for this group are deleted so
						// the next visit starts fresh, an event is posted on EventBus, and the
						// report screen opens with this unit's data before the activity closes.
						if (info != null && info.getStatus() == 0) {
							info.getReadAfterSubmitEntity().setRate(finalRate);
							table.deleteUnit(rt.getGroup_id(), 1);
							Intent intent = new Intent(ReadAfterDetailActivity.this, ReadAfterReportActivity.class);
							intent.putExtra("resource", false);
							intent.putExtra("moduleType", 1);
							intent.putExtra("readInfo", rt);
							intent.putExtra("dayId", ReadAfterDetailActivity.this.dayId);
							intent.putExtra("info", info.getReadAfterSubmitEntity());
							intent.putExtra("groupnumber", rt.getGroup_sequence_number());
							intent.putExtra("group_id", groupId);
							intent.putExtra("questions_id", custom_exercise_id);
							intent.putExtra("from", from);
							intent.putExtra("OriginName", OriginName);
							intent.putExtra("Audio", getIntent().getStringExtra("Audio"));
							ListenEntity entity=new ListenEntity();
							EventBus.getDefault().post(entity);
							startActivity(intent);
							ReadAfterDetailActivity.this.finish();
						} else {
							ToastUtil.showToast(ReadAfterDetailActivity.this, "提交失败，请稍候重试");
						}
					}

					@Override
					public void failure(RetrofitError error) {
						MyProgressDialog.hitePD();
						ToastUtil.showToast(ReadAfterDetailActivity.this, "提交失败，请稍候重试");
					}
				});
	}

	/**
	 * 测评任务
	 */
	private class MyTask extends AsyncTask<Void, Void, Integer> {

		private String userRecordPath;
		private String standPath;
		private String hmms;
		private String essayName;
		Voice scoreVideo;

		public MyTask(String userPath, String essayName) {
			this.userRecordPath = userPath;
			standPath = Constant.dataRootPath + "/acme/universalToeflvipyoung/audio/retell/HMM/marks";
			hmms = Constant.dataRootPath + "/acme/universalToeflvipyoung/audio/retell/HMM/hmms";
			this.essayName = essayName;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Logger.i("DataProcess", "开始测评子线程 readafter");
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Uses evalPosition rather than currentposition, so the text compared is the sentence
			// that was recorded even if the user has swiped since.
			ceping(rt.getResultMessages().get(evalPosition).getEn(), userRecordPath);
			if (MyDialog.dialog != null) {
                MyDialog.dialog.cancel();
			}
		}
	}


	// 科大讯飞评测
	void ceping(String evaText, String userRecordPath){
		Logger.d(TAG, "evaText result :" + evaText);
		Logger.d(TAG, "userRecordPath result :" + userRecordPath);
		this.userRecordPath = userRecordPath;
		setParams();
		// A non-zero return means the evaluation did not start: a toast shows the code and no
		// audio is written.
		int ret = mIse.startEvaluating(evaText, null, mEvaluatorListener);
		if (ret != 0) {
			ToastUtil.showToast(ReadAfterDetailActivity.this, "识别失败,错误码：" + ret);
		} else {
			ToastUtil.showToast(ReadAfterDetailActivity.this, "开始测评");
			byte[] audioData = FileOperate.readAudioFile(ReadAfterDetailActivity.this, userRecordPath);
			if (audioData != null) {
				// 上传讯飞服务器测评
				try {
					new Thread().sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The whole file goes in one writeAudio call, and stopEvaluating then marks the
				// end of input so the final result can be produced.
				mIse.writeAudio(audioData, 0, audioData.length);
				mIse.stopEvaluating();
			}
		}
	}

	/**
	 * 科大讯飞 参数设置 评测
	 */
	private void setParams() {
		// 设置评测语言
		mIse.setParameter("language", "en_us");
		// 设置需要评测的类型
		mIse.setParameter("category", "read_sentence");
		// 设置文本编码
		mIse.setParameter("text_encoding", "utf-8");
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIse.setParameter("vad_bos", "5000");
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIse.setParameter("vad_eos", "1800");
		// 语音输入超时时间，即用户最多可以连续说多长时间
		mIse.setParameter("speech_timeout", "-1");
		// 设置结果等级（不同等级的结果会有不同的信息）
		mIse.setParameter("result_level", "complete");
		// 设置音频格式及保存路径
		mIse.setParameter("audio_format", "wav");
		mIse.setParameter("ise_audio_path",
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/ise.wav");
		mIse.setParameter("audio_source", "-1");
	}

	private EvaluatorListener mEvaluatorListener = new EvaluatorListener() {

		@Override
		public void onBeginOfSpeech() {
			Logger.d(TAG, "evaluator begin");
		}

		@Override
		public void onEndOfSpeech() {
			Logger.d(TAG, "evaluator stoped");
		}

		@Override
		public void onResult(final EvaluatorResult result, boolean isLast) {
			Logger.d(TAG, "evaluator result :" + isLast);

			// Only the final result is processed; the stored recording path for the scored page is
			// refreshed and the page marked as recorded before the score is read.
			if (isLast) {
				fragementAll.get(evalPosition).showisRecord();
				fragementAll.get(evalPosition).ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
				exerciseAudio.put(evalPosition + 1, userRecordPath);
				fragementAll.get(evalPosition).showHasRecord(exerciseAudio.get(evalPosition + 1));
				XmlResultParser resultParser = new XmlResultParser();
				StringBuilder stringBuilder = new StringBuilder();
				String str = result.getResultString();
				stringBuilder.append(str);
				if (!TextUtils.isEmpty(stringBuilder)) {
					Logger.d(TAG, "builder result :" + stringBuilder.toString());
					ResultXunFei parse = resultParser.parse(stringBuilder.toString());
					ArrayList<Word> wordList = new ArrayList<>();

					// Scores from the parser are on a 0-5 scale and are mapped to 0-100, e.g. a
					// total_score of 4 gives 100 * 4 / 5 = 80, which passes, while 3 gives 60,
					// which fails.
					double totalscore = 100 * parse.total_score / 5;
					for (int i = 0; i < parse.sentences.size(); i++) {
						wordList.addAll(parse.sentences.get(i).words);
					}
					WordRecognizeResult[] worrds = new WordRecognizeResult[wordList.size()];
					// Each recognised word becomes a WordRecognizeResult with its own 0-5 score
					// scaled to 0-100 the same way, and DataProcess.Comparison turns the sentence
					// plus these words into the coloured text.
					for (int i = 0; i < wordList.size(); i++) {
						WordRecognizeResult wordRecognizeResult = new WordRecognizeResult();
						wordRecognizeResult.setWord(wordList.get(i).content);
						double likeHood = 100 * wordList.get(i).total_score / 5;
						wordRecognizeResult.setLikeHood(likeHood);
						worrds[i] = wordRecognizeResult;
					}
					Logger.d(TAG, "totalscore result :" + totalscore);

					String comparison = DataProcess.Comparison(rt.getResultMessages().get(evalPosition).getEn(), worrds);
					colorText.put(evalPosition + 1, comparison);
					if (totalscore >= 80.0) {
						passOrNot.put(evalPosition + 1, 1);
					} else {
						passOrNot.put(evalPosition + 1, 2);
					}
				} else {
					// An empty result string counts as a fail, and colorText for the page keeps
					// whatever value it had before.
					passOrNot.put(evalPosition + 1, 2);

					String[] split2 = rt.getResultMessages().get(evalPosition).getEn().split(" ");
					WordRecognizeResult[] result1 = new WordRecognizeResult[split2.length];
					for (int i = 0; i < split2.length; i++) {
						result1[i] = new WordRecognizeResult();
						result1[i].setLikeHood(-1);
						result1[i].setWord(split2[i]);
					}
					if (passOrNot != null)
						passOrNot.put(evalPosition + 1, 2);
				}
				fragementAll.get(evalPosition).showColorText(colorText.get(evalPosition + 1), passOrNot.get(evalPosition + 1));
				
				
				fragementAll.get(evalPosition).ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
				fragementAll.get(evalPosition).ll_my_record.setEnabled(true);
				// Submission becomes available only when the visible page is the last one.
				if (currentposition == rt.getResultMessages().size() - 1) {
					tv_submit.setVisibility(View.VISIBLE);
				}
				// The result is saved right after scoring, so it survives leaving and reopening
				// this unit before submitting.
				saveInfo();
			}
		}

		@Override
		public void onError(SpeechError error) {
			// On an evaluation error the page shows the failure state and its recording view is
			// disabled; the pass and colour maps are left unchanged.
			if (null != MyDialog.dialog) {
				MyDialog.dialog.cancel();
			}
			tv_time.setText("30s");
			fragementAll.get(evalPosition).showFailue();
			fragementAll.get(evalPosition).ll_my_record.setEnabled(false);
			if (error != null) {
				ToastUtil.showToast(getApplicationContext(), "error:" + error.getErrorCode() + "," + error.getErrorDescription());
			} else {
				Logger.d(TAG, "evaluator over");
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {

			Logger.d(TAG, "返回音频数据：" + data.length);
		}

	};

	private int getHeight() {
		// Adds the measured heights of the current page's English and Chinese text views to 160 dp
		// converted to pixels; the measured heights are 0 until those views have been laid out.
		int height = fragementAll.get(currentposition).tv_show_english.getMeasuredHeight() + fragementAll.get(currentposition).tv_show_chinese.getMeasuredHeight()
				+ SmartScale.dipTOPx(this, 160);
		return height;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Saves the last scored page again when the activity comes back to the foreground.
		saveInfo();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the pass map to the list screen in the same "retell" bundle as the
		// back icon; returning false after finish means the default back handling is skipped.
		if(keyCode == KeyEvent.KEYCODE_BACK){

			Intent intent = new Intent(this, ReadAfterListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("retell", passOrNot);
			intent.putExtra("retell", bundle);
			setResult(RESULT_OK, intent);

			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
