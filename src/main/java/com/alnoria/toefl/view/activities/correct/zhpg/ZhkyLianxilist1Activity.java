/*
 * Shows the questions of one 综合口语 group, received as a serialized Zhkylianxi under "Zhkylx". On
 * every start, reloadData points the static adapter GloableParameters.adapter_Zhkylxpg at this
 * page and group title, then fetches the group's questions by group_id. A tapped question opens
 * only if preferences hold a saved state of 3 for it. It then becomes a SpeakingQuestions whose
 * audio URL gets the group sequence number inserted before the file name. Correct type "11" goes
 * to CorrectedSpeakInfosActivity and any other type to DoingHomeWork.
 */
package com.alnoria.toefl.view.activities.correct.zhpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.entity.Zhkylianxi;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.utils.view.annotation.event.OnClick;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.correct.CorrectedSpeakInfosActivity;
import com.alnoria.toefl.view.activities.correct.DoingHomeWork;
import com.alnoria.toefl.view.activities.correct.MaryQuestionBank;
import com.alnoria.toefl.view.adapters.Zhkypglx1Adapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import java.util.List;

/**
 * 综合口语练习列表题目页
 */
public class ZhkyLianxilist1Activity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "ZhkyLianxilist1Activity";

    @ViewInject(R.id.tv_history)
    private TextView tv_history;// history记录

    @ViewInject(R.id.xm_pg_tv_top_title)
    private TextView xm_pg_tv_top_title;// 标题

    @ViewInject(R.id.xm_pg_rl_iv_back)
    private ImageView xm_pg_rl_iv_back;// 返回

    @ViewInject(R.id.view)
    private View view;

    @ViewInject(R.id.have_no_wifi)
    private LinearLayout have_no_wifi;// 网络

    @ViewInject(R.id.xm_pg_pb)
    private RelativeLayout xm_pg_pb;// 加载程序

    @ViewInject(R.id.xm_pg_lv)
    private PullListView xm_pg_lv;// 列表

    private int myPage = 1;

    private List<PiGaiData> myData;

    private Intent intent;

    private boolean isAsknet = false;

    /**
     * Required: init dereferences it right away, so this page must be started with the "Zhkylx"
     * extra.
     */
    private Zhkylianxi kylxData;// 页面传递过来的综合口语的数据

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_zhxzlist);
        ViewUtils.inject(this);
        // The activity registers itself in the application-wide activity collection kept by
        // GlobalApplication.
        GlobalApplication.getInstance().addActivity(this);
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {
        xm_pg_lv.setPullLoadEnable(false);// 不用加载更多 不能上拉加载
        xm_pg_lv.setPullRefreshEnable(false);// 不能刷新
        xm_pg_lv.setOnItemClickListener(this);// 设置点击事件
    }

    @Override
    protected void init() {
        setName(TAG);
        intent = getIntent();
        kylxData = (Zhkylianxi) intent.getSerializableExtra("Zhkylx");
        // The title shows the group's sequence number; concatenating with "" turns it into text
        // whatever its type.
        xm_pg_tv_top_title.setText(kylxData.getGroup_sequence_number() + "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        reloadData();
    }

    /**
     * 重新载入数据
     */
    private void reloadData() {
        if (myData != null) {
            myData.clear();
        }
        // The adapter is a static field, so it outlives this activity and is shared by every
        // instance. Both branches reset its data and title, so an adapter left over from a
        // previous group is re-pointed at this group before the fetch.
        if (GloableParameters.adapter_Zhkylxpg == null) {// 第一次进
            GloableParameters.adapter_Zhkylxpg = new Zhkypglx1Adapter(this);
            GloableParameters.adapter_Zhkylxpg.setData(myData);
            GloableParameters.adapter_Zhkylxpg.setTitle(kylxData
                    .getGroup_sequence_number());
        } else {
            GloableParameters.adapter_Zhkylxpg.setData(myData);
            GloableParameters.adapter_Zhkylxpg.setTitle(kylxData
                    .getGroup_sequence_number());
        }
        xm_pg_lv.setAdapter(GloableParameters.adapter_Zhkylxpg);// 适配器
        // Questions are fetched for the group id carried by the passed group.
        getNetData(1, 0, kylxData.getGroup_id());// 网络
    }

    @OnClick({R.id.have_no_wifi, R.id.tv_history, R.id.xm_pg_rl_iv_back})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.have_no_wifi:
                getNetData(1, 0, kylxData.getGroup_id());
                break;
            case R.id.tv_history:
                MobclickAgent.onEvent(this, "写作批改", "历年真题");
                intent = new Intent(ZhkyLianxilist1Activity.this,
                        MaryQuestionBank.class);
                intent.putExtra("QUESTION_TYPE", 2);
                startActivity(intent);
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
        }
    }

    /**
     * 联网获取数据
     */
    private void getNetData(int mytype, final int orderType, final String groupId) {
        // Example: group id "12" gives the question endpoint followed by "?group_id=12&token=" and
        // the user's token.
        String url = Constant.tpoZhkyLianximsgList + "?group_id=" + groupId + "&token=" + GloableParameters.userInfo.getToken();
        ZhxzlistActivity.getList(url, new TypeToken<List<PiGaiData>>() {
        }.getType(), xm_pg_pb, have_no_wifi, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                myData = (List<PiGaiData>) params[0];
                // After the data is swapped, the adapter is told to redraw.
                GloableParameters.adapter_Zhkylxpg.setData(myData);
                GloableParameters.adapter_Zhkylxpg.notifyDataSetChanged();
                return null;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Logger.i(TAG, "arg2==" + position);

        PiGaiData data = (PiGaiData) xm_pg_lv.getItemAtPosition(position);

        if (null == data)
            return;
        // The saved state is keyed by the ZHKYLXPG prefix, the question id and "state". For id 35
        // that is the prefix followed by "35state", in preference store 6. A question with no
        // saved key ignores the tap.
        boolean isContain = ToolsPreferences.isContainKey(
                6, Constant.ZHKYLXPG + data.getId()
                        + "state");
        if (isContain) {
            // 保存的状态
            int state = ToolsPreferences.getPreferences(6,
                    Constant.ZHKYLXPG + data.getId() + "state", 0);
            if (3 == state) {
                // The analytics label joins the two sequence numbers, e.g. group 3, question 2
                // gives "3-2".
                MobclickAgent.onEvent(this, "综合口语练习", kylxData
                        .getGroup_sequence_number()
                        + "-" + data.getSequence_number());
                // The constant comes first, so a null correct type compares false and falls to the
                // DoingHomeWork branch.
                if ("11".equals(data.getCorrectType())) {
                    // The PiGaiData fields are copied one by one into the SpeakingQuestions both
                    // target screens take. The question type is turned into a string.
                    SpeakingQuestions parseSpeakingQuestions = new SpeakingQuestions();
                    parseSpeakingQuestions.setId(data.getId());
                    parseSpeakingQuestions.setTitle(data.getTitle());
                    parseSpeakingQuestions.setContent(data.getContent());
                    parseSpeakingQuestions.setAnswer_id(data.getAnswer_id());
                    parseSpeakingQuestions.setSequence_number(data
                            .getSequence_number());
                    parseSpeakingQuestions.setAnalysis(data.getAnalysis());
                    parseSpeakingQuestions.setScore(data.getScore());
                    parseSpeakingQuestions.setCorrectType(data.getCorrectType());
                    parseSpeakingQuestions.setUser(data.getUser());
                    parseSpeakingQuestions.setSimpleAnswer(data
                            .getSimpleAnswer());
                    parseSpeakingQuestions.setType(data.getQuestion_type() + "");
                    // 在音频文件名前插入组序号
                    StringBuffer sb = new StringBuffer(data.getAudio_url());
                    sb.insert(data.getAudio_url().lastIndexOf("/") + 1, kylxData
                            .getGroup_sequence_number());
                    Logger.i(TAG, "====" + sb.toString());
                    parseSpeakingQuestions.setAudioUrl(sb.toString());
                    parseSpeakingQuestions.setMaterial(data.getMaterial());
                    intent = new Intent(ZhkyLianxilist1Activity.this,
                            CorrectedSpeakInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parseSpeakingQuestions",
                            parseSpeakingQuestions);
                    intent.putExtras(bundle);
                    // The review screen is launched with TITLE_TYPE 6 plus the ZHKYLX flag set to
                    // true.
                    intent.putExtra("TITLE_TYPE", 6);
                    intent.putExtra("ZHKYLX",true);
                    startActivity(intent);
                } else {
                    // This is the same copy and audio-URL insertion as the "11" branch. It differs
                    // only in the target (DoingHomeWork), in TITLE_TYPE 4 and in having no ZHKYLX
                    // flag.
                    SpeakingQuestions parseSpeakingQuestions2 = new SpeakingQuestions();
                    parseSpeakingQuestions2.setId(data.getId());
                    parseSpeakingQuestions2.setTitle(data.getTitle());
                    parseSpeakingQuestions2.setContent(data.getContent());
                    parseSpeakingQuestions2.setAnswer_id(data.getAnswer_id());
                    parseSpeakingQuestions2.setSequence_number(data
                            .getSequence_number());
                    parseSpeakingQuestions2.setAnalysis(data.getAnalysis());
                    parseSpeakingQuestions2.setScore(data.getScore());
                    parseSpeakingQuestions2.setCorrectType(data.getCorrectType());
                    parseSpeakingQuestions2.setUser(data.getUser());
                    parseSpeakingQuestions2.setSimpleAnswer(data
                            .getSimpleAnswer());
                    parseSpeakingQuestions2.setType(data.getQuestion_type() + "");
                    StringBuffer sb = new StringBuffer(data.getAudio_url());
                    sb.insert(data.getAudio_url().lastIndexOf("/") + 1, kylxData
                            .getGroup_sequence_number());
                    Logger.i(TAG, "====" + sb.toString());
                    parseSpeakingQuestions2.setAudioUrl(sb.toString());
                    parseSpeakingQuestions2.setMaterial(data.getMaterial());
                    intent = new Intent(ZhkyLianxilist1Activity.this, DoingHomeWork.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parseSpeakingQuestions", parseSpeakingQuestions2);
                    intent.putExtras(bundle);
                    intent.putExtra("TITLE_TYPE", 4);
                    startActivity(intent);
                }
            }
        }
    }

}
