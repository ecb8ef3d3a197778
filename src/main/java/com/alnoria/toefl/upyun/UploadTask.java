/*
 * Uploads a file or an in-memory byte array to a cloud storage form-upload API on a background
 * thread, then reports the stored address on the main thread. doInBackground builds the save path,
 * a policy that expires after EXPIRATION seconds, and a signature of the policy plus the form
 * secret. It then posts them with the content as a multipart form. onPostExecute turns the outcome
 * into the callback.
 */
package com.alnoria.toefl.upyun;

import android.os.AsyncTask;

import com.alnoria.toefl.http.CallBackInterfaceZdy;
import com.alnoria.toefl.upyun.utils.ChangeFileToStream;
import com.alnoria.toefl.upyun.utils.UpYunUtils;
import com.alnoria.toefl.utils.Logger;
import com.alnoria.toefl.view.global.Constant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 上传文件到又拍云（表单上传）：保存路径为 "/目录/文件名.扩展名"。
 * 完成后回调 callBack(flag, 1, 文件地址)（云存储答复的 url，没有时为保存路径），失败时回调 callBack(flag, 2, null)。
 */
public class UploadTask extends AsyncTask<Void, Void, String> {
    private static final String TAG = "UploadTask";
    /** 表单上传的接口地址，后接空间名 */
    public static String API_HOST = "http://v0.api.upyun.com";
    /** 表单 API 密钥 */
    public static String FORM_API_SECRET = "";
    /** policy 有效期（秒） */
    private static final long EXPIRATION = 600;

    private String localFile;
    private byte[] data;
    private String dir;
    private String name;
    private CallBackInterfaceZdy callBack;
    private int flag;

    /**
     * @param localFile 本地文件路径
     * @param dir       云端目录，如 "Audio"
     * @param name      云端文件名（不含扩展名）
     * @param callBack  完成回调
     * @param flag      回调的第一个参数，原样带回
     */
    public UploadTask(String localFile, String dir, String name, CallBackInterfaceZdy callBack, int flag) {
        this.localFile = localFile;
        this.dir = dir;
        this.name = name;
        this.callBack = callBack;
        this.flag = flag;
    }

    /**
     * 上传内存中的数据（图片）
     */
    public UploadTask(byte[] data, String dir, String name, CallBackInterfaceZdy callBack, int flag) {
        this.data = data;
        this.dir = dir;
        this.name = name;
        this.callBack = callBack;
        this.flag = flag;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The in-memory data takes priority; localFile is read only when no bytes were given,
            // and a read failure ends in the failure callback.
            byte[] content = data != null ? data : ChangeFileToStream.fileToBytes(localFile);
            String saveKey = getSaveKey();
            // The expiry is in seconds: a clock at 5,000,000 ms gives 5,000 + 600 = 5,600.
            String policy = UpYunUtils.makePolicy(saveKey, System.currentTimeMillis() / 1000 + EXPIRATION,
                    Constant.BUCKETNAME, UpYunUtils.signature(content));
            String signature = UpYunUtils.signature(policy + "&" + FORM_API_SECRET);
            String answer = post(API_HOST + "/" + Constant.BUCKETNAME, policy, signature, saveKey, content);
            if (answer == null) {
                return null;
            }
            JSONObject json = new JSONObject(answer);
            // A reply without url, including the {} that post returns for an empty body, falls
            // back to saveKey. A reply that is not JSON throws, which yields null.
            return json.optString("url", saveKey);
        } catch (Exception e) {
            Logger.w(TAG, "" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callBack == null) {
            return;
        }
        if (result != null) {
            callBack.callBack(flag, 1, result);
        } else {
            callBack.callBack(flag, 2, null);
        }
    }

    private String getSaveKey() {
        String ext = ".jpg";
        // The extension is taken only when the last dot follows the last slash: "/sdcard/rec.amr"
        // gives ".amr", while "/sdcard/a.b/rec" keeps ".jpg". Byte uploads always get ".jpg".
        if (localFile != null && localFile.lastIndexOf('.') > localFile.lastIndexOf('/')) {
            ext = localFile.substring(localFile.lastIndexOf('.'));
        }
        // Leading and trailing slashes are trimmed, so dir "/Audio/" and "Audio" both give
        // "/Audio/name.ext". A null dir leaves an empty folder segment.
        String folder = dir == null ? "" : dir.replaceAll("^/+|/+$", "");
        return "/" + folder + "/" + name + ext;
    }

    private String post(String url, String policy, String signature, String saveKey, byte[] content) throws Exception {
        // A random boundary makes it very unlikely that the marker appears inside the file bytes.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        writeField(out, boundary, "policy", policy);
        writeField(out, boundary, "signature", signature);
        // The form file name is the last path segment of saveKey, such as "name.amr".
        String fileName = saveKey.substring(saveKey.lastIndexOf('/') + 1);
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
        out.write(content);
        out.writeBytes("\r\n--" + boundary + "--\r\n");
        out.flush();
        out.close();
        int code = conn.getResponseCode();
        // For status 400 and above the body is on the error stream, which is read so the log shows
        // the server message.
        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        String body = "";
        if (in != null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
            in.close();
            body = bytes.toString("UTF-8");
        }
        conn.disconnect();
        // Only 200 counts as success; any other status, even another 2xx, returns null.
        if (code != 200) {
            Logger.w(TAG, "upload failed: " + code + " " + body);
            return null;
        }
        return body.length() == 0 ? "{}" : body;
    }

    /**
     * writeBytes keeps only the low byte of each char, so boundary and header text must stay
     * ASCII; the value goes through UTF-8 instead.
     */
    private void writeField(DataOutputStream out, String boundary, String name, String value) throws Exception {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
