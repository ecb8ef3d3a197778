/*
 * Runs one integrated writing task on two pages: a reading passage with a listening audio bar, and
 * an essay editor that counts words. The question comes from the launching intent or from a
 * writing-service fetch. A handler-driven clock counts down from 1500 seconds and then counts up.
 * Submitting posts the essay with Volley. Practice and isbf modes end on the saved screen.
 * Correction mode stores the answer id and requests coupons; the EventBus replies pick a payment
 * dialog, create an order, and open the waiting or pay screen. EventBus registration only lasts
 * from onStart to onStop, and the static instance serves as the Context for dialogs and helpers
 * until onDestroy.
 */
package com.alnoria.toefl.view.activities.correct.zhpg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.PigaiService;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.baofen.pigai.SampleAnalysisBean;
import com.alnoria.toefl.database.HistoryDao;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.entity.OrderDetailResult;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.PigaiCoupon;
import com.alnoria.toefl.entity.User;
import com.alnoria.toefl.event.OnFileDownloadCompletedListener;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingResp;
import com.alnoria.toefl.module.exercise.comprehensive.writing.model.ComprehensiveWritingService;
import com.alnoria.toefl.utils.ArithmeticUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PigaiEvent;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.CCPlayerActivity;
import com.alnoria.toefl.view.activities.correct.CompositionInfosActivity;
import com.alnoria.toefl.view.activities.correct.SampleAnswer;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.pay.PayPigaiActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.MyViewPager;
import com.alnoria.toefl.widgets.SaveScoreLoadingView;
import com.alnoria.toefl.widgets.SaveScoreRetryView;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ZhxzpgActivity extends BaseActivity implements OnClickListener{

	private static final String TAG = "ZhxzpgActivity";
	EditText et_content;
	/**
	 * Left margin in pixels that centres the underline bitmap inside one tab column; initUnderLine
	 * computes it and every underline animation adds it to both ends.
	 */
	int offset;                                   
	ArrayList<View> mListViews;
	private ZhxzpgActivity mActivity;	
	private PopupWindow popShareWindow;
	private View popShareView;
	private LinearLayout fl_pp_ll_close; 
	private LinearLayout ll_answer;
	private LinearLayout ll_mingshi;
	private LinearLayout ll_share;
	private MyPagerAdapter myPagerAdapter;
	DisplayMetrics displayMetrics;
	private AudioProgressEngine audioProgressEngineImpl;
	/**
	 * Read from the "isbf" extra. When true, the right button reads save, the sample and analysis
	 * are fetched, and the submit goes to Constant.addWritingingResult.
	 */
	private boolean isbf;
	private ProgressDialog progressDialog;
	/**
	 * Answer id returned by the server after a correction-mode save; each order call appends
	 * myTypeId to it to build the order key.
	 */
	private String myAnswerId;
	private int userPlanId;
	/**
	 * Recounted on every edit. It gates the 150 to 500 submit range and the automatic commit made
	 * when leaving.
	 */
	protected int wordsNum;
	TextView tv_number,tv_content;
	/**
	 * Set in loadViewLayout and cleared in onDestroy; used as the Context for toasts, dialogs, the
	 * coupon and order helpers, and the waiting-screen intents.
	 */
	public static ZhxzpgActivity instance;
	/**
	 * Practice mode from the "AdvancedExerciseFragment" extra: back asks for confirmation, the
	 * right button reads submit, and saving finishes the screen instead of starting payment.
	 */
	private boolean advancedExerciseFragment;
	/**
	 * Forwarded as ORIGIN to the waiting and pay screens, and only when it is nonzero.
	 */
	private int origin;
	private String coaGao;
	private String coaGaoToPg;
	private Intent intent;
	protected int from;
	/**
	 * Holds the last coupon with id "1" that onEvent saw, so the coupon dialog can build its order
	 * key from it.
	 */
	private PigaiCoupon pigaiCoupon2;
	@ViewInject(R.id.title)
	TextView title;
	@ViewInject(R.id.ll_time_title)
	LinearLayout ll_time_title;
	@ViewInject(R.id.time_count)
	TextView time_count;
	@ViewInject(R.id.tv_xiezuowen)
	TextView tv_xiezuowen;
	@ViewInject(R.id.xm_pg_rl_iv_right)
	ImageView xm_pg_rl_iv_right;
	@ViewInject(R.id.rl_load)	
	FrameLayout rl_load;
	@ViewInject(R.id.loadingView)
	SaveScoreLoadingView loadingView;
	@ViewInject(R.id.retry_view)
	SaveScoreRetryView retry_view;
	@ViewInject(R.id.viewPager)
	MyViewPager viewPager;
	@ViewInject(R.id.rl_xiezuowen)
	RelativeLayout rl_xiezuowen;
	@ViewInject(R.id.il_tpo_xiezuo)
	View il_tpo_xiezuo;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.ll_listening)
	LinearLayout ll_listening;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.tv_tiankong)
	TextView tv_tiankong;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.tv_read)
	TextView tv_read;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.iv_bottom_line)
	ImageView iv_bottom_line;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.iv_play)
	ImageView iv_play;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.tv_time)
	TextView tv_time;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.video_pb_seekbar)
	SeekBar video_pb_seekbar;
	@ViewInject(parentId = R.id.il_tpo_xiezuo,value=R.id.ll_title_two)
	LinearLayout ll_title_two;
	@ViewInject(R.id.xm_pg_rl_iv_back)
	ImageView xm_pg_rl_iv_back;
	@ViewInject(R.id.xm_pg_tv_title)
	TextView xm_pg_tv_title;
	/**
	 * Looked up inside the editor page layout rather than injected, because it belongs to view1;
	 * setListener routes its clicks to onClick.
	 */
	TextView xm_pg_rl_tv_right;
	private PiGaiData pigaiData;
	private String OriginName;
	private int questions_id;
	/**
	 * True means the audio must be downloaded before the player and the clock start; the download
	 * is shown behind the loading overlay.
	 */
	private boolean isNeedDownload = false;
	private boolean canRunTime = false;
	/**
	 * Set by onPause so that onResume restarts the clock only after a pause, not on the first
	 * resume.
	 */
	private boolean fromStop = false;
	@Override
	protected void loadViewLayout() {
		// ViewUtils.inject must follow setContentView, because it resolves the annotated fields
		// from the content just set.
		setContentView(R.layout.activity_zhxzpg);
		ViewUtils.inject(this);
		instance=this;
		canRunTime = true;
	}

	View view,view1;
	@Override
	protected void onResume() {
		if(fromStop && canRunTime){
			handler.postAtTime(runnable, 1000);
		}
		super.onResume();
	}
	@OnClick({ R.id.xm_pg_rl_iv_back,R.id.xm_pg_rl_iv_right})
	public void onClicked(View view){
		switch (view.getId()) {
		case R.id.xm_pg_rl_iv_back:
			backPress();
			break;
		case R.id.xm_pg_rl_iv_right:
			showSharePop();
			break;
		}
	}
	private void initTitle(){
		
		tv_tiankong.setText("写作文");
		xm_pg_tv_title.setText("综合写作1");
	}

	@Override
	protected void findView() {
		mActivity=this;
		displayMetrics = this.getResources().getDisplayMetrics();
		audioProgressEngineImpl = BeanFactory
				.getImpl(AudioProgressEngine.class);
		mListViews = new ArrayList<View>();
		view = View.inflate(mActivity, R.layout.layout_ydcl, null);
		view1 = View.inflate(mActivity, R.layout.layout_xzw, null);
		et_content=(EditText) view1.findViewById(R.id.et_content);
		tv_number=(TextView) view1.findViewById(R.id.tv_number);
		xm_pg_rl_tv_right=(TextView) view1.findViewById(R.id.xm_pg_rl_tv_right);
		tv_content=(TextView) view.findViewById(R.id.tv_content);
		mListViews.add(view);
		mListViews.add(view1);
		viewPager.setScrollble(false);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int location) {
				switch (location) {
				case 0:
					// getCurrentFocus can be null, so hiding the keyboard may throw; the error is
					// only logged.
					try {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception e) {
						Logger.w(TAG, ""+ e);
					}
					readView();
					break;
				case 1:
					tiankongView();
					break;
				default:
					break;
				}
				TranslateAnimation animation = new TranslateAnimation(
						currentPagerPosition * screenWidth / 2+offset, screenWidth
								* location / 2 + offset, 0, 0);
				animation.setDuration(300);
				animation.setFillAfter(true);
				iv_bottom_line.startAnimation(animation);
				// Updated after the animation is built, so the next page change starts from this
				// column.
				currentPagerPosition = location;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
		myPagerAdapter=new MyPagerAdapter(mListViews);
		viewPager.setAdapter(myPagerAdapter);
		

		
		
	}
	private void initData() {
		// Reads the mode flags and ids from the intent. A serialized PIGAIDATA extra is used
		// directly, and its audio URL replaces netPath. Otherwise the exercise is fetched by
		// questions_id and initAllView waits for the reply. On a failed fetch pigaiData stays null
		// and initAllView never runs.
		intent = getIntent();
		origin = intent.getIntExtra("ORIGIN", 0);
		isNeedDownload=intent.getBooleanExtra("IS_NEED_DOWNLOAD", false);
		advancedExerciseFragment=intent.getBooleanExtra("AdvancedExerciseFragment", false);
		isbf=intent.getBooleanExtra("isbf", false);
		userPlanId=intent.getIntExtra("userPlanId", 0);
		OriginName=intent.getStringExtra("OriginName");
		questions_id=intent.getIntExtra("questions_id", 0);
		custom_exercise_id=intent.getIntExtra("custom_exercise_id", 0);
		from=intent.getIntExtra("from", 0);
		netPath=intent.getStringExtra("netPath");
		// a question handed in by a list (its lecture downloaded there) is written at once
		PiGaiData handed = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
		if (handed != null) {
			pigaiData = handed;
			netPath = handed.getAudio_url();
			initAllView();
			return;
		}
		
		// Retrofit 1 delivers this callback on the main thread, so initAllView can touch views
		// here. This branch leaves netPath at the value of the "netPath" extra.
		ServiceApi.getInstance().getServiceContract(ComprehensiveWritingService.class).getExerciseInfo(questions_id, new Callback<ComprehensiveWritingResp>() {
			
			@Override
			public void success(ComprehensiveWritingResp writingResp, Response arg1) {
				pigaiData=new PiGaiData();
				pigaiData=new PiGaiData();
				pigaiData.setId(writingResp.getQuestion_id()+"");
				pigaiData.setContent(writingResp.getContent());
				pigaiData.setSequence_number(writingResp.getQuestion_sequence_number()+"");
				pigaiData.setAudio_url(writingResp.getAudio_url());
				initAllView();
				
			}
			
			@Override
			public void failure(RetrofitError arg0) {
			}
		});
		
		
		
		
	}



	private void initAllView(){
	
		if(isbf){
			xm_pg_tv_title.setVisibility(View.GONE);
			ll_time_title.setVisibility(View.VISIBLE);
			xm_pg_rl_tv_right.setText("保存");
			
			xm_pg_tv_title.setText(pigaiData.getTitle());
			title.setText(pigaiData.getTitle());
		}else{
			if(advancedExerciseFragment){
			
				tv_tiankong.setText("写作文");
				xm_pg_rl_tv_right.setText("提交");
				xm_pg_tv_title.setVisibility(View.VISIBLE);
				ll_time_title.setVisibility(View.GONE);
				xm_pg_tv_title.setText(OriginName);
				title.setText(OriginName);
			}else{
				xm_pg_tv_title.setVisibility(View.GONE);
				ll_time_title.setVisibility(View.VISIBLE);
				xm_pg_rl_tv_right.setText("批改");
				xm_pg_tv_title.setText(OriginName);
				title.setText(OriginName);
			}
		}
		xm_pg_rl_tv_right.setBackgroundResource(R.drawable.selector_btn_click);
		tv_content.setText(""+pigaiData.getContent());
		coaGao=intent.getStringExtra("CAOGAO");
		coaGaoToPg=intent.getStringExtra("CAOGAOTOPIGAI");
		// Must run before checkView, because checkView toggles ll_answer and ll_mingshi, which are
		// created here.
		initSharePopWindow();
		checkView();
		if(isbf){
			// The id is parsed as an int, so a non-numeric id throws NumberFormatException here.
			netService(Integer.parseInt(pigaiData.getId()));
		}
		// Outside practice mode the second title row is hidden and the write-essay bar is shown;
		// that bar's visibility later tells backPress which page the user is on.
		if(!advancedExerciseFragment){
			ll_title_two.setVisibility(View.GONE);
			rl_xiezuowen.setVisibility(View.VISIBLE);
		}
	}
	

	private void initUnderLine(int columns) {

		Matrix matrix = new Matrix();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.btn_xian);
		int bitmapW = bitmap.getWidth();
		offset = (screenWidth / columns - bitmapW) / 2;
		iv_bottom_line.setImageMatrix(matrix);
		TranslateAnimation animation = new TranslateAnimation(0, offset, 0, 0);
		animation.setDuration(0);
		animation.setFillAfter(true);
		iv_bottom_line.startAnimation(animation);
	}
	
	
	/**
	 * Marks the editor tab as active by swapping drawables and text colours with the passage tab;
	 * readView does the reverse.
	 */
	private void tiankongView() {
		tv_read.setBackgroundResource(R.drawable.tab_btn_lianci_2);
		tv_tiankong.setBackgroundResource(R.drawable.tab_btn_lianju_1);
		tv_tiankong.setTextColor(getResources().getColor(R.color.white));
		tv_read.setTextColor(getResources().getColor(R.color.yinyihubian_text));
		
	}
	private void readView() {
		tv_read.setBackgroundResource(R.drawable.tab_btn_lianci_1);
		tv_tiankong.setBackgroundResource(R.drawable.tab_btn_lianju_2);
		tv_read.setTextColor(getResources().getColor(R.color.white));
		tv_tiankong.setTextColor(getResources().getColor(R.color.yinyihubian_text));
	}
	@OnClick({R.id.tv_read,R.id.tv_tiankong,R.id.iv_play,R.id.tv_xiezuowen,2131298879})
	public void onClickeds(View view){
		switch (view.getId()) {
			case R.id.tv_read:
				ll_listening.setVisibility(View.VISIBLE);
				readView();
				try {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					Logger.w(TAG, ""+ e);
				}
				viewPager.setCurrentItem(0, false);
				break;
			case R.id.tv_tiankong:
				audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
				ll_listening.setVisibility(View.GONE);
				tiankongView();
				viewPager.setCurrentItem(1, false);
				break;
			case R.id.tv_xiezuowen:
				rl_xiezuowen.setVisibility(View.GONE);
				ll_listening.setVisibility(View.GONE);
				audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
				tiankongView();
				viewPager.setCurrentItem(1, false);
				break;
			case R.id.iv_play:
				if(advancedExerciseFragment){
					MobclickAgent.onEvent(this,
							"综合写作练习", "听音频");
				}else{
					MobclickAgent.onEvent(this,
							"综合写作批改", "听音频");
				}
				audioProgressEngineImpl.play(netPath, Constant.ZHXZPG, iv_play,
						R.drawable.retell_play_audio_selector,
						R.drawable.retell_pause_audio_selector);
				break;
			
		}
	}
	
	@Override
	protected void setListener() {
		xm_pg_rl_tv_right.setOnClickListener(this);
	}
	@Override
	protected void init() {
		initData();
		new DisplayMetrics();
		initUnderLine(2);
		progressDialog=new ProgressDialog(this);
		progressDialog.setMessage("正在提交");
		et_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the editor while logged out opens login with FROM "geren"; the field
				// stays editable.
				if(GloableParameters.userInfo.getToken().equals(Constant.NOT_LOGIN)){
					startActivity(new Intent(ZhxzpgActivity.this,LoginActivity.class).putExtra("FROM", "geren"));
				}
			}
		});
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Logger.i(TAG , "onTextChanged,start=="+start+",before=="+before+",count=="+count);
				Logger.i(TAG , "s==onTextChanged=="+s.toString());
				// Each edit recounts the words and clears isSave, so the next submit posts the new
				// text instead of reusing the saved answer.
				wordsNum = ArithmeticUtils.getWordsNum(s.toString());
				tv_number.setText("单词数："+wordsNum);
				isSave = false;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Logger.i(TAG , "beforeTextChanged,start=="+start+",after=="+after+",count=="+count);
				Logger.i(TAG , "s==beforeTextChanged=="+s.toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Logger.i(TAG , "afterTextChanged");
				
			}
		});
		
		time_count.setText(TimeUtil.getConsumeTime(finalTime));
		if(isNeedDownload){
			rl_load.setVisibility(View.VISIBLE);
			retry_view.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// pigaiData may still be null here because the question fetch is asynchronous, hence
			// the null guards. Success stores state 3 under ZHXZPG + id + "state", starts the
			// clock and the player, and hides the overlay; failure stores 0 and shows the retry
			// view.
			ModuleManager.getInstance(this).getModuleHandler(22, IDownloadModuleHandler.class).download(netPath, new OnFileDownloadCompletedListener() {
				@Override
				public void onFileDownloadCompleted(String key, boolean isSuccess, String errorMessage) {
					if (isSuccess) {
						handler.postDelayed(runnable, 1000);
						audioProgressEngineImpl.initMyPlayer(netPath, tv_time,
								Constant.ZHXZPG, video_pb_seekbar,iv_play,
								R.drawable.retell_play_audio_selector,
								R.drawable.retell_pause_audio_selector, null);
						if(pigaiData!=null) ToolsPreferences.setPreferences(4,Constant.ZHXZPG+pigaiData.getId()+"state", 3);
						rl_load.setVisibility(View.GONE);
						retry_view.setVisibility(View.GONE);
						loadingView.setVisibility(View.GONE);
					}else{
						if(pigaiData!=null) ToolsPreferences.setPreferences(4,Constant.ZHXZPG+pigaiData.getId()+"state", 0);
						rl_load.setVisibility(View.VISIBLE);
						retry_view.setVisibility(View.VISIBLE);
						loadingView.setVisibility(View.GONE);
					}
				}
			});
			// Retry repeats the download and calls setRetryCompleted before handling the result
			// the same way.
			retry_view.setOnRetryListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					rl_load.setVisibility(View.VISIBLE);
					retry_view.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					ModuleManager.getInstance(ZhxzpgActivity.this).getModuleHandler(65, IDownloadModuleHandler.class).download(netPath, new OnFileDownloadCompletedListener() {
						@Override
						public void onFileDownloadCompleted(String key, boolean isSuccess, String errorMessage) {
							retry_view.setRetryCompleted();
							if (isSuccess) {
								if(pigaiData!=null) ToolsPreferences.setPreferences(4,Constant.ZHXZPG+pigaiData.getId()+"state", 3);
								rl_load.setVisibility(View.GONE);
								retry_view.setVisibility(View.GONE);
								loadingView.setVisibility(View.GONE);
								handler.postDelayed(runnable, 1000);
								audioProgressEngineImpl.initMyPlayer(netPath, tv_time,
										Constant.ZHXZPG, video_pb_seekbar,iv_play,
										R.drawable.retell_play_audio_selector,
										R.drawable.retell_pause_audio_selector, null);
							}else{
								if(pigaiData!=null) ToolsPreferences.setPreferences(4,Constant.ZHXZPG+pigaiData.getId()+"state", 0);
								rl_load.setVisibility(View.VISIBLE);
								retry_view.setVisibility(View.VISIBLE);
								loadingView.setVisibility(View.GONE);
							}
						}
					});
				}
			});
		}else{
			handler.postDelayed(runnable, 1000);
			audioProgressEngineImpl.initMyPlayer(netPath, tv_time,
					Constant.ZHXZPG, video_pb_seekbar,iv_play,
					R.drawable.retell_play_audio_selector,
					R.drawable.retell_pause_audio_selector, null);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(canRunTime){
			fromStop = true;
			handler.removeCallbacks(runnable);
		}
		audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
	}
	
	@Override
	public void onBackPressed() {
		backPress();
	}
	@Override
	protected boolean backPress() {
		audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
		if(advancedExerciseFragment){
			MyDialog.showDgLisVocSave(this,"提示", "正在输入作文,确定放弃?",null,new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyDialog.dlgHomeWork.cancel();
					finish();
				}
			}, new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MyDialog.dlgHomeWork.cancel();
				}
			});
			return true;
		}else{
			if (rl_xiezuowen.getVisibility() == View.VISIBLE) {
				if (!isbf && !isSave && !advancedExerciseFragment) {
					if(wordsNum >= 150 && wordsNum <= 500){
						if(!Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())){
							isBack = true;
							// finish follows right after the request is queued, so the Volley
							// reply may arrive while the activity is finishing; isBack silences
							// the network toasts in that case.
							commitHomeWork(Constant.tpoZhxzCommitResultList,et_content.getText().toString().trim());
						}
					}
				}
				finish();
			}else{
				rl_xiezuowen.setVisibility(View.VISIBLE);
				ll_listening.setVisibility(View.VISIBLE);
				try {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
					Logger.w(TAG, ""+ e);
				}
				viewPager.setCurrentItem(0, false);
			}
		}
		return false;
	}

	/**
	 * Serves a fixed list of prebuilt views. instantiateItem adds the view at index 0 and returns
	 * the view itself as the page key, which isViewFromObject matches by identity. saveState
	 * returns null, so no pager state is kept.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		public void setDataChanged(List<View> mListViews) {
			this.mListViews = mListViews;
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager)arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager)arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Appended to myAnswerId to form the order item key, for example "123" + "_5" = "123_5".
	 */
	private String myTypeId="_5";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xm_pg_rl_tv_right:
			try {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				Logger.w(TAG, ""+ e);
			}
			// Only counts from 150 to 500 inclusive are accepted.
			if(wordsNum < 150){
				Toast.makeText(getApplicationContext(), "低于150单词无法提交", Toast.LENGTH_SHORT).show();
			}else if(wordsNum> 500){
				Toast.makeText(getApplicationContext(), "高于500单词无法提交", Toast.LENGTH_SHORT).show();
			}else{
				audioProgressEngineImpl.pause(R.drawable.retell_play_audio_selector);
				if (GloableParameters.userInfo.getToken().equals(
						Constant.NOT_LOGIN)) {
					startActivity(new Intent(ZhxzpgActivity.this,
							LoginActivity.class).putExtra("FROM", "tijiao"));
				} else {
					// isAskNet blocks a second submit while a request is in flight.
					if(!isAskNet){
						progressDialog.show();
						String url = null;
						if(isbf){
							url=Constant.addWritingingResult;
						}else{
							if(advancedExerciseFragment){
								MobclickAgent.onEvent(this,
										"综合写作练习", "保存");
								url=Constant.tpoZhxzResultList+"/save_exercise";
							}else{
								MobclickAgent.onEvent(this,
										"综合写作批改", "批改");
								url=Constant.tpoZhxzCommitResultList;
							}
						}
						// The clock stops before the network step; the cancel paths and network
						// errors restart it.
						handler.removeCallbacks(runnable);
						// With isSave true the text is unchanged since the last save, so the flow
						// skips the post and goes straight to the coupon request.
						if(isSave){
							PigaiEvent.getInstance().getMyCoupon(instance, GloableParameters.userInfo.getToken(),Constant.PRODUCT_ID_XIEZUO,progressDialog);
						}else{
							commitHomeWork(url,et_content.getText().toString().trim());
						}
					}
				}
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// EventBus 2 delivers to the onEvent methods by name, so coupon, order and error replies
		// reach this screen only between onStart and onStop.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	//获取优惠券
		private boolean myQuan = false;
		private boolean myQuan1 = false;
		private boolean myQuan2 = false;
		private boolean myQuan3 = false;
		public void onEvent(List<PigaiCoupon> pigaiCoupon) {
			// Picks the payment offer. A coupon with id "2" and a count above 1 immediately offers
			// to use two. After that, an id "1" coupon usable twice wins (min of maxCount and
			// couponCount), then a single id "2", then a single id "1", then full price. Example:
			// id "2" with count 1 and id "1" with count 3 and max 2 give productCount 2, so
			// useQuanDg is called with 2. An empty list goes to full price; a list holding neither
			// id only dismisses the progress dialog.
			progressDialog.dismiss();
			PigaiCoupon pigaiCoupon1 = null;
			if(pigaiCoupon.size()>0){
				for (int i = 0; i < pigaiCoupon.size(); i++) {
					if("2".equals(pigaiCoupon.get(i).getCouponId())&&pigaiCoupon.get(i).getCouponCount()>1){
						useFuwuDg( pigaiCoupon.get(i) ,2);
						return;
					}
					if("2".equals(pigaiCoupon.get(i).getCouponId())&&pigaiCoupon.get(i).getCouponCount()==1){
						myQuan=true;
						pigaiCoupon1 = pigaiCoupon.get(i);
					}
				}
				for (int j = 0; j < pigaiCoupon.size(); j++) {
				
					if("1".equals(pigaiCoupon.get(j).getCouponId())){
						int productCount;
						if(pigaiCoupon.get(j).getMaxCount()>pigaiCoupon.get(j).getCouponCount()){
							productCount=pigaiCoupon.get(j).getCouponCount();
						}else{
							productCount= pigaiCoupon.get(j).getMaxCount();
						}
						if(productCount>1){
							myQuan1=true;
						}else if(productCount==1){
							myQuan2=true;
						}else{
							myQuan3=true;
						}
						pigaiCoupon2=pigaiCoupon.get(j);
					}
				}
				if(myQuan1){
					useQuanDg( pigaiCoupon2 ,2);
				
				}else if(myQuan){
					useFuwuDg( pigaiCoupon1,1);
				}else if(myQuan2){
					useQuanDg( pigaiCoupon2,1);
				}else if(myQuan3){
					useMoney();
				}
			}else{
				useMoney();
			}
		}

		private void useMoney() {
			// Confirming creates an order without a coupon (null); cancelling closes the dialog
			// and restarts the clock.
			MyDialog.showPg(instance, "提示", "作文已保存，名师写作批改1次需要120元，确定要支付吗？", "", "支付", new OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.show();
					PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(),Constant.PRODUCT_ID_XIEZUO,myAnswerId+myTypeId,null);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.dlgHomeWork.cancel();
					handler.removeCallbacks(runnable);
					handler.postAtTime(runnable, 1000);
				}
			});
		}
		private void useQuanDg(final PigaiCoupon pigaiCoupon_ID ,final int myCount) {
			// The remaining price shown is 120 - myCount*40: 40 for two coupons and 80 for one.
			// The coupon key is couponId + "_" + myCount, for example "1_2".
			MyDialog.showPg(instance, "提示", "作文已保存，名师写作批改1次需要120元，可以使用"+myCount+"张价值40元的vip-young券，还需支付"+(120-(myCount*40))+"元", "", "支付", new OnClickListener() {

				@Override
				public void onClick(View v) {
					progressDialog.show();
					PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(),Constant.PRODUCT_ID_XIEZUO,myAnswerId+myTypeId,pigaiCoupon_ID.getCouponId()+"_"+myCount);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.dlgHomeWork.cancel();
					handler.removeCallbacks(runnable);
					handler.postAtTime(runnable, 1000);
				}
			});
		}

		private void useFuwuDg(final PigaiCoupon pigaiCoupon ,final int myCount) {
			// myCount 1 shows a 60 still-to-pay message with a pay button; myCount 2 asks whether
			// to use the coupons. Any other count keeps the use wording.
			String myToast="作文已保存，你有"+pigaiCoupon.getCouponCount()+"张星光名师批改券，一次可使用"+myCount+"张，";
			String myToast2="要使用吗？";
			String button="使用";
			switch (myCount) {
			case 1:
				myToast2="还需支付60元";
				button="支付";
				break;
			case 2:
				myToast2="要使用吗？";
				button="使用";
				break;
			default:
				break;
			}
			MyDialog.showPg(instance, "提示", (myToast+myToast2), "", button, new OnClickListener() {

				@Override
				public void onClick(View v) {
						progressDialog.show();
						PigaiEvent.getInstance().addCorrectOrder(instance, GloableParameters.userInfo.getToken(),Constant.PRODUCT_ID_XIEZUO,myAnswerId+myTypeId,pigaiCoupon.getCouponId()+"_"+myCount);
					
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.dlgHomeWork.cancel();
					handler.removeCallbacks(runnable);
					handler.postAtTime(runnable, 1000);
				}
			});
		}
		public void onEvent(OrderDetailResult orderDetailResult) {
			// Closes the progress dialog and any open dialog. Status 0 with orderStatus 1 goes
			// straight to commitSuccessView; status 0 with any other order status opens
			// PayPigaiActivity with the order result; a nonzero status shows an order failure
			// toast.
			progressDialog.dismiss();
			if(MyDialog.dlgHomeWork!=null){
				MyDialog.dlgHomeWork.cancel();
			}
			if(orderDetailResult.status==0){
				if(orderDetailResult.result.orderInfo.orderStatus==1){
					commitSuccessView();
				}else{
					Intent intent=new Intent(this, PayPigaiActivity.class);
					intent.putExtra("ORDER_INFO", orderDetailResult.result);
					if (origin!=0) {
						intent.putExtra("ORIGIN", origin);
						startActivity(intent);
					}else{
						startActivity(intent);
					}
				}
			}else{
				ToastUtil.showPg(getApplicationContext(),"提交订单失败！");
			}
		}
		
		
		public void onEvent(Integer map) {
			// Code 1 comes from commitHomeWork when data is missing or Volley fails. Codes 1 and
			// -1 restart the clock and show the network toast unless isBack is set; code 2 reports
			// that order creation failed.
			progressDialog.dismiss();
			switch (map) {
			case 1:
				if(!isBack){
					handler.removeCallbacks(runnable);
					handler.postAtTime(runnable, 1000);
					ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
				}
				break;
			case 2:
				ToastUtil.showPg(instance, "订单创建失败，请稍后重试！");
				break;
			case -1:
				if(!isBack){
					handler.removeCallbacks(runnable);
					handler.postAtTime(runnable, 1000);
					ToastUtil.showPg(instance, "当前无网络或者网络不给力，请检查网络或稍候再试");
				}
				break;
	
			default:
				break;
			}
		}

		

		String netPath = "/1.mp3";
		private int currentPagerPosition = 0;
		private int custom_exercise_id;
		/**
		 * True from the moment commitHomeWork queues a request until its reply or error arrives.
		 */
		private boolean isAskNet = false;
		/**
		 * Set only by the commit made on back, and it stays true afterwards, which keeps later
		 * network errors silent.
		 */
		private boolean isBack = false;
		public void commitSuccessView1() {
			// Opens the waiting screen with TYPE 3 and records a correction entry in history,
			// titled with the question's sequence number.
			intent = new Intent(instance,WaittingPigaiActiviy.class);
			intent.putExtra("TYPE", 3);
			intent.putExtra("TITLE", "综合写作"+pigaiData.getSequence_number());
			startActivity(intent);
			try {
				HistoryDao historyDao=new HistoryDao(instance);
				historyDao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "写作批改", "综合写作/NO."+pigaiData.getSequence_number());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.w(TAG, ""+ e);
			}
		}
		
		public void commitSuccessView() {
			// Opens the waiting screen with TYPE 1, adding ORIGIN only when it is nonzero, then
			// records a history row with the current time; a history failure is only logged.
			intent = new Intent(instance,WaittingPigaiActiviy.class);
			intent.putExtra("TYPE", 1);
			intent.putExtra("TITLE", "综合写作"+pigaiData.getSequence_number());
			if (origin!=0) {
				intent.putExtra("ORIGIN", origin);
				startActivity(intent);
			}else{
				startActivity(intent);
			}
			try {
				HistoryDao historyDao=new HistoryDao(instance);
				historyDao.add(GloableParameters.userInfo.getId(), new Date().getTime(), "写作批改", "综合写作/NO."+pigaiData.getSequence_number());
			} catch (Exception e) {
				e.printStackTrace();
				Logger.w(TAG, ""+ e);
			}
		}
		public void commitSuccessViewLx() {
			// Opens the waiting screen with TYPE 2 and OriginName as the title, closes the
			// composition info screen if it is live, and finishes this one.
			intent = new Intent(instance,WaittingPigaiActiviy.class);
			intent.putExtra("TYPE", 2);
			intent.putExtra("TITLE", OriginName);
			startActivity(intent);
			try {
				if(CompositionInfosActivity.instance!=null){
					CompositionInfosActivity.instance.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.w(TAG, ""+ e);
			}
			
			ZhxzpgActivity.this.finish();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			instance=null;
		}
		
		/**
		 * Sends the essay: practice (and the score-boost plan) is saved and shows the saved screen;
		 * for a correction the essay is kept and its correction then paid (onEvent).
		 */
		private void commitHomeWork(String mUrl, String string) {
			// Posting 1 sends a missing question through the network-error path in
			// onEvent(Integer), which also dismisses the progress dialog.
			if (pigaiData == null) {
				EventBus.getDefault().post(1);
				return;
			}
			isAskNet = true;
			java.util.Map<String, String> params = new java.util.HashMap<>();
			params.put("token", GloableParameters.userInfo.getToken());
			params.put("question_id", pigaiData.getId());
			params.put("content", string);
			// Sends token, question_id and content as a form POST. A nonzero status shows the
			// server message. isbf and practice modes end on the saved screen. Correction mode
			// keeps the returned id, sets isSave and requests coupons, and the progress dialog
			// stays up until the coupon reply arrives.
			GlobalApplication.getInstance().getRequestQueue().add(new com.android.volley.toolbox.NormalPostRequest(mUrl, params,
					new com.android.volley.Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							isAskNet = false;
							if (response.optInt("status") != 0) {
								progressDialog.dismiss();
								ToastUtil.showPg(instance, "提交失败:" + response.optString("message"));
							} else if (isbf || advancedExerciseFragment) {
								progressDialog.dismiss();
								commitSuccessViewLx();
							} else {
								myAnswerId = response.optJSONObject("result").optString("id");
								isSave = true;
								PigaiEvent.getInstance().getMyCoupon(instance, GloableParameters.userInfo.getToken(), Constant.PRODUCT_ID_XIEZUO, progressDialog);
							}
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(com.android.volley.VolleyError error) {
							isAskNet = false;
							EventBus.getDefault().post(1);
						}
					}));
		}

		private Handler handler = new Handler() {
			// While finalTime >= 0, each tick shows finalTime and then decrements it, and
			// timeCount grows as well. Tick 1501 shows 0 and leaves finalTime -1 with timeCount
			// 1501, so the display then counts up: 1501, 1502, and so on.
			@Override
			public void handleMessage(Message msg) {
				
				if(finalTime<0){
					
					time_count.setText(TimeUtil.getConsumeTime(timeCount++));
				}else{
					time_count.setText(TimeUtil.getConsumeTime(finalTime--));
					timeCount++;
				}
				
			}
		};
		int timeCount = 0;
 		int finalTime = 1500;
		int startTime = 0;
		private boolean isSave = false;

		/**
		 * Each run sends one tick and reposts itself one second later. removeCallbacks is called
		 * before every repost so that only one chain runs; two chains would tick the clock twice a
		 * second.
		 */
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				handler.postDelayed(runnable, 1000);
			}
		};
		private void netService(int id) {
			// Fetches the sample and analysis for this question. A non-empty analysis and any
			// sample (teacher avatar, nickname, content) are copied into pigaiData, and checkView
			// then shows the matching popup entries. Exceptions are only printed, and a failure
			// changes nothing.
			String tokenToServer= GloableParameters.userInfo.getToken();
			ServiceApi.getInstance().getServiceContract(PigaiService.class).getTpoWriting(tokenToServer, id, new Callback<SampleAnalysisBean>() {
				
				@Override
				public void success(SampleAnalysisBean t, Response arg1) {
					try {
						if(pigaiData==null)	pigaiData = new PiGaiData();
						if(!TextUtils.isEmpty(t.getResult().getAnalysis())){
							pigaiData.setAnalysis(t.getResult().getAnalysis());
						}
						if(t.getResult().getSample()!=null){
							User user=new User();
							user.setAvatar(t.getResult().getSample().getTeacherAvatar());
							user.setNickname(t.getResult().getSample().getTeacherNickname());
							pigaiData.setUser(user);
							pigaiData.setSimpleAnswer(t.getResult().getSample().getContent());
						}
						checkView();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void failure(RetrofitError arg0) {
				}
			});
		}
		
		private void checkView(){
			// The right icon is shown only when an analysis or a sample answer exists; each popup
			// entry follows its own field.
			if(pigaiData==null){
				xm_pg_rl_iv_right.setVisibility(View.GONE);
				return;
			}
			if(pigaiData.getAnalysis()!=null){
				ll_mingshi.setVisibility(View.VISIBLE);
			}else{
				ll_mingshi.setVisibility(View.GONE);
			}
			if(pigaiData.getSimpleAnswer()!=null){
				ll_answer.setVisibility(View.VISIBLE);
			}else{
				ll_answer.setVisibility(View.GONE);
			}
			if(pigaiData.getAnalysis()==null&&pigaiData.getSimpleAnswer()==null){
				xm_pg_rl_iv_right.setVisibility(View.GONE);
			}else{
				xm_pg_rl_iv_right.setVisibility(View.VISIBLE);
			}
		}
		private void initSharePopWindow(){
			// A full-screen, focusable popup. It is given a background drawable, which older
			// platform versions need for the popup to close on an outside touch or on back.
			popShareView = View.inflate(getApplicationContext(), R.layout.pop_window_share, null);
			fl_pp_ll_close = (LinearLayout) popShareView.findViewById(R.id.fl_pp_ll_close);
			ll_answer = (LinearLayout) popShareView.findViewById(R.id.ll_answer);
			ll_mingshi = (LinearLayout) popShareView.findViewById(R.id.ll_mingshi);
			ll_share = (LinearLayout) popShareView.findViewById(R.id.ll_share);
			popShareWindow = new PopupWindow(popShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popShareWindow.setBackgroundDrawable(new BitmapDrawable());
			fl_pp_ll_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideSharePop();
				}
			});
			// The sample entry passes the whole pigaiData as PIGAIDATA; the analysis entry passes
			// only the analysis value as mId1 to the player.
			ll_answer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideSharePop();
					intent = new Intent(ZhxzpgActivity.this, SampleAnswer.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PIGAIDATA", pigaiData);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			ll_mingshi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideSharePop();
					startActivity(new Intent(ZhxzpgActivity.this,CCPlayerActivity.class).putExtra("mId1", pigaiData.getAnalysis()));
				}
			});
			ll_share.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}

			});
		}
		private void showSharePop() {
			// Anchors the popup below the back arrow.
			popShareWindow.showAsDropDown(xm_pg_rl_iv_back);
		}
		private void hideSharePop() {
			popShareWindow.dismiss();
		}
	}
