/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, using a key and IV
 * fixed in this class, and carries ciphertext as Base64 text. Both methods return an empty string
 * for empty input or for any failure, so callers cannot tell those cases apart.
 */
package com.jalrodex.shoppinglib.payment.common;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecurityHelper {
    private static final String iv = "12345678";
    private static final String encoding = "utf-8";
    private final static String secretKey = "REPLACE_WITH_24_BYTE_KEY";

    public static String encrypt(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        String result = "";
        try {
            // The key spec takes the first 24 bytes of the key string, encoded in the platform
            // default charset, while the plaintext is encoded as UTF-8.
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(spec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, ips);

            // Padding rounds up to whole 8-byte blocks, so 5 bytes of text give 8 bytes of
            // ciphertext and 8 bytes give 16.
            byte[] encryptData = cipher.doFinal(text.getBytes(encoding));
            result = Base64.encode(encryptData);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public static String decrypt(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        String result = "";
        try {
            // Must match encrypt exactly, with the same key, IV and transformation, or doFinal
            // throws and the empty result is returned.
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(spec);

            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, ips);

            byte[] data = Base64.decode(text);
            byte[] decryptData = cipher.doFinal(data);
            result = new String(decryptData, encoding);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
