/*
 * Shows a sample answer to a speaking question: the poster's nickname, avatar and an audio bubble
 * that downloads and plays the recording. The SpeakingQuestions object comes from the Intent extra
 * "PIGAIDATA". If a matching mp3 was already downloaded, its length is shown at once. A tap on the
 * bubble downloads the file through FileOperate, shows its length, then starts or stops playback
 * through CorrectEngine. The static Instance is non-null only while the activity is resumed.
 * Download callbacks check it, so a download that finishes after the user has left only saves the
 * file and does not play it.
 */
package com.alnoria.toefl.view.activities.correct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.test.base.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.database.DownDataSuccessDao;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.SingleInstance;
import com.alnoria.toefl.view.activities.BaseActivity;

import java.io.File;
import java.io.FileInputStream;

public class AnswerParadigm extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AnswerParadigm";
	private ImageView xm_pg_rl_iv_back;
	private ImageView audio_anim;
	private ImageView header_image;//头像
	private AnimationDrawable animAudio;
	private TextView audio_length;
	private TextView name;//姓名
	private LinearLayout audio_play;//音频布局

	private CorrectEngine correctEngine;
	private ProgressDialog progressDialog;
	private Intent intent;

	private MediaPlayer myMediaPlayer;
	private int audioLength = 0;
    /**
     * 0 means idle and 1 means playing. playAndStopAudio toggles between the two, and the engine
     * callback resets the value to 0.
     */
    private int myAudioPlayStatus = 0;
	private String audioPath = "";

	/**
	 * Set in init and onResume, and cleared in onPause and finishThisActivity.
	 */
	private static AnswerParadigm Instance;
    private int title_type ;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.answer_paradigm);
    }

    @Override
    protected void findView() {
    	xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
    	audio_anim = (ImageView) findViewById(R.id.audio_anim);
		header_image=(ImageView)findViewById(R.id.header_image);
    	audio_length = (TextView) findViewById(R.id.audio_length);
		name=(TextView)findViewById(R.id.name);
    	audio_play = (LinearLayout) findViewById(R.id.audio_play);
    	// Keeps the bubble at least 190 pixels wide. The negative constants for match_parent and
    	// wrap_content are also below 190, so they are replaced with 190 too.
    	if (audio_play.getLayoutParams().width < 190) {
    		audio_play.getLayoutParams().width = 190;
    	}
		initAnim();
    }

	private void initAnim(){
		animAudio = (AnimationDrawable) audio_anim.getBackground();
	}

    @Override
    protected void setListener() {
		xm_pg_rl_iv_back.setOnClickListener(this);
    	audio_play.setOnClickListener(this);
	}

	@Override
	protected void init() {
        setName(TAG);
		Instance = this;
		// Length probing in showAudioLength uses this shared player and calls reset on it first.
		myMediaPlayer = SingleInstance.getMediaPlayerInstance();
		correctEngine = BeanFactory.getImpl(CorrectEngine.class);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在下载音频...");
		initData();
	}

	private void initData(){
		intent =getIntent();
        // Expects the extras to hold a SpeakingQuestions object under "PIGAIDATA", with a user for
        // the name and avatar.
        SpeakingQuestions spQues =(SpeakingQuestions) intent.getExtras().get("PIGAIDATA");
		audioPath = spQues.getSimpleAnswer();
		Logger.v(TAG, "audioPath = " + audioPath);
		name.setText(spQues.getUser().getNickname());
		audio_length.setVisibility(View.VISIBLE);
		// Shows the length only when a cached copy exists; otherwise the label stays as it is
		// until a download completes.
		setAudioLength(audioPath);
		ImageLoader.getInstance().displayImage(spQues.getUser().getAvatar(), header_image, ImageLoaderUtil.getOptions());
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xm_pg_rl_iv_back://返回
                finishThisActivity();
				break;
			case R.id.audio_play:
				MobclickAgent.onEvent(getApplicationContext(), "口语批改", "答题范例录音播放次数");
				// The progress dialog is dismissed in the callback, whatever the result.
				progressDialog.show();
				FileOperate.downAudio(audioPath, new CallBackInterfaceZdy() {
					@Override
					public Object callBack(Object... obj) {
						int type = (Integer) obj[0];
						progressDialog.dismiss();
						// Code 0 shows a timeout message, codes 1 and 2 carry the local path in
						// obj[1], and any other code shows a storage-full message.
						switch (type) {
							case 0:
								Toast.makeText(AnswerParadigm.this, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
								break;
							case 1:
							case 2:
								String path = (String) obj[1];
								showAudioLength(path);
								Logger.v(TAG, "Instance = " + Instance);
								// A null Instance means the activity was paused or finished while
								// downloading, so the file is kept but not played.
								if (Instance != null) {
									playAndStopAudio(path);
								} else {
                                    Logger.v(TAG, "只下载不播放");
                                }
								break;
							default:
								Toast.makeText(AnswerParadigm.this,
											"设备内存空间不足，请删除一些文件后重试", Toast.LENGTH_SHORT)
										.show();
								break;
						}
						return null;
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Each call starts playback with the animation when the status is 0, and stops it when the
	 * status is 1.
	 */
	private void playAndStopAudio(String path) {
        if (0 == myAudioPlayStatus) {
            correctEngine.playAudioAnim(animAudio);
            myAudioPlayStatus = 1;
            correctEngine.playAudio(path, new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params2) {
                    int type = (Integer) params2[0];
                    // When the engine reports 5, the status is set back to idle so the next tap
                    // plays again; the animation is not stopped here.
                    if (5 == type) {
                        myAudioPlayStatus = 0;
                    }
                    return null;
                }
            });
        } else if (1 == myAudioPlayStatus) {
            // The status is cleared before the stop is confirmed; the animation stops only when
            // the engine reports 4.
            myAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params2) {
                    int type2 = (Integer) params2[0];
                    if (4 == type2) {
						correctEngine.stopAudioAnim(animAudio);
                    }
                    return null;
                }
            });
        }
    }

	/**
	 * Stops only if playing, so it can run from both onPause and finishThisActivity without a
	 * second stop.
	 */
	private void stopAudioAndAnim() {
        if (1 == myAudioPlayStatus) {
            myAudioPlayStatus = 0;
            correctEngine.stopAudio(new CallBackInterfaceZdy() {

                @Override
                public Object callBack(Object... params2) {
                    int type2 = (Integer) params2[0];
                    if (4 == type2) {
						correctEngine.stopAudioAnim(animAudio);
                    }
                    return null;
                }
            });
        }
	}

	/**
	 * Prepares the file on the shared player to read its millisecond duration, then shows the
	 * first two digits. For example, 12345 ms shows as 12''. Any failure, such as a duration under
	 * two digits, is only logged.
	 */
	private void showAudioLength(String path) {
		File file = new File(path.trim());
    	try {
    		if (file.exists() && myMediaPlayer != null) {
    			myMediaPlayer.reset();
    			FileInputStream is = new FileInputStream(file);
    			myMediaPlayer.setDataSource(is.getFD());
    			myMediaPlayer.prepare();
    			Logger.v(TAG, "audio length = " + myMediaPlayer.getDuration());
    			String AudioLength = "" + myMediaPlayer.getDuration();
    			AudioLength = AudioLength.substring(0, 2);
    			audio_length.setText(AudioLength + "''");
    		}

    	} catch (Exception e) {
    		Logger.v(TAG, "Error = " + e.toString());
    	}
    }

	private void setAudioLength(String path) {
		// Takes the text between the last slash and the last dot, keeping the slash:
		// "dir/clip.amr" gives "/clip". The cached copy is then looked for as "/clip.mp3" inside
		// the pigai audio folder.
		String name = path.substring(path.lastIndexOf("/"), path.lastIndexOf("."));
		String oldPath = FileOperate.createAudioFolder("pigai") + name + ".mp3";
    	// The file must exist and also be recorded in DownDataSuccessDao, so a file that is
    	// present but not recorded there is not used.
    	if (FileOperate.isFile(oldPath) && DownDataSuccessDao.getInstance().find(oldPath)) {
			showAudioLength(oldPath);
    	}
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before stopping, so downloads that finish while paused do not start playback.
		Instance = null;
        stopAudioAndAnim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Instance = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishThisActivity, so playback is stopped and Instance cleared before
		// the default key handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			Logger.v(TAG, "KEYCODE_BACK");
            finishThisActivity();
        }
		return super.onKeyDown(keyCode, event);
	}

    private void finishThisActivity() {
        Instance = null;
        Logger.v(TAG, "Instance = " + Instance);
        stopAudioAndAnim();
        finish();
    }

}
