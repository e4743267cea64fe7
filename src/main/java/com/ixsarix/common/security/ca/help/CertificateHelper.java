/*
 * Helpers around X.509 certificates built on the JDK's internal sun.security.x509 classes.
 * getX509CertInfo parses any Certificate from its encoded bytes into the editable info structure.
 * getCertIssure reads that structure, and setX509CertInfo updates it in place from a
 * SignCertParam. exportCertImplToFile writes a finished certificate as DER. Checked failures are
 * rethrown wrapped in FPCAException.
 */
package com.ixsarix.common.security.ca.help;

import com.ixsarix.common.security.ca.exception.FPCAException;
import com.ixsarix.common.security.ca.params.SignCertParam;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.cert.Certificate;
import java.util.Date;

import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * 证书辅助类
 * 
 */
public class CertificateHelper {

	/**
	 * 读取证书X509信息
	 * @param cert 证书对象
	 * @return X509证书X509详细信息
	 */
	public static X509CertInfo getX509CertInfo(Certificate cert) {
		try {
			// Going through the encoded bytes lets any Certificate implementation be turned into
			// an X509CertImpl.
			byte[] cncodeBytes = cert.getEncoded();
			X509CertImpl certImpl = new X509CertImpl(cncodeBytes);
			X509CertInfo certInfo = (X509CertInfo) certImpl.get("x509.info");

			return certInfo;
		} catch (Exception e) {
			throw new FPCAException(e);
		}
	}

	/**
	 * 取证书主体(subject)名称数据
	 * @param cert 证书对象
	 * @return 证书主体名称 X500Name
	 */
	public static X500Name getCertIssure(Certificate cert) {
		try {
			X509CertInfo certInfo = getX509CertInfo(cert);
			// Reads the subject's distinguished name.
			X500Name issuer = (X500Name) certInfo.get("subject.dname");

			return issuer;
		} catch (Exception e) {
			throw new FPCAException(e);
		}
	}

	/**
	 * 设置自签名证书的证书信息.
	 * @param certInfo X509证书X509详细信息
	 * @param param 证书签名数据
	 * @return X509证书X509详细信息
	 */
	public static X509CertInfo setX509CertInfo(X509CertInfo certInfo, SignCertParam param) {

		try {
			// A null param leaves the info untouched and returns it as is.
			if (param == null) {
				return certInfo;
			}

			// Zero days keeps the existing validity; otherwise the period starts now, e.g. 365
			// days adds 365 × 86,400,000 = 31,536,000,000 ms.
			if (param.getValidityDay() != 0) {
				Date begindate = new Date();
				Date enddate = new Date(begindate.getTime() + param.getValidityDay() * 24 * 60 * 60 * 1000l);
				CertificateValidity researchCertValidity = new CertificateValidity(begindate, enddate);

				certInfo.set("validity", researchCertValidity);
			}

			// A serial number of 0 keeps the existing serial.
			if (param.getSerialNumber() != 0) {
				CertificateSerialNumber researchCertSN = new CertificateSerialNumber(param.getSerialNumber());

				certInfo.set("serialNumber", researchCertSN);
			}

			String curSignAlg = param.getSignAlgotirhm();
			// Only whether a name is given matters here: any non-empty value sets the algorithm ID
			// to SHA256withRSA.
			if (curSignAlg != null && !"".equals(curSignAlg)) {
				AlgorithmId researchCertAlgorithm = AlgorithmId.get("SHA256withRSA");

				certInfo.set("algorithmID.algorithm", researchCertAlgorithm);
			}

			return certInfo;
		} catch (Exception e) {
			throw new FPCAException(e);
		}
	}

	/**
	 * 证书结构导出到文件
	 * @param certImpl X509CertImpl对象.
	 * @param outFilePath 输出文件路径.
	 * @return 导出成功?
	 */
	public static boolean exportCertImplToFile(X509CertImpl certImpl, String outFilePath) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outFilePath);
			certImpl.derEncode(fos);
		} catch (Exception ex) {
			throw new FPCAException(ex);
		} finally {
			try {
				// Close failures are only printed, so the method still returns true; write
				// failures surface as FPCAException.
				if (fos != null) fos.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		return true;
	}
}
