/*
 * Wraps a task as a TimerTask. It runs the task on each timer tick until the end time of its
 * trigger passes or the repeat limit is reached, then cancels itself, purges the timer and removes
 * itself from the shared task list. The key ties it to its trigger in
 * TimerOperator.TRIGGERFORTASK. setTaskByTimerList must be called before the task can stop.
 */
package com.ixsarix.support.task.module;

import com.ixsarix.support.task.operator.TimerOperator;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class TaskByTimer extends TimerTask {

	private FpTask fpTask;

	private String key;

	private String taskName;

	private final Timer timer;

	private List<TaskByTimer> taskByTimerList;

	// 执行次数控制
	private int repeatMax = -1; // 最大执行数，-1表示无限制
	private int executeNum = 0; // 执行数

	public TaskByTimer(String taskName, FpTask fpTask, Timer timer) {
		super();
		this.fpTask = fpTask;
		this.taskName = taskName;
		this.timer = timer;
		// A new task gets a random UUID key; the six-argument constructor takes a key and counters
		// that already exist.
		this.key = UUID.randomUUID().toString();
	}

	public TaskByTimer(String taskName, FpTask fpTask, Timer timer, String key,
			int repeatCount, int executeNum) {
		super();
		this.fpTask = fpTask;
		this.taskName = taskName;
		this.timer = timer;
		this.key = key;
		this.repeatMax = repeatCount;
		this.executeNum = executeNum;
	}

	public int getExecuteNum() {
		return executeNum;
	}

	public FpTask getFpTask() {
		return fpTask;
	}

	public String getKey() {
		return key;
	}

	public int getRepeatMax() {
		return repeatMax;
	}

	public void setRepeatMax(int repeatMax) {
		this.repeatMax = repeatMax;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTaskByTimerList(List<TaskByTimer> TaskByTimerList) {
		this.taskByTimerList = TaskByTimerList;
	}

	@Override
	public void run() {

		// TRIGGERFORTASK must hold the trigger for this key; without an end time only the
		// repeat limit ends the task.
		Date endRunTime = TimerOperator.TRIGGERFORTASK.get(key).getEndRunTime();
		// With repeatMax 3, the ticks that see executeNum 0, 1 and 2 run the task; the fourth sees
		// 3 < 3 fail and stops. The time test passes while now is not after endRunTime.
		if ((null == endRunTime || !new Date().after(endRunTime))
				&& (-1 == repeatMax || executeNum < repeatMax)) {
			fpTask.execute();
			// The count rises only after execute returns, so a run that throws is not counted.
			executeNum++;
		} else {
			this.cancel();
			// Purge drops the cancelled task from the timer's queue, which cancel alone does not
			// do.
			timer.purge();
			taskByTimerList.remove(this);
		}
	}
}
