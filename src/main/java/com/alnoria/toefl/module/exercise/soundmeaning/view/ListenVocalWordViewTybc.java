/*
 * Builds and drives one four-option question page for a listening exercise, using one of four
 * layouts chosen by type 1 to 4. The constructor inflates the layout for that type and binds its
 * views in initView, then wires clicks in setListener, and getView hands the finished root to the
 * caller. In answer mode, onClick either plays an option's audio or records a choice. A choice
 * paints the chosen and correct options through setChoice and passes the result to the shared
 * ListenVocaExercise singleton, which also receives the submit. In analysis mode no listeners are
 * set, and showAnalysis shows the saved answer once while the page is built; the clickable flag
 * makes that marking happen at most once per page.
 */
package com.alnoria.toefl.module.exercise.soundmeaning.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ListenVocabulEntity;
import com.alnoria.toefl.utils.Logger;

import java.util.List;

/**
 * Implements OnClickListener itself, so a single onClick dispatches by view id for every option
 * row, option text, audio row and the submit button registered in setListener.
 */
public class ListenVocalWordViewTybc implements View.OnClickListener {

	private static final String TAG = "ListenVocalWordViewTybc";
	private ImageView iv_a_word_audio;
	private ImageView iv_b_word_audio;
	private ImageView iv_c_word_audio;
	private ImageView iv_d_word_audio;
	private ImageView iv_a_setence_audio;
	private ImageView iv_b_setence_audio;
	private ImageView iv_c_setence_audio;
	private ImageView iv_d_setence_audio;
	private LinearLayout ll_a_word_audio;
	private LinearLayout ll_b_word_audio;
	private LinearLayout ll_c_word_audio;
	private LinearLayout ll_d_word_audio;
	private LinearLayout ll_a_setence_audio;
	private LinearLayout ll_b_setence_audio;
	private LinearLayout ll_c_setence_audio;
	private LinearLayout ll_d_setence_audio;
	private TextView tv_a_word;
	private TextView tv_b_word;
	private TextView tv_c_word;
	private TextView tv_d_word;

	private TextView tv_a_btn;
	private TextView tv_b_btn;
	private TextView tv_c_btn;
	private TextView tv_d_btn;

	private CardView cv_card_a;
	private CardView cv_card_b;
	private CardView cv_card_c;
	private CardView cv_card_d;

	/**
	 * Despite its name, true means the page is already answered. Both setChoice overloads set it
	 * on their first call and return early afterwards, and nothing resets it, so marking happens
	 * once per instance.
	 */
	private boolean clickable = false;
	private ImageView iv_a_btn;
	private ImageView iv_b_btn;
	private ImageView iv_c_btn;
	private ImageView iv_d_btn;
	private TextView tv_submit;
	private LinearLayout ll_right;
	private RelativeLayout rl_a_btn;
	private RelativeLayout rl_b_btn;
	private RelativeLayout rl_c_btn;
	private RelativeLayout rl_d_btn;
	private Context mContext;
	/**
	 * Position of this question in list; every lookup of options, answers and audio file names
	 * reads list.get(index), so it must be a valid index into list.
	 */
	private int index;
	private  List<ListenVocabulEntity> list;
	/**
	 * Selects the layout and behaviour, 1 to 4; initView, setListener and the submit branch each
	 * switch on it. A value outside that range leaves vocabularyWordView null, and the shared
	 * lookups in initView then throw NullPointerException.
	 */
	private int type;
	/**
	 * Directory prefix for audio; onClick joins it to an entity's audio file name with a slash.
	 */
	private String filePath;
	/**
	 * Correct option letter from getRight_answers, set in every type branch of initView and
	 * compared against A to D in setChoice.
	 */
	private String answer;
	/**
	 * Letter last chosen in onClick, passed to dealWithClick together with answer.
	 */
	private String selectAnswer;

	/**
	 * Forwarded unchanged to dealWithAnalysis and dealWithClick.
	 */
	private int wordsSize;

	/**
	 * Used only on submit, as the argument to commitExerciseResult.
	 */
	private int groupId;
	private TextView englishExampleSentence;
	private TextView chineseExampleSentence;
	/**
	 * These three are filled only for type 1; for types 2 to 4 they stay null when handed to
	 * dealWithAnalysis and dealWithClick.
	 */
	private String chineseSentence;
	private String englishSentence;
	private String correctWord;
	private LinearLayout answerDivider;
	private View vocabularyWordView;
	/**
	 * When true, the page only shows a stored result: showAnalysis runs at the end of initView,
	 * setListener registers nothing and onClick ignores clicks.
	 */
	private boolean isAnalysis;

	/**
	 * Order matters: initView must run before setListener, because setListener registers listeners
	 * on the views that initView looks up.
	 */
	public ListenVocalWordViewTybc(Context mContext,int index,List<ListenVocabulEntity> list,int wordsSize,int groupId,int type,String filePath,boolean isAnalysis ) {
		 this.mContext = mContext;
		 this.index =index;
		 this.list = list;
		 this.wordsSize = wordsSize;
		 this.groupId = groupId;
		 this.type = type;
		 this.filePath = filePath;
		 this.isAnalysis = isAnalysis;
		 initView();
		 setListener();
	}
	
	/**
	 * Returns the root inflated in initView, for the caller to place in its own container.
	 */
	public View getView(){
		return vocabularyWordView;
	}
	

	/**
	 * Inflates the layout for type, binds its type-specific views, then binds the views every
	 * layout shares. Only types 1 and 3 assign the cv_card fields, so those stay null for types 2
	 * and 4, which is why setChoice null-checks them.
	 */
	private void initView() {
		if(type == 1){
			//听音辩词
	    	vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_tybc, null);
	    	tv_a_word = (TextView) vocabularyWordView.findViewById(R.id.tv_a_word);
			tv_b_word = (TextView) vocabularyWordView.findViewById(R.id.tv_b_word);
			tv_c_word = (TextView) vocabularyWordView.findViewById(R.id.tv_c_word);
			tv_d_word = (TextView) vocabularyWordView.findViewById(R.id.tv_d_word);
			
			cv_card_a = (CardView) vocabularyWordView.findViewById(R.id.cv_card_a);
			cv_card_b = (CardView) vocabularyWordView.findViewById(R.id.cv_card_b);
			cv_card_c = (CardView) vocabularyWordView.findViewById(R.id.cv_card_c);
			cv_card_d = (CardView) vocabularyWordView.findViewById(R.id.cv_card_d);
			   englishExampleSentence = (TextView) vocabularyWordView.findViewById(R.id.english_example_sentence);
			   chineseExampleSentence = (TextView) vocabularyWordView.findViewById(R.id.chinese_example_sentence);
			   answerDivider = (LinearLayout) vocabularyWordView.findViewById(R.id.answer_divider);
			  int corrIndex = index;
			 // Reads the correct letter plus the sentence and word texts that the analysis and
			 // click handlers later display.
			 this.answer = list.get(index).getRight_answers();
			 this.chineseSentence = list.get(index).getChineseSentence();
			 this.englishSentence = list.get(index).getEnglishSentence();
			 this.correctWord = list.get(index).getCorrectWord();
			 // Option texts are trimmed before display; each getter must return non-null or trim
			 // throws.
			 tv_a_word.setText(list.get(index).getA_option().trim());
			 tv_b_word.setText(list.get(index).getB_option().trim());
			 tv_c_word.setText(list.get(index).getC_option().trim());
			 tv_d_word.setText(list.get(index).getD_option().trim());
		}else if(type ==2){
			  //看词辩音
			  vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_kcby, null);
			  ll_a_word_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a_word_audio);
			  ll_b_word_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b_word_audio);
			  ll_c_word_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c_word_audio);
			  ll_d_word_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d_word_audio);
			 
			  ll_a_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a_setence_audio);
			  ll_b_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b_setence_audio);
			  ll_c_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c_setence_audio);
			  ll_d_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d_setence_audio);
			 
			  iv_a_word_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_a_word_audio);
			  iv_b_word_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_b_word_audio);
			  iv_c_word_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_c_word_audio);
			  iv_d_word_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_d_word_audio);
			 
			  iv_a_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_a_setence_audio);
			  iv_b_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_b_setence_audio);
			  iv_c_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_c_setence_audio);
			  iv_d_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_d_setence_audio);
			  
			  // Starts every audio icon at its idle drawable, the same ones setImageResourceWord
			  // and setImageResourceSetence restore when another clip is played.
			  iv_a_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			  iv_b_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			  iv_c_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			  iv_d_word_audio.setImageResource(R.drawable.audio_icon_word_2);
			 
			  iv_a_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_b_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_c_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_d_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  // Type 2 sets no option text here; only the correct letter is read from the entity.
			  this.answer = list.get(index).getRight_answers();
		}else if(type ==3){
			//听音辨句
			 vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_tybj, null);
		     tv_a_word = (TextView) vocabularyWordView.findViewById(R.id.tv_a_word);
			 tv_b_word = (TextView) vocabularyWordView.findViewById(R.id.tv_b_word);
			 tv_c_word = (TextView) vocabularyWordView.findViewById(R.id.tv_c_word);
			 tv_d_word = (TextView) vocabularyWordView.findViewById(R.id.tv_d_word);
			 cv_card_a = (CardView) vocabularyWordView.findViewById(R.id.cv_card_a);
			 cv_card_b = (CardView) vocabularyWordView.findViewById(R.id.cv_card_b);
			 cv_card_c = (CardView) vocabularyWordView.findViewById(R.id.cv_card_c);
			 cv_card_d = (CardView) vocabularyWordView.findViewById(R.id.cv_card_d);
			 
			 this.answer = list.get(index).getRight_answers();
			 tv_a_word.setText(list.get(index).getA_option().trim());
			 tv_b_word.setText(list.get(index).getB_option().trim());
			 tv_c_word.setText(list.get(index).getC_option().trim());
			 tv_d_word.setText(list.get(index).getD_option().trim());
			 
		}else if(type == 4){
			  //看句辩音
			  vocabularyWordView = View.inflate(mContext, R.layout.listenvocalword_layout_kjby, null);
			  
			  ll_a_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_a_setence_audio);
			  ll_b_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_b_setence_audio);
			  ll_c_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_c_setence_audio);
			  ll_d_setence_audio = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_d_setence_audio);
			 
			  iv_a_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_a_setence_audio);
			  iv_b_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_b_setence_audio);
			  iv_c_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_c_setence_audio);
			  iv_d_setence_audio = (ImageView) vocabularyWordView.findViewById(R.id.iv_d_setence_audio);
			  
			 
			  iv_a_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_b_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_c_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  iv_d_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
			  this.answer = list.get(index).getRight_answers();
			  
		}
		// These views are looked up in every layout. For types 1 and 3, the tv_*_word lookups
		// below repeat the earlier ones and return the same views.
		iv_a_btn = (ImageView) vocabularyWordView.findViewById(R.id.iv_a_btn);
		iv_b_btn = (ImageView) vocabularyWordView.findViewById(R.id.iv_b_btn);
		iv_c_btn = (ImageView) vocabularyWordView.findViewById(R.id.iv_c_btn);
		iv_d_btn = (ImageView) vocabularyWordView.findViewById(R.id.iv_d_btn);
		tv_submit = (TextView) vocabularyWordView.findViewById(R.id.tv_submit);
		ll_right = (LinearLayout) vocabularyWordView.findViewById(R.id.ll_right);
		rl_a_btn = (RelativeLayout) vocabularyWordView.findViewById(R.id.rl_a_btn);
		rl_b_btn = (RelativeLayout) vocabularyWordView.findViewById(R.id.rl_b_btn);
		rl_c_btn = (RelativeLayout) vocabularyWordView.findViewById(R.id.rl_c_btn);
		rl_d_btn = (RelativeLayout) vocabularyWordView.findViewById(R.id.rl_d_btn);
		
		tv_d_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_d_btn);
		tv_c_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_c_btn);
		tv_b_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_b_btn);
		tv_a_btn = (TextView) vocabularyWordView.findViewById(R.id.tv_a_btn);
		tv_a_word = (TextView) vocabularyWordView.findViewById(R.id.tv_a_word);
		tv_b_word = (TextView) vocabularyWordView.findViewById(R.id.tv_b_word);
		tv_c_word = (TextView) vocabularyWordView.findViewById(R.id.tv_c_word);
		tv_d_word = (TextView) vocabularyWordView.findViewById(R.id.tv_d_word);
		// Analysis runs last, after every view field it paints has been bound.
		if(isAnalysis){
			showAnalysis();
		}
	}

	/**
	 * Shows a stored attempt. The entity's getAnswer is the learner's saved letter, while the
	 * field answer holds the correct one. The local variable shadows the field, hence the explicit
	 * this.answer below.
	 */
	private void showAnalysis() {
		Logger.v(TAG, "size= "+list.size());
		String answer = list.get(index).getAnswer();
		Logger.v(TAG, "select getAnswer = "+answer+"  index = "+index);
		 // A null or blank saved answer means the question was not answered, so only the correct
		 // option is marked. Example: saved "" with answer "C" marks C alone.
		 if(answer == null || answer.trim().toString().isEmpty()){
	    		//没有答案,只显示正确选项
			    Logger.v(TAG, "select  is  Empty");
			    setChoice(this.answer);
			    ListenVocaExercise.getInstance().dealWithAnalysis(ll_right,chineseSentence,englishSentence,correctWord,wordsSize,index,englishExampleSentence,chineseExampleSentence,answerDivider);
	    }else{
	    		// A to D map to positions 1 to 4. The comparison is case-sensitive, and any other
	    		// saved value, such as "a" or "E", marks nothing and skips dealWithAnalysis.
	    		if(answer.equals("A") ){
	    			setChoice(1, this.answer);
	    			ListenVocaExercise.getInstance().dealWithAnalysis(ll_right,chineseSentence,englishSentence,correctWord,wordsSize,index,englishExampleSentence,chineseExampleSentence,answerDivider);
	    			
	    		}else if(answer.equals("B")){
	    			setChoice(2, this.answer);
	    			ListenVocaExercise.getInstance().dealWithAnalysis(ll_right,chineseSentence,englishSentence,correctWord,wordsSize,index,englishExampleSentence,chineseExampleSentence,answerDivider);
	    			
	    		}else if(answer.equals("C")){
	    			setChoice(3, this.answer);
	    			ListenVocaExercise.getInstance().dealWithAnalysis(ll_right,chineseSentence,englishSentence,correctWord,wordsSize,index,englishExampleSentence,chineseExampleSentence,answerDivider);
	    			
	    		}else if(answer.equals("D")){
	    			setChoice(4, this.answer);
	    			ListenVocaExercise.getInstance().dealWithAnalysis(ll_right,chineseSentence,englishSentence,correctWord,wordsSize,index,englishExampleSentence,chineseExampleSentence,answerDivider);
	    			
	    		}
	    }
	}

	/**
	 * Analysis pages get no listeners at all, which keeps them read-only.
	 */
	private void setListener() {
		if(isAnalysis){
			return;
		}
		
		tv_submit.setOnClickListener(this);
		rl_a_btn.setOnClickListener(this);
		rl_b_btn.setOnClickListener(this);
		rl_c_btn.setOnClickListener(this);
		rl_d_btn.setOnClickListener(this);
		
		// Both the row container and the option text map to the same letter in onClick, so a tap
		// on either answers the question.
		tv_a_word.setOnClickListener(this);
		tv_b_word.setOnClickListener(this);
		tv_c_word.setOnClickListener(this);
		tv_d_word.setOnClickListener(this);
		
		// Audio rows exist only in types 2 and 4. Type 2 has word and sentence audio for each
		// option, and type 4 has only sentence audio. Types 1 and 3 never bind these fields, so
		// registering them for those types would hit null.
		if(type == 2){
			ll_a_setence_audio.setOnClickListener(this);
			ll_b_setence_audio.setOnClickListener(this);
			ll_c_setence_audio.setOnClickListener(this);
			ll_d_setence_audio.setOnClickListener(this);
			
			ll_a_word_audio.setOnClickListener(this);
			ll_b_word_audio.setOnClickListener(this);
			ll_c_word_audio.setOnClickListener(this);
			ll_d_word_audio.setOnClickListener(this);
			
		}else if(type == 4){
			ll_a_setence_audio.setOnClickListener(this);
			ll_b_setence_audio.setOnClickListener(this);
			ll_c_setence_audio.setOnClickListener(this);
			ll_d_setence_audio.setOnClickListener(this);
		}
	}

	/**
	 * Audio cases stop the shared player, reset the other icons so only the tapped one is left
	 * active, then play the clip with that icon and a kind flag: 1 for word audio, 2 for sentence
	 * audio. Option cases lock the page through setChoice and report the pick; submit stops the
	 * exercise timer state and commits.
	 */
	@Override
	public void onClick(View v) {
		if(isAnalysis){
			return;
		}
		switch (v.getId()) {
			case R.id.ll_a_setence_audio:
				// Stopping first ends any clip still playing before the icons are reset and the
				// new one starts. Example: with filePath "/x" and a sentence_a_audio of "s1.mp3",
				// the path played is "/x/s1.mp3".
				ListenVocaExercise.getInstance().stop();
				// Only the other three sentence icons are reset here; A's own icon is handed to
				// executeMediaPlayer instead.
				setImageResourceSetence(iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getSentence_a_audio(),iv_a_setence_audio,2);
				break;
			case R.id.ll_a_word_audio:
				ListenVocaExercise.getInstance().stop();
				// A word clip resets all four sentence icons as well as the other three word
				// icons, so every icon except the tapped one returns to idle.
				setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				setImageResourceWord(iv_b_word_audio,iv_c_word_audio,iv_d_word_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getWord_a_audio(),iv_a_word_audio,1);
				break;
			case R.id.ll_b_setence_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_a_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getSentence_b_audio(),iv_b_setence_audio,2);
				break;
			case R.id.ll_b_word_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				setImageResourceWord(iv_a_word_audio,iv_c_word_audio,iv_d_word_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getWord_b_audio(),iv_b_word_audio,1);
				break;
			case R.id.ll_c_setence_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_b_setence_audio,iv_a_setence_audio,iv_d_setence_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getSentence_c_audio(),iv_c_setence_audio,2);
				break;
			case R.id.ll_c_word_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_d_word_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getWord_c_audio(),iv_c_word_audio,1);
				break;
			case R.id.ll_d_setence_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_b_setence_audio,iv_c_setence_audio,iv_a_setence_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getSentence_d_audio(),iv_d_setence_audio,2);
				break;
			case R.id.ll_d_word_audio:
				ListenVocaExercise.getInstance().stop();
				setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_c_word_audio);
				ListenVocaExercise.getInstance().executeMediaPlayer(filePath+"/"+list.get(index).getWord_d_audio(),iv_d_word_audio,1);
				break;	
			// Records the letter, marks the page through setChoice, then hands the pick and the
			// correct letter to dealWithClick. setChoice makes the option rows and texts
			// non-clickable, so further option taps do not reach this switch.
			case R.id.rl_a_btn:
			case R.id.tv_a_word:
				selectAnswer = "A";
				setChoice(1, this.answer);
				
				ListenVocaExercise.getInstance().dealWithClick(ll_right,selectAnswer,answer,chineseSentence,englishSentence,correctWord,wordsSize,type,index,englishExampleSentence,chineseExampleSentence,answerDivider);
				break;
			case R.id.rl_b_btn:
			case R.id.tv_b_word:
				selectAnswer = "B";
				setChoice(2, this.answer);
				ListenVocaExercise.getInstance().dealWithClick(ll_right,selectAnswer,answer,chineseSentence,englishSentence,correctWord,wordsSize,type,index,englishExampleSentence,chineseExampleSentence,answerDivider);
				
				break;
			case R.id.rl_c_btn:
			case R.id.tv_c_word:
				selectAnswer = "C";
				setChoice(3, this.answer);
				ListenVocaExercise.getInstance().dealWithClick(ll_right,selectAnswer,answer,chineseSentence,englishSentence,correctWord,wordsSize,type,index,englishExampleSentence,chineseExampleSentence,answerDivider);
				
				break;
			case R.id.rl_d_btn:
			case R.id.tv_d_word:
				selectAnswer = "D";
				setChoice(4, this.answer);
				ListenVocaExercise.getInstance().dealWithClick(ll_right,selectAnswer,answer,chineseSentence,englishSentence,correctWord,wordsSize,type,index,englishExampleSentence,chineseExampleSentence,answerDivider);
				
				break;
			// Sets the exercise's timeIsStop flag, removes its pending callbacks and stops
			// playback. It then resets icons for this type, logs analytics and commits for
			// groupId.
			case R.id.tv_submit://提交
				ListenVocaExercise.getInstance().timeIsStop = true;
				ListenVocaExercise.getInstance().removeCallbacks();
				ListenVocaExercise.getInstance().stop();
				// Types 1 and 3 reset title audio icons held by the shared exercise: both word and
				// sentence icons for type 1, only the sentence icon for type 3. Types 2 and 4
				// reset this page's own option icons.
				if(type == 1){
					
					ListenVocaExercise.getInstance().iv_title_word_audio .setImageResource(R.drawable.audio_icon_word_2);
					ListenVocaExercise.getInstance().iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
					// Each type logs its own event plus a common submit event, both under the same
					// event id.
					MobclickAgent.onEvent(mContext, "音义互辨", "听音辩词提交");
					MobclickAgent.onEvent(mContext, "音义互辨", "提交");
				}else if(type == 2){
					setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
					setImageResourceWord(iv_a_word_audio,iv_b_word_audio,iv_c_word_audio,iv_d_word_audio);
					MobclickAgent.onEvent(mContext, "音义互辨", "看词辨音提交");
					MobclickAgent.onEvent(mContext, "音义互辨", "提交");
					
				}else if(type ==3){
					ListenVocaExercise.getInstance().iv_title_setence_audio.setImageResource(R.drawable.audio_icon_sentence_3);
					MobclickAgent.onEvent(mContext, "音义互辨", "听音辩句提交");
					MobclickAgent.onEvent(mContext, "音义互辨", "提交");
					
				}else if(type ==4){
					
					MobclickAgent.onEvent(mContext, "音义互辨", "看句辨音提交");
					MobclickAgent.onEvent(mContext, "音义互辨", "提交");
					setImageResourceSetence(iv_a_setence_audio,iv_b_setence_audio,iv_c_setence_audio,iv_d_setence_audio);
				}
				ListenVocaExercise.getInstance().commitExerciseResult(groupId);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Varargs helper that puts each given icon back to the idle sentence drawable; word icons use
	 * setImageResourceWord.
	 */
	private void setImageResourceSetence(ImageView ... iv){
		for (int i = 0; i < iv.length; i++) {
			iv[i].setImageResource(R.drawable.audio_icon_sentence_3);
		}
	}
	
	private void setImageResourceWord(ImageView ... iv){
		for (int i = 0; i < iv.length; i++) {
			iv[i].setImageResource(R.drawable.audio_icon_word_2);
		}
	}
	
	/**
	 * Marks the learner's pick at position 1 to 4 (A to D) and the correct letter, after locking
	 * all option rows and texts. It is synchronized on this instance, like the other overload, so
	 * the clickable check and set happen as one step.
	 */
	private synchronized void setChoice(int position,String trueChoice) {
		Logger.v(TAG, "setChoice position = "+position+"  clickable = "+clickable+"   truechoice = "+trueChoice);
		// Once locked, later calls change nothing.
		if(clickable) {
			return;
		}
		if(!clickable) {
			clickable = true;
			rl_a_btn.setClickable(false);
			rl_b_btn.setClickable(false);
			rl_c_btn.setClickable(false);
			rl_d_btn.setClickable(false);
			tv_a_word.setClickable(false);
			tv_b_word.setClickable(false);
			tv_c_word.setClickable(false);
			tv_d_word.setClickable(false);
		}
		
		// The picked option is painted first, with one colour and the st_unchecked_3 icon. The
		// correct option is painted after, so when both are the same option the correct style
		// wins. Example: position 2 with trueChoice "B" shows B as correct only; position 1 with
		// "C" shows A as picked and C as correct.
		if(position == 1) {
			// Cards exist only in types 1 and 3; the other layouts change only the letter icon and
			// text.
			if (cv_card_a != null) {
				
				cv_card_a.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
				tv_a_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Logger.v(TAG, "position == 1 red");
			iv_a_btn.setImageResource(R.drawable.st_unchecked_3);
			
			
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(position == 2) {
			if (cv_card_b != null) {
				cv_card_b.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
				tv_b_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Logger.v(TAG, "position == 2 red");
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
			iv_b_btn.setImageResource(R.drawable.st_unchecked_3);
		}else if(position == 3) {
			if (cv_card_c != null) {
				
				cv_card_c.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
				tv_c_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Logger.v(TAG, "position == 3 red");
			iv_c_btn.setImageResource(R.drawable.st_unchecked_3);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if(position == 4) {
			if (cv_card_d != null) {
				
				cv_card_d.setCardBackgroundColor(Color.parseColor("#ff4c4c"));
				tv_d_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			Logger.v(TAG, "position == 4 red");
			iv_d_btn.setImageResource(R.drawable.st_unchecked_3);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		
		// The comparison is case-sensitive, and "A".equals(null) is false rather than throwing. A
		// null or unknown trueChoice therefore leaves only the picked option marked.
		if("A".equals(trueChoice)) {
			if (cv_card_a != null) {
				cv_card_a.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_a_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_a_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("B".equals(trueChoice)) {
			if (cv_card_b != null) {
				cv_card_b.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_b_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_b_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("C".equals(trueChoice)) {
			if (cv_card_c != null) {
				cv_card_c.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_c_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_c_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("D".equals(trueChoice)) {
			if (cv_card_d != null) {
				cv_card_d.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_d_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_d_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Used for an unanswered question in analysis mode. It takes the same one-shot lock but marks
	 * only the correct option.
	 */
	private synchronized void setChoice(String trueChoice) {
		if(clickable) {
			return;
		}
		if(!clickable) {
			clickable = true;
			rl_a_btn.setClickable(false);
			rl_b_btn.setClickable(false);
			rl_c_btn.setClickable(false);
			rl_d_btn.setClickable(false);
			tv_a_word.setClickable(false);
			tv_b_word.setClickable(false);
			tv_c_word.setClickable(false);
			tv_d_word.setClickable(false);
		}
		
		// Same correct-option styling as in the two-argument overload, with cards again
		// null-checked for types 2 and 4.
		if("A".equals(trueChoice)) {
			if (cv_card_a != null) {
				cv_card_a.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_a_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_a_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_a_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("B".equals(trueChoice)) {
			if (cv_card_b != null) {
				cv_card_b.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_b_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_b_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_b_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("C".equals(trueChoice)) {
			if (cv_card_c != null) {
				cv_card_c.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_c_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_c_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_c_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}else if("D".equals(trueChoice)) {
			if (cv_card_d != null) {
				cv_card_d.setCardBackgroundColor(Color.parseColor("#9ed85f"));
				 tv_d_word.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			iv_d_btn.setImageResource(R.drawable.st_unchecked_4);
			tv_d_btn.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		
	}

}
