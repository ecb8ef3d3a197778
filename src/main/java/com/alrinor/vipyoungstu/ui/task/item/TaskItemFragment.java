/*
 * Shows one task card, built from a TaskResponse and a position read from the fragment's
 * arguments: a date header, a test button and a list of task items drawn by
 * TaskItemFragmentAdapter. Loading is gated by isPrepared and the base class's isVisible, so views
 * are filled only once they exist and the card is shown. A refresh starts from a swipe, or from a
 * RefreshTaskItemEven posted on EventBus when this card's position is the selected one. Either
 * path refetches the job and rebinds the header and adapter. Tapping an item asks for storage and
 * audio permissions before opening the countdown screen with that item.
 */
package com.alrinor.vipyoungstu.ui.task.item;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.ui.countdown_topics.CountdownTopicsActivty;
import com.alrinor.vipyoungstu.ui.test.TestActivity;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.TxtSpannableUtil;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskItemFragment extends BaseFragment implements TaskItemFragmentAdapter.AdapterListen, SwipeRefreshLayout.OnRefreshListener {

    Unbinder unbinder;
    @BindView(R.id.item_task_refresh)
    CustomSwipeRefreshLayout itemTaskRefresh;
    @BindView(R.id.item_task_rv)
    RecyclerView itemTaskRv;
    private TaskResponse taskResponse;
    @BindView(R.id.item_task_date)
    TextView itemTaskDate;
    @BindView(R.id.item_task_test)
    ImageView itemTaskTest;
    @BindView(R.id.item_task_date_bg)
    ImageView itemTaskDateBg;
    private TaskItemFragmentAdapter mAdapter;
    /**
     * Position of this card among the task cards; refreshData compares it with
     * Constans.TaskSelectPostion.
     */
    private int taskPosition;//任务下标
    /**
     * Created on the first item click and reused for later ones.
     */
    private RxPermissions rxPermissions;


    @Override
    protected int getLayoutId() {
        return R.layout.item_fragment_task;
    }


    @Override
    protected void onMyCreateView(View view, @Nullable Bundle saveInstanceState) {
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        // Registration is undone in onDestroyView; without it, refresh events would reach a
        // fragment whose views are gone.
        EventBus.getDefault().register(this);
        // Set before lazyLoad so the call below can pass its guard when the card is already
        // visible.
        isPrepared = true;
        // The date background is 80% of the screen width with a fixed height ratio; for example, a
        // width of 1080 gives 864 by 173, since 864 * 0.201 = 173.664 is truncated.
        int imgWidth = (int) (Constans.Screen_Width * 0.8);
        itemTaskDateBg.getLayoutParams().width = imgWidth;
        itemTaskDateBg.getLayoutParams().height = (int) (imgWidth * 0.201);
        // Needed so the new width and height are applied, because the layout params were changed
        // in place.
        itemTaskDateBg.requestLayout();
        lazyLoad();

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // A hidden card stops any running spinner, so it does not come back still refreshing;
        // onResume sets isPrepared back to true.
        isPrepared = false;
        if (itemTaskRefresh != null && itemTaskRefresh.isRefreshing()) {
            itemTaskRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPrepared = true;
    }

    @Override
    protected void lazyLoad() {
        // Both flags must be true; otherwise the call does nothing and waits for a later lazyLoad.
        if (!isPrepared || !isVisible) {
            return;
        }
        initView();
    }


    private void initView() {
        // getArguments() is used without a check, so the fragment must be created with an
        // arguments Bundle.
        taskResponse = (TaskResponse) getArguments().getSerializable(Constans.KEY_DATA);
        taskPosition = getArguments().getInt(Constans.KEY_TYPE);
        // With no task data the list gets no layout manager and no refresh listener, and
        // refreshData ignores events because taskResponse stays null.
        if (taskResponse == null) {
            return;
        }
        itemTaskRv.setLayoutManager(new LinearLayoutManager(context));
        itemTaskRefresh.setColorSchemeColors(MyApplication.getColorByResId(R.color.colorPrimary));
        itemTaskRefresh.setOnRefreshListener(this);
        bindData(taskResponse);

    }

    /**
     * 绑定数据到View
     */
    private void bindData(TaskResponse response) {

        // The refresh callback can arrive after onDestroyView has cleared the bound views; this
        // check makes binding a no-op then.
        if (itemTaskDate == null)
            return;


        //设置时间
        String taskDate = "TIME\n" + response.getDataTime();
        // The size-14 span starts at the newline (index 4 in "TIME\n…") and runs to the end, so
        // the date text is resized and the "TIME" label keeps its default size.
        SpannableStringBuilder info = new TxtSpannableUtil(taskDate)
                .setSpanSize(14, taskDate.indexOf("\n"), taskDate.length())//设置字体大小
                .bulid();
        itemTaskDate.setText(info);
        // A new adapter is built on every bind, so a refresh replaces the whole list rather than
        // updating rows.
        mAdapter = new TaskItemFragmentAdapter(response.getJobList(), taskResponse.getJobId(), this);
        itemTaskRv.setAdapter(mAdapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EvenBusEven.RefreshTaskItemEven even) {

        // Only the card at the selected position refreshes, and only when it has data and is not
        // already refreshing. Turning the spinner on first makes a second event fail the
        // isRefreshing check, so it sends no duplicate request.
        if (taskResponse != null && !itemTaskRefresh.isRefreshing() && taskPosition ==
                Constans.TaskSelectPostion) {
            itemTaskRefresh.setRefreshing(true);
            refreshTaskCardData();
        }

    }

    @Override
    public void onRefresh() {
        // On a swipe the layout already shows its spinner; onCompleted of the request turns it
        // off.
        refreshTaskCardData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first; then the adapter closes its Realm and the EventBus subscription
        // is removed.
        unbinder.unbind();
        if (mAdapter != null)
            mAdapter.destory();
        EventBus.getDefault().unregister(this);

    }

    @OnClick({R.id.item_task_date, R.id.item_task_test})
    public void onViewClicked(View view) {
        // Repeated fast taps are dropped; a tap on the date view passes this check but does
        // nothing.
        if (ClickTooQucik.isFastClick()) return;
        switch (view.getId()) {
            case R.id.item_task_date:
                break;
            case R.id.item_task_test:
                redirectActivity(TestActivity.class);
                break;
        }
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void itemTaskClick(final TaskResponse.TaskItem itemTaskItem) {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }

        // RxPermissions emits one Boolean for the whole request, true only if all three
        // permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constans.KEY_DATA, itemTaskItem);
                    // jobId is read from the current taskResponse, which a refresh may have
                    // replaced.
                    bundle.putString(Constans.Key_Id, taskResponse.getJobId());
                    // Passes true when the item's score is 0 or more, and false for -1 or below.
                    bundle.putBoolean(Constans.KEY_DATA_2, itemTaskItem.getScore() > -1);
                    redirectActivity(CountdownTopicsActivty.class, bundle);

                } else {
                    // Both button callbacks are empty, so the dialog only shows the permission
                    // prompt and triggers no further action.
                    new MessageButtonDialog(getContext(), MyApplication.getStringByResId(R
                            .string.message_dialog_promt),
                            MyApplication.getStringByResId(R.string.permission_sd), true,
                            new MessageButtonDialog.MyDialogOnClick() {
                                @Override
                                public void btnOk(Dialog dialog) {
                                }

                                @Override
                                public void btnNo(Dialog dialog) {
                                }
                            })
                            .show();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 刷新数据
     */
    private void refreshTaskCardData() {
        // Fetches fresh data for the same job id; the fragment is passed along with the callback.
        ApiImp.getInstance()
                .getTaskData(taskResponse.getJobId(), this, new IApiSubscriberCallBack<BaseApiResultData<TaskResponse>>() {
                    @Override
                    public void onCompleted() {
                        // The null check covers a response that arrives after the views have been
                        // unbound.
                        if (itemTaskRefresh != null && itemTaskRefresh.isRefreshing()) {
                            itemTaskRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(ErrorResponse e) {
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseApiResultData<TaskResponse> responseBaseApiResultData) {
                        // The new body replaces the stored response, so later item clicks use the
                        // refreshed job id.
                        taskResponse = responseBaseApiResultData.getBody();
                        bindData(taskResponse);
                    }
                });


    }

}
