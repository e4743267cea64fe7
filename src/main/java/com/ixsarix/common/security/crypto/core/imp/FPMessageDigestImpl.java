/*
 * Computes hex-encoded message digests of strings, byte arrays, files and streams with a
 * java.security.MessageDigest chosen by algorithm name (SHA unless given) and an optional provider
 * name. The static getInstance factories set the algorithm and provider and then call
 * initMessageDigest, which must run before any digest call because basicDigester uses the stored
 * digester. Path and File inputs go through the InputStream method, which reads every byte and
 * hands them to encrypt(byte[], Key); String inputs are turned into bytes and take the same route.
 * Failures are logged and rethrown wrapped in FPCryptException. Each object keeps one
 * MessageDigest that every call updates and resets, so threads using the same object share that
 * state.
 */
package com.ixsarix.common.security.crypto.core.imp;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.security.crypto.core.FPMessageDigest;
import com.ixsarix.common.security.crypto.exception.FPCryptException;
import com.ixsarix.common.security.crypto.help.DataTranslateHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.MessageDigest;

/**
 * <p>
 * Title: FPMessageDigestImpl
 * </p>
 * 
 * <p>
 * Description: 信息摘要算法实现
 * </p>
 */
public class FPMessageDigestImpl implements FPMessageDigest {

    private static final BaseLog log = LogFactory.getLogger(FPMessageDigestImpl.class);

    /**
     * Resolved by MessageDigest.getInstance against the installed providers; with the standard JDK
     * providers "SHA" means SHA-1, giving 20 digest bytes.
     */
    private static final String default_algorithm = "SHA";

    /**
     * 加密算法名称
     */
    private String algorithm;

    private String getAlgorithm() {
        return algorithm;
    }

    private void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * 提供者名称
     */
    private String provider = null;

    private String getProvider() {
        return provider;
    }

    private void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * 消息摘要器
     */
    private MessageDigest messageDigest;

    private MessageDigest getMessageDigest() {
        return messageDigest;
    }

    private void setMessageDigest(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    public static FPMessageDigest getInstance() {
        return getInstance(default_algorithm);
    }

    /**
     * The provider stays null, so initMessageDigest lets the JDK pick a provider; an unknown
     * algorithm name surfaces as FPCryptException from here.
     */
    public static FPMessageDigest getInstance(String algorithm) {
        FPMessageDigestImpl fpMessageDigest = new FPMessageDigestImpl();
        fpMessageDigest.setAlgorithm(algorithm);
        fpMessageDigest.initMessageDigest();
        return fpMessageDigest;
    }

    /**
     * The provider name must be installed, otherwise the NoSuchProviderException is wrapped in
     * FPCryptException.
     */
    public static FPMessageDigest getInstance(String algorithm, String provider) {
        FPMessageDigestImpl fpMessageDigest = new FPMessageDigestImpl();
        fpMessageDigest.setAlgorithm(algorithm);
        fpMessageDigest.setProvider(provider);
        fpMessageDigest.initMessageDigest();
        return fpMessageDigest;
    }

    /**
     * <p>
     * <b>函数说明:</b> 基本的加密方法，输入源为文件，返回字符串。
     * </p>
     * 
     * @param filePath
     *            字符串,源文件所在路径。
     * @return 字符串，返回文件加密后的数据。
     */
    @Override
    public String encryptFile(String filePath) {
        try {
            File file = new File(filePath);

            return encryptFile(file);
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        }

    }

    /**
     * <p>
     * <b>函数说明:</b> 基本的加密方法，输入源为文件，返回字符串。
     * </p>
     * 
     * @param file
     *            源文件。
     * @return 字符串类型，返回文件加密后的数据。
     */
    @Override
    public String encryptFile(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return encryptFile(fis);
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                log.error(e);
            }
        }
    }

    public String encryptFile(InputStream is) throws FPCryptException {
        try {
            // The whole stream is buffered in memory before hashing, and the stream is left open,
            // so closing it is up to the caller; an empty stream makes encrypt return null.
            byte[] messageByte = DataTranslateHelper.getByteFromStream(is);
            return encrypt(messageByte, null);
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        }
    }

    /**
     * <p>
     * <b>函数说明:</b> 更新摘要并返回结果
     * </p>
     * 
     * @param plainText
     *            byte[] 源字符串
     * @param key
     *            算法加密的密钥
     * @return 摘要值
     */
    @Override
    public String encrypt(byte[] plainText, Key key) {
        try {
            // Null or empty input gives null rather than the digest of zero bytes; the key is
            // never used.
            if ((plainText == null) || (plainText.length == 0))
                return null;

            // 获取摘要值的字节表示
            byte[] digestText = basicDigester(plainText);
            return DataTranslateHelper.byte2hex(digestText);
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        }
    }

    /**
     * <p>
     * <b>函数说明:</b> 更新摘要并返回结果
     * </p>
     * 
     * @param plainText
     *            源字符串
     * @return 摘要值
     */
    @Override
    public String encrypt(String plainText) {
        try {
            if ((plainText == null) || "".equals(plainText))
                return null;

            // 获取源字符串的字节表示
            byte[] plainByte = plainText.getBytes();
            return encrypt(plainByte, null);
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        }
    }

    /**
     * <p>
     * <b>函数说明:</b> 更新摘要并返回结果
     * </p>
     * 
     * @param plainText
     *            源字符串
     * @param key
     *            算法加密的密钥
     * @return 摘要值
     */
   @Override
    public String encrypt(String plainText, Key key) {
        // The key is ignored, so this gives exactly the same result as encrypt(String).
        return encrypt(plainText);
    }

    /**
     * <p>
     * <b>函数说明:</b> 初始化 MessageDigest
     * </p>
     */
    private void initMessageDigest() {
        try {
            // 获得消息摘要器
            if (provider != null) {
                messageDigest = MessageDigest.getInstance(algorithm, provider);
            } else {
                messageDigest = MessageDigest.getInstance(algorithm);
            }
        } catch (Exception e) {
            log.error(e);
            throw new FPCryptException(e);
        }
    }

    /**
     * <p>
     * <b>函数说明:</b> 使用消息摘要算法处理数据。
     * </p>
     * 
     * @param input
     *            处理数据
     * @return 处理数据后的结果
     */
    private byte[] basicDigester(byte[] input) {
        // 使用获取到的摘要器算法处理数据
        MessageDigest md = getMessageDigest();
        // digest() finishes the hash and resets the digester, so the next call starts from an
        // empty state; update and digest must stay together in one call.
        md.update(input);

        // 获取摘要值的字节表示
        return md.digest();
    }

}
