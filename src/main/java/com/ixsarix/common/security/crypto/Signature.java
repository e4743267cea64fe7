/*
 * Signs text and files as Base64 CMS (PKCS#7) signed data with Bouncy Castle, and checks such
 * data. signaturMessage hashes with SHA-256, embeds both the content and the signer's certificate,
 * and Base64-encodes the result; signatureFile signs a file's digest string rather than its bytes.
 * verifyMessageSignature decodes that format, stores the embedded content and the first signer's
 * issuer in instance fields, then verifies with the matching certificate. verifyFileSignature and
 * both getters read those fields, so a verify call must come first.
 */
package com.ixsarix.common.security.crypto;

import com.ixsarix.common.security.crypto.core.FPCryptoFactory;
import com.ixsarix.common.security.crypto.help.DataTranslateHelper;

import iaik.utils.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.bouncycastle.cms.CMSProcessable;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;

/**
 * <p>Description:利用BC包实现签名和验签 </p>
 */
public class Signature{
	/**原文*/
	private String srcMessage;
	/**签名者证书的签发者*/
	private String issuer;
	
	/**
	 * 对输入的字符信息进行签名，返回Base64编码格式的签名信息
	 * @param privK 用户的私钥
	 * @param pubK 用户的公钥
	 * @param message 待签名的消息
	 * @return base64编码格式的签名信息
	 */
	public static String signaturMessage(PrivateKey privK, X509Certificate pubK, String message){
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();  
	       //把证书放入签名数据生成器中  
		gen.addSigner(privK, pubK,CMSSignedDataGenerator.DIGEST_SHA256);  
	  
		// String.getBytes uses the platform default charset, and verifyMessageSignature rebuilds
		// the text with it too, so both sides need the same default for non-ASCII text to
		// round-trip.
		CMSProcessable content = new CMSProcessableByteArray(message.getBytes());  
		CMSSignedData data;
		byte[] dataByte = null;
		try {
			//动态加载
			FPCryptoFactory.dynamicLoadProvider("BC");
			// Embedding the signer certificate is what lets verifyMessageSignature find a
			// certificate by signer id; without it that lookup is empty and verification returns
			// false.
			gen.addCertificatesAndCRLs(CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(Collections.singletonList(pubK))));
			//生成签名
			data = gen.generate(content, true, "BC");
			//获取签名结果的编码
			dataByte = data.getEncoded();
		} catch (Exception e) {
			// Any failure yields null instead of an exception, so callers must check for null.
			Logger.getLogger(Signature.class).error("signaturMessage", e);
			return null;
		}
		return DataTranslateHelper.encryptBASE64(dataByte);
	}
	
	/**
	 * 对输入的文件求取摘要后通过私钥对摘要进行签名，返回Base64编码格式的签名信息
	 * @param privK 用户私钥
	 * @param pubK 用户公钥
	 * @param filename 待签名文件路径
	 * @return base64编码格式的签名信息
	 */
	public static String signatureFile(PrivateKey privK, X509Certificate pubK, String filename){
		String digest = Digest.digestFile(filename);
		if(digest != null)
			return signaturMessage(privK, pubK, digest);
		return null;
	}
	
	/**
	 * 解析PKCS7格式的签名数据，用其中的签名者证书验证签名，并提取原文与签发者
	 * @param signedData 经过base64编码后的签名信息
	 * @return 验签成功返回true，否则返回false
	 */
	public boolean verifyMessageSignature(String signedData){
		Base64InputStream base64Is = new Base64InputStream(new ByteArrayInputStream(signedData.getBytes()));
		ByteArrayOutputStream bos = null;
		try {
			CMSSignedData sign = new CMSSignedData(base64Is); 
	        //获取签名原文信息，通过ByteArrayOutputStream
	        bos = new ByteArrayOutputStream();
	        sign.getSignedContent().write(bos);
	        // srcMessage and issuer are set before the check, so they hold the parsed values even
	        // when this method returns false.
	        srcMessage = new String(bos.toByteArray());
	        
	        //获取第一个签名者的信息
	        SignerInformation info = (SignerInformation)sign.getSignerInfos().getSigners().iterator().next();  
	        // Only the first signer is checked; with no signers, next() throws and the result is
	        // false.
	        SignerId sid = info.getSID();  
	        issuer = sid.getIssuerAsString();  
	        //用签名数据中与签名者对应的证书验证签名
	        FPCryptoFactory.dynamicLoadProvider("BC");
	        Iterator<?> certs = sign.getCertificatesAndCRLs("Collection", "BC").getCertificates(sid).iterator();
	        if (!certs.hasNext() || !info.verify((X509Certificate) certs.next(), "BC"))
	        	return false;
		} catch (Exception e) {
			Logger.getLogger(Signature.class).error("verifyMessageSignature", e);
			return false;
		}finally{
			if(bos != null)
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return true;
	}
	
	/**
	 * 解析PKCS7格式的签名数据，并判断原文与文件摘要是否一致
	 * @param signedData 经过base64编码后的签名信息
	 * @param filename 待验证文件
	 * @return 
	 */
	public boolean verifyFileSignature(String signedData, String filename){
		if(verifyMessageSignature(signedData)){
			String digest = Digest.digestFile(filename);
			// Compares a fresh digest of the file with the signed content, which signatureFile
			// produced as a digest string.
			return Digest.equals(digest, srcMessage);
		}
		return false;
	}
	

	/**
	 * @return the srcMessage
	 */
	public String getSrcMessage() {
		return srcMessage;
	}

	/**
	 * @return the issuer
	 */
	public String getIssuer() {
		return issuer;
	}
}
