/*
 * Stand-in for the maker's Struts2 base action (com.pominfo, not available): the request, and a
 * request helper whose get(name) reads a parameter and whose getUserInfo() / getUserVO() give the
 * user that the stand-in sign-in (stubs/webapp/login.jsp) put into the session key SESSION_USER.
 * Only the members DemoAction calls.
 */
package com.pominfo.framework.struts;

import com.opensymphony.xwork2.ActionSupport;
import com.powerbos.framework.login.domain.AppUserInfo;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.interceptor.ServletRequestAware;

public class PomInfoAction extends ActionSupport implements ServletRequestAware {

	private static final long serialVersionUID = 1L;

	private HttpServletRequest req;

	protected RequestHelper reh;

	public void setServletRequest(HttpServletRequest request) {
		this.req = request;
		this.reh = new RequestHelper(request);
	}

	public HttpServletRequest getReq() {
		return req;
	}

	public RequestHelper getReh() {
		return reh;
	}

	/** Reads the request's parameters and its signed-in user. */
	public static class RequestHelper {

		private final HttpServletRequest request;

		public RequestHelper(HttpServletRequest request) {
			this.request = request;
		}

		public String get(String name) {
			return request.getParameter(name);
		}

		/** The signed-in user, or null when nobody signed in. */
		public User getUserInfo() {
			AppUserInfo info = (AppUserInfo) request.getSession().getAttribute("SESSION_USER");
			return info == null ? null : new User(info);
		}

		public User getUserVO() {
			return getUserInfo();
		}
	}

	/** The signed-in user as the actions see it: the user name is the sign-in's user id. */
	public static class User {

		private final AppUserInfo info;

		public User(AppUserInfo info) {
			this.info = info;
		}

		public String getUserName() {
			return info.getUserID();
		}
	}
}
