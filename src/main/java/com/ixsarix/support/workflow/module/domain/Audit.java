/*
 * Records which object is audited, of what type and in what state. It identifies itself to the
 * workflow module by its own id under the type "AUDIT".
 */
package com.ixsarix.support.workflow.module.domain;

import com.ixsarix.support.workflow.engine.domain.def.WfObject;

/**
 * 审核：某类业务对象的审核状态，与审核流程实例绑定。
 */
public class Audit extends WfObject implements BizProcessInstance {

	private static final long serialVersionUID = 1L;

	/** 审核类型：项目审核 */
	public static final Integer AUDIT_TYPE_PROJECT = Integer.valueOf(1);

	/** 审核状态：待审核 */
	public static final Integer AUDIT_STATUS_TO_AUDIT = Integer.valueOf(0);

	/** 审核状态：已提交审核 */
	public static final Integer AUDIT_STATUS_SUBMITTED = Integer.valueOf(1);

	private Integer auditType;

	private Long auditObjectId;

	private Integer auditStatus;

	public Audit() {
	}

	/**
	 * The status is not set here and stays null until setAuditStatus is called.
	 */
	public Audit(Integer auditType, Long auditObjectId) {
		this.auditType = auditType;
		this.auditObjectId = auditObjectId;
	}

	public Long getBizId() {
		// Null until the audit has an id, so it must be stored before being bound to a process
		// instance.
		return getId();
	}

	public String getBizType() {
		return "AUDIT";
	}

	public Integer getAuditType() {
		return auditType;
	}

	public void setAuditType(Integer auditType) {
		this.auditType = auditType;
	}

	public Long getAuditObjectId() {
		return auditObjectId;
	}

	public void setAuditObjectId(Long auditObjectId) {
		this.auditObjectId = auditObjectId;
	}

	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}
}
