/*
 * Hosts the evaluation result screen: it adds an EvaluationResultFragment that receives this
 * activity's bundle as its arguments, and wires two back actions, the on-screen back view calling
 * goBackByQuick and the title back calling goBackBySlowly.
 */
package com.alrinor.vipyoungstu.ui.evaluation.result;

import android.os.Bundle;
import android.view.View;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;

public class EvaluationResultActivity extends BaseActivity {

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void createdViewByBase(Bundle view) {
        EvaluationResultFragment evaluationResultFragment = new EvaluationResultFragment();
        Bundle bundle = getBundle();
        evaluationResultFragment.setArguments(bundle);
        // The fragment goes into the evaluation_result_content container under a fixed tag, so it
        // can be looked up again by that tag.
        getSupportFragmentManager().beginTransaction().add(R.id.evaluation_result_content, evaluationResultFragment,"EvaluationResultFragmentForResultActivty").commit();

        findViewById(R.id.evaluation_result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackByQuick();
            }
        });
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    public int getContentViewByBase(Bundle view) {
        return R.layout.activity_evaluation_result;
    }
}
