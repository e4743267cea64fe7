/*
 * Gives definition elements a name, a link to their process definition and a lazily created map of
 * events keyed by event type. Adding an event points that event back at this element. Firing an
 * event type runs that event's actions, or does nothing when the element has no event of that
 * type.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.WfException;

import java.util.HashMap;
import java.util.Map;

/**
 * A named element of a process definition that carries events by type.
 */
public abstract class WfElement extends WfObject {

	protected String name;

	protected ProcessDefinition processDefinition;

	private Map events;

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public ProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	public void setProcessDefinition( ProcessDefinition processDefinition ) {
		this.processDefinition = processDefinition;
	}

	public Map getEvents() {
		return events;
	}

	public void setEvents( Map events ) {
		this.events = events;
	}

	public boolean hasEvent( String eventType ) {
		return events != null && events.containsKey( eventType );
	}

	public Event getEvent( String eventType ) {
		return events == null ? null : ( Event ) events.get( eventType );
	}

	public Event addEvent( Event event ) {
		if ( events == null ) {
			events = new HashMap();
		}
		// One event per type: adding a second event of the same type replaces the first in the
		// map.
		events.put( event.getEventType(), event );
		event.setWfElement( this );
		return event;
	}

	/**
	 * Runs the actions of this element's event of the given type, if it has one.
	 */
	public void fireEvent( String eventType, ExecutionContext executionContext ) {
		Event event = getEvent( eventType );
		if ( event != null ) {
			try {
				event.executeActions( executionContext );
			}
			catch ( Exception e ) {
				// Any exception from the actions is rethrown wrapped. For type x on a task node
				// named review, the message reads "event 'x' of TaskNode(review) failed".
				throw new WfException( "event '" + eventType + "' of " + this + " failed", e );
			}
		}
	}

	public WfElement getParent() {
		// Returns the owning definition, which is itself a WfElement.
		return processDefinition;
	}

	public String toString() {
		return getClass().getSimpleName() + "(" + name + ")";
	}
}
