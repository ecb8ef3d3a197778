package com.alnoria.toefl;

import android.content.Intent;
import android.widget.EditText;

import com.alnoria.toefl.module.home.view.HomePageActivity;
import com.alnoria.toefl.utils.ToolsPreferences;
import com.alnoria.toefl.view.activities.login.LoginActivity;
import com.alnoria.vip.young.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;
import stubs.server.ToeflShopEndpoints;

/** The shop tests' new user: registered on the stand-in server (empty wallet, nothing bought), then logged in through the app. */
final class Shopper {

    private Shopper() {
    }

    /** Registers a new phone number and logs in with it through LoginActivity; returns the home screen. */
    static HomePageActivity signIn(String phone) throws Exception {
        return signIn(phone, "abc123");
    }

    /** The same with a password of one's own (registration takes 6 to 16 letters or digits). */
    static HomePageActivity signIn(String phone, String password) throws Exception {
        // screens that earlier tests left open stay registered on the app's event bus: a new bus
        java.lang.reflect.Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        StubServer server = ToeflApp.startServer();
        post(server, "/auth/user/code/send", "phone=" + phone);
        post(server, "/auth/user/app/register", "username=" + phone + "&password=" + password + "&code=" + ToeflApp.lastSmsCode(phone));
        LoginActivity login = ToeflApp.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.xm_toefl_rl_et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.xm_toefl_ll_et_psw)).setText(password);
        ToeflApp.tap(login.findViewById(R.id.xm_toefl_ll_bt_login));
        return ToeflApp.launch(HomePageActivity.class, ToeflApp.waitForStart(HomePageActivity.class, 20000));
    }

    /**
     * Registers and logs in the phone, which then buys the listening module's unlock and its online
     * course (2701), each paid on the server (the billing stand-ins never pay); answers the token.
     */
    static String boughtListeningCourse(String phone) throws Exception {
        signIn(phone);
        String token = ToolsPreferences.getPreferences("token");
        get("/fullTimeProduct/addOrderDeblockFt.action?token=" + token + "&selectedProductIds=2601");
        ToeflShopEndpoints.markPaid(phone);
        get("/fullTimeProduct/addOrderFt.action?token=" + token + "&productIds=2701");
        ToeflShopEndpoints.markPaid(phone);
        return token;
    }

    /** A GET to the stand-in server as the signed-in user, as the app's own client sends it; the answer's text. */
    static String get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ToeflApp.startServer().baseUrl() + pathAndQuery).openConnection();
        c.setRequestProperty("Authorization", "bearer " + ToolsPreferences.getPreferences("token"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Plays WeChat, a stand-in that never pays: answers the app's pay callback with the error code (0 paid, -2 cancelled). */
    static WXPayEntryActivity answerWeChatPay(int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 5; // a pay answer
            }
        };
        resp.errCode = errCode;
        WXPayEntryActivity callback = ToeflApp.launch(WXPayEntryActivity.class, new Intent());
        callback.onResp(resp);
        return callback;
    }

    static String post(StubServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
