/*
 * Shows the result report for a sentence-translation dictation group: a list of the graded
 * sentences, an accuracy percentage with a matching background, a cup image and a speed flag. The
 * data comes straight from the launching Intent when IS_JOB is set, and otherwise from
 * DictationServiceContract.get(groupId). Both paths build the list adapter and then pass a
 * TranslateResponse to refreshView. The Intent extras read in reseMsg are kept in fields so the
 * "do again" button can relaunch DictationActivity with the same values, and the share menu item
 * builds its link from groupId.
 */
package com.alnoria.toefl.view.activities.dictation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.DictationServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.entity.SentenceInfo;
import com.alnoria.toefl.entity.TranslateResponse;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.DictationReportListAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 句子翻译结果页
 */
public class DictationReportActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private String TAG = "DictationReportActivity";

    private ListView lv;
    private Button do_again, go_next;
    /**
     * Group whose report is shown; it is sent to the server query, the share link and the relaunch
     * Intent, and defaults to 0 when the extra is absent.
     */
    private int groupId;
    private String OriginName;
    private int custom_exercise_id;
    protected int from;
    /**
     * Created only once data is available, in either branch of reseMsg, so it stays null if the
     * server request fails.
     */
    private DictationReportListAdapter adapter;
    private List<SentenceInfo> sentenceInfos = new ArrayList<SentenceInfo>();
    /**
     * Always an empty JSONArray when handed to the adapter; both branches create a fresh one.
     */
    private JSONArray mResult;
    private int dayId;

    private TextView memory_report_tv_rate_unFull,
            memory_report_tv_elapsed_seconds;
    private RelativeLayout rl_rate;
    public ImageView imageViewCup;
    public ImageView imageViewSpeed;
    /**
     * Filled with the average speed through %s, so a double such as 52.3 shows as "52.3/s".
     */
    public static final String AVERAGE_SPEED_TEXT_FORMAT = "平均速度: %s/s";
    /**
     * Chooses the data source in reseMsg and is forwarded unchanged to DictationActivity on "do
     * again".
     */
    boolean isJob;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_report_dictation);
        // The indicator stays up until reseMsg's data path calls stopLoading, or until the request
        // fails.
        showLoading("正在加载");
    }

    @Override
    protected void findView() {
        lv = (ListView) findViewById(R.id.lv);
        do_again = (Button) findViewById(R.id.do_again);
        go_next = (Button) findViewById(R.id.go_next);

        rl_rate = (RelativeLayout) findViewById(R.id.rl_rate);
        memory_report_tv_rate_unFull = (TextView) findViewById(R.id.memory_report_tv_rate_unFull);
        memory_report_tv_elapsed_seconds = (TextView) findViewById(R.id.memory_report_tv_elapsed_seconds);

        imageViewCup = (ImageView) findViewById(R.id.iv_cup);
        imageViewSpeed = (ImageView) findViewById(R.id.iv_speed);
    }

    private static String formatRate(double rate) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setDecimalSeparatorAlwaysShown(false);
        return decimalFormat.format(rate);
    }

    /**
     * The response rate is treated as a fraction and scaled by 100. The display rounds half-up to
     * two places and always prints two decimals, so 0.8567 shows "85.67%" and 0.5 shows "50.00%".
     * The background and cup tests use the unrounded percentage: 0.9999999 displays "100.00%" but
     * still gets jieguo_2, because it is not exactly 100.
     */
    private void refreshView(final TranslateResponse response) {
        double rate = response.getRate() * 100;
        double finalRate = (new BigDecimal(rate).setScale(2,
                BigDecimal.ROUND_HALF_UP)).doubleValue();

        String rateFormat = "######0.00";
        final DecimalFormat df = new DecimalFormat(rateFormat);
        String myrate = df.format(finalRate);
        memory_report_tv_rate_unFull.setText("正确率: " + myrate + "%");
        memory_report_tv_elapsed_seconds.setText(String.format(AVERAGE_SPEED_TEXT_FORMAT,
                response.getAvgSpeed()));

        // Bands are exactly 100, above 80 and below 100, 50 to 80 inclusive, and everything else
        // (below 50, or anything above 100) falls to jieguo_4.
        if (rate == 100) {
            rl_rate.setBackgroundResource(R.drawable.jieguo_1);
        } else if (rate > 80 && rate < 100) {
            rl_rate.setBackgroundResource(R.drawable.jieguo_2);
        } else if (rate <= 80 && rate >= 50) {
            rl_rate.setBackgroundResource(R.drawable.jieguo_3);
        } else {
            rl_rate.setBackgroundResource(R.drawable.jieguo_4);
        }

        double speed = response.getAvgSpeed();
        // Speed is graded only at 70% accuracy or more: up to 45 gives flag 1, above 45 to 60
        // gives flag 2, above 60 to 90 gives flag 3, and above 90 gives flag 4. Below 70% the
        // second cup and flag 4 are used whatever the speed.
        if (rate >= 70) {
            imageViewCup.setImageResource(R.drawable.jiangbei_1);
            if (speed <= 45) {
                imageViewSpeed.setImageResource(R.drawable.speed_qizi_1);
            } else if (speed <= 60 && speed > 45) {
                imageViewSpeed.setImageResource(R.drawable.speed_qizi_2);
            } else if (speed <= 90 && speed > 60) {
                imageViewSpeed.setImageResource(R.drawable.speed_qizi_3);
            } else {
                imageViewSpeed.setImageResource(R.drawable.speed_qizi_4);
            }
        } else {
            imageViewCup.setImageResource(R.drawable.jiangbei_2);
            imageViewSpeed.setImageResource(R.drawable.speed_qizi_4);
        }

    }

    @Override
    protected void setListener() {
        lv.setOnItemClickListener(this);
        do_again.setOnClickListener(this);
        go_next.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // reseMsg must run before setTitle because it is what reads OriginName. It also calls
        // lv.setAdapter, so findView must already have bound lv.
        reseMsg();
        setTitle(OriginName);
    }

    private void reseMsg() {
        try {
            // Read first because every later branch in this method depends on it.
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        groupId = getIntent().getIntExtra("group_id", 0);
        OriginName = getIntent().getStringExtra("OriginName");
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id", 0);
        from = getIntent().getIntExtra("from", 0);
        dayId = getIntent().getIntExtra("dayId", 0);
        if (isJob) {
            // Job mode needs no network: the sentences, speed and rate all come from extras, and a
            // TranslateResponse is assembled locally so refreshView works the same as in server
            // mode. Missing speed or rate extras read as 0, which gives the lowest background and
            // cup.
            sentenceInfos = this.getIntent().getParcelableArrayListExtra("sentenceInfos");
            double speed = this.getIntent().getDoubleExtra("speed", 0);
            double rate = this.getIntent().getDoubleExtra("rate", 0);
            mResult = new JSONArray();
            showSuccess();
            adapter = new DictationReportListAdapter(this, sentenceInfos, mResult);
            lv.setAdapter(adapter);
            stopLoading();
            TranslateResponse response = new TranslateResponse();
            response.setAvgSpeed(speed);
            response.setRate(rate);
            refreshView(response);
        } else {
            // Server mode: the result arrives asynchronously, and the list, adapter and rate views
            // are filled only in success.
            ServiceApi.getInstance().getServiceContract(DictationServiceContract.class).get(groupId,
                    new Callback<TranslateResponse>() {
                        @Override
                        public void success(TranslateResponse translateResponse, Response response) {
                            // Appends to the field's initial empty list, so each successful
                            // response adds its sentences once.
                            sentenceInfos.addAll(translateResponse.getResult());
                            mResult = new JSONArray();
                            showSuccess();
                            adapter = new DictationReportListAdapter(DictationReportActivity.this,
                                    sentenceInfos,
                                    mResult);
                            lv.setAdapter(adapter);
                            stopLoading();
                            refreshView(translateResponse);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // On failure only the loading indicator is dismissed; the list, rate
                            // text and images are left unfilled.
                            stopLoading();
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_next:
                finish();
                break;

            case R.id.do_again:
                // Relaunches the exercise with the same extras this screen received. The sentence
                // list, speed and rate are not forwarded. finish() removes the report so Back does
                // not return to the old result.
                Intent i = new Intent(this, DictationActivity.class);
                i.putExtra("group_id", groupId);
                i.putExtra("OriginName", OriginName);
                i.putExtra("custom_exercise_id", custom_exercise_id);
                i.putExtra("from", from);
                i.putExtra("dayId", dayId);
                i.putExtra("IS_JOB", isJob);
                startActivity(i);
                finish();
                break;
        }
    }

    private void showSuccess() {
        lv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the share item is handled here; every other item goes to the superclass.
        if (id == R.id.action_share) {

            share();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void share() {
        // A missing stored id reads as 0. campaignContent is "uid" followed by the id, so uid 57
        // gives "uid57".
        int uid = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("uid",uid + "");
        params.add("campaignContent", "uid" + uid);
        params.add("source", "weixin");
        params.add("campaign", "vip-young句子翻译");
        // For groupId 12 this gives SHARE_URL followed by "/h5/translate/12.html?".
        String url = Urls.SHARE_URL + "/h5/translate/" + groupId + ".html?";
        UmShare.share(this, url,params, "vip-young句子翻译", "我来交句子翻译作业啦，请多指教！",
                R.drawable.ic_share);
    }
}
