/*
 * Hosts a shop screen whose back button finishes the activity. init adds the ChooseMainActivity
 * fragment into tab_content, tagged with its simple class name. It then posts a ConsultEntity
 * built with false on the default EventBus for any subscriber.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.ConsultEntity;
import com.alnoria.toefl.view.activities.ChooseMainActivity;

import de.greenrobot.event.EventBus;

/**
 * 商店界面activity
 */
public class ShopActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shop);
		
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		init();
	}
	
	private void init(){
		ChooseMainActivity fragment = new ChooseMainActivity();
		getSupportFragmentManager().beginTransaction().add(R.id.tab_content, fragment, ChooseMainActivity.class.getSimpleName()).commit();

		// commit only schedules the transaction, so the fragment may not be attached yet when
		// subscribers receive this event.
		EventBus.getDefault().post(new ConsultEntity(false));
	}
	
}
