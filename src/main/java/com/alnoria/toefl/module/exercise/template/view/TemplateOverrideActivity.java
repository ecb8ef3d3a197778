/*
 * Screen that shows the template samples for one question before the user practises. onCreate
 * reads the question and plan ids from the intent, attaches the presenter and requests the data.
 * When bindTemplateOverrideData arrives, the English text of every sample is joined into one block
 * and shown under the question content. Both texts are also added to the extras Bundle, and the
 * exercise button forwards that same Bundle to the exercise screen and closes this one.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverridePresenter;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverridePresenterImpl;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverrideView;
import com.alnoria.toefl.net.response.BaseInfo;

import java.util.List;

/**
 * 套写仿写内容展示页
 */

public class TemplateOverrideActivity extends BaseActivity implements TemplateOverrideView,View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_exercise)
    Button btnExercise;

    private TemplateOverridePresenter presenter;

    private Context mContext;
    /**
     * The starting intent's extras, kept so the loaded texts can be added to them and the whole
     * set forwarded to the exercise screen.
     */
    private Bundle bundle;

    //套写问题Id
    private int questionId;
    //计划id
    private int planId;
    //指定计划第几天
    private int dayId;
    //练习ID
    private int exerciseId;
    //标题
    private String title;

    private TemplateOverrideResp resp;

    //仿写内容
    private StringBuffer sbContent;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_template_override;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        presenter = new TemplateOverridePresenterImpl();
        // Attaching before init matters, because the data request's 609 event is only received
        // after the presenter is registered on the bus.
        presenter.attachView(this);

        // revMsg must run before setTabTitle and init, since both read title and questionId from
        // it.
        revMsg();
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(title);
        setListener();
        init();
    }

    private void init() {

        presenter.getTemplateOverrideData(questionId);

    }

    private void setListener() {
        btnExercise.setOnClickListener(this);
    }


    private void revMsg() {
        //获取参数
        bundle = getIntent().getExtras();

        //套写问题ID
        questionId = bundle.getInt("question_id",0);
        // Missing int keys fall back to 0, and a missing title key gives null.
        dayId = bundle.getInt("dayId",0);
        exerciseId = bundle.getInt("exerciseId",0);
        title = bundle.getString("title");
        planId = bundle.getInt("planId");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_exercise:
                //去做题
                Intent intent = new Intent(mContext, TemplateOverrideExerciseActivity.class);
                // If the button is pressed before the data has loaded, articleTitle and
                // templateContent are not yet in the Bundle, and the exercise screen reads them as
                // null.
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means that going back from the exercise screen does not return to
                // this screen.
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public void bindTemplateOverrideData(TemplateOverrideResp resp) {
        this.resp = resp;
        // A fresh buffer on every call keeps a second delivery from appending to the text of the
        // first.
        sbContent = new StringBuffer();
        List<TemplateOverrideResp.ReproductionSamplesBean> samples = resp.getReproduction_samples();
        // The samples list is expected to be non-null; an empty list produces empty content text.
        for(int i=0; i < samples.size(); i ++) {
            TemplateOverrideResp.ReproductionSamplesBean bean = samples.get(i);
            sbContent.append(bean.getEn());
            // Each sample is followed by a newline, four spaces and another newline. For samples
            // "A" and "B" the result is "A\n    \nB\n    \n", including the trailing separator.
            sbContent.append("\n    \n");
        }

        // These keys are the ones the exercise screen reads for its title and its template panel.
        bundle.putString("articleTitle",resp.getContent());
        bundle.putString("templateContent",sbContent.toString());

        tvTitle.setText(resp.getContent());
        tvContent.setText(sbContent.toString());
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        returnBack();
    }

    @Override
    public void isFailure(int type, int code, BaseInfo info) {

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the title's back button and simply closes the screen.
        returnBack();
    }

    private void returnBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unregisters the presenter from EventBus so it stops receiving events for this
        // destroyed screen.
        presenter.detachView();
    }
}
