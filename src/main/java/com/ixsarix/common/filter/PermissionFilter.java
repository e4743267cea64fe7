/*
 * Decides for each request whether the logged-in user may reach the URL, redirecting to the
 * configured illegal page when not and to the error page when any step throws. The rules come from
 * conf/filter.cfg.xml, read once at class load. Each rule whose URL is a substring of the servlet
 * path is checked first against the session user's permission codes, then through a configured SQL
 * query against data the user may see. That query runs on one connection shared by all instances,
 * under the class lock.
 */
package com.ixsarix.common.filter;

import com.ixsarix.common.config.SystemConfig;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.filter.config.InterceptionConfig;
import com.ixsarix.common.filter.config.PermissionConfig;
import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.common.validate.StringValidate;
import com.powerbos.framework.database.pool.DBConnection;
import com.powerbos.framework.database.pool.DBConnectionFactory;
import com.powerbos.framework.login.domain.AppUserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * @class PermissionFilter.java
 * @package com.ixsarix.common.filter
 * @description 权限拦截过滤器
 */
public class PermissionFilter implements Filter {

	private static BaseLog log = LogFactory.getLogger(PermissionFilter.class);

	private static PermissionConfig permissionConfig = null;

	static {
		permissionConfig = PermissionConfig.getInstance(FileFactory.getFileManager()
				.getFileStreamByClassPath("conf/filter.cfg.xml"));
	}

	/**
	 * These fields are filled from the session user by initInnerParam before each data check and
	 * are shared by all requests, so they are read only under the class lock in checkDataPrim.
	 */
	private String userId;

	private String companyId;

	private String orgId;

	private String roleCode;

	private String orgCode;

	private static DBConnection dbc = null;

	/** 数据权限SQL中的占位符 ${name}，连同包围它的引号 */
	private static final Pattern PLACEHOLDER = Pattern.compile("('?)\\$\\{([^}]+)\\}\\1");

	static {
		DBConnectionFactory dbf = new DBConnectionFactory();
		// A single connection for all instances, opened on demand and closed after every data
		// query in checkDataPrim.
		dbc = dbf.getConnection();
	}

	/**
	 * @Title destroy
	 * @Description 销毁数据
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {

	}

	/**
	 * @Title init
	 * @Description 初始化数据
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig fc) throws ServletException {

	}

	/**
	 * @Title doFilter
	 * @Description 过滤器具体方法
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		req.setCharacterEncoding("gbk");
		try {
			// Checks run only when the config is enabled; true from checkIllegal means the request
			// is refused.
			if (permissionConfig.isEnable() && this.checkIllegal(req)) {
				// The target is the context path, a slash, then the URL stored under illegal.
				String rediectPath = SystemConfig.getInstance().getRedirectInfo().getUrl("illegal");
				res.sendRedirect(new StringBuilder(String.valueOf(req.getContextPath())).append("/").append(
						rediectPath).toString());
			} else {
				chain.doFilter(request, response);
			}
		} catch (Exception e) {
			// Any exception from the checks sends the user to the error page instead of through
			// the chain.
			e.printStackTrace();
			PermissionFilter.log.error(PermissionFilter.class.getName() + ".doFilter error:" + e);
			String rediectPath = SystemConfig.getInstance().getRedirectInfo().getUrl("error");
			res.sendRedirect(new StringBuilder(String.valueOf(req.getContextPath())).append("/").append(
					rediectPath).toString());
		}
	}

	/**
	 * @Title initInnerParam
	 * @Description 初始化内部参数
	 * @param userInfo
	 */
	private void initInnerParam(AppUserInfo userInfo) {
		this.userId = userInfo.getUserID();
		this.companyId = userInfo.getEntID();
		this.orgId = userInfo.getOrgID();
		this.orgCode = userInfo.getOrgCode();
		this.roleCode = userInfo.getRoleCode();
	}

	/**
	 * @Title checkIllegal
	 * @Description 判断请求是否非法
	 * @param req
	 * @return true 非法外部请求；false 正常请求
	 * @throws Exception
	 */
	private boolean checkIllegal(HttpServletRequest req) throws Exception {
		boolean result = false;
		String browserInfo = req.getHeader("user-agent");
		// Both branches call checkMain, so the Maxthon user-agent test does not change the result.
		if (browserInfo != null && browserInfo.indexOf("Maxthon/") > -1) {
			result = this.checkMain(req);
		} else {
			result = this.checkMain(req);
		}
		return result;
	}

	/**
	 * @Title checkMain
	 * @Description 检查主业务流程
	 * @param req
	 * @return boolean true：非法请求；false：正常访问
	 * @throws Exception
	 */
	private boolean checkMain(HttpServletRequest req) throws Exception {
		boolean result = false;
		// A missing session user leaves permissionList null, which makes every matching rule
		// refuse the request.
		AppUserInfo userInfo = (AppUserInfo) req.getSession().getAttribute("SESSION_USER");
		List permissionList = null;
		if (userInfo != null) {
			permissionList = userInfo.getPermission();
		}

		if (permissionConfig.getInterceptionList() != null) {
			String requestUri = req.getServletPath();
			Iterator iter = permissionConfig.getInterceptionList().iterator();
			InterceptionConfig interception = null;
			while (iter.hasNext()) {
				interception = (InterceptionConfig) iter.next();
				if (requestUri.indexOf(interception.getInterceptionUrl()) > -1) {
					if (permissionList != null && permissionList.size() > 0) {
						// 权限控制
						if (!StringValidate.isEmpty(interception.getPermissionCode())) {
							result = true;
							String[] codes = interception.getPermissionCode().split("\\|");
							for (int i = 0; i < codes.length; i++) {
								if (permissionList.contains(codes[i])) {
									result = false;
									break;
								}
							}
						}

						// 数据权限控制
						if (!result) {
							// The first matching rule whose code check passes ends the loop, and
							// its data check gives the result. A refused rule leaves result true,
							// and the loop goes on to later rules, which can still change it.
							result = this.checkDataPrim(interception, req, userInfo);
							break;
						}
					} else {
						// No permissions at all refuses this rule, but later matching rules are
						// still evaluated.
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * @Title checkDataPrim
	 * @param interception
	 *            url权限对象
	 * @param req
	 * @param userInfo
	 * @return
	 */
	private boolean checkDataPrim(InterceptionConfig interception, HttpServletRequest req,
			AppUserInfo userInfo) throws Exception {
		boolean result = false;

		String sql = interception.getQuerySql();

		if (!StringValidate.isEmpty(sql)) {
			// The class lock limits the shared connection and the user fields set by
			// initInnerParam to one request at a time.
			synchronized (PermissionFilter.class) {
				this.initInnerParam(userInfo);
				Map values = new HashMap();
				values.put("userId", this.userId);
				values.put("companyId", this.companyId);
				values.put("orgId", this.orgId);
				values.put("roleCode", this.roleCode);
				values.put("orgCode", this.orgCode);

				// Each configured parameter is looked up in the request parameters, then the
				// request attributes, then the configured default. A parameter with no value
				// anywhere refuses the request before the query runs.
				Iterator iter = interception.getParamMap() == null ? Collections.emptyIterator() : interception
						.getParamMap().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String paramName = (String) entry.getKey();
					String value = req.getParameter(paramName);
					if (StringValidate.isEmpty(value)) {
						value = (String) req.getAttribute(paramName);
					}

					if (StringValidate.isEmpty(value)) {
						value = (String) entry.getValue();
					}

					if (StringValidate.isEmpty(value)) {
						result = true;
						return result;
					}

					// putIfAbsent keeps the session user's values, so a request parameter named
					// userId or orgId cannot replace them.
					values.putIfAbsent(paramName, value);
					PermissionFilter.log.debug(new StringBuilder("interception date sql:").append(sql)
							.toString());
				}

				// 占位符（连同包围它的引号）换成 ?，取值按出现顺序绑定
				List params = new ArrayList();
				Matcher m = PLACEHOLDER.matcher(sql);
				StringBuffer buf = new StringBuffer();
				// Each ${name}, with its quotes when both sides have one, becomes ?, and its value
				// is bound in order of appearance; e.g. org_id='${orgId}' becomes org_id=? with
				// orgId bound. A name missing from values stays in the text unchanged.
				while (m.find()) {
					if (values.containsKey(m.group(2))) {
						params.add(values.get(m.group(2)));
						m.appendReplacement(buf, "?");
					}
				}
				sql = m.appendTail(buf).toString();

				try {
					if (!dbc.isConnection()) {
						dbc.doConn();
					}
					// At least one returned row means the user may see the data; no rows or a
					// query error refuses the request.
					String[][] arr = dbc.getArr(sql, params.toArray());
					if (arr != null && arr.length > 0) {
						result = false;
					} else {
						result = true;
					}
				} catch (Exception e) {
					PermissionFilter.log.error(PermissionFilter.class.getName()
							+ ".checkDataPrim error:" + e);
					result = true;
				} finally {
					// Closed every time, so the next check reopens it through doConn.
					dbc.closeConn();
				}
			}
		}
		return result;
	}
}
