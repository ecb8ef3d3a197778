/*
 * Shows the topic groups of one training program: it reads the program code from the launch
 * bundle, asks the presenter for the program's parent groups, picks one, then asks for that
 * group's sections and builds one card per section with grids of item cells. The chosen group code
 * lives in trainCorpusCode, which also marks whether the first load has happened. The title popup,
 * swipe-to-refresh and a refresh event all reload from that code. Tapping an item first requests
 * storage and recording permissions, then opens the topic screen or the result screen depending on
 * the item's check value. Section lists are only requested once a parent list has arrived, because
 * trainCorpusCode and the popup are set only from that result.
 */
package com.alrinor.vipyoungstu.ui.one_to_one.topic_group;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.application.MyApplication;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupPopupResonse;
import com.alrinor.vipyoungstu.bean.one_to_one.OneToOneGroupResonse;
import com.alrinor.vipyoungstu.constans.Constans;
import com.alrinor.vipyoungstu.even.EvenBusEven;
import com.alrinor.vipyoungstu.ui.one_to_one.result.OneToOneResultActivity;
import com.alrinor.vipyoungstu.ui.one_to_one.topic.OneToOneTopicActivity;
import com.alrinor.vipyoungstu.utils.tools.GsonUtil;
import com.alrinor.vipyoungstu.utils.tools.SetTextViewDrawable;
import com.alrinor.vipyoungstu.utils.tools.SharedPreferencesUtil;
import com.alrinor.vipyoungstu.utils.ui.CustomSwipeRefreshLayout;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;
import com.alrinor.vipyoungstu.utils.ui.dialog.MessageButtonDialog;
import com.alrinor.vipyoungstu.utils.ui.popup.OneToOneGroupTopicTitlePopup;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 1V1 topic- second
 */
public class OneToOneGroupActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OneToOneGroupTopicTitlePopup.PopuListen,
        OneToOneGroupContract.View,OneToOneGroupAdapter.AdapterListen{

    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.one_to_one_froup_topic_content)
    LinearLayout oneToOneFroupTopicRv;
    @BindView(R.id.one_to_one_froup_topic_refresh)
    CustomSwipeRefreshLayout oneToOneFroupTopicRefresh;
    @BindView(R.id.item_empty_tv)
    TextView itemEmptyTv;
    @BindView(R.id.empty_lay)
    LinearLayout emptyLay;

    /**
     * Program code taken from the launch bundle under Constans.Key_Id; it is the key into the
     * saved group map and is passed along whenever the group choice is saved.
     */
    private String trainProgramCode;
    /**
     * Code of the group currently shown; empty until the first parent list picks one, and
     * getGroupParentList treats empty as the first load, so later reloads keep the user's choice.
     */
    private String trainCorpusCode;

    /**
     * Assigned only in setPresenter, never directly in this class.
     */
    private OneToOneGroupPresenter mPresenter;

    /**
     * Created on the first non-empty parent list; until then tapping the title does nothing.
     */
    private OneToOneGroupTopicTitlePopup oneToOneGroupTopicTitlePopup;

    //权限列表
    private RxPermissions rxPermissions;

    //提示对话框
    private MessageButtonDialog rxPermissionsDilog;


    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_one_to_one_group_topic;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cards drops the inflated sections and their adapters, which hold this
        // activity as their listener.
        oneToOneFroupTopicRv.removeAllViews();
        oneToOneFroupTopicRv = null;
        // Pairs with the register in createdViewByBase so refresh events stop reaching a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Binding comes before registration and the presenter start, since every later callback
        // writes to the bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // The new presenter is not stored here; mPresenter is only set in setPresenter, so the
        // start call below depends on that having happened during construction.
        new OneToOneGroupPresenter(this);
        mPresenter.start();
    }

    @Override
    public void initView() {
        // The title falls back to a default label when the bundle has none.
        initToolBar("", getBundle().getString(Constans.Key_Title_Name, "教材"));
        trainProgramCode = getBundle().getString(Constans.Key_Id, "");
        // With no program code nothing is loaded and the refresh listener is never set, so the
        // screen stays blank apart from a toast.
        if (TextUtils.isEmpty(trainProgramCode)){
            ToastUtil.showToastShort("语料编码不能为空");
            return;
        }
        SetTextViewDrawable.setBottomView(titleName, R.mipmap.icon_arrow_down);
        oneToOneFroupTopicRefresh.setColorSchemeResources(R.color.colorPrimary);
        oneToOneFroupTopicRefresh.setOnRefreshListener(this);
        // The result arrives in getGroupParentList, which picks the group and then requests its
        // sections.
        mPresenter.getGroupParentList(trainProgramCode);
    }

    @Override
    public void onRefresh() {
        // Before a group is chosen there is nothing to reload, so the spinner is stopped at once
        // rather than left spinning.
        if (!TextUtils.isEmpty(trainCorpusCode)) {
            mPresenter.getGroupList(trainCorpusCode);
        } else {
            oneToOneFroupTopicRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @OnClick(R.id.title_name)
    public void onViewClicked() {
        // The arrow flips up while the popup is open; OneToOneGroupPopupClick turns it back down.
        if (oneToOneGroupTopicTitlePopup != null) {
            oneToOneGroupTopicTitlePopup.showAsDropDown(oneToOneGroupTopicTitlePopup, titleName, 0, 0);
            SetTextViewDrawable.setBottomView(titleName, R.mipmap.icon_arrow_up);
        }
    }

    @Override
    public void itemClick(final OneToOneGroupResonse.Item item) {
        // The permission helper and its refusal dialog are built on the first tap and reused for
        // later taps; both dialog button handlers are empty.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
            rxPermissionsDilog = new MessageButtonDialog(this, MyApplication.getStringByResId(R.string.message_dialog_promt), MyApplication.getStringByResId(R.string.permission_sd), true, new MessageButtonDialog.MyDialogOnClick() {
                @Override
                public void btnNo(Dialog dialog) {
                }

                @Override
                public void btnOk(Dialog dialog) {
                }
            });
        }

        // RxPermissions emits one Boolean for this whole request, true only when all three
        // permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Check 0 opens the topic screen with the item under KEY_DATA; any other value
                    // opens the result screen under KEY_DATA_2 with FLAG_ACTIVITY_NO_HISTORY, so
                    // it is not kept in the back stack.
                    if (item.getCheck() == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constans.KEY_DATA, item);
                        redirectActivity(OneToOneTopicActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(Constans.KEY_DATA_2, item);
                        redirectActivity(OneToOneResultActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_HISTORY);
                    }
                } else {
                    // On refusal the permission explanation dialog is shown.
                    if (rxPermissionsDilog != null) {
                        rxPermissionsDilog.show();
                    } else {
                        ToastUtil.showToastShort(MyApplication.getStringByResId(R.string.permission_sd));
                    }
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
     * Because trainCorpusCode is already set by then, this reloads the parent list and the current
     * group's sections without changing the chosen group.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshGroup(EvenBusEven.RefreshOneToOneGroupEvent refreshGroupEvent) {
        mPresenter.getGroupParentList(trainProgramCode);
    }

    @Override
    public void getGroupParentList(List<OneToOneGroupPopupResonse> parentList) {
        if (parentList != null && parentList.size() > 0) {
            // The spinner is turned on here and turned off in getGroupList once the sections
            // arrive.
            oneToOneFroupTopicRefresh.setRefreshing(true);
            // A group is picked only on the first load; afterwards the current choice is kept even
            // if the new parent list differs.
            if (TextUtils.isEmpty(trainCorpusCode)) {//初次加载
                //获取当前的组
                String groupId = SharedPreferencesUtil.getInstance().getString("KEY_ONE_TO_ONE_GroupId", "");
                if (!TextUtils.isEmpty(groupId)) {
                    HashMap<String, OneToOneGroupPopupResonse> map = GsonUtil.toClass(groupId, new TypeToken<HashMap<String, OneToOneGroupPopupResonse>>() {
                    }.getType());
                    // The saved group is used only if it is still offered. Example: the map gives
                    // program P the group C3 but the new list holds C1 and C2, so existGroup stays
                    // false and C1 is chosen, saved and shown as the title.
                    if (map != null && map.get(trainProgramCode) != null) {
                        String gIdStr = map.get(trainProgramCode).getCode();
                        boolean existGroup = false;
                        for (OneToOneGroupPopupResonse item : parentList) {
                            if (item.getCode().equals(gIdStr)) {
                                existGroup = true;
                                break;
                            }
                        }
                        if (existGroup) {
                            trainCorpusCode = gIdStr;
                            titleName.setText(map.get(trainProgramCode).getTitle());
                        } else {
                            // Every fallback to the first group is also passed to
                            // saveExitTranProCode, as in the two branches below.
                            mPresenter.saveExitTranProCode(trainProgramCode, parentList.get(0));
                            trainCorpusCode = parentList.get(0).getCode();
                            titleName.setText(parentList.get(0).getTitle());
                        }
                    } else {
                        mPresenter.saveExitTranProCode(trainProgramCode, parentList.get(0));
                        trainCorpusCode = parentList.get(0).getCode();
                        titleName.setText(parentList.get(0).getTitle());
                    }
                } else {
                    mPresenter.saveExitTranProCode(trainProgramCode, parentList.get(0));
                    trainCorpusCode = parentList.get(0).getCode();
                    titleName.setText(parentList.get(0).getTitle());
                }

            }

            // Runs on every non-empty parent-list result, both the first load and later refreshes.
            mPresenter.getGroupList(trainCorpusCode);

            if (oneToOneGroupTopicTitlePopup == null) {
                oneToOneGroupTopicTitlePopup = new OneToOneGroupTopicTitlePopup(this, this);
            }
            // The popup is reused and only its data replaced, so its click listener stays this
            // activity.
            oneToOneGroupTopicTitlePopup.setData(parentList);

            emptyLay.setVisibility(View.GONE);
        } else {
            // An empty or null parent list leaves trainCorpusCode unchanged and shows the empty
            // view without requesting any sections.
            emptyLay.setVisibility(View.VISIBLE);
            itemEmptyTv.setText("暂无内容");
        }
    }

    @Override
    public void getGroupList(List<OneToOneGroupResonse> mapList) {
        // Stops the spinner started by getGroupParentList or the popup click.
        if (oneToOneFroupTopicRefresh != null && oneToOneFroupTopicRefresh.isRefreshing()) {
            oneToOneFroupTopicRefresh.setRefreshing(false);
        }
        if (mapList != null && mapList.size() != 0) {
            emptyLay.setVisibility(View.GONE);
            // Old cards are removed so a reload replaces the sections instead of appending to
            // them.
            oneToOneFroupTopicRv.removeAllViews();
            for (OneToOneGroupResonse map : mapList) {
                // Inflated with the container as parent but not attached, so the layout params fit
                // the container before addView below.
                View oneToOneGroupTopicItem = LayoutInflater.from(this).inflate(R.layout.item_one_to_one_group_topic, oneToOneFroupTopicRv, false);
                RecyclerView oneToOneGroupTopicRv = oneToOneGroupTopicItem.findViewById(R.id.item_one_to_one_group_topic_rv);
                RecyclerView oneToOneGroupTopicHideRv = oneToOneGroupTopicItem.findViewById(R.id.item_one_to_one_group_topic_hide_rv);
                TextView oneToOneGroupTopicShowAll = oneToOneGroupTopicItem.findViewById(R.id.item_one_to_one_group_topic_show_all);
                TextView oneToOneGroupTopicTitle = oneToOneGroupTopicItem.findViewById(R.id.item_one_to_one_group_topic_title);
                TextView oneToOneGroupTopicPrograss = oneToOneGroupTopicItem.findViewById(R.id.item_one_to_one_group_topic_prograss);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);//每行显示四个
                oneToOneGroupTopicRv.setLayoutManager(gridLayoutManager);
                GridLayoutManager hideGridLayoutManager = new GridLayoutManager(this, 4);//每行显示四个
                oneToOneGroupTopicHideRv.setLayoutManager(hideGridLayoutManager);
                oneToOneGroupTopicTitle.setText(map.getTitle());
                oneToOneGroupTopicPrograss.setText("进度" + map.getPlan() + "%");
                // Sections with more than twelve items put the first twelve (three rows of four)
                // in the main grid and the rest in a second grid behind a toggle; 17 items give 12
                // in the main grid and 5 in the second.
                if (map.getGroupList().size() > 12) {//超过十二个要去折叠显示
                    // subList returns views over the section's own list, not copies.
                    List<OneToOneGroupResonse.Item> itemList = map.getGroupList().subList(0, 12);
                    List<OneToOneGroupResonse.Item> hideList = map.getGroupList().subList(12, map.getGroupList().size());
                    OneToOneGroupAdapter groupAdapter = new OneToOneGroupAdapter(itemList, this);
                    OneToOneGroupAdapter groupAdapterHide = new OneToOneGroupAdapter(hideList, this);
                    oneToOneGroupTopicRv.setAdapter(groupAdapter);
                    oneToOneGroupTopicHideRv.setAdapter(groupAdapterHide);
                    oneToOneGroupTopicShowAll.setVisibility(View.VISIBLE);
                    oneToOneGroupTopicShowAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // tag_id1 holds the extra grid and tag_id2 whether it is shown;
                            // starting from false, the first click shows the extra grid and the
                            // next hides it again.
                            boolean isHide = (boolean) v.getTag(R.id.tag_id2);
                            if (isHide) {//隐藏列表
                                ((RecyclerView) v.getTag(R.id.tag_id1)).setVisibility(View.GONE);
                                ((TextView) v).setText("点击加载更多");
                            } else {//显示列表
                                ((RecyclerView) v.getTag(R.id.tag_id1)).setVisibility(View.VISIBLE);
                                ((TextView) v).setText("点击收起");
                            }
                            v.setTag(R.id.tag_id2, !isHide);
                        }
                    });
                    oneToOneGroupTopicShowAll.setTag(R.id.tag_id1, oneToOneGroupTopicHideRv);
                    oneToOneGroupTopicShowAll.setTag(R.id.tag_id2, false);
                } else {
                    // When all items fit in the main grid the toggle is hidden and has no
                    // listener.
                    oneToOneGroupTopicShowAll.setVisibility(View.GONE);
                    oneToOneGroupTopicShowAll.setOnClickListener(null);
                    OneToOneGroupAdapter groupAdapter = new OneToOneGroupAdapter(map.getGroupList(), this);
                    oneToOneGroupTopicRv.setAdapter(groupAdapter);
                }

                oneToOneFroupTopicRv.addView(oneToOneGroupTopicItem);
            }
        } else {
            emptyLay.setVisibility(View.VISIBLE);
            itemEmptyTv.setText("暂无内容");
        }
    }

    @Override
    public void setPresenter(OneToOneGroupContract.Presenter presenter) {
        // The cast binds this view to the concrete presenter, whose saveExitTranProCode this
        // activity calls.
        mPresenter = (OneToOneGroupPresenter) presenter;
    }

    @Override
    public void OneToOneGroupPopupClick(OneToOneGroupPopupResonse itemListBean) {
        // A null pick or the group already shown only restores the down arrow and triggers no
        // reload.
        if (itemListBean == null || itemListBean.getCode().equals(trainCorpusCode)) {
            SetTextViewDrawable.setBottomView(titleName, R.mipmap.icon_arrow_down);
            return;
        }
        oneToOneFroupTopicRefresh.setRefreshing(true);
        // Old cards are cleared at once so the previous group's sections don't stay visible while
        // the new ones load.
        oneToOneFroupTopicRv.removeAllViews();
        titleName.setText(itemListBean.getTitle());
        trainCorpusCode = itemListBean.getCode();
        // The new choice is saved with its program code before its sections are requested.
        mPresenter.saveExitTranProCode(trainProgramCode, itemListBean);
        mPresenter.getGroupList(trainCorpusCode);
        SetTextViewDrawable.setBottomView(titleName, R.mipmap.icon_arrow_down);
    }

}
