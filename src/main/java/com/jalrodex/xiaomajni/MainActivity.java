/*
 * Screen that, when created, looks up a text view and a button, creates a Jni instance, logs its
 * version, and scores a fixed WAV recording against two model files under external storage. It
 * then shows the returned total point and recognition result in the text view. onCreate has to run
 * findView before initData, because initData writes to the point view that findView looks up.
 */
package com.jalrodex.xiaomajni;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.alrinor.vipyoungstu.R;
import com.jalrodex.xiaomajni.bean.Voice;
import com.jalrodex.xiaomajni.jni.Jni;

import java.io.File;

public class MainActivity extends Activity {
	private TextView point;
	private Jni jni;
	private Button score;
	private File wavFile,hmmsFile,marksFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.array.lunar_first_of_month);
		findView();
		initData();
		setListener();
	}
	private void initData() {
		// wavFile, hmmsFile and marksFile are assigned only when external storage reads as mounted;
		// otherwise they stay null and nothing is scored.
		if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			wavFile=new File(Environment.getExternalStorageDirectory()+"/test/test.wav");  
			hmmsFile=new File(Environment.getExternalStorageDirectory().toString()+"/HMM/HMM/hmms");
			marksFile=new File(Environment.getExternalStorageDirectory().toString()+"/HMM/HMM/marks");
		}
		jni=new Jni();
		Log.i("jni","double=="+jni.getVersion());
		if(wavFile==null){
			return;
		}
		// Scoring takes the WAV path, the two model paths and a fixed label, and returns a Voice
		// whose values go straight into the text view.
		Voice voice=jni.scoreVideo(wavFile.getPath(), hmmsFile.getPath(),marksFile.getPath(), "a1_1");
		point.setText(voice.getTotalPoint()+"         枚举="+voice.getRecognizeResult());
	}
	private void findView() {
		point=(TextView)findViewById(com.alnoria.vip.young.R.drawable.$avd_hide_password__0);
		score=(Button)findViewById(com.alnoria.vip.young.R.drawable.$avd_hide_password__1);
	}
	private void setListener() {
		
	}
	

}
