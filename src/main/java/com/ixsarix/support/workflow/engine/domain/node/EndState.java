/*
 * Terminal workflow node: executing it ends the arriving token, and it refuses outgoing
 * transitions, so a definition cannot route a token past it.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.Transition;

/**
 * 
 * <p>
 * 结束节点
 * </P> :com.ixsarix.support.workflow.engine.domain.node.EndState
 */
public class EndState extends Node {

	/**
	 * 过程定义
	 */
	public EndState() {
		super();
	}

	/**
	 * 过程定义
	 * 
	 * @param name
	 */
	public EndState(String name) {
		super(name);
	}

	/**
	 * 实现定义
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {
		// Ending the token is the node's whole behaviour; no leave call follows, so execution on
		// this path stops here.
		executionContext.getToken().end();
	}

	/**
	 * @param leavingTransition
	 * @return Transition
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#addLeavingTransition(com.ixsarix.support.workflow.engine.domain.def.Transition)
	 */
	@Override
	public Transition addLeavingTransition(Transition leavingTransition) {
		// Always throws, so any attempt to attach an outgoing transition fails rather than being
		// recorded.
		throw new UnsupportedOperationException("can't add a leaving transition to an end-state"); //$NON-NLS-1$
	}

}
