/*
 * A running instance of a process definition, acting as a variable container whose parent is the
 * super-process instance when this one runs as a subprocess. The constructor creates the root
 * token and saves the instance through the current context's DAO. If the token sits on a node, it
 * also creates the start task and fires process-start. signal and forkSignal are forwarded to the
 * root token or to a token found by path. end fires process-end once and can signal the waiting
 * super-process token.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.node.StartState;
import com.ixsarix.support.workflow.engine.persistence.ProcessInstanceDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProcessInstance extends VariableContainer {

	private Integer version = -1;

	private Token rootToken = null;

	private Token superProcessToken = null;

	private ProcessDefinition processDefinition;

	protected List cascadeProcessInstances = null;

	private Date startDate = null;

	private Date endDate = null;

	public ProcessInstance() {
	}

	public ProcessInstance( ProcessDefinition processDefinition ) {
		
		startDate = new Date();

		this.processDefinition = processDefinition;

		rootToken = new Token( this );

		// The instance is saved before the start events fire, using the DAO from the current
		// WfContext.
		getProcessInstanceDao().saveOrUpdate( this );

		if ( rootToken.getNode() != null ) {

			ExecutionContext executionContext = new ExecutionContext( rootToken );

			// This assigns the constructor parameter, not the field. The reloaded definition is
			// therefore used only for the start state and the event below, while the field keeps
			// the object passed in.
			processDefinition = ( ProcessDefinition ) getProcessInstanceDao().loadObject( ProcessDefinition.class, processDefinition.getId() );

			Node startNode = processDefinition.getStartState();

			if ( startNode != null ) {

				StartState startState = ( StartState ) startNode;

				startState.createStartTaskInstance( executionContext );
			}

			processDefinition.fireEvent( Event.EVENTTYPE_PROCESS_START, executionContext );
		}
	}

	/**
	 * Returns null when no current WfContext is set.
	 */
	private ProcessInstanceDao getProcessInstanceDao() {

		ProcessInstanceDao result = null;

		WfContext context = WfConfiguration.getInstance().getCurrentWfContext();

		if ( context != null ) {

			result = context.getPersistenceFactory().getProcessInstanceDao();
		}

		return result;
	}

	public void signal() {
		
		rootToken.signal();
	}

	public void signal( String transitionName ) {
		
		rootToken.signal( transitionName );
	}

	public void end() {
		
		end( true );
	}

	public void end( boolean reactivateSuper ) {
		
		rootToken.end( Boolean.valueOf( false ) );

		// endDate doubles as an ended marker, so calling end again fires process-end only once,
		// although the root token is still ended each time.
		if ( endDate == null ) {

			ExecutionContext executionContext = new ExecutionContext( rootToken );

			processDefinition.fireEvent( Event.EVENTTYPE_PROCESS_END, executionContext );

			endDate = new Date();
		}

		// When reactivateSuper is false the super-process token is not signalled; end() with no
		// arguments passes true.
		if ( superProcessToken != null && reactivateSuper ) {

			addCascadeProcessInstance( superProcessToken.getProcessInstance() );

			ExecutionContext superExecutionContext = new ExecutionContext( superProcessToken );

			// The finished subprocess is attached to the context that is passed when signalling
			// the super token.
			superExecutionContext.setSubProcessInstance( this );

			superProcessToken.signal( superExecutionContext );
		}
	}

	void addCascadeProcessInstance( ProcessInstance cascadeProcessInstance ) {
		
		if ( cascadeProcessInstances == null ) {
			
			cascadeProcessInstances = new ArrayList();
		}
		
		cascadeProcessInstances.add( cascadeProcessInstance );
	}

	public void forkSignal( String relativePath ) {
		
		getRootToken().findToken( relativePath ).signal();
	}

	public void forkSignal( String relativePath, String transitionName ) {
		
		getRootToken().findToken( relativePath ).signal( transitionName );
	}

	public Integer getVersion() {
		
		return version;
	}

	public void setVersion( Integer version ) {
		
		this.version = version;
	}

	public Token getRootToken() {
		
		return rootToken;
	}

	public void setRootToken( Token rootToken ) {
		
		this.rootToken = rootToken;
	}

	public ProcessDefinition getProcessDefinition() {
		
		return processDefinition;
	}

	public void setProcessDefinition( ProcessDefinition processDefinition ) {
		
		this.processDefinition = processDefinition;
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

	public String getType() {
		
		return "P";
	}

	public Token getSuperProcessToken() {
		
		return superProcessToken;
	}

	public void setSuperProcessToken( Token superProcessToken ) {
		
		this.superProcessToken = superProcessToken;
	}

	/**
	 * Null for a top-level instance that has no super-process token.
	 */
	public VariableContainer getParent() {
		
		return (superProcessToken == null ? null : superProcessToken.getProcessInstance());
	}
}
