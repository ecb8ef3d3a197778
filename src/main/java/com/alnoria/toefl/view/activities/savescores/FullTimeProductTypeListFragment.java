/*
 * Shows a fixed menu of three full-time product types and opens the next screen for the chosen
 * entry. A user still holding the default token is sent to login instead. Next screens are chosen
 * by type id and posted on the default EventBus for the hosting activity to show.
 */
package com.alnoria.toefl.view.activities.savescores;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.toefl.view.activities.savescores.adapter.SaveScoreProductTypeListAdapter;
import com.alnoria.toefl.view.global.GloableParameters;
import com.alnoria.toefl.viewmodel.ProductTypeInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class FullTimeProductTypeListFragment extends SaveScoresFragment {
    /**
     * These ids are both the menu item ids and, for the two course entries, the type id that
     * FullTimeCourseListFragment sends with its product request.
     */
    public static final int TYPE_ID_ONLINE_COURSE = 1;// 在线课程表
    public static final int TYPE_ID_FACE_TO_FACE_COURSE = 2;// 面授课程表
    public static final int TYPE_ID_UNLOCK_MODULE = 3;// 解锁模块

    private SaveScoreProductTypeListAdapter mAdapter;
    private ViewHolder mViewHolder;

    public static FullTimeProductTypeListFragment newInstance() {
        return new FullTimeProductTypeListFragment();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_full_time_course_type_list, container, false);
        mViewHolder = new ViewHolder(root);
        return root;
    }

    @Override
    public void initViewListener() {
        mViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 默认token表示未登录，跳转登录
                if (GloableParameters.userInfo.getToken().equals(
                        GloableParameters.DEFAULT_TOKEN)) {
                    startActivity(new Intent(getActivity(),
                            LoginActivity.class));
                } else {
                    ProductTypeInfo productTypeInfo = mAdapter.getItem(position);
                    switch (productTypeInfo.id) {
                        case TYPE_ID_ONLINE_COURSE:
                        case TYPE_ID_FACE_TO_FACE_COURSE:
                            // The entry's name is passed as the next screen's title along with its
                            // id; ids outside the three constants fall through the switch and do
                            // nothing.
                            EventBus.getDefault().post(FullTimeCourseListFragment.newInstance(productTypeInfo.name, productTypeInfo.id));
                            break;
                        case TYPE_ID_UNLOCK_MODULE:
                            EventBus.getDefault().post(UnlockModuleListFragment.newInstance());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void fillData() {
        // The menu is built locally with no request, so it never shows a busy or retry view.
        ArrayList<ProductTypeInfo> productTypeList = new ArrayList<>();
        productTypeList.add(productType(TYPE_ID_ONLINE_COURSE, "在线课程表"));
        productTypeList.add(productType(TYPE_ID_FACE_TO_FACE_COURSE, "面授课程表"));
        productTypeList.add(productType(TYPE_ID_UNLOCK_MODULE, "解锁模块"));
        mAdapter = new SaveScoreProductTypeListAdapter(getActivity(), productTypeList);
        mViewHolder.listView.setAdapter(mAdapter);
    }

    /**
     * Sets name and text to the same label; name is what becomes the next screen's title.
     */
    private static ProductTypeInfo productType(int id, String name) {
        ProductTypeInfo productTypeInfo = new ProductTypeInfo();
        productTypeInfo.id = id;
        productTypeInfo.name = name;
        productTypeInfo.text = name;
        return productTypeInfo;
    }

    @Override
    public String getTitle() {
        return "全日制";
    }

    private class ViewHolder {
        public ListView listView;

        public ViewHolder(View view) {
            listView = (ListView) view.findViewById(R.id.listView);
        }
    }
}
