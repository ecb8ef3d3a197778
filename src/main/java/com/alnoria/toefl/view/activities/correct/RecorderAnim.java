/*
 * Animates a recording indicator from the microphone level. mythreadRun starts a background thread
 * that loops while status is 2. Each pass sleeps 100 ms, stores recMicToMp3's peak amplitude in
 * voiceValue and posts a message to imgHandle, whose setDialogImageFast then picks one of five
 * tape drawables. Callers must call setStatus(2) before mythreadRun, and any other status ends the
 * loop after its current sleep.
 */
package com.alnoria.toefl.view.activities.correct;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.utils.RecMicToMp3;

public class RecorderAnim {
	private static final String TAG = "RecorderAnim";
	private ImageView xm_pg_rl_iv_record_anim;
	private MediaRecorder mediaRecorder;

	private Thread recordThread;
	private RecMicToMp3 recMicToMp3;

	/**
	 * Written by the caller and read by the polling thread; only the value 2 keeps the loop alive.
	 */
	private int status;
	
	/**
	 * Latest amplitude, written by the polling thread and read by both image-picking methods.
	 */
	private double voiceValue;
	//构造器
	public RecorderAnim(MediaRecorder m,ImageView iv) {
		mediaRecorder = m;
		xm_pg_rl_iv_record_anim = iv;
	}
	
	public RecorderAnim(RecMicToMp3 mic ,ImageView iv) {
		recMicToMp3 = mic;
		xm_pg_rl_iv_record_anim = iv;
	}
	
	
	//启动录音动画线程
	public void mythreadRun(){
		recordThread=new Thread(ImgThread);
		recordThread.start();
	}
	
	//状态为2时每100毫秒读取一次音量并刷新动画
	private Runnable ImgThread = new Runnable()
	{	
		@Override
		public void run() {
			while(2==status){
				try{
					Thread.sleep(100);
					// Status is checked again after the sleep, so a stop requested during the 100
					// ms wait skips the last read.
					if(2 == status){
	    				if(recMicToMp3!= null){
	    				voiceValue = recMicToMp3.getMaxAmplitude();
						imgHandle.sendEmptyMessage(0);
	    				}
	    			}
				}catch(InterruptedException e){
					// An interrupt is only printed, and the loop carries on while status is still
					// 2.
					e.printStackTrace();
					System.err.println("");
				}
			}
		}
		
		// The no-argument Handler binds to the Looper of the thread that constructs RecorderAnim,
		// because this field is built during that construction. Build it on the UI thread so
		// setImageResource runs there.
		Handler imgHandle = new Handler(){
			@Override
			public void handleMessage(Message msg) {
					if(msg.what==0){
					setDialogImageFast();
					}
			}
		};
	};
	
	public void setStatus(int status){
		this.status = status;
	}
	
	/**
	 * Maps voiceValue onto bands with exclusive bounds: 1000 falls in 800–1600 and shows tape_2,
	 * while 6000 falls above 5000 and shows tape_5.
	 */
	public void setDialogImage(){
		if (voiceValue<800.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_1);
		else if(voiceValue>800.0&&voiceValue<1600.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_2);
		else if(voiceValue>1600.0&&voiceValue<3200.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_3);
		else if(voiceValue>3200.0&&voiceValue<5000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_4);
		else if(voiceValue>5000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>7000.0&&voiceValue<10000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>10000.0&&voiceValue<14000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>14000.0&&voiceValue<17000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>17000.0&&voiceValue<20000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>20000.0&&voiceValue<24000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>24000.0&&voiceValue<28000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>28000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
	}
	
	public void setDialogImageFast(){
		// Uses a much smaller scale with inclusive upper bounds: 40 or less shows tape_1, 47 lands
		// in 45–50 and shows tape_3, and anything above 65 shows tape_5.
		if (voiceValue<=40.0) 
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_1);
		else if(voiceValue>40.0&&voiceValue<=45.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_2);
		else if(voiceValue>45.0&&voiceValue<=50.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_3);
		else if(voiceValue>50.0&&voiceValue<=65.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_4);
		else if(voiceValue>65.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>7000.0&&voiceValue<10000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>10000.0&&voiceValue<14000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>14000.0&&voiceValue<17000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>17000.0&&voiceValue<20000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>20000.0&&voiceValue<24000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>24000.0&&voiceValue<28000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
		else if(voiceValue>28000.0)
			xm_pg_rl_iv_record_anim.setImageResource(R.drawable.tpo_btn_tape_5);
	}
}
