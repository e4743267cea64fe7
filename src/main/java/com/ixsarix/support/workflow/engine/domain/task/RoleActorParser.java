/*
 * Resolves a comma-separated list of role codes into user ids by running the configured SQL once
 * per code and merging the results. The SQL is supplied through setParserSql and must bind a CODE
 * parameter. The session comes from the ModuleDao of the workflow context captured when the parser
 * is built.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import com.ixsarix.support.workflow.WfConfiguration;
import com.ixsarix.support.workflow.WfContext;
import com.ixsarix.support.workflow.engine.persistence.ModuleDao;
import com.ixsarix.support.workflow.engine.service.TaskService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * 基于多角色的代办人员解析器,,代办人以ID列表方式存放，以逗号分割。
 *
 */
public class RoleActorParser implements ActorParser {
	/**
	 * Read once at construction, so the parser keeps the context that was current when it was
	 * created.
	 */
	private WfContext context = WfConfiguration.getInstance().getCurrentWfContext();
	//存放解析SQL，
	private String parserSql = "";
	
	public String[] getTaskActors(String actorExpression) {
		String[] taskActors = null;
		//解析非空
		if ((actorExpression != null) && (actorExpression.length() > 0)) {
			Set<String> actors = new HashSet<String>();
			//用逗号分割成字符串数组
			String tmpActors[] = actorExpression.split(",");
			for (String actor : tmpActors) {
				if ((actor != null) && (actor.length() > 0)) {
					//通过actor查询到一个userIds--
					List<String> userIds = getUserList(actor);
					// A user found under several roles appears only once, because results collect
					// in a HashSet.
					actors.addAll(userIds);
				}
			}
			taskActors = (String[]) actors.toArray(new String[actors.size()]);
		}
		return taskActors;
	}
	
	
	public List<String> getUserList(String roleCode){
		ModuleDao dao = context.getPersistenceFactory().getModuleDao();
		Session session = dao.getSession();
		Query query = session.createSQLQuery(parserSql);
		// parserSql must declare the named parameter CODE and return a single string column, since
		// the result is used as List<String>.
		query.setString("CODE", roleCode);
		List<String> list = query.list();
		return list;
	}
	

	public void setParserSql(String parserSql) {
		this.parserSql = parserSql;
	}
	
	/**
	 * Looks up a parser through TaskService and prints each id it resolves for a sample
	 * expression.
	 */
	public static void main(String args[]){
		ActorParser parser = TaskService.getActorParser("2");
		String ss[] = parser.getTaskActors("00001,STOCK_UNIT");
		for(String s:ss){
			System.out.println(s);
		}
	}
	
}
