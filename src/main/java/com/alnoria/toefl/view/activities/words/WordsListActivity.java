/*
 * Shows one word group as a list. From there the user can open a word card screen at any word,
 * share the group, or submit the group as finished. On init it reads the intent extras and then
 * scans the group's local audio folder on a worker thread. Only if that scan returns a non-empty
 * map does it fill the list, taking the words from a "wordInfos" extra or from the server (the job
 * endpoint when IS_JOB is set). The shared sentenceInfos list and exerciseAudio map feed the
 * adapter and are copied into every WordsActivity intent, and the list decides what submit sends.
 */
package com.alnoria.toefl.view.activities.words;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.api.WordsQuestionServiceContract;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.home.model.BaseBean;
import com.alnoria.toefl.module.home.model.WordJobBean;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.WordListAdapter;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lifecycle hooks from BaseActivity run in the order loadViewLayout, findView, setListener, init,
 * so views and the audio engine exist before reseMsg starts loading data.
 */
public class WordsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used only as the log tag in the failure callbacks.
     */
    private String TAG = "WordsListActivity";
    private int groupId;
    private String OriginName;
    private int custom_exercise_id;
    protected int from;
    private JalrodexProgressDialog pd;
    /**
     * Read from the intent, forwarded to WordsActivity, and sent as the plan day id on submit.
     */
    private int dayId;
    private ListView lv;
    private WordListAdapter adapter;
    /**
     * The word list shared by the adapter, the card screen intents and the submit payload; adapter
     * row positions index straight into it.
     */
    private List<WordInfo> sentenceInfos = new ArrayList<>();
    private Button mSubmitButton;
    private TextView mCountTextView;
    private RelativeLayout mFooterLayout;
    /**
     * Chooses between the job service contract and the regular words contract for both loading and
     * submitting.
     */
    boolean isJob;

    /**
     * Obtained from BeanFactory in loadViewLayout, handed to every adapter, and stopped in onStop.
     */
    private ReadAfterEngine audioProgressEngineImpl;
    private String mp3Folder;
    /**
     * Filled on the worker thread in reseMsg before the UI thread builds the adapter, so the
     * adapter sees the complete map.
     */
    private HashMap<Integer, String> exerciseAudio;
    /**
     * Names the subfolder under the words-list audio folder that is scanned for this group.
     */
    private String key;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wrods_list);
        showLoading("正在加载");
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);
    }

    @Override
    protected void findView() {
        // Shown for the whole submit request and dismissed in both callbacks; the user can cancel
        // it by tapping outside.
        pd = new JalrodexProgressDialog(this,"正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        lv = (ListView) findViewById(R.id.lv);
        // Inflated without a parent so it can be attached later as the list footer; the submit
        // button lives inside it and is therefore looked up on the footer, not the activity.
        mFooterLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.word_list_footer,null,false);
        mSubmitButton = (Button) mFooterLayout.findViewById(R.id.go_next);
        mCountTextView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_card,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The card item opens WordsActivity at word 0 and consumes the event; the share item falls
        // through to super after sharing.
        if(R.id.card == item.getItemId()) {
            Intent intent = new Intent(this,WordsActivity.class);
            intent.putExtra("IS_JOB",isJob);
            intent.putExtra("group_id", groupId);
            intent.putExtra("OriginName",OriginName);
            intent.putExtra("custom_exercise_id", custom_exercise_id);
            intent.putExtra("from", from);
            intent.putExtra("key",key);
            intent.putExtra("dayId", dayId);
            intent.putExtra("position",0);
            // A new ArrayList is built because putParcelableArrayListExtra takes an ArrayList, so
            // every WordInfo must be Parcelable.
            intent.putParcelableArrayListExtra("wordInfos",new ArrayList<>(sentenceInfos));
            startActivity(intent);
            return true;
        }else if(R.id.share == item.getItemId()) {
            share();
        }
        return super.onOptionsItemSelected(item);
    }

    //微信分享
    private void share() {
        // The uid defaults to 0 when no id is stored, and goes into the campaign content as
        // "uid0".
        int uid = ToolsPreferences.getPreferences("id",0);
        RequestParams params = new RequestParams();
        params.add("campaignContent","uid" + uid);
        params.add("source", "weixin");
        params.add("medium", "weixin");
        params.add("campaign",OriginName);
        params.add("groupId",groupId + "");
        // The share title embeds the display name from getName and the group name, and the query
        // params tag the link with the campaign and group.
        UmShare.share(this, Urls.SHARE_URL+"/h5/list?",params,
                String.format("VIP YOUNG%s给你分享了%s",getName(),OriginName),
                "来看看这些词汇,你都会了吗?", R.drawable.ic_share);
    }

    // Falls back to the username, masking the middle digits when it is a mobile number
    private String getName() {
        String name = "";
        // A non-empty nickname always wins; the username is used only when it is empty.
        if(TextUtils.isEmpty(ToolsPreferences.getPreferences("nickname"))) {
            name = ToolsPreferences.getPreferences("username");
            // Matches exactly 11 digits: a listed three-digit prefix followed by eight digits. For
            // example, 13912345678 becomes "139" + "****" + "5678", using substring(7, 11) for the
            // last four digits.
            Pattern p = Pattern.compile("^(13[0-9]|15[012356789]|17[01678]|18[0-9]|14[57])[0-9]{8}$");
            Matcher m = p.matcher(name);
            if(m.matches()){
                name = name.substring(0, 3) + "****" + name.substring(7, 11);
            }
        } else {
            name = ToolsPreferences.getPreferences("nickname");
        }
        return name;
    }

    @Override
    protected void onStop() {
        // Stops any word audio still playing once the screen is no longer visible.
        audioProgressEngineImpl.stop();
        super.onStop();
    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(this);
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Created before reseMsg because the background thread started there writes into it.
        exerciseAudio = new HashMap<>();
        reseMsg();
    }

    private void reseMsg() {
        try {
            // Guarded so that a failure while reading this extra leaves isJob false while the
            // other extras are still read.
            isJob = getIntent().getBooleanExtra("IS_JOB",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        groupId = getIntent().getIntExtra("group_id",0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id",0);
        from = getIntent().getIntExtra("from", 0);
        key = getIntent().getStringExtra("key");
        dayId = getIntent().getIntExtra("dayId", 0);
        from = getIntent().getIntExtra("from", 0);
        setTitle(OriginName + "");
        // The folder path is the words-list audio folder plus "/" plus the key passed by the
        // caller.
        final String mp3Folder = FileOperate.createAudioFolder(DownloadManager.WORDS_LIST) + "/" + key;
        showLoading("正在加载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The directory scan runs off the UI thread; only the UI updates are posted back
                // with runOnUiThread.
                Map<Integer, String> map = FileOperate.getFileDirMap(mp3Folder);
                // When the scan finds nothing, the word list is never loaded and only a failure
                // toast is shown.
                if (map != null && !map.isEmpty()) {
                    exerciseAudio.putAll(map);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the caller already passed the words, they are reused and no
                            // request is made.
                            if(getIntent().hasExtra("wordInfos")) {
                                List<WordInfo> wordData = getIntent().getParcelableArrayListExtra("wordInfos");
                                sentenceInfos.addAll(wordData);
                                refreshView();
                            } else {
                                loadData();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(WordsListActivity.this, "读取单词表文件失败");
                        }
                    });
                }
            }
        }).start();
    }

    private void loadData() {
        // The job endpoint takes the group id as a string, and the return keeps the regular
        // endpoint from also being called.
        if (isJob){
            ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                    .appJobWord(groupId + "", new Callback<WordJobBean>(){
                        @Override
                        public void success(WordJobBean wordJobBean, Response response) {
                            List<WordInfo<String>> lists = wordJobBean.body;
                            sentenceInfos.addAll(lists);
                            refreshView();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A status of 500 or more, or a 200 that still ended in failure, shows
                            // Retrofit's message. No response at all shows a network toast. Any
                            // other status tries to read the body as BaseBean and shows its
                            // message, falling back to the error message when the body cannot be
                            // read.
                            if (error.getResponse() != null && (error.getResponse().getStatus() >= 500 || error.getResponse().getStatus() == 200)) {
                                ToastUtil.show(getApplicationContext(), error.getMessage());
                            } else if (error.getResponse() == null) {
                                ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                            }else {
                                BaseBean returnModel = (BaseBean) error.getBodyAs(BaseBean.class);
                                Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                                ToastUtil.show(getApplicationContext(), returnModel != null ? returnModel.message : error.getMessage());
                            }

                        }
                    });
            return;
        }
        // The regular contract takes the group id as an int and returns the words as the rows of a
        // WordsInfoModule.
        ServiceApi.getInstance().getServiceContract(WordsQuestionServiceContract.class)
                .get(groupId, new Callback<WordsInfoModule>() {
                    @Override
                    public void success(WordsInfoModule wordsInfoModule, Response response) {
                        List<WordInfo> wordList = wordsInfoModule.getRows();
                        sentenceInfos.addAll(wordList);
                        refreshView();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getResponse() != null && (error.getResponse().getStatus() >= 500 || error.getResponse().getStatus() == 200)) {
                            ToastUtil.show(getApplicationContext(), error.getMessage());
                        } else if (error.getResponse() == null) {
                            ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                        }else {
                            // Same error branching as the job path, except the body is read as
                            // ApiResponse.
                            ApiResponse returnModel = (ApiResponse) error.getBodyAs(ApiResponse.class);
                            Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                            ToastUtil.show(getApplicationContext(), returnModel != null ? returnModel.getMessage() : error.getMessage());
                        }
                    }
                });;
    }

    private void submit() {
        pd.show();
        // The start time comes from getStartTime and the end time is taken at submit, so together
        // they bracket this session.
        WordSubmitModule module = new WordSubmitModule();
        module.setGroupId(groupId);
        module.setStartTime(getStartTime());
        module.setEndTime(TimeUtil.getCurrentTimeString());
        module.setPlanDayId(dayId);
        module.setCustom_exercise_id(custom_exercise_id);

        ArrayList<WordSubmitInfo> list = new ArrayList<>();
        // Sends one entry per word, in list order, holding only its id and sequence number; an
        // empty list submits an empty result array.
        for (WordInfo info : sentenceInfos){
            WordSubmitInfo infoSubmit = new WordSubmitInfo();
            infoSubmit.setQuestionId(info.getId());
            infoSubmit.setQuestionSeq(info.getSequenceNumber());
            list.add(infoSubmit);
        }
        module.setResults(list);

        // Job submissions go to submitJob and return early, so only one endpoint is ever called.
        if (isJob) {
            ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class)
                    .submitJob(module, new Callback<BaseBean>(){
                        @Override
                        public void success(BaseBean returnModel, Response response) {
                            pd.dismiss();
                            WordsListActivity.this.finish();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pd.dismiss();
                            // Unlike the load failure branch, a 200 status is not singled out
                            // here, so it goes on to the body-parsing branch.
                            if (error.getResponse() != null && (error.getResponse().getStatus() >= 500)) {
                                ToastUtil.show(getApplicationContext(), error.getMessage());
                            } else if (error.getResponse() == null) {
                                ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                            }else {
                                BaseBean returnModel = (BaseBean) error.getBodyAs(BaseBean.class);
                                Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                                ToastUtil.show(getApplicationContext(), returnModel != null ? returnModel.message : error.getMessage());
                            }
                        }
                    });
            return;
        }

        ServiceApi.getInstance().getServiceContract(WordsQuestionServiceContract.class)
                .submit(module, new Callback<ApiResponse>() {
                    @Override
                    public void success(ApiResponse apiResponse, Response response) {
                        // The activity finishes only on success; on failure it stays open so the
                        // user can submit again.
                        pd.dismiss();
                        WordsListActivity.this.finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        pd.dismiss();
                        if (error.getResponse() != null && (error.getResponse().getStatus() >= 500)) {
                            ToastUtil.show(getApplicationContext(), error.getMessage());
                        } else if (error.getResponse() == null) {
                            ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                        }else {
                            ApiResponse returnModel = (ApiResponse) error.getBodyAs(ApiResponse.class);
                            Logger.v(TAG, "normalLogin failure = " + error.getMessage());
                            ToastUtil.show(getApplicationContext(), returnModel != null ? returnModel.getMessage() : error.getMessage());
                        }
                    }
                });
    }

    private void refreshView(){
        showSuccess();
        // Both the title and the count view show the size; for 20 words the text reads "共20个单词".
        setTitle("共" + sentenceInfos.size() + "个单词");
        mCountTextView.setText("共" + sentenceInfos.size() + "个单词");
        adapter = new WordListAdapter(this, sentenceInfos, exerciseAudio, audioProgressEngineImpl);
        // The footer is added before setAdapter, since ListView on older Android versions requires
        // footers to be added before the adapter is set.
        lv.addFooterView(mFooterLayout);
        lv.setAdapter(adapter);
        stopLoading();
    }

    @Override
    public void onClick(View v) {
        // Only the footer's submit button is registered with this listener, and the id check keeps
        // other views from triggering submit.
        if (v.getId() == R.id.go_next) {
            submit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, WordsActivity.class);
        intent.putExtra("IS_JOB",isJob);
        intent.putExtra("group_id", groupId);
        intent.putExtra("custom_exercise_id", custom_exercise_id);
        intent.putExtra("from", from);
        intent.putExtra("key",key);
        intent.putExtra("dayId", dayId);
        // With no header views, the tapped row index is also the word's index in sentenceInfos, so
        // the card screen opens on that word.
        intent.putExtra("position", position);
        intent.putExtra("OriginName",OriginName);
        intent.putParcelableArrayListExtra("wordInfos",new ArrayList<>(sentenceInfos));
        startActivity(intent);
    }
    /**
     * Reveals the list once data has arrived; refreshView calls it before building the adapter.
     */
    private void showSuccess(){
        lv.setVisibility(View.VISIBLE);
    }
}
