/*
 * Shows the result of a template-restatement exercise. It shows a score line, two level images, a
 * background picked from the correct rate, and the user's answer marked up with wrong parts in
 * red. Data comes by one of two paths chosen in revMsg. If isDone is 1, the presenter fetches the
 * stored template and its best result, and bindTemplateOverrideData turns them into an exercise
 * result. Otherwise a parcelled result from the intent is used at once. Both paths end in init.
 * The intent extras bundle is kept so the redo button can pass it on to TemplateOverrideActivity.
 */
package com.alnoria.toefl.module.exercise.template.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideExerciseResp;
import com.alnoria.toefl.module.exercise.template.model.TemplateOverrideResp;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverridePresenter;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverridePresenterImpl;
import com.alnoria.toefl.module.exercise.template.presenter.TemplateOverrideView;
import com.alnoria.toefl.net.response.BaseInfo;

import java.util.List;

public class TemplateOverrideReportActivity extends BaseActivity implements TemplateOverrideView,View.OnClickListener{

    /**
     * Set from the "isDone" extra: 1 selects the fetch path in revMsg, and 0 labels the score as
     * this attempt rather than the best one.
     */
    private int isDone;
    private Bundle bundle;
    private int questionId; //当题id
    private String title;
    private TemplateOverrideExerciseResp exerciseResp; //用户成绩
    private TemplateOverrideResp resp;  //模板

    private Context mContext;
    private int dayId;
    private int exerciseId;
    private int planId;
    private TemplateOverridePresenter presenter;
    private String answerContent;
    /**
     * Holds the joined English sample texts, built only on the fetch path.
     */
    private StringBuffer sbContent;


    @BindView(R.id.v_line)
    View vLine;

    @BindView(R.id.iv_scroe1)
    ImageView ivScroe1;
    @BindView(R.id.iv_scroe2)
    ImageView ivScroe2;

    @BindView(R.id.tv_scroe)
    TextView tvScroe;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;

    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_origin)
    TextView tvOrigin;
    @BindView(R.id.tv_align)
    TextView tvAlign;
    @BindView(R.id.tv_finish)
    TextView tvFinish;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext  = this;
        // revMsg runs after super.onCreate because on the parcel path it calls init at once, and
        // init writes to the bound view fields.
        revMsg();
        setLeftButton(true, R.drawable.ic_back);
        setTabTitle(title);
        setListener();
    }

    private void init(){
        // Any value other than 0 gets the best-score label, while only 1 takes the fetch path in
        // revMsg.
        if(isDone == 0){//判断是新的提交还是最好成绩
            tvScroe.setText("本次成绩："+"正确率:"+exerciseResp.getRate()+"%"+"  平均速度:"+exerciseResp.getAvg_speed_format()+"/题");
        }else{
            tvScroe.setText("最好成绩："+"正确率:"+exerciseResp.getRate()+"%"+"  平均速度:"+exerciseResp.getAvg_speed_format()+"/题");
        }
        switchLevel(ivScroe1,ivScroe2,exerciseResp.getGroup_level());
        setImage(exerciseResp.getRate(),rlScore);
        // Builds one HTML string. Inside a paragraph, each answer's content is appended in order,
        // and answers whose is_correct is not 1 are wrapped in a red font tag. Each paragraph then
        // ends with two line breaks. Example: answers "A" (correct) and "B" (wrong) give A<font
        // color="red">B</font><br><br>.
        StringBuffer sb = new StringBuffer();
        StringBuffer paragraphText = new StringBuffer();
        List<TemplateOverrideExerciseResp.ParagraphBean> paragraphs = exerciseResp.getParagraph();
        for(int i = 0;i<paragraphs.size();i++){
            List<TemplateOverrideExerciseResp.ParagraphBean.AnswersBean> answersBeans = paragraphs.get(i).getAnswers();
            for(int j = 0;j<answersBeans.size();j++){
                TemplateOverrideExerciseResp.ParagraphBean.AnswersBean item = answersBeans.get(j);
                if(item.getIs_correct() == 1){
                    paragraphText.append(item.getContent());
                }else{
                    paragraphText.append("<font color=\"red\">"+item.getContent()+"</font>");
                }
            }
            sb.append(paragraphText);
            sb.append("<br>");
            sb.append("<br>");
            // Resets the buffer so the next paragraph does not repeat this one's text.
            paragraphText = new StringBuffer();
        }

        tvResult.setText(Html.fromHtml(sb.toString()));
        // The original answer is shown as plain text, not parsed as HTML.
        tvOrigin.setText(answerContent);


    }

    private void revMsg(){
        // The bundle is kept as a field: onClick forwards it and bindTemplateOverrideData adds
        // keys to it.
        bundle = getIntent().getExtras();
        isDone = bundle.getInt("isDone");
        questionId = bundle.getInt("question_id",0);//模板id
        dayId = bundle.getInt("dayId",0);
        exerciseId = bundle.getInt("exerciseId",0);
        title = bundle.getString("title");
        planId = bundle.getInt("planId");
        answerContent =bundle.getString("answerContent");

        // On the fetch path, nothing is shown until the presenter calls bindTemplateOverrideData.
        // The presenter is created only here, which is why onDestroy checks it for null.
        if(isDone == 1){
            presenter = new TemplateOverridePresenterImpl();
            presenter.attachView(this);
            presenter.getTemplateOverrideData(questionId); //获取重述的模板
        }else{
            exerciseResp = bundle.getParcelable("result");
            init();
        }


    }


    /**
     * Levels 0 to 4 each pick a pair of images, and any other level leaves both images unchanged.
     * From 1 up, the first image stays the same while the second steps from speed_qizi_4 down to
     * speed_qizi_1. Level 0 differs from level 1 only in its first image.
     */
    private void switchLevel(ImageView iv1,ImageView iv2,int group_level){
        switch (group_level){
            case 0:
                iv1.setImageResource(R.drawable.grammer_jiangbei_2);
                iv2.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 1:
                iv1.setImageResource(R.drawable.grammar_jiangbei_1);
                iv2.setImageResource(R.drawable.speed_qizi_4);
                break;
            case 2:
                iv1.setImageResource(R.drawable.grammar_jiangbei_1);
                iv2.setImageResource(R.drawable.speed_qizi_3);
                break;
            case 3:
                iv1.setImageResource(R.drawable.grammar_jiangbei_1);
                iv2.setImageResource(R.drawable.speed_qizi_2);
                break;
            case 4:
                iv1.setImageResource(R.drawable.grammar_jiangbei_1);
                iv2.setImageResource(R.drawable.speed_qizi_1);
                break;
        }
    }

    /**
     * Rate is a percentage. Example: 49.9 gives jieguo_4, 50 gives jieguo_3, 80 gives jieguo_2,
     * and 100 or more gives jieguo_5. A NaN rate fails every comparison and also reaches the last
     * branch.
     */
    public void setImage(double rate,RelativeLayout relativeLayout){
        if(rate<50){
            relativeLayout.setBackgroundResource(R.drawable.jieguo_4);
        }else if(rate>=50&&rate<80){
            relativeLayout.setBackgroundResource(R.drawable.jieguo_3);
        }else if(rate>=80&&rate<100){
            relativeLayout.setBackgroundResource(R.drawable.jieguo_2);
        }else {
            relativeLayout.setBackgroundResource(R.drawable.jieguo_5);
        }
    }

    private void setListener(){
        tvAlign.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_template_override_report;
    }

    @Override
    protected void onTitleLeftButtonClick() {
        super.onTitleLeftButtonClick();
        returnBack();
    }

    @Override
    public void onBackPressed() {
        returnBack();
    }

    private void returnBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            // Detaches only when a presenter was created, which happens on the fetch path.
            presenter.detachView();
        }

    }

    @Override
    public void isFailure(int errorCode, int msg, BaseInfo data) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_align:
                // The same bundle is sent to the exercise screen. After a fetch it also carries
                // articleTitle and templateContent. This screen finishes so the back stack does
                // not hold two reports.
                Intent intent = new Intent(mContext, TemplateOverrideActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_finish:
                finish();
                break;
        }
    }

    @Override
    public void bindTemplateOverrideData(TemplateOverrideResp resp) {//获取重述的模板
        this.resp = resp;
        // Copies the template response's rate, speed, level and paragraphs into a new exercise
        // result, so init renders both paths the same way.
        exerciseResp = new TemplateOverrideExerciseResp();
        exerciseResp.setRate(resp.getQuestion_rate());
        exerciseResp.setAvg_speed_format(resp.getAvg_speed());
        exerciseResp.setGroup_level(resp.getGroup_level());
        exerciseResp.setParagraph(resp.getParagraph());
        answerContent = resp.getAnswer_content();
        sbContent = new StringBuffer();
        List<TemplateOverrideResp.ReproductionSamplesBean> reproductionSamples = resp.getReproduction_samples();
        // Each sample's English text is followed by a newline, a line of four spaces and another
        // newline. Example: samples X and Y give "X\n    \nY\n    \n".
        for(int i = 0;i<reproductionSamples.size();i++){
            TemplateOverrideResp.ReproductionSamplesBean item = reproductionSamples.get(i);
            sbContent.append(item.getEn());
            sbContent.append("\n");
            sbContent.append("    ");
            sbContent.append("\n");
        }

        // These keys are written before init and are read only when the redo button forwards the
        // bundle.
        bundle.putString("articleTitle",resp.getContent());
        bundle.putString("templateContent",sbContent.toString());
        init();
    }
}
