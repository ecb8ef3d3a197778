/*
 * Shows a paged list of playback and live courses that a presenter loads and then reports back
 * through the view callbacks here. onViewCreated sets the pull-to-refresh listeners and the
 * adapter, attaches the presenter and requests page 1. A header refresh starts again at page 1,
 * and a footer load asks for the next page; mPageNum changes only when getPlayBackData receives
 * rows. Button and row taps branch on each course's status to book or unbook it, open a live room
 * or open a playback. The presenter's replies then start the matching activity, show a purchase
 * dialog on code 403, or show a toast. Row positions sent with requests come back in the callbacks
 * and index mPlayBacks, so they assume the list has not changed in between.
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
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseFragment;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.livecast.view.PlayerActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.adapter.PlayBackCourseAdapter;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.presenter.PlayBackListPresenter;
import com.alnoria.toefl.module.playback.presenter.PlayBackListPresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.service.MediaService;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 回放列表的fragment
 */
public class PlayBackListFragment extends BaseFragment implements View.OnClickListener, PlayBackListView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    /**
     * Assigned by PlayBackListFragment_ViewBinding and set back to null by its unbind, so these
     * three fields are usable only while the view is bound.
     */
    @BindView(R.id.playback_listView)
    PinnedSectionListView playbackListView;

    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;

    @BindView(R.id.no_data)
    TextView noData;

    /**
     * Extra key under which bindPlayBackDetail hands the detail response to PlayBackActivity.
     */
    public static final String PLAY_BACK_DETAIL = "playBackDetail";
    /**
     * Page number of the last page received. It starts at 1, a header refresh resets it to 1, and
     * a footer load requests the next page and advances it only once that page arrives.
     */
    private int mPageNum = 1; //回放页码
    /**
     * Page of the list request in flight; getPlayBackData copies it into mPageNum. Example:
     * mPageNum is 2 and a footer load sets this to 3. If rows arrive, mPageNum becomes 3. If only
     * responseStatus(1) arrives, mPageNum stays 2, so the next footer load asks for 3 again.
     */
    private int mPendingPageNum = 1;
    /**
     * Null until onCreateView runs; onViewCreated relies on it for the adapter and the presenter.
     */
    public Context mContext;
    private PlayBackCourseAdapter mCourseAdapter;
    private PlayBackListPresenter mPlayBackListPresenter;
    /**
     * Starts empty for the adapter; getPlayBackData later replaces it with the received list.
     */
    private List<PlayBackListResp.ResultsBean> mPlayBacks = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_live_cast_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super inflates the view and before onViewCreated, which needs it.
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
        mCourseAdapter = new PlayBackCourseAdapter(mContext, mPlayBacks, PlayBackListFragment.this);
        playbackListView.setAdapter(mCourseAdapter);

        mPlayBackListPresenter = new PlayBackListPresenterImpl(mContext);
        // Attached before the first request so that the presenter's callbacks reach this fragment.
        mPlayBackListPresenter.attachView(this);
        // First load of page 1; every list request in this class sends the same 0 and "2"
        // arguments.
        mPlayBackListPresenter.requestPlayBackList(mPageNum, 0, "2");
    }

    @Override
    public void onClick(View v) {
        // The button's tag must hold the row's Integer position, which indexes mPlayBacks.
        if (v.getId() == R.id.btn_home_live) {
            int position = (Integer) v.getTag();
            int isBook = mPlayBacks.get(position).getIsBook();
            int status = mPlayBacks.get(position).getStatus();
            int courseId = mPlayBacks.get(position).getId();

            // For an upcoming course the second argument is 1 only when isBook is 1 (cancel);
            // isBook 0 or 2 both send 0 (book). A status other than 1 to 4 sends no request, but
            // background audio is still paused.
            if (status == 3 || status == 4) {
                //即将直播
                if (isBook == 1) {
                    //已预约，点击后取消预约
                    mPlayBackListPresenter.bookLiveCast(courseId, 1, position);
                } else {
                    //预约
                    mPlayBackListPresenter.bookLiveCast(courseId, 0, position);
                }
            } else if (status == 2) {
                //正在直播，跳转到直播间
                mPlayBackListPresenter.requestLiveCastDetail(mPlayBacks.get(position).getId(), position);
            } else if (status == 1) {
                //回放
                mPlayBackListPresenter.requestPlayBackDetail(mPlayBacks.get(position).getId(), position);
            }

            //暂停后台播放的音频
            MediaService.pauseMediaServiceAudio(mContext);
        }
    }

    /**
     * 回放item的点击事件
     */
    @OnItemClick(R.id.playback_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only rows of view type 0 react. A row tap on an upcoming course (status 3 or 4) opens the
        // live detail rather than booking as the button does.
        if (parent.getAdapter().getItemViewType(position) == 0
                && (mPlayBacks.get(position).getStatus() == 2
                || mPlayBacks.get(position).getStatus() == 3
                || mPlayBacks.get(position).getStatus() == 4)) {
            //正在直播或者即将直播
            int courseId = mPlayBacks.get(position).getId();
            mPlayBackListPresenter.requestLiveCastDetail(courseId, position);
        } else if (parent.getAdapter().getItemViewType(position) == 0
                && mPlayBacks.get(position).getStatus() == 1) {
            //回放课程
            mPlayBackListPresenter.requestPlayBackDetail(mPlayBacks.get(position).getId(), position);
        }
    }

    /**
     * 绑定回放的详情
     */
    @Override
    public void bindPlayBackDetail(PlayBackDetailResp playBackDetailResp, int courseId, int position) {
        // courseId is the value the presenter passes back, not one read from the list here.
        Intent intent = new Intent(mContext, PlayBackActivity.class);
        intent.putExtra(PLAY_BACK_DETAIL, playBackDetailResp);
        intent.putExtra("courseId", courseId);
        mContext.startActivity(intent);
    }

    @Override
    public void bindPlayBackDetailFailure(BaseInfo baseInfo, final int position) {
        // 403 asks the user to buy the row's plan; 400 and 404 show the server message; any other
        // code does nothing.
        if (baseInfo.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, mPlayBacks.get(position).getPlanName()), false, 0, false, 0, false, new DialogButton[]{
                    new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }),
                    new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            // position is captured as final, so the plan id is read from whatever
                            // row sits at that index when the button is tapped.
                            Intent intent = new Intent(mContext, NewPlanActivity.class);
                            intent.putExtra("planId",
                                    mPlayBacks.get(position).getPlanId());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })});
        } else if (baseInfo.getCode() == 400 || baseInfo.getCode() == 404) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        }

    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        //上拉加载
        noData.setVisibility(View.GONE);
        // The counter advances only when the requested page is received.
        mPendingPageNum = mPageNum + 1;
        // The presenter's reply goes to getPlayBackData or responseStatus; responseStatus also
        // ends the footer animation.
        mPlayBackListPresenter.requestPlayBackList(mPendingPageNum, 0, "2");
    }

    @Override
    public void isFailure(int requestCode, int errorCode, BaseInfo baseInfo) {

    }

    @Override
    public void getPlayBackData(List<PlayBackListResp.ResultsBean> playBackListResp) {
        // Commits the page that was requested; for a header refresh or the first load this is 1.
        mPageNum = mPendingPageNum;
        // The received list becomes the backing list, so later position lookups and clear() act on
        // it rather than on the earlier page.
        this.mPlayBacks = playBackListResp;
        mCourseAdapter.setData(mPlayBacks);
        mCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //下拉刷新
        mPageNum = 1;
        // Reset as well, so that a header refresh replacing an unanswered footer load does not
        // commit the old next page.
        mPendingPageNum = 1;
        noData.setVisibility(View.GONE);
        mPlayBackListPresenter.requestPlayBackList(mPageNum, 0, "2");
    }


    @Override
    public void bindBookLiveCast(int position, BookLiveCastResp bookLiveCastResp) {
        // Status 1 means the booking call succeeded. isBook then moves 0 to 1, 1 to 2 and 2 to 1,
        // so a cancelled row shows 2 rather than 0, and tapping it again books it. Any other
        // isBook value stays unchanged.
        if (bookLiveCastResp.getStatus() == 1) {
            //更新当前的预约状态
            int isBook = mPlayBacks.get(position).getIsBook();
            if (isBook == 0) {
                //预约
                mPlayBacks.get(position).setIsBook(1);
            } else if (isBook == 1) {
                //取消
                mPlayBacks.get(position).setIsBook(2);
            } else if (isBook == 2) {
                //预约
                mPlayBacks.get(position).setIsBook(1);
            }
            mCourseAdapter.setData(mPlayBacks);
            mCourseAdapter.notifyDataSetChanged();
        } else {
            // Uses the application context for the failure toast.
            ToastUtil.show(mContext.getApplicationContext(), bookLiveCastResp.getMessage());
        }
    }

    @Override
    public void bindLiveCastDetail(LiveCastDetail liveCastDetail, int position) {
        Intent intent = new Intent(mContext, PlayerActivity.class);
        // PlayerActivity reads the detail under the "livecastDetail" key.
        intent.putExtra("livecastDetail", liveCastDetail);
        startActivity(intent);
    }

    @Override
    public void responseStatus(int code) {
        // Both the header and footer animations stop for any code. Code 1 keeps the current rows;
        // code 2 empties the list; other codes only stop the animations.
        stopRefresh();
        if (code == 1) {
            //没有更多数据
            ToastUtil.show(mContext, getString(R.string.no_more_data));
        } else if (code == 2) {
            //没有数据，清空列表
            noData.setVisibility(View.VISIBLE);
            // Clears the current backing list in place before handing it back to the adapter.
            mPlayBacks.clear();
            mCourseAdapter.setData(mPlayBacks);
            mCourseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindLiveCastDetailFailure(BaseInfo baseInfo, final int position) {
        // Handles the same codes as bindPlayBackDetailFailure, for a failed live-detail request.
        if (baseInfo.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, mPlayBacks.get(position).getPlanName()), false, 0, false, 0, false, new DialogButton[]{
                    new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }),
                    new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            Intent intent = new Intent(mContext, NewPlanActivity.class);
                            intent.putExtra("planId",
                                    mPlayBacks.get(position).getPlanId());
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    })});
        } else if (baseInfo.getCode() == 400 || baseInfo.getCode() == 404) {
            ToastUtil.show(mContext, baseInfo.getMessage());
        }
    }

    @Override
    protected String getFragmentPageName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets refresh to null, so it is checked before stopping any running refresh.
        if (refresh != null) {
            if (refresh.isPullRefreshing()) {
                stopRefresh();
            }
        }
        // Pairs with attachView in onViewCreated.
        mPlayBackListPresenter.detachView();
    }

    /**
     * Ends both pull animations; does nothing when refresh is null.
     */
    public void stopRefresh() {
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }
}
