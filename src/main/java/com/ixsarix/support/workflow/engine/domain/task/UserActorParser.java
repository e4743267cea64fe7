/*
 * Resolves a comma-separated list of user ids directly, dropping empty entries and duplicates
 * without any lookup.
 */
package com.ixsarix.support.workflow.engine.domain.task;

import java.util.HashSet;
import java.util.Set;

/**
 * 基于userid的代办人员解析器,,代办人以ID列表方式存放，以逗号分割。
 *
 */
public class UserActorParser implements ActorParser
  {
	/**
	 * 根据代办云算表达式，解析出来代办的列表信息
	 */
    public String[] getTaskActors(String actorExpression)
    {
      String[] taskActors = null;
      //存在可以匹配的表达式
      if ((actorExpression != null) && (actorExpression.length() > 0))
      {
        // The HashSet drops duplicates and leaves order unspecified, so "u1,,u2,u1" becomes u1 and
        // u2. Entries are not trimmed, so "u1, u2" keeps " u2" with its leading space.
        Set<String> actors = new HashSet<String>();
        //以逗号进行分割，并剔除空项
        String tmpActors[] = actorExpression.split(",");
        for (String actor : tmpActors){
          if ((actor != null) && (actor.length() > 0))
          {
            actors.add(actor);
          }
        }
        //设值给返回列表
        taskActors = (String[])actors.toArray(new String[actors.size()]);
      }
      return taskActors;
    }

	/**
	 * Ignores the SQL, since this parser runs no query.
	 */
	public void setParserSql(String parserSql) {
		
	}
  }
