/*
 * Shows one sentence question from its arguments in English and Chinese, with three practice modes
 * that hide the English or both texts. A card plays back the user's recording with a looping
 * animation. The fragment must live in a NewSentenceSpeaking activity, whose recording status
 * blocks mode changes and playback while it is 1. The host-visible methods switch the card between
 * recorded, empty and failed looks and colour the English text with feedback. Playback state is
 * shared through audio, mp, state and ad: state 1 means a player is running, and stop must reset
 * it before executeMediaPlayer will start another.
 */
package com.alnoria.toefl.view.activities.new_sentence_speaking;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;

import java.io.File;
import java.io.IOException;

public class NewSentenceSpeakFragment extends BaseFragement implements View.OnClickListener {
	private String TAG = "RetellDetailItem";
	private ImageView iv_show_passornot,iv_play_anim;
	private LinearLayout iv_toast;
	LinearLayout ll_my_record;
	TextView tv_show_english,tv_show_chinese;

	private String setence, translate;
	private SentenceQuestion mSentenceQuestion;
	private Voice scoreVideo;
	private int passornot;
	private String audio;

	/**
	 * 0 when idle, 1 while mp plays; executeMediaPlayer only starts a player when it is 0, and
	 * stop or completion set it back.
	 */
	private int state = 0;
	MediaPlayer mp;
	private RadioGroup mMode;
	private RadioButton mode1;
	private RadioButton mode2;
	private RadioButton mode3;
    /**
     * 0, 1 or 2 for mode1 to mode3, kept so a blocked switch can check the previous button again.
     */
    private int mode;
    private TextView my_record;
    private AnimationDrawable ad;
     private NewSentenceSpeaking mContext;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by any other activity.
		mContext=(NewSentenceSpeaking) getActivity();
	}
	
	@Override
	protected int loadViewLayout() {
		return R.layout.sentence_retell_item;
	}

	@Override
	protected void findView(View view) {
		my_record=(TextView) view.findViewById(R.id.my_record);
		tv_show_chinese = (TextView) view.findViewById(R.id.tv_show_chinese);
		tv_show_english = (TextView) view.findViewById(R.id.tv_show_english);
		iv_show_passornot = (ImageView) view.findViewById(R.id.iv_show_passornot);
		iv_play_anim = (ImageView) view.findViewById(R.id.iv_play_anim);
		iv_toast = (LinearLayout) view.findViewById(R.id.iv_toast);
		ll_my_record=(LinearLayout) view.findViewById(R.id.ll_my_record);
		mMode = (RadioGroup) view.findViewById(R.id.sentence_mode);
		mode1 = (RadioButton) view.findViewById(R.id.mode1);
		mode2 = (RadioButton) view.findViewById(R.id.mode2);
		mode3 = (RadioButton) view.findViewById(R.id.mode3);

	}

	@Override
	protected void setListener() {
		ll_my_record.setOnClickListener(this);
	}

	@Override
	protected void init() {
		Bundle arguments = getArguments();
		setence = arguments.getString("setence");
		translate = arguments.getString("translate");
		mSentenceQuestion = arguments.getParcelable("data");
		tv_show_english.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_show_english.setText(mSentenceQuestion.getEn());
		tv_show_chinese.setText(mSentenceQuestion.getCh());
		tv_show_english.setVisibility(View.VISIBLE);
		tv_show_chinese.setVisibility(View.VISIBLE);
		iv_show_passornot.setVisibility(View.GONE);
		iv_toast.setVisibility(View.GONE);

		// Shows the card only if an audio path was already set; at first creation audio is still
		// null.
		showHasRecords();

		mMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// While recording, the button for the previous mode is checked again and the
				// change is dropped.
				if(mContext.getRecordStatus()==1){
					if(mode==0){
						mMode.check(R.id.mode1);
					}else if(mode==1){
						mMode.check(R.id.mode2);
					}else{
						mMode.check(R.id.mode3);
					}
					ToastUtil.show(mContext, "录音过程中无法切换练习模式");
					return;
				}
				int checkedRadioButtonId = group.getCheckedRadioButtonId();
				changeMode(checkedRadioButtonId);
			}
		});

		// The listener is registered first so this initial check runs changeMode and sets mode 0
		// with both texts visible.
		mMode.check(R.id.mode1);

	}
	
	private void changeMode(int checkedId) {
		switch (checkedId) {
		case R.id.mode1:
			mode = 0;
			tv_show_english.setVisibility(View.VISIBLE);
			tv_show_chinese.setVisibility(View.VISIBLE);
			break;

		case R.id.mode2:
			mode = 1;
			tv_show_english.setVisibility(View.GONE);
			tv_show_chinese.setVisibility(View.VISIBLE);
			break;

		case R.id.mode3:
			mode = 2;
			tv_show_english.setVisibility(View.GONE);
			tv_show_chinese.setVisibility(View.GONE);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_record:
			// Ignored during recording; otherwise stop ends any running playback and resets state,
			// so each tap restarts the recording from the beginning.
			if(mContext.getRecordStatus()==1){
				return;
			}
			MobclickAgent.onEvent(getActivity(), "复述", "播放我的录音");
			stop();
			executeMediaPlayer(audio, iv_play_anim);
			break;
		}
	}



	/**
	 * 显示上个页面传来的,用户已经对比得分的音频
	 * 
	 * @param audio
	 */
	void showHasRecord(String audio) {
		this.audio = audio;

		try {

			showHasRecords();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private boolean isRecording() {
		if (getActivity() instanceof NewSentenceSpeaking) {
			return ((NewSentenceSpeaking) getActivity()).isRecording();
		} else {
			return false;
		}

	}

	/**
	 * 显示用户已得分的录音文件
	 */
	private void showHasRecords() {
		// show playAudio
		if (audio != null && !"0".equals(audio)) {
			ll_my_record.setVisibility(View.VISIBLE);
			ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
			my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
			iv_play_anim.setVisibility(View.VISIBLE);
			iv_play_anim.setImageResource(R.drawable.myrecording_chenggong_4);
			my_record.setText("我的录音");
		}

	}

	/**
	 * Shows the card empty with the animation hidden and returns it to the caller.
	 */
	View showisRecord() {
		
		ll_my_record.setVisibility(View.VISIBLE);
		my_record.setText("");
		ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
		my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
		iv_play_anim.setVisibility(View.GONE);
		return ll_my_record;
	}

	/**
	 * 用户已经录音显示的时候,再次录音或者输出英文过程中取消iv(对号,叉号显示)
	 */
	void cancelPass() {
		iv_show_passornot.setVisibility(View.INVISIBLE);
		 ll_my_record.setVisibility(View.INVISIBLE);
		iv_toast.setVisibility(View.GONE);
	}

	/**
	 * 重设audio(录音的音频文件)
	 * 
	 * @param sv
	 */
	void deleteAudio(String sv) {
		// The file is removed only for a non-blank path that exists, but audio is cleared and the
		// card hidden in every case.
		if (sv != null && sv.trim().length() > 0) {
			File record = new File(sv);
			if (record.exists()) {
				record.delete();
			}
		}
		audio=null;
		ll_my_record.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * 显示应宾语彩色英文的背景色
	 * 
	 * @param text
	 * @param passornot
	 */
	void showColorText(String text, int passornot) {
		try {

			// iv_toast is shown even when text is null, since showColorTextS then returns without
			// changing anything.
			showColorTextS(text, passornot);
			iv_toast.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 应宾语彩色背景色修改为默认的颜色
	 * 
	 * @param text
	 *            ,原英文文本
	 */
	void resetTextDefault(String text) {
		try {
			tv_show_english.setText(text);
			tv_show_english.setTextColor(getActivity().getResources().getColor(
					R.color.black));
		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_toast.setVisibility(View.GONE);

	}

	
	/**
	 * 设置是否可见的监听
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Leaving the page stops playback so audio does not keep playing on a fragment the user no
		// longer sees.
		if (!isVisibleToUser) {			
			stop();
		}

	}

	/**
	 * 彩色显示录音检验的反馈文本
	 * 
	 * @param text
	 *            文本
	 * @param passornot
	 *            状态
	 */
	private void showColorTextS(String text, int passornot) {
		if (text == null) {
			return;
		}
		// Rendered as HTML so the colour markup in the feedback text applies.
		tv_show_english.setText(Html.fromHtml(text));

		// 0 hides the seal, 1 shows the pass seal, and any other value shows the other seal.
		if (passornot == 0) {
			iv_show_passornot.setVisibility(View.INVISIBLE);
		} else if (passornot == 1) {
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_through_21);
		} else {
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);
		}

	}

	/**
	 * 停止播放音频,重置播放器状态为0,暂停动画的背景
	 */
	void stop() {

		// Acts only while state is 1; the player is released here only if it is still playing,
		// since the completion listener already released a finished one. mp is nulled in both
		// cases so the next play builds a new player.
		if (state == 1) {
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
					mp.reset();
					mp.release();
					if (ad!= null) {
						ad.setOneShot(true);
					}
				}
			}
			state = 0;
			mp=null;
		}

	}

	/**
	 * 执行音频播放器,播放音频(我的录音,源音频)
	 * 
	 * @param mVideoPath
	 *            从sd卡获取音频路径
	 * @param imageView
	 *            每个imagview的动画效果
	 */
	void executeMediaPlayer(final String mVideoPath, final ImageView imageView) {

		File video = new File(mVideoPath);
		// A missing file hides the card and returns, so a deleted recording cannot be played.
		if (!video.exists()) {
			ToastUtil.showToast(getActivity(),
					"该音频已不存在,请重新录制。");
			ll_my_record.setVisibility(View.INVISIBLE);
			return;
		}
		if (state == 0) {
			try {
				mp = new MediaPlayer();
				mp.setDataSource(mVideoPath);
				Logger.i(TAG, "播放音频==" + mVideoPath);
				// prepare is synchronous, so the file is loaded on the calling thread before
				// start.
				mp.prepare();
				mp.start();

				imageView
						.setImageResource(R.drawable.retell_play_audio_anim_icon);
				// The animation resource must yield an AnimationDrawable for this cast; it loops
				// until stop or completion sets it to one-shot.
				ad = (AnimationDrawable) imageView.getDrawable();
				ad.start();
				state = 1;
				ad.setOneShot(false);
				ad.setVisible(true, true);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Registered after the try block; on completion the player is released, state returns
			// to 0 and the animation runs out its last cycle.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					mediaPlayer.release();
					state = 0;
					if (ad != null) {
						ad.setOneShot(true);
					}
					imageView
							.setImageResource(R.drawable.retell_play_audio_anim_icon);
				}

			});
		}

	}

	/**
	 * 显示对比失败icon
	 */
	public void showFailue() {
		ll_my_record.setBackgroundResource(R.drawable.myrecording_shibai);
		ll_my_record.setVisibility(View.VISIBLE);
		my_record.setText("对比失败,请重新录");
		iv_play_anim.setVisibility(View.GONE);
		// A missing colour resource is caught, so the failure text still shows, in its previous
		// colour.
		try{
		my_record.setTextColor(getActivity().getResources().getColor(R.color.black));
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
	}
}
