/*
 * First page of a grammar guide. Tapping the iknow view plays an exit animation on the page's root
 * layout. It then replaces the content of grammar_fm_container with the second page, with custom
 * enter and exit animations for the swap.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.alnoria.toefl.R;

public class GrammarGuide1Fragment extends Fragment implements OnClickListener{
	
	private View view;
	private View iknow;
	private Animation animation;
	private RelativeLayout grammar_guide1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the inflater does not apply the root's layout parameters
		// from XML.
		view = inflater.inflate(R.layout.grammer_guide1, null);
		// Order matters: the animation is loaded first, then the views are found, and only then is
		// the listener set, because it needs iknow from findView.
		init();
		findView();
		setListener();
		return view;
	}
	
	private void init(){
		animation =  AnimationUtils.loadAnimation(getActivity(), R.anim.anim_back_out);
	}

	private void setListener() {
		iknow.setOnClickListener(this);
	}

	private void findView() {
		iknow = view.findViewById(R.id.iknow);
		grammar_guide1 = (RelativeLayout)view.findViewById(R.id.grammar_guide1);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iknow:
			setAnimation();
			break;
		}
		
	}
	
	private void setAnimation(){
		grammar_guide1.startAnimation(animation);
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Custom animations must be set before replace to apply to this operation.
		ft.setCustomAnimations(R.anim.anim_back_in, R.anim.anim_back_out);
		ft.replace(R.id.grammar_fm_container, new GrammarGuide2Fragment());
		ft.commit();
	}

}
