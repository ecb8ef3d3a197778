/*
 * Extends a base preferences helper with keys and named SharedPreferences stores for practice
 * settings and user login data. An integer flag picks a store in getTDSettingPreferences, and the
 * flag-taking getters and setters read and write through it, committing each write at once.
 * persistenceUser writes the logged-in user's fields through the inherited two-argument
 * setPreferences and copies the token and username into static fields. clear and cleanUserInfo
 * wipe stores.
 */
package com.alnoria.toefl.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alnoria.toefl.app.GlobalApplication;
import com.alnoria.toefl.view.activities.login.loginbean.UserEntity;
import com.alnoria.toefl.view.global.Constant;

public class ToolsPreferences extends com.example.test.base.utils.ToolsPreferences {

    /**
     * integratedWriting
     */
    public static final String IntegratedWritingPreferencesName = "IntegratedWriting";
    /**
     * retell
     */
    public static final String retellPreferencesName = "Retell";
    /**
     * dictation
     */
    public static final String DictationPreferencesName = "Dictation";

    public static final String tdWordsGroup = "tdWordsGroup";

    /**
     * 默认练习参数
     */
    public static final String default_setting = "default_setting";

    /**
     * synthesizeTongue
     */
    public static final String synthesizeTongue = "synthesizeTongue";

    /**
     * synthesizeTongueLX
     */
    public static final String synthesizeTongueLX = "synthesizeTongueLX";

    /**
     * synthesizeWriting
     */
    public static final String synthesizeWriting = "synthesizeWriting";

    /**
     * TPO
     */
    public static final String tpoListen = "TPO";

    /**
     * 记忆问答
     */
    public static final String memoryQuestionExercise = "memoryQuestionExercise";

    /**
     * 用户登录持久化
     */
    public static final String TICKET = "ticket";
    /**
     * AVATAR through WEIXIN_UNIONID are the keys under which persistenceUser stores the matching
     * UserEntity fields.
     */
    public static final String AVATAR = "avatar";
    public static final String EMAIL = "email";
    public static final String GENDER = "gender";
    public static final String ID = "id";
    public static final String PHONE = "phone";
    public static final String ROLE = "role";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String WEIXIN_HEADIMG_URL = "weixin_headimgurl";
    public static final String WEIXIN_NICKNAME = "weixin_nickname";
    public static final String WEIXIN_OPENID = "weixin_openid";
    public static final String WEIXIN_SEX = "weixin_sex";
    public static final String WEIXIN_UNIONID = "weixin_unionid";

    /**
     * 强制重新登录
     */
    public static final String FORCE_RELOGIN = "force_relogin";


    /**
     * 用户信息持久化
     *
     * @param user
     */
    public static void persistenceUser(UserEntity user) {
        // user must be non-null. The token, username and nickname go under the literal keys
        // "token", "username" and "nickname", not under the constants above.
        setPreferences("token", user.getAccess_token());
        // The token and username are also copied into the static GlobalParameters.token and
        // Constant.USER_NAME, so code that reads those fields sees the new login without a
        // preferences read.
        com.jalrodex.shoppinglib.global.GlobalParameters.token = user.getAccess_token();
        setPreferences("username", user.getUsername());
        setPreferences("nickname", user.getNickname());
        Constant.USER_NAME = user.getUsername();
        setPreferences(AVATAR, user.getAvatar());
        setPreferences(EMAIL, user.getEmail());
        setPreferences(GENDER, user.getGender());
        setPreferences(ID, user.getId());
        setPreferences(PHONE, user.getPhone());
        setPreferences(ROLE, user.getRole());
        setPreferences(TICKET, user.getTicket());
        setPreferences(REFRESH_TOKEN, user.getRefresh_token());
        setPreferences(WEIXIN_HEADIMG_URL, user.getWeixin_headimgurl());
        setPreferences(WEIXIN_NICKNAME, user.getWeixin_nickname());
        setPreferences(WEIXIN_OPENID, user.getWeixin_openid());
        setPreferences(WEIXIN_SEX, user.getWeixin_sex());
        setPreferences(WEIXIN_UNIONID, user.getWeixin_unionid());


    }

    /**
     * Maps the flag to a store: -1 "user", -2 default_setting, 0 Retell, 1 Dictation, 2
     * IntegratedWriting, 3 synthesizeTongue, 4 synthesizeWriting, 5 TPO, 6 synthesizeTongueLX, 7
     * memoryQuestionExercise. Any other flag returns null, so the flag methods below throw
     * NullPointerException for it. Stores are opened through GlobalApplication.getInstance(), so
     * callers need no Context.
     */
    private static SharedPreferences getTDSettingPreferences(int flag) {
        if (flag == -1) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    "user",  Context.MODE_PRIVATE);
        } else if (flag == 0) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    retellPreferencesName, Context.MODE_PRIVATE);
        } else if (flag == 1) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    DictationPreferencesName, Context.MODE_PRIVATE);
        } else if (flag == 2) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    IntegratedWritingPreferencesName, Context.MODE_PRIVATE);
        } else if (flag == 3) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    synthesizeTongue, Context.MODE_PRIVATE);
        } else if (flag == 4) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    synthesizeWriting, Context.MODE_PRIVATE);
        } else if (flag == 5) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    tpoListen,
                    Context.MODE_PRIVATE);
        } else if (flag == -2) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    default_setting, Context.MODE_PRIVATE);

        } else if (flag == 6) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    synthesizeTongueLX,
                    Context.MODE_PRIVATE);
        } else if (flag == 7) {
            return GlobalApplication.getInstance().getSharedPreferences(
                    memoryQuestionExercise, Context.MODE_PRIVATE);
        } else {
            return null;
        }
    }

    public static String getPreferences(int flag, String key, String value) {

        // value is the default returned when key is absent.
        return getTDSettingPreferences(flag).getString(key, value);
    }

    public static void setPreferences(int flag, String key, String value) {
        SharedPreferences.Editor preferEditor = getTDSettingPreferences(flag)
                .edit();
        preferEditor.putString(key, value);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        preferEditor.commit();
    }

    public static String getPreferences(String key, String value) {
        // Reads from the inherited no-argument getTDSettingPreferences store, not from a
        // flag-selected one.
        return getTDSettingPreferences().getString(key, value);
    }

    public static void setPreferences(int flag, String key, int value) {
        SharedPreferences.Editor preferEditor = getTDSettingPreferences(flag)
                .edit();
        preferEditor.putInt(key, value);
        // An int stored under a key that another caller set as a String, or the reverse, makes the
        // typed getter throw ClassCastException.
        preferEditor.commit();
    }

    public static int getPreferences(int flag, String key, int value) {
        // value is the default returned when key is absent.
        return getTDSettingPreferences(flag).getInt(key, value);
    }

    public static boolean isContainKey(int flag, String key) {
        if (getTDSettingPreferences(flag).contains(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the user store and the stores for flags 0 through 6; the default_setting (-2) and
     * memoryQuestionExercise (7) stores are left as they are.
     */
    public static void clear() {
        getTDSettingPreferences(-1).edit().clear().commit();
        getTDSettingPreferences(1).edit().clear().commit();
        getTDSettingPreferences(2).edit().clear().commit();
        getTDSettingPreferences(3).edit().clear().commit();
        getTDSettingPreferences(4).edit().clear().commit();
        getTDSettingPreferences(0).edit().clear().commit();
        getTDSettingPreferences(5).edit().clear().commit();
        getTDSettingPreferences(6).edit().clear().commit();

    }

    public static void cleanUserInfo() {
        // Clears only the inherited no-argument store, not any flag-selected one.
        getTDSettingPreferences().edit().clear().commit();
    }

}
