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
	public void runsWithParametersUpToRepeatCount() throws Exception {
		RecordingTask task = of("q");
		task.getParamaterMap().put("greeting", "hi");
		op.addFpTaskForAutoStart("q", task, new FpTrigger(0L, 50L, 2), "qg");
		sleep(500);
		assertEquals("Quartz's repeat count is the runs after the first", 3, runs("q"));
		assertEquals("hi", RecordingTask.PARAMS.get("q").get("greeting"));
	}

	@Test
	public void pauseResumeAndStop() throws Exception {
		op.addFpTask("r", of("r"), new FpTrigger(0L, 40L, -1), "rg");
		op.addFpTask("s", of("s"), new FpTrigger(0L, 40L, -1));
		op.startAllFpTask();
		sleep(150);
		assertTrue(runs("r") > 0 && runs("s") > 0);
		op.pauseAllFpTask();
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
		op.stopFpTaskByGroupName("rg");
		sleep(30);
		r = runs("r");
		int s = runs("s");
		sleep(150);
		assertEquals(r, runs("r"));
		assertTrue(runs("s") > s);
	}
}
