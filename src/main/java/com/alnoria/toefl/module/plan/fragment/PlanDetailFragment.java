/*
 * Shows one day of a study plan as a list of module rows, and lets the user switch days, open or
 * download modules, and join or buy the plan. The day is fetched through
 * PlanPresenter.loadOneDayPlan, and its result arrives in bindData. bindData flattens the module
 * groups into mModuleItems for the RecyclerView, refills mDayLocks for the day-picker popup and
 * rebuilds the toolbar day label. Row taps reach onClick, where the plan status and the day's lock
 * entry decide between opening the module, asking for storage permission, calling openPlan, or
 * offering a join or buy dialog. Download progress arrives over EventBus in onEvent, which updates
 * matching rows and, for some module ids, launches the exercise once the download reaches 100. The
 * host must be a NewPlanActivity, whose fields and methods are used throughout through casts.
 */
package com.alnoria.toefl.module.plan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ApiResponse;
import com.alnoria.toefl.api.NewPlanServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.DownloadManager;
import com.alnoria.toefl.module.pay.presenter.PlanPayOrderPresenter;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.plan.presenter.PlanPresenter;
import com.alnoria.toefl.module.plan.presenter.PlanPresenterImpl;
import com.alnoria.toefl.module.plan.view.PlanView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.utils.PermissionHelper;
import com.alnoria.toefl.utils.TimeUtil;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.view.activities.correct.Composition;
import com.alnoria.toefl.view.activities.correct.ZuowenJijingActivity;
import com.alnoria.toefl.view.activities.translate.TranslateActivity;
import com.alnoria.toefl.view.activities.translate.TranslateReportActivity;
import com.alnoria.toefl.view.adapters.PlanAdapter;
import com.alnoria.toefl.view.global.Constant;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.DayLock;
import com.alnoria.toefl.viewmodel.ModuleItem;
import com.alnoria.toefl.viewmodel.PlanData;
import com.alnoria.toefl.viewmodel.PlanDescription;
import com.alnoria.toefl.widgets.JalrodexProgressDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the presenter's PlanView, as the row click listener for PlanAdapter and as the item
 * listener of the popup day grid. The lifecycle order matters: onCreate attaches the presenter and
 * registers for events; onViewCreated builds the views, then reads the arguments, then loads;
 * onDestroy unregisters and detaches.
 */
public class PlanDetailFragment extends Fragment implements View.OnClickListener, PlanView,
        AdapterView.OnItemClickListener {
    private static final String TAG = "PlanDetailFragment";

    protected PlanPresenter mPlanPresenter;
    protected RecyclerView mRecyclerView;
    /**
     * Flattened rows shown by PlanAdapter. The adapter holds this same list object, so it is only
     * changed in place, followed by a notify call, and never replaced.
     */
    protected List<ModuleItem> mModuleItems;
    protected PlanAdapter mPlanAdapter;
    /**
     * Last day bound by bindData. It stays null until the first load succeeds, which is why
     * onCreateOptionsMenu returns early before then.
     */
    private PlanData mPlanData;
    private View mParentView;
    private TextView mActionView;
    private View popShareView;
    private PlanPayOrderPresenter mPlanPayOrderPresenterImpl;
    private PopupWindow popShareWindow;
    /**
     * Lock entries for the plan's days. bindData refills this list in place, and DayAdapter shares
     * it by reference, so the popup grid shows new data after notifyDataSetChanged.
     */
    private List<DayLock> mDayLocks;
    /**
     * Day currently shown. It is 0 on the first request, then replaced by the day id the server
     * returns in bindData or by the day picked in onItemClick.
     */
    private int dayId = 0;
    private GridView mdaysGridView;
    protected DownloadManager mDownloadManager;
    /**
     * Set when a bound day asks for the finished-today page, so that onDetach reports it through
     * updateShowPageStatus.
     */
    private boolean hasShowPage = false;

    private int planId;
    private DayAdapter mDayAdapter;
    private Activity mContext;
    private ImageView mLoadingView;
    private JalrodexProgressDialog pd;
    /**
     * Goods id last sent for payment; it is written only in the buy path of showDialog.
     */
    private int goodId;
    private int unitId;

    public static PlanDetailFragment newInstance() {
        return new PlanDetailFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the fragment's whole life and cast to NewPlanActivity in many places, so any
        // other host type makes those casts throw ClassCastException.
        mContext = getActivity();

        mModuleItems = new ArrayList<>();

        mDownloadManager = DownloadManager.getInstance(mContext);
        // The presenter comes from PlanPresenterImpl.getInstance and is also handed to the host
        // activity below, together with the current dayId. The activity and this fragment
        // therefore drive the same presenter object.
        mPlanPresenter = PlanPresenterImpl.getInstance(mContext, mDownloadManager);
        // Module source 0, the same value getModuleFrom puts into launch intents.
        mPlanPresenter.setModuleFrom(0);
        mPlanPresenter.attachView(this);

        ((NewPlanActivity) mContext).setPlanPresenterData(mPlanPresenter,dayId);
        ((NewPlanActivity) mContext).setHandlerDetail(handler);

        // The payment presenter belongs to the host activity; showDialog uses it on the buy path.
        mPlanPayOrderPresenterImpl = ((NewPlanActivity) mContext).getPresenterImpl();

        mDayLocks = new ArrayList<>();
        // Registration lets onEvent receive DownloadFileOnProgressEvent posts; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Without this the framework never calls onCreateOptionsMenu, which holds the day-name
        // action view.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pairs with attachView in onCreate.
        mPlanPresenter.detachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because it is attached later as the action view of the menu
        // item built in onCreateOptionsMenu.
        mActionView = (TextView) inflater.inflate(R.layout.day_action_view, null, false);
        return inflater.inflate(R.layout.fragment_plan_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mParentView = view;

        // initView must run first, because it creates mLoadingView, the adapter and the popup that
        // showLoading, bindData and the menu code touch. revMeg then reads planId and unitId,
        // which the load needs. With no arguments, getArguments returns null and revMeg throws.
        initView(view);
        revMeg();
        mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
        showLoading();
    }

    private void revMeg() {
        // A missing key falls back to 0 for both ids.
        planId = getArguments().getInt("planId", 0);
        unitId = getArguments().getInt("unitId", 0);
        mPlanPresenter.setPlanId(planId);
    }

    /**
     * Created during field initialization, so it is bound to the Looper of the thread that
     * constructs the fragment. onCreate gives it to the host activity, which can post
     * NewPlanActivity.MSG_REFRESH_DETAIL to reload the day.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // NewPlanActivity.MSG_REFRESH_DETAIL reloads the current day. Other codes are ignored.
                case NewPlanActivity.MSG_REFRESH_DETAIL:
                    onRefresh();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Until bindData stores a day there is no name to show, so no item is added. bindData
        // calls invalidateOptionsMenu to come back here.
        if (mPlanData == null) return;

        MenuItem day_action_view = menu.add("day_action_view");

        day_action_view.setActionView(mActionView);

        mActionView.setText(mPlanData.getDayName());

        // The listener is chosen from the popup state at the moment the menu is rebuilt. While the
        // popup is closed, a tap opens it and flips the arrow up. While it is open, a tap closes
        // it, flips the arrow down and rebuilds the menu, so the next tap gets the opening
        // listener again.
        if (!popShareWindow.isShowing()) {
            mActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow();
                    Drawable drawable_up = getResources().getDrawable(R.drawable.icon_xiangshang);
                    drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
                    mActionView.setCompoundDrawables(null, null, drawable_up, null);
                }
            });
        } else {
            mActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (popShareWindow != null) {
                        popShareWindow.dismiss();
                    }
                    Drawable drawable_down = getResources().getDrawable(R.drawable.icon_xiangxia);
                    drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
                    mActionView.setCompoundDrawables(null, null, drawable_down, null);
                    getActivity().invalidateOptionsMenu();
                }
            });
        }

        day_action_view.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    private void showPopWindow() {
        // With no lock entries the grid would be empty, so nothing opens.
        if (mDayLocks.size() == 0) {
            return;
        }
        if (popShareWindow.isShowing()) {
            popShareWindow.dismiss();
        } else {
            // The adapter is refreshed first because bindData may have refilled mDayLocks since
            // the popup was last shown.
            mDayAdapter.notifyDataSetChanged();
            popShareWindow.showAtLocation(mParentView, Gravity.CENTER_VERTICAL, 0, 0);
            if (getActivity() != null) {
                // Dims the activity to half opacity; the popup's dismiss listener sets it back to
                // 1.
                setBackgroundAlpha(getActivity(), 0.5f);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isNeedRefreshItemState is set by this fragment before it opens a module, joins or starts
        // a payment, so returning here reloads the day with fresh item state. Neither flag is
        // cleared here.
        if (((NewPlanActivity) mContext).isNeedRefreshBottomState || ((NewPlanActivity) mContext).isNeedRefreshItemState)
            onRefresh();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the finished-today page with the dayId in effect at detach time. Both the result
        // and any failure are ignored.
        if (hasShowPage) {
            ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                    .updateShowPageStatus(planId, dayId, new retrofit.Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse apiResponse, Response response) {

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the visible case updates the host's flags; becoming hidden changes nothing.
        if (isVisibleToUser) {
            ((NewPlanActivity) mContext).isPlanDetailVisible = true;
            ((NewPlanActivity) mContext).isPlanDescriotionVisible = false;
        }
    }

    /**
     * Reload path used by the handler and onResume. It keeps the current planId, dayId and unitId.
     */
    public void onRefresh() {
        showLoading();
        mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
    }


    private void showLoading() {
        // The ImageView's drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException. This method only starts the frames and does not change the view's
        // visibility.
        AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        animationDrawable.start();
    }

    private void stopLoading() {
        AnimationDrawable mStartLoading = (AnimationDrawable) mLoadingView.getDrawable();
        mStartLoading.stop();
        // The view is hidden after the animation stops, and nothing in this class sets it visible
        // again.
        mLoadingView.setVisibility(View.GONE);
    }

    private void initView(final View view) {
        // This progress dialog is shown around the openPlan calls in showDialog and joinPlan, and
        // the user can dismiss it.
        pd = new JalrodexProgressDialog(mContext, "请稍候");
        pd.setCanceledOnTouchOutside(true);
        pd.setCancelable(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvToDoList);
        mLoadingView = (ImageView) view.findViewById(R.id.imgLoad);
        // The adapter shares mModuleItems and receives this fragment. onClick expects each clicked
        // view's tag to be the Integer row position.
        mPlanAdapter = new PlanAdapter(mModuleItems, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mRecyclerView.setAdapter(mPlanAdapter);
        initPopWindow();
    }

    @RequiresApi(23)
    @Override
    public void onClick(final View view) {
        // The tag is unboxed to int, so a view without an Integer tag throws here. The position
        // indexes the flattened list built in bindData, so both group rows and child rows can be
        // tapped.
        int position = (int) view.getTag();
        final ModuleItem moduleItem = mModuleItems.get(position);
        int planStatus = mPlanData.getPlanStatus();
        boolean dayIsLock = false;
        // dayIsLock becomes true when any lock entry for the current dayId has getLockedNew() ==
        // 1. With no entries it stays false.
        for (DayLock dayLock : mDayLocks) {
            if (dayLock.getLockedNew() == 1 && dayLock.getDayId() == dayId) {
                dayIsLock = true;
            }
        }

        Logger.v(TAG, "planStatus = " + planStatus);

        // For module ids 25 to 28 a notice dialog is shown, and the status checks below still run
        // after it.
        if (moduleItem.getModuleId() == 25 || moduleItem.getModuleId() == 26 || moduleItem.getModuleId() == 27 || moduleItem.getModuleId() == 28) {
            DialogHelper.showMessageDialog(mContext, "", mContext.getString(R.string.plan_please_user_web), false, -1,
                    false, R.drawable.icon_ok, true, new DialogButton[]{new DialogButton(mContext.getString(R.string.confirm), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })});
        }


        // Statuses 12 and 13 go straight to the module, and so does status 4 when there is more
        // than one day entry. For example, status 4 with three entries proceeds, while status 4
        // with one entry falls through to the final showDialog branch.
        if (planStatus == 12 || planStatus == 13
                || (planStatus == 4 && mDayLocks.size() > 1)) {

            if (view.getId() == R.id.iv_download) {
                // Downloads need READ_EXTERNAL_STORAGE. When it is missing, the row is parked in
                // mCurrentModuleItem and request code 101 is used; onRequestPermissionsResult
                // matches that code to resume the download.
                if (PermissionHelper.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    mPlanPresenter.gotoDownload(moduleItem);
                } else {
                    mCurrentModuleItem = moduleItem;
                    PermissionHelper.askPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 101);
                }
            } else {
                ((NewPlanActivity) mContext).isNeedRefreshItemState = true;
                // The flag makes onResume reload this day when the user comes back from the
                // module.
                mPlanPresenter.switchModule(moduleItem);
            }
        } else {
            // For statuses 14 and 15, when getIsDelete() is 0 the user is told the plan has not
            // started and when it will, using the formatted start time. Otherwise the join or buy
            // dialog is offered.
            if (planStatus == 14 || planStatus == 15) {
                long useStartTime = mPlanData.getUseStartTime();
                if (mPlanData.getUserStatitic().getIsDelete() == 0) {
                    long currentTimeMillis = TimeUtil.getCurrentTimeMillis();
                    Logger.v(TAG, "time = " + useStartTime + "format time = " + TimeUtil.getTimeYMD(useStartTime) + " currentTime = " + currentTimeMillis + "  format currentTime = " + TimeUtil.getTimeYMD(currentTimeMillis));
                    String message = String.format(mContext.getString(R.string.day_willbe_use), TimeUtil.getTimeYMD(useStartTime));
                    DialogHelper.showMessageDialog(mContext, mContext.getString(R.string.plan_not_start), message, false, -1,
                            false, R.drawable.icon_ok, true, new DialogButton[]{new DialogButton(mContext.getString(R.string.confirm), new OnDialogButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            })});
                } else {
                    showDialog(planStatus);
                }
            } else if (planStatus == 3 || planStatus == 8 || planStatus == 10
                    || planStatus == 6 || planStatus == 5 || planStatus == 7) {
                // For statuses 3, 5, 6, 7, 8 and 10 the tap proceeds only when dayIsLock is true.
                // openPlan is called first, and the module opens or downloads on both success and
                // failure. Only success also refreshes the host through updateAddPlan.
                if (dayIsLock) {
                    ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                            .openPlan(planId, new retrofit.Callback<ApiResponse>() {
                                @Override
                                public void success(ApiResponse apiResponse, Response response) {
                                    ((NewPlanActivity) mContext).updateAddPlan(mPlanPresenter, planId, dayId);
                                    if (view.getId() == R.id.iv_download) {
                                        mPlanPresenter.gotoDownload(moduleItem);
                                    } else {
                                        ((NewPlanActivity) mContext).isNeedRefreshItemState = true;
                                        mPlanPresenter.switchModule(moduleItem);
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (view.getId() == R.id.iv_download) {
                                        mPlanPresenter.gotoDownload(moduleItem);
                                    } else {
                                        ((NewPlanActivity) mContext).isNeedRefreshItemState = true;
                                        mPlanPresenter.switchModule(moduleItem);
                                    }
                                }
                            });
                } else {
                    showDialog(planStatus);
                }
            } else {
                showDialog(planStatus);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the download parked by onClick before the permission prompt.
                    mPlanPresenter.gotoDownload(mCurrentModuleItem);
                } else {
                    PermissionHelper.showPermissionDeny(getActivity(), "存储", "练习,视频等");
                }
                break;

        }
    }

    /**
     * Row waiting for the storage permission answer; it is written only just before askPermission
     * in onClick.
     */
    private ModuleItem mCurrentModuleItem;

    private void showDialog(final int planStatus) {
        String msg = "";
        // Statuses 1, 2, 8 and 15 get the join text and any other status gets the buy text. The
        // chosen text is both the confirm button label and the start of the message.
        if (planStatus == 1 || planStatus == 2
                || planStatus == 8 || planStatus == 15) {
            msg = getString(R.string.join_plan);
        } else {
            msg = getString(R.string.buy_plan);
        }
        final String finalMsg = msg;
        DialogHelper.showMessageDialog(getActivity(), "", msg + getString(R.string.join_plan_tips),
                new DialogButton[]{
                        new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }),
                        new DialogButton(finalMsg, new OnDialogButtonClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // The same status set decides the action, so it matches the label
                                // chosen above. Joining calls openPlan behind the progress dialog,
                                // which is dismissed on success and on failure alike.
                                if (planStatus == 1 || planStatus == 2
                                        || planStatus == 8 || planStatus == 15) {
                                    dialog.dismiss();
                                    pd.show();
                                    ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                                            .openPlan(planId, new retrofit.Callback<ApiResponse>() {
                                                @Override
                                                public void success(ApiResponse apiResponse, Response response) {
                                                    pd.dismiss();
                                                    ((NewPlanActivity) mContext).updateAddPlan(mPlanPresenter, planId, dayId);
                                                }

                                                @Override
                                                public void failure(RetrofitError error) {
                                                    pd.dismiss();
                                                }
                                            });
                                }
                                else {
                                    dialog.dismiss();
                                    // Buying reads the goods id from the bound day, gives it to
                                    // the host, and asks the payment presenter to check pay info
                                    // for it.
                                    goodId = mPlanData.getGoodid();
                                    ((NewPlanActivity) mContext).setGoodId(goodId);
                                    mPlanPayOrderPresenterImpl.requestCheckPayInfo(goodId);
                                    Logger.v("PlanDetailFragment", "去购买 = " + goodId + "  planId = " + planId);
                                }
                                ((NewPlanActivity) mContext).isNeedRefreshItemState = true;
                            }
                        })
                });
    }

    @Override
    public void bindData(PlanData planData) {
        // A null result is ignored, which leaves the loading animation running.
        if (planData != null) {
            // Adopts the day the server returned; this is how the initial dayId of 0 is replaced.
            dayId = planData.getDayId();
            mModuleItems.clear();
            // Each group row is followed by its children. For groups A with two children and B
            // with one, the list is A, A1, A2, B, B1 at positions 0 to 4, matching the tags
            // onClick reads.
            for (ModuleItem kind : planData.getModuleItemList()) {
                mModuleItems.add(kind);
                mModuleItems.addAll(kind.getMyData());
            }
            mPlanAdapter.notifyDataSetChanged();

            // Refilled in place because DayAdapter holds the same list. A null lock list leaves it
            // empty, and showPopWindow then does nothing.
            mDayLocks.clear();
            List<DayLock> dayLocks = planData.getDayLock();
            if (dayLocks != null) {
                mDayLocks.addAll(dayLocks);
            }

            ((NewPlanActivity) mContext).setUpProgressView(planData);

            // Stored before invalidateOptionsMenu so that onCreateOptionsMenu finds the data and
            // shows the day name.
            mPlanData = planData;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }

            // When the server flags a reminder, the user is offered a jump to the default follow
            // day.
            if (1 == planData.getIsRemind()) {
                showChangeDayDialog(mContext);
            }

            // Shows the finished-today summary with the insist days, the total exercise time in
            // formatVhallTime form and the beyond percentage. It also sets hasShowPage so that
            // onDetach reports the page.
            if (1 == mPlanData.isShowPage()) {
                hasShowPage = true;
                DialogButton dialogButton = new DialogButton("关闭", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                DialogHelper.showTodayFinishedDialog(mContext, mPlanData.getInsistDays(), formatVhallTime(mPlanData.getTotalExerciseHours()), mPlanData.getBeyondPercent() + "", mContext.getResources().getDrawable(R.drawable.ic_todayfinished), true, dialogButton);
            }

            stopLoading();
            // Tells the server which day is now shown; the result is ignored.
            ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                    .updatePlanDay(planId, dayId, new retrofit.Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse apiResponse, Response response) {

                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }
    }

    private void joinPlan() {
        // Follows the join branch of showDialog without asking first. Statuses 1, 2, 8 and 15 call
        // openPlan, and the refresh flag is set for any status.
        int planStatus = mPlanData.getPlanStatus();
        if (planStatus == 1 || planStatus == 2
                || planStatus == 8 || planStatus == 15) {
            pd.show();
            ServiceApi.getInstance().getServiceContract(NewPlanServiceContract.class)
                    .openPlan(planId, new retrofit.Callback<ApiResponse>() {
                        @Override
                        public void success(ApiResponse apiResponse, Response response) {
                            pd.dismiss();
                            ((NewPlanActivity) mContext).updateAddPlan(mPlanPresenter, planId, dayId);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            pd.dismiss();
                        }
                    });
        }
        ((NewPlanActivity) mContext).isNeedRefreshItemState = true;

    }

    /**
     * Turns milliseconds into days, hours and minutes with unit suffixes. Days and hours appear
     * when above zero. Minutes appear only when there are no whole days and either the hours are
     * zero or the minutes are nonzero. For 5,400,000 ms this gives 1 hour 30 minutes; for
     * 3,600,000 ms, 1 hour; for 90,061,000 ms, 1 day 1 hour; for 0 ms, 0 minutes.
     */
    public String formatVhallTime(long time) {
        StringBuilder show_time = new StringBuilder();
        long second = time / 1000; // totalSeconds
        long minutes = second / 60; // totalMinutes
        long hours = minutes / 60; // totalHours
        long day = hours / 24;

        if (day > 0) {
            show_time.append(day).append("天");
        }

        // From here, hours and minutes become the remainders within a day and within an hour.
        hours = hours % 24;
        if (hours > 0) {
            show_time.append(hours).append("小时");
        }

        second = second % 60;
        minutes = minutes % 60;

        if (day <=0 && (hours <= 0 || minutes != 0)) {
            show_time.append(minutes).append("分钟");
        }
        return show_time.toString();
    }

    private void showChangeDayDialog(Context context) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();

        View dialogView = View.inflate(context, R.layout.upgrade_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView description = (TextView) dialogView.findViewById(R.id.dialog_description);

        StringBuilder sb = new StringBuilder();
        sb.append("目前已经学习到DAY");

        // Looks up the display number of the default follow day among the lock entries. If none
        // matches, 1 is used; if several match, the last one wins.
        int dayIdTmp = mPlanData.getDefaultFollowDayId();
        int dayNumber = 1;
        for (DayLock dayLock : mDayLocks) {
            if (dayLock.getDayId() == dayIdTmp) {
                dayNumber = dayLock.getDayNumber();
            }
        }
        sb.append(dayNumber).append("，是否现在切换到相同进度？");

        description.setText(sb.toString());
        TextView certain = (TextView) dialogView.findViewById(R.id.dialog_certain);
        certain.setText("确定");
        TextView cancel = (TextView) dialogView.findViewById(R.id.dialog_cancel);
        cancel.setText("取消");

        dlg.setContentView(dialogView);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        // Stretches the dialog to full width, wraps its height and centres it on screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        certain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();

                showLoading();
                // Loads the default follow day without writing dayId; bindData then takes dayId
                // from the returned data.
                mPlanPresenter.loadOneDayPlan(planId, mPlanData.getDefaultFollowDayId(), unitId);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlg.dismiss();
            }
        });
    }

    @Override
    public void isFailure(int type, int code, BaseInfo baseInfo) {
        Logger.v(TAG, "type = " + type + " code = " + code);
    }

    @Override
    public void showLoading(CharSequence message) {

    }

    @Override
    public void dismissLoading() {
        // When the presenter ends loading, the animation view is stopped and hidden.
        stopLoading();
    }

    @Override
    public void refreshData(PlanData data) {

    }

    @Override
    public void bindPlanDescription(PlanDescription data) {

    }

    private void initPopWindow() {

        // The grid is built over mDayLocks itself, so refills by bindData appear after
        // notifyDataSetChanged.
        popShareView = View.inflate(mContext, R.layout.pop_window_days, null);
        mdaysGridView = (GridView) popShareView.findViewById(R.id.day_content);
        mDayAdapter = new DayAdapter(mContext, mDayLocks, 0);
        mdaysGridView.setAdapter(mDayAdapter);
        mdaysGridView.setOnItemClickListener(this);


        // Focusable popup whose size is then set from the display. For example, a 1080 by 1920
        // screen gives an 864 by 1152 popup.
        popShareWindow = new PopupWindow(popShareView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        WindowManager wm = mContext.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        popShareWindow.setWidth(width * 8 / 10);
        popShareWindow.setHeight(height * 6 / 10);
        // A background drawable together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        popShareWindow.setBackgroundDrawable(new BitmapDrawable());
        popShareWindow.setOutsideTouchable(true);

        // Every dismissal, whether from the action view, a day pick or an outside touch, points
        // the arrow down again and removes the dim.
        popShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_xiangxia);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mActionView.setCompoundDrawables(null, null, drawable, null);
                if (getActivity() != null) {
                    setBackgroundAlpha(getActivity(), 1f);
                }
            }
        });

        Rect frame = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    }

    public void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Full opacity also clears the dim flag, and any other value turns dimming on. The exact
        // comparison with 1 matches the 1f passed on dismiss.
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DayLock dayLock = (DayLock) parent.getItemAtPosition(position);

        // Entries with getLockedNew() == 1 can be opened. dayId is updated first, so later
        // refreshes and reports use the picked day. Other entries only show their locked reason as
        // a toast, and only when it has a message.
        if (dayLock.getLockedNew() == 1) {
            dayId = dayLock.getDayId();
            mPlanPresenter.loadOneDayPlan(planId, dayId, unitId);
            showLoading();
            popShareWindow.dismiss();
        } else if (dayLock.getLockedReason() != null) {
            String tip_view_str = dayLock.getLockedReason().getMessage();
            if (!TextUtils.isEmpty(tip_view_str)) {
                ToastUtil.show(mContext, tip_view_str);
            }
        }
    }

    /**
     * Backs the popup day grid and keeps the list reference it is given. Count and items follow
     * that list, and item ids are positions.
     */
    class DayAdapter extends BaseAdapter {

        private Context mContext;
        private List<DayLock> dayLocks;
        private int currentDayId;

        public DayAdapter(Context context, List<DayLock> dayLocks, int currentDayId) {
            this.mContext = context;
            this.dayLocks = dayLocks;
            this.currentDayId = currentDayId;
        }

        @Override
        public int getCount() {
            return dayLocks.size();
        }

        @Override
        public Object getItem(int position) {
            return dayLocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView with its ViewHolder, so inflation and view lookups happen only
            // for new views.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_days_item, null, false);
                holder.item = convertView;
                holder.dayNum = (TextView) convertView.findViewById(R.id.unitNum);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DayLock dayLock = dayLocks.get(position);
            holder.dayNum.setText(dayLock.getDayName());
            // Entries that can be opened get the selector background; the rest get the other
            // drawable.
            if (dayLock.getLockedNew() == 1) {
                holder.dayNum.setBackgroundResource(R.drawable.grammar_topic_selector);
            } else {
                holder.dayNum.setBackgroundResource(R.drawable.grammer_lest_2);
            }
            return convertView;
        }

        class ViewHolder {
            View item;
            TextView dayNum;
        }
    }

    /**
     * EventBus calls this for each DownloadFileOnProgressEvent while the fragment is registered.
     * Every row is checked: rows whose resource URL equals the event URL track progress, and other
     * rows are considered only once the download reaches 100.
     */
    public void onEvent(DownloadFileOnProgressEvent event) {
        String url = event.url;
        int moduleId = event.moduleId;
        int downloadPercentage = event.downloadPercentage;
        // 刷新下载进度条
        Log.i(TAG, url + "  downloadPercentage is " + downloadPercentage);

        // 遍历 mModuleItems，刷新对应 URL 的条目
        for (int i = 0; i < mModuleItems.size(); i++) {
            ModuleItem moduleItemData = mModuleItems.get(i);
            // A row that matches by URL is updated only when its module id also matches the event.
            // With a matching URL but another module id, the row is left unchanged and the
            // rebuilt-URL checks below are skipped.
            if (url.equals(moduleItemData.getResourceUrl())) {
                // Both branches store the percentage and mark the row as existing, so a partial
                // download also sets exist to true.
                if (downloadPercentage == 100) {
                    if (moduleId == moduleItemData.getModuleId()) {
                        mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                        mModuleItems.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                } else {
                    if (moduleId == moduleItemData.getModuleId()) {
                        mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                        mModuleItems.get(i).setExist(true);
                        mPlanAdapter.notifyItemChanged(i);
                    }
                }
            } else {
                if (downloadPercentage == 100) {
                    // For module ids 22, 3, 19 and 21 the request URL is rebuilt from the row's
                    // fields and compared with the event URL; the row's own module id is not
                    // checked. Module id 22 uses the row's passage as question_id plus new_version
                    // 1 on Constant.READING.
                    if (moduleId == 22) {
                        AjaxParams ajaxParams = new AjaxParams();
                        ModuleItem mModuleItem = mModuleItems.get(i);
                        int passage = mModuleItem.getPassage();
                        ajaxParams.put("question_id", passage + "");
                        ajaxParams.put("new_version", "1");
                        String paramString = ajaxParams.getParamString();
                        String URL = Constant.READING + "?" + paramString;
                        if (URL.equals(url)) {
                            mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                            mModuleItems.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 3) {
                        // Module id 3 rebuilds the unit-info URL from the row's group id, with
                        // fixed questionVersion and moduleType values.
                        AjaxParams params = new AjaxParams();
                        params.put("questionVersion", "1.3");
                        int groupId = mModuleItems.get(i).getGroupId();
                        params.put("unitId", groupId + "");
                        params.put("moduleType", "2");
                        String paramString = params.getParamString();
                        String readpath = Constant.READAFTER_UNIT_INFO + "?" + paramString;
                        if (readpath.equals(url)) {
                            mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                            mModuleItems.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 10) {
                        // Module ids 10, 14 and 20 compare against the row's question URL and, on
                        // a match, open the exercise instead of updating the row. getIsDone() == 1
                        // opens the finished view, and any other value opens the exercise to do.
                        if (url.equals(moduleItemData.getQuestionUrl())) {
                            // The global id lists are cleared before the grammar screen is opened.
                            GloableParameters.gwIds.clear();
                            GloableParameters.gIds.clear();
                            if (moduleItemData.getIsDone() == 1) {
                                mPlanPresenter.getGrammerData(moduleItemData);
                            } else {
                                mPlanPresenter.skipToGrammer(moduleItemData);
                            }
                        }
                    } else if (moduleId == 14) {
                        if (url.equals(moduleItemData.getQuestionUrl())) {
                            if (moduleItemData.getIsDone() == 1) {
                                // Both intents carry the group id, the title, the row id and the
                                // fixed module source from getModuleFrom. The finished view also
                                // gets the group id as questionId.
                                Intent intent = new Intent(mContext, ZuowenJijingActivity.class);
                                int groupId = moduleItemData.getGroupId();
                                intent.putExtra("questionId", groupId);
                                intent.putExtra("OriginName", moduleItemData.getTitle());
                                intent.putExtra("questions_id", groupId);
                                intent.putExtra("custom_exercise_id", moduleItemData.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);


                            } else {
                                Intent mIntent = new Intent(mContext, Composition.class);
                                int groupId = moduleItemData.getGroupId();
                                mIntent.putExtra("PlanDetailFragment", "PlanDetailFragment");
                                mIntent.putExtra("OriginName", moduleItemData.getTitle());
                                mIntent.putExtra("questions_id", groupId);
                                mIntent.putExtra("custom_exercise_id", moduleItemData.getId());
                                mIntent.putExtra("from", getModuleFrom());
                                startActivity(mIntent);
                            }
                        }


                    } else if (moduleId == 11) {
                        if (url.equals(moduleItemData.getQuestionUrl())) {
                        }
                    } else if (moduleId == 19) {
                        // Module id 19 rebuilds the question URL from the group id on
                        // Constant.tpoZhxz_GET.
                        int groupId = mModuleItems.get(i).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("question_id", groupId + "");
                        String tpoPath = Constant.tpoZhxz_GET;
                        String paramString1 = params.getParamString();
                        String yuedu = tpoPath + "?" + paramString1;
                        if (url.equals(yuedu)) {

                            mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                            mModuleItems.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    } else if (moduleId == 20) {
                        if (url.equals(moduleItemData.getQuestionUrl())) {
                            if (moduleItemData.getIsDone() == 1) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, TranslateReportActivity.class);
                                intent.putExtra("group_id", moduleItemData.getGroupId());
                                intent.putExtra("custom_exercise_id", moduleItemData.getId());
                                intent.putExtra("from", getModuleFrom());
                                intent.putExtra("OriginName", moduleItemData.getTitle());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, TranslateActivity.class);
                                intent.putExtra("group_id", moduleItemData.getGroupId());
                                intent.putExtra("OriginName", moduleItemData.getTitle());
                                intent.putExtra("custom_exercise_id", moduleItemData.getId());
                                intent.putExtra("from", getModuleFrom());
                                startActivity(intent);
                            }
                        }
                    } else if (moduleId == 21) {
                        // Module id 21 rebuilds the speaking exercise URL from the group id on
                        // Constant.SpeakingExercise_GET.
                        int groupId = mModuleItems.get(i).getGroupId();
                        AjaxParams params = new AjaxParams();
                        params.put("groupId", groupId + "");
                        String mSpeakingExercise_get = Constant.SpeakingExercise_GET;
                        String paramString1 = params.getParamString();
                        String URl = mSpeakingExercise_get + "?" + paramString1;
                        if (URl.equals(url)) {
                            mModuleItems.get(i).setDownloadPercentage(downloadPercentage);
                            mModuleItems.get(i).setExist(true);
                            mPlanAdapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Module source put into launched intents as "from". It is always 0, matching setModuleFrom(0)
     * in onCreate.
     */
    private int getModuleFrom() {
        return 0;
    }
}
