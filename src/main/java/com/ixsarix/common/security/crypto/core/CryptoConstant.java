/*
 * Shared string constants for the crypto layer: JCA algorithm and transformation names, provider
 * names, and file-name suffixes for encrypted and signed files. CryptoProvider compares the
 * ENCRYPT_PROVIDER_* values against its argument and passes them to Security.getProvider, so they
 * must match the names the providers register under. Transformation strings follow the
 * algorithm/mode/padding form, as in RSA/ECB/PKCS1Padding, and DESede is the JCA name for triple
 * DES. Test names its signature file by appending the .fds suffix.
 */
package com.ixsarix.common.security.crypto.core;

/**
 * <p>Description: 加密服务常量定义类</p>
 */
public class CryptoConstant
{
	/*--------------------------------------------
	 | 加密、摘要算法、签名算法、签名密钥配置
	 ============================================*/
	
	/*--------------------------------------------
	 | 对称加密
	 ============================================*/
	/** 指定加密算法为AES */
	public static final String ENCRYPT_ALGORITHMIC_AES = "AES";
	
	/** 指定加密算法为DES */
	public static final String ENCRYPT_ALGORITHMIC_DES = "DES";
	
	/** 指定加密算法为3DES */
	public static final String ENCRYPT_ALGORITHMIC_3DES = "DESede";
	
	/** 指定对称加密密钥 */
	public static final String SYMMETRY_ENCRYPT_DEFAULT_PASSWORD = "CHANGE_ME";

	/*--------------------------------------------
	 | 加密服务名称
	 ============================================*/
	/** JAVA系统内置加密服务 */
	public static final String ENCRYPT_PROVIDER_SUNJCE = "SunJCE";

	/** Bouncy Castle加密服务 */
	public static final String ENCRYPT_PROVIDER_BC = "BC";
	
	/** IAIK加密服务 */
	public static final String ENCRYPT_PROVIDER_IAIK = "IAIK";
	
	/*--------------------------------------------
	 | 文件类型配置
	 ============================================*/
	/** 加密文件后缀名称 */
	public static final String ENCRYPT_FILE_SUFFIX = ".fs";
	
	/** 非对称加密文件后缀名称 */
	public static final String ASYMMETRY_ENCRYPT_FILE_SUFFIX = ".fa";
	
	/** 数字签名文件后缀名称 */
	public static final String ASYMMETRY_SIGNATURE_FILE_SUFFIX = ".fds";
	
	/*--------------------------------------------
	 |   Message digest 摘要算法
	 ============================================*/
	public static final String MESSAGE_DIGEST_ALGORITHM_SHA = "SHA";

	/**
	 * SHA, SHA1 and SHA-1 are aliases in the JDK's standard providers, so the SHA and SHA1
	 * constants select the same 160-bit digest.
	 */
	public static final String MESSAGE_DIGEST_ALGORITHM_SHA1 = "SHA1";

	/**
	 * MD5 yields a 128-bit digest, which is 32 hexadecimal characters when printed.
	 */
	public static final String MESSAGE_DIGEST_ALGORITHM_MD5 = "MD5";

	/*--------------------------------------------
	 |   非对称RSA算法
	 ============================================*/
	/** RSA算法 */
	public static final String ENCRYPT_ALGORITHM_RSA = "RSA";
	
	/** RSA算法PKCS */
	public static final String ENCRYPT_ALGORITHM_RSAPKCS = "RSA/ECB/PKCS1Padding";
	
	/*--------------------------------------------
	 |   非对称DSA算法
	 ============================================*/
	/** DSA算法 */
	public static final String ENCRYPT_ALGORITHM_DSA = "DSA";
	
	/** DSA算法PKCS */
	public static final String ENCRYPT_ALGORITHM_DSAPKCS = "DSA/ECB/PKCS1Padding";
	
	/*--------------------------------------------
	 |   数字签名算法
	 ============================================*/
	/** MD2RSA数字签名算法 */
	public static final String DIGITAL_SIGNATURE_ALGORITHM_MD2RSA = "MD2withRSA";
	
	/** MD5RSA数字签名算法 */
	public static final String DIGITAL_SIGNATURE_ALGORITHM_MD5RSA = "MD5withRSA";
	
	/** SHA1RSA数字签名算法 */
	public static final String DIGITAL_SIGNATURE_ALGORITHM_SHA1RSA = "SHA1withRSA";
	
	/** SHA1DSA数字签名算法 */
	public static final String DIGITAL_SIGNATURE_ALGORITHM_SHA1DSA = "SHA1withDSA";
}
