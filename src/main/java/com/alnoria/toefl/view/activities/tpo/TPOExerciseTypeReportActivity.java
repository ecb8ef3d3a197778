/*
 * Shows the score report for one finished TPO reading exercise group and lets the user redo the
 * group, move to the next group or review wrong answers. init() reads the intent and either grades
 * the answers kept in GloableParameters against the question content passed in ("local") or takes
 * a server result stored in GloableParameters.tpoResultInfo ("net"). It then derives a rounded
 * rate that picks the result image and which button panel is shown. The grid adapter paints one
 * numbered cell per question green or red and records wrong answers in GloableParameters.wAnswers
 * as it draws. Most state is shared through GloableParameters, and onDestroy clears the answer
 * lists this screen depends on.
 */
package com.alnoria.toefl.view.activities.tpo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TpoReadServiceContract;
import com.alnoria.toefl.entity.TPOReadEventBusEntity;
import com.alnoria.toefl.entity.TpoExerciseTypeContent;
import com.alnoria.toefl.entity.TpoReadExerciseTypeInfoResult;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.tpo.newread.ReadMainExerciseTypes;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExerciseTypeWrongActivity;
import com.alnoria.toefl.view.activities.tpo.newread.TpoExersiceTypeActivity;
import com.alnoria.toefl.view.global.GloableParameters;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TPOExerciseTypeReportActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_right;
    private TextView tv_wrong;
    private TextView do_again;
    private TpoExerciseTypeContent mTpoExerciseTypeContent;
    private TextView report_title;
    private TextView tv_do_again;
    private ImageView tporead_report_result;
    private RelativeLayout rl_allright;//全对时
    private RelativeLayout rl_notallcorrect;//非全对时
    private TextView go_next;//非全对时的下一题
    private TextView tv_go_next;//全对时的下一题
    private TextView review_wrong;//查看错题
    private GridView gv_report;
    private int question_id;
    private String passage;
    private int custom_exercise_id;
    private String tponame;
    /**
     * Denominator for the rate and the wrong count. It is the question count in local mode and the
     * size of tpo_results in net mode.
     */
    private int totalNumberExercise = 0;
    private int rightNum;
    /**
     * "local" means grade on the device from the intent content; any other value reads the server
     * result kept in GloableParameters.
     */
    private String netOrLocal;
    private String group_id;
    private List<Boolean> list;
    private List<Boolean> bList;
    /**
     * Ratio of right answers to total, rounded to two decimals and clamped so that a partial score
     * never shows as 0 or 1.
     */
    private double rate;
    private int from;

    private ProgressDialog pd;
    private int next_group_id;
    private int next_sequence_number;
    private int next_status;
    /**
     * Number of grid cells in local mode. In net mode getCount parses the total from the rate
     * string instead.
     */
    private int mAmount;
    private boolean isLocal;
    /**
     * Defaults to -1 when the extra is absent; only the value 1 hides the review-wrong button.
     */
    private int is_old;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_listen_excersice_report);
    }

    @Override
    protected void findView() {
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_wrong = (TextView) findViewById(R.id.tv_wrong);
        report_title = (TextView) findViewById(R.id.report_title);
        gv_report = (GridView) findViewById(R.id.gv_report);
        tporead_report_result = (ImageView) findViewById(R.id.tporead_report_result);
        tv_do_again = (TextView) findViewById(R.id.tv_do_again);
        do_again = (TextView) findViewById(R.id.do_again);
        tv_go_next = (TextView) findViewById(R.id.tv_go_next);
        go_next = (TextView) findViewById(R.id.go_next);
        review_wrong = (TextView) findViewById(R.id.review_wrong);
        rl_notallcorrect = (RelativeLayout) findViewById(R.id.rl_notallcorrect);
        rl_allright = (RelativeLayout) findViewById(R.id.rl_allright);
    }

    @Override
    protected void setListener() {
        do_again.setOnClickListener(this);
        tv_do_again.setOnClickListener(this);
        go_next.setOnClickListener(this);
        tv_go_next.setOnClickListener(this);
        review_wrong.setOnClickListener(this);

    }

    @Override
    protected void init() {
        // Runs after findView, so every view used below is already bound.
        list = new ArrayList<>();
        bList = new ArrayList<>();
        Intent intent = getIntent();
        netOrLocal = intent.getStringExtra("NetOrLocal");
        // The "NetOrLocal" extra must be present, because equals is called on it directly and a
        // missing extra throws a NullPointerException.
        isLocal = netOrLocal.equals("local");
        passage = getIntent().getStringExtra("passage");
        // Local mode needs the serialized content extra, which supplies both the question list and
        // the group id.
        if (isLocal) {
            mTpoExerciseTypeContent = (TpoExerciseTypeContent) getIntent().getSerializableExtra("content");
            totalNumberExercise = mTpoExerciseTypeContent.questions.size();
            group_id = mTpoExerciseTypeContent.group_id + "";
            mAmount = mTpoExerciseTypeContent.questions.size();
        } else {
            // Net mode expects GloableParameters.tpoResultInfo to be filled before this screen
            // starts; its result list sets the question count.
            group_id = getIntent().getStringExtra("group_id");
            mAmount = GloableParameters.tpoResultInfo.tpo_results.size();
            totalNumberExercise = GloableParameters.tpoResultInfo.tpo_results.size();
        }
        tponame = getIntent().getStringExtra("tpoName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        question_id = getIntent().getIntExtra("QUESTION_ID", 0);
        next_group_id = getIntent().getIntExtra("next_group_id", 0);
        next_sequence_number = getIntent().getIntExtra("next_sequence_number", 0);
        next_status = getIntent().getIntExtra("next_status", 0);
        is_old = getIntent().getIntExtra("is_old", -1);

        // Review-wrong is hidden only for groups flagged with is_old == 1.
        if (is_old == 1) {
            review_wrong.setVisibility(View.GONE);
        } else {
            review_wrong.setVisibility(View.VISIBLE);

        }

        report_title.setText(tponame);
        // pd is created here and handed to MyDialog.showPd together with a loading-next-question
        // message.
        pd = new ProgressDialog(this);
        MyDialog dialog = new MyDialog(this);
        dialog.showPd("正在加载下一题，请稍后", pd);

        MyAdapter adapter = new MyAdapter();
        // A transparent selector keeps the grid's press highlight from covering each cell's own
        // colored background.
        gv_report.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_report.setAdapter(adapter);
        // Counts correct answers per question index i. Each global answer collection is indexed by
        // question position, so it must line up with content.questions.
        if (netOrLocal.equals("local")) {
            rightNum = 0;
            for (int i = 0; i < totalNumberExercise; i++) {
                // Type 3 counts as right only when both gap answers at index i match their
                // reference lists, using the strict isEqual rules.
                if ("3".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                    // If either gap answer list is empty, this question scores nothing and no
                    // index lookup takes place.
                    if (GloableParameters.gap1Answers.size() == 0 || GloableParameters.gap2Answers.size() == 0) {
                        rightNum += 0;
                    } else {
                        boolean gap1 = isEqual(GloableParameters.mGap1rAnswers.get(i), GloableParameters.mGap1Answers.get(i));
                        boolean gap2 = isEqual(GloableParameters.mGap2rAnswers.get(i), GloableParameters.mGap2Answers.get(i));
                        if (gap1 && gap2) {
                            rightNum++;
                        } else {
                            rightNum += 0;
                        }
                    }
                } else if ("1".equals(mTpoExerciseTypeContent.questions.get(i).question_type) ||
                        "4".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                    // Types 1 and 4 compare only the first element of the user's answer with the
                    // first element of the reference answer. A null or empty first answer scores
                    // nothing.
                    if (GloableParameters.answers.get(i) != null) {
                        if (!TextUtils.isEmpty(GloableParameters.answers.get(i).get(0))) {
                            if (GloableParameters.answers.get(i).get(0).equals(mTpoExerciseTypeContent.questions.get(i).answer.get(0))) {
                                rightNum++;
                            }
                        }
                    } else {
                        rightNum += 0;
                    }
                } else if ("2".equals(mTpoExerciseTypeContent.questions.get(i).question_type)) {
                    // Type 2 needs a full, ordered, element-by-element match of the answer list,
                    // so a partial selection scores nothing.
                    if (mTpoExerciseTypeContent.questions.size() == 0 || GloableParameters.answers.get(i) == null) {
                        rightNum += 0;
                    } else {
                        boolean gap = isEqual(mTpoExerciseTypeContent.questions.get(i).answer, GloableParameters.answers.get(i));
                        if (gap) {
                            rightNum++;
                        } else {
                            rightNum += 0;
                        }
                    }
                }
            }
        } else {
            // The server rate has the form "right/total". For example, "3/5" gives rightNum 3, and
            // getCount later uses the 5.
            rightNum = Integer.parseInt(GloableParameters.tpoResultInfo.rate.split("/")[0]);
        }
        // Clamps edge ratios. 1 right of 150 (0.0067) becomes 0.01, and 149 of 150 (0.9933)
        // becomes 0.99, so neither rounds to 0 or 1.
        if ((double) rightNum / totalNumberExercise < 0.01 && (double) rightNum / totalNumberExercise > 0) {
            rate = 0.01;
        } else if ((double) rightNum / totalNumberExercise > 0.99 && (double) rightNum / totalNumberExercise < 1) {
            rate = 0.99;
        } else {
            // Rounds to two decimals. 7 of 9 gives 77.78, which rounds to 78 and then becomes
            // 0.78. With zero questions the ratio is NaN, Math.round yields 0 and the rate is 0.
            rate = (double) Math.round((double) rightNum / totalNumberExercise * 100) / 100;
        }

        // The wrong count is derived as total minus right, so unanswered questions count as wrong.
        tv_right.setText("正确：" + rightNum);
        tv_wrong.setText("错误：" + (totalNumberExercise - rightNum));
        // Below 0.5, from 0.5 to 0.8 and above 0.8 but below 1 each show the not-all-correct panel
        // with a different image. Only a rate of exactly 1 shows the all-correct panel.
        if (rate < 0.5) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            tporead_report_result.setImageResource(R.drawable.jieguo_4);
        } else if (rate >= 0.5 && rate <= 0.8) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            tporead_report_result.setImageResource(R.drawable.jieguo_3);
        } else if (rate > 0.8 && rate < 1) {
            rl_notallcorrect.setVisibility(View.VISIBLE);
            rl_allright.setVisibility(View.GONE);
            tporead_report_result.setImageResource(R.drawable.jieguo_2);
        } else {
            // All-correct case: no result image is set here, and the panel with its own next and
            // redo buttons replaces the other one.
            rl_notallcorrect.setVisibility(View.GONE);
            rl_allright.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Both panels carry their own redo and next buttons, so each pair of ids maps to the same
        // action.
        switch (v.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.do_again:
            case R.id.tv_do_again:
                doAgain();
                break;
            case R.id.tv_go_next:
            case R.id.go_next:
                goNext();
                break;

            case R.id.review_wrong://查看错题
                reviewWrong();
                break;
        }
    }

    /**
     * Hands the passage, name, question id and group id to the wrong-answer screen. This screen
     * stays open underneath.
     */
    private void reviewWrong() {
        Intent intent = new Intent(TPOExerciseTypeReportActivity.this, TpoExerciseTypeWrongActivity.class);
        intent.putExtra("Passage", passage);
        intent.putExtra("TPONAME", tponame);
        intent.putExtra("QUESTION_ID", question_id);
        intent.putExtra("group_id", group_id);
        startActivity(intent);
    }

    /**
     * GloableParameters.next_status decides the route: 2 means this was the last group, 1 together
     * with a usable server rate means the next group's result is fetched, and any other case opens
     * the next group's exercise.
     */
    private void goNext() {
        if (GloableParameters.next_status != 2) {
            // Falls back to opening the exercise when there is no stored result, the rate is empty
            // or the literal "null", or the status is not 1.
            if (GloableParameters.tpoResultInfo == null ||
                    TextUtils.isEmpty(GloableParameters.tpoResultInfo.rate) ||
                    GloableParameters.tpoResultInfo.rate.equals("null") || GloableParameters.next_status != 1) {
                int part = 1;
                // The passage string has the form "PartN". substring(4) takes N; for example,
                // "Part2" gives 2. If N differs from GloableParameters.passageNumber, the title
                // becomes Part3; otherwise it stays Part1.
                if (Integer.parseInt(passage.substring(4, passage.length()).trim()) != GloableParameters.passageNumber) {
                    part = 1 + Integer.parseInt(passage.substring(4, passage.length()).trim());
                }
                Bundle bundle = new Bundle();
                // The next group comes from the shared GloableParameters.next_group_id, not from
                // this activity's next_group_id field.
                bundle.putInt("group_id", GloableParameters.next_group_id);
                bundle.putString("tpoName", tponame);
                bundle.putString("top_title", "Part" + part);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(this, TpoExersiceTypeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Requests the next group's result with the user's token. The callback replaces
                // the shared result before this screen is relaunched.
                ServiceApi.getInstance().getServiceContract(TpoReadServiceContract.class).getExerciseTypeInfoResult(
                        GloableParameters.userInfo.getToken(),
                        "android",
                        GloableParameters.tpoResultInfo.next_group_id + "",
                        new Callback<TpoReadExerciseTypeInfoResult>() {
                            @Override
                            public void success(TpoReadExerciseTypeInfoResult tpoResultInfo, Response response) {
                                // The fresh result must be stored globally first, because the
                                // relaunched report reads tpoResultInfo in both init and the
                                // adapter.
                                GloableParameters.tpoResultInfo = tpoResultInfo;
                                GloableParameters.tpo_group_id = tpoResultInfo.group_id + "";
                                int part = 1;

                                if (Integer.parseInt(passage.substring(4, passage.length()).trim()) != GloableParameters.passageNumber) {
                                    part = 1 + Integer.parseInt(passage.substring(4, passage.length()).trim());
                                }

                                // Advances the shared next pointers, so the next tap on Next in
                                // the new report starts from this fetched group.
                                GloableParameters.next_status = tpoResultInfo.next_status;
                                GloableParameters.next_group_id = tpoResultInfo.next_group_id;

                                // Reopens this same report in net mode for the fetched group, then
                                // finishes this instance so only one report stays on the stack.
                                startActivity(new Intent(TPOExerciseTypeReportActivity.this, TPOExerciseTypeReportActivity.class)
                                        .putExtra("passage", "Part" + part)
                                        .putExtra("NetOrLocal", "net")
                                        .putExtra("tpoName", tponame)
                                        .putExtra("next_group_id", tpoResultInfo.next_group_id)
                                        .putExtra("next_sequence_number", tpoResultInfo.next_sequence_number)
                                        .putExtra("next_status", tpoResultInfo.next_status)
                                );
                                finish();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On a failed request only a toast with the error message appears,
                                // and the user stays on this report.
                                ToastUtil.show(TPOExerciseTypeReportActivity.this,error.getMessage());
                            }
                        }
                );
            }
        } else {
            // Last group: a dialog replaces navigation, and its button closes everything through
            // an event.
            MyDialog.showListenTypeLast(this, new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    MyDialog.dlgHomeWork.cancel();
                    // Posts event code 1 on the default EventBus so that subscribers elsewhere can
                    // react to finishing the last group, then closes this screen.
                    EventBus.getDefault().post(new TPOReadEventBusEntity(1));
                    finish();
                }
            });
        }
    }

    /**
     * Restarts the same group with the same title, custom exercise id and origin, and finishes
     * this report.
     */
    private void doAgain() {
        // Clears the shared answers first, so the retry starts without the previous attempt's
        // selections.
        GloableParameters.answers.clear();
        // Logs an analytics event for the read-again action.
        MobclickAgent.onEvent(getApplicationContext(), "阅读", "再来一遍");
        Bundle bundle = new Bundle();
        bundle.putString("group_id", group_id);
        bundle.putString("tpoName", tponame);
        bundle.putString("top_title", passage);
        bundle.putInt("custom_exercise_id", custom_exercise_id);
        bundle.putInt("from", from);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, TpoExersiceTypeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the exercise-type list, not to whichever screen sits below this one
        // in the task.
        finish();
        startActivity(new Intent(getApplicationContext(), ReadMainExerciseTypes.class));
    }

    @Override
    protected void onDestroy() {
        // Clears the gap and wrong-answer collections filled during the attempt and while the grid
        // was drawn. GloableParameters.answers and mGap1Answers/mGap2Answers are not cleared here.
        super.onDestroy();
        GloableParameters.wAnswers.clear();
        GloableParameters.gap1rAnswers.clear();
        GloableParameters.gap1Answers.clear();
        GloableParameters.gap2rAnswers.clear();
        GloableParameters.gap2Answers.clear();
        GloableParameters.mGap1rAnswers.clear();
        GloableParameters.mGap2rAnswers.clear();
    }

    /**
     * Strict list comparison that returns false for null, different sizes or two empty lists.
     * Otherwise every element must be equal at the same index, so order matters: [A,B] against
     * [B,A] is false.
     */
    private boolean isEqual(List<String> list1, List<String> list2){
        if (null==list1){
            return  false;
        }
        if (null==list2){
            return  false;
        }
        int size = list1.size();
        if (size!=list2.size()){
            return  false;
        }
        if (size==0){
            return  false;
        }
        boolean isEqual = true;
        // The loop keeps going after a mismatch; the result is just the AND of all positions.
        for (int i = 0;i<size;i++){
            if (!list1.get(i).equals(list2.get(i))){
                isEqual = false;
            }
        }

        return  isEqual;
    }

    /**
     * One cell per question. The colors follow the same type rules as the count in init, except
     * that types 1 and 4 here compare the whole answer list with isEqual.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // In net mode the cell count is the total after "/" in the server rate, not the size
            // of tpo_results.
            if (isLocal) {
                return mAmount;
            } else {
                return Integer.parseInt(GloableParameters.tpoResultInfo.rate.split("/")[1]);
            }
        }

        @Override
        public Object getItem(int position) {
            // Items are looked up by position in the globals, so there is no item object to
            // return.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled cells; every branch below sets the text and colors again for the new
            // position.
            if (convertView == null) {
                convertView = View.inflate(TPOExerciseTypeReportActivity.this, R.layout.item_tporead_zuoti, null);
            }
            TextView gridViewButton = (TextView) convertView.findViewById(R.id.item_gd_tporead_zuoti);
            // Cells are numbered from 1, so position 0 shows "1".
            gridViewButton.setText((position + 1) + "");
            gridViewButton.setTextColor(Color.WHITE);
            if (netOrLocal.equals("local")) {
                if ("3".equals(mTpoExerciseTypeContent.questions.get(position).question_type)) {

                    // Checks the m-prefixed gap lists, while init checks the non-prefixed ones,
                    // before indexing by position.
                    if (GloableParameters.mGap1Answers.size() == 0 || GloableParameters.mGap2Answers.size() == 0) {
                        gridViewButton.setBackgroundResource(R.drawable.number_btn_3);

                        gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));//红色
                    } else {
                        boolean gap1 = isEqual(GloableParameters.mGap1rAnswers.get(position), GloableParameters.mGap1Answers.get(position));
                        boolean gap2 = isEqual(GloableParameters.mGap2rAnswers.get(position), GloableParameters.mGap2Answers.get(position));
                        if (gap1 && gap2) {
                            gridViewButton.setBackgroundResource(R.drawable.number_btn_1);
                            gridViewButton.setTextColor(getResources().getColor(R.color.tv_green));//绿色
                        } else {
                            gridViewButton.setBackgroundResource(R.drawable.number_btn_3);

                            gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));//红色
                        }
                    }
                } else if ("1".equals(mTpoExerciseTypeContent.questions.get(position).question_type) ||
                        "4".equals(mTpoExerciseTypeContent.questions.get(position).question_type)) {

                    if (GloableParameters.answers.get(position) != null) {
                        boolean match = isEqual(mTpoExerciseTypeContent.questions.get(position).answer, GloableParameters.answers.get(position));
                        if (match) {
                            gridViewButton.setBackgroundResource(R.drawable.number_btn_1);
                            gridViewButton.setTextColor(getResources().getColor(R.color.tv_green));
                        } else {
                            gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                            gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));
                            // Drawing a wrong cell also records the user's answer under its
                            // position in wAnswers, so the map fills only as cells are rendered.
                            GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                        }
                    } else {
                        gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                        gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));
                        GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                    }

                } else if ("2".equals(mTpoExerciseTypeContent.questions.get(position).question_type)) {
                    // With no stored answers at all, every type 2 cell is red and records a null
                    // answer.
                    if (GloableParameters.answers.size() == 0) {
                        gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                        gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));
                        GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                    } else {
                        if (mTpoExerciseTypeContent.questions.get(position).answer.size() == 0 || GloableParameters.answers.get(position) == null) {
                            gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                            gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));
                            GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                        } else {
                            boolean match = isEqual(mTpoExerciseTypeContent.questions.get(position).answer, GloableParameters.answers.get(position));
                            if (match) {
                                gridViewButton.setBackgroundResource(R.drawable.number_btn_1);
                                gridViewButton.setTextColor(getResources().getColor(R.color.tv_green));
                            } else {
                                gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                                gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));
                                GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                            }
                        }
                    }

                }
            } else {
                // The server flag 1 means correct and 2 means wrong. Any other value leaves the
                // cell's background as it was, with white text.
                switch (GloableParameters.tpoResultInfo.tpo_results.get(position).is_correct) {
                    case 1:
                        gridViewButton.setBackgroundResource(R.drawable.number_btn_1);
                        gridViewButton.setTextColor(getResources().getColor(R.color.tv_green));//绿色
                        break;
                    case 2:
                        gridViewButton.setBackgroundResource(R.drawable.number_btn_3);
                        gridViewButton.setTextColor(getResources().getColor(R.color.tv_red));//红色
                        GloableParameters.wAnswers.put(position, GloableParameters.answers.get(position));
                        break;
                }
            }

            return convertView;
        }
    }
}
