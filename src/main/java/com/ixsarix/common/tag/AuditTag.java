/*
 * Provides the JSP tag for the audit-opinion component: an AuditComponent is created for each use,
 * and all five attributes are passed through as expression strings. The component resolves those
 * strings against the value stack while rendering, and uses its default actions when passAction or
 * deniedAction evaluate to empty.
 */
package com.ixsarix.common.tag;

import com.opensymphony.xwork2.util.ValueStack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.Component;
import org.apache.struts2.views.jsp.ComponentTagSupport;

/**
 * 审核录入标签。
 * 需要的参数auditType、auditObjectId、currentUser，可选参数passAction、deniedAction
 */
public class AuditTag extends ComponentTagSupport {
	
	/**
	 * 审核类型
	 */
	private String auditType;
	
	/**
	 * 审核业务主键
	 */
	private String auditObjectId;
	
	private String currentUser;
	
	private String passAction;

	private String deniedAction;
	
	public String getPassAction() {
		return passAction;
	}

	public void setPassAction(String passAction) {
		this.passAction = passAction;
	}

	public Component getBean(ValueStack stack, HttpServletRequest req,
			HttpServletResponse res) {
		// A new component is created on each call, with the value stack supplied by the tag
		// support.
		AuditComponent comp = new AuditComponent(stack);
		return comp;
	}

	@Override
	protected void populateParams() {
		super.populateParams();
		// The cast holds because getBean only ever returns an AuditComponent.
		AuditComponent audit=(AuditComponent)component;
		// All five setters run on every call, so any attribute left unset on the tag reaches the
		// component as null.
		audit.setAuditType(auditType);
		audit.setAuditObjectId(auditObjectId);
		audit.setCurrentUser(currentUser);
		audit.setPassAction(passAction);
		audit.setDeniedAction(deniedAction);
		
	}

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

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public String getDeniedAction() {
		return deniedAction;
	}

	public void setDeniedAction(String deniedAction) {
		this.deniedAction = deniedAction;
	}

}
