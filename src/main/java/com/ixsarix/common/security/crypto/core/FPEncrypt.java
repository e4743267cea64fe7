package com.ixsarix.common.security.crypto.core;

import java.security.Key;

/**
 * <p>Description: 加密方法定义</p>
 */
public interface FPEncrypt
{
	/************************************************************
	 |                    加密操作                               				  |
	 =============================================================*/
	/**
	 * 加密字符串
	 *
	 * @param msg 被加密字符串
	 * @return base64编码后的加密字符串
	 */
	public String encrypt(String msg);
	
	/**
	 * 加密字符串
	 *
	 * @param msg 被加密字符串
	 * @param pubKey 公钥
	 * @return base64编码后的加密字符串
	 */
	public String encrypt(String msg, Key pubKey);
	
	/**
	 * 加密字符串
	 *
	 * @param src 被加密字符串
	 * @param key 密钥 或 公钥
	 * @return Base64编码后的加密字符串
	 */
	public String encrypt(byte[] src, Key key);

}
