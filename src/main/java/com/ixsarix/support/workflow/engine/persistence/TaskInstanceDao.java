/*
 * Contract for task instance persistence. It saves a batch, loads and updates single instances,
 * and lists tasks per actor, per token or per process instance.
 */
package com.ixsarix.support.workflow.engine.persistence;

import com.ixsarix.support.workflow.engine.domain.def.Token;
import com.ixsarix.support.workflow.engine.domain.task.TaskInstance;

import java.util.List;

/**
 * 
 * 任务实例持久化接口
 * 
 */
public interface TaskInstanceDao {  
	public void saveTaskInstances(List tiList);
    public TaskInstance getTaskInstance(Long id);
    /**
     * Every list here is raw, so callers must cast each element themselves.
     */
    public List getCurrentTaskList(String actorId);
    public List getFinishedTaskList(String actorId);
    public List getAllTaskList(String actorId);
    public List getCurrentTaskListByToken(Token childt);
    public List getCurrentTasksByUserAndProcessInstance(String actorId,
    		Long processInstanceId);
    public List getHistoryTasksByProcessInstance(Long processInstanceId);
    public void updateTaskInstance(TaskInstance ti);
    public void deleteOtherMutiTask(TaskInstance ti);
    public void openNextPassRoundTask(TaskInstance ti);
}
