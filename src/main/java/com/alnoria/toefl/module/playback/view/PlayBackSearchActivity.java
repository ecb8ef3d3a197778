/*
 * Runs a search over playback and live courses, keeps a per-user search history, and routes taps
 * on results to detail, booking or purchase screens. History is loaded once through the presenter
 * into mAllInfo, grows in memory as new queries are made, and is written back in onDestroy. Every
 * search, refresh and load-more passes the shared fields content and mPage to requestSearchResult.
 * The presenter answers through the view callbacks, which switch between the history panel and the
 * result panel and keep mPlayBacks in step with the result adapter.
 */
package com.alnoria.toefl.module.playback.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;

import com.alnoria.toefl.R;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.listener.OnDialogButtonClickListener;
import com.alnoria.toefl.module.home.model.BookLiveCastResp;
import com.alnoria.toefl.module.home.model.LiveCastDetail;
import com.alnoria.toefl.module.livecast.view.PlayerActivity;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.adapter.PlayBackSearchAdapter;
import com.alnoria.toefl.module.playback.adapter.SearchHistoryAdapter;
import com.alnoria.toefl.module.playback.model.PlayBackDetailResp;
import com.alnoria.toefl.module.playback.model.PlayBackListResp;
import com.alnoria.toefl.module.playback.model.SearchHistory;
import com.alnoria.toefl.module.playback.presenter.PlayBackSearchPresenter;
import com.alnoria.toefl.module.playback.presenter.PlayBackSearchPresenterImpl;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.DialogButton;
import com.alnoria.toefl.utils.DialogHelper;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

//回看搜索界面

public class PlayBackSearchActivity extends BaseActivity implements View.OnClickListener, PlayBackSearchView, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Cap on how many history entries onDestroy hands to the presenter; the size check there uses
     * the same value, 10, as a literal.
     */
    private static final int HISTORY_LENGTH = 10;
    @BindView(R.id.search_input)
    ClearEditText searchInput;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.playback_listView)
    ListView playbackListView;
    @BindView(R.id.course_type)
    RecyclerView courseType;
    @BindView(R.id.search_button)
    ImageView searchButton;
    @BindView(R.id.clear_history)
    TextView clearHistory;
    @BindView(R.id.search_history_record)
    LinearLayout searchHistoryRecord;
    @BindView(R.id.search_tip)
    TextView searchTip;
    @BindView(R.id.search_result)
    FrameLayout searchResult;
    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    private Context mContext;
    /**
     * In-memory search history shared with the history adapter from onCreate on; new searches are
     * inserted at index 0, so the newest come first, and the whole list is written back in
     * onDestroy.
     */
    private List<SearchHistory> mAllInfo;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private PlayBackSearchPresenter mPlayBackSearchPresenter;
    private PlayBackSearchAdapter mSearchResultAdapter;
    /**
     * Preference value read in onCreate and used as the key for loading, deleting and tagging
     * history entries.
     */
    private String userName;
    /**
     * Rows shown in the result list; positions from list clicks and button tags index into it, so
     * it must match what the adapter displays.
     */
    private List<PlayBackListResp.ResultsBean> mPlayBacks = new ArrayList<>();
    /**
     * Text of the latest search, reused by pull-to-refresh and load-more so paging continues the
     * same query.
     */
    private String content;
    /**
     * Page requested next; reset to 1 by every fresh search and header refresh, incremented by
     * footer load.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_playback_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mPlayBackSearchPresenter = new PlayBackSearchPresenterImpl(this);
        mPlayBackSearchPresenter.attachView(this);

        //初始化用户名,从本地存储获取
        userName = ToolsPreferences.getPreferences("username");

        // Both adapters receive this activity as their click listener, so buttons inside rows land
        // in onClick.
        mSearchResultAdapter = new PlayBackSearchAdapter(mContext, mPlayBacks, this);
        playbackListView.setAdapter(mSearchResultAdapter);
        mAllInfo = new ArrayList<>();
        mSearchHistoryAdapter = new SearchHistoryAdapter(this, mAllInfo, this);
        courseType.setLayoutManager(new LinearLayoutManager(courseType.getContext()));
        courseType.setAdapter(mSearchHistoryAdapter);
        // Loaded records are delivered to getFindAllData, which appends them into mAllInfo.
        mPlayBackSearchPresenter.findAllData(userName);

        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
    }

    @OnFocusChange(R.id.search_input)
    public void focusChange(View v, boolean hasFocus) {
        // The history panel is visible only while the search box has focus.
        if (hasFocus)
            searchHistoryRecord.setVisibility(View.VISIBLE);

        else
            searchHistoryRecord.setVisibility(View.GONE);
    }

    @OnEditorAction(R.id.search_input)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action or an Enter key event starts a search; anything else returns
        // false so the widget keeps its default handling, e.g. IME_ACTION_DONE with a null event
        // returns false.
        if (actionId != EditorInfo.IME_ACTION_SEARCH && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {//判断是否是“enter”键
            return false;
        }
        // 请求搜索
        content = v.getText().toString().trim();
        // Blank input after trimming shows a toast and still returns true, so the key is consumed
        // without a request.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext, "请输入搜索内容");
        } else {
            mPage = 1;
            // Page 1 for the new query; the 0 and "2" arguments are the same on every search call
            // in this class.
            mPlayBackSearchPresenter.requestSearchResult(content, mPage, 0, "2");
            cacheSearchHistory(content);
        }
        return true;
    }

    //缓存搜索记录
    private void cacheSearchHistory(String content) {
        // The record gets the current time, the user name and a module tag, but is added only when
        // no entry has the same text, so a repeated query keeps its old position instead of moving
        // to the top.
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setDate(System.currentTimeMillis());
        searchHistory.setContent(content);
        searchHistory.setUserId(userName);
        searchHistory.setModule("playbackHistory");
        if (!isExist(content)) {
            mAllInfo.add(0, searchHistory);

        }
    }

    @OnItemClick(R.id.playback_listView)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with status 2, 3 or 4 open the live-cast detail and status 1 opens the playback
        // detail; any other status does nothing. The position is passed on so the failure
        // callbacks can find the row's plan.
        if (mPlayBacks.get(position).getStatus() == 2 || mPlayBacks.get(position).getStatus() == 3 || mPlayBacks.get(position).getStatus() == 4) { // 未开课

            mPlayBackSearchPresenter.requestLiveCastDetail(mPlayBacks.get(position).getId(), position);

        } else if (mPlayBacks.get(position).getStatus() == 1) { // 已开课

            mPlayBackSearchPresenter.requestPlayBackDetail(mPlayBacks.get(position).getId(), position);
        }
    }


    @OnClick({R.id.cancel, R.id.search_button, R.id.clear_history})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.clear_history:
                // Clearing asks for confirmation first; only the confirm button deletes stored
                // history for the user, empties the in-memory list and hides the clear button.
                DialogHelper.showMessageDialog(mContext, "", getString(R.string.if_sure_about_clear_search_history), false, 0, false, 0, false, new DialogButton(getString(R.string.cancle), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }), new DialogButton(getString(R.string.confirm), new OnDialogButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        mPlayBackSearchPresenter.delete(userName);
                        mAllInfo.clear();
                        mSearchHistoryAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                        clearHistory.setVisibility(View.GONE);
                    }
                }));
                break;
            case R.id.search_button:
                // 请求搜索
                content = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(mContext, "请输入搜索内容");
                } else {
                    mPage = 1;
                    mPlayBackSearchPresenter.requestSearchResult(content, mPage, 0, "2");
                    cacheSearchHistory(content);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // The row position comes from the view's tag, and the view id tells a result button from a
        // history entry.
        final int position = (int) v.getTag();
        if (v.getId() == R.id.btn_home_live) {
            int isBook = mPlayBacks.get(position).getIsBook();
            int status = mPlayBacks.get(position).getStatus();
            int id = mPlayBacks.get(position).getId();
            if (status == 3 || status == 4) { // 未开课
                // The second argument is 1 only when isBook is 1; isBook 0 or 2 both send 0.
                if (isBook == 1) { // 已预约
                    mPlayBackSearchPresenter.bookLiveCast(id, 1, position);
                } else { // 未预约
                    mPlayBackSearchPresenter.bookLiveCast(id, 0, position);
                }
            } else if (status == 2) {
                mPlayBackSearchPresenter.requestLiveCastDetail(mPlayBacks.get(position).getId(), position);
            } else if (status == 1) {
                mPlayBackSearchPresenter.requestPlayBackDetail(mPlayBacks.get(position).getId(), position);
            }
        } else if (v.getId() == R.id.content) {
            // Tapping a history entry fills the box, puts the cursor at the end and searches page
            // 1, without adding the entry to history again.
            SearchHistory searchHistory = mAllInfo.get(position);
            searchInput.setText(searchHistory.getContent());
            searchInput.setSelection(searchInput.getText().length());
            content = searchHistory.getContent();
            mPage = 1;
            mPlayBackSearchPresenter.requestSearchResult(content, mPage, 0, "2");
        }
    }

    private boolean isExist(String content) {
        for (SearchHistory searchHistory : mAllInfo) {
            // Exact, case-sensitive comparison; both stored and incoming text are trimmed, so
            // typing "abc " matches a stored "abc".
            if (searchHistory.getContent().equals(content))
                return true;
        }

        return false;
    }

    @Override
    public void getSearchResult(List<PlayBackListResp.ResultsBean> playBacks) {
        // The returned list replaces the held one rather than being added to it, and the history
        // panel is hidden in favour of the result panel.
        mPlayBacks = playBacks;
        searchHistoryRecord.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
        // A null or empty list hides the list and shows the no-result tip instead.
        if (mPlayBacks != null && mPlayBacks.size() > 0) {
            playbackListView.setVisibility(View.VISIBLE);
            searchTip.setVisibility(View.GONE);
            mSearchResultAdapter.setData(playBacks);
            mSearchResultAdapter.notifyDataSetChanged();
        } else {
            playbackListView.setVisibility(View.GONE);
            searchTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindPlayBackDetail(PlayBackDetailResp playBackDetailResp, int planId, int status) {
        // planId from the callback is sent as the courseId extra together with the detail object.
        Intent intent = new Intent(mContext, PlayBackActivity.class);
        intent.putExtra("playBackDetail", playBackDetailResp);
        intent.putExtra("courseId", planId);
        mContext.startActivity(intent);
    }

    @Override
    public void bindPlayBackDetailFailure(BaseInfo info, final int position) {
        // 403 offers a dialog naming the row's plan, whose second button opens the plan screen
        // with that plan id; 400 and 404 show the server message, and other codes are ignored.
        if (info.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, mPlayBacks.get(position).getPlanName()), false, 0, false, 0, false, new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }), new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(mContext, NewPlanActivity.class);
                    intent.putExtra("planId", mPlayBacks.get(position).getPlanId());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }));
        } else if (info.getCode() == 400 || info.getCode() == 404) {
            ToastUtil.show(mContext, info.getMessage());
        }
    }


    @Override
    public void getFindAllData(List<SearchHistory> searchHistories) {
        // Records are appended to mAllInfo, the list the adapter already holds, and the clear
        // button is shown only when at least one record came back.
        if (searchHistories != null && searchHistories.size() > 0) {
            mAllInfo.addAll(searchHistories);
            mSearchHistoryAdapter.setData(mAllInfo);
            mSearchHistoryAdapter.notifyDataSetChanged();
            clearHistory.setVisibility(View.VISIBLE);
        } else {
            clearHistory.setVisibility(View.GONE);
        }

    }


    /**
     * Left empty, so failures reported through this callback change nothing on screen.
     */
    @Override
    public void isFailure(int requestType, int state, BaseInfo base) {

    }

    @Override
    public void responseStatus(int status) {
        // Both refresh indicators stop first, whatever the status, so a finished load never leaves
        // a spinner running.
        stopRefresh();
        // Status 1 only toasts; 2 clears the results and shows the tip; 3 does the same and also
        // forces the result panel visible and the history panel hidden; other values only stop the
        // refresh.
        if (status == 1) { // 加载更多 没有更多内容
            ToastUtil.show(mContext, "无更多数据。");
        } else if (status == 2) { // 搜索 无搜索结果
            playbackListView.setVisibility(View.GONE);
            searchTip.setVisibility(View.VISIBLE);
            mPlayBacks.clear();
            mSearchResultAdapter.setData(mPlayBacks);
            mSearchResultAdapter.notifyDataSetChanged();
        } else if (status == 3) {
            searchResult.setVisibility(View.VISIBLE);
            searchTip.setVisibility(View.VISIBLE);
            playbackListView.setVisibility(View.GONE);
            searchHistoryRecord.setVisibility(View.GONE);
            mPlayBacks.clear();
            mSearchResultAdapter.setData(mPlayBacks);
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

    //    预约直播接口返回
    @Override
    public void bindBookLiveCast(int position, BookLiveCastResp bookLiveCastResp) {
        // On success the row's booking flag flips: 0 becomes 1, 1 becomes 2, 2 becomes 1, and any
        // other value stays; a failed call shows the returned message instead.
        if (bookLiveCastResp.getStatus() == 1) {
            int Book = mPlayBacks.get(position).getIsBook();
            if (Book == 0) {
                mPlayBacks.get(position).setIsBook(1);
            } else if (Book == 1) {
                mPlayBacks.get(position).setIsBook(2);
            } else if (Book == 2) {
                mPlayBacks.get(position).setIsBook(1);
            }
            mSearchResultAdapter.setData(mPlayBacks);
            mSearchResultAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(mContext.getApplicationContext(), bookLiveCastResp.getMessage());
        }
    }

    @Override
    public void bindLiveCastDetail(LiveCastDetail liveDetail, int position) {
        // The detail object is handed over as the "livecastDetail" extra; position is not used
        // here.
        Intent intent = new Intent(mContext, PlayerActivity.class);
        intent.putExtra("livecastDetail", liveDetail);
        startActivity(intent);
    }

    @Override
    public void bindLiveCastDetailFailure(BaseInfo info, final int position) {
        // Same handling as bindPlayBackDetailFailure, for live-cast detail requests.
        if (info.getCode() == 403) {
            DialogHelper.showMessageDialog(mContext, "", getString(R.string.purchase_tip, mPlayBacks.get(position).getPlanName()), false, 0, false, 0, false, new DialogButton(getString(R.string.maybe_later), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            }), new DialogButton(getString(R.string.view_plan), new OnDialogButtonClickListener() {
                @Override
                public void onClick(Dialog dialog) {
                    Intent intent = new Intent(mContext, NewPlanActivity.class);
                    intent.putExtra("planId", mPlayBacks.get(position).getPlanId());
                    startActivity(intent);
                    dialog.dismiss();
                }
            }));
        } else if (info.getCode() == 400 || info.getCode() == 404) {
            ToastUtil.show(mContext, info.getMessage());
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Next page of the current query; e.g. after two loads following a search, mPage is 3.
        mPage++;
        mPlayBackSearchPresenter.requestSearchResult(content, mPage, 0, "2");
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        mPage = 1;
        // Refresh restarts the current query from page 1.
        mPlayBackSearchPresenter.requestSearchResult(content, mPage, 0, "2");
    }

    public void stopRefresh() {
        // refresh is null once the view binding has been released, so the check keeps a late call
        // from failing.
        if (refresh != null) {
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }
    @Override
    protected void onDestroy() {
        // History is saved here: the user's stored records are deleted, then the in-memory list,
        // cut to HISTORY_LENGTH entries, is added back before the database is closed.
        super.onDestroy();
        mPlayBackSearchPresenter.detachView();
        mPlayBackSearchPresenter.delete(userName);
        //限制条目 只保存10条数据
        if (mAllInfo.size() > 10) {
            // Keeps the first ten, which start with this session's searches; e.g. 13 entries
            // become indices 0 to 9.
            mAllInfo = mAllInfo.subList(0, HISTORY_LENGTH);
        }
        mPlayBackSearchPresenter.addData(mAllInfo);
        mPlayBackSearchPresenter.closeDb();
        if (refresh != null && refresh.isPullRefreshing()) {
            stopRefresh();
        }
    }
}
