/*
 * Plain value holder for the fields read from one certificate. Dates are kept as formatted
 * strings, and the key, encoding and signature as their raw objects. Nothing is derived or checked
 * here: each setter stores its argument as given.
 */
package com.ixsarix.common.security.ca.cert.vo;

import java.security.PublicKey;

/**
 * 证书基本信息值对象，见CertUtil.getCertVO。
 */
public class CertificateVO {
	/** 证书版本 */
	private int version;
	/** 证书类型 */
	private String type;
	/** 签名算法名称 */
	private String signAlgName;
	/** 证书序列号（十六进制） */
	private String sn;
	/** 证书编码 */
	private byte[] encoded;
	/** 签发者DN */
	private String issuerDN;
	/** 有效期截止日期（yyyy-MM-dd） */
	private String notAfter;
	/** 有效期开始日期（yyyy-MM-dd） */
	private String notBefore;
	/** 公钥 */
	private PublicKey publicKey;
	/** 主体DN */
	private String subjectDN;
	/** 证书签名 */
	private byte[] signature;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSignAlgName() {
		return signAlgName;
	}

	public void setSignAlgName(String signAlgName) {
		this.signAlgName = signAlgName;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * Returns the stored array itself rather than a copy, so a caller that modifies it changes
	 * this object.
	 */
	public byte[] getEncoded() {
		return encoded;
	}

	public void setEncoded(byte[] encoded) {
		this.encoded = encoded;
	}

	public String getIssuerDN() {
		return issuerDN;
	}

	public void setIssuerDN(String issuerDN) {
		this.issuerDN = issuerDN;
	}

	/**
	 * Because the format is fixed-width and zero-padded, two such dates compare correctly as
	 * strings, for example "2019-03-01" < "2019-12-31".
	 */
	public String getNotAfter() {
		return notAfter;
	}

	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}

	public String getNotBefore() {
		return notBefore;
	}

	public void setNotBefore(String notBefore) {
		this.notBefore = notBefore;
	}

	public PublicKey getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(PublicKey publicKey) {
		this.publicKey = publicKey;
	}

	public String getSubjectDN() {
		return subjectDN;
	}

	public void setSubjectDN(String subjectDN) {
		this.subjectDN = subjectDN;
	}

	/**
	 * Returns the stored array itself, as getEncoded does.
	 */
	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
}
