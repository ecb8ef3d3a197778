/*
 * Runs a vocabulary exercise as a swipe-locked pager of word pages, either a fetched group of
 * words (status 0) or a list of wrong words (status 1), both chosen by the starting intent.
 * receiveMsg reads the intent extras, then execData builds the pages from lists kept in
 * GloableParameters and shows the first page. For status 0, a one-time intro dialog and a
 * CountTimeActivity countdown run before a one-second timer starts. That timer adds to the shared
 * GloableParameters.startTime. setScoller and setWrongScoller advance the page, and setView hides
 * each new page and shows it again 400 ms later.
 */
package com.alnoria.toefl.module.exercise.vocabulary;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.common.CountTimeActivity;
import com.alnoria.toefl.entity.WordsInfo;
import com.alnoria.toefl.entity.WordsXmlInfo;
import com.alnoria.toefl.utils.JsonParse;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ParseXmlUtilss;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.Tools;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.ViewPageAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 单词页面_ViewPage
 *
 */
@SuppressLint("CutPasteId")
public class VocabularyViewPage extends BaseActivity implements OnCompletionListener,OnClickListener {
	private static final String TAG = "VocabularyViewPage";
	private TextView vocabulary_tv_word;
	private ImageView iv_back;// 返回
	private TextView time_count;//计时时间
	private TextView tv_title;
	private TextView vocabulary_word_index;// 序号
	
	protected int mFrom;//表示来源

	private CustomViewPager viewPager;
	private ArrayList<View> list;
	private ArrayList<View> wrongList;
	private ViewPageAdapter viewPageAdapter;// 适配器
	private LinearLayout wait;// 正在加在数据
	private LinearLayout ll_index; // 隐藏题目序号
	private LinearLayout ll_voca_page;

	/**
	 * Set in init and read through getInstance by setScoller and setWrongScoller to reach the
	 * pager.
	 */
	private static VocabularyViewPage instance;
	/**
	 * Stays -1 until receiveMsg runs, and the intent defaults it to 0, so while it is -1 neither
	 * title branch in initView applies.
	 */
	private int status = -1;// 0正常的单词   1错误的单词
	private String vocabularyIndex = "1";// 第几个单词
	private String wordsGroup = "";// 单词组
	private List<WordsInfo> wordsWrongList = new ArrayList<WordsInfo>();// 错误数据
	private boolean flag = true;//是否显示计时
	private int questions_id;
	private String groupId;
	private String sequence_number;
	private String OriginName;//来自并行界面返回的名称
	private boolean isLodingFinsh;
	/**
	 * Read before every timer restart, but never assigned here, so it stays false unless set
	 * elsewhere.
	 */
	boolean timeIsFlag;
	/**
	 * Becomes true once addWordData has built pages, and is one of the conditions for starting the
	 * timer.
	 */
	private boolean hadData = false;

	public List<WordsInfo> getList() {
		return GloableParameters.wordsAllList_ll;
	}

	public List<WordsInfo> getWrongList() {
		return wordsWrongList;
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.vocabulary_view_page);
	}

	@Override
	protected void findView() {
		initView();
	}

	@Override
	protected void setListener() {
		ll_voca_page.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		time_count.setOnClickListener(this);
	}

	@Override
	protected void init() {
		time_count.setVisibility(View.GONE);
		instance = this;
		setName("VocabularyViewPage");
		PushAgent.getInstance(this).onAppStart();
		GlobalApplication.getInstance().addActivity(this);
		receiveMsg();
		// 执行相关的数据
		execData();
		tv_title.setText(OriginName);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		vocabulary_tv_word = (TextView) findViewById(R.id.vocabulary_tv_word);
		vocabulary_word_index = (TextView) findViewById(R.id.vocabulary_word_index);

		ll_index = (LinearLayout) findViewById(R.id.ll_index);
		wait = (LinearLayout) findViewById(R.id.wait);
		iv_back = (ImageView) findViewById(R.id.voca_viewpage_shu);// 返回

		viewPager = (CustomViewPager) findViewById(R.id.lvoca_viewpage);
		time_count = (TextView) findViewById(R.id.time_count);
		tv_title = (TextView) findViewById(R.id.voca_viewpage_tv_title);
		ll_voca_page = (LinearLayout) findViewById(R.id.voca_page_have_no_wifi);
		if (status == 0) {
			tv_title.setText(GloableParameters.VocabularyTitle);
		} else if (status == 1) {
			tv_title.setText(GloableParameters.VocabularyTitle);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 清空list
		if (status == 0) {
			GloableParameters.wordsAllList.clear();
		}
		// 清空再做list
		GloableParameters.wordsInfoWrongList.clear();
	}

	/** 执行数据 */
	private void execData() {
		if (status == 0) {// 对应正常的list
			waitFor("正在加载数据，请稍候......");
			// The check uses the size of wordsAllList, but the pages are built from
			// wordsAllList_ll, so the request is skipped only when wordsAllList holds exactly 100
			// entries.
			if (GloableParameters.wordsAllList != null && GloableParameters.wordsAllList.size() == 100) {
				addWordData();
				setView();
				hitePD();
				showDialogCountDown();
			} else {
				requestData();
			}
		} else {// 对应错误的list
			addWrongData();
			setView();
			wait.setVisibility(View.GONE);
		}
	}
	/*
	 * 翻到下一页
     */
	void  setScoller(){
		// Advances only if a later page exists: with 10 words, index 8 moves to 9, and at index 9
		// nothing happens.
		if (index < GloableParameters.wordsAllList_ll.size() - 1) {
			if (status == 0) {
				// Shows the current page again before leaving it, because setView hid it and its
				// delayed reshow may not have run yet.
				list.get(index).setVisibility(View.VISIBLE);
			}else{
				wrongList.get(index).setVisibility(View.VISIBLE);
			}
			// Turns off swiping, so pages move only through these methods.
			getInstance().getViewPager().setScanScroll(false);
			getInstance().getViewPager().setCurrentItem(index + 1);
			index++;
			setView();
			}
	}
	
	/**
	 * Does the same as setScoller, but the upper bound is the wrong-word list, so the last page is
	 * wordsWrongList.size() - 1.
	 */
	void  setWrongScoller(){
		if (index < wordsWrongList.size() - 1) {
			if (status == 0) {
				list.get(index).setVisibility(View.VISIBLE);
			}else{
				wrongList.get(index).setVisibility(View.VISIBLE);
			}
			getInstance().getViewPager().setScanScroll(false);
			getInstance().getViewPager().setCurrentItem(index + 1);
			index++;
			setView();
			}
	}
	
	/**显示当前单词的提示和序号**/
	 void  setView(){
		ll_index.setVisibility(View.VISIBLE);
		vocabulary_tv_word.setVisibility(View.VISIBLE);
		if (status == 0) {// 正常
			vocabulary_tv_word.setText(GloableParameters.wordsAllList_ll.get(index).getPrompt());
			// The counter is one-based: index 0 of 100 words shows " 1/100".
			vocabulary_word_index.setText(" " + (index + 1) + "/" + GloableParameters.wordsAllList_ll.size());
			// Hides the page until showPageHandler makes it visible again.
			list.get(index).setVisibility(View.GONE);
		} else {// 错误
			wrongList.get(index).setVisibility(View.GONE);
			vocabulary_tv_word.setText(wordsWrongList.get(index).getPrompt());
			vocabulary_word_index.setText(" " + (index + 1) + "/" + wordsWrongList.size());
		}
		// Shows the page again 400 ms after setView hides it. The delay runs on a background
		// thread, while showPageHandler changes the view on the thread that created the activity. The
		// index is read when the message arrives, not when it is sent.
		new Thread(){
			public void run() {
				SystemClock.sleep(400);
				showPageHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	 
	/**
	 * Zero-based position of the current page, shared by setView, the scroll methods and
	 * showPageHandler.
	 */
	private int index = 0;
	 @SuppressLint("HandlerLeak")
	Handler showPageHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			if (status == 0) {// 正常
				list.get(index).setVisibility(View.VISIBLE);
			} else {// 错误
				wrongList.get(index).setVisibility(View.VISIBLE);
			}
		};
	};
	/**
	 * The result comes back on a callback. On success the pages are built, and on failure the
	 * retry panel is shown, and a click on it calls this method again.
	 */
	private void requestData() {
		String url = Constant.VOCABULARY_GROUPS + "sequence_number=" + sequence_number;
		new FinalHttp().get(url, null, null, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				if (!fillWords(t)) {
					// An answer with no words is handled as a network failure, so the same retry
					// panel appears.
					onFailure(null, 0, t);
					return;
				}
				addWordData();
				setView();
				hitePD();
				showDialogCountDown();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				wait.setVisibility(View.GONE);
				ll_voca_page.setVisibility(View.VISIBLE);
			}
		});
	}

	/** Fills GloableParameters.wordsAllList_ll with a unit's words (the answer of VOCABULARY_GROUPS); false when it holds none. */
	public static boolean fillWords(String json) {
		List<WordsXmlInfo> questions = JsonParse.getJsonData(json);
		if (questions == null) {
			return false;
		}
		// Clears the old words only after parsing succeeds, so a null parse leaves the previous
		// list in place.
		GloableParameters.wordsAllList_ll.clear();
		for (WordsXmlInfo question : questions) {
			WordsInfo wordsInfo = ParseXmlUtilss.parseWordsInfo(question.getContent());
			wordsInfo.setQuestionId(question.getId() + "");
			GloableParameters.wordsAllList_ll.add(wordsInfo);
		}
		return !GloableParameters.wordsAllList_ll.isEmpty();
	}

	public CustomViewPager getViewPager() {
		return viewPager;
	}

	public static VocabularyViewPage getInstance() {
		return instance;
	}


	
	int isRecordTime = 0;
	/**创建单词页面**/
	private void addWordData() {
		hadData = true;
		list = new ArrayList<View>();
		for (int i = 0; i < GloableParameters.wordsAllList_ll.size(); i++) {
			 // Each page gets its position i, so it can find its own word in wordsAllList_ll.
			 VocabularyWordView view=new VocabularyWordView(this, i, wordsGroup,sequence_number);
			 View pageView = view.getView();
			 view.setGroupId(groupId);
			 view.setQuestionId(questions_id + "");
			 view.setId(questions_id);
			 view.setFrom(mFrom);
			 view.setOriginName(OriginName);
			 list.add(pageView);
		}
		viewPageAdapter = new ViewPageAdapter(list);
		viewPager.setAdapter(viewPageAdapter);
		time_count.setVisibility(View.VISIBLE);
		//提示已确认且尚未计时，开始计时
		if (isRecordTime==0&&isShowDialog&&hadData) {
			handler.postDelayed(runnable, 1000);
			isRecordTime=1;
		}
		isLodingFinsh=true;
	}
	/**错误**/
	private void addWrongData() {
		// Mode 0 pages come from wrongLists and mode 1 pages from wordsInfoList. wordsWrongList
		// then refers to that same global list object, which is what setView and setWrongScoller
		// count.
		if (GloableParameters.vocabularyFlag==0) {
			wrongList = new ArrayList<View>();
			wordsWrongList = GloableParameters.wrongLists;
			for (int i = 0; i < wordsWrongList.size(); i++) {
				View view = new VocabularyWrongWordView(this, i, 0,wordsGroup).getView();
				wrongList.add(view);
			}
		}else{
			wrongList = new ArrayList<View>();
			wordsWrongList = GloableParameters.wordsInfoList;
			for (int i = 0; i < GloableParameters.wordsInfoList.size(); i++) {
				View view = new VocabularyWrongWordView(this, i, 1,wordsGroup).getView();
				wrongList.add(view);
			}
		}
		viewPageAdapter = new ViewPageAdapter(wrongList);
		viewPager.setAdapter(viewPageAdapter);
	}

	/**
	 * The text argument is not shown. The method only swaps the pager and the retry panel for the
	 * loading view.
	 */
	public void waitFor(String text) {
		wait.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
		ll_voca_page.setVisibility(View.GONE);
	}

	private void hitePD() {
		wait.setVisibility(View.GONE);
		viewPager.setVisibility(View.VISIBLE);
	}

	/**接收**/
	private void receiveMsg() {
		final Intent intent = getIntent();
		status = intent.getIntExtra("vocabularyStatus", 0);
		vocabularyIndex = intent.getStringExtra("vocabularyIndex");
		groupId = intent.getStringExtra("group_id");
		sequence_number = intent.getStringExtra("sequence_number");
		questions_id = intent.getIntExtra("questions_id", 0);
		OriginName=getIntent().getStringExtra("OriginName");
		wordsGroup = String.valueOf(vocabularyIndex);
		mFrom = getIntent().getIntExtra("from", 0);
	}


	@Override
	public void onCompletion(MediaPlayer player) {
		player.stop();
		player.release();
	}

	private void showDialog() {
		// Pauses the timer while the exit dialog is open. Cancelling resumes it one second later.
		removeCallbacks();
		MyDialog.showDgLisVocSave(this, "退出", "退出将不保存练习进度,", "是否确认退出?", new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				MyDialog.dlgHomeWork.cancel();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.dlgHomeWork.cancel();
				if (!timeIsFlag) {
					handler.postDelayed(runnable, 1000);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (status == 0) {
				showDialog();
			} else if (status == 1) {
				finish();
				GloableParameters.wordsInfoWrongList.clear();
			}
			// Back is consumed for every status, including -1, where nothing happens.
			return true;
		}
		// Only Back is consumed here; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_count:
			// Only the display is toggled: handler keeps adding to startTime, and showing it again
			// gives the full elapsed time.
			if (flag) {
				flag = false;
				time_count.setText("");
			} else {
				flag = true;
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
			}
			break;
		// The retry panel clears and reloads the word group.
		case R.id.voca_page_have_no_wifi:
			waitFor("正在加载数据，请稍候......");
			requestData();
			break;
		case R.id.voca_viewpage_shu:
			if (status == 0) {
				showDialog();
			} else if (status == 1) {
				finish();
				GloableParameters.wordsInfoWrongList.clear();
			}
			break;
		default:
			break;
		}

	}

	/**开启定时器**/
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
			handler.postDelayed(this, 1000);
		}
	};
	/**定时器移除**/
	void  removeCallbacks(){
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**计时器处理**/
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Each tick adds one to the shared counter, which TimeUtil.getConsumeTime formats as
			// the elapsed time.
			GloableParameters.startTime++;
			if (flag) {
				time_count.setText(TimeUtil.getConsumeTime(GloableParameters.startTime));
			} else {
				time_count.setText("");
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the timer on return only for normal words that have finished loading, when the
		// timer was started or the activity was stopped before it started, and when no exit dialog
		// is showing.
		if (status==0&&(isRecordTime==1||isRecordTime==2)&&isLodingFinsh&&(MyDialog.dlgHomeWork==null||!MyDialog.dlgHomeWork.isShowing())) {
			if (status==1) {
				return;
			}
			if (!timeIsFlag) {
				handler.postDelayed(runnable, 1000);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A value of 2 marks a stop before the timer ever started, so onRestart can start it
		// later.
		if (isRecordTime==0) {
			isRecordTime=2;
		}
		removeCallbacks();
	}
	private boolean isShowDialog=false;
	private void showDialogCountDown(){
		// The intro dialog appears once per app version: when the stored "vocabulary" value equals
		// the current version name, the countdown opens at once.
		if (ToolsPreferences.isContainKey(-2,"vocabulary")&&Tools.getVersionName(VocabularyViewPage.this).equals(ToolsPreferences.getPreferences(-2, "vocabulary", "1.0"))) {
			if (status==0&&!this.isFinishing()) {
				Intent intent=new Intent(this,CountTimeActivity.class);
				startActivityForResult(intent, 199);
			}
		}else {
			isShowDialog=false;
			MyDialog.showVocalbularyDialog(this, getResources().getString(R.string.vocal_dialog), "我知道了", new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the current version before opening the countdown, so the dialog is
					// skipped on later visits.
					ToolsPreferences.setPreferences(-2, "vocabulary", Tools.getVersionName(VocabularyViewPage.this));
					isShowDialog=true;
					MyDialog.dlgHomeWork.cancel();
					if (!VocabularyViewPage.this.isFinishing()) {
						Intent intent=new Intent(VocabularyViewPage.this,CountTimeActivity.class);
						startActivityForResult(intent, 199);
					}
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==199) {
			// Only a completed countdown on normal words restarts the count from zero and starts
			// the timer, and only if it has not started and the pages exist.
			if (resultCode==CountTimeActivity.COMPLETED) {
				if (status==0) {
					isShowDialog=true;
					if (isRecordTime==0&&hadData&&isShowDialog) {
						GloableParameters.startTime=0;
						handler.postDelayed(runnable, 1000);	
						isRecordTime=1;
					}
				}else {
					return;
				}
			}
		}
	}
	@Override
	protected boolean backPress() {
		if (status == 0) {
			showDialog();
		} else if (status == 1) {
			finish();
			GloableParameters.wordsInfoWrongList.clear();
		}
		return true;
	}
}
