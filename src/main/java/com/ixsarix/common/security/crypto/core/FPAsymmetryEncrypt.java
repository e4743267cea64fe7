package com.ixsarix.common.security.crypto.core;

import java.io.File;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyPair;

/**
 * <p>Description: 非对称加密抽象定义了非对称模式下常用的加密解密方法定义</p>
 */
public interface FPAsymmetryEncrypt extends FPEncrypt
{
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
	 * @param publicKey 公钥
	 * @return
	 */
	public boolean encryptFile(String fileFullPath, Key publicKey);
	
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
	 * 加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param srcFile
	 * @param publicKey
	 * @param provider
	 * @return
	 */
	public boolean encryptFile(File srcFile, Key publicKey, String provider);
	
	/**
	 * 分段加密原文件
	 * <P>建议: 
	 * <ul>
	 * <li> 应采用后缀分辨加密文件
	 * </ul>
	 *
	 * @param file
	 * @param publicKey
	 * @param provider
	 * @return
	 */
	public boolean encryptBigFile(File file, Key publicKey, String provider);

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
	 * 解密字节数组
	 *
	 * @param src 加密的字节数组
	 * @param privateKey 私钥
	 * @return
	 */
	public String decrypt(byte[] src, Key privateKey);
	
	/**
	 * 解密字符串
	 *
	 * @param src 加密字符串
	 * @param privateKey 私钥
	 * @return
	 */
	public String decrypt(String src, Key privateKey);
	
	/**
	 * 解密 {@link #encryptFile(File,Key,String)} 加密后的文件
	 *
	 * @param encFile 加密文件
	 * @param privateKey 私钥
	 * @return
	 */
	public boolean decryptFile(File encFile, Key privateKey);
	
	/**
	 * 解密 {@link #encryptFile(File,Key,String)} 加密后的文件
	 *
	 * @param encFile 解密文件
	 * @param privateKey 私钥
	 * @param provider
	 * @return
	 */
	public boolean decryptFile(File encFile, Key privateKey, String provider);
	
	/**
	 * 解密 {@link #encryptFile(InputStream,Key,String)} 加密后的内容
	 *
	 * @param encInputStream 加密内容流
	 * @param privateKey 私钥
	 * @param desPath 输出文件或目录
	 * @return
	 */
	public boolean decryptFile(InputStream encInputStream, Key privateKey, String desPath);
	
	/**
	 * 分段处理大文件解密
	 *
	 * @param file 解密文件
	 * @param privateKey 私钥
	 * @param desPath 输出文件或目录
	 * @return
	 */
	public boolean decryptBigFile(File file, Key privateKey, String desPath);

	/********************************************
	 |         生成数字签名
	 ============================================*/
	/**
	 * 生成数字签名
	 *
	 * @param msg 原文
	 * @param privateKey 私钥
	 * @return
	 */
	public String digitalSignature(String msg, Key privateKey);

	/**
	 * 验证数字签名
	 *
	 * @param msg 原文
	 * @param signedMsg 签名
	 * @param publicKey 公钥
	 * @return
	 */
	public boolean validateSignature(String msg, String signedMsg, Key publicKey);
	
	/**
	 * 生成数字签名
	 *
	 * @param msg 原文
	 * @param privateKey 私钥
	 * @return
	 */
	public String digitalSignature(File msg, Key privateKey);

	/**
	 * 验证数字签名
	 *
	 * @param msg 原文
	 * @param signedMsg 签名
	 * @param publicKey 公钥
	 * @return
	 */
	public boolean validateSignature(File msg, String signedMsg, Key publicKey);
	
	/**
	 * <p>针对文件生产数字签名</p>
	 * 
	 * @param src 被签名文件
	 * @param privateKey 私钥
	 * @return
	 */
	public boolean digitalSignatureFile(File src, Key privateKey);

	/**
	 * <p>验证数字签名</p>
	 *
	 * @param srcFile 明文文件
	 * @param descFile 签名文件
	 * @param publicKey 公钥
	 * @return 验签结果,true:成功;false:失败
	 */
	public boolean validateSignatureFile(File srcFile, File descFile, Key publicKey);

	/**
	 * 针对文件生产数字签名
	 * @param src 被签名文件路径
	 * @param privateKey 私钥
	 * @return
	 */
	public boolean digitalSignatureFile(String src, Key privateKey);

	/**
	 * <p>验签文件</p>
	 *
	 * @param src 明文文件
	 * @param descFile 签名文件
	 * @param publicKey 公钥
	 * @return true 验签成功;false 验签失败
	 */
	public boolean validateSignatureFile(String src, String descFile, Key publicKey);

	/**
	 * 针对文件流生产数字签名
	 * @param inputStream 被签名内容
	 * @param privateKey 私钥
	 * @param destName 签名文件
	 * @return
	 */
	public boolean digitalSignatureFile(InputStream inputStream, Key privateKey, String destName);

	/**
	 * <p>验签文件流</p>
	 *
	 * @param srcInputStream 明文内容
	 * @param desInputStream 签名内容
	 * @param publicKey 公钥
	 * @return true 验签成功;false 验签失败
	 */
	public boolean validateSignatureFile(InputStream srcInputStream, InputStream desInputStream, Key publicKey);

	/********************************************
	 |         密钥相关操作
	 ============================================*/
	
	/**
	 * 获取公钥
	 *
	 * @return
	 */
	public Key getPublicKey();

	/**
	 * 获取私钥
	 *
	 * @return
	 */
	public Key getPrivateKey();

	/**
	 * 获公私钥对
	 * @return
	 */
	public KeyPair getKeyPair();
	/**
	 * 生成密钥对
	 *
	 * @param pubFile 公钥保存路径
	 * @param priFile 私钥保存路径
	 * @return true 表示成功 false表示失败
	 */
	public boolean generatorKeyFile(String pubFile, String priFile);
}
