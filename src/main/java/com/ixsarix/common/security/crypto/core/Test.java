/*
 * Manual driver for the crypto library. main runs only testSymmetry. That method registers IAIK,
 * prints the installed providers, builds a DES instance bound to IAIK, and decrypts a fixed string
 * without passing a key. It then encrypts and decrypts a sample text with a freshly generated key.
 * testAsymmetry signs and verifies a file with RSA and SHA1withRSA through Bouncy Castle, using
 * keys read from files in the working directory.
 */
package com.ixsarix.common.security.crypto.core;

import com.ixsarix.common.security.crypto.help.KeyFileHelper;

import java.io.File;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;

public class Test {
	private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

	/**
	 * 将b转化为16进制
	 *
	 * @param b
	 * @return
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		if (n < 0) {
			// Adding 256 maps a negative byte into 0..255; for example, -1 becomes 255, giving
			// d1=15 and d2=15, that is ff.
			n = 256 + n;
		}
		int d1 = n / 16;
		int d2 = n % 16;
		return hexDigits[d1] + hexDigits[d2];
	}
	private static final byte[] hex = "0123456789ABCDEF".getBytes();  

	public static String bytes2HexString(byte[] b) {  

		byte[] buff = new byte[2 * b.length];  

		for (int i = 0; i < b.length; i++) {  

		// The mask drops sign-extended bits. For (byte)0xA3, b>>4 is -6 and &0x0f gives 10, so A;
		// the low nibble 3 gives 3, yielding A3. The output is upper case, unlike byteToHexString.
		buff[2 * i] = hex[(b[i] >> 4) & 0x0f];  

		buff[2 * i + 1] = hex[b[i] & 0x0f];  

		}  

		return new String(buff);  

		}

	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception  {
		//对称加密和解密
		Test test = new Test();
		test.testSymmetry();
	}
	
	/**
	 * do asymmetric 
	 * @throws Exception
	 */
	private void testAsymmetry() throws Exception{
		FPAsymmetryEncrypt asy = FPCryptoFactory.getAsymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHM_RSA, 
				CryptoConstant.DIGITAL_SIGNATURE_ALGORITHM_SHA1RSA, CryptoConstant.ENCRYPT_PROVIDER_BC);
		
		String asyText = "测试";
		PublicKey publicKey = (PublicKey)KeyFileHelper.readKeyFromFile("mypublic.dat");
		PrivateKey privateKey = (PrivateKey)KeyFileHelper.readKeyFromFile("myprivate.dat");

		// 文件数字签名
		File file = new File("工作备忘录.xls");
		File signFile = new File("工作备忘录.xls.fds");
		
		boolean fileSignResult = asy.digitalSignatureFile(file, privateKey);
		System.out.println("fileSignResult is:" + fileSignResult);
		
		boolean fileVerifyResult = asy.validateSignatureFile(file, signFile, publicKey);
		System.out.println("fileVerifyResult is:" + fileVerifyResult);
		
		// 文件数字签名
		File file1 = new File("工作备忘录.xls");
		
		String signMessage = asy.digitalSignature(file1, privateKey);
		System.out.println("signMessage is:" + signMessage);
		
		boolean fileVerifyResult1 = asy.validateSignature(file1, signMessage, publicKey);
		System.out.println("fileVerifyResult1 is:" + fileVerifyResult1);
		
		boolean fileVerifyResult2 = asy.validateSignatureFile("工作备忘录.xls", "工作备忘录.xls.fds", publicKey);
		System.out.println("fileVerifyResult1 is:" + fileVerifyResult2);
	}
	
	/**
	 * test method
	 * @throws Exception
	 */
	private void testSymmetry() throws Exception{
		// getSymmetryEncrypt with a provider registers it as well; this earlier call is what makes
		// IAIK appear in the provider listing.
		FPCryptoFactory.dynamicLoadProvider(CryptoConstant.ENCRYPT_PROVIDER_IAIK);
		CryptoProvider provider = CryptoProvider.getInstance();
		provider.showSecurityProviderInfo();
		
		FPSymmetryEncrypt test = FPCryptoFactory.getSymmetryEncrypt(CryptoConstant.ENCRYPT_ALGORITHMIC_DES, CryptoConstant.ENCRYPT_PROVIDER_IAIK);
		// No key is passed, so the output depends on the key the implementation uses by default.
		String decrypt_result2 = test.decrypt("rBZxovvVo0UF/UjMUz8X1bFO1n1pZCaJ");
		System.out.println("decrypt_result:" + decrypt_result2);
		
		Key key = test.generatorKey();
		
		String text = "中国测试国庆快乐AA";
		String result = test.encrypt(text, key);
		System.out.println("text:" + result);
		
		System.out.println("decrypt result:" + test.decrypt(result, key));
	}
	

}
