/*
 * Builds one four-option listening question page and handles its taps. The question data comes
 * from static lists in GloableParameters at position index, and playback, timing and result
 * submission are delegated to the static BaofenYYHBExerciseActivity.instance. The constructor
 * inflates one of four layouts chosen by type, looks up that layout's views and the correct
 * answer, then registers this object as the click listener. Audio taps stop any current clip,
 * reset the other play icons and start the tapped clip. Option taps lock all four options, mark
 * the chosen and correct ones, and forward the result to the activity. The submit button stops
 * timing and playback, then either opens the login screen or logs analytics events and asks the
 * activity to commit the results.
 */
package com.alnoria.toefl.baofen.listen.YinYiHuBian;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;

/**
 * 音义互辨题目视图
 */
public class BaofenYYHBView implements View.OnClickListener{

	private static final String TAG = "ListenVocalWordViewTybc";
	/**
	 * Root of the inflated layout returned by getView; it is only assigned when type is 2, 3, 4 or
	 * 5.
	 */
	private View vocabularyWordView;
	private RelativeLayout rl_a_btn,rl_b_btn,rl_c_btn,rl_d_btn;
	/**
	 * index is this question's position in whichever global list listenvocalresource selects;
	 * wordsSize is passed to the activity with every answer and is the denominator of rate.
	 */
	private int wordsSize,groupId,type,index;
	private LinearLayout ll_a_word_audio,ll_b_word_audio,ll_c_word_audio,ll_d_word_audio;
	private LinearLayout ll_a_setence_audio,ll_b_setence_audio,ll_c_setence_audio,ll_d_setence_audio;
	private ImageView iv_a_word_audio,iv_b_word_audio,iv_c_word_audio,iv_d_word_audio,iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio;
	private TextView tv_submit,tv_a_btn,tv_b_btn,tv_c_btn,tv_d_btn;
	private ImageView iv_a_btn,iv_b_btn,iv_c_btn,iv_d_btn;
	private TextView tv_a_word,tv_b_word,tv_c_word,tv_d_word;
	private LinearLayout ll_right;
	/**
	 * Letter of the correct option taken from getRight_answers; setChoice compares it against "A"
	 * to "D" to decide which option gets the correct-answer image.
	 */
	private String answer;
	private Context mContext;
	/**
	 * Despite its name, false means no option has been chosen yet; setChoice sets it to true on
	 * the first choice, and nothing in this class sets it back.
	 */
	private boolean clickable = false;

	/**
	 * selectAnswer holds the letter of the option last tapped; rate is built on submit as
	 * answered-count over wordsSize.
	 */
	private String selectAnswer,rate;
	
	public View getView(){
		return vocabularyWordView;
	}
	/**
	 * initView must run before onClick, because onClick registers listeners on the views that
	 * initView looks up.
	 */
	public BaofenYYHBView(Context mContext,int i,int words_size,int group_id,int type_id){
		this.mContext = mContext;
		this.index = i;
		this.wordsSize=words_size;
		this.groupId=group_id;
		this.type=type_id;
		initView();
		onClick();
	}
	
	ListenVocabulEntity entity;

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Type must be 2, 3, 4 or 5; any other value leaves vocabularyWordView null, so the common
		// lookups after this chain throw NullPointerException.
		if(type==2){
			vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_tybc, null);
			tv_a_word=(TextView)vocabularyWordView.findViewById(R.id.tv_a_word);
			tv_b_word=(TextView)vocabularyWordView.findViewById(R.id.tv_b_word);
			tv_c_word=(TextView)vocabularyWordView.findViewById(R.id.tv_c_word);
			tv_d_word=(TextView)vocabularyWordView.findViewById(R.id.tv_d_word);
			
			int currentIndex=index;
			// A listenvocalresource of 1 reads lis_voca_wordsInfoList, any other value reads
			// lisVocalList; index must be below the chosen list's size or get throws
			// IndexOutOfBoundsException.
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				answer =GloableParameters.lis_voca_wordsInfoList.get(index).getRight_answers();
				// Option texts are trimmed so leading or trailing whitespace in the data does not
				// shift them in the layout.
				tv_a_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getA_option().trim());
				tv_b_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getB_option().trim());
				tv_c_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getC_option().trim());
				tv_d_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getD_option().trim());
				Logger.i(TAG, "cuotu=="+GloableParameters.lis_voca_wordsInfoList.size()+"   "+answer+"   "+index);
			}
			else
			{
				answer = GloableParameters.lisVocalList.get(index).getRight_answers();
				tv_a_word.setText(GloableParameters.lisVocalList.get(index).getA_option().trim());
				tv_b_word.setText(GloableParameters.lisVocalList.get(index).getB_option().trim());
				tv_c_word.setText(GloableParameters.lisVocalList.get(index).getC_option().trim());
				tv_d_word.setText(GloableParameters.lisVocalList.get(index).getD_option().trim());
			}
			
		}else if(type==3){
			// Type 3 shows no option text; each option instead has a word clip and a sentence
			// clip, so both sets of containers and icons are looked up here.
			vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_kcby, null);
			ll_a_word_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_a_word_audio);
			ll_b_word_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_b_word_audio);
			ll_c_word_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_c_word_audio);
			ll_d_word_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_d_word_audio);
			ll_a_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_a_setence_audio);
			ll_b_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_b_setence_audio);
			ll_c_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_c_setence_audio);
			ll_d_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_d_setence_audio);
			iv_a_word_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_a_word_audio);
			iv_b_word_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_b_word_audio);
			iv_c_word_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_c_word_audio);
			iv_d_word_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_d_word_audio);
			iv_a_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_a_setence_audio);
			iv_b_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_b_setence_audio);
			iv_c_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_c_setence_audio);
			iv_d_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_d_setence_audio);
			
			// Start every icon in the same idle images that setImageResourceWord and
			// setImageResourceSetence restore, so a fresh page matches a reset one.
			iv_a_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			iv_b_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			iv_c_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			iv_d_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			iv_a_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_b_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_c_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_d_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			
			// Only the answer letter is needed here; the clip file names are read from the same
			// list at tap time in onClick.
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				answer =GloableParameters.lis_voca_wordsInfoList.get(index).getRight_answers();
			}
			else
			{
				answer = GloableParameters.lisVocalList.get(index).getRight_answers();
			}
		}else if(type==4){
			// Type 4 fills the four option texts exactly like type 2 but inflates a different
			// layout.
			vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_tybj, null);
			tv_a_word=(TextView)vocabularyWordView.findViewById(R.id.tv_a_word);
			tv_b_word=(TextView)vocabularyWordView.findViewById(R.id.tv_b_word);
			tv_c_word=(TextView)vocabularyWordView.findViewById(R.id.tv_c_word);
			tv_d_word=(TextView)vocabularyWordView.findViewById(R.id.tv_d_word);
			
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				answer =GloableParameters.lis_voca_wordsInfoList.get(index).getRight_answers();
				tv_a_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getA_option().trim());
				tv_b_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getB_option().trim());
				tv_c_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getC_option().trim());
				tv_d_word.setText(GloableParameters.lis_voca_wordsInfoList.get(index).getD_option().trim());
			}
			else
			{
				answer = GloableParameters.lisVocalList.get(index).getRight_answers();
				tv_a_word.setText(GloableParameters.lisVocalList.get(index).getA_option().trim());
				tv_b_word.setText(GloableParameters.lisVocalList.get(index).getB_option().trim());
				tv_c_word.setText(GloableParameters.lisVocalList.get(index).getC_option().trim());
				tv_d_word.setText(GloableParameters.lisVocalList.get(index).getD_option().trim());
			}
		}else if(type==5){
			// Type 5 has sentence clips only, so the word-audio fields stay null for this type.
			vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_kjby, null);
			ll_a_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_a_setence_audio);
			ll_b_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_b_setence_audio);
			ll_c_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_c_setence_audio);
			ll_d_setence_audio=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_d_setence_audio);
			iv_a_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_a_setence_audio);
			iv_b_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_b_setence_audio);
			iv_c_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_c_setence_audio);
			iv_d_setence_audio=(ImageView)vocabularyWordView.findViewById(R.id.iv_d_setence_audio);
			
			iv_a_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_b_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_c_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			iv_d_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			
			// Same source rule as the other types; index must be valid for the chosen list.
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				answer =GloableParameters.lis_voca_wordsInfoList.get(index).getRight_answers();
			}
			else
			{
				answer = GloableParameters.lisVocalList.get(index).getRight_answers();
			}
		}
		
		// These ids are looked up for every type, so each of the four layouts must contain them or
		// the later setOnClickListener and setImageResource calls fail on null.
		iv_a_btn=(ImageView)vocabularyWordView.findViewById(R.id.iv_a_btn);
		iv_b_btn=(ImageView)vocabularyWordView.findViewById(R.id.iv_b_btn);
		iv_c_btn=(ImageView)vocabularyWordView.findViewById(R.id.iv_c_btn);
		iv_d_btn=(ImageView)vocabularyWordView.findViewById(R.id.iv_d_btn);
		tv_submit=(TextView)vocabularyWordView.findViewById(R.id.tv_submit);
		ll_right=(LinearLayout)vocabularyWordView.findViewById(R.id.ll_right);
		rl_a_btn=(RelativeLayout)vocabularyWordView.findViewById(R.id.rl_a_btn);
		rl_b_btn=(RelativeLayout)vocabularyWordView.findViewById(R.id.rl_b_btn);
		rl_c_btn=(RelativeLayout)vocabularyWordView.findViewById(R.id.rl_c_btn);
		rl_d_btn=(RelativeLayout)vocabularyWordView.findViewById(R.id.rl_d_btn);
		tv_d_btn=(TextView)vocabularyWordView.findViewById(R.id.tv_d_btn);
		tv_c_btn=(TextView)vocabularyWordView.findViewById(R.id.tv_c_btn);
		tv_b_btn=(TextView)vocabularyWordView.findViewById(R.id.tv_b_btn);
		tv_a_btn=(TextView)vocabularyWordView.findViewById(R.id.tv_a_btn);
	}

	/**
	 * 监听事件
	 */
	private void onClick() {
		// The submit button and the four option containers exist in every layout and are always
		// registered.
		tv_submit.setOnClickListener(this);
		rl_a_btn.setOnClickListener(this);
		rl_b_btn.setOnClickListener(this);
		rl_c_btn.setOnClickListener(this);
		rl_d_btn.setOnClickListener(this);
		// Only types 3 and 5 assign the audio container fields, so registering them for types 2 or
		// 4 would dereference null; type 5 has no word containers.
		if(type==3){
			ll_a_setence_audio.setOnClickListener(this);
			ll_b_setence_audio.setOnClickListener(this);
			ll_c_setence_audio.setOnClickListener(this);
			ll_d_setence_audio.setOnClickListener(this);
			ll_a_word_audio.setOnClickListener(this);
			ll_b_word_audio.setOnClickListener(this);
			ll_c_word_audio.setOnClickListener(this);
			ll_d_word_audio.setOnClickListener(this);
		}else if(type==5){
			ll_a_setence_audio.setOnClickListener(this);
			ll_b_setence_audio.setOnClickListener(this);
			ll_c_setence_audio.setOnClickListener(this);
			ll_d_setence_audio.setOnClickListener(this);
		}
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids that this object was never registered for fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.ll_a_setence_audio:
			// Stopping first means only one clip plays at a time before the next one starts.
			BaofenYYHBExerciseActivity.instance.stop();
			// A sentence tap resets the other three sentence icons only; the word icons are left
			// as they are.
			setImageResourceSetence(iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				// The path is filePath, a slash, then the stored file name, so a filePath of
				// /data/audio and a name of s1.mp3 gives /data/audio/s1.mp3; 2 is passed for
				// sentence clips.
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getSentence_a_audio(),iv_a_setence_audio,2);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getSentence_a_audio(),iv_a_setence_audio,2);
			}
			break;
		case R.id.ll_a_word_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			// A word tap resets all four sentence icons and the other three word icons before
			// playing; 1 is passed for word clips.
			setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			setImageResourceWord(iv_b_word_audio,iv_c_word_audio,iv_d_word_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getWord_a_audio(),iv_a_word_audio,1);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getWord_a_audio(),iv_a_word_audio,1);
			}
		
			break;
		case R.id.ll_b_setence_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			// Same pattern as option A: reset the sentence icons of A, C and D, then play B's
			// sentence clip from the selected list.
			setImageResourceSetence(iv_a_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getSentence_b_audio(),iv_b_setence_audio,2);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getSentence_b_audio(),iv_b_setence_audio,2);
			}
			break;
		case R.id.ll_b_word_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			// Resets all sentence icons and the word icons of A, C and D, then plays B's word
			// clip.
			setImageResourceWord(iv_a_word_audio,iv_c_word_audio,iv_d_word_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getWord_b_audio(),iv_b_word_audio,1);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getWord_b_audio(),iv_b_word_audio,1);
			}
		
			break;
		case R.id.ll_c_setence_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			// Resets the sentence icons of A, B and D before playing C's sentence clip.
			setImageResourceSetence(iv_b_setence_audio,iv_a_setence_audio,iv_d_setence_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getSentence_c_audio(),iv_c_setence_audio,2);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getSentence_c_audio(),iv_c_setence_audio,2);
			}
		
			break;
		case R.id.ll_c_word_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			// Resets all sentence icons and the word icons of A, B and D, then plays C's word
			// clip.
			setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_d_word_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getWord_c_audio(),iv_c_word_audio,1);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getWord_c_audio(),iv_c_word_audio,1);
			}
			break;
		case R.id.ll_d_setence_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			// Resets the sentence icons of A, B and C before playing D's sentence clip.
			setImageResourceSetence(iv_b_setence_audio,iv_c_setence_audio,iv_a_setence_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getSentence_d_audio(),iv_d_setence_audio,2);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getSentence_d_audio(),iv_d_setence_audio,2);
			}
		
			break;
		case R.id.ll_d_word_audio:
			BaofenYYHBExerciseActivity.instance.stop();
			setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
			// Resets all sentence icons and the word icons of A, B and C, then plays D's word
			// clip.
			setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_c_word_audio);
			if(BaofenYYHBExerciseActivity.instance.listenvocalresource == 1)
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lis_voca_wordsInfoList.get(index).getWord_d_audio(),iv_d_word_audio,1);
			}
			else
			{
				BaofenYYHBExerciseActivity.instance.executeMediaPlayer(BaofenYYHBExerciseActivity.instance.filePath+"/"+GloableParameters.lisVocalList.get(index).getWord_d_audio(),iv_d_word_audio,1);
			}
			break;
		// Each option maps to a letter and a number, A to 1 through D to 4; setChoice uses the
		// number and dealWithClick receives the letter.
		case R.id.rl_a_btn:
			selectAnswer = "A";
			setChoice(1,answer);
			Logger.i("index", "A"+index);
			// After the first choice the option buttons are no longer clickable, but if a click
			// still arrives here, setChoice returns early while dealWithClick is still called with
			// the new letter.
			BaofenYYHBExerciseActivity.instance.dealWithClick(ll_right,selectAnswer,answer,wordsSize,index);
			break;
		case R.id.rl_b_btn:
			selectAnswer = "B";
			setChoice(2,answer);
			BaofenYYHBExerciseActivity.instance.dealWithClick(ll_right,selectAnswer,answer,wordsSize,index);
			break;
		case R.id.rl_c_btn:
			selectAnswer = "C";
			setChoice(3,answer);
			Logger.i("index", "C"+index);
			BaofenYYHBExerciseActivity.instance.dealWithClick(ll_right,selectAnswer,answer,wordsSize,index);
			break;
		case R.id.rl_d_btn:
			selectAnswer = "D";
			setChoice(4,answer);
			BaofenYYHBExerciseActivity.instance.dealWithClick(ll_right,selectAnswer,answer,wordsSize,index);
			break;
		case R.id.tv_submit:
			// Timing and playback are stopped before the login check, so they stay stopped even
			// when the user is sent to log in.
			BaofenYYHBExerciseActivity.instance.timeIsStop=true;
			BaofenYYHBExerciseActivity.instance.removeCallbacks();
			BaofenYYHBExerciseActivity.instance.stop();
			// A token equal to Constant.NOT_LOGIN opens LoginActivity instead of committing;
			// nothing is submitted on this path.
			if(Constant.NOT_LOGIN.equals(GloableParameters.userInfo.getToken())){
				mContext.startActivity(new Intent(mContext, LoginActivity.class));
			}else{
				// Each type resets its own play icons, logs a type-specific analytics event plus a
				// general submit event, then commits.
				if(type==2){
					// Types 2 and 4 play their prompt audio through the activity's title icons, so
					// those icons are reset rather than per-option ones.
					BaofenYYHBExerciseActivity.instance.iv_title_word_audio.setImageResource(R.drawable.audio_icon_word_2);
					BaofenYYHBExerciseActivity.instance.iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
					MobclickAgent.onEvent(mContext,"音义互辨","听音辩词提交");
					MobclickAgent.onEvent(mContext,"音义互辨","提交");
					// Rate is wordsSize minus the current size of lis_voca_wordsInfoList, so 20
					// questions with 5 entries left in the list gives "15/20".
					rate=(wordsSize-GloableParameters.lis_voca_wordsInfoList.size())+"/"+wordsSize;
					BaofenYYHBExerciseActivity.instance.commitVocabularyResult();
				}else if(type==3){
					// Type 3 resets all eight per-option icons before committing.
					setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);			
					setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_c_word_audio,iv_d_word_audio);
					MobclickAgent.onEvent(mContext,"音义互辨","看词辨音提交");
					MobclickAgent.onEvent(mContext,"音义互辨","提交");
					rate=(wordsSize-GloableParameters.lis_voca_wordsInfoList.size())+"/"+wordsSize;
					BaofenYYHBExerciseActivity.instance.commitVocabularyResult();
			}else if(type==4){
				// Type 4 has only the title sentence icon to reset.
				BaofenYYHBExerciseActivity.instance.iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
				MobclickAgent.onEvent(mContext,"音义互辨","听音辩句提交");
				MobclickAgent.onEvent(mContext,"音义互辨","提交");
				rate=(wordsSize-GloableParameters.lis_voca_wordsInfoList.size())+"/"+wordsSize;
				BaofenYYHBExerciseActivity.instance.commitVocabularyResult();
		}else if(type==5){
			MobclickAgent.onEvent(mContext,"音义互辨","看句辨音提交");
			MobclickAgent.onEvent(mContext,"音义互辨","提交");
			// Type 5 resets its four sentence icons; it has no word icons.
			setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);			
			rate=(wordsSize-GloableParameters.lis_voca_wordsInfoList.size())+"/"+wordsSize;
			BaofenYYHBExerciseActivity.instance.commitVocabularyResult();
		}
			}
		break;

		default:
			break;
		}
	}
	/**
	 * Restores the idle sentence image on every icon given; each must be non-null, so callers pass
	 * only icons that the current type assigned.
	 */
	private void setImageResourceSetence(ImageView... iv_list){
		for(int i=0;i<iv_list.length;i++){
			iv_list[i].setImageResource(R.drawable.audio_icon_sentence_3);
		}
	}
	/**
	 * Restores the idle word image on every icon given; it is only reached for type 3, the one
	 * type whose word icons are assigned.
	 */
	private void setImageResourceWord(ImageView... iv_list){
		for(int i=0;i<iv_list.length;i++){
			iv_list[i].setImageResource(R.drawable.audio_icon_word_2);
		}
	}

	// 用户选择过之后就不能再选择了
	private synchronized void setChoice(int num,String trueAnswer) {
		// The first call locks all four options; any later call returns here without changing the
		// marks.
		if (clickable) {
			return;
		}else if(!clickable){
			clickable = true;
			rl_a_btn.setClickable(false);
			rl_b_btn.setClickable(false);
			rl_c_btn.setClickable(false);
			rl_d_btn.setClickable(false);
		}
		// Marks the chosen option first with the chosen image and white text; num outside 1 to 4
		// marks nothing.
		if(num==1){
			iv_a_btn.setImageResource(R.drawable.st_unchecked_3);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(num==2){
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
			iv_b_btn.setImageResource(R.drawable.st_unchecked_3);
		}else if(num==3){
			iv_c_btn.setImageResource(R.drawable.st_unchecked_3);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(num==4){
			iv_d_btn.setImageResource(R.drawable.st_unchecked_3);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		// The correct option is marked after the chosen one, so a right answer ends with the
		// correct image: choosing B when the answer is D leaves B chosen and D correct, while
		// choosing D leaves D marked correct only; an answer other than A to D marks no correct
		// option.
		if("A".equals(trueAnswer)){
			iv_a_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("B".equals(trueAnswer)){
			iv_b_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("C".equals(trueAnswer)){
			iv_c_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("D".equals(trueAnswer)){
			iv_d_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}
	}

}
