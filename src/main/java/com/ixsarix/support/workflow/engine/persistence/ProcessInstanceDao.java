package com.ixsarix.support.workflow.engine.persistence;

/**
 * 
 * 流程实例持久化接口
 * 
 */
public interface ProcessInstanceDao extends BaseDao {  

}
