package com.ixsarix.common.file.download;

public interface SecurityCodeManager {
    /**
     * 验证秘钥
     * @param primeKey
     * @param securityCode
     */
    public boolean validatingCode(String primeKey, String securityCode);
    /**
     * 生产安全码
     */
    public String makeSecurityCode();
}
