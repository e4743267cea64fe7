/*
 * Business-side record of a process definition: name, code, version, status, type, owning
 * organisation and company, an optional parent definition and the linked engine definition id. The
 * static maps turn status and type codes into display labels.
 */
package com.ixsarix.support.workflow.module.domain;

import com.ixsarix.support.workflow.engine.domain.def.WfObject;

import java.util.HashMap;
import java.util.Map;

public class BizProcessDefinition extends WfObject {
	public BizProcessDefinition() {
		super();
	}
	

	/**
	 * Filled in the static block with codes 0 and 1 only, so any other status code gets null from
	 * get.
	 */
	public static Map statuses = null;
	
	/**
	 * Holds codes 1 and 2; keys are boxed as Integer, so a lookup with a Long such as 1L finds
	 * nothing.
	 */
	public static Map pdTypes = null;
	
	static{
		statuses = new HashMap();
		statuses.put(0, "新建");
		statuses.put(1, "发布");
		pdTypes = new HashMap();
		pdTypes.put(1, "审核流程");
		pdTypes.put(2, "业务流程");
	}


	private String name;

	private String description;

	private Integer status;

	private Integer pdVersion;

	private Integer pdType;

	private Long pdId;

	private Long orgId;

	private Long companyId;

	
	private BizProcessDefinition parent;

	private String pdCode;

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}



	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}


	public BizProcessDefinition getParent() {
		return parent;
	}
	public void setParent(BizProcessDefinition parent) {
		this.parent = parent;
	}


	public String getPdCode() {
		return pdCode;
	}

	public void setPdCode(String pdCode) {
		this.pdCode = pdCode;
	}

	public Long getPdId() {
		return pdId;
	}

	public void setPdId(Long pdId) {
		this.pdId = pdId;
	}

	public Integer getPdType() {
		return pdType;
	}

	public void setPdType(Integer pdType) {
		this.pdType = pdType;
	}

	public Integer getPdVersion() {
		return pdVersion;
	}

	public void setPdVersion(Integer pdVersion) {
		this.pdVersion = pdVersion;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
