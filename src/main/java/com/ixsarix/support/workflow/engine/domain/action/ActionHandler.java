/*
 * Callback that an Action runs with the current execution context.
 */
package com.ixsarix.support.workflow.engine.domain.action;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;

public interface ActionHandler {
	
	void execute( ExecutionContext executionContext ) throws Exception;

}
