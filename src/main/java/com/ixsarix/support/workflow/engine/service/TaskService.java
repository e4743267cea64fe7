/*
 * Creates task instances for workflow tasks and resolves actor parsers by actor type. Parsers are
 * read on the first lookup from an XML resource named in the workflow configuration, then cached
 * in a static map. createTaskInstances runs each task's instance creator against the shared
 * execution context. It then saves all resulting instances in one batch through the current
 * context's DAO, and only after that passes them to the configured creation handler.
 */
package com.ixsarix.support.workflow.engine.service;

import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.WfException;
import com.ixsarix.support.workflow.engine.domain.def.ExecutionContext;
import com.ixsarix.support.workflow.engine.domain.task.ActorParser;
import com.ixsarix.support.workflow.engine.domain.task.Task;
import com.ixsarix.support.workflow.engine.domain.task.TaskActiveInfo;
import com.ixsarix.support.workflow.engine.domain.task.TaskCreateHandler;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstanceFactory;
import com.ixsarix.support.workflow.engine.persistence.TaskInstanceDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;

public class TaskService implements Service {
    private static Map actorParserTypes = null;
    /**
     * Fetched once when the class is loaded, so later changes to the configured handler are not
     * seen.
     */
    private static TaskCreateHandler taskCreateHandler =
            (TaskCreateHandler) WfConfiguration.getInstance().getObject("taskCreateHandler");

    @SuppressWarnings("unchecked")
    private static Map initActorParserTypes() {
        XmlFileManager xmlManager = FileFactory.getXmlFileManager();
        Map<String, ActorParser> result = new HashMap<String, ActorParser>();

        String parserClassConfPath = (String) WfConfiguration.getInstance().getObject("resource.actor.parsers");
        InputStream inputStream = TaskService.class.getClassLoader().getResourceAsStream(parserClassConfPath);
        Element root;
        try {
            root = xmlManager.read(inputStream).getRootElement();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // nothing more to do with a stream that is already read
                }
            }
        }
        // Each child element of the root gives one parser. Its type attribute is the key, its
        // class attribute names the class built with a no-argument constructor, and an optional
        // sql child supplies the text given to setParserSql.
        List<Element> typeList = root.elements();
        for (Element element : typeList) {
            String type = element.attributeValue("type");
            String className = element.attributeValue("class");
            String sql = null;
            Element sqlElement = element.element("sql");
            if (sqlElement != null) {
                sql = sqlElement.getText();
            }
            ActorParser parser = null;
            try {
                Class parserClass = TaskService.class.getClassLoader().loadClass(className);
                parser = (ActorParser)parserClass.newInstance();
                if (parser != null && sql != null) {
                    parser.setParserSql(sql);
                }
            } catch (ClassNotFoundException e) {
                // Any load failure aborts the whole map, so actorParserTypes stays null and the
                // next lookup tries again.
                throw new WfException(e);
            } catch (InstantiationException e) {
                throw new WfException(e);
            } catch (IllegalAccessException e) {
                throw new WfException(e);
            }

            // A repeated type replaces the earlier parser.
            result.put(type, parser);
        }

        return result;
    }

    /**
     * 根据Actor类型返回对应的ActorParser
     * @param actorType Actor类型
     * @return ActorParser Actor解释器
     */
    public static synchronized ActorParser getActorParser(String actorType) {
        // This is a synchronized lazy load: the resource is read once, and an unknown type returns
        // null.
        if (actorParserTypes == null) {
        	actorParserTypes = initActorParserTypes();
        }

        return (ActorParser)actorParserTypes.get(actorType);
    }

    public static void createTaskInstances(Set tasks,ExecutionContext executionContext) {
        List list = null;
        if (tasks !=null && !tasks.isEmpty()) {
            list = new ArrayList();
            Iterator iter = tasks.iterator();
            while (iter.hasNext()) {
                Task task = (Task) iter.next();
                List<TaskInstance> instanceList = createTaskInstance(task,executionContext);
                list.addAll(instanceList);
            }
            // Saving happens after every task's instances are built, and the handler is called
            // only after saving.
            instancesPersistence(list);
            taskCreateHandler.execute(TaskActiveInfo.parseTaskInstances(list));
        }
    }
    
    private static List<TaskInstance> createTaskInstance(Task task,ExecutionContext executionContext) {
        // The task is set on the context only for its creator and cleared afterwards, so later
        // steps see no leftover task.
        executionContext.setTask(task);
        List<TaskInstance> result = TaskInstanceFactory.getCreator(task).createTasks(executionContext);
        executionContext.setTask(null);
        return result;
    }

    private static void instancesPersistence(List list) {
        getTaskInstanceDao().saveTaskInstances(list);
    }

    private static TaskInstanceDao getTaskInstanceDao() {
        TaskInstanceDao result = null;
        WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
        // Without a current context, the result stays null.
        if (context != null) {
            result = context.getPersistenceFactory().getTaskInstanceDao();
        }

        return result;
    }
}
