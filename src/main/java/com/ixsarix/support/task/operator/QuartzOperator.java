/*
 * Schedules FpTask classes on a Quartz scheduler and keeps a registry of job details and triggers
 * alongside it. Adding a task turns the FpTrigger into a Quartz SimpleTrigger tied to the job by
 * name and group, and records both in the shared lists. The auto-start variants also schedule the
 * task at once. The start methods look jobs up in these lists, pair each with its trigger and hand
 * them to startJobDetail, which starts the scheduler if needed and then resumes or schedules the
 * job. Pause methods act only on the scheduler, while stop methods delete from the scheduler and
 * then prune the lists.
 */
package com.ixsarix.support.task.operator;

import com.ixsarix.common.log.BaseLog;
import com.ixsarix.common.log.LogFactory;
import com.ixsarix.support.task.exception.TaskException;
import com.ixsarix.support.task.module.BaseFpTask;
import com.ixsarix.support.task.module.FpTask;
import com.ixsarix.support.task.trigger.FpTrigger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class QuartzOperator implements FpTaskOperator {


    /**
     * These lists are static, so every operator instance shares them. The start methods pair a job
     * with the first trigger whose job name and job group match.
     */
    public static final List<JobDetail> JOB_DETAILS = new ArrayList<JobDetail>();
    public static final List<Trigger> TRIGGERS = new ArrayList<Trigger>();

    /**
     * Static, so the last operator constructed decides which scheduler every instance uses; it
     * stays null until a constructor succeeds.
     */
    private static Scheduler scheduler = null;
    private BaseLog log = LogFactory.getLogger(getClass());

    // 在外面不能创建对象，统一从 QuartzOperatorFactory 获取
    QuartzOperator() {
        try {
            // Runs on each construction and overwrites the shared field; if the factory throws,
            // the trace is printed and the field keeps its earlier value.
            scheduler = new StdSchedulerFactory().getScheduler();
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    public void addFpTask(String taskName, FpTask fpTask, FpTrigger fpTrigger) {
        addFpTask(taskName, fpTask, fpTrigger, Scheduler.DEFAULT_GROUP);
    }


    public void addFpTask(String taskName, FpTask fpTask, FpTrigger fpTrigger, String group) {
        // Only the task's class is registered here; state on this fpTask object reaches the job
        // only through putParamaters.
        JobDetail jobDetail = new JobDetail(taskName, group, fpTask.getClass());
        putParamaters(jobDetail, fpTask);
        Trigger trigger = coverTrigger(jobDetail, fpTrigger);
        // The once-only and open-ended SimpleTriggers built by coverTrigger carry no job
        // reference, and the start methods find a job's trigger only by these two values.
        trigger.setJobName(jobDetail.getName());
        trigger.setJobGroup(group);
        // Nothing checks for duplicates: adding the same name and group twice stores two entries,
        // both jobs are paired with the first matching trigger, and the second start only resumes
        // the job already scheduled.
        TRIGGERS.add(trigger);
        JOB_DETAILS.add(jobDetail);
    }

    public void addFpTaskForAutoStart(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger) {
        addFpTaskForAutoStart(fpTaskName, fpTask, fpTrigger, Scheduler.DEFAULT_GROUP);
    }

    public void addFpTaskForAutoStart(String fpTaskName, FpTask fpTask, FpTrigger fpTrigger, String taskGroup) {
        JobDetail jobDetail = new JobDetail(fpTaskName, taskGroup, fpTask.getClass());
        putParamaters(jobDetail, fpTask);
        Trigger trigger = coverTrigger(jobDetail, fpTrigger);
        trigger.setJobName(jobDetail.getName());
        trigger.setJobGroup(taskGroup);
        TRIGGERS.add(trigger);
        JOB_DETAILS.add(jobDetail);
        // Runs after both entries are recorded, so if starting throws TaskException the task still
        // stays in both lists.
        startJobDetail(jobDetail, trigger);
    }


    public void startAllFpTask() {
        // These are the shared lists themselves, not copies, so nothing may add or remove entries
        // while the loops below run.
        List<JobDetail> jobDetailsTMP = JOB_DETAILS;
        List<Trigger> triggersTMP = TRIGGERS;
        for (JobDetail jobDetailItem : jobDetailsTMP) {
            for (Trigger triggerItem : triggersTMP) {
                // Matches on both job name and group, and the break keeps only the first match: a
                // job with two triggers in TRIGGERS is started with whichever was added first.
                if (jobDetailItem.getName().equals(triggerItem.getJobName())
                        && jobDetailItem.getGroup().equals(triggerItem.getJobGroup())) {
                    // A job already in the scheduler is resumed rather than scheduled again, so
                    // calling startAllFpTask twice does not schedule it twice.
                    startJobDetail(jobDetailItem,triggerItem);
                    break;
                }
            }
        }
    }

    public void startFpTaskByGroupName(String taskGroup) {
        List<JobDetail> jobDetailsTMP = JOB_DETAILS;
        List<Trigger> triggersTMP = TRIGGERS;
        for (JobDetail jobDetailItem : jobDetailsTMP) {
            // A group with no jobs does nothing here, unlike the single-task start, which throws;
            // a null taskGroup throws NullPointerException once the list has any entry.
            if (taskGroup.equals(jobDetailItem.getGroup())) {
                for (Trigger triggerItem : triggersTMP) {
                    if (jobDetailItem.getName().equals(triggerItem.getJobName())
                            && jobDetailItem.getGroup().equals(triggerItem.getJobGroup())) {
                        startJobDetail(jobDetailItem,triggerItem);
                        break;
                    }
                }
            }
        }
    }

    public void startFpTaskByGroupNameAndTaskName(String taskGroup, String taskName) {
        List<JobDetail> jobDetailsTMP = JOB_DETAILS;
        List<Trigger> triggersTMP = TRIGGERS;
        JobDetail jobDetailTarget = null;
        for (JobDetail jobDetailItem : jobDetailsTMP) {
            // Only the first job with this group and name is taken.
            if (taskGroup.equals(jobDetailItem.getGroup()) && taskName.equals(jobDetailItem.getName())) {
                jobDetailTarget = jobDetailItem;
                break;
            }
        }
        if (jobDetailTarget != null) {
            for (Trigger triggerItem : triggersTMP) {
                if (jobDetailTarget.getName().equals(triggerItem.getJobName())
                        && jobDetailTarget.getGroup().equals(triggerItem.getJobGroup())) {
                    startJobDetail(jobDetailTarget, triggerItem);
                    return;
                }
            }
            // Reached when no entry in TRIGGERS names this job's name and group.
            log.error("没有找到这个任务对应的触发器！");
            throw new TaskException("没有找到这个任务对应的触发器！");
        } else {
            log.error("此组中没个这个名称的任务！");
            throw new TaskException("此组中没个这个名称的任务！");
        }
    }

    public void pauseAllFpTask() {
        try {
            // pauseAll pauses the triggers and standby then stops firing; startJobDetail sees
            // standby mode and calls start again, so a later start call wakes the scheduler.
            scheduler.pauseAll();
            scheduler.standby();
        } catch (SchedulerException e) {
            log.error("暂停操作失败！");
            throw new TaskException("暂停操作失败！", e);
        }
    }

    public void pauseFpTaskByGroupName(String taskGroup) {
        try {
            // Acts on the scheduler only; JOB_DETAILS and TRIGGERS keep their entries, which lets
            // the start methods resume these jobs later.
            scheduler.pauseJobGroup(taskGroup);
        } catch (SchedulerException e) {
            log.error("暂停操作失败！");
            throw new TaskException("暂停操作失败！", e);
        }
    }

    public void pauseFpTaskByGroupNameAndTaskName(String taskGroup, String taskName) {
        try {
            // Quartz's pauseJob takes the job name first and the group second, the reverse of this
            // method's parameter order.
            scheduler.pauseJob(taskName, taskGroup);
        } catch (SchedulerException e) {
            log.error("暂停操作失败！");
            throw new TaskException("暂停操作失败！", e);
        }
    }

    /**
     * The loop breaks right after the remove, because continuing a for-each over a modified list
     * would throw ConcurrentModificationException. The matching triggers are removed from TRIGGERS.
     */
    public void stopFpTaskByGroupNameAndTaskName(String taskGroup, String taskName) {
        List<JobDetail> jobDetailsTMP = JOB_DETAILS;
        for (JobDetail jobDetailItem : jobDetailsTMP) {
            // If no job matches, the method returns without touching the scheduler or the lists.
            if (taskName.equals(jobDetailItem.getName()) && jobDetailItem.getGroup().equals(taskGroup)) {
                try {
                    // Quartz's deleteJob also removes the job's triggers from the scheduler, and
                    // the list entries are removed only after it succeeds, so a failure leaves
                    // both lists unchanged.
                    scheduler.deleteJob(jobDetailItem.getName(), jobDetailItem.getGroup());
                    JOB_DETAILS.remove(jobDetailItem);
                    removeTriggersOf(jobDetailItem);
                } catch (SchedulerException e) {
                    log.error("停止任务失败！");
                    throw new TaskException("停止任务失败！", e);
                }
                break;
            }
        }
    }

    public void stopFpTaskByGroupName(String taskGroup) {
        List<JobDetail> jobDetailsTMP = JOB_DETAILS;
        // Matches are collected and removed after the loop so that JOB_DETAILS is not modified
        // while it is iterated.
        List<JobDetail> waitForDelJobDetails = new ArrayList<JobDetail>();
        for (JobDetail jobDetailItem : jobDetailsTMP) {
            if (taskGroup.equals(jobDetailItem.getGroup())) {
                try {
                    scheduler.deleteJob(jobDetailItem.getName(), jobDetailItem.getGroup());
                    waitForDelJobDetails.add(jobDetailItem);
                    // If a later deleteJob throws, jobs deleted earlier have already lost their
                    // triggers from TRIGGERS but stay in JOB_DETAILS, because the removeAll below
                    // is not reached.
                    removeTriggersOf(jobDetailItem);
                } catch (SchedulerException e) {
                    log.error("停止任务失败！");
                    throw new TaskException("停止任务失败！", e);
                }
            }
        }
        JOB_DETAILS.removeAll(waitForDelJobDetails);
    }

    public void stopAllFpTask() {
        try {
            // The true argument makes shutdown wait for running jobs to finish; afterwards
            // startJobDetail no longer calls start on this scheduler.
            scheduler.shutdown(true);
        } catch (SchedulerException e) {
            log.error("停止调度器操作失败！");
            throw new TaskException("停止调度器操作失败！", e);
        }
        // The lists are cleared only if shutdown succeeded; on failure they keep every entry.
        JOB_DETAILS.clear();
        TRIGGERS.clear();
    }


    private void removeTriggersOf(JobDetail jobDetail) {
        List<Trigger> waitForDelTriggers = new ArrayList<Trigger>();
        // Collects first and removes after the loop so TRIGGERS is not changed mid-iteration;
        // every trigger for the job is removed, not just the first.
        for (Trigger triggerItem : TRIGGERS) {
            if (jobDetail.getName().equals(triggerItem.getJobName())
                    && jobDetail.getGroup().equals(triggerItem.getJobGroup())) {
                waitForDelTriggers.add(triggerItem);
            }
        }
        TRIGGERS.removeAll(waitForDelTriggers);
    }

    /**
     * Quartz creates its own instance of the task class, so the parameters set on the given task
     * travel in the JobDataMap; BaseFpTask.execute(JobExecutionContext) hands them on.
     */
    private void putParamaters(JobDetail jobDetail, FpTask fpTask) {
        // Other FpTask types, and a BaseFpTask with a null map, add nothing to the JobDataMap.
        if (fpTask instanceof BaseFpTask && ((BaseFpTask) fpTask).getParamaterMap() != null) {
            jobDetail.getJobDataMap().putAll(((BaseFpTask) fpTask).getParamaterMap());
        }
    }

    /**
     * An explicit start time wins. Otherwise the start is now plus the delay in milliseconds.
     * repeatMax counts all runs, as the Timer does; Quartz's repeat count is the runs after the first.
     */
    private Trigger coverTrigger(JobDetail jobDetail, FpTrigger fpTrigger) {
        Trigger trigger = null;
        // Both branches below replace this initial value.
        Date startRunTime = Calendar.getInstance().getTime();
        if (fpTrigger.getStartRunTime() != null) {
            startRunTime = fpTrigger.getStartRunTime();
        } else {
            Calendar calendarNow = Calendar.getInstance();
            // The delay is added as milliseconds from the moment the trigger is built, not when it
            // is scheduled: a delay of 5000 puts the first run five seconds after this line.
            calendarNow.setTimeInMillis(calendarNow.getTimeInMillis() + fpTrigger.getDelayTime());
            startRunTime = calendarNow.getTime();
        }
        // For example, repeatMax 5 gives repeatCount 4, which is five runs; a repeatMax of 0 or
        // below gives REPEAT_INDEFINITELY.
        int repeatCount = fpTrigger.getRepeatMax() > 0 ? fpTrigger.getRepeatMax() - 1 : SimpleTrigger.REPEAT_INDEFINITELY;

        if (fpTrigger.getEndRunTime() != null) {
            // Only zero is rejected, so a negative repeatMax passes this check and repeats
            // indefinitely until endRunTime.
            if(fpTrigger.getRepeatMax() == 0 || 0 == fpTrigger.getIntervalTime()){
                log.error("QuartzOperator的fpTrigger,endRunTime与repeatMax和ntervalTimei需要同时设置!");
                throw new TaskException("QuartzOperator的fpTrigger,endRunTime与repeatMax和ntervalTimei需要同时设置!");
            }
            // This constructor also ties the trigger to the job. With repeatMax 3, interval 60000
            // and start T it fires at T, T+60s and T+120s, or fewer times if endRunTime comes
            // first.
            trigger = new SimpleTrigger(fpTrigger.getName(), fpTrigger.getGroup(), jobDetail.getName(),
                    jobDetail.getGroup(), startRunTime, fpTrigger.getEndRunTime(), repeatCount, fpTrigger.getIntervalTime());
        } else {
            // Without an interval the trigger fires once at startRunTime. With one it repeats from
            // startRunTime, repeatMax runs in all, or until stopped when repeatMax is not positive.
            if(0 == fpTrigger.getIntervalTime()){
                // repeatMax is ignored in this case.
                trigger = new SimpleTrigger(fpTrigger.getName(), fpTrigger.getGroup(), startRunTime);
            }else{
                // The null end time leaves the repeats bounded only by repeatCount.
                trigger = new SimpleTrigger(fpTrigger.getName(), fpTrigger.getGroup(), startRunTime, null, repeatCount, fpTrigger.getIntervalTime());
            }
        }
        return trigger;
    }


    /**
     * The scheduler is started lazily unless it has been shut down, and started again when
     * pauseAllFpTask left it in standby. A job already in the scheduler
     * is resumed; a new one is scheduled. Failures are logged and thrown as TaskException.
     */
    private void startJobDetail(JobDetail jobDetail, Trigger trigger) {
        try {
            if (!scheduler.isShutdown() && (!scheduler.isStarted() || scheduler.isInStandbyMode())) {
                scheduler.start();
            }
            // When the job already exists the trigger argument is not used, so a changed trigger
            // for an existing job has no effect until the job is stopped and added again.
            if (scheduler.getJobDetail(jobDetail.getName(), jobDetail.getGroup()) != null) {
                scheduler.resumeJob(jobDetail.getName(), jobDetail.getGroup());
            } else {
                scheduler.scheduleJob(jobDetail, trigger);
            }

        } catch (SchedulerException e) {
            log.error("启动任务失败！");
            throw new TaskException("启动任务失败！", e);
        }

    }
}
