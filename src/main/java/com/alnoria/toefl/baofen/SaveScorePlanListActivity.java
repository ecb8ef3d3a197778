/*
 * Hosts the plan screen: it sets a title and a visible action label on the header, places a
 * BaofenFragment in the layout's placeholder, and opens SaveScorePlanSettingsActivity when the
 * action label is tapped. The header views are looked up once into a ViewHolder that the listener
 * and init code read, so both depend on findView having run first.
 */
package com.alnoria.toefl.baofen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.fragment.BaofenFragment;

public class SaveScorePlanListActivity extends BaseActivity{

    protected void loadViewLayout() {
        setContentView(R.layout.activity_save_score_plan_list);
    }

    /**
     * Caches the header views found in the activity's content view; a field stays null if the
     * layout has no view with that id.
     */
    private class ViewHolder {
        public TextView title;
        public TextView textViewAction;
        public ImageView back;

        public ViewHolder(Activity rootView) {
            this.title = (TextView) rootView.findViewById(R.id.title);
            this.textViewAction = (TextView) rootView.findViewById(R.id.textViewAction);
            this.back = (ImageView) rootView.findViewById(R.id.back);
        }
    }

    private ViewHolder mViewHolder;

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mViewHolder.textViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaveScorePlanListActivity.this, SaveScorePlanSettingsActivity.class));
            }
        });
    }

    @Override
    protected void init() {
        mViewHolder.title.setText("高分计划");
        mViewHolder.textViewAction.setText("设置");
        mViewHolder.textViewAction.setVisibility(View.VISIBLE);
        // Using replace rather than add clears whatever already sits in the placeholder, so a
        // repeated init still leaves a single fragment, tagged with its class name.
        getSupportFragmentManager().beginTransaction().replace(R.id.linearLayoutPlaceHolder, new BaofenFragment(), BaofenFragment.class.getName()).commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls see the latest launch extras instead
        // of the first ones.
        setIntent(intent);
    }
}
