/*
 * Shows a report list of sentence-speaking questions. The questions and audio come from the
 * launching Intent when both extras are there, and otherwise from a network fetch by group id. The
 * chosen list and an Integer-to-String audio map go to SentenceSpeakingReportListAdapter together
 * with one shared ReadAfterEngine, which onStop halts. From the report the user can relaunch the
 * exercise with the same Intent extras, close the screen, or share a page built from the group id
 * and the user's display name.
 */
package com.alnoria.toefl.view.activities.new_sentence_speaking;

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
import com.alnoria.toefl.api.NewSentenceSpeakServiceContract;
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

public class NewSentenceSpeakingReportActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private String TAG = NewSentenceSpeakingReportActivity.class.getSimpleName();

    private Button do_again;
    private Button go_next;
    private SentenceSpeakingReportListAdapter adapter;
    /**
     * Backing list for the network path; the Intent path also copies into it, but the adapter
     * there receives the Intent's own list instead.
     */
    private List<SentenceQuestion> sentenceInfos = new ArrayList<>();
    private ListView lv;
    private int groupId;
    private int dayId;
    /**
     * from, custom_exercise_id, key and dayId are only read here to be handed back on a retry; key
     * also becomes the share title.
     */
    protected int from;
    private String OriginName;

    private int custom_exercise_id;
    private String key;
    /**
     * Audio per question keyed by Integer; taken from the Intent, or replaced by a new empty map
     * when the questions come from the network.
     */
    private HashMap<Integer, String> exerciseAudio;
    private String mp3Folder;
    /**
     * One engine shared by every adapter row for playback; stopped in onStop.
     */
    private ReadAfterEngine audioProgressEngineImpl;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_translate_report);
        showLoading("正在加载");
        // The engine must exist before reseMsg builds the adapter, because the adapter receives
        // it.
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class) ;
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);

        do_again = (Button) findViewById(R.id.do_again);
        go_next = (Button) findViewById(R.id.go_next);
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(this);
        do_again.setOnClickListener(this);
        go_next.setOnClickListener(this);
    }

    @Override
    protected void init() {
        //判断是否有数据传递过来
       reseMsg();
        // Called after reseMsg because OriginName is only read from the Intent there.
        setTitle(OriginName);
    }

    private void reseMsg(){
        groupId = getIntent().getIntExtra("group_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        key = getIntent().getStringExtra("key");
        dayId = getIntent().getIntExtra("dayId", 0);

        // Both extras must be present to skip the network; with only one of them the questions are
        // fetched again and the Intent data is ignored.
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("sentenceInfos")&& bundle.containsKey("exerciseAudio")){
            ArrayList<SentenceQuestion> sentenceQuestions = getIntent().getParcelableArrayListExtra("sentenceInfos");
            HashMap<Integer,String> exerciseAudios = (HashMap<Integer,String>)getIntent().getSerializableExtra("exerciseAudio");

            sentenceInfos.addAll(sentenceQuestions);
            exerciseAudio = exerciseAudios;

            showSuccess();
            // lv must already be found before this runs, since the adapter is attached to it at
            // once.
            adapter = new SentenceSpeakingReportListAdapter(this, sentenceQuestions,exerciseAudios,audioProgressEngineImpl);
            lv.setAdapter(adapter);
            stopLoading();

        }else {
            showLoading("正在加载");
            loadData();
        }
    }

    /**
     * Fetches questions for groupId and appends the result to sentenceInfos rather than replacing
     * it. On failure only the loading view closes and a toast shows, so the list stays hidden.
     */
    private void loadData() {
        showLoading(getString(R.string.loading));
        ServiceApi.getInstance().getServiceContract(NewSentenceSpeakServiceContract.class).get(groupId,new Callback<SentenceSpeakingModule>() {
            @Override
            public void success(SentenceSpeakingModule module, Response response) {
                List<SentenceQuestion> result = module.getResult();
                sentenceInfos.addAll(result);
                refreshView();
            }

            @Override
            public void failure(RetrofitError error) {
                stopLoading();
                Toast.makeText(NewSentenceSpeakingReportActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void refreshView(){
        showSuccess();
        // Fetched questions carry no recorded audio here, so the adapter gets an empty map.
        exerciseAudio = new HashMap<>();
        adapter = new SentenceSpeakingReportListAdapter(this, sentenceInfos, exerciseAudio,audioProgressEngineImpl);
        lv.setAdapter(adapter);
        stopLoading();
    }

    /**
     * optInt and optString turn missing fields into 0 or an empty string; the user audio url is
     * set only when its key exists, so otherwise the entity keeps its default.
     */
    private SentenceQuestion parserObj(JSONObject o){
        SentenceQuestion sentenceQuestion = new SentenceQuestion();
        sentenceQuestion.setGroupId(o.optInt("groupId"));
        sentenceQuestion.setQuestionId(o.optInt("questionId"));
        sentenceQuestion.setQuestionSeq(o.optInt("questionSeq"));
        sentenceQuestion.setEn(o.optString("en"));

        if (o.has("userAudioUrl")) {
            sentenceQuestion.setUrl(o.optString("userAudioUrl"));
        }

        return sentenceQuestion;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.do_again:
                // Relaunches the exercise with the same six extras the report was opened with,
                // then finishes so the report does not stay beneath the new attempt.
                Intent intent = new Intent(NewSentenceSpeakingReportActivity.this,NewSentenceSpeaking.class);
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
    protected void onStop() {
        // Halts playback from the shared engine once the screen is no longer visible.
        audioProgressEngineImpl.stop();
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    private void showSuccess(){
        lv.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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

    private void share(){
        // User id from preferences, 0 when absent; it is sent both as uid and as the
        // campaignContent suffix, so uid 42 gives "uid42".
        int uid = ToolsPreferences.getPreferences("id", 0);

        RequestParams requestParams = new RequestParams();
        requestParams.add("share_title", key);
        requestParams.add("uid", uid + "");

        requestParams.add("campaignContent", "uid" + uid);
        requestParams.add("source", "weixin");
        requestParams.add("campaign", OriginName);

        // The link is built from SHARE_URL and groupId, and the title from OriginName plus the
        // display name that getName returns.
        UmShare.share(this, Urls.SHARE_URL + "/h5/spoken/" + groupId + ".html?", requestParams, OriginName + " 来自" + getName(), "交作业了啦！我在vip-young做了一篇口语练习，请多指教！", R.drawable.ic_share);
    }

    private String getName() {
        String name = "";
        //如果没有填昵称，则显示用户名，用户名为手机号
        //如果用户名为手机号，则隐藏中间四位
        if (TextUtils.isEmpty(ToolsPreferences.getPreferences("nickname"))){
            String username = ToolsPreferences.getPreferences("username");
            // Matches an 11-character string made of a listed three-digit prefix plus eight
            // digits. A match keeps the first three and last four characters, so 13900001111
            // becomes 139****1111; any other username is shown as is.
            Pattern pattern = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
            Matcher matcher = pattern.matcher(username);
            if (matcher.matches()){
                name = username.substring(0, 3) + "****" + username.substring(7, 11);
            } else {
                name = username;
            }
        } else {
            // A non-empty nickname always wins over the username.
            name = ToolsPreferences.getPreferences("nickname");
        }

        return name;
    }

}
