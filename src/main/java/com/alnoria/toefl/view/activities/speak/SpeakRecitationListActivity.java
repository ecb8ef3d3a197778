/*
 * Hosts the speaking and recitation question lists in a two-page ViewPager, with page 0 for
 * speaking and page 1 for recitation. The pager is kept in sync with a radio group and a pair of
 * indicator images. The launching module id chooses the first page shown, and the leaderboard
 * button is only visible while page 0 is current. Leaving by the back button or back press posts
 * cancel events for both modules' downloads on the EventBus.
 */
package com.alnoria.toefl.view.activities.speak;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alnoria.toefl.R;
import com.alnoria.toefl.event.CancelDownloadingFilesEvent;
import com.alnoria.toefl.view.activities.BaseActivity;
import com.alnoria.toefl.view.activities.PaihangbanActivity;
import com.alnoria.toefl.view.adapters.SpeakRecitationQuestionListPagerAdapter;

import de.greenrobot.event.EventBus;

/**
 * 口语背诵列表界面
 */
public class SpeakRecitationListActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SpeakRecitationListActivity";

    public static final String ARG_MODULE_ID = "arg_module_id";

    /**
     * A new adapter replaces this one every time an intent is handled.
     */
    private SpeakRecitationQuestionListPagerAdapter mAdapter;

    //此标志用于监听切换按钮
    private boolean mEnableCheckedChangedListener = true;
    /**
     * This mirrors the pager's selected page and is updated only in onPageSelected, where it
     * drives the leaderboard visibility.
     */
    private int currentPagePosition = 0;
    private ViewHolder mViewHolder;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_speak_recitation);
    }

    @Override
    protected void findView() {
        mViewHolder = new ViewHolder(this);
    }

    @Override
    protected void setListener() {
        mViewHolder.iv_bangdan.setOnClickListener(this);
        mViewHolder.back.setOnClickListener(this);

        mViewHolder.radioGroupSpeakAndRecitation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This runs while onPageSelected checks a radio button, and returning here stops
                // that change from setting the pager's page again.
                if (!mEnableCheckedChangedListener) {
                    return;
                }

                // Any id other than the speak button maps to page 1.
                int position = checkedId == R.id.radioButtonSpeak ? 0 : 1;
                refreshPagerIndicator(position);
                mViewHolder.viewPagerSpeakRecitation.setCurrentItem(position);
            }
        });

        mViewHolder.viewPagerSpeakRecitation.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the radio button from here fires onCheckedChanged. The flag is cleared
                // first so that callback does nothing, and the finally block restores it even if
                // the update throws.
                mEnableCheckedChangedListener = false;

                try {
                    refreshPagerIndicator(position);
                    mViewHolder.radioGroupSpeakAndRecitation.check(position == 0
                            ? R.id.radioButtonSpeak
                            : R.id.radioButtonRecitation);
                } finally {
                    mEnableCheckedChangedListener = true;
                }

                currentPagePosition = position;
                // The leaderboard button follows the page. For example, swiping to page 1 hides it
                // and returning to page 0 shows it.
                setLeaderBoardVisibility(allowShowLeaderBoardButton());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        // The pager is rebuilt so a reused activity opens on the page chosen by the new intent.
        handleIntent(intent);
    }

    @Override
    protected void init() {
        handleIntent(getIntent());
    }

    /**
     * A missing module id reads as -1 and falls into the speaking page, because only 26 selects
     * page 1.
     */
    private void handleIntent(Intent intent) {
        //口语与背诵模块共用同一个List activity类
        //这里用ARG_MODULE_ID区分
        //加载口语或背诵仅需要根据module ID切换ViewPager的indexer即可.
        int moduleID = intent.getIntExtra(ARG_MODULE_ID, -1);

        //排行榜
        mViewHolder.iv_bangdan.setVisibility(View.VISIBLE);

        //param:
        //moduleID == 26 (recitation) -> 1, otherwise -> 0
        buildViewPagers(moduleID == 26 ? 1 : 0);
    }

    private boolean allowShowLeaderBoardButton() {
        return currentPagePosition == 0 ? true : false;
    }

    private void setLeaderBoardVisibility(boolean visible) {
        mViewHolder.iv_bangdan.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Pending downloads are cancelled after the normal back handling, the same as the back
        // button in onClick.
        cancelAllDownloadingFiles();
    }

    /**
     * One cancel event is posted per module id, 23 and 26, to match the two modules the pages
     * cover.
     */
    private void cancelAllDownloadingFiles() {
        EventBus.getDefault().post(new CancelDownloadingFilesEvent(23));
        EventBus.getDefault().post(new CancelDownloadingFilesEvent(26));
    }

    /**
     * Positions other than 0 and 1 leave both indicators as they were.
     */
    private void refreshPagerIndicator(int position) {
        switch (position) {
            case 0:
                mViewHolder.imageViewLeftIndicator.setVisibility(View.VISIBLE);
                mViewHolder.imageViewRightIndicator.setVisibility(View.INVISIBLE);
                break;

            case 1:
                mViewHolder.imageViewLeftIndicator.setVisibility(View.INVISIBLE);
                mViewHolder.imageViewRightIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void buildViewPagers(int initialPosition) {
        mAdapter = new SpeakRecitationQuestionListPagerAdapter(getSupportFragmentManager());
        mViewHolder.viewPagerSpeakRecitation.setAdapter(mAdapter);
        // Passing false jumps straight to the initial page with no scroll animation.
        mViewHolder.viewPagerSpeakRecitation.setCurrentItem(initialPosition, false);
    }

    //ViewHolder
    private class ViewHolder {
        public ViewPager viewPagerSpeakRecitation;

        public ImageView back;
        public ImageView imageViewLeftIndicator;
        public ImageView imageViewRightIndicator;
        public RadioGroup radioGroupSpeakAndRecitation;
        public ImageView iv_bangdan;

        public ViewHolder(Activity activity) {
            viewPagerSpeakRecitation = (ViewPager) activity.findViewById(R.id.viewPagerSpeakRecitation);

            back = (ImageView) activity.findViewById(R.id.back);
            imageViewLeftIndicator = (ImageView) activity.findViewById(R.id.imageViewLeftIndicator);
            imageViewRightIndicator = (ImageView) activity.findViewById(R.id.imageViewRightIndicator);
            radioGroupSpeakAndRecitation = (RadioGroup) activity.findViewById(R.id.radioGroupSpeakAndRecitation);
            iv_bangdan = (ImageView) activity.findViewById(R.id.iv_bangdan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                cancelAllDownloadingFiles();
                this.finish();
                break;

            case R.id.iv_bangdan:
                Intent it = new Intent(this, PaihangbanActivity.class);
                // The leaderboard always opens for module 23, whichever page is showing.
                it.putExtra(PaihangbanActivity.MODULEID, 23);
                startActivity(it);
                break;

            default:
                break;
        }
    }
}
