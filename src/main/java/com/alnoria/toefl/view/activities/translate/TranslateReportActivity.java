/*
 * Shows the results screen after a translation group is submitted. It reads the group id and
 * context from the intent, refetches the group's sentences over Retrofit, and lists them through
 * TranslateReportListAdapter. One button restarts the same group in TranslateActivity with the
 * same extras, the other just closes. The share menu item sends a link to the group's page through
 * UmShare.
 */
package com.alnoria.toefl.view.activities.translate;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.TranslateServiceContract;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.TranslateReportListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TranslateReportActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private String TAG = "TranslateReportActivity";

    private String OriginName;

    private Button do_again;
    private Button go_next;
    private ListView lv;
    private TranslateReportListAdapter adapter;
    private int groupId;
    private int custom_exercise_id;
    private int dayId;
    /**
     * Set to a new empty JSONArray when the sentences arrive, then handed to the list adapter
     * together with them.
     */
    private JSONArray mResult;
    private List<SentenceInfo> sentenceInfos = new ArrayList<SentenceInfo>();
    protected int from;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_translate_report);
        // The loading view stays up until the fetch finishes and calls stopLoading.
        showLoading("正在加载");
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
        reseMsg();
        setTitle(OriginName);

    }

    private void reseMsg() {
        Intent intent = getIntent();
        // Missing extras default to 0. TranslateActivity puts no dayId in its report intent, so
        // dayId is 0 here and in the restart intent.
        groupId = intent.getIntExtra("group_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0);

        // Uses the same get call as TranslateActivity, keyed by groupId. The list therefore shows
        // the server's sentences for the group, not the parcelable list sent in the intent.
        ServiceApi.getInstance()
                .getServiceContract(TranslateServiceContract.class)
                .get(groupId, new retrofit.Callback<TranslateResponse>() {
                    @Override
                    public void success(TranslateResponse translateResponse, Response response) {
                        sentenceInfos.addAll(translateResponse.getResult());
                        mResult = new JSONArray();
                        showSuccess();
                        adapter = new TranslateReportListAdapter(TranslateReportActivity.this, sentenceInfos, mResult);
                        lv.setAdapter(adapter);
                        // Hides the loading view once the list is shown.
                        stopLoading();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure, only the loading view is stopped and a toast shown; the list
                        // stays empty.
                        stopLoading();
                        Toast.makeText(TranslateReportActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }
                });


    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.do_again:

                // Rebuilds the extras TranslateActivity reads, so a redo keeps the same
                // exercise-id kind and plan day. This screen then finishes, so going back does not
                // return to it.
                Intent doAgain = new Intent(this, TranslateActivity.class);
                doAgain.putExtra("group_id", groupId);
                doAgain.putExtra("OriginName", OriginName);
                doAgain.putExtra("custom_exercise_id", custom_exercise_id);
                doAgain.putExtra("from", from);
                doAgain.putExtra("dayId", dayId);
                startActivity(doAgain);

                finish();
                break;
            case R.id.go_next:
                // Closes the report. TranslateActivity has already finished itself, so the user
                // returns to the screen before the exercise.
                finish();
                break;
            default:
                break;
        }
    }

    private void showSuccess() {
        lv.setVisibility(View.VISIBLE);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            share();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // User id from preferences, 0 when none is stored. It is sent as uid and also embedded in
        // campaignContent: uid 42 gives uid42.
        int uid = ToolsPreferences.getPreferences("id", 0);

        RequestParams params = new RequestParams();
        params.add("uid", uid + "");
        params.add("campaignContent", "uid" + uid);
        params.add("source", "weixin");
        params.add("campaign", "vip-young句子翻译");

        // The link ends with the group id, so group 7 gives SHARE_URL + /h5/translate/7.html?. The
        // params are passed to UmShare separately.
        UmShare.share(
                this,
                Urls.SHARE_URL + "/h5/translate/" + groupId + ".html?",
                params,
                "vip-young句子翻译",
                "我来交句子翻译作业啦，请多指教！",
                Integer.valueOf(R.drawable.ic_share)
        );
    }

}
