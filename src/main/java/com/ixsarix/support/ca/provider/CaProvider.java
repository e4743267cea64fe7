package com.ixsarix.support.ca.provider;

import java.util.ResourceBundle;

public abstract interface CaProvider {

	public abstract void init(ResourceBundle bundle);

	/**
	 * 数据签名
	 * 
	 * @param data
	 * @return String
	 */
	public abstract String signData(String data, String password);

	/**
	 * 验证消息签名
	 * 
	 * @param signedData
	 * @return
	 */
	public abstract String[] verifyMessageSignature(String signedData);

	/**
	 * 文件签名
	 * 
	 * @param fileName
	 * @return String
	 */
	public abstract String signFile(String fileName, String password);

	/**
	 * 验证文件签名
	 * 
	 * @param signedData
	 * @param filename
	 * @return
	 */
	public String[] verifyFileSignature(String signedData, String filename);

	/**
	 * 数据加密
	 * 
	 * @param srcData
	 * @return String
	 */
	public abstract String encryptData(String srcData);

	/**
	 * 数据解密
	 * 
	 * @param cipherData
	 * @return String
	 */
	public abstract String decryptData(String cipherData);

	/**
	 * 文件加密
	 * 
	 * @param fileName
	 * @return String
	 */
	public abstract String encryptFile(String fileName);

	/**
	 * 文件解密
	 * 
	 * @param cipherFileName
	 * @return String
	 */
	public abstract String decryptFile(String cipherFileName);

	/**
	 * 信息摘要
	 * 
	 * @param message
	 * @return String
	 */
	public abstract String messageDigest(String message);

	/**
	 * 文件摘要
	 * 
	 * @param fileName
	 * @return String
	 */
	public abstract String fileDigest(String fileName);

}
