/*
 * Holds a name-to-URL table that SystemConfig fills from inside the package and callers read
 * through getUrl.
 */
package com.ixsarix.common.config;

import java.util.HashMap;
import java.util.Map;

public class RedirectInfo {
	public static final String REDIRECT_ILLEGAL = "illegal"; //没有登陆或未授权的跳转页面
	public static final String REDIRECT_ERROR = "error"; //异常情况下的跳转页面
	
	private Map map;
	
	
	public String getUrl(String name) {
		// String.valueOf turns a missing name into the text "null" rather than a null reference.
		return String.valueOf(this.map.get(name));
	}	
	
	void addInfo(String name, String url) {
		if (map == null)
			map = new HashMap();
		
		map.put(name, url);
	}
}
