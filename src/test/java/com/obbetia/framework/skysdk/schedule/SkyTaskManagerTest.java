/*
 * Checks that SkyTaskManager.addTask keeps the fore manager's queue ordered HIGH, MID, LOW,
 * whatever order tasks are added in. Every access to the queue holds the manager's lock.
 */
package com.obbetia.framework.skysdk.schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The order of the queue whose head the dispatcher takes. */
@RunWith(RobolectricTestRunner.class)
public class SkyTaskManagerTest {

	@Test
	public void tasksQueueHighBeforeMidBeforeLow() {
		SkyTaskManager manager = SkyTaskManager.getForeManager();
		// The queue starts empty, so only this test's three tasks are in it.
		synchronized (manager) {
			manager.tasks.clear();
		}
		try {
			// Adding HIGH, then LOW, then MID shows that MID is inserted ahead of the LOW already
			// queued.
			SkyTaskManager.addTask(task(SkyTaskInfo.TaskPriority.HIGH));
			SkyTaskManager.addTask(task(SkyTaskInfo.TaskPriority.LOW));
			SkyTaskManager.addTask(task(SkyTaskInfo.TaskPriority.MID));
			List<String> names = new ArrayList<>();
			synchronized (manager) {
				for (Object task : manager.tasks) {
					names.add(((SkyTask) task).getTaskInfo().name);
				}
			}
			assertEquals(Arrays.asList("HIGH", "MID", "LOW"), names);
		} finally {
			synchronized (manager) {
				manager.tasks.clear();
			}
		}
	}

	private static SkyTask task(SkyTaskInfo.TaskPriority priority) {
		SkyTaskInfo info = new SkyTaskInfo();
		// The URL is never fetched here; the name is the priority text so the order can be read
		// back.
		info.url = "http://127.0.0.1/files/" + priority;
		info.name = priority.toString();
		info.priority = priority;
		return new SkyDownloadTask(info);
	}
}
