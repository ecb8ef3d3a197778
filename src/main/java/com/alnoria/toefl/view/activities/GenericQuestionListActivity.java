/*
 * Shows the question list for one module, whose int id comes from the launching intent.
 * handleIntent looks up that module's handler through ModuleManager and puts its name in the title
 * bar. It then swaps in a download-aware list fragment or a plain one, depending on whether the
 * module needs downloaded files. A new intent sent to a running instance repeats the same steps.
 * Back, whether pressed or tapped on the title arrow, first posts a cancel-download event for the
 * current module on the default EventBus.
 */
package com.alnoria.toefl.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.event.CancelDownloadingFilesEvent;
import com.alnoria.toefl.module.ModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.view.fragment.GenericDownloadQuestionListFragment;
import com.alnoria.toefl.view.fragment.GenericQuestionListFragment;

import de.greenrobot.event.EventBus;

public class GenericQuestionListActivity extends BaseActivity {

	public static final String 	ARG_MODULE_ID = "arg_module_id";

	protected ViewHolder 		mViewHolder;
	protected ModuleHandler 	mModuleHandler;
	protected int 				mModuleId;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_generic_question_list);
	}

	@Override
	protected void findView() {
		mViewHolder = new ViewHolder(this);
		// Decided once, when the views are bound; a later new intent does not re-evaluate it.
		mViewHolder.iv_bangdan.setVisibility(allowShowLeaderBoardButton() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void setListener() {
		mViewHolder.back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Routed through onBackPressed so that the arrow also cancels downloads.
				GenericQuestionListActivity.this.onBackPressed();
			}
		});
		
		mViewHolder.iv_bangdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startLeaderBoardActivity();
			}
		});
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that later getIntent calls see the new module id, not the
		// first one.
		setIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void init() {
		handleIntent(getIntent());
	}

	@Override
	public void onBackPressed() {
		// Posted before super.onBackPressed, while mModuleId still holds the module being left.
		cancelAllDownloadingFiles();
		
		super.onBackPressed();
	}

	protected void startLeaderBoardActivity() {
		Intent intent = new Intent(this, PaihangbanActivity.class);
		intent.putExtra(PaihangbanActivity.MODULEID, mModuleId);
		startActivity(intent);
	}
	
	private void cancelAllDownloadingFiles() {
		EventBus.getDefault().post(new CancelDownloadingFilesEvent(mModuleId));
	}

	protected void handleIntent(Intent intent) {
		// If the extra is absent, the id becomes -1 and is passed to the lookup unchanged.
		mModuleId = intent.getIntExtra(ARG_MODULE_ID, -1);
		mModuleHandler = ModuleManager.getInstance(this).getModuleHandler(mModuleId);

		// Relies on mViewHolder, so findView must have run before the first handleIntent call.
		setActionBarTitle(mModuleHandler.getModuleName());

		Fragment fragment = mModuleHandler.moduleRequireDownloadFile() 
				? GenericDownloadQuestionListFragment.newInstance(mModuleId)
				: GenericQuestionListFragment.newInstance(mModuleId);

		// For both fragment kinds, the tag is built from the download fragment's class name.
		// Module 7 is tagged GenericDownloadQuestionListFragment7 whichever fragment is shown.
		// replace removes whatever sits in the placeholder first.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.linearLayoutGenericQuestionListPlaceHolder, fragment, 
				GenericDownloadQuestionListFragment.class.getSimpleName() + mModuleId
		)
		.commit();
	}


	protected void setActionBarTitle(String title) {
		mViewHolder.title.setText(title != null ? title : "");
	}

	protected boolean allowShowLeaderBoardButton() {
		return true;
	}

	private class ViewHolder {
		public TextView title;
		public ImageView back;
		public ImageView iv_bangdan;

		public ViewHolder(Activity container) {
			title = (TextView) container.findViewById(R.id.title);
			back  = (ImageView) container.findViewById(R.id.back);
			iv_bangdan  = (ImageView) container.findViewById(R.id.iv_bangdan);
		}
	}
}
