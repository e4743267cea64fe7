/*
 * Runs RecordingTask instances through the Quartz-backed task operator and judges behaviour by run
 * counts after sleeps: start delay, total count, group scoping, pause, resume and stop. The @After
 * hook stops every task so one test's jobs cannot keep counting into the next.
 */
package com.ixsarix.support.task;

import static com.ixsarix.support.task.RecordingTask.of;
import static com.ixsarix.support.task.RecordingTask.runs;
import static com.ixsarix.support.task.RecordingTask.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.ixsarix.support.task.operator.FpTaskOperator;
import com.ixsarix.support.task.operator.QuartzOperatorFactory;
import com.ixsarix.support.task.trigger.FpTrigger;

public class QuartzOperatorTest {

	private final FpTaskOperator op = QuartzOperatorFactory.getInstance().createFpTaskOperator();

	@After
	public void stop() {
		op.stopAllFpTask();
	}

	@Test
	public void runsWithParametersAfterDelayUpToCount() throws Exception {
		RecordingTask task = of("q");
		task.getParamaterMap().put("greeting", "hi");
		// The trigger starts after 1500 ms, repeats every 400 ms, and runs 3 times in all, at
		// about 1500, 1900 and 2300 ms. A check at 1200 ms sees none, and one at 3400 ms sees all
		// three and no more.
		op.addFpTaskForAutoStart("q", task, new FpTrigger(1500L, 400L, 3), "qg");
		sleep(1200);
		assertEquals("nothing runs before the delay", 0, runs("q"));
		sleep(2200);
		assertEquals("the count is all runs, as with the Timer", 3, runs("q"));
		assertEquals("hi", RecordingTask.PARAMS.get("q").get("greeting"));
	}

	@Test
	public void sameTaskNameInTwoGroupsBothRun() throws Exception {
		// Both tasks are named "t" but sit in groups "ta" and "tb". Each reaches its 2 runs, so a
		// task name only has to be unique within its group.
		op.addFpTask("t", of("ta"), new FpTrigger(0L, 40L, 2), "ta");
		op.addFpTask("t", of("tb"), new FpTrigger(0L, 40L, 2), "tb");
		op.startAllFpTask();
		sleep(600);
		assertEquals(2, runs("ta"));
		assertEquals("each group's task runs on its own trigger", 2, runs("tb"));
	}

	@Test
	public void pauseResumeAndStop() throws Exception {
		// A count of -1, and the trigger built without a count, both repeat until stopped. Task
		// "s" is added without a group.
		op.addFpTask("r", of("r"), new FpTrigger(0L, 40L, -1), "rg");
		op.addFpTask("s", of("s"), new FpTrigger(0L, 40L));
		op.startAllFpTask();
		sleep(150);
		assertTrue(runs("r") > 0 && runs("s") > 0);
		op.pauseAllFpTask();
		// The 30 ms wait lets a run already under way finish before the baseline count is taken.
		sleep(30);
		int r = runs("r");
		sleep(150);
		assertEquals(r, runs("r"));
		op.startAllFpTask();
		sleep(150);
		assertTrue("a paused task resumes", runs("r") > r);
		op.pauseFpTaskByGroupNameAndTaskName("rg", "r");
		sleep(30);
		r = runs("r");
		sleep(150);
		assertEquals(r, runs("r"));
		op.startFpTaskByGroupNameAndTaskName("rg", "r");
		sleep(150);
		assertTrue(runs("r") > r);
		// Stopping group "rg" must leave "s" running. At 40 ms intervals it should gain more than
		// one run in 150 ms.
		op.stopFpTaskByGroupName("rg");
		sleep(30);
		r = runs("r");
		int s = runs("s");
		sleep(150);
		assertEquals(r, runs("r"));
		assertTrue("an interval without a count repeats until stopped", runs("s") > s + 1);
		op.stopAllFpTask();
		s = runs("s");
		sleep(150);
		assertEquals(s, runs("s"));
	}
}
