/*
 * Encrypts and decrypts strings with Triple DES (DESede) in CBC mode with PKCS5 padding, keyed by
 * a static key string that setSecretKey must supply before either call. encrypt takes the UTF-8
 * bytes of the text, encrypts them, encodes the result as Base64, then escapes '+' and '&' so it
 * can travel as a URL parameter. decrypt undoes those escapes, Base64-decodes and decrypts with
 * the same key and IV. Both return null for null input, and on the crypto and encoding exceptions
 * they catch they print the stack trace and return null instead of throwing.
 */
package com.talriren.everybodyraise.base;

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
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DESede加解密工具
 */
public class AESUtils {

    /**
     * Shared by every caller in the process and null until setSecretKey runs; encrypt then throws
     * a NullPointerException at getBytes. DESedeKeySpec needs at least 24 bytes from it, otherwise
     * it throws InvalidKeyException.
     */
    private static String secretKey = null;//加密、解密
    /**
     * Must match between encrypt and decrypt; DESede in CBC mode takes an 8-byte IV built from
     * these bytes.
     */
    private static final String iv = "01234567";//偏移量

    private static final String encoding = "utf-8";//utf-8编码

    /**
     * 加密
     *
     * @param content 需要加密的内容
     */
    public static String encrypt(String content) {
        String str = null;
        if (content != null) {
            try {
                // 创建一个DESedeKeySpec对象
                DESedeKeySpec desKeySpec = new DESedeKeySpec(secretKey.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
                javax.crypto.SecretKey key = keyFactory.generateSecret(desKeySpec);
                // 指定Cipher对象为DESede/CBC/PKCS5Padding算法的加解密引擎
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                // 加密模式
                cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                // Padding rounds up to the next 8-byte block, so 10 bytes of UTF-8 input become 16
                // bytes of ciphertext and 16 bytes become 24, before Base64.
                byte[] encryptData = cipher.doFinal(content.getBytes(encoding));
                str = Base64.encode(encryptData);
                // 转义+和&，便于作为URL参数传递
                if (str != null) {
                    // Escaping happens after Base64, so "ab+c" leaves as "ab%2Bc"; decrypt must
                    // reverse it before decoding.
                    if (str.contains("+")) {
                        str = str.replace("+", "%2B");
                    }
                    if (str.contains("&")) {
                        str = str.replace("&", "%26");
                    }
                }
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return str;
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     */
    public static String decrypt(String content) {
        String str = null;
        if (content != null) {
            if (content != null) {
                // Reverses encrypt's escaping first, turning "ab%2Bc" back into "ab+c" so the
                // Base64 text decodes.
                if (content.contains("%2B")) {
                    content = content.replace("%2B", "+");
                }
                if (content.contains("%26")) {
                    content = content.replace("%26", "&");
                }
            }
            try {
                // 创建一个DESedeKeySpec对象
                DESedeKeySpec desKeySpec = new DESedeKeySpec(secretKey.getBytes());

                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
                javax.crypto.SecretKey key = keyFactory.generateSecret(desKeySpec);

                // 指定Cipher对象为DESede/CBC/PKCS5Padding算法的加解密引擎
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

                // 指定模式为解密模式
                cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv.getBytes()));
                // 执行解密操作
                byte[] decryptData = cipher.doFinal(Base64.decode(content));

                str = new String(decryptData, encoding);

            } catch (InvalidKeyException e) {
                e.printStackTrace();
                str = null;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                str = null;
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
                str = null;
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                str = null;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                str = null;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                str = null;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                str = null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = null;
            } catch (Exception e) {
                e.printStackTrace();
                str = null;
            }
        }

        return str;
    }

    /**
     * 获取加密串
     *
     * @return String
     */
    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * 设置加密串
     *
     * @param secretKey 加密串
     */
    public static void setSecretKey(String secretKey) {
        // Replaces the key for all later calls on every thread; no synchronization guards the
        // change.
        AESUtils.secretKey = secretKey;
    }
}
