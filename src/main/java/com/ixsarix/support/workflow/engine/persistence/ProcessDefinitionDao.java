/*
 * Deploys a process definition and finds the latest stored definition for a process name.
 */
package com.ixsarix.support.workflow.engine.persistence;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;

public interface ProcessDefinitionDao extends BaseDao {
	
	public void deployProcessDefinition(ProcessDefinition pd);
	
	public ProcessDefinition findLatestProcessDefinition(String processName);

}
