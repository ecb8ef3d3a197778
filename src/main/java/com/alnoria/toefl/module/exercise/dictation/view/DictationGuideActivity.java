/*
 * Shows the dictation guide screen. Tapping the iknow view clears the first-dictation flag in
 * GloableParameters.dictationGuide, returns result code 29999 to the caller and closes with the
 * back animation. setListener relies on findView having already set iknow.
 */
package com.alnoria.toefl.module.exercise.dictation.view;

import android.view.View;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.global.GloableParameters;

public class DictationGuideActivity extends BaseActivity {

    private View iknow;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.dictation_guide1);
    }

    @Override
    protected void findView() {
        iknow=findViewById(R.id.iknow);
    }

    @Override
    protected void setListener() {
        iknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GloableParameters.dictationGuide.setIsFirstDictation(false);
                setResult(29999);
                finish();
                // Called right after finish so that this closing uses the back animations.
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
            }
        });
    }

    @Override
    protected void init() {

    }

}
