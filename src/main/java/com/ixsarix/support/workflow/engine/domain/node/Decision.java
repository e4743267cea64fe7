package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.decision.DecisionHandler;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.reflect.Delegation;
import com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader;

import org.dom4j.Element;

/**
 * 
 * <p>判断路节点</p> :com.ixsarix.support.workflow.engine.domain.node.Decision
 */
public class Decision extends Node {

	/**
	 * 判断执行类
	 */
	private Delegation decisionDelegation;

	/**
	 * @return decisionDelegation
	 */
	public Delegation getDecisionDelegation() {
		return decisionDelegation;
	}

	/**
	 * @param decisionDelegation
	 */
	public void setDecisionDelegation(Delegation decisionDelegation) {
		this.decisionDelegation = decisionDelegation;
	}

	/**
	 * 过程定义-执行
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {

		// Without a delegation the token stays on this node, because leave is never called.
		if (decisionDelegation != null) {
			String transitionName = null;
			try {
				// The delegated instance must be a DecisionHandler. Any exception, including a
				// failed cast, is rethrown, and the token does not leave this node.
				transitionName = ((DecisionHandler) decisionDelegation.getInstance()).decide(executionContext);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			leave(executionContext, transitionName);
		}
	}

	/**
	 * 读取过程定义的配置
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#read(org.dom4j.Element,
	 *      com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader)
	 */
	@Override
	public void read(Element decisionElement, DefinitionXmlReader definitionXmlReader) {
		definitionXmlReader.readDecision(decisionElement, this);
	}
}
