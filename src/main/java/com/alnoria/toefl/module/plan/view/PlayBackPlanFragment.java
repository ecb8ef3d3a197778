/*
 * Fills a ListView with fixed sample data: fifteen entries titled 词汇进阶, each holding twenty
 * identical child beans, shown through PlayBackPlanAdapter. The list view is bound by ButterKnife
 * in onCreateView, which runs before onViewCreated builds and attaches the adapter.
 */
package com.alnoria.toefl.module.plan.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.module.plan.adapter.PlayBackPlanAdapter;
import com.alnoria.toefl.module.plan.model.TestModel;

import java.util.ArrayList;
import java.util.List;

public class PlayBackPlanFragment extends BaseFragment {

    @BindView(R.id.lv)
    ListView lv;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Builds 15 models with 20 beans each, 300 beans in all; nothing is loaded from the
        // network or storage.
        List<TestModel> list = new ArrayList<TestModel>();
        for (int i = 0;i<15;i++){
            TestModel model = new TestModel();
            model.setTitle("词汇进阶");
            List<TestModel.Bean> beans = new ArrayList<TestModel.Bean>();
            for (int j = 0; j<20;j++){
                TestModel.Bean bean = new TestModel.Bean();
                bean.setInfo("aaabbbbccccc");
                beans.add(bean);
            }
            model.setList(beans);
            list.add(model);
        }
        PlayBackPlanAdapter adapter = new PlayBackPlanAdapter(getActivity(),list);
        lv.setAdapter(adapter);

    }

    @Override
    protected String getFragmentPageName() {
        // Returns no page name to the base class.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_playbackplan;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds lv to the view the base class returns, so lv is set by the time onViewCreated uses
        // it; a layout without R.id.lv makes the bind fail.
        ButterKnife.bind(this,view);
        return  view;
    }
}
