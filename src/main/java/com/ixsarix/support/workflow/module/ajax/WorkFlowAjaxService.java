/*
 * Builds what a client needs to show a running process. Given a process instance id, it loads the
 * instance and returns both definition contents (pdContent, gpdContent) as strings, the nodes
 * where execution now sits with a link for the current user, and the instance id. Current nodes
 * come from the root token, or from each fork branch's child token; parseNodes then adds the
 * links. Exceptions are caught and flagged with a "result" of "-1"; entries put before the failure
 * stay in the map.
 */
package com.ixsarix.support.workflow.module.ajax;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.domain.def.Node;
import com.ixsarix.support.workflow.engine.domain.def.ProcessDefinition;
import com.ixsarix.support.workflow.engine.domain.def.ProcessInstance;
import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.def.Transition;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;

import java.io.Reader;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFlowAjaxService {
	
	/**
	 * Resolved once when the service is created and reused by every lookup below.
	 */
	private WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
	
	public Map getProcessDefinitionConfiguration(String flowId,String currentUser){
		Map map = new HashMap();
		try{
			ProcessInstance pi = context.loadProcessInstance(Long.valueOf(flowId));
			ProcessDefinition pd = pi.getProcessDefinition();
			map.put("pdContent", clob2String(pd.getProcessDefinitionContent()));
			map.put("gpdContent", clob2String(pd.getGpdContent()));
			
			List<Node> currentNodes = new ArrayList<Node>() ;
			
			Node currentRootNode = pi.getRootToken().getNode();
			
			String currentRootNodeStr = currentRootNode.toString();
			// Node kind is told apart by the prefix of its string form. At a fork, each leaving
			// transition's name picks a child token, and branches already waiting at a join are
			// left out.
			if(currentRootNodeStr.startsWith("Fork")){
				List transitions = currentRootNode.getLeavingTransitions();
				for(int i=0;i<transitions.size();i++){
					Transition tran = (Transition)transitions.get(i);
					Node currentNode = pi.getRootToken().getChild(tran.getName()).getNode();
					
					if(!currentNode.toString().startsWith("Join")){
						currentNodes.add(currentNode);
					}
					
				}
			}else{
				currentNodes.add(currentRootNode);
			}
			
			map.put("currentNodes", parseNodes(currentNodes,pi,currentUser));
			map.put("piId", pi.getId());
		}catch(Exception e){
			e.printStackTrace();
			// A read error wrapped by clob2String also ends up here.
			map.put("result", "-1");
		}
		
		
		return map;
	}
	
	/**
	 * Reads the whole CLOB in chunks of up to 60000 characters; a null CLOB gives null, and a read
	 * error is rethrown unchecked.
	 */
	private String clob2String(Clob clob){
		if(clob==null){
			return null;
		}
		StringBuffer sb = new StringBuffer(65535);
		Reader clobStream = null;
		try{
			clobStream = clob.getCharacterStream();
			 
			char[] buffer = new char[60000];
			int count = 0;   
			while ((count = clobStream.read(buffer)) != -1){
				sb.append(buffer, 0, count);
			}   

		}catch(Exception ex){
			throw new RuntimeException(ex);
		}finally{
			// Close errors are dropped so they cannot replace the result or the original error.
			try{if(clobStream!=null)clobStream.close();}catch(Exception e){}
		}
		if(sb == null)
			return null;
		else
			return sb.toString();
	}
	
	/**
	 * Pools the task instances of the root token and every child token, then builds one NodeVO per
	 * node, in input order.
	 */
	private List<NodeVO> parseNodes(List<Node> nodes,ProcessInstance pi,String currentUser){
		
		Token rootToken = pi.getRootToken();

		List taskInstances = context.getTaskInstanceByToken(pi.getRootToken());
		Map childTokens = rootToken.getChildren();
		if(childTokens!=null){
			for(Object o : childTokens.values()){
				Token childToken = (Token)o;
				taskInstances.addAll(context.getTaskInstanceByToken(childToken));
			}
		}
		
		List<NodeVO> nodeVOs = new ArrayList<NodeVO>();
		
		for(Node n : nodes){
			String nodeUrl = null;
			String nodeStr = n.toString();
			
			if(nodeStr.startsWith("TaskNode")){
				if(taskInstances!=null && !taskInstances.isEmpty()){
					List<TaskInstance> processTi = new ArrayList<TaskInstance>();
					for(int i=0 ;i<taskInstances.size();i++){
						TaskInstance ti = (TaskInstance)taskInstances.get(i);
						// Only tasks of the current user at this exact node count. One match links
						// to that task's page, two or more to a task list for the root token, and
						// none leaves the URL null.
						if(ti.getActor().equals(currentUser) && ti.getNode().equals(n)){
							processTi.add(ti);
						}
					}
					if(!processTi.isEmpty()){
						if(processTi.size()==1){
							nodeUrl = processTi.get(0).getProcessUrl();
						}else if(processTi.size()>1){
							nodeUrl = new StringBuilder("struts/pbpm/processTaskList.do?tokenId=").append(pi.getRootToken().getId()).toString();
						}
					}
				}
			}else if(nodeStr.startsWith("ProcessState")){
				 // Defaults to the root token; if several child tokens sit on this node, the last
				 // one seen wins.
				 Token subToken = rootToken;
				 if(childTokens!=null){
					 for(Object o : childTokens.values()){
						 Token childToken = (Token)o;
						 if(n.equals(childToken.getNode())){
							 subToken = childToken;
						 }
					 }
				 }
				 nodeUrl = new StringBuilder("struts/pbpm/viewProcess.do?flowId=").append(subToken.getSubProcessInstance().getId()).toString();
			}
			
			
			// Nodes that are neither task nodes nor process states get a null URL.
			nodeVOs.add(new NodeVO(n.getName(),nodeUrl));
		}
		
		return nodeVOs;
	}
	
	class NodeVO{
		String nodeName;
		String nodeUrl;
		public NodeVO(String nodeName,String nodeUrl){
			this.nodeName = nodeName;
			this.nodeUrl = nodeUrl;
		}
	}
	
}
