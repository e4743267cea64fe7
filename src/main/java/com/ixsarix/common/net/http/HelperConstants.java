/*
 * String constants used by HttpHelper: the names of the two request headers it reads, and the
 * operating-system labels that getOS returns after matching the User-Agent text.
 */
package com.ixsarix.common.net.http;

public class HelperConstants {
	public static final String HTTP_URL_HEADER_HOST = "host";
	public static final String HTTP_URL_HEADER_USER_AGENT = "User-Agent";
	
	//操作系统资源常量
	public static final String OS_TYPE_WINNT = "WinNT";//window nt
	public static final String OS_TYPE_WINXP = "WinXP";//window xp
	public static final String OS_TYPE_WIN2000 = "Win2000";//window 2000
	public static final String OS_TYPE_WIN98 = "Win98";//window 98
	public static final String OS_TYPE_WINME = "WinME";//window me
	public static final String OS_TYPE_LINUX = "Linux";
	public static final String OS_TYPE_SUNX86 = "SunX86";
	public static final String OS_TYPE_MAC = "Mac";
	/**
	 * getOS returns this when the User-Agent header is missing or empty, or when it matches no
	 * known system.
	 */
	public static final String OS_TYPE_UNKNOWN = "UnKnown";
	
	

}
