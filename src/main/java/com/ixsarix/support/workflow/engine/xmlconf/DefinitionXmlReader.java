/*
 * Builds a ProcessDefinition from a workflow XML source in two passes. readProcessDefinition
 * parses the root with dom4j through XmlFileManager and sets the definition name. readNodes then
 * creates a Node for each child whose tag NodeTypes maps to a class, fills in its name, async flag
 * and events, and queues the element with its node; root-level events are read next. Only after
 * every node exists does resolveTransitionDestinations turn each queued element's transition
 * children into Transition objects, so a "to" name may refer to a node declared later. node.read
 * receives this reader, and the public readTasks, readTask, readSubProcess and readDecision
 * methods fill TaskNode, ProcessState and Decision objects from their elements.
 */
package com.ixsarix.support.workflow.engine.xmlconf;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.action.Action;
import com.ixsarix.support.workflow.engine.domain.action.ActionTypes;
import com.ixsarix.support.workflow.engine.domain.def.Event;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.NodeCollection;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.Transition;
import com.ixsarix.support.workflow.engine.domain.def.WfElement;
import com.ixsarix.support.workflow.engine.domain.node.Decision;
import com.ixsarix.support.workflow.engine.domain.node.NodeTypes;
import com.ixsarix.support.workflow.engine.domain.node.ProcessState;
import com.ixsarix.support.workflow.engine.domain.node.StartState;
import com.ixsarix.support.workflow.engine.domain.node.TaskNode;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.reflect.Delegation;
import com.ixsarix.common.validate.StringValidate;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.InputSource;

public class DefinitionXmlReader
{

  /**
   * close() closes whichever stream this source holds.
   */
  private InputSource inputSource = null;

  //The building process definition. It will be the return value of
  //readProcessDefinition
  private ProcessDefinition processDefinition = null;

  //unresolvedTransitionDestinations is used to store nodes with outgoing
  //transitions, in order to resolve the transition destionation
  //after parsing the process definition.
  private List unresolvedTransitionDestinations = null;

  public DefinitionXmlReader(InputSource inputSource)
  {
    this.inputSource = inputSource;
  }

  /**
   * The string becomes the InputSource system id, a URI to fetch, not XML text itself.
   */
  public DefinitionXmlReader(String xmlFileName){
    this(new InputSource(xmlFileName));
  }
  public void close() throws IOException
  {
    // Closes the byte stream if there is one, otherwise the character stream; a source built only
    // from a system id has neither, so nothing is closed.
    InputStream is = inputSource.getByteStream();
    if (is != null)
    {
      is.close();
    }
    else
    {
      Reader reader = inputSource.getCharacterStream();
      if (reader != null)
      {
        reader.close();
      }
    }
  }

  public ProcessDefinition readProcessDefinition()
  {

    XmlFileManager xmlManager = FileFactory.getXmlFileManager();

    // A fresh definition and queue on every call discard state left by an earlier parse with this
    // reader.
    processDefinition = ProcessDefinition.createNewProcessDefinition();
    unresolvedTransitionDestinations = new ArrayList();

    org.dom4j.Document doc = xmlManager.read(inputSource);
    org.dom4j.Element wfContainterEle = doc.getRootElement();

    //parse the process definition's attributes, such as name.
    parseProcessDefinitionAttributes(wfContainterEle);

    readNodes(wfContainterEle, processDefinition);
    // Events directly under the root attach to the definition itself; node events are read
    // separately in readNode.
    readEvents(wfContainterEle, processDefinition);
    // Must run last: readNodes only queues transitions, and resolution looks targets up among
    // nodes that must all be in the collection already.
    resolveTransitionDestinations();

    return processDefinition;
  }

  /**This method is used to parse the subElements of the XML documemnt.
   * If it is a fork, join, task-node etc, call corresponding method to parse
   * their definitions.
   * @param element
   */
  private void readNodes(org.dom4j.Element element, NodeCollection nodeCollection)
  {

    // Iterates direct children only; those whose tag NodeTypes maps to no class are skipped.
    for (Iterator nodeElementIter = element.elementIterator();
         nodeElementIter.hasNext(); )
    {
      org.dom4j.Element nodeElement = (org.dom4j.Element) nodeElementIter.next();
      String nodeName = nodeElement.getName();

      Class nodeType = NodeTypes.getNodeType(nodeName);
      if (nodeType != null)
      {
        Node node = null;
        try
        {
          // The node class needs an accessible no-argument constructor; reflection failures become
          // IllegalStateException naming the type.
          node = (Node) nodeType.newInstance();
        }
        catch (InstantiationException e)
        {
          throw new IllegalStateException("Cannot instantiate node type " + nodeType.getName(), e);
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException("Cannot instantiate node type " + nodeType.getName(), e);
        }
        if (node instanceof StartState)
        {
          processDefinition.getStartState();

        }
        // Common attributes, events and transition queuing come before the node's own read, so
        // node-specific parsing sees a named node already in the collection.
        readNode(nodeElement, node, nodeCollection);
        node.read(nodeElement, this);
      }
    }
  }

  /** Get the attributes for the process definition
   *
   * @param wfContainerEle
   */
  private void parseProcessDefinitionAttributes(org.dom4j.Element wfContainerEle)
  {
    // A missing name attribute leaves the definition name null.
    processDefinition.setName(wfContainerEle.attributeValue("name"));
  }

  /** Get data for most common Node, such as actions and transitions
   *
   * @param nodeElement
   * @param node
   */
  private void readNode(org.dom4j.Element nodeElement, Node node,
                      NodeCollection nodeCollection)
  {

    node.setName(nodeElement.attributeValue("name"));

    String asyncText = nodeElement.attributeValue("async");
    // Only the literal true, in any case, marks the node async; an absent or other value leaves
    // the node's default.
    if ("true".equalsIgnoreCase(asyncText))
    {
      node.setIsAsync(true);
    }

    // Added now so that findNode can locate it by name when transitions are resolved after all
    // nodes are read.
    nodeCollection.addNode(node);

    // Record actions
	readEvents(nodeElement, node);

	//Record transitions, will parse their destinations after all
    //the processDefinition has been parsed
    addUnresolvedTransitionDestination(nodeElement, node);
  }

  /**
   * Records a node element and its node so that the node's transitions
   * can be resolved later.
   * @param nodeElement
   * @param node
   */
  private void addUnresolvedTransitionDestination(org.dom4j.Element nodeElement,
                                                  Node node)
  {
    // Stored as an array with the element at index 0 and the node at index 1;
    // resolveTransitionDestinations casts in that order.
    unresolvedTransitionDestinations.add(new Object[] {nodeElement, node});
  }

  /**UnresolvedTransitionDestinations is used to store nodes with outgoing
   * transitions, in order to resolve the transition destionation.This method
   * is used to parse all these nodes' transitions.
   */
  private void resolveTransitionDestinations()
  {
    for (Iterator iter = unresolvedTransitionDestinations.iterator();
         iter.hasNext(); )
    {
      Object[] unresolvedTransition = (Object[]) iter.next();
      org.dom4j.Element nodeElement = (org.dom4j.Element) unresolvedTransition[0];
      Node node = (Node) unresolvedTransition[1];
      // Only direct child elements named transition are used.
      resolveTransitionDestinations(nodeElement.elements("transition"), node);
    }
  }

  /**
   * Parse a node's transitions
   * @param transitionElements
   * @param node
   */
  private void resolveTransitionDestinations(List transitionElements, Node node)
  {
    for (Iterator iter = transitionElements.iterator(); iter.hasNext(); )
    {
      org.dom4j.Element transitionElement = (org.dom4j.Element) iter.next();
      resolveTransitionDestination(transitionElement, node);
    }
  }

  private void resolveTransitionDestination(
      org.dom4j.Element transitionElement, Node node)
  {
    Transition transition = new Transition();
    transition.setProcessDefinition(processDefinition);
    transition.setName(transitionElement.attributeValue("name"));
    // The transition is attached as leaving even when its to attribute is missing or names no
    // node; then it has no arriving node.
    node.addLeavingTransition(transition);

    String toName = transitionElement.attributeValue("to");
    if (toName != null)
    {
      // Parse transition's destination
      Node toNode = ((NodeCollection) node.getParent()).findNode(toName);
      if (toNode != null)
      {
        toNode.addArrivingTransition(transition);
      }
    }
  }

  private void readEvents(org.dom4j.Element wfStruElement, WfElement wfElement)
  {
    for (Iterator iter = wfStruElement.elementIterator("event"); iter.hasNext(); )
    {
      org.dom4j.Element eventElement = (org.dom4j.Element) iter.next();
      String eventType = eventElement.attributeValue("type");

      // A repeated event type reuses the existing Event, so actions from both elements accumulate
      // on it.
      if (!wfElement.hasEvent(eventType))
      {
        wfElement.addEvent(new Event(eventType));
      }

      readActions(eventElement, wfElement, eventType);
    }
  }

  private void readActions(org.dom4j.Element eventElement, WfElement wfElement,
                           String eventType)
  {
    for (Iterator nodeElementIter = eventElement.elementIterator();
         nodeElementIter.hasNext(); )
    {
      org.dom4j.Element actionElement = (org.dom4j.Element) nodeElementIter.
          next();
      String actionName = actionElement.getName();

      // Child elements whose tag is not a registered action name are ignored.
      if (!ActionTypes.hasActionName(actionName))
      {
        continue;
      }
      Action action = createAction(actionElement);
      // With a missing type attribute eventType is null, and the created action is then not
      // attached to anything.
      if ((wfElement) != null && (eventType != null))
      {
        readActionInEvent(wfElement, eventType, action);
      }
    }
  }

  private void readActionInEvent(WfElement wfStruElement, String eventType,
                                Action action)
  {
    // The Event is created here if absent, so this works even when readEvents has not added it
    // first.
    Event event = wfStruElement.getEvent(eventType);
    if (event == null)
    {
      event = new Event(eventType);
      wfStruElement.addEvent(event);
    }

    event.addAction(action);
  }

  private Action createAction(org.dom4j.Element actionElement)
  {
    Action action = null;
    String actionTypeName = actionElement.getName();
    // The element tag selects the Action class; readActions has already checked that the name is
    // registered.
    Class actionType = ActionTypes.getActionType(actionTypeName);
    try
    {
      action = (Action) actionType.newInstance();
    } catch (InstantiationException e)
    {
      throw new IllegalStateException("Cannot instantiate action type " + actionType.getName(), e);
    } catch (IllegalAccessException e)
    {
      throw new IllegalStateException("Cannot instantiate action type " + actionType.getName(), e);
    }
    readAction(actionElement, action);
    return action;
  }

  private void readAction(org.dom4j.Element actionElement, Action action)
  {

    //parse action that add in the top level of process
    String actionName = actionElement.attributeValue("name");

    // A missing name attribute keeps whatever name the action already has.
    if (actionName != null)
    {
      action.setName(actionName);
    }

    action.read(actionElement);
  }

  public void readTasks(org.dom4j.Element elementWithTasks, TaskNode taskNode)
  {

    // Only direct task children are read, in document order, and readTask adds each one to
    // taskNode.
    List taskElements = elementWithTasks.elements("task");
    for (Iterator iter = taskElements.iterator(); iter.hasNext(); )
    {
      org.dom4j.Element taskElement = (org.dom4j.Element) iter.next();

      readTask(taskElement, taskNode);
    }
  }

  public Task readTask(org.dom4j.Element taskElement, TaskNode taskNode)
  {
    Task task = new Task();
    task.setProcessDefinition(processDefinition);
    String name = taskElement.attributeValue("name");
    // With no name attribute the task takes its node's name, so an unnamed task inside a node
    // named "review" is named "review".
    if (name != null)
    {
      task.setName(name);
    }
    else if (taskNode != null)
    {
      task.setName(taskNode.getName());
    }
    task.setDescription(taskElement.attributeValue("description"));
    task.setTaskType(taskElement.attributeValue("type"));
    task.setPageCode(taskElement.attributeValue("page"));

    org.dom4j.Element assignmentElement = taskElement.element("assignment");
    if (assignmentElement != null)
    {
      task.setActorType(assignmentElement.attributeValue("type"));
      task.setActorExpression(assignmentElement.attributeValue("expression"));
      String className = assignmentElement.attributeValue("class");
      // A delegation is created only for a non-empty class name other than NULL in any case; type
      // and expression are copied even when absent.
      if (className != null && !"".equals(className) && !"NULL".equalsIgnoreCase(className))
      {
        Delegation assignmentDelegation = new Delegation();
        assignmentDelegation.setClassName(className);
        task.setAssignmentDelegation(assignmentDelegation);
      }

    }

    // taskNode may be null, and the task is then only returned, not attached.
    if (taskNode != null)
    {
      taskNode.addTask(task);
    }

    // Task-level events are read after the task is set up, using the same rules as node events.
    readEvents(taskElement, task);

    return task;

  }

  public void readSubProcess(org.dom4j.Element processStateElement,
		  					ProcessState processState)
								
  {
	// Expects a sub-process child element; without one, the attribute read below throws
	// NullPointerException.
	org.dom4j.Element subProcessElement =
		  processStateElement.element("sub-process");

	String subProcessDefinitionName = subProcessElement.attributeValue("name");
	WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
	// A non-empty name is resolved through the current WfContext's findLatestProcessDefinition; an
	// empty or missing name sets the sub-process to null.
	processState.setSubProcessDefinition(
        StringValidate.isEmpty(subProcessDefinitionName) ? null :
        context.findLatestProcessDefinition(
            subProcessDefinitionName));


	// Copied as is, so a missing expression attribute sets null.
	String expression = subProcessElement.attributeValue("expression");

    processState.setExpression(expression);

  }


  
  

  public void readDecision(org.dom4j.Element decisionElement,
                                 Decision decision)
  {
    org.dom4j.Element handlerElement = decisionElement.element("handler");
    // Without a handler element or with an empty class name, no decision delegation is set.
    if (null != handlerElement)
    {
      String className = handlerElement.attributeValue("class");
      if (!StringValidate.isEmpty(className))
      {
        Delegation decisionDelegation = new Delegation();
        decisionDelegation.setClassName(className);
        decision.setDecisionDelegation(decisionDelegation);
      }
    }

  }

}
