/*
 * Runs one sentence-speaking exercise: each question is shown as a page in a ViewPager, and the
 * user plays the question audio, then records an answer. The question audio files are listed from
 * a local folder on a background thread. After that, the questions are fetched from the server,
 * and one fragment is built per question. Each finished recording is scored locally through Jni,
 * stored in maps keyed by 1-based question number, and uploaded. The returned URL is written back
 * onto its SentenceQuestion. Submitting sends every question's audio URL and then opens the report
 * screen.
 */
package com.alnoria.toefl.view.activities.new_sentence_speaking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.recordview.widget.RecordView;
import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.jni.Jni;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.NewSentenceSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.database.ReadAfterTable;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.RetellEntity;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.entity.SentenceSpeakingModule;
import com.alnoria.toefl.entity.SentenceSubmitInfo;
import com.alnoria.toefl.entity.SentenceSubmitModule;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.upyun.UploadTask;
import com.alnoria.toefl.utils.DataProcess;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.TimeCount;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.readafter.ReadAfterListActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewSentenceSpeaking extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private static final String TAG = "NewSentenceSpeaking";
	/**
	 * Set in onCreate so that other classes can reach the current screen through getInstance, for
	 * example to read the recording state.
	 */
	private static NewSentenceSpeaking instance;// 单例
	private ViewPager vp;// 负责切换试题
	private RecordView xm_pg_rl_iv_record;// 录音按钮
	private ReadAfterTable table;// 数据库操作对象
	/**
	 * Zero-based page index, whereas passOrNot, exerciseAudio, colorText and wordScore are keyed
	 * by currentposition + 1.
	 */
	private int currentposition = 0;// 当前下标

	private ImageView xm_pg_rl_iv_record_anim;// 录音时的动画效果
	private String audio;
	private TextView retellnew_word_index;// 题目序号

	/**
	 * True while question audio is playing. The play button uses it to choose between stopping and
	 * starting playback.
	 */
	private boolean isChangePlay;// 播放状态
	CorrectEngine audioProgressEngineImpl;// 播放、录音、报告引擎

	private TextView tv_time;
	private ProgressBar pb;// 播放进度条

	ImageView btn_play;
	private int groupId;// 上传时需要数据
	private String OriginName;// 初始化页面的时候需要文章名称
	private int custom_exercise_id;// 上传时需要
	protected int from;// 上传时需要
	/**
	 * One fragment per question, created in refreshView. The pager adapter hands out these same
	 * instances instead of building new ones.
	 */
	private List<NewSentenceSpeakFragment> fragementAll = new ArrayList<NewSentenceSpeakFragment>();// 所有的答题界面集合
	private TimeCount timeCount;// 时间计时控件
	/**
	 * Keyed by 1-based question number. Filled by upload only when Jni recognised the recording.
	 */
	HashMap<Integer, Voice> wordScore = new HashMap<Integer, Voice>();// 录音后的得分

	/**
	 * Keyed by 1-based question number, with 1 meaning the score reached 60 and 2 meaning it did
	 * not. A missing key means the question has no scored recording yet.
	 */
	private HashMap<Integer, Integer> passOrNot;// 各题是否通过
	private ImageView iv_recording;
	/**
	 * Value 2 is also set while a start or stop request is pending; the recorder callback then
	 * moves it to 1 or 0.
	 */
	private int status = 0;// 录音状态，2是暂停状态，1是录音状态，0是默认状态
	private RetellEntity rt;


	public static NewSentenceSpeaking getInstance() {
		return instance;
	}

	private TextView tv_submit;
	private LinearLayout ll_forbid_click;
	/**
	 * Keyed by 1-based question number, holding the local path of the latest recording for that
	 * question.
	 */
	private HashMap<Integer,String> exerciseAudio;
	/**
	 * Keyed by 1-based question number, holding the comparison text that DataProcess.Comparison
	 * builds from the sentence and the recognised word array.
	 */
	private HashMap<Integer,String> colorText;
	private TextView progressTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		GlobalApplication.getInstance().addActivity(this);

	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_sententce_speak);
	}

	/**
	 * Exposes status so callers can tell idle (0), recording (1) and the pending state (2) apart.
	 */
	public int getRecordStatus() {
		return status;
	}
	private JalrodexProgressDialog pd;
	@Override
	protected void findView() {
		// The dialog is shown by submit and dismissed in both network callbacks. Because it is
		// cancelable, the user can hide it before the request returns.
		pd = new JalrodexProgressDialog(this,"正在提交答案，请稍后");
		pd.setCanceledOnTouchOutside(true);
		pd.setCancelable(true);
		iv_recording = (ImageView) findViewById(R.id.iv_recording);
		retellnew_word_index = (TextView) findViewById(R.id.retellnew_word_index);
		vp = (ViewPager) findViewById(R.id.vp);
		btn_play = (ImageView) findViewById(R.id.btn_play);
		pb = (ProgressBar) findViewById(R.id.pb);
		xm_pg_rl_iv_record_anim = (ImageView) findViewById(R.id.xm_pg_rl_iv_record_anim);
		tv_time = (TextView) findViewById(R.id.tv_time);
		xm_pg_rl_iv_record = (RecordView) findViewById(R.id.xm_pg_rl_iv_record);
		ll_forbid_click = (LinearLayout) findViewById(R.id.ll_forbid_click);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		progressTextView = (TextView) findViewById(R.id.progress_text);
	}

	@Override
	protected void setListener() {
		xm_pg_rl_iv_record.setOnClickListener(this);
		vp.setOnPageChangeListener(this);

		btn_play.setOnClickListener(this);
		ll_forbid_click.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 被统计时长
		// Reselects the saved page after returning from another screen.
		vp.setCurrentItem(currentposition);//界面切换到下标设置的位置
		
		// Restores the first page's recorded state when question 1 already has a score. In both
		// branches, the record button starts disabled and the placeholder icon is shown until
		// playback enables recording.
		if (currentposition == 0 && passOrNot != null
				&& passOrNot.containsKey(1)) {// 解决录音但并未完成题目的情况
			xm_pg_rl_iv_record.setEnabled(false);
			iv_recording.setVisibility(View.VISIBLE);
			xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);


			fragementAll.get(0).showHasRecord(exerciseAudio.get(0));
			if(exerciseAudio!=null && exerciseAudio.containsKey(1)){
				fragementAll.get(0).showHasRecord(exerciseAudio.get(1));//如果有录音则显示本地的录音
			}
			if (passOrNot != null && passOrNot.containsKey(1)) {
				fragementAll.get(currentposition).showColorText(colorText.get(1), passOrNot.get(1));
			}	
		} else {
			xm_pg_rl_iv_record.setEnabled(false);
			iv_recording.setVisibility(View.VISIBLE);
			xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
		}
	}

	private List<SentenceQuestion> mSentenceQuestions = new ArrayList<>();
	private List<String> mMp3Pahts = new ArrayList<>();
	/**
	 * One flag per mp3 file, set true once that question's audio has started playing.
	 * onPageSelected uses it to decide whether recording is allowed on that page.
	 */
	private List<Boolean> flags = new ArrayList<>();
	private String fileName;// 句子复述MP3所在文件夹名
	private int dayId;
	@Override
	protected void init() {
		table = new ReadAfterTable();
		dialog = new MyDialog(this);
		audioProgressEngineImpl = BeanFactory.getImpl(CorrectEngine.class);

		groupId = getIntent().getIntExtra("group_id", 0);
		OriginName = getIntent().getStringExtra("OriginName");
		custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
		from = getIntent().getIntExtra("from", 0);
		fileName = getIntent().getStringExtra("key");
		dayId = getIntent().getIntExtra("dayId",0);
		setTitle(OriginName);
		// Folder is the sentence-retell audio folder plus the "key" extra passed in the intent.
		final String mp3Folder  = FileOperate.createAudioFolder(DownloadManager.SENTENCE_RETELL)+"/"+fileName;
		showLoading("正在加载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> IndexItem  = FileOperate.getFileDirContainCHinese(mp3Folder);
				// When the listing returns null, the three maps stay null and flags stays empty,
				// while getData still runs.
				if(IndexItem!=null){
					mMp3Pahts.addAll(IndexItem);
					passOrNot = new HashMap<Integer, Integer>(mMp3Pahts.size());
					exerciseAudio = new HashMap<Integer, String>(mMp3Pahts.size());
					colorText = new HashMap<Integer, String>(mMp3Pahts.size());
					for (int i = 0;i<mMp3Pahts.size();i++){
						flags.add(false);
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getData();
					}
				});
			}
		}).start();
	}

	private void getData() {
		// Asynchronous request for the group's questions. On success it appends them and builds
		// the pager; on failure it only hides loading and shows a toast.
		ServiceApi.getInstance().getServiceContract(NewSentenceSpeakServiceContract.class).get(groupId, new retrofit.Callback<SentenceSpeakingModule>() {
			@Override
			public void success(SentenceSpeakingModule sentenceSpeakingModule, Response response) {
					List<SentenceQuestion> sentenceQuestions = sentenceSpeakingModule.getResult();
					mSentenceQuestions.addAll(sentenceQuestions);
				stopLoading();
				refreshView();
			}
			@Override
			public void failure(RetrofitError error) {
				stopLoading();
				ToastUtil.showToast(NewSentenceSpeaking.this, "加载失败，请检查网络后重试");
			}
		});
	}

	/**
	 * Page count follows the question list, while the page label and the offscreen limit follow
	 * the mp3 count.
	 */
	class MyAdapter extends FragmentStatePagerAdapter {

		private List<SentenceQuestion> sentenceQuestions;

		public MyAdapter(FragmentManager fm,List<SentenceQuestion> mSentenceQuestions) {

			super(fm);
			this.sentenceQuestions = mSentenceQuestions;
		}

		@Override
		public Fragment getItem(int position) {
			Bundle data = new Bundle();
			data.putParcelable("data",sentenceQuestions.get(position));
			NewSentenceSpeakFragment fragment = fragementAll.get(position);
			fragment.setArguments(data);
			return fragment;
		}

		@Override
		public int getCount() {
			return sentenceQuestions.size();
		}

	}

	/**
	 * 初始化加载数据后进行界面刷新
	 */
	private void refreshView() {
		// The label starts at "1/N", where N is the number of local mp3 files. onPageSelected
		// updates it on every page change.
		retellnew_word_index.setText("1/" + mMp3Pahts.size());
		for (int i = 0; i < mSentenceQuestions.size(); i++) {
			NewSentenceSpeakFragment fragment = new NewSentenceSpeakFragment();
			fragementAll.add(fragment);
		}

		MyAdapter adapter = new MyAdapter(getSupportFragmentManager(),mSentenceQuestions );
		vp.setAdapter(adapter);
		// Keeps every page alive, so fragment state such as shown recordings survives swiping
		// between questions.
		vp.setOffscreenPageLimit(mMp3Pahts.size());
		audio = mMp3Pahts.get(currentposition);
		xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);// 在录音停止的时候，录音按钮设置未录音的图案
		// The default timer runs 31000 ms with 1000 ms ticks, matching the "30s" default of
		// limitTime. The extra second lets the display start from the full 30.
		timeCount = new TimeCount(31000, 1000, tv_time, 1);
		audioProgressEngineImpl.getTime(progressTextView,audio);
	}

	private MyDialog dialog;

	/**
	 * Builds a SentenceQuestion from a JSON object, using optInt and optString defaults for
	 * missing fields. The url is set only when "userAudioUrl" is present, so it otherwise keeps
	 * whatever default SentenceQuestion gives it.
	 */
	private SentenceQuestion parserObj(JSONObject data){
		SentenceQuestion sentenceQuestion = new SentenceQuestion();
		sentenceQuestion.setGroupId(data.optInt("groupId"));
		sentenceQuestion.setQuestionId(data.optInt("questionId"));
		sentenceQuestion.setQuestionSeq(data.optInt("questionSeq"));
		sentenceQuestion.setEn(data.optString("en"));
		if(data.has("userAudioUrl")){
		sentenceQuestion.setUrl(data.optString("userAudioUrl"));
		}
		return sentenceQuestion;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isChangePlay = false;// 暂停状态
		// Leaving the screen stops any recording. Callback code 12 is handled as the recorder
		// having stopped: it resets the timer view, status and countdown.
		audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
			@Override
			public Object callBack(Object... params) {
				int callBackFlat = (Integer) params[0];
				switch (callBackFlat) {
				case 12:
					timeCount.stopRecorderView(tv_time,xm_pg_rl_iv_record_anim);
					status = 0;
					timeCount.cancel();
					break;
				default:
					break;
				}
				return null;
			}
		});
		btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
		pb.setProgress(0);
		MobclickAgent.onPause(this);// 允许统计时长

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_iv_back:// 返回
			Intent intent = new Intent(NewSentenceSpeaking.this,
					ReadAfterListActivity.class);
			Bundle data = new Bundle();
			data.putSerializable("retell", passOrNot);
			intent.putExtra("retell", data);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.xm_pg_rl_iv_record:// 开始或停止录音
			// Debounce: a click within 1000 ms of the previous one is ignored and also resets
			// clicktime, so a run of rapid clicks is ignored until a one-second gap.
			if (System.currentTimeMillis() - clicktime < 1000) {
				clicktime = System.currentTimeMillis();
				return;
			}
			clicktime = System.currentTimeMillis();
			if (status == 0) {// 如果未录音，则开始录音
				// The timer length follows limitTime, which onPageSelected sets from the question
				// audio length. For example, a 45000 ms question gives "120s", so the timer runs
				// 121000 ms.
				if (!limitTime.equals("30s")) {
					timeCount.cancel();
					timeCount = new TimeCount(121000, 1000, tv_time, 1);
				} else {
					timeCount.cancel();
					timeCount = new TimeCount(31000, 1000, tv_time, 1);
				}
				// When the countdown runs out, recording is stopped automatically and handled like
				// a manual stop: the path is stored for this question and passed to upload.
				timeCount.setOnFinishedListener(new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... params) {
						String string1 = audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
							@Override
							public Object callBack(Object... params) {
									btn_play.setEnabled(true);
									ll_forbid_click.setVisibility(View.GONE);
									status = 0;
									timeCount.stopRecorderView(tv_time);
									status = 0;
									xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);// 动画执行完成后隐藏动画
									xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);// 录音完成后显示未录音的图片
								return null;
							}
						});
						//成功录音的数据
						exerciseAudio.put(currentposition+1,string1);
						upload(string1);
						return null;
					}
				});
				// Pending state until the recorder confirms it started; the start callback then
				// sets status to 1 and starts the countdown.
				status = 2;
				btn_play.setEnabled(false);// 录音时禁用播放按钮
				tv_time.setText(limitTime);
				MobclickAgent.onEvent(this, "复述", "录音");
				// Recordings go to the sentence-speak folder's "record" subfolder. The callback
				// changes the button image and hides the submit button while recording.
				audioProgressEngineImpl.startRecorder(xm_pg_rl_iv_record, xm_pg_rl_iv_record_anim, DownloadManager.SENTENCE_SPEAK+"/record",new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... params) {
						xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_2);
						tv_submit.setVisibility(View.GONE);
						timeCount.start();
						status = 1;
						return null;
					}
				});
			} else {
				// Any status other than 0 takes this stop branch. The countdown is cancelled
				// before stopping so that its finish listener cannot stop the recorder a second
				// time.
				status = 2;
				timeCount.cancel();
				timeCount.stopRecorderView(tv_time);
				String string1 = audioProgressEngineImpl
						.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
							@Override
							public Object callBack(Object... params) {
								switch ((Integer) params[0]) {
								case 12:
									btn_play.setEnabled(true);
									ll_forbid_click.setVisibility(View.GONE);//录音结束，解除禁点
									status = 0;
									xm_pg_rl_iv_record.setBackGroundId(R.drawable.recording_available_1);
									xm_pg_rl_iv_record_anim.setVisibility(View.INVISIBLE);// 动画执行完成后隐藏动画
									break;

								default:
									break;
								}
								return null;
							}
						});
				// Only one recording per question is kept: an earlier file for this question is
				// deleted before the new path replaces it in exerciseAudio.
				if (exerciseAudio.get(currentposition + 1) != null
						&& exerciseAudio.get(currentposition + 1).length() > 0) {// 保存时使用的句子录音，如果多于1个则需要删除掉不需要的录音
					fragementAll.get(currentposition).deleteAudio(exerciseAudio.get(currentposition + 1));
				}
				//成功录音的数据
				exerciseAudio.put(currentposition+1,string1);
				upload(string1);
			}
			break;
		case R.id.btn_play:// 播放题目音频
			// Pressing play while audio is playing stops it. Callback code 4 restores the play
			// icon, and both code 4 and code 5 fall through to resetting the progress bar.
			if (isChangePlay) {// 当前状态正在播放，如果点击可以停止并且回复在暂停状态
				audioProgressEngineImpl.stopAudio(new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... params) {
						isChangePlay = false;
						switch ((Integer) params[0]) {
						case 4:
							btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
						case 5:
							break;
						default:
							break;
						}
						pb.setProgress(0);// 停止播放设置progressbar为0
						return null;
					}
				});
				if (pb != null)
					pb.setProgress(0);
			} else {// 当前状态没有播放，如果点击可以开始播放并且回复至播放的暂停状态
				// Plays the current page's mp3 with progress shown on pb and progressTextView.
				// Callback code 0 means playback started, and code 1 means it ended.
				audioProgressEngineImpl.playAudioWithProgress(mMp3Pahts.get(currentposition),
									pb,
									btn_play,
									progressTextView,
									new CallBackInterfaceZdy() {
						@Override
						public Object callBack(Object... params) {
							switch ((Integer) params[0]) {
							// Marking the flag here lets onPageSelected re-enable recording when
							// the user comes back to this page.
							case 0:
								btn_play.setImageResource(R.drawable.retell_pause_audio_new_selector);
								isChangePlay = true;
								flags.set(currentposition,true);
								break;
							// Recording becomes available only after the question audio finishes,
							// which swaps the disabled icon for the record button.
							case 1:
								btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
								isChangePlay = false;
								xm_pg_rl_iv_record.setEnabled(true);
								iv_recording.setVisibility(View.INVISIBLE);
								xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
								break;
							default:
								break;
							}
							return null;
						}
					});
			}
			
			break;
		case R.id.tv_submit:
			processingScores();
			break;
		default:
			break;
		}
	}

	private long clicktime = 0;

	private String limitTime = "30s";// 录音限时，默认30秒

	private int checkedPosition = 0;
	
	/**
	 * Read and written by other classes through setCheckedStatue. Nothing in this class uses the
	 * value itself.
	 */
	public int checkedStatue(){
		return checkedPosition;
	}
	
	public void setCheckedStatue(int position){
		checkedPosition = position;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Stops the current fragment's playback. Exceptions are caught so that destruction
			// continues, for example when no fragments were built because loading failed.
			fragementAll.get(currentposition).stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A recording still running (status 1) is stopped with an empty callback, because the
		// views are being torn down.
		if (status == 1) {
			status = 2;
			timeCount.cancel();
			audioProgressEngineImpl
					.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
						@Override
						public Object callBack(Object... params) {
							return null;
						}
					});
		}
	}

	/**
	 * 保存当前题目的复述信息：题目下标、答案音频地址、答案颜色文字、是否通过
	 */
	private void saveInfo() {
		// Persists only scored questions, using the 1-based number, saved path, comparison text
		// and pass value (1 or 2), with 2 as the last argument.
		if (passOrNot != null && passOrNot.containsKey(currentposition + 1)) {// 该题已通过

			table.addRecordScore(groupId, currentposition + 1,
					exerciseAudio.get(currentposition + 1),
					colorText.get(currentposition+1),
					passOrNot.get(currentposition + 1), 2);
		}
	}

	/**
	 * 切换试题后停止录音并按新题目重置界面状态
	 */
	@Override
	public void onPageSelected(int position) {
		// The submit button is shown only on the last page, whose index is mp3 count minus one.
		if(position == mMp3Pahts.size()-1){
			tv_submit.setVisibility(View.VISIBLE);
		}else{
			tv_submit.setVisibility(View.INVISIBLE);
		}
			// Switching pages stops any recording before currentposition changes. Callback code 12
			// resets the timer view and status, as in onPause.
			audioProgressEngineImpl.stopRecorder(xm_pg_rl_iv_record, new CallBackInterfaceZdy() {
				@Override
				public Object callBack(Object... params) {
					int callBackFlat = (Integer) params[0];
					switch (callBackFlat) {
					case 12:
						timeCount.stopRecorderView(tv_time,xm_pg_rl_iv_record_anim);
						status = 0;
						timeCount.cancel();
						break;
					default:
						break;
					}
					return null;
				}
			});
			btn_play.setImageResource(R.drawable.retell_play_audio_new_selector);
			pb.setProgress(0);
			// Must be updated before the lookups below, since they all read the new page's 1-based
			// key.
			currentposition = position;
			if (passOrNot != null && passOrNot.containsKey(currentposition + 1)) {// 该题已通过
				iv_recording.setVisibility(View.GONE);
				xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
				fragementAll.get(currentposition).showHasRecord(exerciseAudio.get(currentposition + 1));
				iv_recording.setImageResource(R.drawable.recording_disable);
			} else {
				iv_recording.setVisibility(View.INVISIBLE);
				xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
				iv_recording.setImageResource(R.drawable.recording_disable);
				// The limit is recomputed only for unscored questions; a scored question keeps the
				// previous limitTime. A 30000 ms question still gets "30s", and 30001 ms gets
				// "120s".
				if (audioProgressEngineImpl.getAudioLength(mMp3Pahts.get(currentposition)) <= 30000) {// 题目音频不超过30秒时限时30秒，否则120秒
					limitTime = "30s";
				} else {
					limitTime = "120s";
				}
				tv_time.setText(limitTime);
			}
			// 如果是true的时候代表曾经播放成功过，那么显示麦克风的时候也需要改变状态
			if (flags.get(currentposition)) {
				xm_pg_rl_iv_record.setEnabled(true);
				iv_recording.setVisibility(View.INVISIBLE);
				xm_pg_rl_iv_record.setVisibility(View.VISIBLE);
			} else {
				xm_pg_rl_iv_record.setEnabled(false);
				iv_recording.setVisibility(View.VISIBLE);
				xm_pg_rl_iv_record.setVisibility(View.INVISIBLE);
			}

			isChangePlay = false;// 换一题后就是重置播放状态

			// The leading spaces match the label's spacing used after the first page change.
			// refreshView sets the initial value without them.
			retellnew_word_index.setText("   " + (currentposition + 1) + "/" + mMp3Pahts.size());// 显示当前题号
			audioProgressEngineImpl.getTime(progressTextView, mMp3Pahts.get(currentposition));

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	protected boolean backPress() {
		// Returning true consumes the back press and asks for confirmation instead of leaving
		// immediately.
		showDialog();
		return true;
	}

	private void showDialog() {
		// The first listener finishes the activity and closes the shared dialog, and the second
		// only closes it. Progress is not saved on this path.
		MyDialog.showDgLisVocSave(this,
			"退出",
			"退出将不保存练习进度,", 
			"是否确认退出?", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						MyDialog.dlgHomeWork.cancel();
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MyDialog.dlgHomeWork.cancel();
					}
				});
	}
	
	private void processingScores() {
		// A guest token sends the user to login, tagged with "retell", and nothing is submitted.
		if (Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("FROM", "retell");
			startActivity(intent);
			return;
		}

		if (!NetWork.netIsAvailable(this)) {// 检查网络是否可用
	 		ToastUtil.showToast(this, "当前无网络或者网络不给力，请检查网络或稍候再试");
			return;
		}
		submit();
	}

	private void submit() {
		pd.show();
		final SentenceSubmitModule module = new SentenceSubmitModule();
		module.setGroupId(groupId);
		List<SentenceSubmitInfo> infos = new ArrayList<SentenceSubmitInfo>();
		// Builds one entry per question. Questions without an uploaded URL are sent with an empty
		// audio URL rather than skipped.
		for(int i = 0;i<mSentenceQuestions.size();i++){
			SentenceQuestion parser = mSentenceQuestions.get(i);
			SentenceSubmitInfo info = new SentenceSubmitInfo();
			String questionAudioUrl = "";
			if(!TextUtils.isEmpty(parser.getUrl())){
				questionAudioUrl = parser.getUrl();
			}
			info.setAudioUrl(questionAudioUrl);
			info.setQuestionId(parser.getQuestionId());
			info.setQuestionSeq(parser.getQuestionSeq());
			infos.add(info);
		}
		module.setResults(infos);
		// The same id goes into a different field depending on the "from" extra: 0 custom, 1
		// history, 2 live. Any other value sets none of them.
		if (from == 0) {
			module.setCustom_exercise_id(custom_exercise_id);
		} else if (1 == from) {
			module.setHistory_exercise_id(custom_exercise_id);
		} else if (2 == from){
			module.setLive_exercise_id(custom_exercise_id);
		}
		module.setStartTime(getStartTime());
		module.setEndTime(TimeUtil.getCurrentTimeString());
		module.setPlanDayId(dayId);
		ServiceApi.getInstance().getServiceContract(NewSentenceSpeakServiceContract.class).
		submit(module,new retrofit.Callback<ApiResponse>() {
			@Override
			public void success(ApiResponse apiResponse, Response response) {
				pd.dismiss();
				Intent intent = new Intent();
				intent.setClass(NewSentenceSpeaking.this, NewSentenceSpeakingReportActivity.class);
				intent.putExtra("group_id", groupId);
				intent.putExtra("custom_exercise_id", custom_exercise_id);
				intent.putExtra("from", from);
				intent.putExtra("OriginName", OriginName);
				// The report screen receives the questions, now carrying their upload URLs,
				// together with the local recording paths, so it can work from the same data.
				intent.putParcelableArrayListExtra("sentenceInfos",new ArrayList<SentenceQuestion>(mSentenceQuestions));
				intent.putExtra("exerciseAudio", exerciseAudio);
				intent.putExtra("key", fileName);
				startActivity(intent);
				finish();
			}
			@Override
			public void failure(RetrofitError error) {
				pd.dismiss();
				Toast.makeText(NewSentenceSpeaking.this, "成绩提交失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Scores the recording locally first, using the question id prefixed with "s". Only a
	 * recognised recording gets stored scores and uploaded.
	 */
	private void upload(final String userRecordPath){
		// 录音后评分；评不了分的录音（无声、太短）不上传，请用户重录
		Voice voice = new Jni().scoreVideo(userRecordPath, null, null, "s" + mSentenceQuestions.get(currentposition).getQuestionId());
		// A non-zero recognise result, such as silence or a too-short clip, makes the fragment
		// show failure. Nothing is stored, so passOrNot keeps any earlier result for this
		// question.
		if (voice.getRecognizeResult() != 0) {
			fragementAll.get(currentposition).showFailue();
			return;
		}
		wordScore.put(currentposition + 1, voice);
		colorText.put(currentposition + 1, DataProcess.Comparison(mSentenceQuestions.get(currentposition).getEn(), voice.getWrrArray()));
		// Pass threshold is a total of 60. For example, a total of 72 stores 1 and a total of 59
		// stores 2.
		passOrNot.put(currentposition + 1, DataProcess.getTotal(voice.getWrrArray()) >= 60 ? 1 : 2);
		fragementAll.get(currentposition).showColorText(colorText.get(currentposition + 1), passOrNot.get(currentposition + 1));
		// Captured because the upload finishes later. currentposition may differ by then, and the
		// result must update the page that was recorded.
		final int position = currentposition;
		new UploadTask(userRecordPath, "Audio", UUID.randomUUID().toString(), new CallBackInterfaceZdy() {
		@Override
		public Object callBack(Object... params) {
			// The upload callback carries a success flag in params[1] (1 means success) and the
			// remote URL in params[2].
			int isSuccess = (Integer) params[1];
			String wavUrl = (String) params[2];
			if(1 == isSuccess){
				// The URL is stored on the question that was recorded, even if the page has
				// changed since.
				mSentenceQuestions.get(position).setUrl(wavUrl);
			}else{
				Logger.i(TAG,"upload wav fail");
			}
			if(MyDialog.dialog!=null){
				MyDialog.dialog.cancel();
			}
			// The recording view is refreshed even when the upload failed, so the local recording
			// stays playable. In that case the question simply keeps no URL.
			fragementAll.get(position).ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
			fragementAll.get(position).ll_my_record.setEnabled(true);
			fragementAll.get(position).showHasRecord(userRecordPath);
			// The submit button is shown only if the user is on the last page when the upload
			// completes.
			if(currentposition == fragementAll.size()-1){
				tv_submit.setVisibility(View.VISIBLE);

			}
			return null;
		}
	}, -1).execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen persists the current question's score before it is shown
		// again.
		saveInfo();
	}

	/**
	 * True only while the recorder has confirmed it is running, not during the pending state 2.
	 */
	public boolean isRecording() {
		return status == 1;
	}

}
