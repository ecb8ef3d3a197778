/*
 * Shows a report list of the sentence questions in one group, with the user's audio for each. When
 * the intent carries both "sentenceInfos" and "exerciseAudio", the list is built from those
 * extras. Otherwise the group's questions are fetched by groupId through the Retrofit service,
 * with an empty audio map. Both paths give the adapter the same ReadAfterEngine, which onStop
 * halts. The action bar menu shares the exercise, "do again" restarts the practice with the same
 * extras, and "go next" closes the screen.
 */
package com.alnoria.toefl.view.activities.sentence_speaking;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.SentenceSpeakServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.entity.SentenceQuestion;
import com.alnoria.toefl.entity.SentenceSpeakingModule;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.SentenceSpeakingReportListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SentenceSpeakingReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SentenceSpeakingReportListAdapter adapter;
     private String TAG="SentenceSpeakingReportActivity";
    private List<SentenceQuestion> sentenceInfos = new ArrayList<SentenceQuestion>();
    private Button do_again, go_next;
    /**
     * These ids, together with OriginName and key, come from the intent and are forwarded
     * unchanged when the exercise is restarted.
     */
    private int groupId, custom_exercise_id, dayId;
    private String OriginName, key;
    private ReadAfterEngine audioProgressEngineImpl;
    protected int from;
    private ListView lv;
    /**
     * Maps Integer keys to audio path strings for the adapter. It stays empty when the data was
     * fetched from the network.
     */
    private HashMap<Integer, String> exerciseAudio;
    private String mp3Folder;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_translate_report);
        showLoading("正在加载");
        // The engine is created here, before init builds the adapter, so the adapter and onStop
        // use the same instance.
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);
        do_again = (Button) findViewById(R.id.do_again);
        go_next = (Button) findViewById(R.id.go_next);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*
   * 分享
   * */
    private void share() {
        // The user id defaults to 0 when none is saved. The page URL is built from groupId, and
        // key and OriginName fill in the title and campaign fields.
        int id = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("share_title", key);
        params.add("uid", "" + id);
        params.add("campaignContent", "uid" + id);
        params.add("source", "weixin");
        params.add("campaign", OriginName);
        UmShare.share(this, Urls.SHARE_URL + "/h5/spoken/" + groupId + ".html?", params, OriginName + " 来自" + getName(), "交作业了啦！我在speakpro做了一篇口语练习，请多指教！",
                R.drawable.ic_share);
    }


    /**
     * Uses the nickname when one is set. Otherwise it takes the username and masks an 11-digit
     * username with a listed prefix, keeping characters 0 to 2 and 7 to 10, so "13912345678"
     * becomes "139****5678".
     */
    private String getName() {
        String name = "";
        if (TextUtils.isEmpty(ToolsPreferences.getPreferences("nickname"))) {
            name = ToolsPreferences.getPreferences("username");

            Pattern pattern = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");

            Matcher m = pattern.matcher(name);
            if (m.matches()) {
                name = name.substring(0, 3) + "****" + name.substring(7, 11);
            }

        } else {
            name = ToolsPreferences.getPreferences("nickname");
        }

        return name;

    }

    @Override
    protected void onStop() {
        audioProgressEngineImpl.stop();
        super.onStop();
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(this);
        do_again.setOnClickListener(this);
        go_next.setOnClickListener(this);
    }

    @Override
    protected void init() {

        reseMsg();

        // The title comes after reseMsg because OriginName is read there.
        setTitle(OriginName);
    }


    private void reseMsg() {
        // Missing int extras default to 0 and missing strings to null.
        groupId = getIntent().getIntExtra("group_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);

        key = getIntent().getStringExtra("key");
        dayId = getIntent().getIntExtra("dayId", 0);


        Bundle bundle = getIntent().getExtras();
        // Both extras are needed. If either is missing, the questions are fetched and no user
        // audio is shown.
        if (bundle.containsKey("sentenceInfos") && bundle.containsKey("exerciseAudio")) {
            ArrayList<SentenceQuestion> userExerciseInfos = getIntent().getParcelableArrayListExtra("sentenceInfos");
            exerciseAudio= (HashMap<Integer, String>) getIntent().getSerializableExtra("exerciseAudio");
            // The adapter gets the extra list itself, while sentenceInfos holds a copy of its
            // entries.
            sentenceInfos.addAll(userExerciseInfos);
            showSuccess();
            adapter = new SentenceSpeakingReportListAdapter(this, userExerciseInfos, exerciseAudio, audioProgressEngineImpl);
            lv.setAdapter(adapter);
            stopLoading();
        } else {
            showLoading("正在加载");
            loadData();
        }
    }

    private void loadData() {
        showLoading(getString(R.string.loading));

        // The call is asynchronous. On success the results are appended and the adapter is
        // rebuilt. On failure only the loading indicator is cleared and a toast is shown.
        ServiceApi.getInstance().getServiceContract(SentenceSpeakServiceContract.class).get(groupId , new Callback<SentenceSpeakingModule>() {
            @Override
            public void success(SentenceSpeakingModule sentence, Response response) {
                List<SentenceQuestion> result = sentence.getResult();
                sentenceInfos.addAll(result);
                refreshView();
            }

            @Override
            public void failure(RetrofitError error) {
                stopLoading();
                Toast.makeText(SentenceSpeakingReportActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void refreshView() {
        showSuccess();
        // The fetched path starts with an empty audio map, so no row has user audio.
        exerciseAudio = new HashMap();
        adapter = new SentenceSpeakingReportListAdapter(this, sentenceInfos, exerciseAudio, audioProgressEngineImpl);
        lv.setAdapter(adapter);
        stopLoading();
    }

    /**
     * Builds a question from JSON. Missing numbers become 0 and a missing "en" becomes an empty
     * string. The URL is set only when "userAudioUrl" is present.
     */
    private SentenceQuestion parserObj(JSONObject json) {
        SentenceQuestion question=new SentenceQuestion();
        question.setGroupId(json.optInt("groupId"));
        question.setQuestionId(json.optInt("questionId"));
        question.setQuestionSeq(json.optInt("questionSeq"));
        question.setEn(json.optString("en"));
        if (json.has("userAudioUrl")) {
            question.setUrl(json.optString("userAudioUrl"));
        }

        return question;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_again:
                // Only the identifying extras are passed, not the sentence data, so the practice
                // screen starts fresh. finish removes this report from the back stack.
                Intent intent = new Intent(this, SentenceSpeaking.class);
                intent.putExtra("group_id", groupId);

                intent.putExtra("OriginName", OriginName);
                intent.putExtra("custom_exercise_id", custom_exercise_id);
                intent.putExtra("from", from);
                intent.putExtra("key", key);
                intent.putExtra("dayId", dayId);
                startActivity(intent);
                finish();


                break;
            case R.id.go_next:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void showSuccess() {
        lv.setVisibility(View.VISIBLE);

    }

}
