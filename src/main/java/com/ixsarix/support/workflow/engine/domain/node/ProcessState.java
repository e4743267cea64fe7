/*
 * Runs a sub-process from a node of the parent process. execute keeps the sub-process instance id
 * in a parent variable named "subProcessInstance" plus this node's id. When that variable is
 * empty, execute creates the instance, taking the definition name from the variable named by
 * expression or else using subProcessDefinition, and fires "subprocess-created". When the variable
 * is set, execute reloads the instance and rewinds its root token to the start state; the
 * sub-process is then signalled in both cases. All three leave overloads end in the Transition
 * form, which fires "subprocess-end", detaches the sub-process and leaves by the default
 * transition.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.def.Transition;
import com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader;
import com.ixsarix.common.validate.StringValidate;

import org.dom4j.Element;

/**
 * 
 * <p>
 * 流程状态
 * </p>
 * :com.ixsarix.support.workflow.engine.domain.node.ProcessState
 * <p>
 * Title: 通用工作流
 * </p>
 * <p>
 * Description: 支持流程的节点
 * </p>
 */
public class ProcessState extends Node {

	/**
	 * 子流程定义
	 */
	protected ProcessDefinition subProcessDefinition = null;

	/**
	 * 变量名表达式
	 */
	protected String expression = null;

	/**
	 * @return String
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * @param expression
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * 过程实现-执行
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#execute(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void execute(ExecutionContext executionContext) {
		// 得到子过程变量key值
		String subProcessInstanceVkey = "subProcessInstance".concat(this.getId().toString());
		// 得到当前节点
		Token superProcessToken = executionContext.getToken();

		// 得到当前流程实例
		ProcessInstance superProcessInstance = superProcessToken.getProcessInstance();
		// 取回子流程变量值
		String subProcessInstanceId = (String) superProcessInstance.getVariable(subProcessInstanceVkey);

		ProcessInstance subProcessInstance = null;

		// An empty value means no sub-process has yet been recorded for this node in this process
		// instance.
		if (StringValidate.isEmpty(subProcessInstanceId)) {

			// 当流程定义表达式存在时
			if (!StringValidate.isEmpty(expression)) {
				// 变量值
				String pdName = (String) superProcessToken.getProcessInstance().getVariable(this.expression);

				// The expression names a process variable whose value is a definition name; if
				// that value is empty, the fixed subProcessDefinition is used below.
				if (!StringValidate.isEmpty(pdName)) {
					subProcessInstance = superProcessToken.createSubProcessInstance(pdName);
				}
			}

			if (subProcessInstance == null) {
				subProcessInstance = superProcessToken.createSubProcessInstance(this.subProcessDefinition);
			}

			// Storing the id as a string lets a later execution of this node reload the same
			// instance instead of creating another.
			superProcessInstance.setVariable(subProcessInstanceVkey, subProcessInstance.getId().toString());
			this.fireEvent("subprocess-created", executionContext);

		} else {

			// The stored string is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException.
			subProcessInstance = WfConfiguration.getInstance().getCurrentWfContext().loadProcessInstance(
					Long.valueOf(subProcessInstanceId));

			superProcessToken.setSubProcessInstance(subProcessInstance);
			// A reloaded instance restarts from its start state, not from wherever its root token
			// last stood.
			subProcessInstance.getRootToken().setNode((subProcessInstance.getProcessDefinition().getStartState()));
		}
		subProcessInstance.signal();
	}

	/**
	 * 过程定义-结束节点
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#leave(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext,
	 *      java.lang.String)
	 */
	@Override
	public void leave(ExecutionContext executionContext, String transitionName) {

		// The name is resolved to a Transition only to route through the overload below.
		leave(executionContext, getLeavingTransition(transitionName));
	}

	/**
	 * 子流程离开
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#leave(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext,
	 *      com.ixsarix.support.workflow.engine.domain.def.Transition)
	 */
	@Override
	public void leave(ExecutionContext executionContext, Transition transition) {
		/*
		 * we fire the end-event for this subprocess
		 */
		ProcessInstance subProcessInstance = executionContext.getSubProcessInstance();
		// The parent token is reached through the sub-process instance held by the context; a
		// context without one throws NullPointerException here.
		Token superProcessToken = subProcessInstance.getSuperProcessToken();

		this.fireEvent("subprocess-end", executionContext);

		// The link is cleared only after the end event fires, so listeners still see it.
		superProcessToken.setSubProcessInstance(null);

		// The transition argument is not used; the token always leaves by the default leaving
		// transition.
		super.leave(executionContext, getDefaultLeavingTransition());
	}

	/**
	 * 过程定义-离开
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#leave(com.ixsarix.support.workflow.engine.domain.def.ExecutionContext)
	 */
	@Override
	public void leave(ExecutionContext executionContext) {
		leave(executionContext, getDefaultLeavingTransition());
	}

	/**
	 * 流程定义读取,并且读取子流程
	 * 
	 * @see com.ixsarix.support.workflow.engine.domain.def.Node#read(org.dom4j.Element,
	 *      com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader)
	 */
	@Override
	public void read(Element nodeElement, DefinitionXmlReader definitionXmlReader) {
		// Common node settings are read first, then the sub-process settings from the same
		// element.
		super.read(nodeElement, definitionXmlReader);
		definitionXmlReader.readSubProcess(nodeElement, this);
	}

	/**
	 * 子流程实例
	 * 
	 * @return subProcessDefinition
	 */
	public ProcessDefinition getSubProcessDefinition() {
		return subProcessDefinition;
	}

	/**
	 * 子流程设置
	 * 
	 * @param subProcessDefinition
	 */
	public void setSubProcessDefinition(ProcessDefinition subProcessDefinition) {
		this.subProcessDefinition = subProcessDefinition;
	}
}
