/*
 * Holds one interception rule read from configuration: a URL, a permission code, an optional query
 * text and a parameter map that maps names to values. The map is created lazily, so it stays null
 * until the first addParam call, and getParamMap returns null for a rule with no parameters.
 */
package com.ixsarix.common.filter.config;

import java.util.HashMap;
import java.util.Map;

public class InterceptionConfig {
	
	private String interceptionUrl;
	private String permissionCode;
	private Map paramMap=null;
	private String querySql;
	public String getInterceptionUrl() {
		return interceptionUrl;
	}
	public void setInterceptionUrl(String interceptionUrl) {
		this.interceptionUrl = interceptionUrl;
	}
	public String getPermissionCode() {
		return permissionCode;
	}
	public void setPermissionCode(String permissionCode) {
		this.permissionCode = permissionCode;
	}
	public String getQuerySql() {
		return querySql;
	}
	public void setQuerySql(String querySql) {
		this.querySql = querySql;
	}
	public void addParam(String name,String value){
		if(paramMap==null){
			paramMap=new HashMap();
		}
		paramMap.put(name, value);
	}
	public void removeParam(String name){
		if(paramMap!=null){
			paramMap.remove(name);
		}
	}
	public void getParam(String name){
		if(paramMap!=null){
			paramMap.get(name);
		}
	}
	public Map getParamMap(){
		return paramMap;
	}
	
}
