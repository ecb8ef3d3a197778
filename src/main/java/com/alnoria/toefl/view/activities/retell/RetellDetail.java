/*
 * Runs one retell exercise screen, from loading its sentences to submitting the score. init reads
 * the intent extras and any saved progress, then a background thread lists the audio files before
 * loadTextData fetches the sentences and refreshView builds the pager. On each page,
 * playStandAudio plays the original through the shared ReadAfterEngine, and startRecording and
 * stopRecording drive the recorder and the 30 s TimeCount. MyTask then hands the file to the
 * SpeechEvaluator, whose listener fills the three maps and saves them. status, currentposition and
 * evalPosition are shared across all these asynchronous callbacks, so the order of steps below
 * matters.
 */
package com.alnoria.toefl.view.activities.retell;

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
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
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
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.XmlResultParser;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterListActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterReportActivity;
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

/**
 * 复述练习：每页一句（moduleType 38 为单词），先听原音（可调倍速），再录音复述，录音由科大讯飞评测打分，
 * 最后一页提交成绩并打开报告。页面为 RetellDetailItem，它通过 getInstance() 使用这里的播放按钮和引擎。
 * passOrNot、colorText、exerciseAudio 的键为页码加一；passOrNot 1 为通过，2 为未通过。
 */
public class RetellDetail extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = "RetellDetail";
	/** 本地保存进度时复述用的类型（跟读为 1） */
	private static final int TABLE_TYPE = 2;
	/** 原音播放倍速，播放引擎按它换算进度 */
	public static float playSpeed = 1.0f;
	/**
	 * Array order sets the cycle that changeSpeed walks through.
	 */
	private static final float[] SPEEDS = {1.0f, 1.25f, 0.75f};
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points to this
	 * activity.
	 */
	private static RetellDetail instance;

	/** 原音播放按钮 */
	public ImageView btn_play;
	/** 当前页是否可以播放原音 */
	public boolean btn_play_canPlay = true;
	/** 播放我的录音 */
	public TextView tv_play_audio;
	/**
	 * Shared with the pages: it plays the original, records, and reads the durations of saved
	 * recordings.
	 */
	public ReadAfterEngine audioProgressEngineImpl;

	private ImageView iv_back, iv_recording;
	private TextView tv_title, tv_word_index, tv_submit, tv_time, tv_speed;
	private ViewPager vp;
	private ProgressBar pb;
	private RecordView xm_pg_rl_iv_record;
	private LinearLayout ll_forbid_click;

	/**
	 * Recording path per page, keyed by page index plus one; restored from the table when progress
	 * was saved.
	 */
	private HashMap<Integer, String> exerciseAudio;
	private HashMap<Integer, Integer> passOrNot;
	private HashMap<Integer, String> colorText;
	private ReadAfterTable table;
	private TimeCount timeCount;
	private RetellEntity rt;
	private SpeechEvaluator mIse;
	private MyDialog dialog;
	/**
	 * One item per sentence, created in refreshView; the list index equals the pager position.
	 */
	private List<RetellDetailItem> fragementAll = new ArrayList<>();
	/** 0 空闲，1 正在录音，2 等待录音开始或停止 */
	private int status = 0;
	/**
	 * currentposition starts from the "position" extra and then follows the selected page.
	 */
	private int currentposition, custom_exercise_id, dayId, from, moduleType, groupId;
	/** 正在评测的页 */
	private int evalPosition;
	private String OriginName, fileName, startTime, folder, audio;
	/**
	 * True once the player is initialised for the current page; page changes and finished
	 * recordings reset it, so the next play re-initialises the player.
	 */
	private boolean isChangePlay;
	/**
	 * Time of the last recording-button tap, used to ignore taps that come too close together.
	 */
	private long clicktime;
	private String userRecordPath;

	public static RetellDetail getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_retell_detail);
		// One evaluator is created here and reused for every evaluation on this screen.
		mIse = SpeechEvaluator.createEvaluator(this, null);
		findView();
		setListener();
		init();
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
		tv_speed = (TextView) findViewById(R.id.tv_speed);
		xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);
		btn_play = (ImageView) findViewById(R.id.btn_play);
		tv_play_audio = (TextView) findViewById(R.id.tv_play_audio);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
		tv_submit.setOnClickListener(this);
		iv_recording.setOnClickListener(this);
		ll_forbid_click.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		tv_play_audio.setOnClickListener(this);
		tv_speed.setOnClickListener(this);
	}

	private void init() {
		table = new ReadAfterTable();
		dialog = new MyDialog(this);
		audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
		// playSpeed is static and outlives the activity, so each new screen starts again at 1.0x.
		playSpeed = 1.0f;
		tv_speed.setText(playSpeed + "x");

		rt = (RetellEntity) getIntent().getSerializableExtra("readInfo");
		currentposition = getIntent().getIntExtra("position", 0);
		// Defaults to 2 when the extra is missing; 38 switches to word mode for the evaluator and
		// the server.
		moduleType = getIntent().getIntExtra("moduleType", 2);
		custom_exercise_id = getIntent().getIntExtra("questions_id", 0);
		dayId = getIntent().getIntExtra("dayId", 0);
		from = getIntent().getIntExtra("from", 0);
		OriginName = getIntent().getStringExtra("OriginName");
		groupId = getIntent().getIntExtra("group_id", 0);
		folder = getIntent().getStringExtra("Audio");
		startTime = TimeUtil.getCurrentTimeString();
		tv_title.setText(OriginName);
		tv_play_audio.setVisibility(View.INVISIBLE);

		// Takes the name between the last '/' and the last '.', so ".../retell/unit5.zip" gives
		// "unit5"; the URL needs a '.' after its last '/'.
		fileName = rt.getZip_url().substring(rt.getZip_url().lastIndexOf("/") + 1, rt.getZip_url().lastIndexOf("."));
		// 31000 ms with 1000 ms ticks; the finish listener set in refreshView stops the recording
		// when time runs out.
		timeCount = new TimeCount(31000, 1000, tv_time, 1);
		// Progress is looked up by group id and the retell type; if nothing was saved, or it has
		// no pass map, all three maps start empty.
		MapEntity map = table.findList(rt.getGroup_id(), TABLE_TYPE);
		if (map == null || map.getPassOrNot() == null) {
			exerciseAudio = new HashMap<Integer, String>();
			passOrNot = new HashMap<Integer, Integer>();
			colorText = new HashMap<>();
		} else {
			exerciseAudio = map.getAudio();
			passOrNot = map.getPassOrNot();
			colorText = map.getColorText();
		}

		// 原音文件列表在子线程读出，再取题目文本
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> files = FileOperate.getFileDirContainCHinese(folder);
				rt.setUrl(files);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadTextData();
					}
				});
			}
		}).start();
	}

	/** 服务端的模块类型：单词复述（38）按 3 传 */
	private int getServerModuleType() {
		// For example, moduleType 38 sends 3, and any other value sends 2.
		return moduleType == 38 ? 3 : 2;
	}

	private void loadTextData() {
		ServiceApi.getInstance().getServiceContract(RetellService.class).retellExercise(
				"1.3", String.valueOf(getServerModuleType()), groupId, new Callback<RetellResp>() {
					@Override
					public void success(RetellResp resp, Response response) {
						// A null body or result leaves fragementAll empty; the isEmpty guards in
						// the click handlers then make the buttons do nothing.
						if (resp != null && resp.getResult() != null) {
							rt.setResultMessages(resp.getResult());
							refreshView();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						ToastUtil.showToast(RetellDetail.this, "当前无网络或者网络不给力，请检查网络或稍候再试");
					}
				});
	}

	private void refreshView() {
		// Clearing first keeps a second load from appending duplicate items.
		fragementAll.clear();
		for (int i = 0; i < rt.getResultMessages().size(); i++) {
			fragementAll.add(new RetellDetailItem());
		}
		vp.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// The limit equals the page count, so every page stays in memory while this activity calls
		// into the items by index.
		vp.setOffscreenPageLimit(rt.getResultMessages().size());
		tv_word_index.setText("   1/" + rt.getResultMessages().size());
		timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... args) {
				stopRecording();
				return null;
			}
		});
		// setCurrentItem(0) on a fresh adapter whose current item is already 0 does not report a
		// page change, so page 0 is selected by hand to set up its state.
		vp.setCurrentItem(currentposition);
		if (currentposition == 0) {
			onPageSelected(0);
		}
	}

	/** 暂停原音 */
	public void vitamioPause() {
		audioProgressEngineImpl.isPlaying_toPause(btn_play, R.drawable.play_audio_vip);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The try covers the case where the sentences have not loaded yet, because get then throws
		// on the empty list.
		audioProgressEngineImpl.stop();
		pb.setProgress(0);
		MobclickAgent.onPause(this);
		try {
			fragementAll.get(currentposition).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				back();
				break;
			case R.id.btn_play:
				playStandAudio();
				break;
			case R.id.tv_play_audio:
				if (!fragementAll.isEmpty()) {
					fragementAll.get(currentposition).play();
				}
				break;
			case R.id.tv_speed:
				changeSpeed();
				break;
			case R.id.iv_recording:
				// 1 秒内的重复点击忽略
				if (System.currentTimeMillis() - clicktime < 1000) {
					clicktime = System.currentTimeMillis();
					return;
				}
				clicktime = System.currentTimeMillis();
				// While status is 2 the tap falls through and does nothing.
				if (status == 0) {
					startRecording();
				} else if (status == 1) {
					stopRecording();
				}
				break;
			case R.id.tv_submit:
				MobclickAgent.onEvent(this, "复述", "提交");
				processingScores();
				break;
			default:
				break;
		}
	}

	/** 倍速在 1.0、1.25、0.75 之间切换 */
	private void changeSpeed() {
		// Starting at 1.0, the cycle is 1.0 → 1.25 → 0.75 → 1.0. The exact float comparison works
		// because playSpeed only takes values from SPEEDS; any other value leaves index at 0,
		// which gives 1.0.
		int index = 0;
		for (int i = 0; i < SPEEDS.length; i++) {
			if (SPEEDS[i] == playSpeed) {
				index = (i + 1) % SPEEDS.length;
			}
		}
		playSpeed = SPEEDS[index];
		audioProgressEngineImpl.setPlaySpeed(playSpeed);
		tv_speed.setText(playSpeed + "x");
		MobclickAgent.onEvent(this, "复述", "倍速" + playSpeed);
	}

	/** 播放或暂停当前页的原音；播放器每页只初始化一次 */
	private void playStandAudio() {
		// The URLs are filled on a background thread, so they can still be null or shorter than
		// the page index.
		if (fragementAll.isEmpty() || rt.getUrl() == null || rt.getUrl().size() <= currentposition) {
			return;
		}
		// The page's own recording playback is stopped so that the two never play together.
		fragementAll.get(currentposition).stop();
		if (!isChangePlay) {
			MobclickAgent.onEvent(this, "复述", "播放原音");
			audio = rt.getUrl().get(currentposition);
			// The second argument joins the name of the folder's parent directory with fileName.
			audioProgressEngineImpl.initMyPlayer(audio, new java.io.File(folder).getParentFile().getName() + "/" + fileName, pb, btn_play, new CallBackInterfaceZdy() {
				@Override
				public Object callBack(Object... arg) {
					// 0：播放完毕
					if ((Integer) arg[0] == 0) {
						btn_play.setImageResource(R.drawable.play_audio_vip);
						pb.setProgress(0);
						// When the original finishes, the page reveals its content.
						fragementAll.get(currentposition).showContent();
					}
					return null;
				}
			});
			isChangePlay = true;
		}
		audioProgressEngineImpl.play(btn_play, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... arg) {
				// 0 开始播放，1 暂停
				btn_play.setImageResource((Integer) arg[0] == 0 ? R.drawable.pause_vip : R.drawable.play_audio_vip);
				return null;
			}
		});
	}

	private void startRecording() {
		if (fragementAll.isEmpty()) {
			return;
		}
		// status 2 and the visible ll_forbid_click overlay block input until the recorder callback
		// confirms the start.
		status = 2;
		ll_forbid_click.setVisibility(View.VISIBLE);
		tv_time.setText("30s");
		MobclickAgent.onEvent(this, "复述", "录音");
		RetellDetailItem item = fragementAll.get(currentposition);
		// Both playbacks are stopped so they don't sound during recording, and the previous mark
		// and colored text are reset to the plain sentence.
		item.stop();
		vitamioPause();
		item.cancelPass();
		item.resetTextDefault(rt.getResultMessages().get(currentposition).getEn());
		audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record, "retell/record", iv_recording, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... args) {
				iv_recording.setImageResource(R.drawable.recording_available_2);
				xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
				tv_submit.setVisibility(View.GONE);
				ll_forbid_click.setVisibility(View.GONE);
				timeCount.start();
				// status becomes 1 only once the recorder runs, so only then does the next tap
				// stop it.
				status = 1;
				return null;
			}
		});
	}

	/** 停止录音，保存录音并开始评测 */
	private void stopRecording() {
		// status 2 blocks taps until the recorder reports back.
		status = 2;
		timeCount.cancel();
		timeCount.stopRecorderView(tv_time);
		audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... impl) {
				// Only result code 12 is acted on, and impl[1] then holds the saved recording
				// path.
				if (12 == (Integer) impl[0]) {
					iv_recording.setImageResource(R.drawable.recording_available_1);
					// Clearing this makes the next play re-initialise the player.
					isChangePlay = false;
					status = 0;
					exerciseAudio.put(currentposition + 1, impl[1].toString());
					xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
					dialog.showGiveMark(RetellDetail.this, iv_back, "评估中...");
					// The page index is fixed here so that the result lands on the recorded page
					// even if the user swipes before it arrives.
					evalPosition = currentposition;
					new MyTask((String) impl[1]).execute();
				}
				return null;
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		// The submit button shows only on the last page; for 5 sentences, that is position 4.
		tv_submit.setVisibility(position == rt.getResultMessages().size() - 1 ? View.VISIBLE : View.INVISIBLE);
		// This still uses the previous page index, so it stops the page being left.
		fragementAll.get(this.currentposition).stop();
		audioProgressEngineImpl.stop();
		btn_play.setImageResource(R.drawable.play_audio_vip);
		pb.setProgress(0);
		this.currentposition = position;
		// A page with a saved recording gets its duration and play state back, plus its colored
		// result if it was evaluated.
		if (exerciseAudio.containsKey(currentposition + 1)) {
			audioProgressEngineImpl.getTime(tv_time, exerciseAudio.get(currentposition + 1));
			fragementAll.get(currentposition).showHasRecord(exerciseAudio.get(currentposition + 1));
			if (passOrNot.containsKey(currentposition + 1)) {
				fragementAll.get(currentposition).showColorText(colorText.get(currentposition + 1), passOrNot.get(currentposition + 1));
			}
		} else {
			tv_play_audio.setVisibility(View.INVISIBLE);
			tv_time.setText("30s");
		}
		isChangePlay = false;
		tv_word_index.setText("   " + (position + 1) + "/" + rt.getResultMessages().size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		audioProgressEngineImpl.stop();
		try {
			fragementAll.get(currentposition).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		// Another instance may already have replaced the static reference, so it is cleared only
		// if it still points here.
		if (instance == this) {
			instance = null;
		}
		// The static speed is reset so the next screen starts at 1.0x.
		playSpeed = 1.0f;
	}

	/** 保存评测页的结果 */
	private void saveInfo() {
		// Nothing is written until an evaluation has stored a pass value for that page.
		if (passOrNot.containsKey(evalPosition + 1)) {
			table.addRecordScore(rt.getGroup_id(), (evalPosition + 1), exerciseAudio.get(evalPosition + 1),
					colorText.get(evalPosition + 1), passOrNot.get(evalPosition + 1), TABLE_TYPE);
		}
	}

	/**
	 * Instead of new fragments, it returns the items already built in fragementAll, and it
	 * rebuilds their arguments each time the pager asks for one.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ResultMessages message = rt.getResultMessages().get(position);
			Bundle bundle = new Bundle();
			bundle.putInt("count", position);
			bundle.putInt("moduleType", moduleType);
			bundle.putString("setence", message.getEn());
			bundle.putString("translate", message.getCh());
			bundle.putString("translate1", message.getChWord());
			bundle.putString("translate2", message.getSysbol());
			// A saved mark and its colored text are passed on only when that page was evaluated.
			if (passOrNot.containsKey(position + 1)) {
				bundle.putInt("passornot", passOrNot.get(position + 1));
				bundle.putString("colorText", colorText.get(position + 1));
			}
			fragementAll.get(position).setArguments(bundle);
			if (exerciseAudio.containsKey(position + 1)) {
				fragementAll.get(position).showHasRecord(exerciseAudio.get(position + 1));
			}
			return fragementAll.get(position);
		}

		@Override
		public int getCount() {
			return rt.getResultMessages().size();
		}
	}

	/**
	 * 提交成绩：每页 "页码:结果," 拼成 questionResult，通过率为通过页数占比（取整）
	 */
	private void processingScores() {
		// When the user is not logged in, the login screen opens with "retell" as its source and
		// nothing is submitted.
		if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
			startActivity(new Intent(this, LoginActivity.class).putExtra("FROM", "retell"));
			return;
		}
		if (!NetWork.netIsAvailable(this)) {
			ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			return;
		}
		StringBuilder questionResult = new StringBuilder();
		int count = 0;
		int size = rt.getResultMessages().size();
		for (int i = 1; i <= size; i++) {
			// Pages never evaluated count as 2. With 4 pages where pages 1 and 3 passed, the
			// string is "1:1,2:2,3:1,4:2," and the rate is 50; with 3 pages and one pass, 33.33
			// truncates to "33".
			int result = passOrNot.containsKey(i) ? passOrNot.get(i) : 2;
			questionResult.append(i + ":" + result + ",");
			if (result == 1) {
				count++;
			}
		}
		final String finalRate = String.valueOf((int) (count / (float) size * 100));

		MyProgressDialog.waitFor("提交成绩中，请稍候！", this);
		RetellSubmitReq retellSubmitReq = new RetellSubmitReq();
		retellSubmitReq.setQuestionVersion("1.3");
		retellSubmitReq.setRate(finalRate);
		retellSubmitReq.setUnitId(rt.getGroup_id());
		retellSubmitReq.setUnitVersion("1.7");
		retellSubmitReq.setQuestionResult(questionResult.toString());
		retellSubmitReq.setModuleType(getServerModuleType());
		retellSubmitReq.setNewVersion(1);
		retellSubmitReq.setStartTime(startTime);
		retellSubmitReq.setEndTime(TimeUtil.getCurrentTimeString());
		retellSubmitReq.setPlanDayId(dayId);
		retellSubmitReq.setExerciseId(custom_exercise_id);
		ServiceApi.getInstance().getServiceContract(RetellService.class).retellSubmit(retellSubmitReq, new Callback<ReadAfterCommon>() {
			@Override
			public void success(ReadAfterCommon info, Response response) {
				MyProgressDialog.hitePD();
				// On status 0, the rate is attached to the returned entity, the saved progress for
				// the unit is deleted, the report opens, and this screen finishes.
				if (info != null && info.getStatus() == 0) {
					info.getReadAfterSubmitEntity().setRate(finalRate);
					table.deleteUnit(rt.getGroup_id(), TABLE_TYPE);
					Intent intent = new Intent(RetellDetail.this, ReadAfterReportActivity.class);
					intent.putExtra("resource", false);
					intent.putExtra("moduleType", moduleType);
					intent.putExtra("readInfo", rt);
					intent.putExtra("dayId", dayId);
					intent.putExtra("info", info.getReadAfterSubmitEntity());
					intent.putExtra("groupnumber", rt.getGroup_sequence_number());
					intent.putExtra("group_id", groupId);
					intent.putExtra("questions_id", custom_exercise_id);
					intent.putExtra("from", from);
					intent.putExtra("OriginName", OriginName);
					intent.putExtra("Audio", folder);
					EventBus.getDefault().post(new ListenEntity());
					startActivity(intent);
					finish();
				} else {
					ToastUtil.showToast(RetellDetail.this, "提交失败，请稍候重试");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				MyProgressDialog.hitePD();
				ToastUtil.showToast(RetellDetail.this, "提交失败，请稍候重试");
			}
		});
	}

	/** 评测任务：在主线程把录音交给科大讯飞评测 */
	private class MyTask extends AsyncTask<Void, Void, Integer> {
		private String recordPath;

		MyTask(String recordPath) {
			this.recordPath = recordPath;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ceping(rt.getResultMessages().get(evalPosition).getEn(), recordPath);
			if (MyDialog.dialog != null) {
				MyDialog.dialog.cancel();
			}
		}
	}

	// 科大讯飞评测
	private void ceping(String evaText, String recordPath) {
		// The listener reads this path back and stores it in exerciseAudio for the evaluated page.
		this.userRecordPath = recordPath;
		setParams();
		// A nonzero return shows the code in a toast, and no audio is written.
		int ret = mIse.startEvaluating(evaText, null, mEvaluatorListener);
		if (ret != 0) {
			ToastUtil.showToast(this, "识别失败,错误码：" + ret);
			return;
		}
		// The whole file goes in a single write, and stopEvaluating marks the end of the input.
		byte[] audioData = FileOperate.readAudioFile(this, recordPath);
		if (audioData != null) {
			mIse.writeAudio(audioData, 0, audioData.length);
			mIse.stopEvaluating();
		}
	}

	private void setParams() {
		mIse.setParameter("language", "en_us");
		// moduleType 38 scores single words, and every other type scores sentences.
		mIse.setParameter("category", moduleType == 38 ? "read_word" : "read_sentence");
		mIse.setParameter("text_encoding", "utf-8");
		mIse.setParameter("vad_bos", "5000");
		mIse.setParameter("vad_eos", "1800");
		mIse.setParameter("speech_timeout", "-1");
		mIse.setParameter("result_level", "complete");
		mIse.setParameter("audio_format", "wav");
		mIse.setParameter("ise_audio_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/ise.wav");
		mIse.setParameter("audio_source", "-1");
	}

	/**
	 * 评测结果：总分（0 到 5 换算为 0 到 100）80 分及以上为通过；星级为 0 到 3。
	 */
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
		public void onResult(EvaluatorResult result, boolean isLast) {
			// Partial results are ignored, and only the final one is processed.
			if (!isLast) {
				return;
			}
			RetellDetailItem item = fragementAll.get(evalPosition);
			item.showisRecord();
			exerciseAudio.put(evalPosition + 1, userRecordPath);
			item.showHasRecord(userRecordPath);
			String str = result.getResultString();
			String sentence = rt.getResultMessages().get(evalPosition).getEn();
			if (!TextUtils.isEmpty(str)) {
				ResultXunFei parse = new XmlResultParser().parse(str);
				ArrayList<Word> wordList = new ArrayList<>();
				// Scores come on a 0 to 5 scale and are rescaled to 0 to 100. A total of 4.2 gives
				// 84, which passes with 2 stars; 3.5 gives 70, which fails with 1 star.
				double totalscore = 100 * parse.total_score / 5;
				for (int i = 0; i < parse.sentences.size(); i++) {
					wordList.addAll(parse.sentences.get(i).words);
				}
				WordRecognizeResult[] words = new WordRecognizeResult[wordList.size()];
				for (int i = 0; i < wordList.size(); i++) {
					words[i] = new WordRecognizeResult();
					words[i].setWord(wordList.get(i).content);
					// Each word's score is rescaled the same way, so a word score of 3 becomes a
					// likelihood of 60.
					words[i].setLikeHood(100 * wordList.get(i).total_score / 5);
				}
				// The colored text comes from comparing the expected sentence with the recognized
				// words and their likelihoods.
				colorText.put(evalPosition + 1, DataProcess.Comparison(sentence, words));
				passOrNot.put(evalPosition + 1, totalscore >= 80.0 ? 1 : 2);
				item.setDafen(totalscore >= 90 ? 3 : totalscore >= 80 ? 2 : totalscore >= 60 ? 1 : 0);
			} else {
				// An empty result counts as a fail with 0 stars, and colorText keeps its earlier
				// value for that page.
				passOrNot.put(evalPosition + 1, 2);
				item.setDafen(0);
			}
			item.showColorText(colorText.get(evalPosition + 1), passOrNot.get(evalPosition + 1));
			// The submit button reappears only when the user is on the last page.
			if (currentposition == rt.getResultMessages().size() - 1) {
				tv_submit.setVisibility(View.VISIBLE);
			}
			// The result is saved for the evaluated page right away, so progress survives leaving
			// the screen.
			saveInfo();
		}

		@Override
		public void onError(SpeechError error) {
			if (MyDialog.dialog != null) {
				MyDialog.dialog.cancel();
			}
			tv_time.setText("30s");
			// The failure is shown on the page that was recorded, even if the user has moved to
			// another page.
			fragementAll.get(evalPosition).showFailue();
			if (error != null) {
				ToastUtil.showToast(getApplicationContext(), "error:" + error.getErrorCode() + "," + error.getErrorDescription());
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}
	};

	/** 返回单元列表，带回每页是否通过 */
	private void back() {
		Intent intent = new Intent(this, ReadAfterListActivity.class);
		Bundle bundle = new Bundle();
		// The pass map travels inside a Bundle under the key "retell" for the list screen to read.
		bundle.putSerializable("retell", passOrNot);
		intent.putExtra("retell", bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// The back key goes through back(), so the result intent is always set before
			// finishing.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
