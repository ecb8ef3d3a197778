/*
 * Shows a paged list of live-cast rows and turns taps on rows, and on each row's action button,
 * into presenter requests. The fragment creates LiveCastListPresenterImpl in onViewCreated,
 * attaches itself as the view and asks for page one. The presenter answers through the
 * LiveCastListView callbacks below, which fill or clear mResults and redraw the shared
 * LiveCastCourseAdapter. Pull-down refresh resets mPageNum to 1 and pull-up load raises it, and
 * the status and failure callbacks end the refresh animation through stopRefresh. Detail results
 * open PlayerActivity, booking results change the row's stored isBook flag in place, and
 * onDestroyView detaches the presenter.
 */
package com.alnoria.toefl.module.playback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.home.model.LiveCastResp;
import com.alnoria.toefl.module.livecast.view.PlayerActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.adapter.LiveCastCourseAdapter;
import com.alnoria.toefl.module.playback.presenter.LiveCastListPresenter;
import com.alnoria.toefl.module.playback.presenter.LiveCastListPresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.List;

/**
 * 直播列表页面
 */
public class LiveCastListFragment extends BaseFragment implements View.OnClickListener, LiveCastListView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Rows shown by the adapter, indexed by the same position that clicks and presenter callbacks
     * carry. It stays null until bindLiveCastData first runs.
     */
    private List<LiveCastResp.ResultsBean> mResults;

    private Context mContext;
    private LiveCastListPresenter liveCastListPresenter;
    @BindView(R.id.playback_listView)
    PinnedSectionListView playbackListView;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.no_data)
    TextView noData;
    /**
     * Page number sent with each list request. It starts at 1, is reset to 1 on header refresh and
     * goes up by one on each footer load.
     */
    private int mPageNum = 1;
    private LiveCastCourseAdapter mCourseAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_cast_list;
    }

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The host activity is captured once the base class has inflated the layout, and is used
        // for toasts, dialogs, intents and the presenter.
        mContext = getActivity();
        // Binding has to happen here because onViewCreated, which runs next, already uses refresh
        // and playbackListView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
        // The adapter gets this fragment as its click listener, so row buttons reach onClick.
        // mResults is still null at this point and is only supplied later through setData.
        mCourseAdapter = new LiveCastCourseAdapter(mContext, mResults, this);
        playbackListView.setAdapter(mCourseAdapter);

        liveCastListPresenter = new LiveCastListPresenterImpl(mContext);
        liveCastListPresenter.attachView(this);
        // The first request asks for page 1. The refresh and load handlers repeat the same "index"
        // and 100 arguments and change only the page.
        liveCastListPresenter.requestLiveCast("index", 100, 1);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a pull that is still running needs to be ended, and the null check covers a view
        // that was never bound.
        if (refresh != null && refresh.isPullRefreshing()) {
            stopRefresh();
        }
        // Detaches from the presenter that was attached in onViewCreated.
        liveCastListPresenter.detachView();
    }

    /**
     * Ends both the header and the footer animation, because the callbacks do not track which of
     * the two gestures started the request.
     */
    public void stopRefresh() {
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    @Override
    public void bindLiveCastData(List<LiveCastResp.ResultsBean> response) {
        // The response replaces mResults outright, and later clicks index into this new list.
        mResults = response;

        mCourseAdapter.setData(mResults);
        mCourseAdapter.notifyDataSetChanged();
    }


    @Override
    public void responseStatus(int status) {
        // Status 1 shows a no-more-data toast and keeps the current rows. Status 2 shows the
        // empty-data text and empties the list the adapter holds. Any other status only stops the
        // refresh.
        stopRefresh();
        if (status == 1) {
            ToastUtil.show(mContext, getString(R.string.no_more_data));
        } else if (status == 2) {
            noData.setVisibility(View.VISIBLE);
            // mResults is null before the first bind, so clear is skipped then and the adapter
            // receives null.
            if (mResults != null) {
                mResults.clear();
            }
            mCourseAdapter.setData(mResults);
            mCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindLiveCastDetail(LiveCastDetail response, int position) {
        // The detail is passed on as the "livecastDetail" extra, and the position argument is not
        // used on this path.
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("livecastDetail", response);
        startActivity(intent);
    }

    @Override
    public void bindLiveCastDetailFailure(BaseInfo info, int position) {
        // Code 403 opens a dialog naming the row's plan, with one button that closes it and one
        // that opens NewPlanActivity for that plan's id. Codes 400 and 404 show the server
        // message, and other codes show nothing. The row lookups run when the dialog is built and
        // again when its button is pressed, so position must still index mResults at both times.
        if (info.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, mResults.get(position).getPlanName()), false, 0, false, 0, false, new DialogButton[]{new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }), new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(mContext, NewPlanActivity.class);
                    intent.putExtra("planId", mResults.get(position).getPlanId());
                    startActivity(intent);
                    dialog.dismiss();
                }
            })});
        } else if (info.getCode() == 400 || info.getCode() == 404) {
            ToastUtil.show(mContext, info.getMessage());
        }
    }

    @Override
    public void isFailure(int requestType, int code, BaseInfo baseInfo) {
        // A failed request only ends the refresh animation, and the list keeps its current rows.
        stopRefresh();
    }

    @Override
    public void bindBookLiveCast(int position, BookLiveCastResp response) {
        // On status 1 the row's isBook flag moves from 0 to 1, from 1 to 2 and from 2 to 1, with a
        // toast for each step. For example, a row at 1 becomes 2 and shows the cancel message. Any
        // other isBook value stays as it is but the list is still redrawn. Other response statuses
        // show the server message instead.
        if (response.getStatus() == 1) {
            int isBook = mResults.get(position).getIsBook();
            if (isBook == 0) {
                mResults.get(position).setIsBook(1);
                ToastUtil.show(GlobalApplication.getInstance(), getString(R.string.book_success));
            } else if (isBook == 1) {
                mResults.get(position).setIsBook(2);
                ToastUtil.show(GlobalApplication.getInstance(), getString(R.string.book_cancle));
            } else if (isBook == 2) {
                mResults.get(position).setIsBook(1);
                ToastUtil.show(GlobalApplication.getInstance(), getString(R.string.book_success));
            }

            mCourseAdapter.setData(mResults);
            mCourseAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(mContext.getApplicationContext(), response.getMessage());
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The empty-data text is hidden before the next page is requested, and responseStatus
        // shows it again if that page is empty.
        noData.setVisibility(View.GONE);
        mPageNum++;
        liveCastListPresenter.requestLiveCast("index", 100, mPageNum);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mPageNum = 1;
        noData.setVisibility(View.GONE);
        liveCastListPresenter.requestLiveCast("index", 100, mPageNum);
    }

    /**
     * item单元格点击事件
     */
    @OnItemClick(R.id.playback_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only rows whose adapter view type is 0 respond, and their position is used directly as
        // an index into mResults. Status 2, 3 or 4 requests the live detail, status 1 requests the
        // playback detail, and any other status does nothing.
        if (parent.getAdapter().getItemViewType(position) == 0 && (mResults.get(position).getStatus() == 2 || mResults.get(position).getStatus() == 3 || mResults.get(position).getStatus() == 4)) {

            liveCastListPresenter.requestLiveCastDetail(mResults.get(position).getId(), position);
        } else if (parent.getAdapter().getItemViewType(position) == 0 && mResults.get(position).getStatus() == 1) {
            liveCastListPresenter.requestPlayBackDetail(mResults.get(position).getId(), position);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_live:
                // The button's tag must hold the row position as an Integer, because unboxing a
                // null tag throws NullPointerException.
                int position = (int) v.getTag();

                int isBook = mResults.get(position).getIsBook();
                int status = mResults.get(position).getStatus();
                int id = mResults.get(position).getId();
                // Status 2 or 1 requests detail, as a row tap would. Status 3 or 4 sends a booking
                // request with 1 when isBook is 1 and 0 otherwise, so a row with isBook 2 sends 0.
                // Other statuses send nothing.
                if (status != 3 && status != 4) {
                    if (status == 2) {
                        liveCastListPresenter.requestLiveCastDetail(mResults.get(position).getId(), position);
                    } else if (status == 1) {
                        liveCastListPresenter.requestPlayBackDetail(mResults.get(position).getId(), position);
                    }
                } else if (isBook == 1) {
                    liveCastListPresenter.bookLiveCast(id, 1, position);
                } else {
                    liveCastListPresenter.bookLiveCast(id, 0, position);
                }

                // Runs on every press of this button, whichever branch was taken.
                MediaService.pauseMediaServiceAudio(mContext);
                break;
        }
    }
}
