/*
 * Wraps the java.security KeyStore and X.509 APIs so callers can load or create JKS keystores,
 * read certificates, chains and keys from a keystore or a certificate file, copy entries between
 * stores, and sign one certificate with another certificate's private key. Most operations come in
 * pairs: the file-based overload loads a KeyStore through getKeyStore and hands it to the overload
 * that takes a KeyStore instance. The only per-instance state is the optional provider name, which
 * getInstance fixes and getKeyStore reads on every load. Failures are logged and rethrown as
 * FPCAException, so nested calls may wrap one exception more than once. Every change is made on an
 * in-memory KeyStore, and callers must save it themselves.
 */
package com.ixsarix.common.security.ca.cert;

import com.ixsarix.common.security.ca.cert.vo.CertificateVO;
import com.ixsarix.common.security.ca.exception.FPCAException;
import com.ixsarix.common.security.ca.help.CertificateHelper;
import com.ixsarix.common.security.ca.params.SignCertParam;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * 证书的创建、导入、保存等相关操作类。
 */
public class CertUtil{
	//默认的keystore供应者
	private static final String KEYSTORE_DEFAULT_PROVIDER="SUN";
	
	//keystore的提供者，有可能是sun,或者BC等
	private  String provider;

	/**
	 *  获取实例。keystore的提供者采用系统默认。
	 * @return
	 */
	public static CertUtil getInstance(){
		// Leaves provider null, so getKeyStore uses the platform's default JKS provider.
		CertUtil util=new CertUtil();
		return util;
	}
	/**
	 * 获取CertUtil实例
	 * @param provider keystore的提供者。为null的时候采用系统默认。
	 * @return
	 */
	public static CertUtil getInstance(String provider){
		CertUtil util=new CertUtil();
		// A null argument is not stored, so the result behaves the same as the no-argument
		// factory.
		if(provider!=null){
			util.setProvider(provider);
		}		
		return util;
	}	
	/**
	 * 创建KeyStore
	 * @return
	 */
	public KeyStore createKeyStore(){
		try{
			// A null file name makes getKeyStore start an empty store, so the result has no
			// entries and no store password.
			KeyStore ks=getKeyStore(null,null);
			return ks;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 根据给出的keystore文件名称、keystore密码获取keystore实例。文件名称为null时返回空的keystore。
	 * @param keystoreName
	 * @param storepass
	 * @return
	 */
	public KeyStore getKeyStore(String keystoreName,String storepass){
		FileInputStream fis=null;
		try{
			KeyStore ks;
			// The keystore type is always JKS and only its provider changes. An unknown provider
			// name makes getInstance throw, and the caller sees FPCAException.
			if(provider!=null){
				ks = KeyStore.getInstance("JKS", provider);//根据提供者来获取KeyStore实例
			}else{//用系统默认的提供者
				ks = KeyStore.getInstance("JKS");
			}
			if(keystoreName==null){
				// load(null, null) must run before a new KeyStore can be used. On this path
				// storepass is ignored.
				ks.load(null, null);//初始化keystore
			}else{
				fis = new FileInputStream(keystoreName);
				// storepass must not be null here. A wrong password or a corrupt file makes load
				// fail, and no store is returned.
				ks.load(fis, storepass.toCharArray());				
			}
			return ks;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}finally{
			try {
				// Closing is best-effort. A close failure is only logged, so it cannot hide the
				// returned store or the original exception.
				if(fis!=null)fis.close();
			} catch (IOException e) {
				Logger.getLogger(CertUtil.class).error(e);
			}
		}	
	}
	/**
	 * 根据alias获取证书。
	 * @param keystoreName keystore文件名称
	 * @param storepass keystore密码
	 * @param alias 证书在keystore中的别名
	 * @return
	 */
	public Certificate getCert(String keystoreName,String storepass,String alias){
		try{
			KeyStore ks=getKeyStore(keystoreName, storepass);
			// Returns null when the alias is absent, and the success message is still logged in
			// that case. For a key entry this is the first certificate of its chain.
			Certificate cert = ks.getCertificate(alias);
			Logger.getLogger(CertUtil.class).debug("从文件"+keystoreName+"获取证书成功！");
			System.out.println("从文件"+keystoreName+"获取证书成功！");
			return cert;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	
	/**
	 * 根据alias获取证书。
	 * @param ks keystore实例
	 * @param alias 证书在keystore中的别名
	 * @return
	 */
	public Certificate getCert(KeyStore ks,String alias){
		try{
			Certificate cert = ks.getCertificate(alias);
			return cert;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 根据证书文件获取证书。
	 * @param certFilePath
	 * @return
	 */
	public Certificate getCert(String certFilePath){
		FileInputStream fis=null;
		try{
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			fis=new FileInputStream(certFilePath);
			// generateCertificate accepts DER or PEM input and reads only the first certificate in
			// the stream.
			Certificate cert=factory.generateCertificate(fis);
			Logger.getLogger(CertUtil.class).debug(cert.toString());
			return cert;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}finally{
			try {
				if(fis!=null)fis.close();
			} catch (IOException e) {
				Logger.getLogger(CertUtil.class).error(e);
			}
		}
	}
	/**
	 * 获取给出的keystore中的所有证书。
	 * @param keystoreName
	 * @param storepass
	 * @return
	 */
	public  Certificate[] getCerts(String keystoreName,String storepass){
		try{
			KeyStore ks = getKeyStore(keystoreName, storepass);
			// The array is sized from the entry count, and each alias fills one slot in the order
			// aliases() returns them. An entry that has no certificate, such as a secret key,
			// leaves null in its slot.
			int certCount = ks.size();
			Certificate[] certs=new Certificate[certCount];		
			Enumeration<String> e = ks.aliases();
			String alias="";
			int i=0;
			while(e.hasMoreElements()){
				alias=e.nextElement();
				certs[i]=getCert(ks, alias);
				i++;
			}
			return certs;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 获取证书链。
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @return
	 */
	public Certificate[] getCertChain(String keystoreName,String storepass,String alias){
		try{
			KeyStore ks = getKeyStore(keystoreName, storepass);
			return getCertChain(ks,alias);
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 根据alias获取证书链。
	 * @param ks keystore实例
	 * @param alias 证书在keystore中的别名
	 * @return
	 */
	public Certificate[] getCertChain(KeyStore ks,String alias){
		try{			
			// Null when the alias is missing or names a trusted-certificate entry, because only
			// key entries carry chains.
			Certificate[] certs= ks.getCertificateChain(alias);
			return certs;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 获取给出的证书的值对象
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @return
	 */
	public CertificateVO getCertVO(String keystoreName,String storepass,String alias){
		try{
			KeyStore ks = getKeyStore(keystoreName, storepass);
			// A missing alias gives a null certificate, which then fails inside getCertVO and is
			// rethrown as FPCAException.
			Certificate cert = ks.getCertificate(alias);
			return getCertVO(cert);
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}	
	}
	/**
	 * 获取给出的证书的值对象
	 * @param certFilePath
	 * @return
	 */
	public CertificateVO getCertVO(String certFilePath){
		try{
			Certificate cert = getCert(certFilePath);
			return getCertVO(cert);
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 获取证书中的基本信息，见CertificateVO。
	 * @param cert 证书
	 * @return CertificateVO 包含证书信息。
	 */
	public CertificateVO getCertVO(Certificate cert){
		try{			
			// Only X.509 certificates are supported. Any other type fails the cast and is
			// rethrown.
			X509Certificate xcert = (X509Certificate) cert; 
			CertificateVO vo=new CertificateVO();
			vo.setVersion(xcert.getVersion());
			vo.setType(xcert.getType());
			vo.setSignAlgName(xcert.getSigAlgName());
			// The serial number is stored as unpadded lowercase hexadecimal. For example, serial
			// 255 becomes "ff".
			vo.setSn(xcert.getSerialNumber().toString(16));
			vo.setEncoded(xcert.getEncoded());
			vo.setIssuerDN(xcert.getIssuerDN().getName());
			// The validity dates keep only the day, formatted in the JVM default time zone, so the
			// time of day is lost.
			vo.setNotAfter(new SimpleDateFormat("yyyy-MM-dd").format(xcert.getNotAfter()));
			vo.setNotBefore(new SimpleDateFormat("yyyy-MM-dd").format(xcert.getNotBefore()));
			vo.setPublicKey(xcert.getPublicKey());
			vo.setSubjectDN(xcert.getSubjectDN().getName());
			vo.setSignature(xcert.getSignature());
			return vo;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 将证书的文本内容导出到文件。返回导出文件的路径。
	 * @param cert 欲导出的证书。
	 * @param outCertFilePath 
	 * @return
	 */
	public String exportCertFile(Certificate cert,String outCertFilePath){
		FileOutputStream fos=null;
		BufferedWriter out=null;		
		try{
			// Writes the certificate's human-readable toString text, not its DER or PEM encoding,
			// in the platform default charset.
			String content=cert.toString();		
			fos=new FileOutputStream(outCertFilePath);
			out=new BufferedWriter(new OutputStreamWriter(fos));
			out.write(content);
			return outCertFilePath;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		} finally {
			try {
				// The writer must be closed before the stream, because closing it flushes the
				// buffered text. Closing the stream first would make that flush fail.
				if (null != out)
					out.close();
				if (null != fos)
					fos.close();
			} catch (IOException e) {
				Logger.getLogger(CertUtil.class).error(e);
			}
		}	
	}
	/**
	 * 添加密钥对条目。
	 * @param srcKS (sourceKeystore)
	 * @param srcKeypass
	 * @param alias
	 * @param objKS (object Keystore)
	 * @return
	 */
	public KeyStore addKeyEntryToKeyStore(KeyStore srcKS,String srcKeypass,String alias,KeyStore objKS){
		try{
			// With no target store a new empty one is created, so the caller must use the returned
			// instance.
			if(objKS==null){
				objKS=createKeyStore();
			}
			Certificate[] certs= getCertChain(srcKS, alias);
			PrivateKey privateKey = (PrivateKey) getPrivateKey(srcKS,alias,srcKeypass);
			// The key in the target store is protected with the same password it had in the
			// source. Any existing entry under this alias is replaced.
			objKS.setKeyEntry(alias, privateKey, srcKeypass.toCharArray(), certs);
			return objKS;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}		
	}
	/**
	 * 添加密钥对条目。
	 * @param srcKeystoreName 源keystore文件名称
	 * @param srcStorepass 源keystore密码
	 * @param srcKeypass
	 * @param alias
	 * @param objKS (object Keystore)
	 * @return
	 */
	public KeyStore addKeyEntryToKeyStore(String srcKeystoreName,String srcStorepass,String srcKeypass,String alias,KeyStore objKS){
		try{
			// Only the source comes from a file. The target stays whatever objKS the caller
			// supplies, or a new empty store.
			KeyStore srcKS = getKeyStore(srcKeystoreName, srcStorepass);
			return addKeyEntryToKeyStore(srcKS,srcKeypass,alias,objKS);
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 添加证书。将证书对象导入到keystore中。
	 * @param cert
	 * @param alias
	 * @param objKS
	 * @return
	 */
	public KeyStore addCertEntryToKeyStore(Certificate cert,String alias,KeyStore objKS){
		try{
			if(objKS==null){
				objKS=createKeyStore();
			}
			// Stores a trusted-certificate entry. KeyStore throws if the alias already names a key
			// entry.
			objKS.setCertificateEntry(alias, cert);
			return objKS;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}	
	}
	/**
	 * 添加证书。将证书文件中的证书导入到keystore中。
	 * @param certFilePath
	 * @param alias
	 * @param objKS
	 * @return
	 */
	public KeyStore addCertEntryToKeyStore(String certFilePath,String alias,KeyStore objKS){
		try{
			Certificate cert = getCert(certFilePath);
			return addCertEntryToKeyStore(cert, alias, objKS);
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}	
	}	
	/**
	 * 判断证书别名是否已存在。
	 * @param ks keystore实例
	 * @param alias 证书在keystore中的别名
	 * @return
	 */
	public boolean isContainsEntry(KeyStore ks,String alias){
		try{
			// Checks only the alias name, whether it holds a key entry or a certificate entry.
			boolean isContains = ks.containsAlias(alias);
			return isContains;
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 判断证书别名是否已存在。
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @return
	 */
	public boolean isContainsEntry(String keystoreName,String storepass,String alias){
		try{
			KeyStore ks = getKeyStore(keystoreName, storepass);
			return isContainsEntry(ks, alias);
		}catch (Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 删除证书
	 * @param ks
	 * @param alias
	 * @return
	 */
	public boolean deleteEntry(KeyStore ks,String alias){
		try{
			// Returns true whenever deleteEntry does not throw, so deleting an alias that is not
			// present is not reported as false.
			ks.deleteEntry(alias);
			return true;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 删除证书
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @return
	 */
	public boolean deleteEntry(String keystoreName,String storepass,String alias){
		try{
			// The entry is removed from the freshly loaded instance only. Nothing here writes the
			// store back to keystoreName.
			KeyStore ks = getKeyStore(keystoreName, storepass);
			return deleteEntry(ks,alias);
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 签发证书(将signKS的私钥签发给signedKS的证书)。
	 * @param signKS 发证的keystore。
	 * @param signAlias 发证的证书别名。
	 * @param signKeypass 发证证书的密码。
	 * @param signedKS 被签证的keystore。
	 * @param signedAlias 被签证的证书别名。
	 * @param signedKeypass 被签证证书的密码。
	 * @param param 需要签发的证书参数包装。
	 * @param outKS 输出的keystore.
	 * @return
	 */
	public KeyStore signCert(KeyStore signKS,String signAlias,String signKeypass,KeyStore signedKS,String signedAlias,String signedKeypass,SignCertParam param,KeyStore outKS){
		try{
			if(outKS==null){
				outKS=createKeyStore();
			}
			
			// The issuer's private key signs the new certificate. Its certificate supplies both
			// the issuer name and the signature algorithm.
			PrivateKey privateKey = (PrivateKey) getPrivateKey(signKS,signAlias,signKeypass);
			Certificate signCert = signKS.getCertificate(signAlias);
			X509Certificate x509SignCert = (X509Certificate) signCert;
			// The new certificate is signed with the same algorithm that signed the issuer's own
			// certificate, for example SHA256withRSA. The issuer's key type must match that
			// algorithm.
			String sigAlgName = x509SignCert.getSigAlgName();
			X500Name signIssuer = CertificateHelper.getCertIssure(x509SignCert);

			// The subject's private key is read only so the output key entry can pair it with the
			// newly signed certificate.
			PrivateKey signedPrivateKey = (PrivateKey) getPrivateKey(signedKS,signedAlias,signedKeypass);
			Certificate willCert = getCert(signedKS, signedAlias);// 需要被签发的证书
			// The subject's existing certificate fields form the starting point. SignCertParam
			// then overrides some of them through CertificateHelper.
			X509CertInfo signedCertInfo = CertificateHelper.getX509CertInfo(willCert);//利用被签发证书的信息做为模版。
			//使用自定义的证书参数
			signedCertInfo = CertificateHelper.setX509CertInfo(signedCertInfo, param); 
			// use the certificate info to generate a new certificate; 
			signedCertInfo.set("issuer.dname", signIssuer);//签发者DN
			// The issuer name must be set on the info before the certificate is built and signed,
			// because sign encodes the info as it stands at that moment.
			X509CertImpl newcert = new X509CertImpl(signedCertInfo);
			//使用签发者的私钥签署。
			newcert.sign(privateKey, sigAlgName);
			// The stored chain holds only the new certificate. The issuer's certificate is not
			// appended.
			Certificate[] certChain = { newcert };  
			//将被签发的证书给signedKS
			outKS.setKeyEntry(signedAlias, signedPrivateKey, signedKeypass.toCharArray(), certChain);
			return outKS;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 使用给出的私钥签发证书，并将新证书以newAlias存入outKS。
	 * @param privateKey
	 * @param signCert	发证书(还申请证书)
	 * @param signedCert	被签申请证书(还没有签名)
	 * @param newAlias
	 * @param param
	 * @param outKS
	 * @return
	 */
	public KeyStore signCertEntry(PrivateKey privateKey,Certificate signCert,Certificate signedCert,String newAlias,SignCertParam param,KeyStore outKS){
		try{
			if(outKS==null){
				outKS=createKeyStore();
			}
			// Here the issuer name comes from signCert, but the signature algorithm comes from
			// signedCert. privateKey must therefore suit the request certificate's algorithm.
			X500Name signIssuer = CertificateHelper.getCertIssure(signCert);
			
			X509Certificate x509SignedCert = (X509Certificate) signedCert;
			String sigAlgName = x509SignedCert.getSigAlgName();//利用签名算法
			X509CertInfo signedCertInfo = CertificateHelper.getX509CertInfo(x509SignedCert);//利用被签发证书的信息做为模版。
			//使用自定义的证书参数
			signedCertInfo = CertificateHelper.setX509CertInfo(signedCertInfo, param); 
			// use the certificate info to generate a new certificate; 
			signedCertInfo.set("issuer.dname", signIssuer);//签发者DN
			X509CertImpl newcert = new X509CertImpl(signedCertInfo);
			//使用签发者的私钥签署。
			newcert.sign(privateKey, sigAlgName);
			// Stored as a trusted-certificate entry with no private key, replacing any certificate
			// entry already under newAlias.
			outKS.setCertificateEntry(newAlias, newcert);
			return outKS;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	/**
	 * 验证证书有效期。
	 * @param cert 证书 
	 * @return boolean true为还在有效期，否则false
	 */
	public boolean validateDate(Certificate cert){
		try{
		
			X509Certificate xcert = (X509Certificate) cert;
			// Compares against the current time. checkValidity signals a failure by throwing, not
			// by returning a value.
			Calendar cld = Calendar.getInstance();
			Date d=cld.getTime();
			xcert.checkValidity(d);
		    return true;
		}catch(CertificateNotYetValidException e){
			System.out.println("证书还没有到开始有效时间");
			Logger.getLogger(CertUtil.class).error("证书还没有到开始有效时间");
		}catch(CertificateExpiredException e){
			System.out.println("证书已过期");
			Logger.getLogger(CertUtil.class).error("证书已过期");
		}
		// Reached only after one of the two validity exceptions. A certificate that is not X.509
		// fails the cast and propagates as ClassCastException instead.
		return false;
	}
	/**
	 * 验证证书签名有效性。
	 * @param cert 用在证书签发证书的公钥证书。
	 * @param signedCert 证书签名的证书
	 * @return
	 */
	public boolean validateSign(Certificate cert,Certificate signedCert){
		// This runs outside the try, so a null cert throws instead of returning false.
		PublicKey publicKey = cert.getPublicKey();
		try{
			// Any verification failure, including a wrong key, an unsupported algorithm or a
			// missing provider, returns false with the same message.
			signedCert.verify(publicKey);
			return true;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error("此证书不是通过此公钥签发的证书！");
			System.out.println("此证书不是通过此公钥签发的证书！");
			return false;
		}
	}
	/**
	 * 根据X509CertSelector查找符合条件的证书。
	 * @param certs 证书组
	 * @param select
	 * @return
	 */
	public Certificate[] selectCerts(Certificate[] certs,X509CertSelector select){
		try{
			// A null input returns null, while an array with no matches returns an empty array.
			// Every element must be an X509Certificate.
			if(certs!=null){
				List list=new ArrayList();
				for (int i = 0; i < certs.length; i++) {
					X509Certificate cert = (X509Certificate) certs[i];
					if (select.match(cert)){					
						list.add(cert);
					}
				}			
				Certificate[] newCerts=(Certificate[])list.toArray(new Certificate[list.size()]);
				return newCerts;
			}
			return null;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	
	/**
	 * 根据别名获取私钥。
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @param keypass
	 * @return
	 */
	public Key getPrivateKey(String keystoreName,String storepass,String alias,String keypass){
		try{
			// This check is needed because getKeyStore would treat a null name as a request for an
			// empty store. The exception thrown here is caught below and wrapped again.
			if (keystoreName == null || storepass == null) {
				throw new FPCAException("[FP]输入参数不正确，keystoreName和storepass都必须不能为空！");
			}
			KeyStore ks = getKeyStore(keystoreName, storepass);
			return getPrivateKey(ks,alias,keypass);
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 根据别名获取私钥。
	 * @param ks
	 * @param alias
	 * @param keypass
	 * @return
	 */
	public Key getPrivateKey(KeyStore ks,String alias,String keypass){
		try{			
			// Returns null for a missing alias. It throws for a wrong or null keypass, or for an
			// entry whose key is not private, such as a secret key.
			PrivateKey privateKey = (PrivateKey) ks.getKey(alias, keypass.toCharArray());
			return privateKey;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 根据给定的证书别名获取一个公钥的实例。
	 * @param keystoreName
	 * @param storepass
	 * @param alias
	 * @return
	 */
	public Key getPublicKey(String keystoreName,String storepass,String alias){
		try{
			// Same guard as for private keys. The alias lookup itself goes through getCert, so it
			// also logs the success message.
			if (keystoreName == null || storepass == null) {
				throw new FPCAException("[FP]输入参数不正确，keystoreName和storepass都必须不能为空！");
			}
			Certificate cert = getCert(keystoreName, storepass, alias);
			return getPublicKey(cert);
			
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 根据给定的证书获取一个公钥的实例。
	 * @param cert
	 * @return
	 */
	public Key getPublicKey(Certificate cert){
		try{
			// Takes the key straight from the certificate, so no keystore password is involved.
			PublicKey publicKey = cert.getPublicKey();
			return publicKey;
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}
	/**
	 * 根据给定的证书文件获取一个公钥的实例。
	 * @param certFilePath
	 * @return
	 */
	public Key getPublicKey(String certFilePath){
		try{
			Certificate cert = getCert(certFilePath);
			return getPublicKey(cert);
		}catch(Exception e){
			Logger.getLogger(CertUtil.class).error(e);
			throw new FPCAException(e);
		}
	}	
	private  String getProvider() {
		return provider;
	}

	/**
	 * Only the factory calls this, so the provider stays fixed for the life of the instance.
	 */
	private  void setProvider(String provider) {
		this.provider = provider;
	}

	
}
