/*
 * Caches one engine configuration per resource path in a static map. On first request it builds
 * the configuration by parsing an XML stream into an ObjectFactory, which later serves named
 * objects through getObject. Each instance also keeps a per-thread stack of WfContext objects:
 * createWfContext pushes a new context, and getCurrentWfContext returns the top one or creates one
 * when the stack is empty.
 */
package com.ixsarix.support.workflow;

import com.ixsarix.support.workflow.configuration.ObjectFactory;
import com.ixsarix.support.workflow.configuration.ObjectFactoryImpl;
import com.ixsarix.support.workflow.configuration.ObjectInfoParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * WfConfiguration
 * 
 * 工作流引擎启动配置类
 */
public class WfConfiguration {

	public static final String PERSISTENCE_FACTORY = "persistenceFactory";

	public static final String TASK_CREATE_HANDLER_CLASS_NAME = "taskCreateHandler";

	private static Map instances = new HashMap();

	private ObjectFactory objectFactory;

	private ThreadLocal wfContextStacks = new ThreadLocal();

	private WfConfiguration() {
	}

	private WfConfiguration(ObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	public synchronized static WfConfiguration getInstance() {
		return getInstance(null);
	}

	/**
	 * Lookup and creation run under the class lock, so two threads asking for the same path share
	 * one instance. The public overload only ever passes the default path.
	 */
	private synchronized static WfConfiguration getInstance(String resource) {
		WfConfiguration instance = null;
		if (resource == null)
			resource = "conf/workflow.cfg.xml";
		instance = (WfConfiguration) instances.get(resource);
		if (instance == null) {
			ObjectFactory objFactory = parseObjectFactory(resource);
			instance = new WfConfiguration(objFactory);
			instances.put(resource, instance);
		}
		return instance;
	}

	private static ObjectFactory parseObjectFactory(String resource) {
		InputStream cfgXmlStream = WfConfiguration.class
				.getResourceAsStream(resource);
		// Class.getResourceAsStream resolves the relative path against this class's package,
		// whereas the fallback goes through the class loader and so starts at the classpath root.
		if (cfgXmlStream == null)
			cfgXmlStream = WfConfiguration.class.getClassLoader()
					.getResourceAsStream(
							"com/ixsarix/support/workflow/default.workflow.cfg.xml");
		ObjectFactory objFactory = new ObjectFactoryImpl();
		ObjectInfoParser.parseElementsStream(cfgXmlStream, objFactory);
		return objFactory;
	}

	public WfContext createWfContext() {
		WfContext wfContext = new WfContext(this);
		contextCreated(wfContext);
		return wfContext;
	}

	private void contextCreated(WfContext wfContext) {
		getContextStack().push(wfContext);
	}

	/**
	 * Nothing here pops the stack, so every context created on a thread stays on it and the most
	 * recent one is returned.
	 */
	public WfContext getCurrentWfContext() {
		WfContext wfContext = null;
		Stack stack = getContextStack();
		if (!stack.isEmpty())
			wfContext = (WfContext) stack.peek();
		if (wfContext == null)
			wfContext = createWfContext();
		return wfContext;
	}

	private Stack getContextStack() {
		Stack stack = (Stack) wfContextStacks.get();
		if (stack == null) {
			stack = new Stack();
			wfContextStacks.set(stack);
		}
		return stack;
	}

	public Object getObject(String name) {
		Object obj = null;
		if (objectFactory != null)
			obj = objectFactory.createObject(name);
		return obj;
	}

	/**
	 * Swaps in an empty map, so the next getInstance parses the configuration again, while
	 * instances already handed out keep working.
	 */
	public static void reset() {
		instances = new HashMap();
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

}
