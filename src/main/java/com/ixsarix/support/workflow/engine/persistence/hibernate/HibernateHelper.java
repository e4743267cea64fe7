/*
 * Holds Hibernate session factories and gives each thread its own session. Both are keyed either
 * by DEFAULT_KEY for the default configuration or by a configuration resource name. Factories are
 * built lazily and cached in sessionFactoryMap, while sessionMap keeps one ThreadLocal per key
 * holding that thread's open Session. The default getSession path also keeps a transaction
 * running, which commit ends and closeSession ends before closing, so callers go getSession, work,
 * then commit or closeSession. The resource-named variants open and close sessions without
 * touching transactions.
 */
package com.ixsarix.support.workflow.engine.persistence.hibernate;

import com.ixsarix.support.workflow.WfException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

public class HibernateHelper {
	private static Map sessionFactoryMap = null;
	private static final Object DEFAULT_KEY = new Object();

	private static Map sessionMap = null;

	static {
		sessionFactoryMap = new HashMap();
		sessionMap = new HashMap();
	}

	private HibernateHelper() {
	}

	public static Session getSession() {
		ThreadLocal session;
		// The lock makes the default ThreadLocal get created only once when threads race on first
		// use.
		synchronized (sessionMap) {
			session = (ThreadLocal) sessionMap.get(DEFAULT_KEY);
			if (session == null) {
				session = new ThreadLocal();
				sessionMap.put(DEFAULT_KEY, session);
			}
		}

		Session s = (Session) session.get();
		if (s == null) {
			s = getSessionFactory().openSession();
			session.set(s);
		}
		
		Transaction t = s.getTransaction();
		// After commit() the transaction is inactive, so the next call begins a fresh one here.
		if(t==null||t.isActive()==false){
			s.beginTransaction();
		}
		
		return (Session) session.get();
	}

	public static Session getSession(String cfgXmlResource) {
		ThreadLocal session = (ThreadLocal) sessionMap.get(cfgXmlResource);
		if (session == null) {
			session = new ThreadLocal();
			// This value is visible only to the creating thread; other threads find the
			// ThreadLocal empty and open their own session just below.
			session.set(getSessionFactory(cfgXmlResource).openSession());
			sessionMap.put(cfgXmlResource, session);
		}

		if (session.get() == null) {
			session.set(getSessionFactory(cfgXmlResource).openSession());
		}
		return (Session) session.get();
	}

	public static void closeSession() {
		ThreadLocal session = (ThreadLocal) sessionMap.get(DEFAULT_KEY);
		if (session != null && session.get() != null) {
			Transaction t = ((Session) session.get()).getTransaction();
			if(t!=null&&t.isActive()){
				try{
					t.commit();
				}catch(Exception e){
					// The failed session is rolled back, closed and unbound before WfException is
					// thrown, so the next getSession opens a new session.
					t.rollback();
					((Session) session.get()).close();
					session.set(null);
					throw new WfException("couldn't commit hibernate transaction", e);
				}
			}
			((Session) session.get()).close();
		}
		if (session != null) {
			session.set(null);
		}
	}
	
	public static void commit() {
		ThreadLocal session = (ThreadLocal) sessionMap.get(DEFAULT_KEY);
		if (session != null && session.get() != null) {
			Transaction t = ((Session) session.get()).getTransaction();
			// The session stays open and bound; after a failed commit it stays bound in its
			// rolled-back state.
			if(t!=null&&t.isActive()){
				try{
					t.commit();
				}catch(Exception e){
					t.rollback();
					throw new WfException("couldn't commit hibernate transaction", e);
				}
			}
		}
		
	}

	public static void closeSession(String cfgXmlResource) {
		ThreadLocal session = (ThreadLocal) sessionMap.get(cfgXmlResource);
		if (session != null && session.get() != null) {
			((Session) session.get()).close();
		}
		if (session != null) {
			session.set(null);
		}
	}

	public static synchronized SessionFactory getSessionFactory() {
		SessionFactory result = (SessionFactory) sessionFactoryMap
				.get(DEFAULT_KEY);
		// createSessionFactory stores the new factory under DEFAULT_KEY, so later calls reuse it.
		if (result == null) {
			result = createSessionFactory();
		}
		return result;
	}

	public static SessionFactory getSessionFactory(String cfgXmlResource) {
		SessionFactory result = null;
		if (cfgXmlResource == null) {
			result = getSessionFactory();
		} else {
			result = (SessionFactory) sessionFactoryMap.get(cfgXmlResource);
			if (result == null)
				result = createSessionFactory(cfgXmlResource);
		}
		return result;
	}

	public static SessionFactory createSessionFactory() {
		return createSessionFactory(null, null);
	}

	public static SessionFactory createSessionFactory(String cfgXmlResource) {
		return createSessionFactory(cfgXmlResource, null);
	}

	public static SessionFactory createSessionFactory(String cfgXmlResource,
			String propertiesResource) {
		Configuration configuration = getConfiguration(cfgXmlResource,
				propertiesResource);
		SessionFactory sessionFactory = configuration.buildSessionFactory();
		if (sessionFactoryMap == null) {
			sessionFactoryMap = new HashMap();
		}

		// The properties resource is not part of the key, so building again for the same
		// configuration replaces the cached factory.
		if (cfgXmlResource == null)
			sessionFactoryMap.put(DEFAULT_KEY, sessionFactory);
		else
			sessionFactoryMap.put(cfgXmlResource, sessionFactory);
		return sessionFactory;
	}

	public static Configuration getConfiguration(String cfgXmlResource,
			String propertiesResource) {
		Configuration configuration = new Configuration();
		if (cfgXmlResource != null) {
			configuration.configure(cfgXmlResource);
		} else
			configuration.configure();

		if (propertiesResource != null) {
			Properties properties = loadPropertiesFromResource(propertiesResource);
			// A properties resource that cannot be found yields null and is skipped.
			if (properties != null)
				configuration.setProperties(properties);
		}
		return configuration;
	}

	public static synchronized void setDefaultSessionFactory(String cfgXmlResource) {
		// createSessionFactory also caches the factory under cfgXmlResource, so both keys share
		// it; sessions already bound to threads keep using their old factory.
		sessionFactoryMap.put(DEFAULT_KEY,
				createSessionFactory(cfgXmlResource));
	}

	private static Properties loadPropertiesFromResource(String resource) {
		Properties properties = null;
		InputStream inputStream = HibernateHelper.class.getClassLoader()
				.getResourceAsStream(resource);
		// Returns null when the resource is absent; the finally closes the stream even if load
		// fails.
		if (inputStream != null) {
			properties = new Properties();
			try {
				try {
					properties.load(inputStream);
				} finally {
					inputStream.close();
				}
			} catch (IOException e) {
				throw new WfException("couldn't load hibernate properties from resource '"
						+ resource + "'", e);
			}
		}
		return properties;
	}
}
