/*
 * Converts gantt task data in both directions between GanttView objects and XML text.
 * transListToXML writes a GBK-declared document whose single top-level summary Task holds the
 * given tasks. It recurses through each task's child list, so nesting among the objects becomes
 * nested Tasks elements. transLogToMap reads a change document and finds its AddTasks, UpdateTasks
 * and DeleteTasks sections. It fills one GanttView per Task element by calling, through
 * reflection, the setter named after each child element. Failures are wrapped in FPException.
 */
package com.ixsarix.support.gantt.helper;

import com.ixsarix.common.exception.FPException;
import com.ixsarix.common.file.FileFactory;
import com.ixsarix.common.file.xml.XmlFileManager;
import com.ixsarix.support.gantt.api.GanttView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

public class GanttXML {
	private static Logger logger = Logger.getLogger(GanttXML.class);
	
	private static XmlFileManager xmlManager = FileFactory.getXmlFileManager();
	
	/**
	 * Each call returns a new instance, and the class holds no per-instance state.
	 */
	public static GanttXML newInstance(){
		GanttXML xml = new GanttXML();
		return xml;
	}
	
	/**
	 * 将List<GanttView> 转换为XML
	 * @param list
	 * @return String
	 */
	public String transListToXML(List<GanttView> list){
		try{
			StringBuffer buf = new StringBuffer("");
			// The encoding is only declared in the returned text, so whoever turns this string
			// into bytes must use GBK to match it.
			buf.append("<?xml version=\"1.0\" encoding=\"GBK\"?>");
			buf.append("<SFGantt>");
			buf.append("<Task>");
			// The fixed root task, with UID 0 and marked as a summary, wraps every task in the
			// list, so those tasks appear as its children.
			buf.append("<UID>0</UID>");
			buf.append("<Name>IxsaRix</Name>");
			buf.append("<Summary>1</Summary>");
			this.transTasksNode(buf, list);
			buf.append("</Task>");
			buf.append("</SFGantt>");
			return buf.toString();
		}catch(Exception e){
			logger.error(e);
			throw new FPException(e);
		}
	}
	
	/**
	 * 将Document 转换为Map集合对象
	 * @param doc
	 * @return Map<String, List<GanttView>>
	 */
	public Map<String, List<GanttView>> transLogToMap(Document doc){
		// A key is added only when its section exists in the document, so an empty map means none
		// of the three sections was found.
		Map<String, List<GanttView>> logMap = new HashMap<String, List<GanttView>>();
		try{
			List<GanttView> tasksList = this.parseTasksNode(doc, NodeConstants.TASK_NODE_TASKS_ADD);
			if (tasksList != null){
				logMap.put(NodeConstants.TASK_NODE_TASKS_ADD, tasksList);
			}
			tasksList = this.parseTasksNode(doc, NodeConstants.TASK_NODE_TASKS_UPDATE);
			if (tasksList != null){
				logMap.put(NodeConstants.TASK_NODE_TASKS_UPDATE, tasksList);
			}
			tasksList = this.parseTasksNode(doc, NodeConstants.TASK_NODE_TASKS_DELETE);
			if (tasksList != null){
				logMap.put(NodeConstants.TASK_NODE_TASKS_DELETE, tasksList);
			}
			return logMap;
		}catch(Exception e){
			logger.error(e);
			throw new FPException(e);
		}
	}
	
	/**
	 * 构造XML数据中的<Tasks>节点
	 * @param buf
	 * @param list
	 * @return boolean
	 */
	private boolean transTasksNode(StringBuffer buf, List<GanttView> list){
		try{
			buf.append("<Tasks>");
			// A null list throws here and surfaces as FPException, while an empty list writes an
			// empty Tasks element.
			for (GanttView view : list){
				this.transTaskNode(buf, view);
			}
			buf.append("</Tasks>");
			return true;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 构造XML数据中的<Task>节点
	 * @param buf
	 * @param view
	 * @return boolean
	 */
	private boolean transTaskNode(StringBuffer buf, GanttView view){
		try{
			buf.append("<Task>");
			// Child elements are always written in this fixed order, and transNode leaves out any
			// field that is null.
			this.transNode(buf, NodeConstants.TASK_NODE_UID, view.getTaskUID());
			this.transNode(buf, NodeConstants.TASK_NODE_NAME, view.getTaskName());
			this.transNode(buf, NodeConstants.TASK_NODE_START, view.getStart());
			this.transNode(buf, NodeConstants.TASK_NODE_FINISH, view.getFinish());
			this.transNode(buf, NodeConstants.TASK_NODE_SUMMARY, view.getSummary());
			this.transNode(buf, NodeConstants.TASK_NODE_COLLAPSE, view.getCollapse());
			this.transNode(buf, NodeConstants.TASK_NODE_READONLY, view.getReadOnly());
			this.transNode(buf, NodeConstants.TASK_NODE_NOTES, view.getNotes());
			this.transNode(buf, NodeConstants.TASK_NODE_EXTENDA, view.getExtendA());
			this.transNode(buf, NodeConstants.TASK_NODE_EXTENDB, view.getExtendB());
			this.transNode(buf, NodeConstants.TASK_NODE_EXTENDC, view.getExtendC());
			// The Baseline block is written only when baselineStart is non-blank, and its Finish
			// is written inside it whenever it is non-null.
			if (view.getBaselineStart() != null && !"".equals(view.getBaselineStart().trim()))
				this.transBaseLineNode(buf, view);
			// A non-blank predecessor UID or a non-null successor UID sends the task to
			// transPredecessorLink, which writes output only when the predecessor UID is non-null.
			if ((view.getPredecessorUID() != null && !"".equals(view.getPredecessorUID().trim())) || view.getSuccessorUID() != null)
				this.transPredecessorLink(buf, view);
			// Children recurse through transTasksNode, so each level of childList becomes a Tasks
			// element nested inside this Task.
			if (view.getChildList() != null
				&& view.getChildList().size() > 0){
				this.transTasksNode(buf, view.getChildList());
			}
			buf.append("</Task>");
			return true;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 构造XML数据中的<Baseline>节点
	 * @param buf
	 * @param view
	 * @return boolean
	 */
	private boolean transBaseLineNode(StringBuffer buf, GanttView view){
		try{
			buf.append("<").append(
					NodeConstants.TASK_NODE_BASELINE).append(">");
			
			this.transNode(buf, NodeConstants.TASK_NODE_BASELINE_START, view.getBaselineStart());
			this.transNode(buf, NodeConstants.TASK_NODE_BASELINE_FINISH, view.getBaselineFinish());
			
			buf.append("</").append(
					NodeConstants.TASK_NODE_BASELINE).append(">");
			return true;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 构造XML数据中的<PredecessorLink>节点
	 * @param buf
	 * @param view
	 * @return boolean
	 */
	private boolean transPredecessorLink(StringBuffer buf, GanttView view){
		try{
			// Type is written inside the link element and is left out when null.
			if (view.getPredecessorUID() != null){
				buf.append("<").append(
						NodeConstants.TASK_NODE_PREDECESSOR_LINK).append(">");
					
				this.transNode(buf, NodeConstants.TASK_NODE_PREDECESSOR_UID, view.getPredecessorUID());
				this.transNode(buf, NodeConstants.TASK_NODE_TYPE, view.getType());
				
				buf.append("</").append(
						NodeConstants.TASK_NODE_PREDECESSOR_LINK).append(">");
			}
			
			return true;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 构造XML数据的节点，如<Name></Name>；如果nodeValue为null，则不构造
	 * @param buf
	 * @param nodeName
	 * @param nodeValue
	 * @return boolean
	 */
	private boolean transNode(StringBuffer buf, String nodeName, String nodeValue){
		if (nodeValue != null){
			// The ampersand is escaped first so that the entities added for < and > are not
			// escaped a second time: A&B<C becomes A&amp;B&lt;C. An empty string still writes an
			// empty element.
			buf.append("<").append(nodeName).append(">").append(nodeValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</").append(nodeName).append(">");
		}
		return true;
	}
	
	/**
	 * 解析XML Document中的<AddTasks>、<UpdateTasks>及<DeleteTasks>节点！
	 * @param doc
	 * @param nodeName
	 * @return List<GanttView>
	 */
	private List<GanttView> parseTasksNode(Document doc, String nodeName){
		try{
			// For AddTasks the path is .//AddTasks. A missing section returns null, so
			// transLogToMap leaves that key out of the map.
			StringBuffer buf = new StringBuffer(".//").append(nodeName);
			Node tasksNode = xmlManager.findNode(doc, buf.toString());
			if (tasksNode == null)
				return null;
			List<GanttView> tasksList = this.parseTaskNode((Element) tasksNode);
			return tasksList;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 解析XML Document中的<Task>节点！
	 * @param tasksElement
	 * @return List<GanttView>
	 */
	private List<GanttView> parseTaskNode(Element tasksElement){
		try{
			List<Element> taskList = xmlManager.findElements(tasksElement, ".//Task");
			List<GanttView> taskXMLList = new ArrayList<GanttView>();
			if (taskList != null){
				GanttView view = null;
				for (Element taskE : taskList){
					List<Element> childList = xmlManager.getElementChildList(taskE);
					// A Task element with no child elements is skipped, so the result can be
					// shorter than the number of Task elements matched.
					if (childList != null && childList.size() > 0){
						// Each Task gets a fresh view. Every child element sets one field, and
						// when an element name repeats, the last value wins.
						view = new GanttView();
						for (Element childE : childList){
							this.setTaskValue(childE, view);
						}
						taskXMLList.add(view);
					}
				}
				return taskXMLList;
			}
			return null;
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 将XML数据塞至vo model中。
	 * @param taskChildE
	 * @param view
	 */
	@SuppressWarnings("unchecked")
	private void setTaskValue(Element taskChildE, GanttView view){
		try{
			String nodeName = taskChildE.getName();
			String nodeValue = xmlManager.getNodeValue(taskChildE);
			Class[] param = new Class[1];
			param[0] = Class.forName("java.lang.String");
			// Looks up a public setter that takes one String. An element with no matching setter
			// throws NoSuchMethodException, and the whole parse then fails as FPException.
			Method method = view.getClass().getMethod(this.getMethodName(nodeName), param);
			Object[] paramValue = new Object[]{nodeValue};
			method.invoke(view,paramValue);
		}catch(Exception e){
			throw new FPException(e);
		}
	}
	
	/**
	 * 获取甘特图设定节点所在GanttView中对应的set方法名
	 * @param nodeName
	 * @return String
	 */
	private String getMethodName(String nodeName){
		// Four names map to setTask-prefixed setters, so ParentUID gives setTaskParentUID. Every
		// other name is prefixed unchanged, so Notes gives setNotes, and the element name's case
		// must match the setter's.
		String methodName = "";
		if (nodeName.equals(NodeConstants.TASK_NODE_NAME)){
			methodName = "setTaskName";
		}else if(nodeName.equals(NodeConstants.TASK_NODE_UID)){
			methodName = "setTaskUID";
		}else if(nodeName.equals(NodeConstants.TASK_NODE_PARENTUID)){
			methodName = "setTaskParentUID";
		}else if(nodeName.equals(NodeConstants.TASK_NODE_PREVIOUSUID)){
			methodName = "setTaskPreviousUID";
		}else{
			methodName = new StringBuilder(
			"set").append(nodeName).toString();
		}
		return methodName;
	}
}
