/*
 * Shows a list of words as swipeable cards in a ViewPager and then sends which words were studied
 * to a server. init reads the word list and context ids from the launching Intent and loads the
 * map of local audio files for the list's folder. It then builds WordAdapterVp on the UI thread
 * and opens the card given by the position extra. Each page change updates the "n/total" counter
 * and asks the adapter to play that card's audio. The go_next button calls submit, which chooses
 * the job or the plain words service by the IS_JOB extra, closes the screen on success and shows a
 * toast on failure.
 */
package com.alnoria.toefl.view.activities.words;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.test.base.view.GuideGallery;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.AlriNorJobServiceContract;
import com.alnoria.toefl.api.WordsQuestionServiceContract;
import com.alnoria.toefl.engine.BeanFactory;
import com.alnoria.toefl.engine.ReadAfterEngine;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.home.model.BaseBean;
import com.alnoria.toefl.utils.FileOperate;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.RedoTaskUtil;
import com.alnoria.toefl.utils.ScreenUtils;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;
import com.alnoria.toefl.widgets.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WordsActivity extends BaseActivity implements View.OnClickListener{

    private String TAG = "WordsActivity";
    private ViewPager vp;
    private GuideGallery mGuideGallery;
    private RelativeLayout rl_vp_container;
    private RelativeLayout layout_load;
    private ImageView image_load;
    private AnimationDrawable animationDrawable;
    private TextView tv_load;
    private Button btn_reload;
    /**
     * Taken from BeanFactory in loadViewLayout and passed to the adapter, which uses it for card
     * audio.
     */
    private ReadAfterEngine audioProgressEngineImpl;
    private RelativeLayout top_layout;
    private RelativeLayout bottom_layout;
    private TextView mCount;
    private CheckBox mMode;
    private Button mSubmitButton;
    private WordAdapterVp wordAdapterVp;
    private int mScreenWidth;
    /**
     * Created in init and filled from the audio folder before the adapter is built, so the adapter
     * gets the complete map.
     */
    private HashMap<Integer, String> exerciseAudio;
    /**
     * Both lists are filled from the same Intent list: resultList backs the pager adapter and
     * wordInfos is read by submit.
     */
    private ArrayList<WordInfo> resultList = new ArrayList<>();
    private List<WordInfo> wordInfos = new ArrayList<>();
    private int groupId;
    private String key;
    private int dayId;
    private int custom_exercise_id;
    private String OriginName;
    private int from;
    /**
     * Chooses the service contract in submit; it stays false when the IS_JOB extra is absent.
     */
    boolean isJob;
    RedoTaskUtil redoTaskUtil;
    private JalrodexProgressDialog pd;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_next:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (redoTaskUtil != null) {
            redoTaskUtil.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // RedoTaskUtil is notified before super.onDestroy so it can clean up while the activity is
        // still in place.
        if (redoTaskUtil != null) {
            redoTaskUtil.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported before normal dispatch, including touches that child views
        // consume; the dispatch result is returned unchanged.
        if (redoTaskUtil != null) {
            redoTaskUtil.dispatchTouchEvent();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_word);
        // Created here so the null checks in onResume, onDestroy and dispatchTouchEvent pass once
        // the layout is set.
        redoTaskUtil = new RedoTaskUtil(this);
        audioProgressEngineImpl = BeanFactory.getImpl(ReadAfterEngine.class);

    }

    @Override
    protected void findView() {
        // Shown by submit and dismissed in both request callbacks; because it is cancelable, the
        // user can close it while the request keeps running.
        pd = new JalrodexProgressDialog(this, "正在提交答案，请稍后");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        vp = (ViewPager) findViewById(R.id.vp);
        mGuideGallery = (GuideGallery) findViewById(R.id.image_wall_gallery);

        rl_vp_container = (RelativeLayout) findViewById(R.id.rl_vp_container);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        layout_load = (RelativeLayout) findViewById(R.id.layout_card_loading);
        image_load = (ImageView) findViewById(R.id.image_card_load);
        tv_load = (TextView) findViewById(R.id.tv_card_load);
        btn_reload = (Button) findViewById(R.id.btn_card_load);

        image_load.setImageResource(R.drawable.loading_animation);
        // Reading the drawable back after setting the animation resource gives the
        // AnimationDrawable that the loading methods start and stop; the cast throws if that
        // resource is not an animation list.
        animationDrawable = (AnimationDrawable) image_load.getDrawable();

        mCount = (TextView) findViewById(R.id.count);
        mMode = (CheckBox) findViewById(R.id.btn_mode);
        mSubmitButton = (Button) findViewById(R.id.go_next);
    }

    /**
     * Hides the pager and gallery and shows the loading layout with a running animation and the
     * given text.
     */
    private void showLoad(String content) {
        layout_load.setVisibility(View.VISIBLE);
        mGuideGallery.setVisibility(View.GONE);
        vp.setVisibility(View.GONE);
        btn_reload.setVisibility(View.GONE);
        tv_load.setVisibility(View.VISIBLE);
        tv_load.setText(content);
        animationDrawable.start();
    }

    private void stopLoad() {

        // Reads the drawable again from the image view before stopping it, so it stops whatever
        // animation the view currently shows.
        animationDrawable =  (AnimationDrawable) image_load.getDrawable();
        animationDrawable.stop();
        layout_load.setVisibility(View.GONE);
        // The gallery stays hidden in both the loading and the loaded state; only the pager is
        // revealed.
        mGuideGallery.setVisibility(View.GONE);
        vp.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the loading layout on screen but swaps the text for a reload button that runs the
     * caller's listener.
     */
    private void loadFail(View.OnClickListener listener) {
        animationDrawable.stop();
        tv_load.setVisibility(View.GONE);
        btn_reload.setVisibility(View.VISIBLE);
        btn_reload.setOnClickListener(listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The list menu item just closes this screen.
        if (R.id.list == item.getItemId()) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setListener() {
        mSubmitButton.setOnClickListener(this);
        // Makes the pager 80% of the screen width with a 10% left margin, so it is centred. On a
        // 1080 px screen it is 864 px wide and starts at 108 px, leaving a 108 px strip on each
        // side.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(this) * 8 / 10, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.top_layout);
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
        params.setMargins(ScreenUtils.getScreenWidth(this) * 1 / 10, 0, 0, 0);
        // Turning off clipping on the pager and its container lets neighbouring cards draw into
        // the side strips.
        vp.setClipChildren(false);
        rl_vp_container.setClipChildren(false);
        // Touches on the side strips fall on the container and are forwarded to the pager, so
        // swipes there also turn pages.
        rl_vp_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return vp.dispatchTouchEvent(event);
            }
        });
        vp.setPageMargin(10);
        vp.setLayoutParams(params);
        vp.setPageTransformer(true,new ZoomOutPageTransformer());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //切换到某一页
                int count = wordAdapterVp.getCount();
                // With 20 words, selecting position 19 shows "20/20" and makes the bottom layout
                // visible; any earlier page hides it.
                mCount.setText(position + 1 + "/" + count);
                if (position == count - 1) {
                    bottom_layout.setVisibility(View.VISIBLE);
                    mSubmitButton.setVisibility(View.VISIBLE);
                } else {
                    bottom_layout.setVisibility(View.GONE);
                    mSubmitButton.setVisibility(View.VISIBLE);
                }
                // Audio plays on each page selection, so swiping to a card plays its word.
                wordAdapterVp.playAtPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void init() {
        mScreenWidth = ScreenUtils.getScreenWidth(this);
        exerciseAudio = new HashMap<>();
        try {
            // When the extra is missing, the default false leaves isJob false.
            isJob = getIntent().getBooleanExtra("IS_JOB", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing numeric extras default to 0 and are sent as such by submit.
        groupId = getIntent().getIntExtra("group_id", 0);
        key = getIntent().getStringExtra("key");
        dayId = getIntent().getIntExtra("dayId",0);
        custom_exercise_id = getIntent().getIntExtra("custom_exercise_id",0);
        OriginName = getIntent().getStringExtra("OriginName");
        from = getIntent().getIntExtra("from",0);
        setTitle(""+OriginName);
        // Each word list's audio sits in its own subfolder, named by the key extra, inside the
        // WORDS_LIST audio folder.
        final String path = FileOperate.createAudioFolder(DownloadManager.WORDS_LIST) + "/" + key;
        final int position = getIntent().getIntExtra("position", 0);
        // The folder is scanned on the calling thread; only the copy into exerciseAudio runs on
        // the worker thread.
        final Map mp3s = FileOperate.getFileDirMap(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The cards are set up only when the scan returned a map.
                if (mp3s != null ) {
                    exerciseAudio.putAll(mp3s);
                    // The adapter and views must be touched on the UI thread, so the rest is
                    // posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<WordInfo> wordInfoList = getIntent().getParcelableArrayListExtra("wordInfos");
                            wordInfos.addAll(wordInfoList);
                            resultList.addAll(wordInfoList);
                            wordAdapterVp = new WordAdapterVp(WordsActivity.this, resultList, 0, exerciseAudio, audioProgressEngineImpl);
                            vp.setAdapter(wordAdapterVp);
                            // Keeps at most 3 pages on each side alive: 10 words give 3 and 2
                            // words give 2.
                            vp.setOffscreenPageLimit(resultList.size() > 3 ? 3 : resultList.size());
                            mCount.setText(position + 1 + "/" + resultList.size());
                            // Jumps without animation. Going to 0 when the pager is already at 0
                            // fires no onPageSelected, so playback is started by hand just for
                            // that case.
                            vp.setCurrentItem(position, false);
                            if(position == 0){
                                wordAdapterVp.playAtPosition(position);
                            }
                            // Hides the loading layout and shows the pager once its adapter is
                            // set.
                            stopLoad();
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Sends the group, plan day and custom exercise ids, a time window from getStartTime to now,
     * and the id and sequence number of every word.
     */
    private void submit() {
        pd.show();
        WordSubmitModule bean = new WordSubmitModule();
        bean.setGroupId(groupId);
        bean.setStartTime(getStartTime());
        bean.setEndTime(TimeUtil.getCurrentTimeString());
        bean.setPlanDayId(dayId);
        bean.setCustom_exercise_id(custom_exercise_id);
        List<WordSubmitInfo> infos = new ArrayList<WordSubmitInfo>();
        // Words come from wordInfos in Intent order; no per-word answer is sent, only which
        // questions were shown.
        for(WordInfo word : wordInfos){
            WordSubmitInfo info = new WordSubmitInfo();
            info.setQuestionId(word.getId());
            info.setQuestionSeq(word.getSequenceNumber());
            infos.add(info);
        }
        bean.setResults(infos);
        if (isJob) {
            ServiceApi.getInstance().getServiceContract(AlriNorJobServiceContract.class).submitJob(bean, new Callback<BaseBean>() {
                @Override
                public void success(BaseBean response, Response response2) {
                    pd.dismiss();
                    // The screen closes only after a successful response; on failure it stays open
                    // so the user can submit again.
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    pd.dismiss();
                    // A null response means no HTTP reply arrived, so a fixed network-error text
                    // is shown.
                    if (error.getResponse() != null) {
                        // For statuses below 500 the body is parsed for a server message, falling
                        // back to the error message if parsing yields null. From 500 up, the error
                        // message is shown directly.
                        if (error.getResponse().getStatus() < 500) {
                            BaseBean bean1 = (BaseBean) error.getBodyAs(BaseBean.class);
                            Logger.v(TAG, "normalLogin failure = " + error.getMessage());

                            ToastUtil.show(getApplicationContext(), bean1 != null ? bean1.message : error.getMessage());
                        } else {
                            ToastUtil.show(getApplicationContext(), error.getMessage());
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                    }
                }
            });

        } else {
            // Same flow as the job branch, but with the words question contract and an ApiResponse
            // body, whose text is read through getMessage.
            ServiceApi.getInstance().getServiceContract(WordsQuestionServiceContract.class).submit(bean, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse, Response response) {
                    pd.dismiss();
                    finish();
                }

                @Override
                public void failure(RetrofitError error) {
                    pd.dismiss();
                    if (error.getResponse() != null) {
                        if (error.getResponse().getStatus() < 500) {
                            ApiResponse bean1 = (ApiResponse) error.getBodyAs(ApiResponse.class);
                            Logger.v(TAG, "normalLogin failure = " + error.getMessage());

                            ToastUtil.show(getApplicationContext(), bean1 != null ? bean1.getMessage() : error.getMessage());
                        } else {
                            ToastUtil.show(getApplicationContext(), error.getMessage());
                        }
                    } else {
                        ToastUtil.show(getApplicationContext(), "网络异常，请重新登陆");
                    }
                }
            });
        }

    }

}
