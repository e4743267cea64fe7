/*
 * Base decision handler that captures the current workflow context and its module DAO when
 * constructed, leaving decide to subclasses.
 */
package com.ixsarix.support.workflow.engine.domain.decision;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;

public abstract class DefaultDecisionHandler implements DecisionHandler {
	
	protected WfContext context = null;
	
	protected ModuleDao moduleDao = null;
	
	public DefaultDecisionHandler () {
		
		// Subclasses must be created while a current WfContext is set, because its persistence
		// factory is used straight away.
		context = WfConfiguration.getInstance().getCurrentWfContext();
		
		moduleDao = context.getPersistenceFactory().getModuleDao();
		
	}

	public abstract String decide(ExecutionContext executionContext) throws Exception;

}
