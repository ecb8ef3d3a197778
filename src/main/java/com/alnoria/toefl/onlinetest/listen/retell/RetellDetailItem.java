/*
 * Shows one sentence of a retell exercise: the English sentence, its translation, a pass or
 * not-pass seal and a button that replays the learner's recording. init reads the sentence, the
 * translation, the pass state and optional colored HTML from the fragment arguments. The caller
 * then uses the package-level methods to update the view as a recording is made, scored, failed or
 * deleted. Playback uses one MediaPlayer at a time, tracked by the state flag, and posts a
 * ListenCloseEntity on the EventBus before each play attempt.
 */
package com.alnoria.toefl.onlinetest.listen.retell;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrodex.xiaomajni.bean.Voice;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenCloseEntity;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.listenvocabulary.BaseFragement;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

public class RetellDetailItem extends BaseFragement implements View.OnClickListener {

	private TextView my_record;
	private ImageView iv_play_anim;
	/**
	 * Path of the recorded audio file; showHasRecords treats null or "0" as no recording to show.
	 */
	private String audio;
	TextView tv_show_english, tv_show_chinese;
	private AnimationDrawable ad;
	private String TAG = "RetellDetailItem";
	private String translate;
	private String setence;
	private int passornot;
	private ImageView iv_show_passornot;
	private LinearLayout iv_toast;
	LinearLayout ll_my_record;
	/**
	 * Player for the current playback; stop sets it to null once it is released.
	 */
	MediaPlayer mp;
	private Voice scoreVideo;

	@Override
	protected int loadViewLayout() {
		return R.layout.retellnew_vp_item;
	}

	@Override
	protected void findView(View view) {
		my_record = ((TextView) view.findViewById(R.id.my_record));
		tv_show_chinese = ((TextView) view.findViewById(R.id.tv_show_chinese));
		tv_show_english = ((TextView) view.findViewById(R.id.tv_show_english));
		iv_show_passornot = (ImageView) view.findViewById(R.id.iv_show_passornot);
		iv_play_anim = ((ImageView) view.findViewById(R.id.iv_play_anim));
		iv_toast = (LinearLayout) view.findViewById(R.id.iv_toast);
		ll_my_record = (LinearLayout) view.findViewById(R.id.ll_my_record);
	}

	@Override
	protected void setListener() {
		ll_my_record.setOnClickListener(this);
	}

	/**
	 * Arguments must carry "setence" and "translate". A "passornot" of 0 hides the seal and the
	 * tip row, while 1 and 2 color the sentence from "colorText" and show the pass or not-pass
	 * seal; any other value leaves the seal as laid out. showHasRecords runs last, so an audio
	 * path stored through showHasRecord before init still shows the record button.
	 */
	@Override
	protected void init() {
		Bundle arguments = getArguments();
		setence = arguments.getString("setence");
		translate = arguments.getString("translate");
		tv_show_english.setText(setence);
		tv_show_chinese.setText(translate);
		int passornot = arguments.getInt("passornot");
		if (passornot == 0) {
			iv_show_passornot.setVisibility(View.INVISIBLE);
			iv_toast.setVisibility(View.GONE);
		} else if (passornot == 1) {
			showColorTextS(arguments.getString("colorText"), passornot);
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_through_21);
			iv_toast.setVisibility(View.VISIBLE);

		} else if (passornot == 2) {
			showColorTextS(arguments.getString("colorText"), passornot);
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);
			iv_toast.setVisibility(View.VISIBLE);
		}
		showHasRecords();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_record:

			MobclickAgent.onEvent(getActivity(), "复述", "播放我的录音");
			// Stopping any playback in progress first makes a second tap restart the recording
			// instead of being ignored, since executeMediaPlayer does nothing while state is 1.
			stop();
			executeMediaPlayer(audio, iv_play_anim);

			break;
		}

	}

	/**
	 * The try covers the case where the views do not exist yet; the path is still kept, so init
	 * can show it later.
	 */
	void showHasRecord(String audio) {
		this.audio = audio;
		try {
			showHasRecords();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showHasRecords() {
		// For example, an audio of null or "0" leaves the button unchanged, while any other path
		// shows the green "my recording" button with the idle play icon.
		if (audio != null && !"0".equals(audio)) {
			ll_my_record.setVisibility(View.VISIBLE);
			ll_my_record.setBackgroundResource(R.drawable.myrecording_chenggong_1);
			my_record.setTextColor(getActivity().getResources().getColor(R.color.bg_green));
			iv_play_anim.setVisibility(View.VISIBLE);
			iv_play_anim.setImageResource(R.drawable.myrecording_chenggong_4);
			my_record.setText("我的录音");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows the record button in its green state with no label and no play icon, and returns it so
	 * the caller can use the view directly.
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
	 * Hides the seal, the record button and the tip row, but leaves the sentence text and the
	 * stored audio path unchanged.
	 */
	void cancelPass() {
		iv_show_passornot.setVisibility(View.INVISIBLE);
		ll_my_record.setVisibility(View.INVISIBLE);
		iv_toast.setVisibility(View.GONE);
	}

	/**
	 * The file is deleted only for a non-blank path, but audio is cleared and the button hidden in
	 * every case, so a later tap cannot replay it.
	 */
	void deleteAudio(String path) {
		if (path != null && path.trim().length() > 0) {
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
		}
		audio = null;
		ll_my_record.setVisibility(View.INVISIBLE);
	}

	/**
	 * Colors the sentence and then reveals the tip row; the row is shown even when colorText is
	 * null and nothing else changes.
	 */
	void showColorText(String colorText, int passornot) {
		try {
			showColorTextS(colorText, passornot);
			iv_toast.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The tip row is hidden even if setting the text or its color throws.
	 */
	void resetTextDefault(String str) {
		try {
			tv_show_english.setText(str);
			tv_show_english.setTextColor(getActivity().getResources().getColor(R.color.black));
		} catch (Exception e) {
			e.printStackTrace();
		}
		iv_toast.setVisibility(View.GONE);
	}

	/**
	 * A null colorText returns before anything changes. Otherwise the HTML replaces the sentence,
	 * 0 hides the seal, 1 shows the pass seal and any other value shows the not-pass seal, so
	 * unlike init a 3 here shows not-pass.
	 */
	private void showColorTextS(String colorText, int passornot2) {
		if (colorText == null) {
			return;
		}
		tv_show_english.setText(Html.fromHtml(colorText));
		if (passornot2 == 0) {
			iv_show_passornot.setVisibility(View.INVISIBLE);
		} else if (passornot2 == 1) {
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_through_21);
		} else {
			iv_show_passornot.setVisibility(View.VISIBLE);
			iv_show_passornot.setImageResource(R.drawable.seal_nottoo_21);
		}
	}

	/**
	 * Set to 1 while a MediaPlayer is playing and to 0 otherwise; stop and executeMediaPlayer use
	 * it to keep to one player at a time.
	 */
	private int state = 0;

	void stop() {
		if (state == 1) {
			if (mp != null && mp.isPlaying()) {
				mp.stop();
				mp.reset();
				mp.release();
				// Setting the animation to one-shot makes it end after its current cycle instead
				// of looping.
				if (ad != null) {
					ad.setOneShot(true);
				}
			}
			state = 0;
			mp = null;
		}
	}

	void executeMediaPlayer(String audioUrl, final ImageView playAnim) {
		// The close event is posted before the file check, so other audio is told to stop even
		// when nothing plays here.
		EventBus.getDefault().post(new ListenCloseEntity(2));//复述，通知进行闭音
		// A missing file hides the record button and shows a toast asking the learner to record
		// again.
		if (!new File(audioUrl).exists()) {
			ToastUtil.showToast(getActivity(), "该音频已不存在,请重新录制。");
			ll_my_record.setVisibility(View.INVISIBLE);

			return;
		}
		// While state is 1 this call does nothing.
		if (state == 0) {
			try {
				mp = new MediaPlayer();
				mp.setDataSource(audioUrl);
				Logger.i(TAG, "播放音频==" + audioUrl);
				mp.prepare();
				mp.start();
				playAnim.setImageResource(R.drawable.retell_play_audio_anim_icon);
				// The cast expects the icon just set to be an animation drawable; it is started
				// and set to loop while the audio plays.
				ad = (AnimationDrawable) playAnim.getDrawable();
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
			// On completion the player is released, state returns to 0, the animation is set to
			// end after its cycle and the icon resource is set again.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					state = 0;
					if (ad != null) {
						ad.setOneShot(true);
					}
					playAnim.setImageResource(R.drawable.retell_play_audio_anim_icon);
				}
			});
		}
	}

	/**
	 * 显示对比失败
	 */
	public void showFailue() {
		// Switches the record button to the failure background with a prompt to record again and
		// hides the play icon; only the text color lookup is guarded.
		ll_my_record.setBackgroundResource(R.drawable.myrecording_shibai);
		ll_my_record.setVisibility(View.VISIBLE);
		my_record.setText("对比失败,请重新录");
		iv_play_anim.setVisibility(View.GONE);
		try {
			my_record.setTextColor(getActivity().getResources().getColor(R.color.black));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

}
