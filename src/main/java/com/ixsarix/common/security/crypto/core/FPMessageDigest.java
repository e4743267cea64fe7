package com.ixsarix.common.security.crypto.core;

import java.io.File;
import java.io.InputStream;

/**
 * 
 * <p>Description: 消息摘要接口</p>
 */
public interface FPMessageDigest extends FPEncrypt
{
	/**
	 * 对整个文件进行消息摘要计算
	 * @param file
	 * @return
	 */
	public String encryptFile(String file);
	
	/**
	 * 对整个文件进行消息摘要计算
	 * @param file
	 * @return
	 */
	public String encryptFile(File file);
	
	/**
	 * 对整个文件进行消息摘要计算
	 * @param fin
	 * @return
	 */
	public String encryptFile(InputStream fin);
}
