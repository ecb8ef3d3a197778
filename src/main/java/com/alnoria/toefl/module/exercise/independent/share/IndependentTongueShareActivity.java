/*
 * Shows a paged list of share records for one speaking question, and lets the user like or share a
 * single record, share the whole question page, or open the exercise or its result screen. revMsg
 * copies intent extras into fields. The presenter fetches pages and answers through
 * bindIndependentTongueResp, isAdd or isFailure. The adapter reports like and share taps through a
 * callback. The fields page and isLoadMore are shared by pull-to-refresh, auto load-more and
 * onResume: a reset sets page to 1 and replaces the list, a load-more appends, and a response
 * advances page only when it reports a next page.
 */
package com.alnoria.toefl.module.exercise.independent.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.alnoria.toefl.R;
import com.alnoria.toefl.configs.Urls;
import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueActivity;
import com.alnoria.toefl.module.exercise.computerexercise.tongue.ComputerExerciseTongueResultActivity;
import com.alnoria.toefl.module.exercise.independent.composition.adapter.JudgeAddPlanResp;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueActivity;
import com.alnoria.toefl.module.exercise.independent.tongue.IndependentTongueResultActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DrawableUtils;
import com.alnoria.toefl.utils.MyDialog;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.utils.UmShare;
import com.alnoria.toefl.view.activities.BaseActivity;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class IndependentTongueShareActivity extends BaseActivity implements IndependentTongueShareView {
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.load_more_list_view_ptr_frame)
    PtrFrameLayout mPtrFrameLayout;
    @BindView(R.id.load_more_list_view_container)
    LoadMoreListViewContainer loadMoreListViewContainer;
    @BindView(R.id.rl_pb)
    RelativeLayout rlPb;
    @BindView(R.id.have_no_wifi)
    LinearLayout haveNoWifi;
    @BindView(R.id.tv_question)
    TextView tvQuestion;

    private IndependentTongueShareAdapter mAdapter;
    private Context mContext;
    /**
     * Question type sent to the server and used in share URLs: 1 when moduleItem is 17, 3 when it
     * is 8, otherwise left at 0.
     */
    private int type;
    private int questionId;
    private String shareTitle;
    /**
     * Next page to request, 1-based; set to 1 by refresh and onResume and incremented by each
     * response that carries a non-empty next value.
     */
    private int page = 1;
    private int pageSize = 20;
    private List<ShareRecordResp.ResultsBean> results;
    /**
     * Latest list response; null until the first page arrives, and onClicks ignores the enter
     * button while it is null.
     */
    private ShareRecordResp shareRecordResp;
    private IndependentTongueSharePresenter presenter;
    private String title;
    private int exerciseId;
    private String originName;
    private int dayId;
    private int planId;
    private int moduleItem;
    /**
     * When 1, init also calls judgeAddPlan for planId, whose answer comes back in isAdd.
     */
    private int from;
    private String moduleName;
    private String content;
    private boolean hasMore = false;
    /**
     * Chooses in bindIndependentTongueResp between appending a page and replacing the whole list.
     */
    private boolean isLoadMore = false;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_speak_infos_share);
        mContext = this;
        // Binding must follow setContentView so every bound id already exists in the inflated
        // layout.
        ButterKnife.bind(this);
        MIUISetStatusBarLightMode(getWindow(), true);
    }

    @Override
    protected void init() {
        // revMsg must run first so type, questionId, title and content hold the intent values used
        // below.
        revMsg();
        setTitle(title);
        tvQuestion.setText(content);
        DrawableUtils.showPb(rlPb, haveNoWifi);
        // Asks for page 1 with pageSize 20; the result is delivered to bindIndependentTongueResp.
        presenter.getTongueShare(type, questionId, page, pageSize);
        if (from == 1) {
            presenter.judgeAddPlan(planId);
        }
    }

    /**
     * Missing int extras default to 0 and missing strings to null. For example, moduleItem 17
     * gives type 1 and 8 gives type 3, while any other value leaves type unchanged.
     */
    private void revMsg() {
        Intent intent = getIntent();
        moduleItem = intent.getIntExtra("moduleItem", 0);
        if (moduleItem == 17) {
            type = 1;
        } else if (moduleItem == 8) {
            type = 3;
        }
        originName = intent.getStringExtra("OriginName");
        questionId = intent.getIntExtra("questionId", 0);
        content = intent.getStringExtra("content");
        exerciseId = intent.getIntExtra("exerciseId", 0);
        dayId = intent.getIntExtra("dayId", 0);
        planId = intent.getIntExtra("planId", 0);
        from = intent.getIntExtra("from", 0);
        moduleName = intent.getStringExtra("moduleName");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void findView() {
        // shareTitle is read here rather than in revMsg because the adapter built below takes it
        // as an argument.
        shareTitle = getIntent().getStringExtra("shareTitle");
        // init, setListener and onResume all call the presenter, so it must be created and
        // attached here first; onDestroy detaches it.
        presenter = new IndependentTongueSharePresenterImpl(mContext);
        presenter.attachView(this);
        results = new ArrayList<>();
        mAdapter = new IndependentTongueShareAdapter(mContext, results, shareTitle);
        lvRecord.setAdapter(mAdapter);
        lvRecord.setDivider(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 101 is handled. An empty grantResults array counts as a denial, so the
        // denial message is shown instead of calling downAudioFile.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mAdapter.downAudioFile();
            } else {
                PermissionHelper.showPermissionDeny(IndependentTongueShareActivity.this, "存储", "练习等");
            }
        }
    }

    @Override
    protected void setListener() {
//        点赞与分享回调
        mAdapter.setCallBack(new IndependentTongueShareAdapter.CallBack() {
            @Override
            public void isAwesome(int position, boolean isAwesome) {
                // Forwards the row position and new like state to the presenter.
                presenter.isAnwesome(position, isAwesome);
            }

            @Override
            public void share(ShareRecordResp.ResultsBean resultsBean) {
                shareSingleTongue(resultsBean);
            }
        });

//        下拉刷新
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header){
                // Pull-down is allowed only when lvRecord itself is scrolled to its top; the
                // passed content view is not used.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvRecord, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing isLoadMore makes the response replace the list and end the refresh
                // animation; setting page to 1 restarts paging.
                isLoadMore = false;
                page = 1;
                presenter.getTongueShare(type, questionId, page, pageSize);
            }
        });

//        上拉加载更多
        loadMoreListViewContainer.setAutoLoadMore(true);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // page is not changed here because the previous response already advanced it to
                // the next page.
                isLoadMore = true;
                presenter.getTongueShare(type, questionId, page, pageSize);
            }
        });

    }
    /**
     * Shares one record. Its link is built from the record's own type, question id and share id;
     * for example, type 3, question 12 and share 45 give SHARE_URL +
     * /h5/speakingswritings/3/12/45.html?. The uid falls back to 0 if none is stored.
     */
    private void shareSingleTongue(ShareRecordResp.ResultsBean single) {
        int uid = ToolsPreferences.getPreferences("id", 0);
        String nickname = ToolsPreferences.getPreferences("nickname");
        RequestParams params = new RequestParams();
        params.add("share_title", title);
        params.add("uid", uid + "");
        params.add("campaignContent", "uid" + uid);
        params.add("source", "weixin");
        params.add("medium", "weixin");
        params.add("campaign", title);
        String shareUrl = Urls.SHARE_URL + "/h5/speakingswritings/" + single.getType() + "/" + single.getQuestion_id() + "/" + single.getShare_id() + ".html?";
        // This local shadows the shareTitle field; it takes the label for type 1 or 3 and stays
        // empty for any other type.
        String shareTitle = "";
        if (single.getType() == 1) {
            shareTitle = "机经口语";
        } else if (single.getType() == 3) {
            shareTitle = "独立口语";
        }
        String shareContent = "VIP YOUNG" + shareTitle + " 来自" + nickname;
        String shareTargetUrl = title;
        UmShare.share((Activity) mContext, shareUrl, params, shareContent, shareTargetUrl, R.drawable.ic_share);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recommend_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.recommend_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares the question page rather than one record, so the URL has no share id; for example,
     * type 3 and question 12 give .../speakingswritings/3/12.html?.
     */
    private void share() {
        int uid = ToolsPreferences.getPreferences("id", 0);
        RequestParams params = new RequestParams();
        params.add("share_title", shareTitle);
//        分享 如果需要参数 格式如下
        params.add("uid", uid + "");
        params.add("campaignContent", "uid" + uid);
        params.add("source", "weixin");
        params.add("campaign", shareTitle);
        String shareUrl = Urls.SHARE_URL + "/h5/speakingswritings/" + type + "/" + questionId + ".html?";
        // A space and shareTitle are added only when it is non-empty, so a missing title gives
        // just title as the content.
        String shareTitle1 = TextUtils.isEmpty(shareTitle) ? "" : (" " + shareTitle);
        String shareContent = title + shareTitle1;
        // Writes back to the field, so after the first share moduleName stays equal to title if no
        // moduleName was passed in.
        moduleName = TextUtils.isEmpty(moduleName) ? title : moduleName;
        UmShare.share(this, shareUrl, params, shareContent, getString(R.string.share_content, moduleName), R.drawable.ic_share);
    }

    @Override
    public void bindIndependentTongueResp(ShareRecordResp resp) {
        // Kept so onClicks can read isDone from the latest response.
        shareRecordResp = resp;
        if (isLoadMore) {
            // Load-more appends the new rows; any other response replaces the list and ends a
            // pull-to-refresh that may be showing.
            mAdapter.addData(resp.getResults());
        } else{
            mAdapter.setData(resp.getResults());
            mPtrFrameLayout.refreshComplete();
        }
        // A non-empty next value means another page exists. For example, after page 1 arrives with
        // a next value, page becomes 2 for the following load-more, while an empty next value
        // leaves page unchanged.
        if (TextUtils.isEmpty(resp.getNext())) {
            hasMore = false;
        } else {
            hasMore = true;
            page ++;
        }
        // Tells the container whether this batch was empty and whether more pages remain, which
        // controls further auto loading.
        loadMoreListViewContainer.loadMoreFinish(resp.getResults().isEmpty(), hasMore);
    }
    /**
     * Both buttons cancel the dialog held in MyDialog.dlgHomeWork. The confirm button retargets
     * this activity's own intent, so the extras this screen was started with are passed on to
     * NewPlanActivity.
     */
    private void openPlanDialog(String planName, int count, final int planId) {
        MyDialog.showPlanDialog(mContext, String.format(getString(R.string.recommend_dialog_title), planName), count, getString(R.string.go_to_see), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.dlgHomeWork.cancel();
                Intent intent = getIntent();
                intent.setClass(mContext, NewPlanActivity.class);
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }
    /**
     * 通过 MIUI 扩展标志设置状态栏深色字体
     */
    public boolean MIUISetStatusBarLightMode(Window window, boolean darkmode) {
        // Looks up the MIUI window params class and its dark-mode flag by reflection, then calls
        // setExtraFlags(value, mask). Passing the flag as the value sets dark status bar text, and
        // passing 0 clears it. Where the class or method does not exist, the exception is
        // swallowed and false is returned; true means the call was made.
        boolean result = false;

        if (window != null) {
            Class clazz = window.getClass();

            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);

                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                result = true;
            } catch (Exception e) {

            }
        }

        return result;


    }
    @Override
    public void isAdd(JudgeAddPlanResp resp) {
        // Only an isAdd of 0 opens the plan dialog; any other value shows nothing.
        if (resp.getIsAdd() == 0){
            openPlanDialog(resp.getPlanName(), resp.getThePlanBePracticedPeopleCount(), planId);
        }
    }
    @Override
    public void isFailure(int code, int status, BaseInfo info) {
        // Ends a running pull-to-refresh so the header does not stay open, then shows the network
        // error text with the status code appended.
        mPtrFrameLayout.refreshComplete();
        ToastUtil.show(mContext, getString(R.string.not_good_net) + " "+ status);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground resets paging and reloads page 1, which replaces the list
        // instead of appending to it.
        isLoadMore = false;
        page = 1;
        presenter.getTongueShare(type, questionId, page, pageSize);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops adapter audio when the screen leaves the foreground.
        mAdapter.stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call in findView.
        presenter.detachView();
    }
    private void openPlanDialog() {
        // Uses a fixed title and count, and both buttons only close the dialog.
        MyDialog.showPlanDialog(mContext, "更多练习静载机经练习计划", 300, "去看看", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDialog.dlgHomeWork.cancel();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.dlgHomeWork.cancel();
            }
        });
    }

    @OnClick(R.id.btn_enter)
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btn_enter:
                // shareRecordResp is set only in bindIndependentTongueResp, so a tap before a list
                // response has arrived is ignored. isDone 0 opens the exercise, anything else its
                // result screen.
                if (shareRecordResp == null) {
                    break;
                }
                // Reuses this activity's own intent, so every extra it was started with goes to
                // the next screen along with type.
                Intent intent = getIntent();
                if (type == 1) {//机经口语
                    if (shareRecordResp.getIsDone() == 0) {
                        intent.setClass(mContext, ComputerExerciseTongueActivity.class);
                    } else {
                        intent.setClass(mContext, ComputerExerciseTongueResultActivity.class);
                    }
                } else if (type == 3) {//独立口语
                    if (shareRecordResp.getIsDone() == 0) {
                        intent.setClass(mContext, IndependentTongueActivity.class);
                    } else {
                        intent.setClass(mContext, IndependentTongueResultActivity.class);
                    }
                }
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it, including this one, are closed instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
        }
    }
}
