/*
 * Message persistence with no code of its own; it runs on HibernateBaseDao's generic operations.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.engine.persistence.MessageDao;

public class MessageDaoImpl extends HibernateBaseDao implements MessageDao {
}
