/*
 * Shows a pager of dictation exercises for one unit, limited to the sequence numbers stored in
 * GloableParameters as half-right or wrong, merged into one sorted list. initData reads the unit
 * number, page count and folder path from the intent. It then starts an AsyncTask that lists the
 * folder's audio and chapter files off the main thread, and only builds the pager once that task
 * is done. Pages, the reset button and the fragments share static maps keyed "Unit<n>No<page>".
 * The play button binds the current page's audio to ReadAfterEngine, and any page scroll stops
 * playback.
 */
package com.alnoria.toefl.baofen.listen.Dictation;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.module.exercise.dictation.view.HandleBrush;
import com.alnoria.toefl.utils.CcUtils;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DictationBaoWrongExersiceActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,HandleBrush{
	private RelativeLayout rl_vp;
	private ViewPager vp;
	private ProgressDialog pd;
	private MyAdapter adapter;
	private String path;
	private List<String> audioPaths;
	private List<String> chapterPaths;
	// 获取InputMethodManager
	private InputMethodManager imm;

	private int unitNum;
	private int fmCount;
	private TextView title,currentNum;
	private ImageView back,clickanswer,cleanAll,btn_play;
	private TextView time_count;
	 
	private String audio;
	/**
	 * Zero-based pager position; picks the mWList entry and, plus one, forms the page key.
	 */
	private int currentIndex;
	private ReadAfterEngine audioProgressEngineImpl;
	private ProgressBar pb;
	private RelativeLayout rl_pb;
	/**
	 * True once the player has been set up for the current page's audio; cleared on page change so
	 * the next press sets it up for the new page.
	 */
	private boolean isChangePlay;
	private List<Integer> wList;
	private List<Integer> hList;
	/**
	 * Merged 1-based sequence numbers from hList and wList; a number in both lists appears twice.
	 */
	private List<Integer> mWList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy; onEvent(String) is the receiving method.
		EventBus.getDefault().register(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dictationexersice);
		// initData starts the async load before the views are found, but its onPostExecute runs on
		// the main thread after onCreate returns, so the views exist by then.
		initData();
		findView();
		setListener();
		initView();
	}
	private void initData() {
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(true);
		MyDialog dialog = new MyDialog(this);
		dialog.showPd("正在提交答案，请稍后", pd);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		currentIndex = 0;
		audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
		unitNum = getIntent().getIntExtra("UnitNum", 0);
		fmCount = getIntent().getIntExtra("FmCount", 0);
		path = getIntent().getStringExtra("PATH");
		// GloableParameters must already hold both lists for this unit, or the loops below fail on
		// null.
		hList = GloableParameters.dictationHalfSequenceNums.get(unitNum);
		wList = GloableParameters.dictationWrongSequenceNums.get(unitNum);
		mWList = new ArrayList<Integer>();
		for (int i = 0; i < hList.size(); i++) {
			Integer integer = hList.get(i);
			mWList.add(integer);
		}
		for (int i = 0; i < wList.size(); i++) {
			Integer integer = wList.get(i);
			mWList.add(integer);
		}
		//排序
		Collections.sort(mWList);
		new MyAsynTask().execute();
		GlobalApplication.getInstance().addActivity(this);
	}

	private void findView() {
		back = (ImageView)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		currentNum = (TextView)findViewById(R.id.currentNum);
		clickanswer = (ImageView)findViewById(R.id.clickanswer);
		cleanAll = (ImageView)findViewById(R.id.cleanAll);
		btn_play = (ImageView)findViewById(R.id.btn_play);
		pb = (ProgressBar)findViewById(R.id.pb);
		vp = (ViewPager)findViewById(R.id.vp);
		rl_vp = (RelativeLayout)findViewById(R.id.rl_vp);
		rl_pb = (RelativeLayout)findViewById(R.id.rl_pb);
		time_count = (TextView)findViewById(R.id.time_count);
	}

	private void setListener() {
		back.setOnClickListener(this);
		clickanswer.setOnClickListener(this);
		cleanAll.setOnClickListener(this);
		btn_play.setOnClickListener(this);
		vp.setOnPageChangeListener(this);
	}

	private void initView() {
		title.setText( "Unit" + unitNum);
		time_count.setVisibility(View.GONE);
	}



	class MyAsynTask extends AsyncTask<Void, Void, List<List<String>>>{

		@Override
		protected List<List<String>> doInBackground(Void... params) {
			// Result index 0 holds the audio paths and index 1 the chapter paths; audioPaths and
			// chapterPaths stay null until onPostExecute.
			return FileOperate.getFileDir(FileOperate.createAudioFolder(Constant.DICTATION) + "/" + path);
		}

		@Override
		protected void onPostExecute(List<List<String>> result) {
			super.onPostExecute(result);
			audioPaths = result.get(0);
			chapterPaths =  result.get(1);
			rl_pb.setVisibility(View.GONE);
			rl_vp.setVisibility(View.VISIBLE);
			adapter = new MyAdapter(getSupportFragmentManager());
			vp.setAdapter(adapter);
			// A limit equal to the page count keeps every page alive, so each page's EditTexts and
			// map entries persist while swiping.
			vp.setOffscreenPageLimit(fmCount);
			currentNum.setText("1/" + fmCount);
		}

	}


	class MyAdapter extends FragmentStatePagerAdapter{

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Converts the 1-based sequence number to a list index: with mWList [2,3,5], position
			// 0 reads chapterPaths.get(1). The maps are keyed by page number (position + 1), not
			// by sequence number.
			String chapterList = chapterPaths.get(mWList.get(position) - 1);
			List<String> answer = CcUtils.getAnswerList(chapterList);
			GloableParameters.dictationValues.put("Unit" + unitNum + "No" + (position + 1), answer);
			GloableParameters.dictationReIsShowAnswer.put("Unit" + unitNum 
					+ "No" + (position + 1), false);
			GloableParameters.dictationReIsDone.put("Unit" + unitNum 
					+ "No" + (position + 1), false);
			DictationBaoFragment fm = new DictationBaoFragment();
			Bundle args = new Bundle();
			args.putString("CHAPTERPATH", chapterPaths.get(mWList.get(position) - 1));
			args.putString("WRONGORNORMAL", "wrong");
			args.putInt("UNITNUM", unitNum);
			args.putInt("FMNUM", position);
			fm.setArguments(args);
			return fm;
		}

		@Override
		public int getCount() {
			// Comes from the intent; it must not exceed mWList.size(), or getItem and the play
			// button index past its end.
			return fmCount;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		//翻页时停止播放
		audioProgressEngineImpl.stop();
		pb.setProgress(0);
		btn_play.setImageResource(R.drawable.retell_play_audio_selector);
	}

	@Override
	public void onPageSelected(int position) {
		currentIndex = position;
		isChangePlay = false;
		currentNum.setText(position + 1 + "/" + fmCount);
		// Unboxes the stored Boolean, which getItem put for this page key; a page never built
		// would have no entry.
		if (GloableParameters.dictationReIsDone.get("Unit" + unitNum
				+ "No" + (position + 1))) {
			cleanAll.setImageResource(R.drawable.tx_btn2);
		} else {
			cleanAll.setImageResource(R.drawable.tx_btn1);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		System.out.println("1111");
		// 62 is KeyEvent.KEYCODE_SPACE; it is only logged, and the event still goes to the default
		// handling.
		if(62 == keyCode){
			System.out.println("aaaaa");
		};
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Left empty; greenrobot EventBus requires a subscriber to declare at least one onEvent method
	 * before register succeeds.
	 */
	@SuppressWarnings("unused")
	public void onEvent(String str){
	}
	@Override
	protected void onDestroy() {
		//反注册
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		audioProgressEngineImpl.stop();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.clickanswer:
			// Only records an analytics event; no answer is shown from here.
			MobclickAgent.onEvent(this,"听写", "答案");
			break;
		case R.id.cleanAll:
			MobclickAgent.onEvent(this,"听写", "重置");
			cleanAllEditText();
			break;


		case R.id.btn_play:
			MobclickAgent.onEvent(this,"听写", "播放");
			// The audio field keeps the chosen path, so later presses on the same page skip setup
			// and call play with it. The setup callback resets the icon and progress when the
			// engine passes 0.
			if(!isChangePlay){
				audio = audioPaths.get(mWList.get(currentIndex) - 1);
				audioProgressEngineImpl.initMyPlayer(audio, "dictation/" + path, pb, btn_play, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... obj) {
						if ((Integer)obj[0] == 0)
						{
							btn_play.setImageResource(R.drawable.retell_play_audio_selector);
							pb.setProgress(0);
						}
						return null;
					}
				});
				isChangePlay = true;
			}
			// Code 0 shows the pause icon and 1 the play icon; other codes leave it unchanged.
			audioProgressEngineImpl.play(audio, "dictation/" + path, btn_play, 0, new CallBackInterfaceZdy() {
				@Override
				public Object callBack(Object... obj) {
					switch ((Integer) obj[0]) {
					case 0:
						btn_play.setImageResource(R.drawable.retell_pause_audio_selector);
						break;
					case 1:
						btn_play.setImageResource(R.drawable.retell_play_audio_selector);
						break;
					default:
						break;
					}
					return null;
				}
			});
			break;



		}
	}
	
	//清空当前页所有的edittext
	private void cleanAllEditText() {
		// Relies on the page's fragment having stored its EditTexts under the same key.
		List<EditText> editTextList = GloableParameters.dictationUserAnswers
		.get("Unit" + unitNum + "No" + (currentIndex + 1));
		for (int i = 0; i < editTextList.size(); i++) {
			editTextList.get(i).setText("");
		}
	}
	/**
	 * Called through HandleBrush so other code can switch the reset icon between its two images.
	 */
	@Override
	public void grayBrush() {
		cleanAll.setImageResource(R.drawable.tx_btn1);
	}

	@Override
	public void greenBrush() {
		cleanAll.setImageResource(R.drawable.tx_btn2);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is ended here and started in onResume, so each visit is counted under TAG.
		if(!TextUtils.isEmpty(TAG)){
			MobclickAgent.onPageEnd(TAG);		
		}
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!TextUtils.isEmpty(TAG)){
			MobclickAgent.onPageStart(TAG);
		}
		MobclickAgent.onResume(this);
	}
	private static final String TAG = "DictationWorngExersiceActivity";
}
