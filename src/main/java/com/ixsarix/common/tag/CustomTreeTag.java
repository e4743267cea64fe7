/*
 * Writes the jQuery treeview assets, an initialization script and the tree container at the end
 * tag, after the body has been passed through. treeType selects the extras: 0 adds a targetwin
 * option to the script, 2 adds a confirm button that calls returnselecteds(), and other values add
 * neither. On document ready, the script empties #mycustomtree and rebuilds it as an asynchronous
 * tree that loads its data from servicesURL.
 */
package com.ixsarix.common.tag;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CustomTreeTag extends TagSupport {
	/**
	 * 错误日志
	 */

	private BaseLog logger = LogFactory.getLogger(this.getClass());

	private static final long serialVersionUID = 4982858615413298259L;

	// 树的类型：为0时附带targetwin参数，为2时显示确定按钮
	private int treeType;
	// ajax树数据访问地址
	private String servicesURL;

	// 树节点点击后打开的目标窗口
	private String targetwin;

	public void setTreeType(int treeType) {
		this.treeType = treeType;
	}

	public void setServicesURL(String servicesURL) {
		this.servicesURL = servicesURL;
	}

	public void setTargetwin(String targetwin) {
		this.targetwin = targetwin;
	}

	@Override
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspException {
		// 程序当前路径
		String contextPath = ((HttpServletRequest) pageContext.getRequest()).getContextPath();
		// jQuery loads before the cookie and treeview plugins, which extend it, and the async
		// treeview script follows the base treeview script. Every path starts with contextPath.
		StringBuffer includeStringbuf = new StringBuffer(
				"<link type='text/css' rel='stylesheet' href='")
				.append(contextPath)
				// 增加类库地址
				.append("/framework/lib/jquery/treeview/jquery.treeview.css'/>")
				.append(
						"<link type='text/css' rel='stylesheet' href='" + contextPath
								+ "/framework/lib/jquery/treeview/screen.css'/>").append(
						"<script type='text/javascript' src='" + contextPath
								+ "/framework/lib/jquery/jquery-1.4.2.min.js'></script>").append(
						"<script type='text/javascript' src='" + contextPath
								+ "/framework/lib/jquery/jquery.cookie.js'></script>").append(
						"<script type='text/javascript' src='" + contextPath
								+ "/framework/lib/jquery/treeview/jquery.treeview.js'></script>")
				.append(
						"<script type='text/javascript' src='" + contextPath
								+ "/framework/lib/jquery/treeview/jquery.treeview.async.js'></script>")
				// 初始化树的脚本
				.append(
						"<script type='text/javascript'>"
								+ "$(document).ready(function(){$(\"#mycustomtree\").empty();$(\"#mycustomtree\").treeview({animated: \"medium\",control:\"#sidetreecontrol\","
								+ "persist:\"location\",collapsed:true,treetype:")
				.append(treeType).append(",url:\"").append(servicesURL).append("\"");
		// With treeType 0, servicesURL "tree.do" and targetwin "main", the options end with
		// treetype:0,url:"tree.do",targetwin:"main".
		if (treeType == 0) {
			includeStringbuf.append(",targetwin:\"").append(targetwin).append("\"");
		}
		// This closes, in order, the options object, the treeview call and the ready callback.
		includeStringbuf.append("});});</script>");
		// These ids match the script's selectors: #sidetreecontrol holds the collapse and expand
		// links, and #mycustomtree is the list that gets filled.
		includeStringbuf.append("<div id='main'>"
				+ "<div id='sidetreecontrol'><a href='?#'>全部收起</a> | <a href='?#'>全部展开</a>"
				+ "</div>" + "<ul id='mycustomtree' class='filetree'></ul>");
		// The button calls returnselecteds(), which must be defined by the page that uses this
		// tag.
		if (2 == treeType) {
			includeStringbuf
					.append("<input type='button' onclick='returnselecteds();' value='确定'/>");
		}
		includeStringbuf.append("</div>");
		try {
			pageContext.getOut().print(includeStringbuf.toString());
		} catch (IOException e) {
			// A write failure is only logged, and EVAL_PAGE is still returned.
			logger.error("自定义树标签输出失败!", e);
		}

		return EVAL_PAGE;
	}
}
