/*
 * Applies the same kind of run-count checks to the Timer-backed operator. It covers end time and
 * repeat count limits, pausing and resuming one task without stopping its group, and start, pause
 * and stop for all tasks or by group. The @After hook stops every task between tests.
 */
package com.ixsarix.support.task;

import static com.ixsarix.support.task.RecordingTask.of;
import static com.ixsarix.support.task.RecordingTask.runs;
import static com.ixsarix.support.task.RecordingTask.sleep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

import com.ixsarix.support.task.operator.FpTaskOperator;
import com.ixsarix.support.task.operator.TimerOperatorFactory;
import com.ixsarix.support.task.trigger.FpTrigger;

public class TimerOperatorTest {

	private final FpTaskOperator op = TimerOperatorFactory.getInstance().createFpTaskOperator();

	@After
	public void stop() {
		op.stopAllFpTask();
	}

	@Test
	public void runsStopAtRepeatCountAndEndTime() throws Exception {
		long now = System.currentTimeMillis();
		// "e" runs every 20 ms from now until now+500 ms. "c" starts after 10 ms and runs 3 times
		// at 20 ms intervals. Both should be finished by 800 ms, and the further 300 ms wait shows
		// that neither counter moves afterwards.
		op.addFpTaskForAutoStart("end", of("e"), new FpTrigger(new Date(now), new Date(now + 500), 20L), "g");
		op.addFpTaskForAutoStart("count", of("c"), new FpTrigger(10L, 20L, 3), "g");
		sleep(800);
		int ended = runs("e");
		sleep(300);
		assertEquals(3, runs("c"));
		assertTrue(ended > 0);
		assertEquals(ended, runs("e"));
	}

	@Test
	public void pausedTaskResumesAndExpiresWithoutStoppingItsGroup() throws Exception {
		op.addFpTask("a", of("a"), new FpTrigger(0L, 50L, 4), "h");
		// "b" has no count, so it keeps the group's timer busy after "a" expires.
		op.addFpTask("b", of("b"), new FpTrigger(0L, 20L), "h");
		op.startFpTaskByGroupName("h");
		sleep(70);
		op.pauseFpTaskByGroupNameAndTaskName("h", "a");
		int paused = runs("a");
		sleep(120);
		assertEquals(paused, runs("a"));
		// "a" runs at about 0 and 50 ms before the pause at 70 ms, so it has fewer than 4 of its
		// runs.
		assertTrue(paused < 4);
		op.startFpTaskByGroupNameAndTaskName("h", "a");
		sleep(350);
		// The total counts runs made both before the pause and after the resume, and it stops at
		// 4.
		assertEquals(4, runs("a"));
		int b = runs("b");
		sleep(100);
		assertTrue("the group's timer still runs after a resumed task expires", runs("b") > b);
		op.stopFpTaskByGroupNameAndTaskName("h", "b");
		sleep(30);
		b = runs("b");
		sleep(100);
		assertEquals(b, runs("b"));
	}

	@Test
	public void pauseAndStartAllAndByGroup() throws Exception {
		// "x" has no group, so starting group "k" alone must leave it paused while "y" resumes.
		op.addFpTask("x", of("x"), new FpTrigger(0L, 20L));
		op.addFpTask("y", of("y"), new FpTrigger(0L, 20L), "k");
		op.startAllFpTask();
		sleep(100);
		assertTrue(runs("x") > 0 && runs("y") > 0);
		op.pauseAllFpTask();
		sleep(30);
		int x = runs("x");
		int y = runs("y");
		sleep(100);
		assertEquals(x, runs("x"));
		assertEquals(y, runs("y"));
		op.startFpTaskByGroupName("k");
		sleep(100);
		assertEquals(x, runs("x"));
		assertTrue(runs("y") > y);
		op.stopFpTaskByGroupName("k");
		sleep(30);
		y = runs("y");
		sleep(100);
		assertEquals(y, runs("y"));
	}
}
