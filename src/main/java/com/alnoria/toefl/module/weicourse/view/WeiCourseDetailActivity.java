/*
 * Shows one course's detail screen. It reads a serialized Course from the launching intent, binds
 * the views, then asks the course service for fresh detail and fills the title, intro, header
 * image and article list from the reply. A local broadcast receiver turns media player status
 * codes into a toolbar play icon that is either animated or still, and rebuilds the options menu
 * each time. Clicking an article row raises its learner count in memory on the first visit, then
 * opens the article screen with the course and the article id. revMsg must run before the request,
 * because the request reads the course id taken from the intent.
 */
package com.alnoria.toefl.module.weicourse.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.ServiceUtils;
import com.example.test.base.utils.ImageLoaderUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WeiCourseServiceContract;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.home.Receiver.MediaPlayerStatusReceiver;
import com.alnoria.toefl.module.home.view.MicroCourseAudioActivity;
import com.alnoria.toefl.module.weicourse.adapter.WeiCourseAdapter;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements View.OnClickListener because it passes itself to WeiCourseAdapter, so clicks on
 * article rows arrive in onClick below.
 */
public class WeiCourseDetailActivity extends AppCompatActivity implements View.OnClickListener {
    //计划标题
    private TextView mDayProgressTextView;
    private TextView mExerciseProgressTextView;
    private ImageView mPlayView;
    private TextView mTotalDoneTimeTextView;
    private ImageView mImageView;
    //CollapsingToolbarLayout
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    //头部图像
    private ImageView mHeaderImage;
    private TextView mPayView, mExperienceView;

    private View layout_priceline;
    //联系我们
    private LinearLayout mChatLayout;
    private LinearLayout layout_price_detail;
    private TextView tv_priceView, tv_price_detail;

    private RelativeLayout mPayLayout;
    //用于显示文章列表
    private RecyclerView mArticleRecyclerView;
    private WeiCourseAdapter mAdapter;

    private int goodId = -1;
    private int status;
    /**
     * Set only in onCreateOptionsMenu; showPlayMenu dereferences it, so a status broadcast handled
     * before the menu exists has no menu to rebuild.
     */
    private Menu mMenu;
    private Context mContext;
    private Toolbar mToolbar;
    /**
     * Starts as the intent's copy and is replaced whole by the server reply on success; onClick,
     * share and updateView all read whichever copy is current.
     */
    private Course mCourse;
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        // Must come first: resfreshCourse calls mCourse.getCourseId(), which is null until revMsg
        // fills it.
        revMsg();
        initView();
        // Runs after initView because the success callback writes into the views that initView
        // looks up.
        resfreshCourse();
        // Registered last, so status broadcasts sent before this point are not seen by this
        // screen.
        regReceiver();
    }


    private LocalBroadcastManager localBroadcastManager;
    private MediaPlayerStatusReceiver receiver;

    private void regReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        // The action string is the audio activity's class name, so only broadcasts sent with that
        // exact action reach this receiver.
        intentFilter.addAction(MicroCourseAudioActivity.class.getName());
        receiver = new MediaPlayerStatusReceiver() {
            @Override
            public void getMediaPlayStatus(Intent data) {
                // A missing extra yields -1, which falls to default and leaves the icon unchanged;
                // 2 and 7 start the animation, while 3, 4, 5 and 8 stop it.
                int status = data.getIntExtra("mediaPlayerStatus", -1);
                Log.d(TAG, "status=" + status);
                switch (status) {
                    case 2:
                        showPlayIcon();
                        break;
                    case 3:
                    case 4:
                    case 5:
                        stopPlayIcon();
                        break;
                    case 7:
                        showPlayIcon();
                        break;
                    case 8:
                        stopPlayIcon();
                        break;
                    default:
                        break;
                }
            }
        };
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    /**
     * Installs the animated drawable first and starts it only if it really is an
     * AnimationDrawable, then rebuilds the menu so the play item holding mPlayView is present.
     */
    private void showPlayIcon() {
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.play_audio_anim3));
        Drawable drawable = mPlayView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
        showPlayMenu();
    }

    private void stopPlayIcon() {
        // The running drawable is stopped before it is swapped out; once the still icon is set,
        // there would be no handle left on the animation to stop.
        Drawable drawable = mPlayView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.ic_micro_course_play_anim1));
        showPlayMenu();
    }

    /**
     * The second argument is fixed at 0. On failure nothing happens: mCourse stays the intent copy
     * and the views keep whatever initView left in them.
     */
    private void resfreshCourse() {
        ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class).getCourseDetail(mCourse.getCourseId(), 0, new Callback<Course>() {
            @Override
            public void success(Course weiCourse, Response response) {
                mCourse = weiCourse;
                updateView();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Rebuilt on every successful fetch. A new adapter and layout manager are created each time,
     * and the article list comes straight from the fetched course.
     */
    private void updateView() {
        mCollapsingToolbarLayout.setTitle(mCourse.getTitle());
        mDayProgressTextView.setText(mCourse.getTitle());
        mTotalDoneTimeTextView.setText(mCourse.getIntroductionBase());
        loadTopImage(mCourse.getImageDetail());
        // The price labels are fixed text, not values from the course.
        tv_priceView.setText("¥ 99");
        tv_price_detail.setText("¥ 199");
        mAdapter = new WeiCourseAdapter(this, mCourse.getArticleList(), this, false);
        mArticleRecyclerView.setLayoutManager(new LinearLayoutManager(mArticleRecyclerView.getContext()));
        mArticleRecyclerView.setAdapter(mAdapter);
        // Whether or not user status is present, the pay layout ends up GONE; the non-null branch
        // reads the status but does not use the value.
        if (mCourse.getUserStatus() == null) {
            mPayLayout.setVisibility(View.GONE);
            return;
        }
        mCourse.getUserStatus().getStatus();
        mPayLayout.setVisibility(View.GONE);
    }

    //JalrodexProgressDialog
    private JalrodexProgressDialog pd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreate stopped before regReceiver assigned the
        // receiver.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, so each visible period is reported under the same TAG
        // key.
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(TAG);
    }

    private static final String TAG = "WeiCourseDetailActivity";

    /**
     * onCreate passes this to setContentView; because it is protected, a subclass can supply
     * another layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_weicourse_detail;
    }

    /**
     * Requires a Serializable extra named "course"; if it is missing, mCourse is null and
     * getCourseId throws here.
     */
    private void revMsg() {
        Intent intent = getIntent();
        mCourse = (Course) intent.getSerializableExtra("course");
        courseId = mCourse.getCourseId();
    }

    protected void initView() {
        // The dialog is built cancelable by back press and by an outside touch.
        pd = new JalrodexProgressDialog(this, "请稍候");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        //封面
        mImageView = (ImageView) findViewById(R.id.backdrop);
        //Toolbar
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        // The bar's own title is hidden, because updateView puts the course title on the
        // collapsing toolbar instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //标题
        mDayProgressTextView = (TextView) findViewById(R.id.item_plan_time_all);
        mExerciseProgressTextView = (TextView) findViewById(R.id.item_plan_progress);
        mTotalDoneTimeTextView = (TextView) findViewById(R.id.item_plan_time_left);
        mPayLayout = (RelativeLayout) findViewById(R.id.pay_layout);
        layout_priceline = findViewById(R.id.layout_priceline);
        mChatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        layout_price_detail = (LinearLayout) findViewById(R.id.layout_price_detail);
        tv_priceView = (TextView) findViewById(R.id.tv_plan_price);
        tv_price_detail = (TextView) findViewById(R.id.tv_price_detail);

        //文章列表
        mArticleRecyclerView = (RecyclerView) findViewById(R.id.rvToDoList);
        mPayView = (TextView) findViewById(R.id.plan_buy);
        mExperienceView = (TextView) findViewById(R.id.plan_experience);
        //CollapsingToolbarLayout
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.BLACK);
        mHeaderImage = (ImageView) findViewById(R.id.backdrop);
    }

    /**
     * Share is always added. The play item is added only when MediaService is already running, and
     * then the service is sent a status request first. mPlayView is inflated fresh on every call,
     * and the status icon methods depend on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        MenuItem item = menu.add("share")
                .setIcon(R.drawable.ic_share_9527);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                share();
                return true;
            }
        });
        mPlayView = (ImageView) getLayoutInflater().inflate(R.layout.play_action, null);
        mPlayView.setImageDrawable(getResources().getDrawable(R.drawable.ic_micro_course_play_anim1));
        // If the service is not running, the menu returns with share alone; a later status
        // broadcast still adds play through showPlayMenu.
        if (!ServiceUtils.isServiceRunning(mContext, MediaService.class.getName())) {
            return super.onCreateOptionsMenu(menu);
        }
        startService();
        mMenu.add("play").setActionView(mPlayView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeiCourseDetailActivity.this, MicroCourseAudioActivity.class);
                startActivity(intent);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the menu and re-adds both items, reusing the same mPlayView, so the play item appears
     * even when it was left out at creation. Clicking it opens the audio screen.
     */
    private void showPlayMenu() {
        mMenu.clear();
        MenuItem item = mMenu.add("share")
                .setIcon(R.drawable.ic_share_9527);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                share();
                return true;
            }
        });
        mMenu.add("play").setActionView(mPlayView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WeiCourseDetailActivity.this, MicroCourseAudioActivity.class);
                startActivity(intent);
            }
        });
    }

    private void startService() {
        Intent mediaIntent = new Intent(mContext, MediaService.class);
        // Sent to a running service with getMediaStatus=true rather than a playback request; the
        // receiver registered in regReceiver handles any status broadcast that follows.
        mediaIntent.putExtra("getMediaStatus", true);
        mContext.startService(mediaIntent);
    }

    /**
     * Loads asynchronously through the shared ImageLoader. The result is set as the backdrop's
     * background, not its image source, and a load failure sets a default drawable instead. The
     * null checks cover a callback that arrives before the view is bound.
     */
    protected void loadTopImage(String imgUrl) {
        ImageLoader.getInstance().loadImage(imgUrl, ImageLoaderUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                if (mImageView != null) {
                    mImageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_homepage_image_plan_default));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                Drawable drawable = new BitmapDrawable(loadedImage);
                if (mImageView != null) {
                    mImageView.setBackgroundDrawable(drawable);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The share item has its own click listener that returns true, which consumes the click,
        // so it does not normally reach this method; the share and sound ids compared here belong
        // to resource-defined items.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.share) {
            share();
        } else if (item.getItemId() == R.id.sound) {
            gotoSound();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Article rows carry their list position as an Integer tag. For example, an article with
        // userlearnCount 0 and learnPersonCount 12 becomes 13 and userlearnCount 1, and later
        // clicks leave it at 13. The updated course, not a fresh fetch, is passed to
        // ArticleActivity.
        if (v.getId() == R.id.ll_item || v.getId() == R.id.click_to_all) {
            int position = (Integer) v.getTag();

            Course.Article article = mCourse.getArticleList().get(position);
            if (article.getUserlearnCount() <= 0) {
                int learnPersonCount = mCourse.getArticleList().get(position).getLearnPersonCount();
                mCourse.getArticleList().get(position).setLearnPersonCount(++learnPersonCount);
                mCourse.getArticleList().get(position).setUserlearnCount(1);
                mAdapter.notifyDataSetChanged();
            }
            //跳转到文章界面
            Intent intent = new Intent();
            intent.setClass(this, ArticleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("course", mCourse);
            intent.putExtras(bundle);
            intent.putExtra("articleId", article.getId());
            startActivity(intent);
        }
    }


    private void share() {
        // Uses the id stored in preferences, or 0 when none is stored, so campaignContent reads
        // like "uid0".
        int id = ToolsPreferences.getPreferences("id", 0);
        RequestParams requestParams = new RequestParams();
        requestParams.add("campaignContent", "uid" + id);
        requestParams.add("source", "weixin");
        requestParams.add("campaign", mCourse.getTitle());

        // The link is SHARE_URL plus "/h5/microcourse/courses/", the course id and a trailing "?",
        // to which the campaign parameters are added; course 42 gives ".../courses/42?".
        UmShare.share(this, Urls.SHARE_URL + "/h5/microcourse/courses/" + mCourse.getCourseId() + "?", requestParams, "【VIP YOUNG】订阅微课：" + mCourse.getTitle(),
                "更少的时间更高效地学习，欢迎一起加入" + mCourse.getTitle(),
                R.drawable.ic_share);
    }

    private void gotoSound() {
    }
}
