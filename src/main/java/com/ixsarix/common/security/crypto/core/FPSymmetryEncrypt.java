package com.ixsarix.common.security.crypto.core;

import com.ixsarix.common.security.crypto.exception.FPCryptException;

import java.io.File;
import java.io.InputStream;
import java.security.Key;

/**
 * <p>Description: 对称加密抽象定义了对称模式下常用的加密解密方法定义</p>
 */
public interface FPSymmetryEncrypt extends FPEncrypt
{
	
	/********************************************
	 |         字符串加密解密
	 ============================================*/
	
	/**
	 * 加密字符串<p>
	 *
	 * @param src 被加密字符串
	 * @param secretKey 密钥
	 * @return 加密字符串
	 */
	public String encrypt(String src, String secretKey);
	
	/**
	 * 解密字符串<p>
	 *
	 * @param src 加密字符串
	 * @param secretKey 密钥
	 * @return 解密字符串
	 */
	public String decrypt(String src, String secretKey);
	
	
	/********************************************
	 |        文件加密解密
	 ============================================*/

	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param fileFullPath 原文件路径
	 * @return
	 */
	public boolean encryptFile(String fileFullPath);

	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param fileFullPath 原文件路径
	 * @param key 密钥
	 * @return
	 */
	public boolean encryptFile(String fileFullPath, Key key);

	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param fileFullPath
	 * @param publicKey
	 * @return
	 */
	public boolean encryptFile(String fileFullPath, String publicKey);
	
	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param fileFullPath
	 * @param publicKey
	 * @param desPath
	 * @return
	 */
	public boolean encryptFile(String fileFullPath, Key publicKey, String desPath);
	
	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param fileFullPath
	 * @param publicKey
	 * @param desPath
	 * @return
	 */
	public boolean encryptFile(String fileFullPath, String publicKey, String desPath);
	
	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param srcFile
	 * @return
	 */
	public boolean encryptFile(File srcFile);

	/**
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param srcFile
	 * @param publicKey
	 * @return
	 */
	public boolean encryptFile(File srcFile, Key publicKey);
	
	/**
	 * 根据流加密文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param inputStream
	 * @param publicKey
	 * @param destPath
	 * @return
	 */
	public boolean encryptFile(InputStream inputStream, Key publicKey, String destPath);
	
	/**
	 * 根据流加密文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param inputStream
	 * @param password
	 * @return
	 */
	public boolean encryptFile(InputStream inputStream, String password);
	
	/**
	 * 根据流加密文件,返回将加密后的输出流存为文件的文件路径
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param inputStream
	 * @return
	 */
	public String encryptFile(InputStream inputStream);

	/**
	 * 解密字节数组
	 *
	 * @param src 加密的字节数组
	 * @param key 密钥
	 * @return
	 */
	public String decrypt(byte[] src, Key key);
	
	/**
	 * 解密字符串
	 *
	 * @param src 加密Base64编码
	 * @return
	 */
	public String decrypt(String src);

	/**
	 * 解密字符串
	 *
	 * @param src 加密Base64编码
	 * @param key 密钥
	 * @return
	 */
	public String decrypt(String src, Key key);
	
	/**
	 * 解密 {@link #encryptFile(File)} 加密后的文件<p>
	 * 将输出结果写入与密文相同目录下
	 *
	 * @param encFile
	 * @return
	 */
	public boolean decryptFile(File encFile);
	
	/**
	 * 解密 {@link #encryptFile(File,Key)} 加密后的文件<p>
	 * 将输出结果写入与密文相同目录下
	 *
	 * @param encFile
	 * @param key
	 * @return
	 */
	public boolean decryptFile(File encFile, Key key);
	
	/**
	 * 解密文件
	 *
	 * @param file
	 * @param key
	 * @param provider
	 * @return
	 */
	public boolean decryptFile(File file, Key key, String provider);
	
	/**
	 * 使用密码解密文件
	 *
	 * @param file
	 * @param password
	 * @param destPath
	 * @return
	 */
	public boolean decryptFile(File file, String password, String destPath);
	
	/**
	 * 解密加密内容流并写入文件
	 *
	 * @param inputStream
	 * @param key
	 * @param destPath
	 * @return
	 */
	public boolean decryptFile(InputStream inputStream, Key key, String destPath);
	
	/**
	 * 使用密码解密加密内容流
	 *
	 * @param inputStream
	 * @param password
	 * @return
	 */
	public boolean decryptFile(InputStream inputStream, String password);
	
	/**
	 * 解密文件
	 *
	 * @param enFilePath
	 * @return
	 */
	public boolean decryptFile(String enFilePath);
	
	/**
	 * 解密文件
	 *
	 * @param enFilePath
	 * @param key
	 * @return
	 */
	public boolean decryptFile(String enFilePath, Key key);
	
	/**
	 * 使用密码解密文件
	 *
	 * @param enFilePath
	 * @param password
	 * @return
	 */
	public boolean decryptFile(String enFilePath, String password);

	/**
	 * 解密文件
	 *
	 * @param enFilePath
	 * @param key
	 * @param desPath
	 * @return
	 */
	public boolean decryptFile(String enFilePath, Key key, String desPath);

	/**
	 * 获取对称密钥
	 * @return
	 */
	public Key getKey() throws FPCryptException;
	
	/**
	 * 获取对称密钥Base64 编码字符串
	 * @return
	 */
	public String getKeyEncodedBase64String();
	
	/**
	 * 产生对称密钥
	 * @return
	 */
	public Key generatorKey();
	
	/**
	 * 产生对称密钥
	 * @param algorithm
	 * @return
	 */
	public Key generatorKey(String algorithm);
	
	/**
	 * 产生对称密钥
	 * @return
	 */
	public Key generatorKey(int keySize);
	
	/**
	 * 产生对称密钥
	 * @return
	 */
	public Key generatorKey(byte[] encodeBase64Byte);
	
	/**
	 * 产生对称密钥Base64 编码字符串
	 * @return
	 */
	public String generatorKeyStr();
	
	/**
	 * 产生对称密钥Base64 编码字符串
	 * @param algorithm
	 * @return
	 */
	public String generatorKeyStr(String algorithm);
	
	/**
	 * 产生对称密钥
	 * @param destPath
	 * @return
	 */
	public Key generatorKeyFile(String destPath);
	
	/**
	 * 产生对称密钥
	 * @param destPath
	 * @param algorithm
	 * @return
	 */
	public Key generatorKeyFile(String destPath, String algorithm);
	
	
}
