/*
 * Base class for schedulable upload and download tasks. It holds a status, a type, a random ID, a
 * SkyTaskInfo with priority and settings, and a list of listeners. Public run, pause, resume and
 * cancel set the status before they call the subclass hook. Subclasses report events through the
 * protected notify methods, which set the status where needed and then call each registered
 * listener in the order it was added. SkyTaskRunner reads the status to decide whether to start,
 * resume, wait or stop.
 */
package com.obbetia.framework.skysdk.schedule;

import com.obbetia.framework.skysdk.net.SkyDownloadErrorMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public abstract class SkyTask
{
	public interface SkyTaskListener
	{
		void onStart(SkyTask task, String target);

		void onComplete(SkyTask task, double completePercent, double totalSize);

		void onFailed(SkyTask task, String message);

		void onFinish(SkyTask task, String target);

		void onPaused(SkyTask task);
	}

	public enum TaskStatus
	{
		/**
		 * SkyTaskRunner starts a task in WAIT_START, resumes it in WAIT_RESUME, keeps polling in
		 * PAUSED or FAILED, and exits on any other status.
		 */
		WAIT_START, PAUSED, WAIT_RESUME, RUNNING, FINISHED, FAILED, CANCELED
	}

	public enum TaskType
	{
		UPLOAD, DOWNLOAD
	}

	private TaskStatus curStatus = TaskStatus.WAIT_START;
	private TaskType taskType;
	private String taskID;
	protected SkyTaskInfo taskInfo = new SkyTaskInfo();
	/**
	 * The notify loops iterate this ArrayList, so a listener that adds or removes listeners inside
	 * a callback makes the iterator throw ConcurrentModificationException.
	 */
	protected List taskListeners = new ArrayList();

	public SkyTask(SkyTaskInfo.TaskPriority priority, TaskType type, boolean foreground)
	{
		this.taskType = type;
		this.taskInfo.foreground = foreground;
		// This writes into the default info object; subclasses that call deserialize afterwards
		// replace it.
		this.setPriority(priority);
		initTaskId();
	}

	private void initTaskId()
	{
		// The ID is not part of the serialized info, so a task rebuilt from a string gets a new
		// ID.
		taskID = UUID.randomUUID().toString();
	}

	public void addListener(SkyTaskListener listener)
	{
		// Duplicates are allowed, so a listener added twice is called twice; remove drops one
		// occurrence.
		this.taskListeners.add(listener);
	}

	public void cancel()
	{
		this.setStatus(TaskStatus.CANCELED);
		this.cancelTask();
	}

	protected abstract void cancelTask();

	public void deserialize(SkyTaskInfo taskInfo)
	{
		this.taskInfo = taskInfo;
	}

	public void deserialize(String taskInfo)
	{
		this.taskInfo = new SkyTaskInfo(taskInfo);
	}

	public TaskStatus getStatus()
	{
		return curStatus;
	}

	public String getTaskID()
	{
		return taskID;
	}

	public SkyTaskInfo getTaskInfo()
	{
		return taskInfo;
	}

	public TaskType getType()
	{
		return taskType;
	}

	protected void notifyComplete(double completePercent, double totalSize)
	{
		Iterator it = taskListeners.iterator();
		while (it.hasNext())
		{
			((SkyTaskListener) it.next()).onComplete(this, completePercent, totalSize);
		}
	}

	protected void notifyFailed(String reason)
	{
		// A substring match: any reason that contains the cancel message counts as a cancel, not a
		// failure.
		if (reason.contains(SkyDownloadErrorMessage.CancelError))
		{
			this.setStatus(TaskStatus.CANCELED);
		}
		else
		{
			this.setStatus(TaskStatus.FAILED);
		}
		Iterator it = taskListeners.iterator();
		while (it.hasNext())
		{
			((SkyTaskListener) it.next()).onFailed(this, reason);
		}
	}

	protected void notifyFinish(String path)
	{
		this.setStatus(TaskStatus.FINISHED);
		Iterator it = taskListeners.iterator();
		while (it.hasNext())
		{
			((SkyTaskListener) it.next()).onFinish(this, path);
		}
	}

	protected void notifyPaused()
	{
		this.setStatus(TaskStatus.PAUSED);
		Iterator it = taskListeners.iterator();
		while (it.hasNext())
		{
			((SkyTaskListener) it.next()).onPaused(this);
		}
	}

	protected void notifyStart(String target)
	{
		Iterator it = taskListeners.iterator();
		while (it.hasNext())
		{
			((SkyTaskListener) it.next()).onStart(this, target);
		}
	}

	public void pause()
	{
		// The status changes before the hook, so the runner polling this task waits instead of
		// starting it again.
		this.setStatus(TaskStatus.PAUSED);
		this.pauseTask();
	}

	protected abstract void pauseTask();

	public void removeListener(SkyTaskListener listener)
	{
		this.taskListeners.remove(listener);
	}

	public void resume()
	{
		// RUNNING makes SkyTaskRunner leave its loop on its next check.
		this.setStatus(TaskStatus.RUNNING);
		this.resumeTask();
	}

	protected abstract void resumeTask();

	public void run()
	{
		this.setStatus(TaskStatus.RUNNING);
		this.runTask();
	}

	protected abstract void runTask();

	public String serialize()
	{
		// Only the settings are written; status, type and ID are not.
		return taskInfo.serialize();
	}

	public void setPriority(SkyTaskInfo.TaskPriority priority)
	{
		taskInfo.priority = priority;
	}

	public void setStatus(TaskStatus curStatus)
	{
		this.curStatus = curStatus;
	}

	@Override
	public String toString()
	{
		return "SkyTask [curStatus=" + curStatus + ", taskType=" + taskType + ", taskID=" + taskID
				+ ", taskInfo=" + taskInfo.serialize() + "]";
	}

}
