/*
 * Shows a grid of downloadable questions for one module, whose id comes from the arguments, and
 * lets the user download items and open them. initialize fetches the module's
 * IDownloadModuleHandler in onViewCreated. loadData then runs on every onResume and on retry,
 * asking the handler for the question list. The list is turned into view models on a background
 * thread and bound to the grid on the main thread. EventBus events keep the adapter's download
 * progress and completion state current, and can cancel downloads. The fragment posts start and
 * complete events for other listeners, and onDestroy unregisters and cancels all downloads.
 */
package com.alnoria.toefl.view.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.jalrodex.shoppinglib.widgets.DataContainerView;
import com.alnoria.toefl.R;
import com.alnoria.toefl.entity.GenericDownloadQuestionInfoViewModel;
import com.alnoria.toefl.entity.GenericQuestionInfo;
import com.alnoria.toefl.event.CancelDownloadingFilesEvent;
import com.alnoria.toefl.event.DownloadFileCompletedEvent;
import com.alnoria.toefl.event.DownloadFileOnProgressEvent;
import com.alnoria.toefl.event.OnQuestionListLoadCompletedListener;
import com.alnoria.toefl.event.QuestionListLoadCompleteEvent;
import com.alnoria.toefl.event.QuestionListStartLoadingEvent;
import com.alnoria.toefl.module.IDownloadModuleHandler;
import com.alnoria.toefl.module.ModuleManager;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.adapters.GenericDownloadQuestionListAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a grid of downloadable questions.
 */
public class GenericDownloadQuestionListFragment extends Fragment {

    /**
     * Argument key for the module id; newInstance writes it and onCreate reads it.
     */
    public static final String ARG_MODULE_ID = "arg_module_id";

    private static final String TAG = "GenericDownloadQuestionListFragment";

    /**
     * View holder
     */
    private ViewHolder mViewHolder;

    /**
     * 模块ID
     */
    private int mModuleId;

    /**
     * The grid's adapter.
     */
    private GenericDownloadQuestionListAdapter<GenericDownloadQuestionInfoViewModel> mAdapter;

    public static GenericDownloadQuestionListFragment newInstance(int moduleId) {
        GenericDownloadQuestionListFragment fragment = new GenericDownloadQuestionListFragment();
        Bundle args = new Bundle();

        args.putInt(ARG_MODULE_ID, moduleId);

        fragment.setArguments(args);

        Logger.d(TAG, "GenericQuestionListFragment new instance created.");

        return fragment;
    }

    /**
     * 模块处理接口
     */
    private IDownloadModuleHandler mModuleHandler;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public GenericDownloadQuestionListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is registered from onCreate to onDestroy, so events can arrive before the
        // grid has an adapter or while no view exists. The onEvent handlers therefore guard on
        // mAdapter or mModuleHandler.
        EventBus.getDefault().register(this);

        // Get arguments
        Bundle args = getArguments();

        if (args != null) {
            // The id defaults to -1 when the key is missing; with no arguments at all, mModuleId
            // keeps its default of 0.
            mModuleId = args.getInt(ARG_MODULE_ID, -1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before cancelling, so no event handler runs while downloads are
        // being torn down.
        EventBus.getDefault().unregister(this);

        // 模块处理接口
        if (mModuleHandler != null) {
            // Cancel all downloading tasks.
            mModuleHandler.cancelAllDownloadingTasks();
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 使用布局文件给Fragment创建View
        View view = inflater.inflate(R.layout.fragment_generic_question_list, container, false);

        mViewHolder = new ViewHolder(view);

        // The retry view replaces the busy view, so the busy check in loadData lets this call
        // through.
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

        // Reloads on every resume, so download state is refreshed after returning from an
        // exercise. onViewCreated runs earlier, so initialize has already set mModuleHandler by
        // the time loadData uses it.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        // 获取模块处理接口
        mModuleHandler = ModuleManager
                .getInstance(getActivity())
                .getModuleHandler(mModuleId, IDownloadModuleHandler.class);

        // Each click is checked in order. A locked question shows the unlock dialog with the
        // handler's message. A file not yet downloaded starts a download, or shows a "downloading"
        // toast if one is already running. Only a downloaded file opens the exercise or report
        // through the handler.
        mViewHolder.gridViewQuestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                GenericDownloadQuestionInfoViewModel viewModel =
                        mAdapter.getItem(position);

                // The adapter may return null for a position, and that click is ignored.
                if (viewModel == null) {
                    return;
                }

                // 判断是否锁定
                if (viewModel.questionInfo.isLocked()) {
                    // 显示解锁对话框
                    DialogHelper.showUnlockAllQuestionsDialog(getActivity(),
                            mModuleHandler.getFreeExerciseUnlockQuestionMessage());

                    return;
                }

                if (mModuleHandler == null) {
                    return;
                }

                // 判断文件是否下载
                if (!mModuleHandler.isFileDownloadCompleted(viewModel.questionInfo.getDownloadUrl())) {
                    // 文件没有下载且不在下载中则开始下载
                    if (!viewModel.downloading) {
                        // A download starts only when none is running for this item. Its progress
                        // reaches the grid through DownloadFileOnProgressEvent.
                        mModuleHandler.download(viewModel.questionInfo.getDownloadUrl());
                    } else {
                        Toast.makeText(getActivity(), R.string.downloading, Toast.LENGTH_SHORT).show();
                    }

                    return;
                }

                // 启动答题卡界面
                mModuleHandler.startExerciseOrReportActivity(viewModel.questionInfo);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // 判断当前页面是否显示了数据载入的对话框，如果显示则不再次请求
        if (mViewHolder.dataContainerViewGenericQuestionList.isBusyViewShowing()) {
            // The busy view serves as an in-flight flag. While it shows, calls from onResume or
            // retry return, so at most one load request is outstanding.
            return;
        }

        // Posted before the request. Both outcomes later post a QuestionListLoadCompleteEvent
        // carrying the success flag and the same module id.
        EventBus.getDefault().post(new QuestionListStartLoadingEvent(mModuleId));

        // 显示数据载入的对话框
        mViewHolder.dataContainerViewGenericQuestionList.switchToBusyView();

        // 模块处理接口
        mModuleHandler.loadQuestionList(new OnQuestionListLoadCompletedListener() {
            @Override
            public void onSuccess(List<GenericQuestionInfo> questionInfos) {
                // On success, the completion event is posted by bindDataAsync only after the grid
                // is bound.
                bindDataAsync(questionInfos);
            }

            @Override
            public void onFailure(String errorMessage) {
                // 显示异常信息
                if (getActivity() != null) {
                    // The callback can arrive after the fragment has detached, so the toast is
                    // shown only while an activity is attached.
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }

                // 显示重试按钮
                mViewHolder.dataContainerViewGenericQuestionList.switchToRetryView();

                EventBus.getDefault().post(new QuestionListLoadCompleteEvent(false, mModuleId));
            }
        });
    }

    /**
     * 将GenericQuestionInfo进行转换，转换为ViewModel
     *
     * @param questionInfos 问题实体对象列表
     * @return 转换后的ViewModel
     */
    private List<GenericDownloadQuestionInfoViewModel> convertToViewModels(List<GenericQuestionInfo> questionInfos) {
        // Each question becomes a view model in list order. With a handler, completion is checked
        // first. The downloading state is queried only for files not complete, and the percentage
        // only for files downloading. Without a handler, the view models keep their default state.
        List<GenericDownloadQuestionInfoViewModel> viewModels =
                new ArrayList<>();

        for (GenericQuestionInfo questionInfo : questionInfos) {
            GenericDownloadQuestionInfoViewModel viewModel =
                    new GenericDownloadQuestionInfoViewModel(questionInfo);

            // 模块处理接口
            if (mModuleHandler != null) {
                viewModel.fileDownloadCompleted = mModuleHandler.isFileDownloadCompleted(questionInfo.getDownloadUrl());

                // 判断文件是否下载完成
                if (!viewModel.fileDownloadCompleted) {
                    viewModel.downloading = mModuleHandler.isDownloadingFile(questionInfo.getDownloadUrl());

                    if (viewModel.downloading) {
                        viewModel.downloadPercentage = mModuleHandler.getDownloadPercentage(questionInfo.getDownloadUrl());
                    }
                }
            }

            viewModels.add(viewModel);
        }

        return viewModels;
    }

    /**
     * 异步绑定数据
     *
     * @param questionInfos 题目实体对象
     */
    private void bindDataAsync(final List<GenericQuestionInfo> questionInfos) {
        // The busy view stays up while the conversion runs, which keeps loadData from starting
        // another request.
        mViewHolder.dataContainerViewGenericQuestionList.switchToBusyView();

        // 使用异步加载来绑定数据
        new AsyncTask<Void, Void, List<GenericDownloadQuestionInfoViewModel>>() {
            // The conversion, including every handler query, runs off the main thread.
            @Override
            protected List<GenericDownloadQuestionInfoViewModel> doInBackground(Void... params) {
                // 转换为ViewModel
                List<GenericDownloadQuestionInfoViewModel> viewModels =
                        convertToViewModels(questionInfos);

                return viewModels;
            }

            @Override
            protected void onPostExecute(List<GenericDownloadQuestionInfoViewModel> viewModels) {
                // 判断Fragment是否已经跟Activity绑定
                if (!isAdded()) {
                    // The fragment may have detached during the background work. Binding then
                    // would pass a null activity to the adapter, so the result is dropped.
                    return;
                }

                // 绑定数据
                if (mViewHolder.gridViewQuestionList.getAdapter() == null) {
                    // The first bind creates the adapter. Later loads swap data into it, so the
                    // grid keeps one adapter and mAdapter stays the one the event handlers update.
                    mAdapter = new GenericDownloadQuestionListAdapter<>(getActivity(), mModuleId, viewModels);
                    mViewHolder.gridViewQuestionList.setAdapter(mAdapter);
                } else {
                    mAdapter.swapData(viewModels);
                }

                mViewHolder.dataContainerViewGenericQuestionList.switchToDataView();

                EventBus.getDefault().post(new QuestionListLoadCompleteEvent(true, mModuleId));
            }
        }.execute();
    }

    /**
     * 下载进度的事件
     *
     * @param event 下载进度事件
     */
    public void onEvent(DownloadFileOnProgressEvent event) {
        // Progress that arrives before the first bind is ignored. The next bind reads the current
        // percentage from the handler in convertToViewModels instead.
        if (mAdapter == null) {
            return;
        }

        Logger.d(TAG, String.format("DownloadFileOnProgressEvent => url: %s, downloadPercentage: %d", event.url, event.downloadPercentage));

        // 设置下载进度
        mAdapter.setFileDownloadProgress(event.url, event.downloadPercentage);
    }

    /**
     * 下载文件的完成事件
     *
     * @param event 下载完成事件
     */
    public void onEvent(DownloadFileCompletedEvent event) {
        if (mAdapter == null) {
            return;
        }

        Logger.d(TAG, String.format("setDownloadFileCompletedState => url: %s, success: %s", event.url, String.valueOf(event.isSuccess)));

        // 设置下载状态为完成
        mAdapter.setDownloadFileCompletedState(event.url, event.isSuccess);

        // 显示下载文件失败
        if (!event.isSuccess
                && !TextUtils.isEmpty(event.errorMessage)) {
            // The error toast appears only for a failed download that carries a non-empty message.
            Toast.makeText(getActivity(), event.errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 取消下载文件事件
     *
     * @param event 取消下载文件事件
     */
    public void onEvent(CancelDownloadingFilesEvent event) {
        // Until initialize has run there is no handler, so there are no downloads to cancel.
        if (mModuleHandler == null) {
            return;
        }

        // 取消所有下载文件的任务
        mModuleHandler.cancelAllDownloadingTasks();
    }

    /**
     * 内部视图维护类
     */
    private class ViewHolder {
        /**
         * The holder looks up the two views once per onCreateView; loadData, initialize and
         * bindDataAsync all reach them through mViewHolder.
         */
        public DataContainerView dataContainerViewGenericQuestionList;
        public GridView gridViewQuestionList;

        public ViewHolder(View rootView) {
            dataContainerViewGenericQuestionList =
                    (DataContainerView) rootView.findViewById(R.id.dataContainerViewGenericQuestionList);
            gridViewQuestionList =
                    (GridView) rootView.findViewById(R.id.gridViewQuestionList);
        }
    }
}
