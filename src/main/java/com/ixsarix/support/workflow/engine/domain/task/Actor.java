/*
 * Workflow object that pairs an actor id with the task instance it belongs to.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.WfObject;

public class Actor extends WfObject { 
	private TaskInstance taskInstance;
	private String actorId;
}
