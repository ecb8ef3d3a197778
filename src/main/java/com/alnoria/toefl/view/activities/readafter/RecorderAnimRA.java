/*
 * Drives a microphone-level animation: a background thread reads the supplied AudioRecord every
 * 100 ms for as long as status equals 2. It computes the mean square of the bytes read and posts
 * to a Handler, which swaps the ImageView among five drawables by that level. The caller starts
 * recording, calls setStatus(2), then mythreadRunRA, and stops the loop by setting any other
 * status.
 */
package com.alnoria.toefl.view.activities.readafter;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alnoria.toefl.R;

public class RecorderAnimRA{
	
	private AudioRecord audioRecord;
	private ImageView xm_pg_rl_iv_record_anim;
	/**
	 * Minimum buffer size for 8000 Hz mono 16-bit PCM. It sizes both the read buffer and each read
	 * length.
	 */
	private int br = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
	private int status;
	private Thread recordThreadRA;	//声音获取线程
	private double voiceValue;		//声音音量
	private static int SAMPLE_RATE_IN_HZ = 8000;
	
	
	public RecorderAnimRA(AudioRecord audioRecord, ImageView xm_pg_rl_iv_record_anim) {
		this.audioRecord = audioRecord;
		this.xm_pg_rl_iv_record_anim = xm_pg_rl_iv_record_anim;
	}

	/**
	 * recordThreadRA 声音获取线程
	 */
	public void mythreadRunRA(){
		recordThreadRA = new Thread(ImgThreadRA);
        recordThreadRA.start();
	}

	/**启动新线程ImgThreadRA
	 */
	private Runnable ImgThreadRA = new Runnable() {
        int readResult;
        byte buffer[] = new byte[br];
        int volume=0;
        // The Handler is bound to the Looper of the thread that constructs RecorderAnimRA, so
        // construction must happen on a Looper thread such as the main thread. That way the image
        // updates run there, not on the polling thread.
        Handler imgHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    setDialogImageFast();
                }
            }
        };

          @Override
           public void run() {
            // The status is checked again after the sleep, so a stop request made during the 100
            // ms pause skips the final read.
            while (2 == status) {
                try {
                    Thread.sleep(100L);
                    if (2 == status) {
                        readResult = audioRecord.read(buffer, 0, br);
                        volume = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            volume += buffer[i] * buffer[i];
                         }
                        // Mean of squared byte values. For example, a buffer in which every byte
                        // is 50 gives 2500.
                        voiceValue = volume / (double) buffer.length;
                        imgHandle.sendEmptyMessage(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    System.err.println("");
                }
           } 
        }
    };

    /**
     * 设置当前状态
     */ 
    public void setStatus(int status) {
        this.status = status;
    }
    /**
     * 设置话筒动画
     */
    public void setDialogImageFast() {

		// Level bands: below 2000, 2000–3000, 3000–5000, 5000–8000, and above 8000 map to tape
		// images 1 through 5. For example, 2500 selects tpo_btn_tape_2.
		if (voiceValue < 2000.0) {
			xm_pg_rl_iv_record_anim
			.setImageResource(R.drawable.tpo_btn_tape_1);
		} else if (voiceValue > 2000.0 && voiceValue < 3000.0) {
			xm_pg_rl_iv_record_anim
			.setImageResource(R.drawable.tpo_btn_tape_2);
		} else if (voiceValue > 3000.0 && voiceValue < 5000.0) {
			xm_pg_rl_iv_record_anim
			.setImageResource(R.drawable.tpo_btn_tape_3);
		} else if (voiceValue > 5000.0 && voiceValue < 8000.0) {
			xm_pg_rl_iv_record_anim
			.setImageResource(R.drawable.tpo_btn_tape_4);
		} else if (voiceValue > 8000.0) {
			xm_pg_rl_iv_record_anim
			.setImageResource(R.drawable.tpo_btn_tape_5);
		} else if (voiceValue > 7000.0 && voiceValue < 10000.0) {
		} else if (voiceValue > 10000.0 && voiceValue < 14000.0) {
		} else if (voiceValue > 14000.0 && voiceValue < 17000.0) {
		} else if (voiceValue > 17000.0 && voiceValue < 20000.0) {
		} else if (voiceValue > 20000.0 && voiceValue < 24000.0) {
		} else if (voiceValue > 24000.0 && voiceValue < 28000.0) {
		}
	}
}
