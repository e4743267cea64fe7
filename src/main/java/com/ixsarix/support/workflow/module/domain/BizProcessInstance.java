/*
 * Contract tying a process instance to a business record's id and type.
 */
package com.ixsarix.support.workflow.module.domain;

public interface BizProcessInstance {
	
	public static final String BIZ_OBJECT = "BIZ_OBJECT";
	
	public Long getBizId();
	
	public String getBizType(); 
	
}
