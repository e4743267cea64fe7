package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;

import java.io.Serializable;

/**
 * 分配处理器接口，可扩展实现该接口，动态处理任务的代办人员
 */
public interface AssignmentHandler extends Serializable { 
	/**
	 * Any exception thrown here is caught and printed by dynamicAssign, and the caller falls back
	 * to the actor expression.
	 */
	void assign(Assignable paramAssignable,ExecutionContext paramExecutionContext) throws Exception;
}
