/*
 * Provides the JSP tag for the submit component: a new AuditSubmitComponent is created for each
 * tag use, and the two attribute strings are copied into it. The component evaluates those strings
 * on the value stack itself.
 */
package com.ixsarix.common.tag;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * 审核录入标签。 需要的参数auditType、auditObjectId
 * 
 */
public class AuditSubmitTag extends ComponentTagSupport {
	
	/**
	 * 审核类型
	 */
	private String auditType;
	
	/**
	 * 审核业务主键
	 */
	private String auditObjectId;

	public String getAuditType() {
		return auditType;
	}

	public void setAuditType(String auditType) {
		this.auditType = auditType;
	}

	public String getAuditObjectId() {
		return auditObjectId;
	}

	public void setAuditObjectId(String auditObjectId) {
		this.auditObjectId = auditObjectId;
	}

	@Override
	public Component getBean(ValueStack stack, HttpServletRequest req, HttpServletResponse res) {
		// A new component is created on each call, bound to the value stack supplied by the tag
		// support.
		AuditSubmitComponent comp = new AuditSubmitComponent(stack);
		return comp;
	}

	@Override
	protected void populateParams() {
		// super.populateParams runs first, so the base parameters are set before the two audit
		// attributes. The cast holds because getBean only ever returns an AuditSubmitComponent.
		super.populateParams();
		AuditSubmitComponent sub = (AuditSubmitComponent) component;
		sub.setAuditType(auditType);
		sub.setAuditObjectId(auditObjectId);
	}

}
