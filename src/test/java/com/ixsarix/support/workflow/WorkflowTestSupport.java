/*
 * Hands tests the configuration's current workflow context and deploys a definition read from the
 * same-named XML beside this class, e.g. deploy("core") reads core.xml; tests close the context
 * afterwards to commit.
 */
package com.ixsarix.support.workflow;

import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;

/** Deploys the test definitions under src/test/resources/com/ixsarix/support/workflow. */
public final class WorkflowTestSupport {

	private WorkflowTestSupport() {
	}

	public static WfContext context() {
		return WfConfiguration.getInstance().getCurrentWfContext();
	}

	public static ProcessDefinition deploy(String resource) {
		ProcessDefinition pd = ProcessDefinition.parseXmlInputStream(
				WorkflowTestSupport.class.getResourceAsStream(resource + ".xml"));
		context().deployProcessDefinition(pd);
		return pd;
	}
}
