/*
 * Stand-in for the maker's com.powerbos.framework.security.crypt.MD5Encrypt (another framework, not served).
 * MD5Encode gives the lower-hex MD5 of the GBK bytes of its input.
 */
package com.powerbos.framework.security.crypt;

import java.nio.charset.Charset;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5Encrypt {

	public String MD5Encode(String origin) {
		return DigestUtils.md5Hex(origin.getBytes(Charset.forName("GBK")));
	}
}
