/*
 * ViewPager adapter that shows one word card per list entry and plays that word's audio. The
 * constructor inflates every page view up front and keeps them in content, so instantiateItem
 * binds and reuses the same view for a position rather than creating one. Audio paths come from
 * exerciseAudio, keyed by position plus one. executeMediaPlayer and playAtPosition share a single
 * MediaPlayer and the button last used with it, hiding the button behind an animated gif while
 * audio plays.
 */
package com.alnoria.toefl.view.activities.words;

import android.app.Activity;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnoria.toefl.R;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class WordAdapterVp extends PagerAdapter {
	private String TAG = "WordAdapterVp";
	/**
	 * Reassigned on every instantiateItem call, so it only refers to the most recently bound page.
	 */
	ViewHolder holder;
	private Activity activity;
	private HashMap<Integer, String> exerciseAudio;
	private ReadAfterEngine mReadAfterEngine;
	/**
	 * One player shared by all pages, kept together with the button that started it, so starting
	 * audio elsewhere releases the old player and re-enables that button.
	 */
	private MediaPlayer mp;
	private ImageView mpButton;
	private int currentPosition = -1;
	private ArrayList<WordInfo> list;
	private List<View> content = new ArrayList<View>();

	private boolean isChangeMode, isSeclected;
	private List<Integer> showAnalysis;
	private List<Integer> playCount;
	private int mode;
	private List<State> states;

	/**
	 * Per-position state, analysis and play-count lists and all page views are sized from the list
	 * given here; setData does not rebuild them.
	 */
	public WordAdapterVp(Activity activity, ArrayList<WordInfo> tempList, int mode,
			HashMap<Integer, String> exerciseAudio, ReadAfterEngine readAfterEngine) {
		this.activity = activity;
		this.list = tempList;
		this.mode = mode;
		this.exerciseAudio = exerciseAudio;
		this.mReadAfterEngine = readAfterEngine;
		states = new ArrayList<WordAdapterVp.State>();
		showAnalysis = new ArrayList<Integer>();
		playCount = new ArrayList<Integer>();
		for (int i = 0; i < list.size(); i++) {
			states.add(State.nomarl);
			showAnalysis.add(0);
			playCount.add(0);
			View inflate = View.inflate(activity, R.layout.fragment_word, null);
			content.add(inflate);
		}
	}

	/**
	 * Plays a page's audio from code, using the same +1 key offset as instantiateItem; if there is
	 * no audio for that key, nothing happens.
	 */
	public void playAtPosition(int position) {
		currentPosition = position;
		isSeclected = true;
		if (exerciseAudio.containsKey(currentPosition + 1)) {
			executeMediaPlayer(exerciseAudio.get(currentPosition + 1),
					(ImageView) content.get(position).findViewById(R.id.btn_play),
					(GifImageView) content.get(position).findViewById(R.id.gif_view), position);
		}
	}

	public void setData(ArrayList<WordInfo> tempList) {
		this.list = tempList;
	}

	/**
	 * isChangeMode is cleared again by instantiateItem when it binds a page that has audio.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		isChangeMode = true;
	}

	@Override
	public int getCount() {
		// A null list is treated as zero pages.
		return list != null ? list.size() : 0;
	}

	// 播放音频
	void executeMediaPlayer(String filePath, final ImageView playButton, final GifImageView gifView,
			final int position) {
		try {
			// A missing file returns at once and leaves the button and gif as they were.
			if (!FileOperate.fileIsExist(filePath))
				return;
			if (mp != null) {
				mp.release();
				mpButton.setEnabled(true);
			}
			// A disabled button marks playback as running; the gif listener below checks isEnabled
			// to see whether the audio has finished.
			playButton.setEnabled(false);
			mp = new MediaPlayer();
			mpButton = playButton;
			gifView.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
			final GifDrawable drawable = (GifDrawable) gifView.getDrawable();
			drawable.setLoopCount(65535);
			drawable.reset();
			drawable.addAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationCompleted(int loopNumber) {
					// Stops the gif only after at least one full loop and only once the completion
					// listener has re-enabled the button, so the animation runs until the audio
					// ends.
					if (drawable.isPlaying() && loopNumber >= 1 && playButton.isEnabled()) {
						drawable.stop();
						playButton.setVisibility(View.VISIBLE);
						gifView.setVisibility(View.INVISIBLE);
					}
				}
			});
			mp.setDataSource(filePath);
			Logger.i(TAG, "播放音频==" + filePath);
			// prepare is synchronous, so the calling thread waits here until the file is ready to
			// play.
			mp.prepare();
			mp.start();
			// Records that this position has been played at least once.
			playCount.set(position, 1);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer play) {
					// Releases the finished player and re-enables its button; the gif stops at the
					// end of its next loop.
					play.release();
					playButton.setEnabled(true);
				}
			});
		} catch (IllegalArgumentException e) {
			restoreAfterFailure(playButton, gifView);
			ToastUtil.showToast(activity, "音频播放失败");
			e.printStackTrace();
		} catch (IllegalStateException e) {
			restoreAfterFailure(playButton, gifView);
			e.printStackTrace();
			ToastUtil.showToast(activity, "音频播放失败");
		} catch (IOException e) {
			restoreAfterFailure(playButton, gifView);
			ToastUtil.showToast(activity, "音频播放失败");
			e.printStackTrace();
		} catch (Exception e) {
			restoreAfterFailure(playButton, gifView);
			e.printStackTrace();
		}
	}

	/**
	 * Nulling mp means the next executeMediaPlayer call skips releasing a player that is already
	 * gone.
	 */
	private void restoreAfterFailure(ImageView playButton, GifImageView gifView) {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		playButton.setEnabled(true);
		playButton.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.INVISIBLE);
	}

	enum State {
		nomarl, downloading, playing
	};

	/**
	 * Resets every playing entry to nomarl and then redraws the pages.
	 */
	private void cleanPlayingState() {
		for (int i = 0; i < states.size(); i++) {
			if (states.get(i) == State.playing) {
				states.set(i, State.nomarl);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; content keeps it so instantiateItem can attach it again
		// later.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The page view comes from content, not from inflation, so text and visibility left by an
		// earlier bind stay until they are overwritten below.
		View view = content.get(position);
		holder = new ViewHolder();
		holder.tv_show_english = (TextView) view.findViewById(R.id.tv_show_english);
		holder.tv_show_chinese = (TextView) view.findViewById(R.id.tv_show_chinese);
		holder.ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
		holder.mPlayerView = (ImageView) view.findViewById(R.id.btn_play);
		holder.gif_view = (GifImageView) view.findViewById(R.id.gif_view);
		holder.tv_show_analysis = (TextView) view.findViewById(R.id.tv_show_analysis);
		holder.wordLayout = (LinearLayout) view.findViewById(R.id.word_layout);
		final WordInfo info = list.get(position);
		if (TextUtils.isEmpty(info.getImageUrl())) {
			holder.iv_image.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(info.getImageUrl(), holder.iv_image,
					ImageLoaderUtil.getOptions(R.drawable.transparent));
		}
		if (!TextUtils.isEmpty(info.getWordEn())) {
			holder.tv_show_english.setText(info.getWordEn().trim());
		} else {
			holder.tv_show_english.setText(info.getWordEn());
		}
		if (!TextUtils.isEmpty(info.getWordSymbol())) {
			holder.tv_show_chinese.setText(info.getWordSymbol().trim());
		} else {
			holder.tv_show_chinese.setText(info.getWordSymbol());
		}

		// getWordCh may hold a String[] or a String. Array entries are joined with newlines and
		// the last newline is cut, e.g. {"a","b"} becomes "a\nb". An empty array sets no text at
		// all, and any other type fails the String cast.
		Object obj = info.getWordCh();
		if (obj instanceof String[]) {
			String[] strings = (String[]) obj;
			StringBuilder stringBuilder = new StringBuilder();
			if (strings != null) {
				for (int j = 0; j < strings.length; j++) {
					stringBuilder.append(strings[j]).append("\n");
				}
			}
			if (stringBuilder.length() > 0) {
				holder.tv_show_analysis
						.setText(stringBuilder.substring(0, stringBuilder.lastIndexOf("\n")));
			}
		} else {
			holder.tv_show_analysis.setText((String) obj);
		}

		holder.tv_show_analysis.setOnClickListener(null);
		holder.wordLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(info.getImageUrl())) {
			holder.iv_image.setVisibility(View.VISIBLE);
		} else {
			holder.iv_image.setVisibility(View.INVISIBLE);
		}
		// Audio for page n is looked up under key n+1.
		if (exerciseAudio.containsKey(position + 1)) {
			final String path = exerciseAudio.get(position + 1);
			holder.mPlayerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Views are looked up from content at click time instead of through holder,
					// because holder is replaced whenever another page is bound.
					ImageView mPlayerView = (ImageView) content.get(position)
							.findViewById(R.id.btn_play);
					GifImageView gif_view = (GifImageView) content.get(position).findViewById(R.id.gif_view);
					executeMediaPlayer(path, mPlayerView, gif_view, position);
				}
			});
			if (isChangeMode) {
				isChangeMode = false;
			}
		} else {
			holder.mPlayerView.setVisibility(View.INVISIBLE);
			holder.gif_view.setVisibility(View.INVISIBLE);
		}
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Each page key is the View itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	class ViewHolder {
		TextView tv_show_english;
		TextView tv_show_chinese;
		TextView tv_show_analysis;
		LinearLayout ll_image, wordLayout;
		ImageView iv_image, mPlayerView;
		GifImageView gif_view;
	}

}
