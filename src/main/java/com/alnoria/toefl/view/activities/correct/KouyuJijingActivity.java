/*
 * Loads the recorded answers for one speaking question and plays an answer's audio when the list
 * adapter reports a tap on a row. `init` builds the adapter with a tap callback, reads the
 * `PIGAIDATA` extra and calls `getNetData`, which parses the server's `result` array and hands it
 * to the adapter. A tap goes through `requestPermission` to `playAudio`, which downloads the file,
 * then to `playAndStopAudio`, which starts or stops playback. The tap callback and playback
 * methods share `currentPos`, `mpos` and `myAudioPlayStatus` to decide whether a tap replays,
 * stops or switches rows.
 */
package com.alnoria.toefl.view.activities.correct;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.CorrectEngine;
import com.alnoria.toefl.entity.JiJingAnswers;
import com.alnoria.toefl.entity.PiGaiData;
import com.alnoria.toefl.entity.SpeakingQuestions;
import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.utils.DownLoadUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.utils.view.annotation.ViewInject;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.adapters.KouyuJijingAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.widgets.PullListView;

import org.json.JSONObject;

import java.util.List;

public class KouyuJijingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout xm_pg_pb;
    private List<JiJingAnswers> jjAnswers;
    private CorrectEngine correctEngine;
    private ImageView xm_pg_rl_iv_back, tv_history;
    private LinearLayout have_no_wifi;
    private PullListView xm_pg_lv;
    private TextView xm_pg_tv_top_title;
    private KouyuJijingAdapter kouyuJijingAdapter;
    @ViewInject(R.id.rl_try_again)
    RelativeLayout rl_try_again;
    @ViewInject(R.id.tv_try_again)
    TextView tv_try_again;
    private Intent intent;
    private PiGaiData myData;
    @ViewInject(R.id.rl_bg)
    RelativeLayout rl_bg;
    /**
     * Foreground marker. Set in onStart and onResume, cleared in onPause and onDestroy, and checked before a
     * finished download is played.
     */
    private static KouyuJijingActivity Instance;
    /**
     * Shown while an answer's audio downloads and dismissed in the download callback whatever the
     * outcome.
     */
    private ProgressDialog progressStudentAudio;//进度条
    private String audioUrl;
    private View view;
    /**
     * -1 means no row tapped yet, so the first tap always takes the branch that records the row
     * before playing.
     */
    private int currentPos = -1;
    /**
     * Row most recently reported by the adapter; `playAndStopAudio` highlights this row, so it
     * must be set before playback starts.
     */
    int mpos;
    private static final String TAG = "KouyuJijingActivity";
    /**
     * 0 when idle and 1 while playing; set to 1 when playback starts and back to 0 on either stop
     * or when the engine reports 5.
     */
    private int myAudioPlayStatus = 0;
    /**
     * Passed through unchanged to `DoingHomeWork` when the user retries the question.
     */
    private int mFrom;
    /**
     * Set in `loadViewLayout` and not cleared by any method shown here, unlike `Instance`.
     */
    public static KouyuJijingActivity instance = null;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.composition_yuce);
        Instance = this;
        instance = this;
        GlobalApplication.getInstance().addActivity(this);
        // `rl_bg` and the retry views are injected here, so this must run before `findView`
        // touches `rl_bg`.
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {
        xm_pg_rl_iv_back = (ImageView) findViewById(R.id.xm_pg_rl_iv_back);
        tv_history = (ImageView) findViewById(R.id.tv_history);
        xm_pg_tv_top_title = (TextView) findViewById(R.id.xm_pg_tv_top_title);
        xm_pg_lv = (PullListView) findViewById(R.id.xm_pg_lv);
        xm_pg_pb = (RelativeLayout) findViewById(R.id.xm_pg_pb);
        view = findViewById(R.id.no_wifi_warning);
        have_no_wifi = (LinearLayout) view.findViewById(R.id.have_no_wifi);
        rl_bg.setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void setListener() {
        tv_try_again.setOnClickListener(this);
        have_no_wifi.setOnClickListener(this);
        xm_pg_rl_iv_back.setOnClickListener(this);
        tv_history.setOnClickListener(this);
        xm_pg_lv.setPullLoadEnable(false);
        xm_pg_lv.setPullRefreshEnable(false);
        xm_pg_lv.setOnItemClickListener(this);
    }

    @Override
    protected void init() {
        correctEngine = BeanFactory.getImpl(CorrectEngine.class);
        progressStudentAudio = new ProgressDialog(KouyuJijingActivity.this);
        progressStudentAudio.setMessage("正在下载音频...");
        tv_history.setVisibility(View.GONE);
        xm_pg_tv_top_title.setText("口语练习");
        // The adapter starts with a null list; `getNetData` supplies the rows later through
        // `setData`.
        kouyuJijingAdapter = new KouyuJijingAdapter(KouyuJijingActivity.this, jjAnswers, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                // `params[0]` is the tapped row. For example, a first tap on row 2 sets
                // `currentPos` to 2 and plays; a second tap on row 2 reaches `playAndStopAudio`
                // with status 1 and stops; a tap on row 4 while playing stops the old audio and
                // then plays row 4.
                mpos = (int) params[0];
                Logger.i(TAG, "currentPos==" + currentPos);
                Logger.i(TAG, "mpos==" + mpos);
                if (currentPos == mpos) {
                    audioUrl = jjAnswers.get(mpos).getAnswer_content();
                    requestPermission();
                } else {
                    currentPos = mpos;
                    // Switching rows during playback must stop first; `stopPlay(String)` starts
                    // the new row only after the engine confirms the stop.
                    if (myAudioPlayStatus == 1) {
                        stopPlay(jjAnswers.get(mpos).getAnswer_content());
                    } else {
                        audioUrl = jjAnswers.get(mpos).getAnswer_content();
                        requestPermission();
                    }
                }
                return null;
            }
        });
        xm_pg_lv.setAdapter(kouyuJijingAdapter);
        intent = getIntent();
        mFrom = intent.getIntExtra("from", 0);
        // The activity expects this extra; its id selects which question's answers are fetched.
        myData = (PiGaiData) intent.getSerializableExtra("PIGAIDATA");
        getNetData(myData.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_try_again:
                // Retrying copies the question's fields from `PiGaiData` into a
                // `SpeakingQuestions` and hands it to `DoingHomeWork` as `parseSpeakingQuestions`.
                SpeakingQuestions speakingQuestions = new SpeakingQuestions();
                speakingQuestions.setId(myData.getId());
                speakingQuestions.setTitle(myData.getTitle());
                speakingQuestions.setContent(myData.getContent());
                speakingQuestions.setAnswer_id(myData.getAnswer_id());
                speakingQuestions.setSequence_number(myData.getSequence_number());
                speakingQuestions.setAnalysis(myData.getAnalysis());
                speakingQuestions.setScore(myData.getScore());
                speakingQuestions.setCorrectType(myData.getCorrectType());
                speakingQuestions.setUser(myData.getUser());
                speakingQuestions.setSimpleAnswer(myData.getSimpleAnswer());
                intent = new Intent(this, DoingHomeWork.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("parseSpeakingQuestions", speakingQuestions);
                intent.putExtra("TITLE_TYPE", 1);
                intent.putExtra("MaryHome", "MaryHome");
                intent.putExtra("from", mFrom);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.have_no_wifi:
                // Tapping the no-network banner repeats the same fetch.
                getNetData(myData.getId());
                break;
            case R.id.xm_pg_rl_iv_back:
                finish();
                break;
            case R.id.tv_history:
                break;
        }
    }

    /**
     * Row clicks do nothing here; playback is driven by the adapter's callback instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void getNetData(String id) {
        // With a null request body Volley sends a GET to
        // `JIJINGANSWERSCOMMIT?question_id=<id>&token=<token>`.
        GlobalApplication.getInstance().getRequestQueue().add(new JsonObjectRequest(Constant.JIJINGANSWERSCOMMIT + "?question_id=" + id
                + "&token=" + GloableParameters.userInfo.getToken(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                have_no_wifi.setVisibility(View.GONE);
                // A response without a `result` array hides the banner but leaves the current list
                // unchanged.
                if (response.optJSONArray("result") == null) {
                    return;
                }
                // The parsed list replaces `jjAnswers` and is the same list given to the adapter,
                // so the positions the callback reports index into it.
                jjAnswers = new Gson().fromJson(response.optJSONArray("result").toString(), new TypeToken<List<JiJingAnswers>>() {
                }.getType());
                kouyuJijingAdapter.setData(jjAnswers);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                have_no_wifi.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void requestPermission() {
        // Request code 101 must match the one checked in `onRequestPermissionsResult`.
        boolean hasPermission = PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermission) {
            playAudio(audioUrl);
        } else {
            PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // Only the first result is checked because exactly one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                playAudio(audioUrl);
            } else {
                PermissionHelper.showPermissionDeny(this, "存储", "练习等");
            }
        }
    }


    private void playAudio(String path) {
        progressStudentAudio.show();
        Logger.v(TAG, "准备下载" + " = " + path);
        DownLoadUtils.downFile(path, new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                progressStudentAudio.dismiss();
                // 1 means the download succeeded and `params[1]` holds the local path; 2 shows a
                // timeout toast; any other value is ignored.
                int flag = (int) params[0];
                switch (flag) {
                    case 1:
                        String absPath = (String) params[1];
                        // Only play if the activity is still in the foreground
                        if (Instance != null) {
                            playAndStopAudio(absPath);
                        } else {
                            Logger.v(TAG, "只下载不播放");
                        }
                        break;
                    case 2:
                        Toast.makeText(getApplicationContext(), "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                return null;
            }
        });
    }

    /**
     * Toggles playback: when idle it highlights row `mpos`, marks it playing and starts the
     * engine; when playing it stops instead.
     */
    private void playAndStopAudio(String path) {
        if (myAudioPlayStatus == 0) {
            kouyuJijingAdapter.setItem(mpos);
            myAudioPlayStatus = 1;
            Logger.i(TAG, "path==" + path);
            correctEngine.playAudio(path, new CallBackInterfaceZdy() {
                @Override
                public Object callBack(Object... params) {
                    int flag = (int) params[0];
                    // On 5 from the engine the state returns to idle and the row highlight is
                    // cleared.
                    if (5 == flag) {
                        myAudioPlayStatus = 0;
                        kouyuJijingAdapter.setItem(-1);
                    }
                    return null;
                }
            });
        } else if (1 == myAudioPlayStatus) {
            stopPlay();
        }
    }

    private void stopPlay() {
        // The state is reset at once, before the engine confirms; the highlight is cleared only
        // when the engine answers 4.
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int flag = (int) params[0];
                if (4 == flag) {
                    kouyuJijingAdapter.setItem(-1);
                }
                return null;
            }
        });

    }

    /**
     * Stops the current audio and, only after the engine answers 4, requests playback of `path`;
     * with any other answer the new row is not played.
     */
    private void stopPlay(final String path) {
        myAudioPlayStatus = 0;
        correctEngine.stopAudio(new CallBackInterfaceZdy() {
            @Override
            public Object callBack(Object... params) {
                int flag = (int) params[0];
                if (4 == flag) {
                    kouyuJijingAdapter.setItem(-1);
                    audioUrl = path;
                    requestPermission();
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Instance = null;
        // Stopping here keeps audio from running after the screen loses focus.
        stopPlay();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Instance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Instance = this;
    }
}
