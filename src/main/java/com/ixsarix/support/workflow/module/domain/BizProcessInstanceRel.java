/*
 * Links a business object, by its type and id, to a process instance by id; the two-argument
 * constructor copies these values from the objects as they are at that moment.
 */
package com.ixsarix.support.workflow.module.domain;

import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.WfObject;

/**
 * 业务对象与流程实例的绑定。
 */
public class BizProcessInstanceRel extends WfObject {

	private static final long serialVersionUID = 1L;

	private String bizType;

	private Long bizId;

	private Long processInstanceId;

	public BizProcessInstanceRel() {
	}

	public BizProcessInstanceRel(BizProcessInstance bpi, ProcessInstance pi) {
		this.bizType = bpi.getBizType();
		this.bizId = bpi.getBizId();
		// Only ids are kept, so an object without an id yet is recorded as null, and assigning the
		// id later does not update this link.
		this.processInstanceId = pi.getId();
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public Long getBizId() {
		return bizId;
	}

	public void setBizId(Long bizId) {
		this.bizId = bizId;
	}

	public Long getProcessInstanceId() {
		return processInstanceId;
	}

	public void setProcessInstanceId(Long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
}
