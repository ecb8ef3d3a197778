/*
 * Shows a chat screen for the conversation described by the launching Intent's data URI. onCreate
 * inflates the layout and fills the header. It then reads the target id, title and conversation
 * type from that URI and points the embedded ConversationFragment at a rebuilt URI. After that it
 * may reconnect with a stored token, and it registers this activity as the RongIM user-info
 * provider along with send and behavior listeners. User info comes only from ToolsPreferences: the
 * teacher id maps to the teacher's head image, the own id maps to the stored avatar while a user
 * name is set, and any other id maps to null.
 */
package com.alnoria.toefl.module.chat.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoria.toefl.R;
import com.alnoria.toefl.module.chat.listener.MyConversationBehaviorListener;
import com.alnoria.toefl.module.chat.listener.MySendMessageListener;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.global.GloableParameters;

import io.rong.fast.App;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationActivity extends FragmentActivity implements RongIM.UserInfoProvider{

    /**
     * Filled from the launch URI's query by getIntentDate; mTargetId is the one handed on to the
     * fragment.
     */
    private String mTitle;
    private String mTargetId;
    private String mTargetIds;
    /**
     * Parsed from the URI's last path segment and reused as a path segment of the fragment URI.
     */
    private Conversation.ConversationType mConversationType;

    private static final String TAG =ConversationActivity.class.getSimpleName();

    private TextView mTextTitle;
    private ImageView img1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The layout must be set before setActionBar and enterFragment look up R.id.txt1,
            // R.id.img1 and R.id.conversation.
            setContentView(R.layout.conversation);
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent=getIntent();

        setActionBar();

        // The Intent must carry a data URI whose last segment names a conversation type;
        // getIntentDate also hands the result to the fragment.
        getIntentDate(intent);

        isReconnect(intent);

        // The true flag asks the SDK to cache what getUserInfo below returns.
        RongIM.setUserInfoProvider(this,true);

        RongIM.getInstance().setSendMessageListener(new MySendMessageListener());

        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
    }

    //发消息给老师
    private void sendMessage(String userId,String context){
        // The message goes as a private TextMessage to the id stored under rong_teacher_id, with
        // empty push content and push data. The first callback reports the send result and the
        // second receives the Message object; both only log.
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, ToolsPreferences.getPreferences("rong_teacher_id"), TextMessage.obtain(context), "", "",
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                        Log.e(TAG, "connect failure errorCode is :" + e.getValue());
                    }

                    @Override
                    public void onSuccess(Integer messageId) {
                        Log.i(TAG, "onSuccess" + messageId);

                    }
                }, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.i(TAG, "onError" + errorCode.getValue());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        Log.i(TAG, "onError" + message);

                    }
                });
    }

    //获取intent数据
    private void getIntentDate(Intent intent){
        mTargetId = intent.getData().getQueryParameter("targetId");
        mTargetIds = intent.getData().getQueryParameter("targetIds");
        mTitle = intent.getData().getQueryParameter("title");
        // The last path segment names the type: .../conversation/private gives "PRIVATE" and so
        // ConversationType.PRIVATE. Locale.ROOT keeps the upper-casing independent of the device
        // language, and a segment with no matching constant makes valueOf throw
        // IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.ROOT));

        enterFragment(mConversationType, mTargetId);

    }
    //获取用户的头像
    private void setUserImg(){
        // Registers a provider that answers every id with the teacher's id and head image. Then,
        // if a user name is set and both the avatar and rong_user_id preferences are non-empty, it
        // replaces that provider with one that answers every id with the user's own id and avatar.
        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String userId) {
                return new UserInfo(ToolsPreferences.getPreferences("rong_teacher_id"), "", Uri.parse(ToolsPreferences.getPreferences("teacher_headimg")));
            }
        }, true);
        //如果用户登录了
        if(!TextUtils.isEmpty(GloableParameters.userInfo.getUserName())){

            final String userHeadPic = ToolsPreferences.getPreferences("avatar","");

            if(!TextUtils.isEmpty(userHeadPic)) {

                if(!TextUtils.isEmpty(ToolsPreferences.getPreferences("rong_user_id"))) {

                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userId) {

                            return new UserInfo(ToolsPreferences.getPreferences("rong_user_id"), "", Uri.parse(userHeadPic));
                        }
                    }, true);
                }

            }
        }

    }

    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {

        // Found in the layout, so setContentView above must have succeeded.
        ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);

        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();

        fragment.setUri(uri);
    }


    private void isReconnect(Intent intent) {

        String token = ToolsPreferences.getPreferences("rong_cloud_token");

        // Only URIs with the rong scheme can lead to a reconnect; other launches leave the
        // connection as it is.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {

            String push = intent.getData().getQueryParameter("push");

            // A push launch (push=true) always reconnects; otherwise a reconnect happens only when
            // the RongIM instance or its client is missing.
            if (push != null && push.equals("true")) {

                reconnect(token);

            } else if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                reconnect(token);
            }
        }
    }

    private void setActionBar() {

        mTextTitle = (TextView) findViewById(R.id.txt1);
        img1 = (ImageView)findViewById(R.id.img1);
        // The header shows the stored teacher name.
        mTextTitle.setText(ToolsPreferences.getPreferences("teacher_name"));
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 在主进程中用 token 重新连接融云
     *
     * @param token
     */

    private void reconnect(String token) {

        // Connects only when the current process name equals the package name, that is, in the
        // main process; in any other process this does nothing.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {

                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {

                }

                /**
                 * 连接融云失败
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    @Override
    public UserInfo getUserInfo(String userId) {

        // The teacher id is checked first, so if both stored ids were equal the teacher's head
        // image would win.
        if(userId.equals(ToolsPreferences.getPreferences("rong_teacher_id"))){

            return new UserInfo(ToolsPreferences.getPreferences("rong_teacher_id"),"",Uri.parse(ToolsPreferences.getPreferences("teacher_headimg")));

        }else if(userId.equals(ToolsPreferences.getPreferences("rong_user_id"))) {
            //如果用户登录了
            if(!TextUtils.isEmpty(GloableParameters.userInfo.getUserName())){

                // With no stored avatar, the empty default is what gets parsed into the image URI.
                final String userHeadPic = ToolsPreferences.getPreferences("avatar","");

                final String rongUserId = ToolsPreferences.getPreferences("rong_user_id");

                return new UserInfo(rongUserId, "", Uri.parse(userHeadPic));
            }

        }
        // Unknown ids, and the own id while no user name is set, get null, so the SDK receives no
        // info for them.
        return null;
    }
}
