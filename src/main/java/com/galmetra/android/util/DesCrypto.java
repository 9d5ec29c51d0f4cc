/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding, carries the ciphertext as Base64 text,
 * and reverses both steps to decrypt. Both directions build the key and the IV from the same
 * CryptoKeys.desKey bytes, so decrypt can only read what encrypt wrote under the same key. The
 * Quietly variants catch every checked failure, print its stack trace and return null.
 */
package com.galmetra.android.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCrypto {
	
	public static String encrypt(String content) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException,NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer than 8.
        DESKeySpec keySpec = new DESKeySpec(CryptoKeys.desKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(keySpec);
        // The whole key byte array also serves as the IV, and DES in CBC mode needs an 8-byte IV,
        // so the key string must encode to exactly 8 UTF-8 bytes for init to accept it.
        IvParameterSpec iv = new IvParameterSpec(CryptoKeys.desKey.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        // Padding rounds the input up to the next 8-byte block, so 5 bytes become 8 bytes of
        // ciphertext and 8 bytes become 16. Base64.DEFAULT then breaks the text into lines of 76
        // characters and ends it with a newline.
        return toBase64(cipher.doFinal(content.getBytes("UTF-8")));
    }

    public static String encryptQuietly(String content)
    {
        try {
            return encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * Serializes the request with getJsonString and returns the encrypted Base64 text, or null
     * when either step throws.
     */
    public static String toBase64Quietly(net.tsz.afinal.http.AjaxParams request){
        String s = null;
        try {
            s = DesCrypto.encrypt(request.getJsonString());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }
    public static String decrypt(String base64Content) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException
    {
        byte[] bytes = fromBase64(base64Content);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec keySpec = new DESKeySpec(CryptoKeys.desKey.getBytes("UTF-8"));
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(keySpec);
        IvParameterSpec iv = new IvParameterSpec(CryptoKeys.desKey.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        // doFinal throws BadPaddingException when the bytes were made with another key or were cut
        // short.
        byte[] data = cipher.doFinal(bytes);
        // new String uses the platform default charset, which on Android is UTF-8 and so matches
        // the encoding used by encrypt.
        return new String(data);
    }

    public static byte[] fromBase64(String content) {
        return Base64.decode(content, Base64.DEFAULT); // 接收\n\r等符号
    }
}
