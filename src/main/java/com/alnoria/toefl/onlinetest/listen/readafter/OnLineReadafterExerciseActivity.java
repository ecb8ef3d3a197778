/*
 * Runs a timed repeat-after drill of audioSize sentences, one ViewPager page per sentence, each
 * page backed by a pre-built fragment. On the record button, the first tap stops any playback,
 * starts the recorder and plays the page's standard audio; the second tap stops the recorder and
 * runs MyTask, which scores the take through Jni. Results go into three maps keyed by page index
 * plus one and are later read back by page changes and by the submit step. Submit turns the pass
 * marks into a question-id string and a pass rate and posts them; the server's completeStatus
 * picks either the result screen or the next part. The back button and back key both go through a
 * confirm dialog that calls the quit API.
 */
package com.alnoria.toefl.onlinetest.listen.readafter;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.bean.WordRecognizeResult;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.OnlineTestServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.entity.OnlineTestQuestionDetail;
import com.alnoria.toefl.entity.OnlineTestSubmitResponse;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.onlinetest.common.OnlineTestHandler;
import com.alnoria.toefl.onlinetest.common.OnlineTestResultActivity;
import com.alnoria.toefl.onlinetest.common.QuitTestInterface;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OnLineReadafterExerciseActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	public static final String ARG_QUESTION_DETAIL_ENTITY = "arg_question_detail_entity";
	public static final String ARG_ONLINE_TEST_TYPE_ID = "arg_online_test_type_id";
	public static final String ARG_ORDER_DETAIL_NUMBER = "arg_order_detail_number";
	public static final String ARG_ORDER_AUDIO_PATH = "arg_order_audio_path";
	private String TAG = "OnLineReadafterExerciseActivity";
	private TextView tv_title;
	private TextView tv_word_index, tv_time, tv_submit;
	private ProgressBar pb;
	private ImageView iv_back;
	private ViewPager vp;
	/**
	 * Record state: 0 is idle, 2 is set as soon as a tap is handled, and 1 is set only when the
	 * recorder callback fires; any non-zero value makes the next tap take the stop path.
	 */
	private int status = 0;
	private LinearLayout ll_forbid_click;
	private RecordView xm_pg_rl_iv_record;
	private Jni jni;
	/**
	 * Filled once in init with audioSize fragments; the pager adapter hands out these same
	 * instances, so index i here is always page i.
	 */
	private List<ReadAfterDetailItemFragment> fragementAll = new ArrayList<ReadAfterDetailItemFragment>();
	private ImageView iv_recording;
	private List<String> standAudio;
	private TimeCount timeCount;
	private String rootPath;
	/**
	 * True once initMyPlayer has run for the current page; cleared on page change and after a
	 * recording stops, so the next recording re-creates the player for the right audio.
	 */
	private boolean isChangePlay;
	private int currentposition;
	/**
	 * Page count and the number of questions submitted; commitResult reads detailList indices 0 to
	 * audioSize-1, so detailList must hold at least this many entries.
	 */
	private int audioSize = 30;
	private ReadAfterEngine audioProgressEngineImpl;
	private OnlineTestQuestionDetail result;
	/**
	 * Per-page recording path, keyed by page index plus one (page 0 is key 1).
	 */
	private HashMap<Integer, String> exerciseAudio;
	/**
	 * Per-page verdict under the same keys: 1 means the score reached 60, 2 means it did not or
	 * scoring gave no words; a missing key means the page was never scored.
	 */
	private HashMap<Integer, Integer> passOrNot;
	private HashMap<Integer, String> colorText;
	private String fileName;
	private MyDialog dialog;
	/**
	 * Time of the last record-button tap, used for the one-second debounce.
	 */
	private long clicktime;
	private int cpType;
	private String orderDetailNumber;
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_readafter_detail);
		// Registered here and unregistered in onDestroy; onEvent below receives ListenCloseEntity
		// posts while the activity lives.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_word_index = (TextView) findViewById(R.id.tv_word_index);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		pb = (ProgressBar) findViewById(R.id.pb);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		vp = (ViewPager) findViewById(R.id.vp);
		xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
		iv_recording = (ImageView) findViewById(R.id.iv_recording);
		ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);
	}

	@Override
	protected void setListener() {
		tv_submit.setOnClickListener(this);
		iv_recording.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
		ll_forbid_click.setOnClickListener(this);
	}

	@Override
	protected void init() {
		// Must run first: fileName feeds rootPath and the player folder, and result is read for
		// the title and the adapter.
		receMsg();
		jni = new Jni();
		rootPath = FileOperate.createAudioFolder("onLine/readafter/"+fileName);
		// Standard audio paths, read from the folder for this fileName; index i is played for page
		// i, and entries from audioSize onward are passed to the next part.
		standAudio = FileOperate.getOnLineReadafter(rootPath);
		dialog = new MyDialog(this);
		audioProgressEngineImpl = BeanFactory
				.getImpl(ReadAfterEngine.class);
		// 31000 ms in 1000 ms ticks, drawn into tv_time; it starts only in the recorder callback,
		// not when the tap is made.
		timeCount = new TimeCount(31000, 1000, tv_time, 1);
		
		exerciseAudio = new HashMap<Integer, String>();
		passOrNot = new HashMap<Integer, Integer>();
		colorText = new HashMap<Integer, String>();
		for (int i = 0; i < audioSize; i++) {
			ReadAfterDetailItemFragment fragementone = new ReadAfterDetailItemFragment();
			fragementAll.add(fragementone);
		}
		tv_title.setText("第二部分:"+result.moduleName);
		tv_word_index.setText(1 + "" + "/" + audioSize);
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		vp.setAdapter(adapter);
		// Keeping every page alive means each fragment in fragementAll stays attached, so calls
		// like stop() or showColorText() on any index reach a live page.
		vp.setOffscreenPageLimit(audioSize);
		if (isFinishing()) {
			return;
		}
		// The countdown screen is opened on request code 199 once the pager is set up; the
		// isFinishing check skips it if the activity is already closing.
		startActivityForResult(new Intent(this, CountTimeActivity.class), 199);
	}

	private void receMsg() {
		result = (OnlineTestQuestionDetail) getIntent().getSerializableExtra(ARG_QUESTION_DETAIL_ENTITY);
		cpType = getIntent().getIntExtra(ARG_ONLINE_TEST_TYPE_ID, 0);
		orderDetailNumber = getIntent().getStringExtra(ARG_ORDER_DETAIL_NUMBER);
		fileName = getIntent().getStringExtra(ARG_ORDER_AUDIO_PATH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			commitResult();
			break;
		case R.id.iv_recording:
			// Taps less than 1000 ms apart are dropped, and a dropped tap also restarts the
			// window, so a steady stream of fast taps is ignored until a one-second gap.
			if (System.currentTimeMillis() - clicktime < 1000) {
				clicktime = System.currentTimeMillis();
				return;
			}
			clicktime = System.currentTimeMillis();
			if (status == 0) {
				status = 2;
				// While this overlay is visible its clicks reach onClick but match no case, so
				// they do nothing.
				ll_forbid_click.setVisibility(View.VISIBLE);
				tv_time.setText("30s");
				MobclickAgent.onEvent(this, "跟读", "录音");
				fragementAll.get(currentposition).stop();
				audioProgressEngineImpl.isPlaying_toPause(null,
						R.drawable.retell_play_audio_selector);
				// The page's earlier pass mark and coloured text are cleared on screen before
				// recording; the passOrNot entry itself is kept until a new score replaces it.
				fragementAll.get(currentposition).cancelPass();
				fragementAll.get(currentposition).resetTextDefault(
						result.detailList.get(currentposition).getContent());
				audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record,
						"onLine/readafter/record", iv_recording, new CallBackInterfaceZdy() {
							@Override
							public Object callBack(Object... objects) {
								// This callback is what moves status from 2 to 1 and starts the 31
								// s countdown.
								int i = (Integer) objects[0];
								iv_recording.setImageResource(R.drawable.recording_available_2);
								xm_pg_rl_iv_record
										.setVisibility(View.VISIBLE);
								tv_submit.setVisibility(View.GONE);
								timeCount.start();
								status = 1;
								return null;
							}
						});
				fragementAll.get(currentposition).stop();
				// The player is set up only once per page; later recordings on the same page reuse
				// it until isChangePlay is cleared.
				if (!isChangePlay) {
					MobclickAgent.onEvent(this, "跟读", "播放原音");
					audioProgressEngineImpl.initMyPlayer(
							standAudio.get(currentposition),
							"onLine/readafter/" + fileName, pb, null,
							new CallBackInterfaceZdy() {

								@Override
								public Object callBack(Object... objects) {
									int i = (Integer) objects[0];
									if (i == 0) {
										// A callback value of 0 rewinds the progress bar to empty.
										pb.setProgress(0);
									}
									return null;
								}

							});
					isChangePlay = true;
				}
				audioProgressEngineImpl.play(
						standAudio.get(currentposition),
						"onLine/readafter/" + fileName, null, 0,
						new CallBackInterfaceZdy() {
							@Override
							public Object callBack(Object... objects) {
								int i = (Integer) objects[0];
								return null;
							}
						});
			} else {
				// Reached whenever status is 1 or 2, so a second tap before the recorder callback
				// also stops the recorder.
				status = 2;
				timeCount.cancel();
				timeCount.stopRecorderView(tv_time);
				audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record,
						new CallBackInterfaceZdy() {
							@Override
							public Object callBack(Object... objects) {
								int i = (Integer) objects[0];
								switch (i) {
								// Only code 12 is handled: it resets status to 0, stores the take
								// and starts scoring; any other code leaves status at 2 and the
								// overlay shown.
								case 12:
									iv_recording
											.setImageResource(R.drawable.recording_available_1);
									audioProgressEngineImpl.stop();
									isChangePlay = false;
									ll_forbid_click.setVisibility(View.GONE);
									status = 0;
									exerciseAudio.put(currentposition + 1,
											objects[1].toString());
									xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
									// The essay name passed to the scorer is "a" followed by the
									// current question's url field.
									MyTask task = new MyTask((String) objects[1],
											"a" + result.detailList.get(currentposition).url);
									// This dialog is closed at the end of MyTask.onPostExecute,
									// for every recognize result.
									dialog.showGiveMark(OnLineReadafterExerciseActivity.this, iv_back,
											"评估中...");
									task.execute();
									break;
								}
								return null;
							}

						});
			}
			break;

		case R.id.iv_back:
			showDialog();
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		audioProgressEngineImpl.stop();
		pb.setProgress(0);
		MobclickAgent.onPause(this);
		try {
			// Guarded because the fragment may not be usable at this point; a failure here is only
			// logged.
			fragementAll.get(currentposition).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends one verdict per page: 1 when passOrNot holds 1, else 2, which covers unscored pages.
	 * Entries are joined by commas with none after the last, such as "101:1,102:2" for two pages
	 * with ids 101 and 102.
	 */
	private void commitResult() {
		MyProgressDialog.waitFor("提交成绩中，请稍候！", OnLineReadafterExerciseActivity.this);
		StringBuilder sb = new StringBuilder();
		int allPass = 0;
		for (int i = 0; i < audioSize; i++) {
			if (i < audioSize - 1) {
				if (passOrNot.containsKey(i + 1) && passOrNot.get(i + 1) == 1) {
					sb.append(result.detailList.get(i).questionId+":1"
							+ ",");
					allPass++;
				} else {
					sb.append(result.detailList.get(i).questionId+":2"
							+ ",");
				}
			} else {
				if (passOrNot.containsKey(i + 1) && passOrNot.get(i + 1) == 1) {
					sb.append(result.detailList.get(i).questionId+":1");
					allPass++;
				} else {
					sb.append(result.detailList.get(i).questionId+":2");
				}
			}
		}
		// Pass rate as a fraction of audioSize; 24 passes out of 30 gives 0.8, then 80 is passed
		// to Tools.getRate.
		float rates = (float) (allPass * 1.0 / audioSize);
		String rate = Tools.getRate(rates * 100f);
		Logger.i(TAG, sb.toString());
		Logger.i(TAG, "rate==" + rate);
		ServiceApi.getInstance().getServiceContract(OnlineTestServiceContract.class).addOralResult
				(
						GloableParameters.userInfo.getToken(),
						result.userProgressId,
						result.unitId,
						cpType,
						rate,
						"1.3",
						sb.toString(),
						new retrofit.Callback<OnlineTestSubmitResponse>() {
							@Override
							public void success(OnlineTestSubmitResponse response, Response response2) {
								if (response.status == 0) {
									// completeStatus -1 or 2 opens the result screen, 1 moves on
									// to the next part, and any other value only shows the server
									// message.
									if (response.result.completeStatus == -1 || response.result.completeStatus == 2) {
										Intent resultIntent = new Intent(
												OnLineReadafterExerciseActivity.this, OnlineTestResultActivity.class);
										resultIntent.putExtra(ARG_ONLINE_TEST_TYPE_ID,
												cpType);
										resultIntent.putExtra(ARG_ORDER_DETAIL_NUMBER,
												orderDetailNumber);
										startActivity(resultIntent);
										finish();
									} else if (response.result.completeStatus == 1) {
										List<String> audios = new ArrayList<String>();
										List nextDetails = new ArrayList();
										// The items from index audioSize onward of standAudio and
										// detailList go to the next part, so detailList must be at
										// least as long as standAudio.
										for (int i = audioSize; i < standAudio.size(); i++) {
											audios.add(standAudio.get(i));
											nextDetails.add(result.detailList.get(i));
										}
										// The response entity is reused as the next part's
										// question detail, with this part's remaining items and
										// its unitId copied in.
										response.result.detailList = nextDetails;
										response.result.unitId = result.unitId;
										ModuleManager.goToOnLineRetell(
												OnLineReadafterExerciseActivity.this
												, cpType, orderDetailNumber, response.result, fileName, audios);
										finish();
									} else {
										ToastUtil.showToast(OnLineReadafterExerciseActivity.this, response.getMessage());
									}
								} else {
									ToastUtil.showToast(OnLineReadafterExerciseActivity.this, response.getMessage());
								}
								// The progress dialog is hidden on every success path and in
								// failure below.
								MyProgressDialog.hitePD();
							}

							@Override
							public void failure(RetrofitError error) {
								ToastUtil.showToast(OnLineReadafterExerciseActivity.this, error.getMessage());
								MyProgressDialog.hitePD();
							}
						}
				);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Submit is offered only on the last page.
		if (position == audioSize - 1) {
			tv_submit.setVisibility(View.VISIBLE);
		} else {
			tv_submit.setVisibility(View.INVISIBLE);
		}
		// Runs before currentposition is updated, so it stops the page being left, not the one
		// being opened.
		fragementAll.get(currentposition).stop();
		audioProgressEngineImpl.stop();
		MobclickAgent.onEvent(this, "跟读", "切换题目");
		pb.setProgress(0);
		currentposition = position;
		// A scored page gets its recording length, saved take and coloured text restored; an
		// unscored page shows the full 30s again.
		if (passOrNot != null && passOrNot.containsKey(position + 1)) {
			audioProgressEngineImpl.getTime(tv_time,
					exerciseAudio.get(position + 1));
			xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
			fragementAll.get(currentposition).showHasRecord(
					exerciseAudio.get(currentposition + 1));
			fragementAll.get(currentposition).showColorText(
					colorText.get(currentposition + 1),
					passOrNot.get(currentposition + 1));
		} else {
			xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
			tv_time.setText("30s");
		}
		isChangePlay = false;
		tv_word_index.setText("   " + (position + 1) + "/" + audioSize);
	}

	/**
	 * 提示是否退出的dialog
	 */
	private void showDialog() {
		// Playback on the current page is stopped before the quit prompt appears.
		fragementAll.get(currentposition).stop();
		DialogHelper
				.showMessageDialog(
						OnLineReadafterExerciseActivity.this,
						null,
						"退出后将视为放弃此次测\n评机会，是否确认退出？",
						new DialogButton[]{
								new DialogButton("取消",
										new OnDialogButtonClickListener() {
											@Override
											public void onClick(Dialog dialog) {
												dialog.cancel();
											}
										}),

								new DialogButton("确定",
										new OnDialogButtonClickListener() {

											@Override
											public void onClick(Dialog dialog) {
												quitTest(dialog);
											}
										})
						});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super keeps the back key from closing the activity; only the
		// dialog's confirm button can end the test.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			Bundle bundle = new Bundle();
			bundle.putInt("count", pos);
			bundle.putString("setence", result.detailList.get(pos).getContent());
			bundle.putString("translate", result.detailList.get(pos).chContent);
			if (passOrNot != null && passOrNot.containsKey(pos + 1)) {
				bundle.putInt("passornot", passOrNot.get(pos + 1));
				bundle.putString("colorText", colorText.get(pos + 1));
			}

			fragementAll.get(pos).setArguments(bundle);
			return fragementAll.get(pos);
		}

		@Override
		public int getCount() {
			return audioSize;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(ListenCloseEntity entity) {
		// Only status 2 is handled: it pauses the engine's player and sets the play icon.
		if (entity.status == 2) {
			audioProgressEngineImpl
					.isPlaying_toPause(
							null,
							R.drawable.retell_play_audio_new_selector);
		}
	}

	private void quitTest(final Dialog dialog) {
			// The activity closes only when the quit call returns status 0; the dialog is
			// dismissed in every outcome.
			OnlineTestHandler.getInstance(this).quitTest(cpType, orderDetailNumber, new QuitTestInterface() {
				@Override
				public void doSuccess(ApiResponse apiResponse) {
					if (apiResponse.status == 0) {
						finish();
					} else {
						ToastUtil.showToast(OnLineReadafterExerciseActivity.this, apiResponse.getMessage());
					}
					dialog.dismiss();
				}

				@Override
				public void doFailure(RetrofitError error) {
					ToastUtil.showToast(OnLineReadafterExerciseActivity.this, error.getMessage());
					dialog.dismiss();
				}
			});
	}

	/**
	 * Scores one recording off the UI thread and applies the result to whichever page is current
	 * when onPostExecute runs.
	 */
	private class MyTask extends AsyncTask<Void, Void, Integer> {

		private String userRecordPath;
		private String standPath;
		private String hmms;
		private String essayName;
		Voice scoreVideo;

		public MyTask(String userRecordPath, String essayName) {
			this.userRecordPath = userRecordPath;
			this.standPath = Constant.dataRootPath
					+ "/jalrodex/universalToeflvipyoung/audio/retell/HMM/marks";
			this.hmms = Constant.dataRootPath
					+ "/jalrodex/universalToeflvipyoung/audio/retell/HMM/hmms";
			this.essayName = essayName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Adds a trailing slash to the model folder; each task object is executed once, so
			// this happens once per instance.
			hmms += "/";
			// The return value is not used; onPostExecute reads the outcome from the scoreVideo
			// field set here.
			scoreVideo = jni.scoreVideo(userRecordPath, hmms,
					standPath, essayName);// 调用jni接口进行评分
			int totoalLength = (int) scoreVideo.getLength();
			return 1;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			// Recognize result 0 is the only branch that stores the take and a verdict; for every
			// other code the page shows a failure and its saved passOrNot entry is left as it was.
			if (scoreVideo.getRecognizeResult() == 0) {
				fragementAll.get(currentposition).showisRecord();
				fragementAll.get(currentposition).ll_my_record
						.setBackgroundResource(R.drawable.myrecording_chenggong_1);
				exerciseAudio.put(currentposition + 1, userRecordPath);
				fragementAll.get(currentposition).showHasRecord(
						exerciseAudio.get(currentposition + 1));
				if (scoreVideo != null && scoreVideo.getWrrArray() != null
						&& scoreVideo.getWrrArray().length != 0) {
					// Pass threshold is 60 on the total from DataProcess.getTotal, so 72 stores 1
					// and 59.5 stores 2.
					double scoreDou = DataProcess.getTotal(scoreVideo
							.getWrrArray());
					String colorContentText = DataProcess.Comparison(result.detailList
							.get(currentposition).content,
							scoreVideo.getWrrArray());
					colorText.put(currentposition + 1, colorContentText);
					if (scoreDou >= 60) {
						passOrNot.put(currentposition + 1, 1);
					} else {
						passOrNot.put(currentposition + 1, 2);
					}
				} else {
					// With no word results the page fails, and colorText for the page is left as
					// it was.
					passOrNot.put(currentposition + 1, 2);
					String[] array = result.detailList.get(currentposition)
							.getContent().split(" ");
					WordRecognizeResult[] wordArray = new WordRecognizeResult[array.length];
					for (int i = 0; i < array.length; i++) {
						WordRecognizeResult words = new WordRecognizeResult();
						words.setLikeHood(-1);
						words.setWord(array[i]);
						wordArray[i] = words;
					}
					scoreVideo = new Voice();
					scoreVideo.setWrrArray(wordArray);
					scoreVideo.setTotalPoint(0);
					if (passOrNot != null) {
						passOrNot.put(currentposition + 1, 2);
					}
				}
				fragementAll.get(currentposition).showColorText(
						colorText.get(currentposition + 1),
						passOrNot.get(currentposition + 1));
				fragementAll.get(currentposition).ll_my_record
						.setBackgroundResource(R.drawable.myrecording_chenggong_1);
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(true);
				if (currentposition == audioSize - 1) {
					tv_submit.setVisibility(View.VISIBLE);
				}
			} else if (scoreVideo.getRecognizeResult() == 1) {
				// Codes 1, 2 and 3 each show their own toast; codes 4, 5, 6 and any other value
				// show only the failure state. Every non-zero code disables the page's recording
				// view.
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				ToastUtil.showToast(OnLineReadafterExerciseActivity.this, "录音时间太长!");
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else if (scoreVideo.getRecognizeResult() == 2) {
				tv_time.setText("30s");
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				fragementAll.get(currentposition).showFailue();
				ToastUtil.showToast(OnLineReadafterExerciseActivity.this, "录音时间太短!");
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else if (scoreVideo.getRecognizeResult() == 3) {
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				ToastUtil.showToast(OnLineReadafterExerciseActivity.this, "录音出错!");
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else if (scoreVideo.getRecognizeResult() == 4) {
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else if (scoreVideo.getRecognizeResult() == 5) {
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else if (scoreVideo.getRecognizeResult() == 6) {
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			} else {
				if (dialog.dialog != null) {
					dialog.dialog.cancel();
				}
				tv_time.setText("30s");
				fragementAll.get(currentposition).showFailue();
				fragementAll.get(currentposition).ll_my_record
						.setEnabled(false);
			}
			// Runs for every result code, so the scoring dialog opened in onClick also closes
			// after a successful score.
			if (dialog.dialog != null) {
				dialog.dialog.cancel();
			}
		}
	}
}
