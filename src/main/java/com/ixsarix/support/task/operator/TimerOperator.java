/*
 * Schedules FpTask jobs on java.util.Timer instances grouped by name, keeping all state in three
 * static maps shared by every TimerOperator: one daemon Timer per group, one list of TaskByTimer
 * per group, and one FpTrigger per task key. The add methods create the group's Timer on first
 * use, wrap the job in a TaskByTimer bound to that Timer, store its trigger and append the task to
 * the group list, rejecting a duplicate name; the start methods pass each task and its trigger to
 * startTaskByTimer. Because a cancelled Timer or TimerTask cannot be scheduled again, pausing
 * swaps in fresh objects that keep each task's key and counters, so a paused task runs again only
 * after a start call.
 */
package com.ixsarix.support.task.operator;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.task.exception.TaskException;
import com.ixsarix.support.task.module.FpTask;
import com.ixsarix.support.task.module.TaskByTimer;
import com.ixsarix.support.task.trigger.FpTrigger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Timer;

/**Timer二次封装操作类。
 * <br>
 * 1.一个组名对应一个Timer。
 * <br>
 * 2.一个组名对应多个组内任务TaskByTimer。<br>
 * <br>
 * 3.一个组内任务TaskByTimer对应一个触发器。
 */
public class TimerOperator implements FpTaskOperator {
	private BaseLog log= LogFactory.getLogger(this.getClass());
	/**默认组
	 */
	public static final String DEFAULT_GROUP="DEFAULT";
	/**Timer分组表
	 */
	public static final Map<String,Timer> TIMERFORGROUP=new HashMap<String,Timer>();
	/**任务时间触发器表
	 */
	public static final Map<String,FpTrigger> TRIGGERFORTASK=new HashMap<String,FpTrigger>();
	/**任务分组表
	 */
	public static final Map<String,List<TaskByTimer>> TASKFORGROUP=new HashMap<String,List<TaskByTimer>>();	
	/**仅供同包内的工厂实例化
	 */
	TimerOperator(){
		
	}
	@Override
	public void addFpTask(String taskName, FpTask fpTask, FpTrigger fpTrigger) {
		// The group's Timer is created lazily; true makes its thread a daemon, so it does not keep
		// the JVM running.
		Timer timer = TIMERFORGROUP.get(DEFAULT_GROUP);
		if (null == timer) {
			timer = new Timer(true);
			TIMERFORGROUP.put(DEFAULT_GROUP, timer);
		}
		TaskByTimer taskByTimer = new TaskByTimer(taskName, fpTask, timer);
		// The trigger is stored apart from the task, under getKey, so the start methods can look
		// it up later; nothing is scheduled here.
		TRIGGERFORTASK.put(taskByTimer.getKey(), fpTrigger);
		putTaskByTimerToGroup(DEFAULT_GROUP,taskByTimer);
	}
	@Override
	public void addFpTask(String taskName,FpTask fpTask,FpTrigger fpTrigger,String groupName) {
		Timer timer = TIMERFORGROUP.get(groupName);
		if (null == timer) {
			timer = new Timer(true);
			TIMERFORGROUP.put(groupName, timer);
		}
		TaskByTimer taskByTimer = new TaskByTimer(taskName, fpTask, timer);
		TRIGGERFORTASK.put(taskByTimer.getKey(), fpTrigger);
		putTaskByTimerToGroup(groupName,taskByTimer);
	}
	/**
	 * Registers exactly as addFpTask does and then schedules at once, so starting this task again
	 * needs a pause first, since a Timer rejects a TimerTask that is already scheduled.
	 */
	@Override
	public void addFpTaskForAutoStart(String taskName, FpTask fpTask,
			FpTrigger fpTrigger) {
		Timer timer = TIMERFORGROUP.get(DEFAULT_GROUP);
		if (null == timer) {
			timer = new Timer(true);
			TIMERFORGROUP.put(DEFAULT_GROUP, timer);
		}
		TaskByTimer taskByTimer = new TaskByTimer(taskName, fpTask, timer);
		TRIGGERFORTASK.put(taskByTimer.getKey(), fpTrigger);
		putTaskByTimerToGroup(DEFAULT_GROUP,taskByTimer);
		startTaskByTimer(timer, taskByTimer, fpTrigger);
	}
	@Override
	public void addFpTaskForAutoStart(String taskName, FpTask fpTask,
			FpTrigger fpTrigger, String groupName) {
		Timer timer = TIMERFORGROUP.get(groupName);
		if (null == timer) {
			timer = new Timer(true);
			TIMERFORGROUP.put(groupName, timer);
		}
		TaskByTimer taskByTimer = new TaskByTimer(taskName, fpTask, timer);
		TRIGGERFORTASK.put(taskByTimer.getKey(), fpTrigger);
		putTaskByTimerToGroup(groupName,taskByTimer);
		startTaskByTimer(timer, taskByTimer, fpTrigger);
	}
	@Override
	public void startAllFpTask() {
		// Walks every group that has a Timer and schedules each of its tasks with the trigger
		// stored under that task's key.
		Iterator<Entry<String, Timer>> it=TIMERFORGROUP.entrySet().iterator();
		String group=null;
		Timer timerItem=null;
		List<TaskByTimer> taskByTimerList=null;
		while(it.hasNext()){
			Entry<String, Timer> e=it.next();
			group=e.getKey();
			 timerItem=e.getValue();
			 taskByTimerList=TASKFORGROUP.get(group);
			 for(TaskByTimer taskByTimerItem:taskByTimerList){
					startTaskByTimer(timerItem, taskByTimerItem, TRIGGERFORTASK.get(taskByTimerItem.getKey()));	
			 }
		}	
	}
	@Override
	public void startFpTaskByGroupName(String groupName) {
		// After a pause this is the replacement Timer, the same one the rebuilt tasks were created
		// with.
		Timer timer=TIMERFORGROUP.get(groupName);
		List<TaskByTimer> taskByTimerList=TASKFORGROUP.get(groupName);
		for(TaskByTimer taskByTimerItem:taskByTimerList){
			startTaskByTimer(timer, taskByTimerItem, TRIGGERFORTASK.get(taskByTimerItem.getKey()));	
		}
	}
	@Override
	public void startFpTaskByGroupNameAndTaskName(String groupName,
			String taskName) {
		List<TaskByTimer> taskByTimerList=TASKFORGROUP.get(groupName);
		TaskByTimer taskByTimerItem=null;
		for(Iterator<TaskByTimer> it = taskByTimerList.iterator();it.hasNext();){
			taskByTimerItem=it.next();
			if(taskName.equals(taskByTimerItem.getTaskName())){
				// The task's own Timer equals the group's Timer because tasks are built, and
				// rebuilt on pause, with it; the loop returns on the first name match, so reaching
				// the end means the name is absent.
				startTaskByTimer(taskByTimerItem.getTimer(), taskByTimerItem, TRIGGERFORTASK.get(taskByTimerItem.getKey()));	
				return;
			}
		}
		log.error("此组中没个这个名称的任务！");
		throw new TaskException("此组中没个这个名称的任务！");
	}
	@Override
	public void pauseAllFpTask() {
		// pauseFpTaskByGroupName only replaces values of existing keys, which is not a structural
		// change, so iterating the live entry set stays valid.
		Iterator<Entry<String, Timer>> it=TIMERFORGROUP.entrySet().iterator();
		String group=null;
		while(it.hasNext()){
			Entry<String, Timer> e=it.next();
			group=e.getKey();
			pauseFpTaskByGroupName(group);
		}	
	}
	@Override
	public void pauseFpTaskByGroupName(String groupName) {
		// A group without registered tasks has nothing to pause.
		if(null==TASKFORGROUP.get(groupName)){
			return;
		}
		if(null!=TIMERFORGROUP.get(groupName)){
			// Cancelling discards every task scheduled on this Timer and ends its thread; purge
			// then drops the cancelled entries from its queue.
			TIMERFORGROUP.get(groupName).cancel();
			TIMERFORGROUP.get(groupName).purge();
		}

		// A cancelled Timer accepts no new tasks, so the group needs a new daemon Timer.
		Timer timer=new Timer(true);
		TIMERFORGROUP.put(groupName, timer);
		List<TaskByTimer> oldTaskByTimerList=TASKFORGROUP.get(groupName);
		List<TaskByTimer> newTaskByTimerList=new ArrayList<TaskByTimer>();
		for(TaskByTimer taskByTimerItem:oldTaskByTimerList){
			// Each task is rebuilt because a scheduled TimerTask can never be scheduled again; the
			// copy keeps name, job, key, repeatMax and executeNum, so the stored trigger still
			// matches, and is linked to the new Timer and new list.
			taskByTimerItem=new TaskByTimer(taskByTimerItem.getTaskName(), taskByTimerItem.getFpTask(), timer, taskByTimerItem.getKey(), taskByTimerItem.getRepeatMax(), taskByTimerItem.getExecuteNum());
		    newTaskByTimerList.add(taskByTimerItem);
			taskByTimerItem.setTaskByTimerList(newTaskByTimerList);
		}
		TASKFORGROUP.put(groupName, newTaskByTimerList);
		oldTaskByTimerList=null;
		System.gc();	
	}
	@Override
	public void pauseFpTaskByGroupNameAndTaskName(String groupName,
			String taskName) {
		List<TaskByTimer> taskByTimerList=TASKFORGROUP.get(groupName);
		for (Iterator<TaskByTimer> it = taskByTimerList.iterator(); it
				.hasNext();) {
			TaskByTimer taskByTimerItem = it.next();
			if (taskName.equals(taskByTimerItem.getTaskName())) {
				// Only this task is cancelled; the group's Timer stays alive and keeps running the
				// other tasks.
				taskByTimerItem.cancel();
				taskByTimerItem.getTimer().purge();
				// Changing the list inside the iterator loop works only because the method returns
				// before the iterator advances again.
				taskByTimerList.remove(taskByTimerItem);
				TaskByTimer newTaskByTimer = new TaskByTimer(
						taskByTimerItem.getTaskName(), taskByTimerItem
								.getFpTask(), taskByTimerItem.getTimer(),
						taskByTimerItem.getKey(), taskByTimerItem
								.getRepeatMax(), taskByTimerItem
								.getExecuteNum());
				newTaskByTimer.setTaskByTimerList(taskByTimerList);
				// The replacement shares the live Timer and carries the same key and counters; it
				// goes to the end of the list and runs only when started again.
				taskByTimerList.add(newTaskByTimer);
				return;
			}
		}
		log.error("没个这个名称的任务！");
		throw new TaskException("没个这个名称的任务！");
	}
	@Override
	public void stopFpTaskByGroupNameAndTaskName(String groupName,
			String taskName) {
		List<TaskByTimer> taskByTimerList=TASKFORGROUP.get(groupName);
		for (Iterator<TaskByTimer> it = taskByTimerList.iterator(); it
				.hasNext();) {
			TaskByTimer taskByTimerItem = it.next();
			if (taskName.equals(taskByTimerItem.getTaskName())) {
				// Unlike a pause, no replacement is added, so the name leaves the group and may be
				// added again.
				taskByTimerItem.cancel();
				taskByTimerItem.getTimer().purge();
				taskByTimerList.remove(taskByTimerItem);
				return;
			}
		}
		log.error("该组中没个这个名称的任务！");
		throw new TaskException("该组中没个这个名称的任务！");
	}
	@Override
	public void stopFpTaskByGroupName(String groupName) {
		// Both the Timer and the task list are dropped, so a later add under this name builds a
		// new group with a new Timer.
		if(null!=TIMERFORGROUP.get(groupName)){
			TIMERFORGROUP.get(groupName).cancel();
			TIMERFORGROUP.get(groupName).purge();
		}
		TIMERFORGROUP.remove(groupName);
		TASKFORGROUP.remove(groupName);
	}
	@Override
	public void stopAllFpTask() {
		// 遍历组名副本，因为停止组时会从TIMERFORGROUP中移除
		Iterator<String> it=new ArrayList<String>(TIMERFORGROUP.keySet()).iterator();
		String group=null;
		while(it.hasNext()){
			group=it.next();
			stopFpTaskByGroupName(group);
		}			
	}
	private void putTaskByTimerToGroup(String groupName,TaskByTimer taskByTimer){
		List<TaskByTimer> taskByTimerList=TASKFORGROUP.get(groupName);
		if(null==taskByTimerList){
			taskByTimerList=new ArrayList<TaskByTimer>();			
		}
		if (taskByTimerList.size() != 0) {
			for (Iterator<TaskByTimer> it = taskByTimerList.iterator(); it
					.hasNext();) {
				TaskByTimer taskByTimerItem = it.next();
				// Names must be unique within a group; a clash is logged and thrown as
				// TaskException before the list is stored or changed.
				if (taskByTimer.getTaskName().equals(
						taskByTimerItem.getTaskName())) {
					log.error("该组下已有同名任务!");
					throw new TaskException("Unable to store Job with name: '"
							+ taskByTimer.getTaskName()
							+ "',because one already exists with this identification.");
				}
			}
			taskByTimerList.add(taskByTimer);
			// Each task keeps a reference to the list it belongs to; pauses relink rebuilt tasks
			// to the group's current list.
			taskByTimer.setTaskByTimerList(taskByTimerList);
			TASKFORGROUP.put(groupName, taskByTimerList);
		} else {
			taskByTimerList.add(taskByTimer);
			taskByTimer.setTaskByTimerList(taskByTimerList);
			TASKFORGROUP.put(groupName, taskByTimerList);
		}	
	}
	private void startTaskByTimer(Timer timer,TaskByTimer taskByTimer,FpTrigger fpTrigger){
		// A trigger repeatMax of 0 leaves the task's own value unchanged.
		if(0!=fpTrigger.getRepeatMax()){
			taskByTimer.setRepeatMax(fpTrigger.getRepeatMax());
		}	
		// A start time wins over a delay, and no start time with zero delay means now; an interval
		// of 0 schedules one run and forces repeatMax to 1. Example: no start time, delay 5000,
		// interval 0 runs once after 5000 ms; with interval 60000 it runs after 5000 ms and then
		// every 60000 ms.
		if (null != fpTrigger.getStartRunTime()) {
			if (0L!=fpTrigger.getIntervalTime()) {
				// schedule, unlike scheduleAtFixedRate, spaces each run from the actual start of
				// the previous one, so late runs are not made up.
				timer.schedule(taskByTimer, fpTrigger.getStartRunTime(), fpTrigger.getIntervalTime());
			}else{
				taskByTimer.setRepeatMax(1);
				timer.schedule(taskByTimer, fpTrigger.getStartRunTime());	
			}
		} else{
			if (0L!=fpTrigger.getDelayTime()) {
				if (0L!=fpTrigger.getIntervalTime()) {
					timer.schedule(taskByTimer, fpTrigger.getDelayTime(), fpTrigger.getIntervalTime());
				}else{
					taskByTimer.setRepeatMax(1);
					timer.schedule(taskByTimer, fpTrigger.getDelayTime());	
				}
			} else{
				if (0L!=fpTrigger.getIntervalTime()) {
					timer.schedule(taskByTimer, Calendar.getInstance().getTime(), fpTrigger.getIntervalTime());
				}else{
					taskByTimer.setRepeatMax(1);
					timer.schedule(taskByTimer, Calendar.getInstance().getTime());	
				}
			}
		}
		
	}
	
	
}
