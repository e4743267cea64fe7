/*
 * Serializable target that an assignment handler gives an actor id to.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import java.io.Serializable;

public interface Assignable extends Serializable {
	public void setActor(String actorId);
}
