/*
 * Runs the task screen, which has two tabs. For users who are not one-to-one, the first tab pages
 * through a TaskItemFragment per TaskResponse in a ViewPager, and the second shows the
 * not-evaluation layout plus a CustomizingStudyFragment. For one-to-one users, the first tab shows
 * a OneToOneFragment and the second asks the presenter for the customizing-study status before
 * showing the study fragment. onMyCreateView binds the views, creates the presenter and starts it,
 * which calls back into initView. Task reloads go through mPresenter.getData and come back into
 * getData(List). Constans.userInfo.isOneToOne() decides which branch every tab switch and reload
 * takes, and isPrepared (true only while resumed) gates reloads and incoming results.
 */
package com.alrinor.vipyoungstu.ui.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.ui.BaseFragment;
import com.alrinor.vipyoungstu.bean.evaluation_result.CustomizingStudyStatusResponse;
import com.alrinor.vipyoungstu.bean.task.TaskResponse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.customizing_study.CustomizingStudyFragment;
import com.alrinor.vipyoungstu.ui.evaluation.result.EvaluationResultFragment;
import com.alrinor.vipyoungstu.ui.one_to_one.home_fragment.OneToOneFragment;
import com.alrinor.vipyoungstu.ui.task.item.TaskItemFragment;
import com.alrinor.vipyoungstu.utils.tools.ClickTooQucik;
import com.alrinor.vipyoungstu.utils.tools.LogUtil;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.ui.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskFragment extends BaseFragment implements TaskFragmentContract.View, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Filled by setPresenter, which the presenter's constructor calls, so the result of the `new`
     * expression in onMyCreateView does not need to be kept.
     */
    private TaskFragmentPresenter mPresenter;
    @BindView(R.id.fragment_task_vp)
    ViewPager fragmentTaskVp;
    @BindView(R.id.fragment_task_nodata)
    TextView fragmentTaskNodata;
    @BindView(R.id.fragment_task_rb1)
    RadioButton fragmentTaskRb1;
    @BindView(R.id.fragment_task_rb2)
    RadioButton fragmentTaskRb2;
    @BindView(R.id.fragment_task_radio_group)
    RadioGroup fragmentTaskRadioGroup;
    @BindView(R.id.fragment_task_status_bg)
    View fragmentTaskStatusBg;

    /**
     * Pages handed to the adapter; created on the first non-empty load, then cleared and refilled
     * on each later one.
     */
    private List<Fragment> tasksFragment;
    private TaskFragmentAdapter mAdapter;
    /**
     * Index of the page last selected by the user, restored after a reload that returns the same
     * number of tasks.
     */
    private int selectPostion;

    private RxPermissions rxPermissions;
    private Unbinder unbinder;
    //线下评测的Fragment
    private EvaluationResultFragment evaluationResultFragment;
    //定制学的Fragment
    private CustomizingStudyFragment studyFragment;
    //一对一的fragment
    private OneToOneFragment oneToOneFragment;

    //定制学评测之前的首页布局
    private LinearLayout fragmentTaskTvaluationFirsLay;
    /**
     * Null until the second tab is first shown to a user who is not one-to-one; it is then
     * inflated once from the not-evaluation stub, which is why every use is null-checked.
     */
    private RelativeLayout fragmentTaskNotEvaluationLay;
    @BindView(R.id.fragment_task_no_data_Lay)
    LinearLayout fragmentTaskNoDataLay;

    @BindView(R.id.fragment_task_evaluation_view_stub)
    ViewStub fragmentTaskEvaluationViewStub;
    @BindView(R.id.fragment_task_not_evaluation_view_stub)
    ViewStub fragmentTaskNotEvaluationViewStub;
    @BindView(R.id.fragment_task_customizing_study_content)
    LinearLayout fragmentTaskCustomizingStudentContent;
    //什么时候刷新作业题目
    private long refreshTime;
    //隔10分钟刷新
    private final long refreshGetTime = 10 * 60 * 1000;
    //友盟通知进来的时候刷新作业
    private boolean umenResfresh;
    //判断老页面的tab数量，是否一样，不一样得话，则拉最后一个
    private int oldItemCount;

    public TaskFragment() {
        // Required empty public constructor
    }


    @Override
    protected void onMyCreateView(View view, Bundle savedInstanceState) {
        // Views must be bound before the presenter starts, because start() calls initView, which
        // reads them; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so both subscriber methods
        // only fire while the view exists.
        EventBus.getDefault().register(this);
        new TaskFragmentPresenter(this);
        mPresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPrepared stays true only between onResume and onPause; getData and notificationRefresh
        // both check it.
        isPrepared = true;
        // A resume reloads only when the ten-minute interval has passed or a notification arrived
        // while paused.
        getOrResfreshData();

    }

    @Override
    public void onPause() {
        super.onPause();
        isPrepared = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPresenter != null) {
            //友盟通知进入
            if (umenResfresh) {
                umenResfresh = false;
                // A pending notification forces a reload at once, whatever the interval, and
                // restarts the interval from now.
                mPresenter.getData(Constans.userInfo.isOneToOne());
                refreshTime = System.currentTimeMillis();
            } else {
                getOrResfreshData();
            }
        }
    }

    /**
     * 获取或者刷新数据
     */
    private void getOrResfreshData() {
        // refreshTime starts at 0, so the first call always loads. After a load at time T, a call
        // at T + 5 minutes does nothing, and one at T + 11 minutes reloads, because 660000 ms is
        // more than the 600000 ms interval.
        if (System.currentTimeMillis() - refreshTime > refreshGetTime) {
            refreshTime = System.currentTimeMillis();
            mPresenter.getData(Constans.userInfo.isOneToOne());
            LogUtil.e("时间隔断刷新", "时间隔断刷新");
        } else {
            //友盟通知进入
            if (umenResfresh) {
                LogUtil.e("友盟通知刷新", "友盟通知刷新");
                umenResfresh = false;
                mPresenter.getData(Constans.userInfo.isOneToOne());
                refreshTime = System.currentTimeMillis();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A notification reloads at once while resumed; otherwise it only sets umenResfresh, which the
     * next onResume or show consumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationRefresh(EvenBusEven.NotificationEvent event) {
        LogUtil.e("友盟通知刷新题目", "友盟通知刷新题目,isPrepared=" + isPrepared);
        //可见的时候就刷新
        if (isPrepared) {
            mPresenter.getData(Constans.userInfo.isOneToOne());
            refreshTime = System.currentTimeMillis();
        } else {
            umenResfresh = true;
        }
    }

    /**
     * 刷新定制学页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notificationRefresh(EvenBusEven.RefreshCustomizingEvent event) {
        //只有定制学切换页面才刷新
        if (!Constans.userInfo.isOneToOne()) {
            if (fragmentTaskTvaluationFirsLay != null) {
                fragmentTaskTvaluationFirsLay.setVisibility(View.GONE);
            }
            // The reply calls getCustomizingStudyStatus on this view, which shows the study
            // fragment again; the presenter's onNext also overwrites the status set just below
            // with the server's value.
            mPresenter.getCustomizingStudyStatus();
            Constans.userInfo.setCustomizingStudyStatus(2);
            // Shows the study fragment right away instead of waiting for the status reply.
            switchCustomizingUI(true);
        }
    }


    @Override
    public void initView() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }

        //普通用户显示同步学和定制学
        if (!Constans.userInfo.isOneToOne()) {
            // One-to-one users keep the tab labels from the layout.
            fragmentTaskRb1.setText("同步学");
            fragmentTaskRb2.setText("定制学");
        }

        // Sizes the top spacer to the status-bar height stored in Constans.Screen_Status_Height.
        fragmentTaskStatusBg.getLayoutParams().height = Constans.Screen_Status_Height;

        //设置ViewPager 动画效果
        fragmentTaskVp.setPageMargin(10);
        // Keeps up to seven pages on each side of the current one alive, so nearby task pages are
        // not rebuilt while swiping.
        fragmentTaskVp.setOffscreenPageLimit(7);
        fragmentTaskVp.setPageTransformer(false, new ZoomOutPageTransformer());
        fragmentTaskVp.addOnPageChangeListener(this);
        // The listener is set before performClick, so the click below runs onCheckedChanged and
        // lays out the first tab on start.
        fragmentTaskRadioGroup.setOnCheckedChangeListener(this);
        fragmentTaskRb1.performClick();

    }

    @Override
    public void setPresenter(TaskFragmentContract.Presenter presenter) {
        // Only a TaskFragmentPresenter is accepted; any other Presenter implementation makes this
        // cast throw ClassCastException.
        mPresenter = (TaskFragmentPresenter) presenter;
    }

    @Override
    public boolean isActive() {
        return isPrepared;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //同步学
        if (checkedId == R.id.fragment_task_rb1) {
            // The dark underline and fake bold mark the selected tab, and the white underline
            // marks the other.
            SetTextViewDrawable.setBottomView(fragmentTaskRb1, R.mipmap.icon_radio_button_under_line);
            fragmentTaskRb1.getPaint().setFakeBoldText(true);
            SetTextViewDrawable.setBottomView(fragmentTaskRb2, R.mipmap.icon_radio_button_under_line_white);
            fragmentTaskRb2.getPaint().setFakeBoldText(false);
            //显示作业
            showSchoolOrOneToOne(true);

            //隐藏定制学UI
            switchCustomizingUI(false);
            if (!Constans.userInfo.isOneToOne()) {
                // For one-to-one users the container stays visible, because showSchoolOrOneToOne
                // just showed the OneToOneFragment in it.
                fragmentTaskCustomizingStudentContent.setVisibility(View.GONE);
            }

        } else {
            //定制学
            SetTextViewDrawable.setBottomView(fragmentTaskRb2, R.mipmap.icon_radio_button_under_line);
            fragmentTaskRb2.getPaint().setFakeBoldText(true);
            SetTextViewDrawable.setBottomView(fragmentTaskRb1, R.mipmap.icon_radio_button_under_line_white);
            fragmentTaskRb1.getPaint().setFakeBoldText(false);
            //显示定制学
            showSchoolOrOneToOne(false);
            //获取定制学状态
            if (Constans.userInfo.isOneToOne()) {
                // One-to-one users get the study fragment only after the status reply arrives.
                // Other users only re-show one that already exists; they first get it through
                // RefreshCustomizingEvent.
                mPresenter.getCustomizingStudyStatus();
            } else if (studyFragment != null) {
                switchCustomizingUI(true);
            }
        }
    }

    /**
     * 判断是同步学还是定制学
     */
    private void showSchoolOrOneToOne(boolean isSchool) {
        if (isSchool) {
            //同步学
            if (!Constans.userInfo.isOneToOne()) {
                // The pager is shown only when the adapter has at least one page; otherwise the
                // no-data layout takes its place.
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    fragmentTaskVp.setVisibility(View.VISIBLE);
                    fragmentTaskNoDataLay.setVisibility(View.GONE);
                } else {
                    fragmentTaskVp.setVisibility(View.GONE);
                    fragmentTaskNoDataLay.setVisibility(View.VISIBLE);
                }


                if (fragmentTaskNotEvaluationLay != null) {
                    fragmentTaskNotEvaluationLay.setVisibility(View.GONE);
                }
            } else {
                fragmentTaskCustomizingStudentContent.setVisibility(View.VISIBLE);
                // getFragmentManager() is null while detached, and then nothing is added or shown.
                // The fragment goes through the manager that holds this fragment, not the child
                // manager used for the pager pages.
                if (getFragmentManager() != null) {
                    if (oneToOneFragment == null) {
                        oneToOneFragment = new OneToOneFragment();
                        getFragmentManager().beginTransaction().add(R.id.fragment_task_customizing_study_content,
                                oneToOneFragment, "oneToOneFragment").commit();
                    } else {
                        getFragmentManager().beginTransaction().show(oneToOneFragment).commit();
                    }
                }
            }

        } else {
            //定制学
            if (!Constans.userInfo.isOneToOne()) {
                fragmentTaskVp.setVisibility(View.GONE);
                fragmentTaskNoDataLay.setVisibility(View.GONE);
                if (fragmentTaskNotEvaluationLay == null) {
                    // A ViewStub can be inflated only once, so the result is cached in the field
                    // and reused on later visits.
                    fragmentTaskNotEvaluationLay = (RelativeLayout) fragmentTaskNotEvaluationViewStub.inflate().findViewById(R.id.fragment_task_not_evaluation_lay);
                }
                fragmentTaskNotEvaluationLay.setVisibility(View.VISIBLE);
            } else {
                //隐藏 一对一的fragment
                if (oneToOneFragment != null && getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().hide(oneToOneFragment).commit();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void getData(List<TaskResponse> responses) {
        // Results that arrive while paused or after the views are unbound are dropped. Because
        // refreshTime was already set when the request was made, the next reload waits for the
        // interval, a notification or a tap.
        if (!isPrepared || null == fragmentTaskVp) {
            return;
        }
        if (responses != null && responses.size() > 0) {
            int count = responses.size();
            if (mAdapter != null) {
                // Old pages are removed from the pager and the shared list is emptied before it is
                // refilled.
                fragmentTaskVp.removeAllViewsInLayout();
                tasksFragment.clear();
            } else {
                tasksFragment = new ArrayList<Fragment>();
            }

            //倒序填充
            Collections.reverse(responses);
            for (int i = 0; i < count; i++) {
                TaskItemFragment taskFragment = new TaskItemFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable(Constans.KEY_DATA, responses.get(i));
                bundle.putInt(Constans.KEY_TYPE, i);
                taskFragment.setArguments(bundle);
                tasksFragment.add(taskFragment);
            }
            // A new adapter is built on every load, on this fragment's child manager, as the
            // pages are nested in it.
            mAdapter = new TaskFragmentAdapter(getChildFragmentManager(), tasksFragment);
            fragmentTaskVp.setAdapter(mAdapter);
            //显示原来的tab，加载的数量不一样，则拉最后一个
            if (oldItemCount == count) {
                fragmentTaskVp.setCurrentItem(selectPostion);
            } else {
                oldItemCount = count;
                fragmentTaskVp.setCurrentItem(count - 1);
            }

            // The task tab is rb2 for one-to-one users and rb1 for everyone else.
            boolean checked = Constans.userInfo.isOneToOne() ? fragmentTaskRb2.isChecked() : fragmentTaskRb1.isChecked();
            //毕获取到数据的时候显示, 如果之前定制学进来的,再回到同步学
            if (checked && (fragmentTaskVp.getVisibility() == View.GONE)
                    && (fragmentTaskNoDataLay.getVisibility() == View.VISIBLE)) {
                fragmentTaskVp.setVisibility(View.VISIBLE);
            }
            // Hidden on every successful load, whichever tab is checked.
            fragmentTaskNoDataLay.setVisibility(View.GONE);

        } else {

            // Old pages are kept. An empty list only updates the text and hides the pager when the
            // task tab is checked. A null result just hides the no-data layout.
            if (mAdapter != null && mAdapter.getCount() > 0) {
                if (responses != null && responses.size() == 0) {
                    fragmentTaskNodata.setText("老师没有布置作业哦...");
                    fragmentTaskNodata.setTag("老师没有布置作业哦...");
                    if (Constans.userInfo.isOneToOne() ? fragmentTaskRb2.isChecked() : fragmentTaskRb1.isChecked()) {
                        fragmentTaskVp.setVisibility(View.GONE);
                        //无数据
                        fragmentTaskNoDataLay.setVisibility(View.VISIBLE);
                    }
                } else {
                    fragmentTaskNoDataLay.setVisibility(View.GONE);
                }

                return;
            }

            if (responses != null) {
                // Reached only when there are no pages yet. A non-null empty list shows the
                // no-tasks image and text, and null (the presenter's error path) shows the error
                // image and a prompt to retry.
                SetTextViewDrawable.setTopView(fragmentTaskNodata, R.mipmap.bg_no_data);
                fragmentTaskNodata.setText("老师没有布置作业哦...");
                fragmentTaskNodata.setTag("老师没有布置作业哦...");
            } else {
                SetTextViewDrawable.setTopView(fragmentTaskNodata, R.mipmap.bg_error);
                fragmentTaskNodata.setText("不要着急，刷新一下再试试...");
                fragmentTaskNodata.setTag("不要着急，刷新一下再试试...");
            }

            boolean checked = Constans.userInfo.isOneToOne() ? fragmentTaskRb2.isChecked() : fragmentTaskRb1.isChecked();
            // Visibility changes only when the task tab is checked, so the layout of the other tab
            // is not disturbed.
            if (checked) {
                fragmentTaskVp.setVisibility(View.GONE);
                //无数据
                fragmentTaskNoDataLay.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        // Kept locally for restoring the page after a reload, and also in the global
        // Constans.TaskSelectPostion.
        selectPostion = position;
        Constans.TaskSelectPostion = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnClick(R.id.fragment_task_nodata)
    public void onViewClicked(View view) {
        // Returns early when ClickTooQucik.isFastClick(1500) reports a repeat tap; otherwise it
        // reloads and restarts the ten-minute interval.
        if (ClickTooQucik.isFastClick(1500)) {
            return;
        }
        mPresenter.getData(Constans.userInfo.isOneToOne());
        refreshTime = System.currentTimeMillis();
    }

    @Override
    public void getCustomizingStudyStatus(CustomizingStudyStatusResponse response) {
        // The response is ignored, and it is null on the error path, so the study fragment is
        // shown whether or not the status request succeeded.
        switchCustomizingUI(true);
    }

    /**
     * 切换定制学的UI
     */
    private void switchCustomizingUI(boolean isShow) {
        if (isShow) {
            fragmentTaskCustomizingStudentContent.setVisibility(View.VISIBLE);
            if (getFragmentManager() != null) {
                // Created once and added to the same container that holds the OneToOneFragment;
                // later calls only show it or hide it.
                if (studyFragment == null) {
                    studyFragment = new CustomizingStudyFragment();
                    getFragmentManager().beginTransaction().add(R.id.fragment_task_customizing_study_content,
                            studyFragment, "studyFragment").commit();
                } else {
                    getFragmentManager().beginTransaction().show(studyFragment).commit();
                }
            }
        } else {
            if (studyFragment != null && getFragmentManager() != null) {
                getFragmentManager().beginTransaction().hide(studyFragment).commit();
            }
        }
    }
}
