/*
 * A workflow action that, when run, delegates to an ActionHandler class named in its XML element.
 * read fills in the delegation and the async flag from the element's attributes. execute publishes
 * the action on the ExecutionContext, locks the token around the handler call, and then unlocks
 * the token and clears the context in a finally block.
 */
package com.ixsarix.support.workflow.engine.domain.action;

import com.ixsarix.support.workflow.engine.domain.def.Event;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.def.WfObject;
import com.ixsarix.support.workflow.engine.reflect.Delegation;

import org.dom4j.Element;

public class Action extends WfObject implements ActionHandler {

	private String name;

	private Delegation actionDelegation = null;
	
	private boolean isAsync = false;
	
	private Event event = null;


	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public Action() {
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Handler exceptions are logged and swallowed, so callers such as Event.executeActions go on
	 * to the next action.
	 */
	public void execute( ExecutionContext executionContext ) throws Exception {

		Token token = executionContext.getToken();

		log.debug( "executing action '" + name + "'" );

		try {
			executionContext.setAction( this );

			if ( actionDelegation != null ) {

				// The handler is taken from the delegation on each call. Its class must implement
				// ActionHandler; otherwise the cast fails inside the try block and the failure is
				// logged.
				ActionHandler actionHandler = ( ActionHandler ) actionDelegation.getInstance();

				token.lock();

				actionHandler.execute( executionContext );
			}

			
		}
		catch ( Exception e ) {

			log.error( e );

			return;
		}
		finally {
			
			token.unlock();
			
			executionContext.setAction( null );
		}
	}

	public void read( Element actionElement ) {

		if ( actionElement.attribute( "class" ) != null ) {

			actionDelegation = new Delegation();

			String className = actionElement.attributeValue( "class" );

			actionDelegation.setClassName( className );
		}

		String asyncText = actionElement.attributeValue( "async" );

		// Any value other than 'true', in any letter case, leaves the flag as it was rather than
		// resetting it to false.
		if ( "true".equalsIgnoreCase( asyncText ) ) {

			isAsync = true;
		}

	}

	public String toString() {

		return name;
	}

	public Delegation getActionDelegation() {
		
		return actionDelegation;
	}

	public void setActionDelegation( Delegation actionDelegation ) {
		
		this.actionDelegation = actionDelegation;
	}

	public boolean getIsAsync() {
		
		return isAsync;
	}

	public void setIsAsync( boolean isAsync ) {
		
		this.isAsync = isAsync;
	}
}
