package com.alnoria.toefl.module.forum.view;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import com.alnoria.toefl.net.response.BaseInfo;
import java.util.List;

/**
 * Screen side of the MVP pair: ForumEditPresenterImpl hands each reply here once its request
 * (tagged with a configs.Event type) comes back. Implemented by ForumEditActivity.
 */
public interface ForumEditView {
    void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

    void onHanlderFailure(int requestCode, String errorMsg);

    void isFailure(int type, int errorEvent, BaseInfo baseInfo);

    void bindData(BaseInfo baseInfo);

    void deletePic(String picPath);

    void textChange(int type);
}

