package com.ixsarix.common.security.ca.params;

/**
 * 证书签名类型
 */
public class SignCertParam {
	/**证书有效天数*/
	private int validityDay;
	
	/** 证书序列号 */
	private int serialNumber;
	
	/** 签名算法 */
	private String signAlgotirhm;
	
	/**
	 * @return the validityDay
	 */
	public int getValidityDay() {
		return validityDay;
	}
	/**
	 * @param validityDay the validityDay to set
	 */
	public void setValidityDay(int validityDay) {
		this.validityDay = validityDay;
	}
	/**
	 * @return the serialNumber
	 */
	public int getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber the serialNumber to set
	 */
	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return the signAlgotirhm
	 */
	public String getSignAlgotirhm() {
		return signAlgotirhm;
	}
	/**
	 * @param signAlgotirhm the signAlgotirhm to set
	 */
	public void setSignAlgotirhm(String signAlgotirhm) {
		this.signAlgotirhm = signAlgotirhm;
	}
}
