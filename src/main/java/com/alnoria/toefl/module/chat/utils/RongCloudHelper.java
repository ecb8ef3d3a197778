/*
 * Static helpers around the RongIM chat library. Both initRongCloud and changeTeacher fetch the
 * user's chat info from the server and, on a successful response, store the token in preferences.
 * initRongCloud then connects with that token. changeTeacher also stores the user id and the
 * teacher's id, name and avatar, then opens a private chat. skipToChat reads the teacher id back
 * from preferences, so it depends on a teacher id having been stored there, as changeTeacher does.
 * connect only logs the outcome of the connection.
 */
package com.alnoria.toefl.module.chat.utils;

import android.content.Context;
import android.util.Log;

import com.alnoria.toefl.R;
import com.alnoria.toefl.api.ServiceApi;
import com.alnoria.toefl.module.personal.model.RongUserInfo;
import com.alnoria.toefl.utils.ToastUtil;
import com.alnoria.toefl.utils.ToolsPreferences;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RongCloudHelper {
    public final static String TAG = "RongCloudHelper";
    public final static int SENDSTATUS_WAITING = 0;
    public final static int SENDSTATUS_SUCCESS = 1;
    public final static int SENDSTATUS_FAILURE = 2;

    /**
     * 初始化
     *
     * @param context
     */
    public static void initRongCloud(final Context context) {
        ServiceApi.getInstance().getServiceContract(RongCloudService.class).getRongUserInfo(new Callback<RongUserInfo>() {
            @Override
            public void success(RongUserInfo rongUserInfo , Response response) {
                // An unsuccessful response is ignored here, and the failure callback below is
                // empty, so initialisation gives the user no feedback when it fails.
                if (rongUserInfo.isSuccess()) {
                    ToolsPreferences.setPreferences("rong_cloud_token",
                            rongUserInfo.getRongUserToken());
                    // Any exception from connect is caught and printed here, so it does not leave
                    // the callback.
                    try {
                        connect(rongUserInfo.getRongUserToken());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * 更换老师
     *
     * @param context
     */
    public static void changeTeacher(final Context context) {
        ServiceApi.getInstance().getServiceContract(RongCloudService.class).getRongUserInfo(new Callback<RongUserInfo>() {
            @Override
            public void success(RongUserInfo rongUserInfo , Response response) {
                if (rongUserInfo.isSuccess()) {
                    ToolsPreferences.setPreferences("rong_cloud_token",
                            rongUserInfo.getRongUserToken());
                    // These values are stored before skipToChat runs because skipToChat reads
                    // rong_teacher_id back from preferences rather than receiving it.
                    ToolsPreferences.setPreferences("rong_user_id", rongUserInfo.getRongUserId());
                    ToolsPreferences.setPreferences("teacher_headimg", rongUserInfo.getTeacherAvatar());
                    ToolsPreferences.setPreferences("teacher_name", rongUserInfo.getTeacherNickname());
                    ToolsPreferences.setPreferences("rong_teacher_id", rongUserInfo.getRongTeacherId());
                    skipToChat(context, "");
                } else {
                    // Both an unsuccessful response and a network failure show the same
                    // not_good_net toast through the application context.
                    ToastUtil.show(context.getApplicationContext(), context.getString(R.string.not_good_net));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.show(context.getApplicationContext(), context.getString(R.string.not_good_net));
            }
        });
    }

    /**
     * 跳转到私聊
     *
     * @param context
     */
    public static void skipToChat(Context context, String content) {
        // When RongIM.getInstance() returns null, the call does nothing and gives no message to
        // the user.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().startPrivateChat(context,
                    ToolsPreferences.getPreferences("rong_teacher_id"),
                    content);
        }
    }

    public static void connect(String token) {
        Log.d(TAG, "connect");
        try {
            // Each outcome is only logged; nothing is returned or stored, so callers cannot tell
            // whether the connection succeeded.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.d(TAG, "connect  onTokenIncorrect");
                }

                @Override
                public void onSuccess(String s) {
                    Log.d(TAG, "connect  onSuccess");
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Log.d(TAG, "connect  onError");
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the connection are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
