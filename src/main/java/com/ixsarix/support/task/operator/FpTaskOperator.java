package com.ixsarix.support.task.operator;

import com.ixsarix.support.task.module.FpTask;
import com.ixsarix.support.task.trigger.FpTrigger;

/**
 * Tasks are identified by group plus name. The add methods only register a task, and the start
 * methods schedule registered ones. Pausing keeps a task so it can be started again. Stopping
 * removes it, so the same name can then be added again.
 */
public interface FpTaskOperator {

    /**
     * 加一个任务，并不执行,使用默认任务组名称为DEFAULT
     *
     * @param fpTaskName 任务名
     * @param fpTask     任务对象
     * @param fpTrigger  触发器对象
     */
    void addFpTask(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger);

    /**
     * 加一个任务，并不执行
     *
     * @param fpTaskName 任务名
     * @param fpTask     任务对象
     * @param fpTrigger  触发器对象
     * @param taskGroup  任务组名称
     */
    void addFpTask(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger, String taskGroup);

    /**
     * 加一个任务，并启动,使用默认任务组名称为DEFAULT
     *
     * @param fpTaskName 任务名
     * @param fpTask     任务对象
     * @param fpTrigger  触发器对象
     */
    void addFpTaskForAutoStart(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger);

    /**
     * 加一个任务，并启动
     *
     * @param fpTaskName 任务名
     * @param fpTask     任务对象
     * @param fpTrigger  触发器对象
     * @param taskGroup  任务组名称
     */
    void addFpTaskForAutoStart(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger, String taskGroup);

    /**
     * 开始所有任务
     */
    void startAllFpTask();

    /**
     * 开始一组任务
     *
     * @param taskGroup 任务组名称
     */
    void startFpTaskByGroupName(String taskGroup);

    /**
     * 开始某组下一个任务
     *
     * @param taskGroup 任务组名称
     * @param taskName  任务名称
     */
    void startFpTaskByGroupNameAndTaskName(String taskGroup, String taskName);


    /**
     * 暂停所有任务，可以重新开始
     */
    void pauseAllFpTask();


    /**
     * 暂停一组任务，可以重新开始
     *
     * @param taskGroup 任务组名称
     */
    void pauseFpTaskByGroupName(String taskGroup);

    /**
     * 暂停指定任务，可以重新开始
     *
     * @param taskGroup 任务组名称
     * @param taskName  任务名称
     */
    void pauseFpTaskByGroupNameAndTaskName(String taskGroup, String taskName);

    /**
     * 停止指定任务，可以重新添加任务
     *
     * @param taskGroup 任务组名称
     * @param taskName  任务名称
     */
    void stopFpTaskByGroupNameAndTaskName(String taskGroup, String taskName);

    /**
     * 停止一组任务，可以重新添加任务
     *
     * @param taskGroup 任务组名称
     */
    void stopFpTaskByGroupName(String taskGroup);

    /**
     * 停止所有任务，可以重新添加任务
     */
    void stopAllFpTask();

}
