/*
 * Test task shared by the Quartz and Timer tests. Each execute reads "id" from its parameter map,
 * stores that map and increments a per-id counter in static maps, which tests read through runs.
 * Nothing ever clears these maps, so each test uses ids of its own.
 */
package com.ixsarix.support.task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.ixsarix.support.task.module.BaseFpTask;

/** A task that counts its runs and keeps its parameters, by the parameter "id". */
public class RecordingTask extends BaseFpTask {

	static final Map<String, AtomicInteger> RUNS = new ConcurrentHashMap<String, AtomicInteger>();
	static final Map<String, Map<String, Object>> PARAMS = new ConcurrentHashMap<String, Map<String, Object>>();

	static RecordingTask of(String id) {
		RecordingTask task = new RecordingTask();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		task.setParamaterMap(map);
		return task;
	}

	/**
	 * Returns zero for an id whose task has not run yet.
	 */
	static int runs(String id) {
		AtomicInteger n = RUNS.get(id);
		return n == null ? 0 : n.get();
	}

	static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	@Override
	public void execute() {
		String id = (String) paramaterMap.get("id");
		PARAMS.put(id, paramaterMap);
		// computeIfAbsent on the ConcurrentHashMap creates the counter atomically, so two first
		// runs of one id cannot lose a count.
		RUNS.computeIfAbsent(id, k -> new AtomicInteger()).incrementAndGet();
	}
}
