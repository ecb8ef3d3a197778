/*
 * Runs a timed homework session. The presenter loads a module's topics, and this activity puts the
 * study list ahead of the question list. It builds one fragment per topic into a pager with
 * swiping turned off, then restores the position from a Realm record keyed by job and module.
 * Fragments report progress through EventBus events that start the session, move pages, show score
 * banners and trigger submission. Submission gathers answers from saved Realm topics and live
 * fragments into one request, and success clears the saved record and opens the result page. The
 * pause button, the back key or leaving the screen shows a dialog to restart, save and exit, or
 * resume.
 */
package com.alrinor.vipyoungstu.ui.countdown_topics;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.dao.TopicDataBase;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleRequest;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageBundleResponse;
import com.alrinor.vipyoungstu.bean.result_page.ResultPageWrongTopic;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.bean.topic.SubContentJson;
import com.alrinor.vipyoungstu.bean.topic.TopicBaseResponse;
import com.alrinor.vipyoungstu.bean.topic.TopicsResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.result_page.ResultPageActicity;
import com.alrinor.vipyoungstu.ui.topics.button.ButtonTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.spell_word.SpellWordTopicFragment;
import com.alrinor.vipyoungstu.ui.topics.voice.VoiceTopicFragment;
import com.alrinor.vipyoungstu.utils.tools.AnimUtils;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.ui.CountdownUtil;
import com.alrinor.vipyoungstu.utils.ui.CustomViewPager;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;
import com.alrinor.vipyoungstu.utils.ui.dialog.PausDialog;

import io.realm.Realm;
import io.realm.RealmList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完成作业题目
 */
public class CountdownTopicsActivty extends BaseActivity implements CountdownTopicsConstract.View, CountdownUtil.CountdownUtilListen, ViewPager.OnPageChangeListener {

	@BindView(R.id.topics_time_countdown)  ProgressBar    topicsTimeCountdown;
	@BindView(R.id.topics_number)          TextView       topicsNumber;
	@BindView(R.id.topics_number_progress) ProgressBar    topicsNumberProgress;//题目
	@BindView(R.id.topics_paus)            ImageView      topicsPaus;
	@BindView(R.id.countdown_topics_socre_msg)        TextView         countdownTopicsScoreMsg;
	@BindView(R.id.countdown_topics_view_page)        CustomViewPager  countdownTopicsViewPage;

	private CountdownTopicsPresenter mPresenter;
	private Realm mRealm;
	private CountdownTopicsAdapter mAdapter;
	private boolean                done         = false;
	List<TopicsResponse> studyTopiceList;
	List<TopicsResponse> topiceList;
	/**
	 * Static, so it is shared by every instance of this screen; onPageSelected sets it to the
	 * 1-based page number and onDestroy resets it to 1.
	 */
	public static int    currentTopicPosition = 1;// 当前看到的题目n
	/**
	 * Highest 1-based topic position reached so far. The StudyMoudleEvent handler compares against
	 * it before allowing a forward move, and a restored Realm record or the KEY_DATA_2 flag can
	 * raise it.
	 */
	public static int    doneStudyMoudePosition     = 1;// 学习模块做到第几个
	private        float  sorce                      = 0f;//单元分数
	private        long   useTime                    = 0L;//使用的时间
	private        long   shenyuTime                 = 0L;//倒计时
	private        String starTime;// 第一次看开始答题时间
	private        long   inTime                     = 0L;//进入界面时间戳
	/**
	 * Together with shenyuTime, starTime, inTime, topiceType and sorce, this field is only
	 * declared in the shown code.
	 */
	private        boolean watingShowResultDailog = false;//是否弹出试题结果
	private TaskResponse.TaskItem       taskItemInfo;
	private Integer                     topiceType;
	private int                         selectTopicIndex;   // 当前选中的题目下标
	/**
	 * Turns true on the first DoTopicStarEven. From then on the pause button, the back key and
	 * onPause open the exit dialog instead of leaving directly.
	 */
	private boolean                     isStar          = false;
	/**
	 * Set once submission succeeds, so that finishing this screen afterwards does not trigger
	 * onPause's pause dialog.
	 */
	private boolean                     isCommit        = false;
	int                                 topicSize       = 0;// 总共的题目
	/**
	 * Set when the user picks "answer again". It stops onPause from showing the dialog and
	 * onDestroy from posting the stop event while the relaunch is in progress.
	 */
	private boolean                     doAgain         = false;
	private MessageButtonDialog         timeOutDialog;
	private MessageButtonDialog         downLaodErrorDoalog;
	private CountdownUtil               countdownUtil;
	private PausDialog                  exitDialog;
	private boolean                     isStudyMoudeToHomeWork;//说明是学习模块转作业的
	/**
	 * True when a Realm record for this job and module existed at load time. Submission and saving
	 * then treat its topics as the first part of the answer list.
	 */
	private boolean                     isSaveModule;
	/**
	 * 数据库中保存是数据
	 */
	private TopicDataBase               topicDataBase;
	/**
	 * Topics already answered in an earlier sitting, read from the saved record. Their answers
	 * come from here rather than from the fragments at the same indexes.
	 */
	private List<TopicsResponse>        dataBaseTopic;
	private List<Fragment>              topicsFragments;
	private boolean                     isStudyMoude;

	@Override
	public void createdViewByBase(Bundle savedInstanceState) {
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		// mPresenter is assigned only in setPresenter, so the start() call below depends on the
		// new presenter handing itself back through that method during construction.
		new CountdownTopicsPresenter(this);
		mPresenter.start();
	}


	@Override
	public int getContentViewByBase(Bundle savedInstanceState) {
		return R.layout.activity_countdown_topics;
	}

	@Override
	protected void onClickTitleBack() {
	}

	@OnClick(R.id.topics_paus)
	public void onViewClicked() {
		// Drops a second tap that arrives too soon after the previous one, so the dialog is not
		// opened twice.
		if (ClickTooQucik.isFastClick()) {
			return;
		}
		if (isStar) {
			// Marks the pause as user-driven before the stop event goes out, so listeners can tell
			// it apart from other stops. The "continue" and "again" dialog choices clear it.
			Constans.userClickPause = true;
			exitDialog.show();
			EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
		} else {
			goBackBySlowly();
		}
	}

	@Override
	public void initView() {
		AnimUtils.init();
		taskItemInfo = (TaskResponse.TaskItem) getBundle().getSerializable(Constans.KEY_DATA);
		// The job id travels under its own bundle key, separate from the serialized task item, and
		// must be set before the database id is built from it.
		taskItemInfo.setJobId(getBundle().getString(Constans.Key_Id));
		// The Realm key concatenates job id and module id. For example, job "J7" and module "M2"
		// give "J7M2", so each module of each job has at most one saved record.
		taskItemInfo.setDataBaseId(taskItemInfo.getJobId() + taskItemInfo.getModuleId());
		selectTopicIndex = 0;
		countdownUtil = new CountdownUtil(this);
		mRealm = Realm.getDefaultInstance();
		countdownTopicsViewPage.setOffscreenPageLimit(1);
		countdownTopicsViewPage.addOnPageChangeListener(this);
		// Must come after taskItemInfo is read, because the exit dialog's message uses the module
		// name.
		initMessageDialog();
		// Results arrive asynchronously through downloadTopicVoic or getTopicList, which build the
		// pages.
		mPresenter.getTopicList(taskItemInfo.getJobId(), taskItemInfo.getModuleId());
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "BancoStd.ttf");
		countdownTopicsScoreMsg.setTypeface(typeFace);
	}

	@Override
	public void setPresenter(CountdownTopicsConstract.Presenter presenter) {
		mPresenter = (CountdownTopicsPresenter) presenter;
	}

	@Override
	public boolean isActive() {
		return isActive;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is released first so that late callbacks have no presenter to reach.
		if (mPresenter != null) {
			mPresenter.onDestory();
			mPresenter = null;
		}
		if (mRealm != null && !mRealm.isClosed()) {
			mRealm.close();
			LogUtil.e("数据库" + "CountDownActivity", "关闭数据库");
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		Constans.userClickPause = false;
		// Both positions are static, so they are reset here to keep the next session from starting
		// with this one's values.
		doneStudyMoudePosition = 1;
		currentTopicPosition = 1;
		// When restarting via "answer again", the stop event is skipped so it does not reach the
		// freshly launched session.
		if (!doAgain) {
			EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
		}
		EventBus.getDefault().unregister(this);
		// Stops the elapsed-time ticker started in getTopicList.
		countdownUtil.stopcountDown();
		if (mAdapter != null) {
			mAdapter = null;
		}
		if (countdownTopicsViewPage != null) {
			countdownTopicsViewPage.removeAllViews();
			countdownTopicsViewPage.destroyDrawingCache();
			countdownTopicsViewPage = null;
		}
	}

	@Override
	public void CountdownStaring(String msgTime, long timeStamp) {
		// Each tick stores the elapsed value, which submission later sends as the spend time.
		useTime = timeStamp;
	}

	@Override
	public void Countdownend() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen mid-session behaves like tapping pause. It does not happen after a
		// successful submit, during a restart, or before the first topic has started.
		if (isStar && !isCommit && !doAgain) {
			Constans.userClickPause = true;
			exitDialog.show();
			EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		shenyuTime = useTime;
	}

	@Override
	public void onPageSelected(int position) {//题目选中
		// Clears the answered flag for the new page, so "continue" in the pause dialog will
		// restart the topic timer.
		done = false;
		selectTopicIndex = position;
		currentTopicPosition = position + 1;
		int progress = position + 1;
		// With both flags set, the counter is offset by the study-list length. For example, with 4
		// study topics and page position 2, the display shows 7 instead of 3.
		if (isStudyMoude && isStudyMoudeToHomeWork) {
			progress = studyTopiceList.size() + position + 1;
		}
		topicsNumberProgress.setProgress(progress);
		topicsNumber.setText(progress + "/" + topicSize);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * bundle-- KEY_DATA_2  表示是否继续在 第一个题型上继续做题
	 */
	@Override
	public void getTopicList(TopicBaseResponse model) {
		// KEY_DATA_2 means "carry on with the first topic type", so every study item counts as
		// already reached.
		if (getBundle().getBoolean(Constans.KEY_DATA_2, false) && model.getStudyList() != null) {
			doneStudyMoudePosition = model.getStudyList().size();
		}
		studyTopiceList = model.getStudyList();
		topiceList = model.getQuesList();
		List<TopicsResponse> mFirstTopiceList = new ArrayList<>();
		// Study topics are flagged before merging, so later code (voice fragments and submission)
		// can tell them apart from graded questions.
		if (studyTopiceList != null && studyTopiceList.size() > 0) {
			isStudyMoude = true;
			for (TopicsResponse topicsResponse : studyTopiceList) {
				topicsResponse.setStudyMoudle(isStudyMoude);
			}
			mFirstTopiceList.addAll(studyTopiceList);
		}
		// Pages are built only when a question list exists. A study list alone only triggers the
		// "no topics" toast.
		if (topiceList != null) {
			mFirstTopiceList.addAll(topiceList);
			// A very large limit so the ticker effectively counts elapsed time, not a deadline.
			countdownUtil.Timing(999999);
			//禁止滑动
			countdownTopicsViewPage.setScanScroll(false);
			if (studyTopiceList != null) {
				// Adds to the field rather than assigning, so the total includes both lists. For
				// example, 4 study and 10 questions give a maximum of 14, and the counter starts
				// at "1/14".
				topicSize += studyTopiceList.size();
			}
			if (topiceList != null) {
				topicSize += topiceList.size();
			}
			topicsNumberProgress.setMax(topicSize);
			topicsNumberProgress.setProgress(1);
			topicsNumber.setText(1 + "/" + topicSize);
			setTopicData(mFirstTopiceList);
		} else {
			ToastUtil.showToastShort("暂无题目");
		}

	}

	private void setTopicData(List<TopicsResponse> topiceList) {
		// A second load drops the old adapter and fragment list before rebuilding, so pages are
		// not duplicated.
		if (mAdapter != null) {
			countdownTopicsViewPage.removeAllViewsInLayout();
			mAdapter = null;
			topicsFragments.clear();
		} else {
			topicsFragments = new ArrayList<>();
		}
		int index = 0;
		int pageSize = topiceList.size();
		for (TopicsResponse topic : topiceList) {
			// Checked before index is incremented, so lastOne compares the 0-based position.
			// Fragments receive the 1-based position under KEY_DATA_2. For submit types [1, 4, 8],
			// this yields a button, a spell-word and a voice page numbered 1, 2, 3, with only the
			// voice page flagged last.
			boolean lastOne = index == pageSize - 1;
			index++;
			// Submit types 1 to 3 share the button page, 4 is spelling, and 8 is voice. Any other
			// type gets no fragment.
			switch (topic.getSubmitType()) {
				case 1:// 按钮
				case 2:// 按钮
				case 3:
					ButtonTopicFragment mButtonTopicFragment = new ButtonTopicFragment();
					Bundle buttonBundle = new Bundle();
					buttonBundle.putString(Constans.KEY_DATA, topic.toString());
					buttonBundle.putBoolean(Constans.KEY_STATUS, lastOne);
					buttonBundle.putInt(Constans.KEY_DATA_2, index);
					mButtonTopicFragment.setArguments(buttonBundle);
					topicsFragments.add(mButtonTopicFragment);
					break;
				case 4:
					SpellWordTopicFragment mSpellWordTopicFragment = new SpellWordTopicFragment();
					Bundle spellWordBundle = new Bundle();
					spellWordBundle.putString(Constans.KEY_DATA, topic.toString());
					spellWordBundle.putBoolean(Constans.KEY_STATUS, lastOne);
					spellWordBundle.putInt(Constans.KEY_DATA_2, index);
					mSpellWordTopicFragment.setArguments(spellWordBundle);
					topicsFragments.add(mSpellWordTopicFragment);
					break;
				case 8:
					VoiceTopicFragment mVoiceTopicFragment = new VoiceTopicFragment();
					Bundle voiceBundle = new Bundle();
					voiceBundle.putString(Constans.KEY_DATA, topic.toString());
					voiceBundle.putBoolean(Constans.KEY_STATUS, lastOne);
					// Only voice pages are told whether they belong to the study part.
					voiceBundle.putBoolean(Constans.KEY_TYPE, topic.isStudyMoudle());
					voiceBundle.putInt(Constans.KEY_DATA_2, index);
					mVoiceTopicFragment.setArguments(voiceBundle);
					topicsFragments.add(mVoiceTopicFragment);
					break;
			}
		}
		// One unmatched submit type makes the counts differ. The whole set is then rejected with a
		// toast, and no adapter or saved position is applied.
		if (topicsFragments.size() != pageSize) {
			ToastUtil.showToastShort("出现不存在题型");
		} else {
			if (topicsFragments.size() > 0) {
				mAdapter = new CountdownTopicsAdapter(getSupportFragmentManager(),topicsFragments);
				countdownTopicsViewPage.setAdapter(mAdapter);
			}
			// A saved record means an earlier sitting was exited with progress kept. The pager
			// jumps to the saved index, and topics before it are taken from the record.
			topicDataBase = mRealm.where(TopicDataBase.class).equalTo("id", taskItemInfo.getDataBaseId()).findFirst();
			if (topicDataBase != null) {
				isSaveModule = true;
				dataBaseTopic = topicDataBase.getTopicsList();
				// The saved index is 0-based, while doneStudyMoudePosition is 1-based, hence the
				// +1.
				doneStudyMoudePosition = topicDataBase.getSelectIndex() + 1;
				countdownTopicsViewPage.setCurrentItem(topicDataBase.getSelectIndex());
			}
		}
	}

	@Override
	public void commitResult(boolean isSuccess, final ResultPageBundleRequest myRqeust, final ResultPageBundleResponse model, String message) {
		if (isSuccess) {
			// Set before finishing, so onPause does not open the pause dialog as the screen
			// closes.
			isCommit = true;
			mRealm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm) {
					// Looks the record up again inside the transaction's own realm instead of
					// reusing the field, and deletes it so the next attempt starts from the
					// beginning.
					TopicDataBase topicDataBase = realm.where(TopicDataBase.class).equalTo("id", taskItemInfo.getDataBaseId()).findFirst();
					if (topicDataBase != null) {
						topicDataBase.deleteFromRealm();
					}
				}
			});
			Bundle bundle = new Bundle();
			bundle.putString(Constans.KEY_DATA, model.toString());
			redirectActivity(ResultPageActicity.class, bundle);
			this.finish();
		} else {
			// On failure the user can resend the same prepared request or give up and close the
			// screen; answers are not rebuilt.
			new MessageButtonDialog(this, this.getStringByResId(R.string.message_dialog_promt), message, "重新提交", "放弃提交",
					false, new MessageButtonDialog.MyDialogOnClick() {
				@Override
				public void btnOk(Dialog dialog) {
					mPresenter.commitResult(myRqeust);
				}

				@Override
				public void btnNo(Dialog dialog) {
					CountdownTopicsActivty.this.finish();
				}
			}).show();
		}
	}

	@Override
	public void downloadTopicVoic(boolean isSuccess, String message, final TopicBaseResponse body, final List<String> topicVoices) {
		if (isSuccess) {
			getTopicList(body);
		} else {
			// The dialog is built once and reused; later failures only replace its message.
			// Retrying sends the same voice list and response back to the presenter.
			if (downLaodErrorDoalog == null) {
				downLaodErrorDoalog = new MessageButtonDialog(this, MyApplication.getStringByResId(R.string.message_dialog_promt), message, "重新下载", "退出", false, new MessageButtonDialog.MyDialogOnClick() {
					@Override
					public void btnOk(Dialog dialog) {
						mPresenter.downloadTopicVoices(topicVoices, body);
					}

					@Override
					public void btnNo(Dialog dialog) {
						goBackByQuick();
					}
				});
				// Outside taps and the back key cannot close it, so the user must choose retry or
				// exit.
				downLaodErrorDoalog.setCanceledOnTouchOutside(false);
				downLaodErrorDoalog.setCanceledOnBack(false);
			} else {
				downLaodErrorDoalog.setMessage(message);
			}
			if (!downLaodErrorDoalog.isShowing()) {
				downLaodErrorDoalog.show();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press of a key repeat is caught, and only after the session has
		// started. Earlier presses fall through to the normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && isStar) {//按下的是返回键,且重复次数为0
			Constans.userClickPause = true;
			exitDialog.show();
			EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(false));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenBusEven.CommitResultEven event) {
		// Marks the current topic as answered, so "continue" in the dialog will not restart its
		// timer.
		done = true;
		if (exitDialog != null && exitDialog.isShowing()) {
			Constans.userClickPause = false;
			exitDialog.dismiss();
		}
		// A local that hides the topicSize field and holds the number of pages in the adapter.
		int topicSize = mAdapter.getCount();
		final ResultPageBundleRequest myRqeust = new ResultPageBundleRequest();
		myRqeust.setModuleCode(taskItemInfo.getModuleId());
		myRqeust.setJobId(taskItemInfo.getJobId());
		// If no tick has arrived yet, three units per page are sent instead. For example, 10 pages
		// with useTime 0 send "30".
		myRqeust.setSpendTime(useTime == 0 ? mAdapter.getCount() * 3 + "" : useTime + "");
		List<ResultPageBundleRequest.QuestionParams> QuestionParams = new ArrayList<>();
		List<ResultPageWrongTopic> mResultPageWrongTopics = new ArrayList<>();
		int start = 0;
		// Answers for the first dataBaseTopic.size() pages come from the saved record, since those
		// fragments were not answered in this sitting. The fragment loop then starts at that
		// index.
		if (isSaveModule) {
			start = dataBaseTopic.size();
			for (int i = 0; i < start; i++) {
				ResultPageBundleRequest.QuestionParams request = new ResultPageBundleRequest.QuestionParams();
				request.setStudyMoudle(dataBaseTopic.get(i).isStudyMoudle());
				TopicsResponse topic = dataBaseTopic.get(i);
				// Only the first sub-question of each saved topic supplies the answer, correctness
				// and recording time.
				SubContentJson subContent = topic.getSubQues().get(0);
				request.setIsCorrect(subContent.getIsCorrect());
				request.setAnswer(subContent.getUserAnser());
				request.setQuestionCode(topic.getQuesCode());
				request.setQuestionType(topic.getQuesTypeCode());
				request.setSourceWord(topic.getRefWord());
				request.setTapeTime(subContent.getUserRecoderTime());
				// Only graded topics (not study items) with isCorrect other than 1 go into the
				// wrong-answer list shown on the result page.
				if (subContent.getIsCorrect() != 1 && !request.isStudyMoudle()) {
					ResultPageWrongTopic mResultPageWrongTopic = new ResultPageWrongTopic();
					mResultPageWrongTopic.setTopicAnser(subContent.getAnswers());
					// The title falls back to the translation when the sub-question text is empty.
					if (TextUtils.isEmpty(subContent.getSubContent())) {
						mResultPageWrongTopic.setTopicTitle(subContent.getTranslation());
					} else {
						mResultPageWrongTopic.setTopicTitle(subContent.getSubContent());
					}
					mResultPageWrongTopic.setQuestionType(topic.getQuesTypeCode());
					if (subContent.getVocabulary() != null) {
						// Builds "speech + translation", then three spaces and the phonetic when
						// one exists. Empty speech or phonetic parts are left out.
						StringBuilder sb = new StringBuilder();
						if (!TextUtils.isEmpty(subContent.getVocabulary().getSpeech())) {
							sb.append(subContent.getVocabulary().getSpeech());
						}
						sb.append(subContent.getVocabulary().getTranslation());
						if (!TextUtils.isEmpty(subContent.getVocabulary().getPhonetic())) {
							sb.append("   ");
							sb.append(subContent.getVocabulary().getPhonetic());
						}
						mResultPageWrongTopic.setVocabularyInfo(sb.toString());
					}
					// The audio and the user's answer are attached only when the sub-question has
					// audio; the first clip is used.
					if (subContent.getSubAudioContent() != null && subContent.getSubAudioContent().size() > 0) {
						mResultPageWrongTopic.setTopicVoice(subContent.getSubAudioContent().get(0));
						mResultPageWrongTopic.setUserAnser(subContent.getUserAnser());
					}
					mResultPageWrongTopics.add(mResultPageWrongTopic);
				}
				QuestionParams.add(request);
			}
		}
		for (int i = start; i < topicSize; i++) {
			ResultPageBundleRequest.QuestionParams request = new ResultPageBundleRequest.QuestionParams();
			// Each page is expected to be a BaseFragment whose topicsResponse and topicInfo hold
			// the answer given in this sitting.
			BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(i);
			request.setStudyMoudle(baseFragment.topicsResponse.isStudyMoudle());
			request.setIsCorrect(baseFragment.topicInfo.getIsCorrect());
			request.setAnswer(baseFragment.topicInfo.getUserAnser());
			request.setQuestionCode(baseFragment.topicsResponse.getQuesCode());
			request.setQuestionType(baseFragment.topicsResponse.getQuesTypeCode());
			request.setSourceWord(baseFragment.topicsResponse.getRefWord());
			request.setTapeTime(baseFragment.topicInfo.getUserRecoderTime());
			// Here the wrong-answer check reads the fragment's isCorrect field, while the request
			// above takes correctness from topicInfo.
			if (baseFragment.isCorrect != 1 && !request.isStudyMoudle()) {//如果是错误题目，那就添加到错误列表
				ResultPageWrongTopic mResultPageWrongTopic = new ResultPageWrongTopic();
				mResultPageWrongTopic.setTopicAnser(baseFragment.topicInfo.getAnswers());
				if (TextUtils.isEmpty(baseFragment.topicInfo.getSubContent())) {
					mResultPageWrongTopic.setTopicTitle(baseFragment.topicInfo.getTranslation());
				} else {
					mResultPageWrongTopic.setTopicTitle(baseFragment.topicInfo.getSubContent());
				}
				mResultPageWrongTopic.setQuestionType(baseFragment.topicsResponse.getQuesTypeCode());
				if (baseFragment.topicInfo.getVocabulary() != null) {
					StringBuilder sb = new StringBuilder();
					if (!TextUtils.isEmpty(baseFragment.topicInfo.getVocabulary().getSpeech())) {
						sb.append(baseFragment.topicInfo.getVocabulary().getSpeech());
					}
					sb.append(baseFragment.topicInfo.getVocabulary().getTranslation());
					if (!TextUtils.isEmpty(baseFragment.topicInfo.getVocabulary().getPhonetic())) {
						sb.append("   ");
						sb.append(baseFragment.topicInfo.getVocabulary().getPhonetic());
					}
					mResultPageWrongTopic.setVocabularyInfo(sb.toString());
				}
				if (baseFragment.topicInfo.getSubAudioContent() != null && baseFragment.topicInfo.getSubAudioContent().size() > 0) {
					mResultPageWrongTopic.setTopicVoice(baseFragment.topicInfo.getSubAudioContent().get(0));
					mResultPageWrongTopic.setUserAnser(baseFragment.topicInfo.getUserAnser());
				}
				mResultPageWrongTopics.add(mResultPageWrongTopic);
			}
			QuestionParams.add(request);
		}
		myRqeust.setQuestionParams(QuestionParams);
		myRqeust.setResultPageWrongTopics(mResultPageWrongTopics);
		// The presenter reports back through commitResult with this same request, which the retry
		// dialog can resend.
		mPresenter.commitResult(myRqeust);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenBusEven.NextTopicEven event) {
		// Keeps only the furthest position reported, so moving back and answering again never
		// lowers it.
		if (doneStudyMoudePosition < event.getTopicPosition()) {
			doneStudyMoudePosition = event.getTopicPosition();
		}
		// On the last page nothing moves; submission is expected to come through CommitResultEven.
		if (selectTopicIndex + 1 < mAdapter.getCount())
			countdownTopicsViewPage.setCurrentItem(selectTopicIndex + 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenBusEven.DoTopicStarEven event) {
		// Only the first start matters: it swaps the button icon and turns on pause handling.
		if (!isStar) {
			topicsPaus.setImageResource(R.mipmap.icon_topic_paus);
			isStar = true;
		}
	}

	/**
	 * Consecutive "perfect" results. Any other status resets it to 1.
	 */
	private int perfectNunmber = 1;

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenBusEven.TopicDoStatusEven event) {
		done = true;
		// Status 2 shows a red "Fighting!", status 1 a growing "Perfect" streak, and any other
		// value "Not Bad". The animation then plays the matching effect.
		if (event.getDoStatus() == 2) {
			String mString = "Fighting!";
			TxtSpannableUtil mTxtSpannableUtil = new TxtSpannableUtil(mString);
			countdownTopicsScoreMsg.setText(mTxtSpannableUtil
					.setSpanColor(R.color.red, 0, "Fighting!".length())
					.bulid());
			perfectNunmber = 1;
		} else if (event.getDoStatus() == 1) {
			int size = 12;
			int size2 = 22;
			String mString = "Perfect X" + perfectNunmber;
			// Splits the text at "X" into a 12-size label and a 22-size counter. For the third
			// perfect in a row, "Perfect X3" has X at index 8, so "Perfect " is small and "X3" is
			// large.
			int index2 = mString.indexOf("X");
			TxtSpannableUtil mTxtSpannableUtil = new TxtSpannableUtil(mString);
			countdownTopicsScoreMsg.setText(mTxtSpannableUtil
					.setSpanSize(size,0,index2)
					.setSpanSize(size2,index2,mString.length())
					.bulid());
			perfectNunmber++;
		} else {
			countdownTopicsScoreMsg.setText("Not Bad");
			perfectNunmber = 1;
		}
		AnimUtils.topicDoStatus(this, countdownTopicsScoreMsg, event.getDoStatus(), new AnimUtils.AnimUtilsAnimationListener() {
			@Override
			public void endAnimation() {
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EvenBusEven.StudyMoudleEvent event) {
		// Defaults to the current page, so a move that is not allowed leaves the pager where it
		// is.
		int pagerItem = selectTopicIndex;
		// Moving back is allowed down to the first page.
		if (event.getUpOrNext() == 1) {// 往上移
			if (selectTopicIndex - 1 >= 0) {
				pagerItem = selectTopicIndex - 1;
			}
		} else if (doneStudyMoudePosition > event.getTopicPosition() && selectTopicIndex + 1 < mAdapter.getCount()) {
			pagerItem = selectTopicIndex + 1;
		}
		countdownTopicsViewPage.setCurrentItem(pagerItem);
	}


	/**
	 * 初始化弹出框
	 */
	private void initMessageDialog() {
		timeOutDialog = new MessageButtonDialog(this, MyApplication.getStringByResId(R.string.dialog_tiem_out_title), MyApplication.getStringByResId(R.string.dialog_tiem_out_msg),
				MyApplication.getStringByResId(R.string.dialog_tiem_out_yes_btn), MyApplication.getStringByResId(R.string.dialog_tiem_out_no_btn), false, new MessageButtonDialog.MyDialogOnClick() {
			@Override
			public void btnOk(Dialog dialog) {
				// "Yes" relaunches this screen with the same bundle, and "no" leaves quickly.
				CountdownTopicsActivty.this.redirectActivity(CountdownTopicsActivty.class, CountdownTopicsActivty.this.getBundle());
				CountdownTopicsActivty.this.finish();
			}

			@Override
			public void btnNo(Dialog dialog) {
				CountdownTopicsActivty.this.goBackByQuick();
			}
		});
		timeOutDialog.setCanceledOnTouchOutside(false);
		timeOutDialog.setCanceledOnBack(true);
		// The module name sits between the first and last spaces. That span, including the line
		// break, is shown in dark color at size 18, so a name with spaces still fits inside the
		// range.
		String exitMessage = "要结束学习 \n" + taskItemInfo.getModuleName() + " 吗?";
		String exitBtnMsg = MyApplication.getStringByResId(R.string.dialog_exit_save_msg);
		int index1 = exitMessage.indexOf(" ");
		int index2 = exitMessage.lastIndexOf(" ");
		exitDialog = new PausDialog(this,  new TxtSpannableUtil(exitMessage)
				.setSpanColor(R.color.black_33, index1, index2)
				.setSpanSize(18, index1, index2)
				.bulid(), exitBtnMsg, new PausDialog.PausDialogOnClick() {
			@Override
			public void onPausDialogClick(int item) {
				// Any choice closes the pause, so the user-pause mark is cleared first.
				Constans.userClickPause = false;
				switch (item) {
					/*再答一组*/
					case R.id.paus_dialog_again:
						// Restarting discards saved progress and relaunches with the same bundle.
						// doAgain keeps onDestroy from posting a stop event into the new session.
						mRealm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								TopicDataBase topicDataBase = realm.where(TopicDataBase.class).equalTo("id", taskItemInfo.getDataBaseId()).findFirst();
								if (topicDataBase != null) {
									topicDataBase.deleteFromRealm();
								}
							}
						});
						doneStudyMoudePosition = 1;
						doAgain = true;
						CountdownTopicsActivty.this.redirectActivity(CountdownTopicsActivty.class, CountdownTopicsActivty.this.getBundle());
						CountdownTopicsActivty.this.finish();
						break;
					/*保存退出*/
					case R.id.paus_dialog_exit:
						mRealm.executeTransaction(new Realm.Transaction() {
							@Override
							public void execute(Realm realm) {
								// Saving runs inside a Realm transaction because it changes the
								// managed record. The refresh event then lets other screens reload
								// the task item before this one leaves.
								saveTopic(realm);
								EventBus.getDefault().post(new EvenBusEven.RefreshTaskItemEven());
								goBackByQuick();
								isStar = false;
							}
						});
						break;
					/*继续*/
					case R.id.paus_dialog_connite:
						Constans.userClickPause = false;
						// The topic timer resumes only if the current topic has not been answered
						// yet.
						if (!done)
							EventBus.getDefault().post(new EvenBusEven.StopOrStarDoTopicEven(true));
						break;
					default:
						break;
				}
			}
		});
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.setCanceledOnBack(true);
	}

	private void saveTopic(Realm realm) {
		// On the first page nothing has been answered, so nothing is saved and no record is
		// created.
		if (selectTopicIndex - 1 < 0) {
			return;
		}
		if (isSaveModule) {// 保存了
			// Appends only the pages passed since the last save. For example, with a saved index
			// of 3 and a current page of 5, pages 3 and 4 are added and the index becomes 5. If
			// the user has not gone past the saved index, the record is left unchanged.
			if (selectTopicIndex > topicDataBase.getSelectIndex()) {// 退出之后又保存
				int startIndex = topicDataBase.getSelectIndex();
				topicDataBase.setSelectIndex(selectTopicIndex);
				for (int i = startIndex; i < selectTopicIndex; i++) {
					BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(i);
					topicDataBase.getTopicsList().add(baseFragment.topicsResponse);
				}
			}
		} else {// 之前没有保存
			// A new record stores every page before the current one, the current index, the module
			// id and the insert time in milliseconds. copyToRealmOrUpdate replaces any record with
			// the same id.
			if (selectTopicIndex > 0) {
				TopicDataBase topicDataBase = new TopicDataBase();
				topicDataBase.setId(taskItemInfo.getDataBaseId());
				topicDataBase.setMoudleId(taskItemInfo.getModuleId());
				topicDataBase.setSelectIndex(selectTopicIndex);
				topicDataBase.setInsertTime(System.currentTimeMillis() + "");
				RealmList<TopicsResponse> topicsResponses = new RealmList<TopicsResponse>();
				for (int i = 0; i < selectTopicIndex; i++) {
					BaseFragment baseFragment = (BaseFragment) mAdapter.getItem(i);
					topicsResponses.add(baseFragment.topicsResponse);
				}
				topicDataBase.setTopicsList(topicsResponses);
				realm.copyToRealmOrUpdate(topicDataBase);
			}
		}
	}

	private Method noteStateNotSavedMethod;
	private Object fragmentMgr;
	private String[] activityClassName = {"Activity", "FragmentActivity"};
	//系统级别的
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// After the state is saved, the fragment manager's noteStateNotSaved is called, which
		// clears its saved-state mark so later fragment transactions are not refused.
		invokeFragmentManagerNoteStateNotSaved();
	}

	//系统级别的
	@Override
	public void onStateNotSaved() {
		super.onStateNotSaved();
	}
	/**
	 * 通过反射调用 FragmentManager 的 noteStateNotSaved
	 */
	private void invokeFragmentManagerNoteStateNotSaved() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		try {
			// After the first successful lookup the manager and method are cached, so later calls
			// skip the reflection search.
			if (noteStateNotSavedMethod != null && fragmentMgr != null) {
				noteStateNotSavedMethod.invoke(fragmentMgr);
				return;
			}
			// Climbs the class chain until it reaches a class whose simple name is Activity or
			// FragmentActivity, and reads that class's mFragments field.
			Class cls = getClass();
			do {
				cls = cls.getSuperclass();
			} while (!(activityClassName[0].equals(cls.getSimpleName())
					|| activityClassName[1].equals(cls.getSimpleName())));
			Field fragmentMgrField = prepareField(cls, "mFragments");
			if (fragmentMgrField != null) {
				fragmentMgr = fragmentMgrField.get(this);
				noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");
				if (noteStateNotSavedMethod != null) {
					noteStateNotSavedMethod.invoke(fragmentMgr);
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Returns the named field declared on the given class and makes it accessible. A failed lookup
	 * ends in an exception, which the caller's empty catch absorbs.
	 */
	private Field prepareField(Class<?> cls, String filedName) throws NoSuchFieldException {
		while (cls != null) {
			try {
				Field field = cls.getDeclaredField(filedName);
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}
				return field;
			} finally {
				cls.getSuperclass();
			}
		}
		throw new NoSuchFieldException();
	}

	/**
	 * Use it carefully
	 */
	private Method getDeclaredMethod(final Object object, final String methodName,
									 final Class<?>... parameterTypes) {
		// Searches the object's class and then each superclass below Object for a declared method
		// with this name and these parameter types. It returns the first match, or null if none is
		// found.
		for (Class<?> clazz = object.getClass(); clazz != Object.class;
			 clazz = clazz.getSuperclass()) {
			try {
				return clazz.getDeclaredMethod(methodName, parameterTypes);
			} catch (Exception e) {
				// 在父类中继续查找
			}
		}
		return null;
	}
}
