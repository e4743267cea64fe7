/*
 * Static helpers that read details from an incoming servlet request: the Host header, a guessed
 * operating system and browser taken from the User-Agent header, and the client address. Each
 * method reads only request headers or the remote address and keeps no state, so they can be
 * called in any order. getOS and getBrowser test the User-Agent text with ordered substring checks
 * where the first match decides the result, so reordering the checks changes what is reported.
 */
package com.ixsarix.common.net.http;

import static com.ixsarix.common.net.http.HelperConstants.*;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

/**
 * Http协议工具类，用于封装请求和响应信息
 * 
 */
public class HttpHelper {
	/**
	 * 获取服务器机器名
	 * 
	 * @param request
	 * @return String
	 */
	public static String getServerName(HttpServletRequest request) {
		// Returns the raw header value, which may include a port, such as "example.com:8080", and
		// is null when the client sent no Host header.
		return request.getHeader(HTTP_URL_HEADER_HOST);
	}

	/**
	 * 获取userAgent中的操作系统信息
	 * 
	 * @param request
	 * @return String
	 */
	public static String getOS(HttpServletRequest request) {
		String specific_resource = OS_TYPE_UNKNOWN;
		/**
		 * 获得userAgent全部信息
		 */
		String userAgent = request.getHeader(HTTP_URL_HEADER_USER_AGENT);
		if (userAgent == null) {
			return OS_TYPE_UNKNOWN;
		}
		// Lower-casing once lets every later check use lower-case patterns whatever capitalisation
		// the client used.
		userAgent = userAgent.toLowerCase();
		/**
		 * 校验userAgent
		 */
		if (userAgent.length() < 1) {
			return OS_TYPE_UNKNOWN;
		}
		
		// 操作系统
		if (userAgent.indexOf("linux") > -1) {
			specific_resource = OS_TYPE_LINUX;
		} else if (userAgent.indexOf("macintosh") > -1
				|| userAgent.indexOf("mac_powerpc") > -1) {
			specific_resource = OS_TYPE_MAC;
		} else if (userAgent.indexOf("sunos") != -1
				&& userAgent.indexOf("i86pc") != -1) {
			specific_resource = OS_TYPE_SUNX86;
		} else if (userAgent.indexOf("nt 5.0") != -1) {
			specific_resource = OS_TYPE_WIN2000;
		} else if (userAgent.indexOf("nt 5.1") != -1) {
			specific_resource = OS_TYPE_WINXP;
		} else if (userAgent.indexOf("win") != -1) {
			// Any other Windows agent containing "nt" or "32" becomes WinNT; a Windows agent
			// matching none of the three inner tests keeps the initial UnKnown value.
			if (userAgent.indexOf("nt") != -1 || userAgent.indexOf("32") != -1) {
				specific_resource = OS_TYPE_WINNT;
			} else if (userAgent.indexOf("98") != -1
					|| userAgent.indexOf("95") != -1) {
				specific_resource = OS_TYPE_WIN98;
			} else if (userAgent.indexOf("winme") != -1) {
				specific_resource = OS_TYPE_WINME;
			}
		} else {
			specific_resource = OS_TYPE_UNKNOWN;
		}
		
		return specific_resource;
	}
	
	/**
	 * 获取userAgent中的浏览器信息
	 * 
	 * @param request
	 * @return String
	 */
	@SuppressWarnings("unused")
	public static String getBrowser(HttpServletRequest request) {
		// Unlike getOS, the original case is kept, so the MSIE, Safari, Nav and Netscape checks
		// are case-sensitive, while the opera and firefox checks lower-case the text first.
		String userAgent = request.getHeader(HTTP_URL_HEADER_USER_AGENT);
		int posIE;
		String strBrowser = "Unknown";
		if (userAgent != null) {
			if (userAgent.length() < 1)
				return strBrowser;
			// Opera is tested before MSIE, so an agent containing both is reported as Opera.
			if (userAgent.toLowerCase().indexOf("opera") != -1)
				return "Opera";
			if ((posIE = userAgent.indexOf("MSIE")) != -1) {
				// For "Mozilla/4.0 (compatible; MSIE 6.0; ...)" posIE + 5 points at "6" and the
				// next dot follows it, giving "IE6"; when no dot follows, indexOf gives -1 and
				// exactly one character is taken.
				if (userAgent.length() > posIE + 6) {
					int dotPos = userAgent.indexOf('.', posIE + 5);
					String tmpmajorver = userAgent.substring(posIE + 5,
							dotPos > posIE + 5 ? dotPos : posIE + 6);
					strBrowser = "IE" + tmpmajorver;
					return strBrowser;
				}
			}
			if (userAgent.toLowerCase().indexOf("firefox") != -1)
				return "Firefox";
			int offset;
			// An agent with "rv:" after its first character, a later ")" and no "Netscape" after
			// it is reported as Mozilla; the substring always starts with "rv:", so the Netscape
			// test can never match at position 0.
			if ((offset = userAgent.indexOf("rv:")) > 0) {

				String agent = userAgent.substring(offset, userAgent.length());
				if (agent != null && agent.indexOf(")") > 0
						&& agent.indexOf("Netscape") <= 0) {
					strBrowser = "Mozilla";
					return strBrowser;
				} // if
			} // if

			// Firefox and rv: agents have already returned, so this catches the remaining agents
			// that contain "Safari" after the first character.
			if (userAgent.indexOf("Safari") > 0) // chrome, chromium, safari
				return "Safari";
			if (userAgent.indexOf("Nav") != -1)
				return "Nav4";
			if (userAgent.indexOf("Netscape6/6") != -1
					|| userAgent.indexOf("Netscape/7.0") != -1
					|| userAgent.indexOf("Netscape/7.1") != -1) {
				return "NAV6";
			}
		}

		// Reached when the header is null or nothing above matched; index 8 follows "Mozilla/", so
		// "Mozilla/4.02 ..." gives NAV4.02, "Mozilla/4.0..." gives Nav4, other 4.x gives NAV4.5,
		// "Mozilla/5.0" gives NAV6 and any other digit NAV3.
		String majorVer = "";
		if (userAgent != null && userAgent.length() > 9) {
			majorVer = userAgent.substring(8, 9);
			if (majorVer.equals("4")) {
				if (userAgent.length() > 12
						&& userAgent.substring(8, 12).equals("4.02")) {
					return "NAV4.02";
				} else if (userAgent.length() > 11
						&& userAgent.substring(8, 11).equals("4.0")) {
					return "Nav4";
				} else {
					return "NAV4.5";
				}
			} else if (majorVer.equals("5")) {
				return "NAV6";
			} else {
				return "NAV3";
			}
		}
		return "Unknown";
	}
	
	/**
	 * Prefers headers set by proxies over the socket address: the first X-Forwarded-For entry,
	 * then Proxy-Client-IP, then WL-Proxy-Client-IP, and only when all are missing or empty the
	 * remote address.
	 */
	public static String getClientIP(HttpServletRequest request){
		String str = null;
		str = request.getHeader("X-Forwarded-For");
		if (str != null && str.length() > 0)  
			return str.split(",")[0].trim();
		str = request.getHeader("Proxy-Client-IP");
		if (str != null && str.length() > 0)  
			return str;
		str = request.getHeader("WL-Proxy-Client-IP");
		if (str != null && str.length() > 0)  
			return str;
		str = request.getRemoteAddr();
	    if(str.equals("127.0.0.1")){
	    	InetAddress inet = null;
	    	try {
				inet = InetAddress.getLocalHost();
				str = inet.getHostAddress();
				// Only a value longer than 15 characters with a comma after its first character is
				// cut back to the text before that comma.
				if(str != null && str.length() > 15){
					if(str.indexOf(",")>0){
						str = str.substring(0,str.indexOf(","));
					}
				}
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}  
	    }
	    
		return str;
	}
}
