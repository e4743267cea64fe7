package com.ixsarix.common.security.ca.keytool;

/**
 * 自签名证书参数类 
 * 
 */
public class KeyStoreParam {

	private String keystore; /*密钥库文件的路径*/

	private String storepass; /*密钥库的密码*/

	private String alias;/*证书别名*/

	private String keypass; /*密钥库条目的密码*/

	private String keysize = "1024"; /*密钥的大小*/

	private String validity = "365"; /*证书有效天数*/

	private String keyalg = "RSA"; /*密钥的算法*/

	private String sigalg = "SHA256withRSA";/*签名的算法*/

	private String dname; /*证书主体dname*/

	public KeyStoreParam() {

	}

	/** 
	 * @return 返回 keystore. 
	 */
	public String getKeystore() {
		return keystore;
	}

	/** 
	 * @param keystore 设置 keystore. 
	 */
	public void setKeystore(String keystore) {
		this.keystore = keystore;
	}

	/** 
	 * @return 返回 storepass. 
	 */
	public String getStorepass() {
		return storepass;
	}

	/** 
	 * @param storepass 设置 storepass. 
	 */
	public void setStorepass(String storepass) {
		this.storepass = storepass;
	}

	/** 
	 * @return 返回 alias. 
	 */
	public String getAlias() {
		return alias;
	}

	/** 
	 * @param alias 设置 alias. 
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/** 
	 * @return 返回 keypass. 
	 */
	public String getKeypass() {
		if (keypass == null) { return storepass; }
		return keypass;
	}

	/** 
	 * @param keypass 设置 keypass. 
	 */
	public void setKeypass(String keypass) {
		this.keypass = keypass;
	}

	/** 
	 * @return 返回 keysize. 
	 */
	public String getKeysize() {
		return keysize;
	}

	/** 
	 * @param keysize 设置 keysize. 
	 */
	public void setKeysize(String keysize) {
		this.keysize = keysize;
	}

	/** 
	 * @return 返回 validity. 
	 */
	public String getValidity() {
		return validity;
	}

	/** 
	 * @param validity 设置 validity. 
	 */
	public void setValidity(String validity) {
		this.validity = validity;
	}

	/** 
	 * @return 返回 keyalg. 
	 */
	public String getKeyalg() {
		return keyalg;
	}

	/** 
	 * @param keyalg 设置 keyalg. 
	 */
	public void setKeyalg(String keyalg) {
		this.keyalg = keyalg;
	}

	/** 
	 * @return 返回 sigalg. 
	 */
	public String getSigalg() {
		return sigalg;
	}

	/** 
	 * @param sigalg 设置 sigalg. 
	 */
	public void setSigalg(String sigalg) {
		this.sigalg = sigalg;
	}

	/** 
	 * @return 返回 dname. 
	 */
	public String getDname() {
		return dname;
	}

	/** 
	 * @param dname 设置 dname. 
	 */
	public void setDname(String dname) {
		this.dname = dname;
	}
}
