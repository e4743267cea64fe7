package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;

/**
 * 
 * <p>
 * 处理状态节点
 * </p> :com.ixsarix.support.workflow.engine.domain.node.State
 * <p>
 * Title: 通用工作流
 * </p>
 * <p>
 * Description: 支持流程的节点
 * </p>
 */
public class State extends Node {

	/**
	 * 过程定义-空构造函数
	 */
	public State() {
		// This is a wait state: execute does nothing, so an arriving token stays here until moved
		// on from outside.
		super();
	}

	/**
	 * 过程定义-构造
	 * 
	 * @param name
	 */
	public State(String name) {
		this.name = name;
	}

	/**
	 * 过程定义-执行
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {
	}

}
