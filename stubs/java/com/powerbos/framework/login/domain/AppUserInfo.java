/*
 * Stand-in for the sign-in service's user (com.powerbos, not available): the signed-in user that the
 * stand-in login page (stubs/webapp/login.jsp) puts into the session key SESSION_USER. Only the
 * members the project calls.
 */
package com.powerbos.framework.login.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userID = "";

	private String entID = "";

	private String orgID = "";

	private String orgCode = "";

	private String roleCode = "";

	private List<String> permission = new ArrayList<String>();

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getEntID() {
		return entID;
	}

	public void setEntID(String entID) {
		this.entID = entID;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public List<String> getPermission() {
		return permission;
	}

	public void setPermission(List<String> permission) {
		this.permission = permission;
	}
}
