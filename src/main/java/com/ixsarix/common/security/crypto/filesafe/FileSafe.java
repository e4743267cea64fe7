package com.ixsarix.common.security.crypto.filesafe;

public interface FileSafe {
	/**
	 * 签名，生成校验码
	 * 
	 * @param sourcePath
	 *            原始文件路径
	 * @return 校验码
	 */
	String fileSigned(String sourcePath);
	
	/**
	 * 验签，获得校验码与源文件比对
	 * 
	 * @param sourcePath
	 *            原始文件路径
	 * @param signResult
	 *            校验码
	 * @return 验签结论
	 */
	boolean verifyFileSigned(String sourcePath, String signResult);
	
	/**
	 * 生成加密密钥
	 * 
	 * @return 加密密钥
	 */
	byte[] getRandomNum();
	
	/**
	 * 加密
	 * 
	 * @param sourcePath
	 *            原始文件路径
	 * @param randomNum
	 *            传入的密钥
	 * @param targetPath
	 *            加密后的保存位置
	 * @return 是否加密成功
	 */
	boolean encryptFile(String sourcePath, byte[] randomNum,
			String targetPath);
	
	/**
	 * 解密
	 * 
	 * @param sourcePath
	 *            原始文件路径
	 * @param randomNum
	 *            传入的密钥
	 * @param targetPath
	 *            解密后的保存位置
	 * @return 是否解密成功
	 */
	boolean decryptFile(String sourcePath, byte[] randomNum,
			String targetPath);
}
