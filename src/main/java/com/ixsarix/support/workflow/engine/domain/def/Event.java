/*
 * A named workflow event that holds an ordered list of actions and a back-reference to the element
 * that owns it. Actions are added and removed through methods that also set or clear each action's
 * event link. executeActions marks the event as current on the ExecutionContext, runs every action
 * in insertion order, and then clears the mark.
 */
package com.ixsarix.support.workflow.engine.domain.def;

import com.ixsarix.support.workflow.engine.domain.action.Action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Event extends WfObject {
	
	public static final String EVENTTYPE_BEFORE_SIGNAL = "before-signal";
	
	public static final String EVENTTYPE_AFTER_SIGNAL = "after-signal";
	
	public static final String EVENTTYPE_PROCESS_START = "process-start";
	
	public static final String EVENTTYPE_PROCESS_END = "process-end";
  
	public static final String EVENTTYPE_NODE_ENTER = "node-enter";
  
	public static final String EVENTTYPE_NODE_LEAVE = "node-leave";
	
	public static final String EVENTTYPE_TASK_START = "task-start";
	
	public static final String EVENTTYPE_TASK_END = "task-end";
	
	public static final String EVENTTYPE_TASK_CREATE = "task-create";
	
	public static final String EVENTTYPE_TASK_ASSIGN = "task-assign";
	
	public static final String EVENTTYPE_SUBPROCESS_CREATED = "subprocess-created";
	
	public static final String EVENTTYPE_SUBPROCESS_END = "subprocess-end";
	
	/**
	 * Normally one of the EVENTTYPE_ constants, though any string is accepted.
	 */
	private String eventType;
	
	/**
	 * Created lazily by addAction. It stays null until the first action is added, so callers of
	 * getActions must allow for null.
	 */
	private List actions;
	
	private WfElement wfElement;

	public Event() {
		
	}
	
	public Event( String eventType ) {
		
		this.eventType = eventType;
	}

	public Event( WfElement wfElement, String eventType ) {
		
		this.eventType = eventType;
	
		this.wfElement = wfElement;
	}

	public String getEventType() {
		
		return eventType;
	}

	public void setEventType( String eventType ) {
		
		this.eventType = eventType;
	}

	public WfElement getWfElement() {
		
		return wfElement;
	}

	public void setWfElement( WfElement wfElement ) {
		
		this.wfElement = wfElement;
	}

   public Action addAction(Action action) {
	   
	    if (action == null) {
	    	
	      throw new IllegalArgumentException("can't add a null action to an event");
	    }
	    
	    if (actions == null) {
	    	
	      actions = new ArrayList();
	    }
	    
	    actions.add(action);
	    
	    action.setEvent(this);
	    
	    return action;
   }

   public Action removeAction(Action pAction) {
	   
	    if (pAction == null) {
	    	
	      throw new IllegalArgumentException("can't remove a null action from an event");
	    }
	    
	    // When the list exists, the action's event link is cleared even if the action was not in
	    // this event's list.
	    if (actions != null) {
	    	
	      actions.remove(pAction);
	      
	      pAction.setEvent(null);
	    }
	    
	    return pAction;
  }

  public void executeActions( ExecutionContext executionContext ) throws Exception {
	  
	executionContext.setEvent( this );
	
    if (actions != null) {
    	
      for ( Iterator iter = actions.iterator(); iter.hasNext(); ) {
    	  
        Action action = (Action)iter.next();
        
        action.execute(executionContext);
      }
    }
    
    // This reset is not in a finally block, so the mark stays set if an action throws out of
    // execute.
    executionContext.setEvent( null );
  }

  public String toString() {
	  
    return eventType;
  }

	public List getActions() {
		
		return actions;
	}

	public void setActions( List actions ) {
		
		this.actions = actions;
	}

}
