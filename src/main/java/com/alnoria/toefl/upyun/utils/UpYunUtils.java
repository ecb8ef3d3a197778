/*
 * Builds an encoded JSON upload policy and computes lowercase hex MD5 digests of strings or byte
 * arrays. makePolicy checks the required values, fills a JSON object with fixed keys, merges any
 * extra entries, then encodes the JSON text with Base64Coder. The two signature overloads run the
 * same digest-and-hex loop, one over a string's bytes and one over raw bytes.
 */
package com.alnoria.toefl.upyun.utils;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpYunUtils {
    /**
     * 生成policy
     */
    public static String makePolicy(String saveKey, long expiration,
                                    String bucket, String contentType) throws UpYunException {
        // Delegates with no extra map, so only the four fixed keys go into the policy.
        return makePolicy(saveKey, expiration, bucket, contentType, null);
    }

    /**
     * 生成policy，可附带额外参数
     */
    public static String makePolicy(String saveKey, long expiration,
                                    String bucket, String contentType, HashMap<String, Object> maps)
            throws UpYunException {
        // Each missing required value raises code 20. An expiration of 0 counts as missing, but
        // any other value passes, including a negative one.
        if (saveKey == null || saveKey.equals("")) {
            throw new UpYunException(20,
                    "miss param saveKey");
        }
        if (expiration == 0) {
            throw new UpYunException(20,
                    "miss param expiration");
        }
        if (bucket == null || bucket.equals("")) {
            throw new UpYunException(20,
                    "miss param bucket");
        }

        JSONObject policy = new JSONObject();
        try {
            policy.put("save-key", saveKey);
            policy.put("expiration", expiration);
            policy.put("bucket", bucket);

            // The contentType argument is stored under the "content-md5" key.
            policy.put("content-md5", contentType);
            Log.i("test", contentType);

            // Extra entries are put after the fixed keys, so a map key such as "bucket" replaces
            // the value set above.
            if (maps != null) {
                Set set = maps.keySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();
                    policy.put(name, maps.get(name));
                }
            }
        } catch (JSONException e) {
            // JSON failures surface as code 21, carrying the JSONException message.
            throw new UpYunException(21, e.getMessage());
        }
        // The compact JSON text is encoded with Base64Coder.encodeString before it is returned.
        return Base64Coder.encodeString(policy.toString());
    }

    /**
     * 签名
     */
    public static String signature(String $headerNoFileParams) {
        try {
            // MD5 gives 16 bytes, so the result is 32 hex characters. null is returned only when
            // MD5 is unavailable.
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.reset();
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that encoding.
            mdTemp.update($headerNoFileParams.getBytes());
            byte[] md = mdTemp.digest();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < md.length; i++) {
                // Java bytes are signed, so adding 256 maps, for example, -1 to 255, which
                // Integer.toHexString prints as "ff".
                int tmp = md[i]; // 把必须是位类型的byte类型转换回去，
                if (tmp < 0) {
                    tmp += 256;
                }
                // Values below 16 get a leading zero so that every byte takes two characters; 10
                // becomes "0a", not "a".
                if (tmp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(tmp));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same digest and hex loop as the String overload, applied to the raw bytes with no charset
     * conversion.
     */
    public static String signature(byte[] $headerNoFileParams) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.reset();
            mdTemp.update($headerNoFileParams);
            byte[] md = mdTemp.digest();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < md.length; i++) {
                int tmp = md[i]; // 把必须是位类型的byte类型转换回去，
                if (tmp < 0) {
                    tmp += 256;
                }
                if (tmp < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(tmp));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
