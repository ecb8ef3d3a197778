/*
 * Shows a teacher's finished correction of a speaking or writing answer: the corrected text with
 * each marked range highlighted, and for the selected mark either its audio comment or its text
 * comment. Data arrives ready-made in the launching Intent (an ARTICLE object plus its span list).
 * When ARTICLE is absent, it is fetched by answer id through getHomeWorkXieZuo, whose reply is
 * rendered by initDataView. The index currentNumber is the shared state: the arrow buttons, taps
 * on highlighted ranges and the pre-draw listener all read or move it. Each move recolours spans
 * in spannableStringBuilder, sets it on tv_content again and reloads the audio or text panel. The
 * bottom buttons lead to rating the teacher, viewing the question, sharing, or answering again in
 * a screen chosen by myAllType.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.test.base.utils.ImageLoaderUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.baofen.pigai.CorrectedSpeakInfosBfActivity;
import com.alnoria.toefl.engine.AudioProgressEngine;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.Span;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Also serves as the rating-bar listener; its only effect is storing the whole-star value in
 * score, which is passed to CorrectedList.instance on leaving.
 */
public class PiGaiCompletedActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private static final String TAG = "PiGaiCompletedActivity";
	/**
	 * Index into mSpansCommit of the selected mark; starts at 0 and the navigation code clamps it
	 * to 0..size-1.
	 */
	private int currentNumber = 0;
	private TextView tv_text;
	private TextView tv_content;
	private TextView tv_score;
	private TextView teacherName;
	private TextView tv_pingfen;
	private TextView tv_name;
	private TextView tv_number;// 以批改
	private TextView tv_time;// 音乐时长
	private LinearLayout ll_two1;
	private LinearLayout ll_two;
	private RelativeLayout rl_text;// 正文
	private TextView tv_completed;
	private RatingBar pingjia_star;
	private SeekBar video_pb_seekbar;
	ProgressBar pb_small;
	private ImageView iv_play;
	private ImageView iv_left;
	private ImageView iv_right;
	private ImageView xm_pg_rl_iv_back;
	private RoundImageView iv_header;
	private RelativeLayout rl_content;
	private RelativeLayout rl_audio;
	private ViewFlipper rl_bg_pingjia;
	private RelativeLayout rl_bg_pingjia1;
	private RelativeLayout rl_bg_pingjia2;
	/**
	 * Each Span holds start and end offsets into the content text plus the colour and click spans
	 * currently attached to it, so those can be removed before new ones are set.
	 */
	private List<Span> mSpansCommit = new ArrayList<Span>(); // 标签位置
	/**
	 * Built from the content text in setPiGaiContent; every recolour changes this object, and it
	 * must be set on tv_content again before the change shows.
	 */
	private SpannableStringBuilder spannableStringBuilder;// 标签对象
	private NotificationManager manager;
	private View viewStar;
	/**
	 * Only decides which analytics event is logged on the play button; the engine's play call gets
	 * the same arguments either way.
	 */
	private boolean isPlay = false;
	// 查看题目
	private ImageView tv_see_title;
	// 分享
	private ImageView iv_share;
	// 左上角文字
	private TextView xm_pg_tv_title;
	// 评价老师
	@ViewInject(R.id.tv_pingjia)
	TextView tv_pingjia;
	// 再次写作
	@ViewInject(R.id.tv_try_again)
	TextView tv_try_again;
	@ViewInject(R.id.rl_try_again)
	RelativeLayout rl_try_again;
	private ScrollView sv;
	// 获取滑动条高度
	protected int measuredHeight;
	// 当前标签所在行的顶部
	protected int yAxisTop;
	// 当前标签所在行的底部
	protected int yAxisBottom;
	// 获取已完成Bean
	private PiGaiData article;
	// 获取未完成Bean
	private PiGaiData pigaiData;
	// 获取导航栏的布局
	private RelativeLayout xm_pg_pb;
	// 判读有没有wifi
	private LinearLayout have_no_wifi;
	private View view;
	private String shareTitle = "标题";
	private String shareContent = "我在做vip-young";
	private String shareUrl = "http://www.share-site.example";
	/**
	 * Taken from the JUDGEMENT extra (-1 when missing) or from the judgement field of the server
	 * reply; setStar treats 1 as read-only rating and 2 as editable.
	 */
	private int judgement;

	/**
	 * Stays -1 when the extra is missing; it selects the labels, share text and link, request
	 * endpoint and the screen opened by tv_try_again.
	 */
	private int myAllType = -1;
	String msgId;
	private Intent intent;
	private String number;
	private String zhxz;
	private Bundle bundle;
	private String pigaiName = "pigai";
	private boolean isAskNet = false;
	private RatingBar xm_pg_rb_star;
	/**
	 * Static handle to the live screen, set in loadViewLayout and cleared in finishThisActivity.
	 */
	private static PiGaiCompletedActivity Instance;
	private AudioProgressEngine audioProgressEngineImpl;
	String answerId;

	@Override
	protected void loadViewLayout() {
		// The layout has to be set before the injection below, which fills the @ViewInject fields;
		// tv_pingjia and tv_try_again stay null until that injection has run.
		setContentView(R.layout.activity_pigai_completed);
		Instance = this;
		GlobalApplication.getInstance().addActivity(this);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// XUtils注解
		ViewUtils.inject(this);
	}

	/**
	 * 显示文本批改，隐藏音频
	 * */
	private void showTextView() {
		rl_text.setVisibility(View.VISIBLE);
		rl_audio.setVisibility(View.GONE);
	}

	/**
	 * 显示音频批改，隐藏文本
	 * */
	private void hideTextView() {
		rl_text.setVisibility(View.GONE);
		rl_audio.setVisibility(View.VISIBLE);
	}

	@Override
	protected void findView() {
		pb_small = (ProgressBar) findViewById(R.id.pb_small);
		rl_text = (RelativeLayout) findViewById(R.id.rl_text);
		rl_audio = (RelativeLayout) findViewById(R.id.rl_audio);
		xm_pg_rb_star = (RatingBar) findViewById(R.id.xm_pg_rb_star);// 星
		sv = (ScrollView) findViewById(R.id.sv);
		tv_text = (TextView) findViewById(R.id.tv_text);// 正文
		tv_pingfen = (TextView) findViewById(R.id.tv_pingfen);
		tv_see_title = (ImageView) findViewById(R.id.tv_see_title);// 查看题
		iv_share = (ImageView) findViewById(R.id.iv_share);
		xm_pg_tv_title = (TextView) findViewById(R.id.xm_pg_tv_title);
		tv_number = (TextView) findViewById(R.id.tv_number);// 第几个音
		tv_time = (TextView) findViewById(R.id.tv_time);// 音乐时间
		tv_content = (TextView) findViewById(R.id.tv_content);// 批改 内容 text
		tv_name = (TextView) findViewById(R.id.tv_name);// 老师名
		tv_score = (TextView) findViewById(R.id.tv_score);// 分数
		video_pb_seekbar = (SeekBar) findViewById(R.id.video_pb_seekbar);// seekBar
		iv_play = (ImageView) findViewById(R.id.iv_play);// 播放
		iv_left = (ImageView) findViewById(R.id.iv_left);// 左边按钮
		iv_right = (ImageView) findViewById(R.id.iv_right);// 右边按钮
		xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);// 返回
		iv_header = (RoundImageView) findViewById(R.id.iv_header);// 头像
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		// The warning container holds both a loading bar (rl_pb) and a retry panel (have_no_wifi);
		// it starts hidden and getHomeWorkXieZuo shows it while loading.
		view = findViewById(R.id.no_wifi_warning);
		have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);// 网络错误提示
		xm_pg_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);// 网络错误标题栏
		view.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		tv_try_again.setOnClickListener(this);
		tv_pingjia.setOnClickListener(this);
		have_no_wifi.setOnClickListener(this);// 重试网络初始化数据
		rl_text.setOnClickListener(this);
		tv_see_title.setOnClickListener(this);// 查看题目
		iv_share.setOnClickListener(this);// 分享
		iv_play.setOnClickListener(this);// 暂停播放
		iv_left.setOnClickListener(this);// 上一条
		iv_right.setOnClickListener(this);// 下一条
		xm_pg_rl_iv_back.setOnClickListener(this);// 返回
		// 计算滑动条高度
		ViewTreeObserver viewTreeObserver1 = sv.getViewTreeObserver();
		// 计算当前标签所在行的位置
		ViewTreeObserver viewTreeObserver2 = tv_content.getViewTreeObserver();
		// Records the scroll view's height before every draw; setScroll uses half of it to bring
		// the selected line towards the middle.
		viewTreeObserver1
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {

						measuredHeight = sv.getMeasuredHeight();
						return true;
					}
				});
		viewTreeObserver2
				.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Before each draw, finds the text line holding the selected span's start
						// offset and stores that line's top and bottom. An empty list makes get
						// throw, as does a layout that is still null; either is logged and
						// ignored, leaving the previous values.
						try {
							// 批改内容
							Layout l = tv_content.getLayout();
							if (mSpansCommit != null) {
								Rect rect = new Rect();
								int line = l.getLineForOffset(mSpansCommit.get(
										currentNumber).getStart());
								l.getLineBounds(line, rect);
								yAxisTop = rect.top;
								yAxisBottom = rect.bottom;
								Logger.i(TAG,
										"measuredHeight==" + measuredHeight);

								Logger.i(TAG, "yAxisTop==" + yAxisTop);
							}
						} catch (Exception e) {
							Logger.w(TAG, "" + e);
						}
						return true;
					}
				});
	}

	@Override
	protected void init() {
		// The engine must exist before initIntentData, because that path can reach setAudioOrText
		// and initMyPlayer.
		audioProgressEngineImpl = BeanFactory
				.getImpl(AudioProgressEngine.class);
		initIntentData();
	}

	private void initView() {
		// Left arrow gets next_btn2_hl since the index starts at the first mark; right gets
		// next_btn_nor only when a second mark exists, else next_btn_hl.
		iv_left.setImageResource(R.drawable.next_btn2_hl);
		if (mSpansCommit.size() > 1) {
			iv_right.setImageResource(R.drawable.next_btn_nor);
		} else {
			iv_right.setImageResource(R.drawable.next_btn_hl);
		}

		// Requires article and its user to be non-null; this method is only reached from
		// initDataView.
		ImageLoader.getInstance().displayImage(
				article.getUser().getAvatar(), iv_header,
				ImageLoaderUtil.getOptions());
		tv_name.setText("" + article.getUser().getNickname());
	}

	private void initIntentData() {
		intent = getIntent();
		zhxz = intent.getStringExtra("ZHXZ");
		number = intent.getStringExtra("NUMBER");
		pigaiData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
		judgement = intent.getIntExtra("JUDGEMENT", -1);
		article = (PiGaiData) intent.getSerializableExtra("ARTICLE");
		// Unchecked cast; the list is null when the extra is missing, and getHomeWorkXieZuo later
		// replaces it with the server spans or an empty list.
		mSpansCommit = (List<Span>) intent.getSerializableExtra("MSPANSCOMMIT");

		myAllType = intent.getIntExtra("myAllType", -1);

		// Types 2 to 5 show the share icon but keep it disabled; initDataView enables it once the
		// correction data is present.
		switch (myAllType) {
			case 2:
			case 3:
			case 4:
			case 5:
				iv_share.setEnabled(false);
				iv_share.setVisibility(View.VISIBLE);
				break;
		}

		// Types 1, 2, 4, 6 and 8 form the speaking group; the same grouping recurs in initDataView
		// and getHomeWorkXieZuo.
		if (myAllType == 1 || myAllType == 2 || myAllType == 4
				|| myAllType == 6 || myAllType == 8) {
			tv_try_again.setText("我的录音");
			tv_pingfen.setText("口语评分");
		} else {
			tv_try_again.setText("我的作文");
			tv_pingfen.setText("写作评分");
		}
		// With an article in the Intent the page renders at once; otherwise it fetches by the
		// ANSWER_ID extra and stays behind the loading overlay until the reply.
		if (null != article) {
			answerId = article.getAnswer_id();
			initDataView();
		} else {
			answerId = intent.getStringExtra("ANSWER_ID");
			msgId = intent.getStringExtra("ID");
			if (null != article) {
				tv_see_title.setVisibility(View.GONE);
			}
			Logger.i(TAG, "answerId==" + answerId);
			Logger.i(TAG, "msgId==" + msgId);
			getHomeWorkXieZuo(answerId, myAllType);
		}
	}

	/**
	 * 初始化View
	 */
	private void initDataView() {
		iv_share.setEnabled(true);
		// A missing or non-numeric score falls back to 0 and so to the first title; for example
		// "24" parses to 24 and picks the middle band (20 to 25).
		int score = 0;
		try {
			score = Integer.parseInt(article.getScore());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (score < 20) {
			shareTitle = "还有差距啊，跪求老师继续指导！";
		} else if (score < 26) {
			shareTitle = "分数不高不低，遇到瓶颈期更要加油练，坚持就是胜利！";
		} else {
			shareTitle = "独孤求败！在蓝鲸练托福，赚奖学金妥妥的。";
		}
		// Share text and link are set only for types 2, 3, 4 and 5; other types keep the field
		// defaults. Each link carries the user id and answer id as query values.
		switch (myAllType) {
			case 2:
				shareContent = "我在做vip-young【口语批改】,老师给了" + article.getScore()
						+ "分。";
				shareUrl = Constant.SHARE_PATH + "/html/speak_sns.html?userId="
						+ GloableParameters.userInfo.getId() + "&answerId="
						+ answerId;
				iv_share.setVisibility(View.VISIBLE);
				break;
			case 3:
			case 5:
				shareContent = "我在做vip-young【写作批改】,老师给了" + article.getScore()
						+ "分。";
				// The ZHXZ extra selects a separate page for this writing kind.
				if ("ZHXZ".equals(zhxz)) {
					shareUrl = Constant.SHARE_PATH
							+ "/html/zonghexiezuo.html?userId="
							+ GloableParameters.userInfo.getId() + "&answerId="
							+ answerId;
				} else {
					shareUrl = Constant.SHARE_PATH
							+ "/html/dulixiezuo.html?userId="
							+ GloableParameters.userInfo.getId() + "&answerId="
							+ answerId;
				}
				iv_share.setVisibility(View.VISIBLE);
				break;
			case 4:// 口语批改
				shareContent = "我在做vip-young【口语批改】,老师给了" + article.getScore()
						+ "分。";
				shareUrl = Constant.SHARE_PATH
						+ "/html/speak_corr_sns.html?userId="
						+ GloableParameters.userInfo.getId() + "&answerId="
						+ answerId;
				iv_share.setVisibility(View.VISIBLE);
				break;
		}
		tv_score.setBackgroundResource(DrawableUtils.getImageId(article
				.getScore()));
		tv_content.setText("" + article.getContent());
		xm_pg_tv_title.setText("老师批改详情");
		// Content that is null, empty or the literal "null" hides the content view, and no span
		// builder is made here.
		if (null == article.getContent() || "null".equals(article.getContent())
				|| "".equals(article.getContent())) {
			tv_content.setVisibility(View.GONE);
		} else {
			setPiGaiContent();
		}
		// 口语类型不显示查看题目按钮
		if (myAllType == 1 || myAllType == 2 || myAllType == 4
				|| myAllType == 6 || myAllType == 8) {
			tv_see_title.setVisibility(View.GONE);
		}
		// 初始化View
		initView();
		// Must run after setPiGaiContent and initView so the highlighted text and arrow icons are
		// in place before the first mark's panel loads.
		setAudioOrText();
	}

	/**
	 * 查看文本或音频
	 */
	private void setAudioOrText() {
		// The audio panel is used only when the selected span has an audio path that is non-null,
		// non-empty and not the text "null"; any other span falls back to its text_content.
		if (mSpansCommit != null && mSpansCommit.size() > 0
				&& null != mSpansCommit.get(currentNumber).getAudioNetPath()
				&& !"".equals(mSpansCommit.get(currentNumber).getAudioNetPath())
				&& !"null".equals(mSpansCommit.get(currentNumber)
				.getAudioNetPath())) {
			hideTextView();
			// The engine receives the seek bar, time label, play icon and small progress bar for
			// this clip; the click handlers return early while pb_small is visible.
			audioProgressEngineImpl.initMyPlayer(mSpansCommit.get(
					currentNumber).getAudioNetPath(), tv_time, pigaiName,
					video_pb_seekbar, iv_play, R.drawable.selector_play,
					R.drawable.selector_pause, pb_small);
		} else {
			showTextView();
			if (mSpansCommit != null && !mSpansCommit.isEmpty()) {
				tv_text.setText(""
						+ mSpansCommit.get(currentNumber).getText_content());
			}
		}
	}

	/**
	 * 给批改的内容设置点击效果
	 */
	private void setPiGaiContent() {
		Logger.i(TAG, "article.getContent()==" + article.getContent());
		tv_content.setVisibility(View.VISIBLE);
		tv_content.setText("" + article.getContent());
		// Rebuilt from plain text, so spans from any earlier build are not carried over.
		spannableStringBuilder = new SpannableStringBuilder(tv_content
				.getText().toString());
		Logger.i(TAG, "spannableStringBuilder==" + spannableStringBuilder);

		// LinkMovementMethod is needed for the ClickableSpan objects to receive taps.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());

		// The first mark is highlighted and the rest get the default colour, and every mark gets a
		// click span. For example, with 3 spans, index 0 turns green, 1 and 2 turn light yellow,
		// and all three become tappable.
		for (int i = 0; i < mSpansCommit.size(); i++) {
			if (i == 0) {
				setLightGreen(currentNumber);
			} else {
				setDarkGreen(i);
			}
			setClickSpan(i);
		}
		// The spans were added after the first setText, so the builder must be set again to show
		// them.
		tv_content.setText(spannableStringBuilder);

	}

	/**
	 * 评价的星
	 */
	private void setStar() {
		// Judgement 1 shows the stored rating read-only and judgement 2 allows rating; a rating
		// that fails to parse falls back to the editable form.
		try {
			if (judgement == 1) {
				xm_pg_rb_star.setRating(Float.parseFloat(article
						.getArticle_judgement()));
				xm_pg_rb_star.setIsIndicator(true);// 查看老师批改不能评论
				ll_two1.setVisibility(View.GONE);
				ll_two.setVisibility(View.VISIBLE);
			} else if (judgement == 2) {
				xm_pg_rb_star.setIsIndicator(false);// 可以评论设置为false
				ll_two1.setVisibility(View.VISIBLE);
				ll_two.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			xm_pg_rb_star.setIsIndicator(false);// 可以评论设置为false
			ll_two1.setVisibility(View.VISIBLE);
			ll_two.setVisibility(View.GONE);
			Logger.w(TAG, "" + e);
		}
	}

	/**
	 * 当只有一条音频时候
	 */
	private void setOneAudio() {
		// With exactly one mark both arrows get their hl drawables, whichever way the user
		// pressed.
		if (mSpansCommit.size() == 1) {
			iv_left.setImageResource(R.drawable.next_btn2_hl);

			iv_right.setImageResource(R.drawable.next_btn_hl);
			return;
		}
	}

	/*
	 * 分享
	 */
	private void share() {
		UmShare.share(this, shareUrl, shareTitle, shareContent,
				R.drawable.ic_share);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share:// 分享
				share();
				break;
			case R.id.iv_play:
				// Taps are ignored while the clip is still loading.
				if (pb_small.getVisibility() == View.VISIBLE)
					return;
				if (isPlay) {
					isPlay = false;
					MobclickAgent.onEvent(getApplicationContext(), "写作批改",
							"批改暂停");
				} else {
					isPlay = true;
					MobclickAgent.onEvent(getApplicationContext(), "写作批改",
							"批改播放");
				}
				audioProgressEngineImpl.play(mSpansCommit.get(currentNumber)
						.getAudioNetPath(), iv_play, 0);
				break;
			case R.id.iv_left:
				if (pb_small.getVisibility() == View.VISIBLE)
					return; // loading
				// Pause only when there is an earlier mark to move to; at the first mark the clip
				// keeps playing.
				if (currentNumber > 0) {
					audioProgressEngineImpl.pause();
				}
				setOneAudio();
				// The old selection is recoloured before the index moves. At index 0 the index
				// drops to -1, is clamped back to 0, and mark 0 is highlighted again; the method
				// then returns without reloading the panel.
				setDarkGreen(currentNumber);
				currentNumber--;
				if (currentNumber < 0) {
					currentNumber = 0;
					iv_right.setImageResource(R.drawable.next_btn_nor);
					iv_left.setImageResource(R.drawable.next_btn2_hl);
					setLightGreen(currentNumber);
					tv_content.setText(spannableStringBuilder);
					setOnceNormal();
					return;
				}
				setLightGreen(currentNumber);
				tv_content.setText(spannableStringBuilder);
				if (currentNumber == 0) {
					iv_right.setImageResource(R.drawable.next_btn_nor);// 右
					iv_left.setImageResource(R.drawable.next_btn2_hl);// 左
				} else {
					iv_right.setImageResource(R.drawable.next_btn_nor);
					iv_left.setImageResource(R.drawable.next_btn2_nor);
				}
				setOnceNormal();
				setAudioOrText();
				break;
			case R.id.iv_right:
				if (pb_small.getVisibility() == View.VISIBLE)
					return; // loading
				// Pause only when there is a later mark to move to.
				if (currentNumber < mSpansCommit.size() - 1) {
					audioProgressEngineImpl.pause();
				}
				setOneAudio();
				setDarkGreen(currentNumber);
				currentNumber++;
				// Example with 3 marks at index 2: the index becomes 3, is clamped back to 2, and
				// the method returns without reloading the panel.
				if (currentNumber > mSpansCommit.size() - 1) {
					currentNumber = mSpansCommit.size() - 1;
					iv_right.setImageResource(R.drawable.next_btn_hl);
					iv_left.setImageResource(R.drawable.next_btn2_nor);
					setLightGreen(currentNumber);
					tv_content.setText(spannableStringBuilder);
					setOnceNormal();
					return;
				}
				setLightGreen(currentNumber);
				tv_content.setText(spannableStringBuilder);
				if (currentNumber == mSpansCommit.size() - 1) {
					iv_right.setImageResource(R.drawable.next_btn_hl);
					iv_left.setImageResource(R.drawable.next_btn2_nor);
				} else {
					iv_left.setImageResource(R.drawable.next_btn2_nor);
					iv_right.setImageResource(R.drawable.next_btn_nor);
				}
				setOnceNormal();
				setAudioOrText();
				break;
			case R.id.have_no_wifi:
				// The retry panel repeats the same request with the current answer id and type.
				getHomeWorkXieZuo(answerId, myAllType);
				break;
			case R.id.tv_see_title: // 查看题目
				// The article is null until data is loaded, so a tap before then is ignored.
				if (null != article) {
					intent = new Intent(PiGaiCompletedActivity.this,
							SeeTitle.class);
					intent.putExtra("TITLE", "" + article.getContentComposition());
					intent.putExtra("TIME", "" + article.getTitle());
					startActivity(intent);
				}
				break;
			case R.id.xm_pg_rl_iv_back:// 返回
				try {
					// Passes the rating-bar score (0 unless the user changed it) to the list
					// screen before closing.
					if (null != CorrectedList.instance) {
						CorrectedList.instance.setListView(score);
					}
				} catch (Exception e) {
					Logger.w(TAG, "" + e);
				}
				finishThisActivity();
				break;
			// ======================================================================
			// 评价老师与再次写作 按钮
			// ======================================================================
			case R.id.tv_pingjia:// 评价老师
				String t = tv_pingjia.getText().toString().trim();
				// The button's own label decides the target; the rating screen is opened for a
				// result with request code 1. answerId must be numeric for parseInt.
				if ("评价老师".equals(t)) {
					intent = new Intent(PiGaiCompletedActivity.this,
							PingjiaActivity.class);// 评价老师
					intent.putExtra("ModuleName", article.getModuleName());
					intent.putExtra("answerId", Integer.parseInt(answerId));
					startActivityForResult(intent, 1);
				} else {
					intent = new Intent(PiGaiCompletedActivity.this,
							PingjiaInfoActivity.class);// 查看评价老师
					intent.putExtra("ModuleName", article.getModuleName());
					intent.putExtra("answerId", Integer.parseInt(answerId));
					startActivity(intent);
				}
				break;

			case R.id.tv_try_again:
				// Types 7 and 9 reopen writing with the existing data; 6 and 8 open the speaking
				// detail with moduleType 22 or 25; 1, 2 and 4 open the speaking screen; any other
				// type opens writing afresh with NUMBER "0".
				if (myAllType == 7 || myAllType == 9) {// 写作
					intent = new Intent(PiGaiCompletedActivity.this,
							Composition.class);
					bundle = new Bundle();
					intent.putExtra("NUMBER", "" + number);
					intent.putExtra("isbf", true);
					// The Intent may not have carried pigaiData, in which case a new object
					// carries only the answer id.
					if (null == pigaiData) {
						pigaiData = new PiGaiData();
					}
					pigaiData.setAnswer_id(answerId);
					if ("ZHXZ".equals(zhxz)) {
						intent.putExtra("ZHXZ", "ZHXZ");
					}
					bundle.putSerializable("PIGAIDATA_HAS_DONE", pigaiData);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (myAllType == 6 || myAllType == 8) {// 口语
					// 跳转口语批改详情页
					intent = new Intent(PiGaiCompletedActivity.this,
							CorrectedSpeakInfosBfActivity.class);
					intent.putExtra("isAlone", true);
					if (8 == myAllType) {
						intent.putExtra("moduleType", 22);
					} else if (6 == myAllType) {
						intent.putExtra("moduleType", 25);
					}
					intent.putExtra("answerId", Integer.parseInt(answerId));
					startActivity(intent);
				} else if (myAllType == 1 || myAllType == 2 || myAllType == 4) {
					// 口语
					SpeakingQuestions speakingQuestions = new SpeakingQuestions();
					speakingQuestions.setAnswer_id("" + answerId);
					// Type 1 maps to answer_type 2 and type 4 to 3; type 2 keeps the default 1.
					int answer_type = 1;
					switch (myAllType) {
						case 1:
							answer_type = 2;
							break;
						case 4:
							answer_type = 3;
							break;
					}
					speakingQuestions.setAnswer_type(answer_type);
					intent = new Intent(PiGaiCompletedActivity.this,
							CorrectedSpeakInfosActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("parseSpeakingQuestions",
							speakingQuestions);
					intent.putExtras(bundle);
					intent.putExtra("TITLE_TYPE", 8);
					startActivity(intent);
				} else {
					intent = new Intent(PiGaiCompletedActivity.this,
							Composition.class);
					Bundle bundle = new Bundle();
					if ("ZHXZ".equals(zhxz)) {
						intent.putExtra("ZHXZ", "ZHXZ");
					}
					intent.putExtra("NUMBER", "0");
					intent.putExtra("TYPE", 0);
					intent.putExtra("typePg", "5");
					PiGaiData dataPigai = new PiGaiData();
					dataPigai.setAnswer_id("" + answerId);
					bundle.putSerializable("PIGAIDATA_HAS_DONE", dataPigai);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				break;
		}

	}

	/**
	 * Both callers pass the answer id as the first argument. It shows the loading bar, then GETs
	 * the speaking or writing endpoint with "/" and the id appended. Success renders through
	 * initDataView; a failed or unparsable reply leaves the retry panel showing.
	 */
	public void getHomeWorkXieZuo(String msgId, int myAllType) {
		view.setVisibility(View.VISIBLE);
		xm_pg_pb.setVisibility(View.VISIBLE);
		have_no_wifi.setVisibility(View.GONE);
		// 口语批改与写作批改的详情
		boolean speaking = myAllType == 1 || myAllType == 2 || myAllType == 4 || myAllType == 6 || myAllType == 8;
		String url = (speaking ? Constant.SPEECHESCORRECTINFO : Constant.COMPOSITION) + "/" + msgId;
		GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Both result and judgement must be present; if either fails, the previous
					// article is kept and the retry panel is shown.
					article = new Gson().fromJson(response.getJSONObject("result").toString(), PiGaiData.class);
					judgement = response.getInt("judgement");
				} catch (Exception e) {
					Logger.w(TAG, "" + e);
					xm_pg_pb.setVisibility(View.GONE);
					have_no_wifi.setVisibility(View.VISIBLE);
					return;
				}
				view.setVisibility(View.GONE);
				// Server spans take priority; otherwise an Intent-supplied list is kept, and
				// failing both an empty list is made so size checks elsewhere work.
				if (article.getSpan() != null) {
					mSpansCommit = article.getSpan();
				} else if (mSpansCommit == null) {
					mSpansCommit = new ArrayList<Span>();
				}
				// isFeedback 1 gives the view label; onClick reads this label back to choose
				// between rating and viewing.
				tv_pingjia.setText(article.getIsFeedback() == 1 ? "查看评价" : "评价老师");
				initDataView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				xm_pg_pb.setVisibility(View.GONE);
				have_no_wifi.setVisibility(View.VISIBLE);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				// Each request sends the current user's token as a bearer header, so
				// GloableParameters.userInfo must be set.
				map.put("Authorization", "bearer " + GloableParameters.userInfo.getToken());
				return map;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops audio whenever the screen leaves the foreground.
		audioProgressEngineImpl.pause();
	}

	private void setOnceNormal() {
		// Runs after the arrow icons are chosen and overrides them when there is only one mark.
		if (mSpansCommit.size() == 1) {
			iv_right.setImageResource(R.drawable.next_btn_hl);
			iv_left.setImageResource(R.drawable.next_btn2_hl);
		}
	}

	/**
	 * 标签变成默认色
	 */
	private void setDarkGreen(int n) {
		try {
			// The mark's previous colour span is removed first so colours do not stack.
			// SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the span's end join it. Errors such
			// as a bad index or a builder that was never made are printed and ignored.
			if (mSpansCommit.get(n).getColorSpan() != null) {
				spannableStringBuilder.removeSpan(mSpansCommit.get(n)
						.getColorSpan());
			}
			BackgroundColorSpan colorSpan = new BackgroundColorSpan(
					Color.rgb(0xf9, 0xe6, 0x9e));//浅黄
			spannableStringBuilder.setSpan(colorSpan, mSpansCommit.get(n)
					.getStart(), mSpansCommit.get(n).getEnd(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpansCommit.get(n).setColorSpan(colorSpan);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 更改选中标签的颜色
	 */
	private void setLightGreen(int n) {
		try {
			// The scroll is scheduled 100 ms ahead and reads yAxisBottom at that moment, not now.
			setScroll();
			if (mSpansCommit.get(n).getColorSpan() != null) {
				spannableStringBuilder.removeSpan(mSpansCommit.get(n)
						.getColorSpan());
			}
			BackgroundColorSpan colorSpan = new BackgroundColorSpan(
					Color.rgb(0x1d, 0xdd, 0x77));//绿
			spannableStringBuilder.setSpan(colorSpan, mSpansCommit.get(n)
					.getStart(), mSpansCommit.get(n).getEnd(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			mSpansCommit.get(n).setColorSpan(colorSpan);
			// The label counts from 1; for example index 0 shows "批改1".
			tv_number.setText("批改" + (n + 1));
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 标签设定点击效果
	 */
	private void setClickSpan(int n) {
		// Any earlier click span for this mark is removed so one tap fires one handler.
		if (mSpansCommit.get(n).getClickSpan() != null) {
			spannableStringBuilder
					.removeSpan(mSpansCommit.get(n).getClickSpan());
		}
		MySpanClicked spanClick = new MySpanClicked(n);
		spannableStringBuilder.setSpan(spanClick,
				mSpansCommit.get(n).getStart(), mSpansCommit.get(n).getEnd(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		mSpansCommit.get(n).setClickSpan(spanClick);

	}

	/**
	 * 标签点击事件
	 */
	class MySpanClicked extends ClickableSpan {

		/**
		 * Index of the mark this span selects.
		 */
		private int text;

		public MySpanClicked(int n) {
			text = n;
		}

		@Override
		public void updateDrawState(TextPaint paint) {
			// Replaces the link colour and underline so a mark looks like plain text with only its
			// background colour.
			super.updateDrawState(paint);
			paint.setColor(Color.rgb(0x62, 0x62, 0x62));// 字体色
			paint.setUnderlineText(false);// 下划线
		}

		@Override
		public void onClick(View widget) {
			if (pb_small.getVisibility() == View.VISIBLE)
				return; // loading

			// Any playing clip stops. Tapping the already selected mark skips the recolour of the
			// old one but still highlights it again and reloads its panel.
			audioProgressEngineImpl.pause();
			if (currentNumber != text) {
				setDarkGreen(currentNumber);
			}
			currentNumber = text;
			setLightGreen(text);
			tv_content.setText(spannableStringBuilder);
			if (currentNumber == 0) {
				iv_right.setImageResource(R.drawable.next_btn_nor);
				iv_left.setImageResource(R.drawable.next_btn2_hl);
			} else if (currentNumber == mSpansCommit.size() - 1) {
				iv_right.setImageResource(R.drawable.next_btn_hl);
				iv_left.setImageResource(R.drawable.next_btn2_nor);
			} else {
				iv_right.setImageResource(R.drawable.next_btn_nor);
				iv_left.setImageResource(R.drawable.next_btn2_nor);
			}
			setOnceNormal();
			setAudioOrText();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void pingjia(int pingfen) {
		RequestParams params = new RequestParams();
		params.put("score", pingfen);
		params.put("article_mark_id", article.getId());
		params.put("user_id", article.getUser().getId());
		params.put("user_id", GloableParameters.userInfo.getId());
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
								boolean fromUser) {
		// The rating is truncated to whole stars; for example 3.5 becomes 3.
		score = (int) rating;
	}

	int score = 0;

	private void setScroll() {
		// The target is the selected line's bottom minus half the viewport height, which puts the
		// line near the middle. For example, a bottom of 900 and a height of 600 scroll to 600;
		// ScrollView clamps the target to its range.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sv.scrollTo(0, yAxisBottom - measuredHeight / 2);
			}
		}, 100);
	}

	private void findViewStar() {

	}

	@Override
	public void onBackPressed() {
		try {
			// Hardware back does the same as the on-screen back button: hand the score to the list
			// screen, then close.
			if (null != CorrectedList.instance) {
				CorrectedList.instance.setListView(score);
			}
		} catch (Exception e) {
			Logger.w(TAG, "" + e);
		}
		finishThisActivity();
	}

	// 关闭此Acitivity做一些关闭操作
	private void finishThisActivity() {
		// Clearing the static handle drops the reference to this screen before it finishes.
		Instance = null;
		Logger.v(TAG, "Instance = " + Instance);
		finish();
	}

	public void msgRead(String ID) {
		try {
			// The notification id is the numeric form of ID; a non-numeric ID is logged and
			// nothing is cancelled.
			manager.cancel(Integer.parseInt(ID));
		} catch (NumberFormatException e) {
			Logger.w(TAG, "" + e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks the result code, not the request code; 1 switches the label so the next tap opens
		// the view screen instead of rating again.
		if (1 == resultCode) {
			tv_pingjia.setText("查看评价");
		}
	}
}
