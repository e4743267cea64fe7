/*
 * Describes a workflow task: its node, actor expression, actor type, creation type, page code and
 * optional assignment delegation. getTaskActors evaluates the actor expression with OGNL against
 * the token's process instance, then hands the result to the ActorParser that TaskService returns
 * for actorType. taskType selects the manager that TaskInstanceFactory builds, and getUrl is
 * derived from the page code.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.def.WfElement;
import com.ixsarix.support.workflow.engine.reflect.Delegation;
import com.ixsarix.support.workflow.engine.reflect.OgnlParser;
import com.ixsarix.support.workflow.engine.service.TaskService;

/**
 * 流程任务实体类。
 * <p>
 * 任务实体的语义角色是将任务信息持久化到数据库。包括描述信息、代理人信息等。
 * <p>
 * 任务实例的实现机制：
 * 1，首先在流程定义语言中设定一些信息，包括任务名称、代理人信息、任务描述信息等。
 * 2，在流程执行过程中，程序会根据当前执行令牌的节点上找到对应的任务，执行创建实体
 * 3，需要指出，根据流程定义语言中能够设定多个任务，所以程序需要同时创建多个任务实例。
 * 创建逻辑随着taskType的设定而发生变化
 * <p>
 * 扩展Task类的步骤和要点：
 * 1，在流程定义语言中，对任务节点加以扩展，比如增加新的属性，形成原语言的一个超集。
 * 2，在Task中增加相应属性，包括公开的get,set方法
 * 3，在保存流程定义时，对派生类的属性进行持久化，包括hbm文件的修改。
 * 也就是说，需要扩展两个上下文，一个是流程定义 ，另一个是任务实例创建。
 */
public class Task extends WfElement {
	/**
	 * 单一的任务模式
	 */
	public static final int TASK_TYPE_SINGLE = 1;
	/**
	 * 多任务实例模式(仅根据代理人列表生成多个)
	 */
	public static final int TASK_TYPE_MULTI = 2;
	/**
	 * 多任务实例串行模式(等待流转任务完成后，再加以执行)
	 */
	public static final int TASK_TYPE_PASSROUND = 4;
	/**
	 * 会签模式
	 */
	public static final int TASK_TYPE_COUNTERSIGN = 3;
	/**
	 * 任务所在的流程节点对象
	 */
	private Node node;
	/**
	 * 存放实体代办信息（原始信息）
	 */
	private String actorExpression;
	/**
	 * 任务创建方式
	 */
	private Integer taskType;
	/**
	 * 任务对应的页面编码
	 */
	private String pageCode;
	/**
	 * 任务的描述信息
	 */
	private String description;
	/**
	 * 指定外部分配接口，实现动态任务分配功能
	 */
	private Delegation assignmentDelegation = null;
	
	/**
	 * 类型设定
	 */
	private String actorType;
	
	/**
	 * public Task构造方法
	 */
	public Task() {
		super();
	}

	public Task(String name) {
		super();
		// name is inherited from WfElement.
		this.name = name;
	}

	/**
	 * 根据代办的通用解析公式，获得任务的实际代办列表
	 * 
	 * @param token
	 */
	public String[] getTaskActors(Token token) {
		// When there is no parser for actorType the method returns null, and the multi,
		// countersign and pass-round managers then create no instances.
		ActorParser parser = TaskService.getActorParser(actorType);
		if(parser!=null){
			OgnlParser ognlParser = new OgnlParser(token.getProcessInstance());
			// OGNL evaluation happens first, so the parser sees the evaluated string; a
			// UserActorParser would turn an evaluated "a,b,a" into the ids a and b.
			String actorExp = ognlParser.parseExpression(actorExpression);
			return parser.getTaskActors(actorExp);
		}else{
			return null;
		}
		
	}

	/**
	 * 获取代办表达式
	 */
	public String getActorExpression() {
		return actorExpression;
	}

	/**
	 * 设置代办表达式
	 */
	public void setActorExpression(String actorExpression) {
		this.actorExpression = actorExpression;
	}

	/**
	 * 获取流程任务类型
	 */
	public Integer getTaskType() {
		// May be null until a setter runs; TaskInstanceFactory unboxes it.
		return taskType;
	}

	/**
	 * 设置流程任务类型
	 */
	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}

	public void setTaskType(String taskType) {
		// A null string maps to TASK_TYPE_SINGLE, and a non-numeric one makes Integer.valueOf
		// throw NumberFormatException. Any number is accepted; TaskInstanceFactory treats values
		// other than 1 to 4 as single.
		if (taskType == null)
			setTaskType(Integer.valueOf(TASK_TYPE_SINGLE));
		else
			setTaskType(Integer.valueOf(taskType));
	}

	/**
	 * 获取页面编码属性
	 */
	public String getPageCode() {
		return pageCode;
	}

	/**
	 * 设置页面编码属性
	 */
	public void setPageCode(String pageCode) {
		this.pageCode = pageCode;
	}

	/**
	 * 获取流程任务描述
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置流程任务描述
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获得任务所在管理的流程节点对象
	 */
	public Node getNode() {
		return node;
	}

	/**
	 * 设置任务所在的管理节点对象
	 */
	public void setNode(Node node) {
		this.node = node;
	}

	/**
	 * 获取代理人分配类
	 */
	public Delegation getAssignmentDelegation() {
		return assignmentDelegation;
	}

	/**
	 * 设置代理人分配类
	 * @param assignmentDelegation
	 */
	public void setAssignmentDelegation(Delegation assignmentDelegation) {
		this.assignmentDelegation = assignmentDelegation;
	}
	
	/**
	 * 获取代理人分配类型定义
	 */
	public String getActorType() {
		return actorType;
	}

	/**
	 * This value is the key TaskService.getActorParser uses to choose the parser.
	 */
	public void setActorType(String actorType) {
		this.actorType = actorType;
	}

	public String getUrl()
	  {
	    // The URL is just the page code; a null page code yields the text "null", because
	    // StringBuffer.append writes a null string that way.
	    StringBuffer buf = new StringBuffer();
	    buf.append(getPageCode());
	    return buf.toString();
	  }
}
