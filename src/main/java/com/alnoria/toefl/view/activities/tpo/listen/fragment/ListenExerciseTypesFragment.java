/*
 * Shows the listening practice categories in an expandable list loaded from the server, and opens
 * ListenMain when a category's child is tapped. onCreateView inflates the layout and then runs
 * findView, setListener and init in that order, because each later step uses the view fields the
 * earlier one assigns. getData hides the list and shows either the retry view (offline) or the
 * progress view (request sent). A successful response stores the group types in list and binds a
 * new ListenGroupTypesAdapter over them. onChildClick reads from that same list, and the list is
 * only made visible after a successful load has filled it.
 */
package com.alnoria.toefl.view.activities.tpo.listen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ListenServiceContract;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.ServiceApiErrorHandler;
import com.alnoria.toefl.entity.ListenGroupEntity;
import com.alnoria.toefl.entity.ListenGroupTypesEntity;
import com.alnoria.toefl.entity.TPOExerciseInfo;
import com.alnoria.toefl.utils.NetWork;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.view.ViewUtils;
import com.alnoria.toefl.view.activities.tpo.listen.ListenMain;
import com.alnoria.toefl.view.adapters.ListenGroupTypesAdapter;
import com.alnoria.toefl.view.global.GloableParameters;

import java.io.Serializable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 听力专项练习分类
 */
public class ListenExerciseTypesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    public static final String TAG = "ListenExerciseTypesFragment";
    private ExpandableListView lv;
    private List<TPOExerciseInfo> data;
    /**
     * Shown when there is no network, when the server reports failure and when the request fails;
     * tapping it runs getData again.
     */
    private View no_wifi_warning;
    private ListenGroupTypesAdapter adapter;
    private Context context;
    private int type = 1;
    /**
     * Group types from the last successful response; onChildClick looks up the tapped entry by
     * group and child position and also forwards the whole list.
     */
    private List<ListenGroupTypesEntity> list;

    /**
     * Progress container, visible only while a request is in flight.
     */
    private RelativeLayout wait;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fg_listen_exercise_types, container, false);
        ViewUtils.inject(this, rootView);
        // Captured once when the view is created; the network check, toasts, analytics events and
        // intents all use it.
        context = getActivity();
        // Must run before setListener and init, which both dereference the views it looks up.
        findView();
        setListener();
        init();

        return rootView;
    }


    protected void findView() {
        lv = (ExpandableListView) rootView.findViewById(R.id.lv);
        no_wifi_warning = rootView.findViewById(R.id.no_wifi_warning);
        wait = (RelativeLayout) rootView.findViewById(R.id.xm_pg_pb);
    }


    protected void setListener() {
        no_wifi_warning.setOnClickListener(this);
        lv.setOnItemClickListener(this);
        lv.setOnGroupClickListener(this);
        lv.setOnChildClickListener(this);

    }

    protected void init() {
        recMsg();
        getData();
        // A null indicator removes the default expand/collapse arrow drawn next to each group.
        lv.setGroupIndicator(null);
    }

    //加载失败，点击重试
    @Override
    public void onClick(View v) {
        // Only the retry view registers this listener, so the default branch never does anything.
        switch (v.getId()) {
            case R.id.no_wifi_warning:
                getData();
                break;
            default:
                break;
        }

    }

    /**
     * 点击题目开始做题
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        MobclickAgent.onEvent(context, "听力", data.get(position - 1).name + "点击");
        Intent intent = new Intent(context, ListenMain.class);
        intent.putExtra("TPO", data.get(position - 1));
        startActivity(intent);
    }


    public void getData() {
        // Hidden at the start of every attempt so stale or empty content is not shown; only the
        // success branch makes it visible again.
        lv.setVisibility(View.GONE);
        // Offline path: show the retry view, hide the progress view, toast, and return without
        // sending a request.
        if (!NetWork.netIsAvailable(context)) {
            no_wifi_warning.setVisibility(View.VISIBLE);
            wait.setVisibility(View.GONE);
            ToastUtil.showTimeOut(context);
            return;
        }
        wait.setVisibility(View.VISIBLE);
        no_wifi_warning.setVisibility(View.GONE);

        ServiceApi.getInstance().getServiceContract(ListenServiceContract.class)
                .getListenExerciseList(GloableParameters.userInfo.getToken(), "0", "android", new Callback<ListenGroupEntity>() {
            @Override
            public void success(ListenGroupEntity listenGroupEntity, Response response) {
                wait.setVisibility(View.GONE);
                // When the server answers with isSuccess false, its message is toasted and the
                // retry view is shown, so the list stays hidden.
                if (listenGroupEntity.isSuccess()) {
                    no_wifi_warning.setVisibility(View.GONE);
                    list = listenGroupEntity
                            .getGroup_types();
                    // A new adapter is built on every successful load and replaces the previous
                    // one; it also receives the list view itself.
                    adapter = new ListenGroupTypesAdapter(getActivity(), listenGroupEntity
                            .getGroup_types(), lv);
                    lv.setAdapter(adapter);
                    lv.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(getActivity(), listenGroupEntity.getMessage());
                    no_wifi_warning.setVisibility(View.VISIBLE);
                }
                wait.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // The readable message comes from ServiceApiErrorHandler; the progress view is
                // then swapped for the retry view.
                String message = ServiceApiErrorHandler.getUserFriendlyErrorMessage(error);

                wait.setVisibility(View.GONE);
                no_wifi_warning.setVisibility(View.VISIBLE);
                ToastUtil.showToast(getActivity(),message);

            }
        });
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Expands a collapsed group and returns true, which marks the click as handled so the
        // default toggle never runs; tapping an expanded group therefore never collapses it.
        if (!parent.isGroupExpanded(groupPosition)) {
            parent.expandGroup(groupPosition);
        }
        return true;
    }

    /**
     * 点击子Item做题事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Each child is reached as list[groupPosition].tpo_groups[childPosition]; its name feeds
        // the analytics event and the intent.
        MobclickAgent.onEvent(context, "听力", list.get(groupPosition).getTpo_groups().get(childPosition).getName() + "点击");
        Intent intent = new Intent(context, ListenMain.class);
        intent.putExtra("name", list.get(groupPosition).getTpo_groups().get(childPosition).getName());
        // The from flag is fixed at 1 for launches made from this category screen.
        intent.putExtra("from", 1);
        intent.putExtra("quesion_type", list.get(groupPosition).getTpo_groups().get(childPosition).getQuestion_type());
        // The full group list goes along with both positions, so the receiver gets every category
        // plus which child was chosen.
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        startActivity(intent);
        // Returning true marks the child click as handled.
        return true;
    }


    private void recMsg() {


    }

}
