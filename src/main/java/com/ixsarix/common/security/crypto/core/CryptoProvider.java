/*
 * Registers a JCA provider by name on demand and prints the installed providers.
 * dynamicLoadProvider accepts exactly BC, SunJCE and IAIK, case-sensitive. It adds a provider only
 * when Security.getProvider finds none under that name, and throws FPCryptException for anything
 * else. FPCryptoFactory calls it before building provider-bound instances.
 */
package com.ixsarix.common.security.crypto.core;

import com.ixsarix.common.security.crypto.exception.FPCryptException;
import com.sun.crypto.provider.SunJCE;

import iaik.security.provider.IAIK;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * <p>Description: 加密服务提供者信息服务类</p>
 */
public class CryptoProvider
{
	/**加密服务提供者实例*/
	private static CryptoProvider provider;
	
	/**
	 * 获取加密服务提供者的单例方式
	 * @return
	 */
	public static CryptoProvider getInstance(){
		if(provider != null)
			return provider;
		provider = new CryptoProvider();
		return provider;
	}
	
	/**
	 * 实时获取加密服务提供者，以方便在加密过程中可以选用不同的加密服务提供者
	 * @param provider 加密服务提供者
	 * @throws FPCryptException 
	 */
	public static void dynamicLoadProvider(String provider) throws FPCryptException{
		// FPCryptoFactory calls this method without declaring a checked exception, so
		// FPCryptException is unchecked and propagates to its callers.
		if(provider == null || "".equals(provider)){
			throw new FPCryptException("输入的密钥提供者者为空，请输入标准值，如：BC、SunJCE、IAIK");
		}
		//判断是否为BC加密服务方式
		if(provider.equals(CryptoConstant.ENCRYPT_PROVIDER_BC)){
			// The lookup keeps repeated calls from registering a second instance; addProvider
			// appends at the lowest preference, so the provider is reached mainly by naming it.
			if(Security.getProvider(CryptoConstant.ENCRYPT_PROVIDER_BC) == null)
				Security.addProvider(new BouncyCastleProvider());
		}else if(provider.equals(CryptoConstant.ENCRYPT_PROVIDER_SUNJCE)){
			//判断是否为SUNJCE加密方式
			if(Security.getProvider(CryptoConstant.ENCRYPT_PROVIDER_SUNJCE) == null)
				Security.addProvider(new SunJCE());
		}else if(provider.equals(CryptoConstant.ENCRYPT_PROVIDER_IAIK)){
			//判断是否为IAIK加密方式
			if(Security.getProvider(CryptoConstant.ENCRYPT_PROVIDER_IAIK) == null)
				Security.addProvider(new IAIK());
		}else{
			throw new FPCryptException("不支持的提供者" + provider + "，请输入标准值，如：BC、SunJCE");
		}
	}
	
	/**
	 * 输出加密服务提供者相关信息
	 * @throws Exception
	 */
	public void showSecurityProviderInfo() throws Exception{
		Provider[] providers = Security.getProviders();
	     for (int i = 0; i < providers.length; i++) {
	     final Provider provider = providers[i];
	     System.out.println("Provider name: " + provider.getName());
	     System.out.println("Provider information: " + provider.getInfo());
	     }
	}
}
