package com.bytedance.bdp.bdpbase.util;

import android.util.Base64;

import com.bytedance.bdp.appbase.base.log.BdpLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, as the meta protocol encrypts: key, IV and data in Base64.
 */
public final class AESUtil {

    private AESUtil() {
    }

    /** The text that data encrypts under the key and IV, or null when it can't be decrypted. */
    public static String decrypt(String key, String iv, String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"),
                    new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BdpLogger.e("AESUtil", "decrypt", e);
            return null;
        }
    }
}
