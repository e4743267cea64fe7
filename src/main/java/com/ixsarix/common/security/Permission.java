/*
 * Checks permission codes for the user stored in the session under SESSION_USER. The list is
 * captured once in getInstance and then consulted by judgePriv.
 */
package com.ixsarix.common.security;

import com.powerbos.framework.login.domain.AppUserInfo;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * 当前登录用户（session中SESSION_USER）的权限判断
 */
public class Permission {

	private List<String> permissionList;

	private Permission(List<String> permissionList) {
		this.permissionList = permissionList;
	}

	public static Permission getInstance(HttpServletRequest req) {
		// Passing false means an anonymous request does not get a new session created just for
		// this check.
		HttpSession session = req.getSession(false);
		AppUserInfo userInfo = session == null ? null : (AppUserInfo) session.getAttribute("SESSION_USER");
		// With no session or no user, the list is null, so every judgePriv call returns false.
		return new Permission(userInfo == null ? null : userInfo.getPermission());
	}

	/**
	 * 用户拥有权限编码时返回true；编码"A|B"表示拥有其一即可；未登录返回false
	 */
	public boolean judgePriv(String code) {
		if (permissionList == null || code == null) {
			return false;
		}
		// The bar is escaped because split takes a regex. For example, with list [admin],
		// "edit|admin" splits into "edit" and "admin", and the second one matches, giving true.
		String[] codes = code.split("\\|");
		for (int i = 0; i < codes.length; i++) {
			if (permissionList.contains(codes[i])) {
				return true;
			}
		}
		return false;
	}
}
