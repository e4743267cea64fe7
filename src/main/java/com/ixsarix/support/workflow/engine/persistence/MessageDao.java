package com.ixsarix.support.workflow.engine.persistence;

/**
 * 消息持久化接口
 * 
 */
public interface MessageDao extends BaseDao {     

}
