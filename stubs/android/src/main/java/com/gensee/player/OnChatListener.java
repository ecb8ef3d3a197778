// Stand-in for the Gensee SDK's live chat callback.
package com.gensee.player;

public interface OnChatListener {

    void onChatWithPerson(long userId, String nickName, String content, String richText, int time);

    void onChatWithPublic(long userId, String nickName, String content, String richText, int time);

    void onMute(boolean mute);

    void onRoomMute(boolean mute);

    void onReconnection();
}
