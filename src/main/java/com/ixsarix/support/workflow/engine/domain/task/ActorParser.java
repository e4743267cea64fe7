/*
 * Contract that turns an actor expression into concrete actor ids, optionally using SQL supplied
 * through setParserSql.
 */
package com.ixsarix.support.workflow.engine.domain.task;

public interface ActorParser {
	public String[] getTaskActors(String actorExpression);
	
	public void setParserSql(String sql);
}
