/*
 * A business object with a name and number. It reports its own id as the business id and "PROJECT"
 * as its type, which a binding copies.
 */
package com.ixsarix.support.workflow.module.domain;

import com.ixsarix.support.workflow.engine.domain.def.WfObject;

/**
 * 项目：演示用的业务对象。
 */
public class Project extends WfObject implements BizProcessInstance {

	private static final long serialVersionUID = 1L;

	private String projectName;

	private String projectNo;

	public Long getBizId() {
		// Null until the project has an id.
		return getId();
	}

	public String getBizType() {
		return "PROJECT";
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectNo() {
		return projectNo;
	}

	public void setProjectNo(String projectNo) {
		this.projectNo = projectNo;
	}
}
