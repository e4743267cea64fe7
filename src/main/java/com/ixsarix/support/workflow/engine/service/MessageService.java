/*
 * Lazily created singleton that stores workflow messages through the message DAO of the current
 * workflow context.
 */
package com.ixsarix.support.workflow.engine.service;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.message.Message;
import com.ixsarix.support.workflow.engine.persistence.MessageDao;

/**
 * <code>MessageService</code>.
 */
public class MessageService implements Service {

  //~ Static fields ////////////////////////////////

  private static MessageService service;

  //~ Constructors ////////////////////////////////

  /**
   * Uses getInstance instead.
   */
  private MessageService() {
    // Uses getInstance instead.
  }

  //~ Methods ////////////////////////////////

  /**
   * Gets a <code>MessageService</code> instance.
   *
   * @return the <code>MessageService</code> instance.
   */
  public synchronized static MessageService getInstance() {
    // Because getInstance is synchronized, concurrent first calls cannot build two instances.
    if (service == null) service = new MessageService();
    return service;
  }

	public void send(Message message) {
        WfContext context = WfConfiguration.getInstance().getCurrentWfContext();

        MessageDao messageDao = context.getPersistenceFactory().getMessageDao();
        // With no message DAO configured, the message is dropped silently instead of raising an
        // error.
        if (messageDao != null) {
        	messageDao.saveOrUpdate(message);
        }
		
	}

}
