/*
 * Stores a process variable and reads one back by its name, process instance id and type.
 */
package com.ixsarix.support.workflow.engine.persistence;

import com.ixsarix.support.workflow.engine.domain.def.VariableInstance;

/**
 * 
 * 流程环境变量持久化接口
 * 
 */
public interface VariableInstanceDao {  
	public void setVariable(VariableInstance vi);
	public VariableInstance getVariable(String name,Long processInstanceId,String type);
}
