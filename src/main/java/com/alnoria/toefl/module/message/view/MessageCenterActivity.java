/*
 * Shows the user's messages as a paged list with pull-to-refresh and load-more. Rows can be marked
 * read or deleted, and tapping one opens a screen chosen by its origin type. onCreate attaches the
 * presenter and asks for page 1. Replies come back through the MessageView callbacks: bindMessage
 * either replaces or extends messageList and hands it to the adapter. The page field is shared by
 * the refresh handlers and bindMessage, and decides between replacing and appending. Row and
 * delete taps reach onClick because the adapter is given this activity as its listener.
 */
package com.alnoria.toefl.module.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.api.WeiCourseServiceContract;
import com.alnoria.toefl.base.BaseActivity;
import com.alnoria.toefl.module.exercise.comment.composition.CompositionCommentActivity;
import com.alnoria.toefl.module.exercise.comment.tongue.TongueCommentActivity;
import com.alnoria.toefl.module.exercise.independent.share.model.ShareRecordResp;
import com.alnoria.toefl.module.forum.view.ForumDetailActivity;
import com.alnoria.toefl.module.message.adapter.MessageAdapter;
import com.alnoria.toefl.module.message.model.MessageRespone;
import com.alnoria.toefl.module.message.presenter.MessagePresenter;
import com.alnoria.toefl.module.message.presenter.MessagePresenterImpl;
import com.alnoria.toefl.module.message.presenter.MessageView;
import com.alnoria.toefl.module.plan.NewPlanActivity;
import com.alnoria.toefl.module.playback.view.abutils.AbPullToRefreshView;
import com.alnoria.toefl.module.video.view.VideoCourseActivity;
import com.alnoria.toefl.module.weicourse.model.Course;
import com.alnoria.toefl.module.weicourse.view.WeiCourseActivity;
import com.alnoria.toefl.module.weicourse.view.WeiCourseDetailActivity;
import com.alnoria.toefl.net.response.BaseInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageCenterActivity extends BaseActivity implements MessageView, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,View.OnClickListener{

    @BindView(R.id.refresh)
    AbPullToRefreshView refresh;
    @BindView(R.id.lv_content)
    ListView lvContent;

    private Context mContext;
    private MessagePresenter presenter;
    /**
     * Page numbers start at 1. A header refresh resets this to 1 and a footer load increments it
     * before requesting.
     */
    private int page = 1;
    private int pageSize = 20;
    private MessageRespone resp;
    private MessageAdapter mAdapter;
    /**
     * Stays null until a page-1 reply with at least one result arrives; the adapter starts out
     * with this null list.
     */
    private List<MessageRespone.ResultsBean> messageList;
    /**
     * Shown only when an appended page reports no next page.
     */
    private View footer;
    /**
     * The adapter position of the row whose delete was last tapped, used by bindDeleteMessage.
     * Only one pending deletion is tracked, so a second tap before the reply overwrites it.
     */
    private Integer delPosition;
    @BindView(R.id.tv_no_message)
    TextView tvNoMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setLeftViewAsBackButton();
        setTabTitle("我的消息");
        setRightButton(true, R.string.mark_read);
        presenter = new MessagePresenterImpl(this);
        // The presenter must be attached before the first request so its event subscription exists
        // when the reply is posted.
        presenter.attachView(this);
        presenter.getMessage(page,pageSize);
        // bindMessage uses mAdapter and footer, so this setup must be done before the first reply
        // is delivered.
        initData();
    }

    private void initData() {

        mAdapter = new MessageAdapter(mContext,this,messageList);
        lvContent.setAdapter(mAdapter);
        footer = View.inflate(mContext, R.layout.item_message_footer, null);
        lvContent.addFooterView(footer);
        refresh.setOnHeaderRefreshListener(this);
        refresh.setOnFooterLoadListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_message:
                // Row views carry their ResultsBean as the tag. The item is marked read locally
                // and the list redrawn before the server call, so the change shows at once. The
                // server call is only sent when isRead is not already 1.
                MessageRespone.ResultsBean item = (MessageRespone.ResultsBean) v.getTag();
                switchIntent(item);
                if(item.getIsRead() != 1) {
                    item.setIsRead(1);
                    mAdapter.notifyDataSetChanged();
                    presenter.setHaveRead(item.getId());
                }
                break;
            case R.id.tv_delete:
                // The delete view carries two tags: the default tag holds the list position and
                // the tag keyed by R.id.tv_delete holds the message id.
                delPosition = (Integer) v.getTag();
                Integer messageId = (Integer) v.getTag(R.id.tv_delete);
                presenter.deleteMessage(messageId);
                break;
        }
    }

    //根据类型跳转到相应的页面
    private void switchIntent(MessageRespone.ResultsBean item) {
        // Origin types 1 to 5 each open a different screen, and any other value does nothing. The
        // id strings are parsed with Integer.parseInt, which throws NumberFormatException for a
        // null or non-numeric id.
        switch (item.getOriginType()) {
            case 1:
               String string = item.getContentInfo().getExtraData().getPlnaId();
                Intent intent = new Intent(mContext,NewPlanActivity.class);
                intent.putExtra("planId", Integer.parseInt(string));
                startActivity(intent);
                break;
            case 2:
                String stringVideo = item.getContentInfo().getExtraData().getCourseId();
                Intent intentVideo = new Intent(mContext,VideoCourseActivity.class);
                intentVideo.putExtra("courseId",Integer.parseInt(stringVideo));
                startActivity(intentVideo);
                break;
            case 3:
                String stringWeiCourse = item.getContentInfo().getExtraData().getCourseId();
                // Navigation waits for the course detail request and happens only in its success
                // callback. A failed request is ignored, so the tap then opens nothing.
                ServiceApi.getInstance().getServiceContract(WeiCourseServiceContract.class).getCourseDetail(Integer.parseInt(stringWeiCourse), 0, new retrofit.Callback<Course>() {
                    @Override
                    public void success(Course course, Response response) {

                        if (course != null) {
                            // A null course means no navigation. Either target screen gets the
                            // whole Course as the serializable "course" extra.
                            if (1 != course.getUserStatus().getStatus()) {
                                //用户状态不为1时跳转到WeiCourseActivity页面
                                Intent intent = new Intent();
                                intent.setClass(mContext, WeiCourseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("course", course);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            } else {
                                //用户状态为1时跳转到WeiCourseDetailActivity页面
                                Intent intent = new Intent();
                                intent.setClass(mContext, WeiCourseDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("course", course);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
                break;
            case 4:
                //聊天内容违规，跳转到消息不当页面
                if(item.getContentInfo().getExtraData().getType() == 3){
                    Intent intentMessageDelete = new Intent(mContext,MessageDeletedActivity.class);
                    intentMessageDelete.putExtra("message", item.getContentInfo().getText());
                    intentMessageDelete.putExtra("time", item.getCreateTimeStr());
                    startActivity(intentMessageDelete);
                } else  if(item.getContentInfo().getExtraData().getType() == 2){
                    Intent intentSilence = new Intent(mContext,MessageSilenceActivity.class);
                    intentSilence.putExtra("message", item.getContentInfo().getText());
                    intentSilence.putExtra("time", item.getCreateTimeStr());
                    startActivity(intentSilence);
                } else if(item.getContentInfo().getExtraData().getType() == 4){
                    // Only a click index from 1 up to size minus 1 opens a screen. For example,
                    // with three titles, index 2 opens the third title, while index 0 or 3 opens
                    // nothing.
                    if(item.getContentInfo().getClickTitleIndex() > 0 && item.getContentInfo().getTitleList() != null && item.getContentInfo().getClickTitleIndex() < item.getContentInfo().getTitleList().size()){
                        Intent intent1 = new Intent(mContext,ReMessageDeletedActivity.class);
                        intent1.putExtra("message",item.getContentInfo().getTitleList().get(item.getContentInfo().getClickTitleIndex()));
                        intent1.putExtra("time",item.getCreateTimeStr());
                        startActivity(intent1);
                    }
                } else {
                    // Any extra type other than 2, 3 or 4 is treated as a forum topic, and its
                    // topicId string is parsed with Integer.valueOf.
                    Intent intentContent = new Intent(mContext, ForumDetailActivity.class);
                    intentContent.putExtra("topicId",Integer.valueOf(item.getContentInfo().getExtraData().getTopicId()));
                    startActivity(intentContent);
                }
                break;
            case 5:
                switchAnswerShare(item);
                //口语作文课程评价信息
                break;
        }
    }

    //口语、作文分享详情跳转
    private void switchAnswerShare(MessageRespone.ResultsBean item) {
        MessageRespone.ResultsBean.ContentInfoBean.ExtraDataBean extraData = item.getContentInfo().getExtraData();
        // Without extra data there is nothing to build the share record from, so the tap opens
        // nothing.
        if (extraData == null) return;
        ShareRecordResp.ResultsBean recordResp = new ShareRecordResp.ResultsBean();
        // Types 1 and 3 open TongueCommentActivity with audio-length fields. Types 2 and 4 open
        // CompositionCommentActivity with nickname and spend-time fields. Any other value opens
        // nothing.
        switch (extraData.getType()) {
            //口语
            case 1:
            case 3:
                recordResp.setAudio_length(extraData.getAudioLength());
                recordResp.setIs_praise(extraData.getIsPraise());
                recordResp.setPraise_amount(extraData.getPraiseAmount());
                recordResp.setType(extraData.getType());
                recordResp.setShare_id(extraData.getShareId());
                recordResp.setAnswerId(extraData.getAnswerId());
                recordResp.setQuestion_id(extraData.getQuestionId());
                recordResp.setContent(extraData.getContent());
                recordResp.setUser_id(extraData.getUserId());
                Intent intent = new Intent(mContext, TongueCommentActivity.class);
                intent.putExtra("recordResp", recordResp);
                startActivity(intent);
                break;
            //作文
            case 2:
            case 4:
                // The avatar comes from the current user's stored "avatar" preference, not from
                // the message's extra data.
                String avatar = ToolsPreferences.getPreferences("avatar");
                recordResp.setContent(extraData.getContent());
                recordResp.setIs_praise(extraData.getIsPraise());
                recordResp.setNickname(extraData.getNickname());
                recordResp.setPraise_amount(extraData.getPraiseAmount());
                recordResp.setAvatar(avatar);
                recordResp.setSpendTime(extraData.getSpendTime());
                recordResp.setType(extraData.getType());
                recordResp.setAnswerId(extraData.getAnswerId());
                recordResp.setShare_id(extraData.getShareId());
                recordResp.setQuestion_id(extraData.getQuestionId());
                recordResp.setUser_id(extraData.getUserId());
                Intent intent1 = new Intent(mContext, CompositionCommentActivity.class);
                intent1.putExtra("recordResp", recordResp);
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void onTitleRightButtonClick() {
        // The local list is only marked read once bindAllMessageHaveRead receives a non-null
        // result.
        presenter.setAllMessageHaveRead();
    }

    @Override
    public void bindMessage(MessageRespone resp) {
        // Both the header and the footer indicators are finished first, whatever the reply holds.
        stopRefresh();
        this.resp = resp;
        // A non-empty page 1 replaces the list. A later page is appended, and the footer is shown
        // when next is empty. For example, if page 2 returns 5 items with an empty next, they are
        // appended and the footer appears. An empty page 1 matches neither branch, so the previous
        // list is kept.
        if(resp.getResults() != null && !resp.getResults().isEmpty() && page == 1) {
            messageList = resp.getResults();
            footer.setVisibility(View.GONE);
        } else if(resp.getResults() != null && page != 1) {
            messageList.addAll(resp.getResults());

            if(TextUtils.isEmpty(resp.getNext())) {
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
        // With no messages at all, the pull-to-refresh view is hidden and the empty-state text is
        // shown in its place.
        if(messageList == null || messageList.isEmpty()) {
            refresh.setVisibility(View.GONE);
            tvNoMessage.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(messageList);
    }

    @Override
    public void bindDeleteMessage(BaseInfo object) {
        if (object != null) {
            ToastUtil.show(mContext,"删除消息成功");
            // Removes the row at the position recorded in onClick; a null result removes nothing.
            mAdapter.deleteItem(delPosition);
        }
    }

    @Override
    public void bindSetHaveRead(BaseInfo object) {
        if(mAdapter != null) {
            // The read flag was already set locally in onClick, so this only redraws.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindAllMessageHaveRead(BaseInfo object) {
        if (object != null) {
            mAdapter.setAllMessageHaveRead();
            ToastUtil.show(mContext,"全部标已读成功");
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView refreshView) {
            // Resetting to 1 makes bindMessage replace the list instead of appending.
            page = 1;
            presenter.getMessage(page, pageSize);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView refreshView) {
        // The counter stays advanced even if the request fails, since isFailure does not change
        // page.
        page++;
        presenter.getMessage(page, pageSize);
    }

    public void stopRefresh(){
        // refresh is a bound view, so it is checked for null before its indicators are finished.
        if(refresh != null){
            refresh.onHeaderRefreshFinish();
            refresh.onFooterLoadFinish();
        }
    }

    @Override
    public void isFailure(int code, int state, BaseInfo baseInfo) {
            switch (code) {
                case 1007:
                    stopRefresh();
                    ToastUtil.show(mContext,"获取消息失败");
                    break;
                case 1008:
                    ToastUtil.show(mContext,"删除消息失败");
                    break;
                case 1010:
                    ToastUtil.show(mContext,"全部标记已读失败");
                    break;
            }
    }
}
