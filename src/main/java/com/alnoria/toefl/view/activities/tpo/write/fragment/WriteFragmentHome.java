/*
 * Hosts a ViewPager of question pages and owns the question list they all read. The ORIGIN
 * argument picks the source. TPO builds one page and fills its question when an asynchronous
 * download calls back, while both JIJING origins build fourteen pages and questions at once. Pages
 * reach the list through the static instance, and getDatas marks only the current pager position
 * selected.
 */
package com.alnoria.toefl.view.activities.tpo.write.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.QuestionsSelected;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadXmlUtil;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.adapters.MaryAdapter;
import com.alnoria.toefl.view.global.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 写作首页
 */
public class WriteFragmentHome extends Fragment {

	private static final String TAG = "WriteFragmentHome";
	/**
	 * Set in onCreateView. WriteFragmentPage.setDataList reads the list through this field, so
	 * pages need this fragment's view created first.
	 */
	public static WriteFragmentHome instance;
	private ViewPager viewpager_btn;
	private FragmentActivity activity;
	private MaryAdapter exerciseBtnAdapter;
	private List<Fragment> mLists = new ArrayList<Fragment>();
	/**试题集合对象**/
	public List<QuestionsSelected> lists  = new ArrayList<QuestionsSelected>();
	private int currentPagerPosition = 0;
	private RelativeLayout rl_pb;
	
	private Bundle arguments;
	private String origin;
	/** 得到tpo的题目 **/
	protected SpeakingQuestions parseSpeakingQuestions;
	protected Intent intent;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		arguments = getArguments();
		// getArguments must be non-null with ORIGIN set. An unknown or absent origin leaves both
		// lists empty and sets no adapter.
		origin = arguments.getString("ORIGIN");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mary_fragment_home, container, false);
		instance = this;
		activity = getActivity();
		findView(view);
		setListener();
		init();
		return view;
	}
	
	private void init() {
		initData();
		
	}
	
	private void initData() {
		mLists.clear();
		lists.clear();
		if ("TPO".equals(origin)) {//TPO
			initTpoData();
		}else if("JIJING_DULI".equals(origin)){//机经独立写作
			initJiJingData(1);
			
			setAdapter();
		}else if("JIJING_COMPOSITE".equals(origin)){//机经综合写作
			initJiJingData(2);
			
			setAdapter();
		}
		
	}
	
	private void setAdapter() {
		exerciseBtnAdapter = new MaryAdapter(getChildFragmentManager(),viewpager_btn,mLists);
		viewpager_btn.setAdapter(exerciseBtnAdapter);
		viewpager_btn.setPageMargin(30);
	}
	private void initTpoData() {
		for (int i = 0; i < 1; i++) {
			WriteFragmentPage	writeFragmentPage = new WriteFragmentPage();
			mLists.add(writeFragmentPage);
		}
		DownLoadXmlUtil download = new DownLoadXmlUtil();
		
		// The callback adds the only question and then sets the adapter. Until it returns, lists
		// is empty and the pager has no adapter.
		download.downLoadXml(activity, Constant.TPO_QUESTION+10, 0, rl_pb, new CallBackInterfaceZdy() {
			
			@Override
			public Object callBack(Object... params) {
				
				parseSpeakingQuestions = (SpeakingQuestions) params[0];
				QuestionsSelected s = new QuestionsSelected();
				s.setCount(1);
				s.setId(parseSpeakingQuestions.getId());
				s.setTitle("task1");
				s.setContent(parseSpeakingQuestions.getContent());
				s.setQuestionNumber("题目1");
				s.setSelected(true);
				s.setOrigin(origin);
				s.setParadigm(parseSpeakingQuestions.getRead()+"");
				lists.add(s);
				
				setAdapter();
				return null;
			}
		});
		
	}
	private void initJiJingData(int y){
		// Both loops count to 14, so every pager index has a matching question.
		for (int i = 0; i < 14; i++) {
			WriteFragmentPage	writeFragmentPage = new WriteFragmentPage();
			mLists.add(writeFragmentPage);
		}
		for (int i = 0; i < 14; i++) {
			QuestionsSelected s = new QuestionsSelected();
			s.setId("10");
			s.setCount(14);
			s.setTitle("task"+i);
			s.setParadigm("teststeststeststeststeststeststeststeststestst");
			s.setContent("teststeststeststeststeststeststeststeststeststeststeststeststeststeststests");
			s.setQuestionNumber("题目"+(i+1));
			if (i == 0) {
				s.setSelected(true);
			}else{
				s.setSelected(false);
			}
			s.setOrigin(origin);
			lists.add(s);
		}
	}
	public QuestionsSelected getData(){
		
		// Throws IndexOutOfBoundsException while lists is empty, for example under TPO before the
		// download returns.
		return lists.get(currentPagerPosition);
	}
	public List<QuestionsSelected> getDatas(){
		// Example: with 14 questions and currentPagerPosition 3, item 3 is marked selected and the
		// other 13 are cleared. The list itself is returned, not a copy.
		for (int i = 0; i < lists.size(); i++) {
			if (i == currentPagerPosition) {
				lists.get(i).setSelected(true);
			}else{
				lists.get(i).setSelected(false);
			}
		}
		return lists;
	}
	public int getPosition() {
		return currentPagerPosition;
	}
	private void setListener() {
		viewpager_btn.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The cast holds because both builders fill mLists only with WriteFragmentPage
				// instances.
				WriteFragmentPage writeFragmentPage = (WriteFragmentPage) mLists.get(position);
				Logger.i(TAG, "position==" +position);
				currentPagerPosition = position;
				writeFragmentPage.setDataList();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
	}
	public void setCurrentItem(int position){
		viewpager_btn.setCurrentItem(position,false);
		// Stored directly so that getData and getDatas use the new position at once.
		currentPagerPosition = position;
	}
	private void findView(View view) {
		viewpager_btn = (ViewPager) view.findViewById(R.id.viewpager_btn);
		rl_pb = (RelativeLayout) view.findViewById(R.id.rl_pb);
		
	}

}
