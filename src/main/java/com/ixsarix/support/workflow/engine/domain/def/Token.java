/*
 * Models one path of execution as a tree of tokens inside a process instance. Each token records
 * its current node, and signalling asks that node to leave, optionally by a named transition.
 * Ending a token stamps its end date and ends each child that is still open; for the root token it
 * can also end the process instance. Children are kept by name, and findToken walks them as a
 * path.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.WfConfiguration;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A path of execution: it sits on one node of a process instance. A fork gives it named children.
 */
public class Token extends WfObject {

	private static final long serialVersionUID = 1L;

	private String name;

	private Node node;

	private ProcessInstance processInstance;

	private Token parent;

	/**
	 * Null until the first child is added, so getChildren can return null.
	 */
	private Map children;

	private ProcessInstance subProcessInstance;

	private boolean isAbleToReactivateParent = true;

	private Date startDate;

	private Date endDate;

	/**
	 * Transient, so a token read back from its serialized form is always unlocked.
	 */
	private transient boolean locked;

	public Token() {
	}

	/**
	 * The root token of a new process instance, placed on the start state.
	 */
	public Token( ProcessInstance processInstance ) {
		this.processInstance = processInstance;
		this.startDate = new Date();
		// Requires the process instance to already have its definition, since the start node comes
		// from it.
		this.node = processInstance.getProcessDefinition().getStartState();
	}

	/**
	 * A child token on its parent's node, registered under its name.
	 */
	public Token( Token parent, String name ) {
		this.parent = parent;
		this.name = name;
		this.processInstance = parent.getProcessInstance();
		// A child starts on the node where its parent sits at that moment and shares the parent's
		// process instance.
		this.node = parent.getNode();
		this.startDate = new Date();
		parent.addChild( this );
	}

	void addChild( Token child ) {
		if ( children == null ) {
			children = new HashMap();
		}
		// This is a HashMap put, so adding a child whose name is already used replaces the earlier
		// child under that key.
		children.put( child.getName(), child );
	}

	public void signal() {
		signal( new ExecutionContext( this ) );
	}

	public void signal( String transitionName ) {
		node.leave( new ExecutionContext( this ), transitionName );
	}

	/**
	 * Leaves the current node by its default transition.
	 */
	public void signal( ExecutionContext executionContext ) {
		node.leave( executionContext );
	}

	public void end() {
		end( Boolean.TRUE );
	}

	/**
	 * Ends this token and its children; the root token, when asked, ends its process instance too.
	 */
	public void end( Boolean verifyParentTermination ) {
		// Only the first end records a date, so ending the token again keeps the original end
		// time.
		if ( endDate == null ) {
			endDate = new Date();
		}
		if ( children != null ) {
			for ( Iterator iter = children.values().iterator(); iter.hasNext(); ) {
				Token child = ( Token ) iter.next();
				if ( child.getEndDate() == null ) {
					// Children are ended with FALSE so they never end the process instance, while
					// the recursion still reaches grandchildren.
					child.end( Boolean.FALSE );
				}
			}
		}
		// Boolean.TRUE.equals treats a null argument as false; only a root token given TRUE ends
		// the instance.
		if ( parent == null && Boolean.TRUE.equals( verifyParentTermination ) ) {
			processInstance.end();
		}
	}

	/**
	 * Finds a descendant by a "/"-separated path of child names; "" or "." is this token.
	 */
	public Token findToken( String relativePath ) {
		Token token = this;
		if ( relativePath != null ) {
			// Example: from the root, "a/../b" goes to child a, back to the root, then to child b,
			// and the empty first segment of "/a" is skipped. A missing child, or ".." on the
			// root, gives null and stops the walk; a null path returns this token.
			String[] names = relativePath.split( "/" );
			for ( int i = 0; token != null && i < names.length; i++ ) {
				if ( names[i].length() == 0 || ".".equals( names[i] ) ) {
					continue;
				}
				token = "..".equals( names[i] ) ? token.getParent() : token.getChild( names[i] );
			}
		}
		return token;
	}

	public ProcessInstance createSubProcessInstance( String processDefinitionName ) {
		// Resolves the newest definition with that name from the current thread's workflow
		// context.
		return createSubProcessInstance( WfConfiguration.getInstance().getCurrentWfContext()
				.findLatestProcessDefinition( processDefinitionName ) );
	}

	/**
	 * Starts an instance of the definition whose end signals this token again.
	 */
	public ProcessInstance createSubProcessInstance( ProcessDefinition subProcessDefinition ) {
		subProcessInstance = new ProcessInstance( subProcessDefinition );
		subProcessInstance.setSuperProcessToken( this );
		return subProcessInstance;
	}

	public void lock() {
		locked = true;
	}

	public void unlock() {
		locked = false;
	}

	public boolean isLocked() {
		return locked;
	}

	public Token getChild( String name ) {
		return children == null ? null : ( Token ) children.get( name );
	}

	public boolean hasChild( String name ) {
		return children != null && children.containsKey( name );
	}

	public Map getChildren() {
		return children;
	}

	public void setChildren( Map children ) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public Node getNode() {
		return node;
	}

	public void setNode( Node node ) {
		this.node = node;
	}

	public ProcessInstance getProcessInstance() {
		return processInstance;
	}

	public void setProcessInstance( ProcessInstance processInstance ) {
		this.processInstance = processInstance;
	}

	public Token getParent() {
		return parent;
	}

	public void setParent( Token parent ) {
		this.parent = parent;
	}

	public ProcessInstance getSubProcessInstance() {
		return subProcessInstance;
	}

	public void setSubProcessInstance( ProcessInstance subProcessInstance ) {
		this.subProcessInstance = subProcessInstance;
	}

	public boolean getIsAbleToReactivateParent() {
		return isAbleToReactivateParent;
	}

	public void setIsAbleToReactivateParent( boolean isAbleToReactivateParent ) {
		this.isAbleToReactivateParent = isAbleToReactivateParent;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate( Date startDate ) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate( Date endDate ) {
		this.endDate = endDate;
	}

	/**
	 * Shows only the name, so a root token created from a process instance prints "Token(null)".
	 */
	public String toString() {
		return "Token(" + name + ")";
	}
}
