/*
 * Shows a module's questions in a grid and opens an exercise or report when an unlocked item is
 * tapped. The module ID from newInstance is read in onCreate. onViewCreated uses it to get the
 * module's handler from ModuleManager, and onResume then loads the list through that handler. The
 * handler's callback feeds bindData, which wraps each question in a view model and either creates
 * the adapter or refreshes it. Around each load, a DataContainerView switches among its busy,
 * retry and data views.
 */
package com.alnoria.toefl.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.entity.GenericQuestionInfoViewModel;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.module.ModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.adapters.GenericQuestionListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GenericQuestionListFragment extends Fragment {

    // 模块ID
    public static final String ARG_MODULE_ID = "arg_module_id";
    private static final String TAG = GenericQuestionListFragment.class.getSimpleName();

    /**
     * Stays 0 when there is no arguments bundle, and becomes -1 when the bundle lacks the key.
     */
    private int mModuleId;
    private ViewHolder mViewHolder;
    private ModuleHandler mModuleHandler;
    /**
     * Created only on the first successful bind; later binds swap its data, and item clicks read
     * their models from it.
     */
    private GenericQuestionListAdapter<GenericQuestionInfoViewModel> mAdapter;

    /**
     * Puts the module ID in the arguments bundle so the fragment can read it again after being
     * recreated.
     */
    public static GenericQuestionListFragment newInstance(int moduleId) {
        GenericQuestionListFragment fragment = new GenericQuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MODULE_ID, moduleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mModuleId = bundle.getInt(ARG_MODULE_ID, -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generic_question_list, container, false);
        mViewHolder = new ViewHolder(view);
        // Retry runs the same load that onResume starts.
        mViewHolder.dataContainerViewGenericQuestionList.setOnRetryViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume; if a load is still running, the busy check in loadData drops this
        // call.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists and before onResume, so the handler is set before the first
        // loadData.
        initialize();
    }

    private void initialize() {
        mModuleHandler = ModuleManager.getInstance(getActivity()).getModuleHandler(mModuleId);

        // 判断是否允许使用此类
        if (mModuleHandler.moduleRequireDownloadFile()) {
            Logger.e(TAG, String.format("不支持此类：%s 只接受不需要下载的模块处理类", mModuleHandler.getClass().getName()));
            return;
        }

        mViewHolder.gridViewQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GenericQuestionInfoViewModel questionInfoViewModel = mAdapter.getItem(position);
                // A null model from the adapter ends the click with no action.
                if (questionInfoViewModel == null) {
                    return;
                }

                // A locked question shows the unlock dialog with the module's free-exercise
                // message instead of starting anything.
                if (!questionInfoViewModel.questionInfo.isLocked()) {
                    mModuleHandler.startExerciseOrReportActivity(questionInfoViewModel.questionInfo);
                } else {
                    DialogHelper.showUnlockAllQuestionsDialog(getActivity(), mModuleHandler.getFreeExerciseUnlockQuestionMessage());
                }
            }
        });
    }

    private void loadData() {
        // A showing busy view is taken to mean a request is in flight, so repeated retries or
        // resumes start no second request.
        if (mViewHolder.dataContainerViewGenericQuestionList.isBusyViewShowing()) {
            return;
        }

        mViewHolder.dataContainerViewGenericQuestionList.switchToBusyView();
        mModuleHandler.loadQuestionList(new OnQuestionListLoadCompletedListener() {
            @Override
            public void onSuccess(List<GenericQuestionInfo> list) {
                bindData(list);
            }

            @Override
            public void onFailure(String message) {
                // The failure may arrive after the fragment has left its activity; the toast is
                // then skipped, but the container still switches to retry.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
                mViewHolder.dataContainerViewGenericQuestionList.switchToRetryView();
            }
        });
    }

    private List<GenericQuestionInfoViewModel> convertToGenericQuestionInfoViewModels(List<GenericQuestionInfo> items) {
        List<GenericQuestionInfoViewModel> viewModels = new ArrayList<>();
        for (GenericQuestionInfo item : items) {
            viewModels.add(new GenericQuestionInfoViewModel(item));
        }
        return viewModels;
    }

    private void bindData(List<GenericQuestionInfo> dataSource) {
        mViewHolder.dataContainerViewGenericQuestionList.switchToBusyView();

        List<GenericQuestionInfoViewModel> viewModels = convertToGenericQuestionInfoViewModels(dataSource);

        // The grid has no adapter only on the first bind; later binds keep the same adapter and
        // replace its data through swapData.
        if (mViewHolder.gridViewQuestionList.getAdapter() == null) {
            mAdapter = new GenericQuestionListAdapter<>(getActivity(), mModuleId, viewModels);
            mViewHolder.gridViewQuestionList.setAdapter(mAdapter);
        } else {
            mAdapter.swapData(viewModels);
        }

        // Ends on the data view even when the list is empty.
        mViewHolder.dataContainerViewGenericQuestionList.switchToDataView();
    }

    /**
     * Holds the two views looked up once in the inflated layout.
     */
    private class ViewHolder {
        public DataContainerView dataContainerViewGenericQuestionList;
        public GridView gridViewQuestionList;

        public ViewHolder(View view) {
            dataContainerViewGenericQuestionList = (DataContainerView) view.findViewById(R.id.dataContainerViewGenericQuestionList);
            gridViewQuestionList = (GridView) view.findViewById(R.id.gridViewQuestionList);
        }
    }
}
