package com.ixsarix.common.security.crypto.core;

import com.ixsarix.common.security.crypto.core.imp.FPAsymmetryEncryptImpl;
import com.ixsarix.common.security.crypto.core.imp.FPMessageDigestImpl;
import com.ixsarix.common.security.crypto.core.imp.FPSymmetryEncryptImpl;

/**
 * <p>Description: 加密解密实现类工厂服务实现类</p>
 */
public class  FPCryptoFactory
{
	/**
	 * 获取默认对称加密解密类的实例
	 *
	 * @return
	 */
	public static FPSymmetryEncrypt getSymmetryEncrypt()
	{
		return FPSymmetryEncryptImpl.getInstance();
	}

	/**
	 * 获取对称加密解密类的实例
	 *
	 * @param algorithm 加密解密算法
	 * @return
	 */
	public static FPSymmetryEncrypt getSymmetryEncrypt(String algorithm)
	{
		return FPSymmetryEncryptImpl.getInstance(algorithm);
	}
	
	/**
	 * 获取对称加密解密类的实例
	 *
	 * @param algorithm 加密解密算法
	 * @param provider 加密解密算法提供者
	 * @return
	 */
	public static FPSymmetryEncrypt getSymmetryEncrypt(String algorithm, String provider){
		//动态加载加密服务提供者
		CryptoProvider.dynamicLoadProvider(provider);
		return FPSymmetryEncryptImpl.getInstance(algorithm, provider);
	}
	
	/************************************************************
	 |                    消息摘要                                          |
	 =============================================================*/
	/**
	 * 获取消息摘要实例
	 * 
	 * @return
	 */
	public static FPMessageDigest getMessageDigest(){
		return FPMessageDigestImpl.getInstance();
	}
	
	/**
	 * 获取消息摘要实例
	 * 
	 * @return
	 */
	public static FPMessageDigest getMessageDigest(String algorithm){
		return FPMessageDigestImpl.getInstance(algorithm);
	}
	
	/**
	 * 获取消息摘要实例
	 * @param algorithm 加密解密算法
	 * @param provider 加密提供者
	 * @return
	 */
	public static FPMessageDigest getMessageDigest(String algorithm, String provider){
		//动态加载加密服务提供者
		CryptoProvider.dynamicLoadProvider(provider);
		return FPMessageDigestImpl.getInstance(algorithm, provider);
	}
	
	/************************************************************
	 |                    非对称加密                                           |
	 =============================================================*/
	/**
	 * 获取默认非对称加密解密类的实例
	 *
	 * @return
	 */
	public static FPAsymmetryEncrypt getAsymmetryEncrypt()
	{
		return FPAsymmetryEncryptImpl.getInstance();
	}

	/**
	 * 获取非对称加密解密类的实例
	 * @param algorithm 加密解密算法
	 * @return
	 */
	public static FPAsymmetryEncrypt getAsymmetryEncrypt(String algorithm)
	{
		return FPAsymmetryEncryptImpl.getInstance(algorithm);
	}
	
	/**
	 * 获取非对称加密解密类的实例
	 * @param algorithm 加密解密算法
	 * @param provider 加密解密算法提供者
	 * @return
	 */
	public static FPAsymmetryEncrypt getAsymmetryEncrypt(String algorithm, String provider){
		//动态加载加密服务提供者
		CryptoProvider.dynamicLoadProvider(provider);
		return FPAsymmetryEncryptImpl.getInstance(algorithm, provider);
	}
	
	/**
	 * 获取非对称加密解密类的实例
	 * @param algorithm 加密解密算法
	 * @param signAlgorithm 签名算法
	 * @param provider 加密解密算法提供者
	 * @return
	 */
	public static FPAsymmetryEncrypt getAsymmetryEncrypt(String algorithm, String signAlgorithm, String provider){
		//动态加载加密服务提供者
		CryptoProvider.dynamicLoadProvider(provider);
		return FPAsymmetryEncryptImpl.getInstance(algorithm, signAlgorithm, provider);
	}
	
	/**
	 * 实时获取加密服务提供者
	 * @param provider
	 */
	public static void dynamicLoadProvider(String provider){
		CryptoProvider.dynamicLoadProvider(provider);
	}
}
