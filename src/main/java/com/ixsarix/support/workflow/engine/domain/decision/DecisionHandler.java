/*
 * Callback that returns a decision as a string for the given execution context.
 */
package com.ixsarix.support.workflow.engine.domain.decision;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;

public interface DecisionHandler {

	String decide(ExecutionContext pExecutionContext) throws Exception;
	
}
