/*
 * Drives one task on a pool thread by polling its status every 100 ms. It starts the task from
 * WAIT_START, resumes it from WAIT_RESUME and waits through PAUSED and FAILED. It returns on
 * CANCELED, FINISHED or any other status, such as RUNNING.
 */
package com.obbetia.framework.skysdk.schedule;

import com.vallelin.lianzi.util.LogUtil;

public class SkyTaskRunner implements Runnable
{

	private SkyTask currentTask = null;
	private boolean foreGround = false;

	public SkyTaskRunner(SkyTask task)
	{
		this(task, task.getTaskInfo().foreground);
	}

	public SkyTaskRunner(SkyTask task, boolean foreGround)
	{
		this.currentTask = task;
		LogUtil.i("lmn, cur task = " + currentTask);
		this.setForeground(foreGround);
	}

	public void run()
	{
		while (currentTask != null)
		{
			if (currentTask.getStatus() == SkyTask.TaskStatus.WAIT_START)
			{
				LogUtil.i("lmn, Running task:" + currentTask.getTaskInfo().name);
				// run sets RUNNING and calls the hook on this thread. If the status is still
				// RUNNING when it returns, the next check reaches the final else and the runner
				// ends.
				currentTask.run();
			}
			else if (currentTask.getStatus() == SkyTask.TaskStatus.WAIT_RESUME)
			{
				LogUtil.i("lmn, Resume task:" + currentTask.getTaskInfo().name);
				currentTask.resume();
			}
			else if (currentTask.getStatus() == SkyTask.TaskStatus.CANCELED
					|| currentTask.getStatus() == SkyTask.TaskStatus.FINISHED)
			{
				LogUtil.e("currentTask.getStatus()=" + currentTask.getStatus());
				return;
			}
			else if (currentTask.getStatus() == SkyTask.TaskStatus.PAUSED
					|| currentTask.getStatus() == SkyTask.TaskStatus.FAILED)
			{
				// keep polling while paused or failed
			}
			else
			{
				LogUtil.e("currentTask.getStatus()=" + currentTask.getStatus());
				return;
			}
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				// The interrupt is only printed and the loop continues, so an interrupt alone does
				// not end the runner.
				e.printStackTrace();
			}
		}
		LogUtil.e("lmn, current task is null");
	}

	public void setForeground(boolean foreGround)
	{
		this.foreGround = foreGround;
	}

}
