// Stand-in for the Gensee SDK's live room callback.
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {

    void onJoin(int ret);

    void onLeave(int ret);

    void onReconnecting();

    void onErr(int ret);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onRosterTotal(int total);

    void onVideoBegin();

    void onVideoEnd();

    void onAudioLevel(int audioLevel);

    void onCaching(boolean isCaching);

    void onPublish(boolean ret);

    void onSubject(String content);

    void onDocSwitch(int docId, String docName);

    void onPageSize(int docId, int page, int maxPage);

    void onPublicMsg(long userId, String content);

    void onLiveText(String uid, String richText);

    void onRollcall(int timeOut);

    void onLottery(int state, String name);

    void onFileShare(int id, String name, String url);

    void onFileShareDl(int id, String name, String url);

    void onInvite(int type, boolean isAdd);

    void onMicNotify(int notify);
}
