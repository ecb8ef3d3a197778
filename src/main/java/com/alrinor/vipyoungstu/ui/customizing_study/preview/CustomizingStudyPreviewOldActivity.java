/*
 * Shows a list of preview words fetched from the server and plays a word's audio when its row is
 * tapped. createdViewByBase binds the RecyclerView, sets the toolbar, creates the voice presenter
 * and starts the fetch. The response body becomes the list of a new adapter, which calls back into
 * itemOnClick with the tapped item and its play ImageView. The one voice presenter serves every
 * click and is detached on each pause.
 */
package com.alrinor.vipyoungstu.ui.customizing_study.preview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrinor.vipyoungstu.R;
import com.alrinor.vipyoungstu.base.net.BaseApiResultData;
import com.alrinor.vipyoungstu.base.ui.BaseActivity;
import com.alrinor.vipyoungstu.bean.customizing_study_data.CustomizingStudyPreviewResponse;
import com.alrinor.vipyoungstu.net.ApiImp;
import com.alrinor.vipyoungstu.net.ErrorResponse;
import com.alrinor.vipyoungstu.net.IApiSubscriberCallBack;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.EaseChatVoicePresenter;
import com.alrinor.vipyoungstu.utils.tools.voice_recorde.RecorderInfo;
import com.alrinor.vipyoungstu.utils.ui.ToastUtil;

import java.util.List;

public class CustomizingStudyPreviewOldActivity extends BaseActivity implements CustomizingStudyPreviewOldAdapter.AdapterListen {

    @BindView(R.id.preview_rv)
    RecyclerView previewRv;
    /**
     * Null until the first successful response, because the adapter is only built from the
     * returned list.
     */
    private CustomizingStudyPreviewOldAdapter mAdapter;
    /**
     * Created in createdViewByBase, so itemOnClick relies on that having run first.
     */
    private EaseChatVoicePresenter easeChatVoicePresenter;

    @Override
    public int getContentViewByBase(Bundle savedInstanceState) {
        return R.layout.activity_preview;
    }

    @Override
    public void createdViewByBase(Bundle savedInstanceState) {
        // Must come before previewRv is used below, or previewRv is still null.
        ButterKnife.bind(this);
        initToolBar("", "词汇预习");
        easeChatVoicePresenter = new EaseChatVoicePresenter(this);
        previewRv.setLayoutManager(new LinearLayoutManager(this));
        // Started last so the layout manager is already set when onNext attaches an adapter.
        getData();
    }

    @Override
    protected void onClickTitleBack() {
        goBackBySlowly();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that comes before createdViewByBase has assigned the
        // presenter.
        if (easeChatVoicePresenter != null) {
            easeChatVoicePresenter.onDetachedFromWindow();
        }
    }

    @Override
    public void itemOnClick(CustomizingStudyPreviewResponse item, ImageView itemCustomizingStudyVoice) {
        // Only the audio URL is filled in, and the row's ImageView is passed to play along with
        // it.
        RecorderInfo recorderInfo = new RecorderInfo();
        recorderInfo.setOrginUrl(item.getAudioUrl());
        // All three callbacks are empty, so length, completion and error reports from playback are
        // ignored here.
        easeChatVoicePresenter.play(recorderInfo, itemCustomizingStudyVoice, new EaseChatVoicePresenter.RecoderInfoListen() {
            @Override
            public void getVoiceLength(int time) {
            }

            @Override
            public void onVoiceCompletion() {

            }

            @Override
            public void playError() {

            }
        });
    }

    /**
     * 获取预习单词列表
     */
    private void getData() {
        // Shown here and hidden only in onCompleted.
        showLoadingDialog(true);
        ApiImp.getInstance().getCustomizingStudyPreviewList(this, new IApiSubscriberCallBack<BaseApiResultData<List<CustomizingStudyPreviewResponse>>>() {
            @Override
            public void onCompleted() {
                showLoadingDialog(false);
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                ToastUtil.showToastShort(errorResponse.getMessage());
            }

            @Override
            public void onNext(BaseApiResultData<List<CustomizingStudyPreviewResponse>> listBaseApiResultData) {
                // Each successful response replaces any earlier adapter with a new one over the
                // returned body.
                mAdapter = new CustomizingStudyPreviewOldAdapter(listBaseApiResultData.getBody(), CustomizingStudyPreviewOldActivity.this);
                previewRv.setAdapter(mAdapter);
            }
        });
    }
}
