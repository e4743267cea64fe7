/*
 * Holds the tasks that DefinitionXmlReader reads from the node's definition element, and hands
 * them to TaskService when a token executes the node.
 */
package com.ixsarix.support.workflow.engine.domain.node;

import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.service.TaskService;
import com.ixsarix.support.workflow.engine.xmlconf.DefinitionXmlReader;

import java.util.HashSet;
import java.util.Set;

import org.dom4j.Element;

/**
 * 任务节点：进入时为其任务创建任务实例，令牌在此等待任务结束。
 */
public class TaskNode extends Node {

	/**
	 * Null until addTask or setTasks runs; addTask creates a HashSet, so the same task added twice
	 * is kept once.
	 */
	private Set tasks;

	public Set getTasks() {
		return tasks;
	}

	public void setTasks(Set tasks) {
		this.tasks = tasks;
	}

	public void addTask(Task task) {
		if (tasks == null) {
			tasks = new HashSet();
		}
		tasks.add(task);
		// Links the task back to this node, which TaskInstance.getNode relies on.
		task.setNode(this);
	}

	@Override
	public void read(Element nodeElement, DefinitionXmlReader definitionXmlReader) {
		definitionXmlReader.readTasks(nodeElement, this);
	}

	/**
	 * Creates the task instances and waits: ending the last of them moves the token on.
	 */
	@Override
	public void execute(ExecutionContext executionContext) {
		TaskService.createTaskInstances(tasks, executionContext);
	}
}
