/*
 * Queues tasks by priority and runs them on a fixed thread pool. A lazily created shared instance
 * backs addTask, startAll and stopAll. addTask inserts into a linked queue under the instance
 * lock. start launches a dispatcher thread that, while running is true, takes the queue head,
 * records its ID and hands a SkyTaskRunner to the pool. stop and stopNow clear running so the
 * dispatcher ends, then shut the pool down, either by waiting or by interrupting.
 */
package com.obbetia.framework.skysdk.schedule;

import com.vallelin.lianzi.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SkyTaskManager
{
	public enum SkyTaskManagerCmd
	{
		TASK_CMD_ADD, TASK_CMD_DELETE, TASK_CMD_PAUSE, TASK_CMD_RESUME, TASK_CMD_RECOVER
	}

	private static final int THREAD_NUMBER_MAX = 10;
	private static final int THREAD_NUMBER = 3;
	private static SkyTaskManager foreManager = null;

	public static boolean addTask(SkyTask task)
	{
		return getForeManager().addTaskToManager(task);
	}

	/** Inserts the task after all queued tasks of equal or higher urgency. */
	private synchronized boolean addTaskToManager(SkyTask task)
	{
		boolean res = false;
		// Ordinals run HIGH 0, MID 1, LOW 2. The scan stops at the first queued task with a
		// larger ordinal. Example: adding MID to [HIGH, MID, LOW] gives index 2, just before
		// LOW.
		int curPriorLevel = task.getTaskInfo().priority.ordinal();
		int index = 0;
		Iterator it = tasks.iterator();
		while (it.hasNext() && ((SkyTask) it.next()).getTaskInfo().priority.ordinal() <= curPriorLevel)
		{
			index++;
		}
		if (index >= 0 && index <= tasks.size())
		{
			tasks.add(index, task);
			res = true;
		}

		return res;
	}

	/**
	 * The class lock guards creation here; queue access uses the instance lock instead.
	 */
	public static synchronized SkyTaskManager getForeManager()
	{
		if (foreManager == null)
		{
			foreManager = new SkyTaskManager();
		}
		return foreManager;
	}

	public static void main(String[] args)
	{
		SkyTask.SkyTaskListener listener = new SkyTask.SkyTaskListener()
		{

			@Override
			public void onComplete(SkyTask task, double completePercent, double totalSize)
			{
				System.out.println("onComplete");
				System.out.println(task.getTaskInfo().name + ":" + completePercent);
			}

			@Override
			public void onFailed(SkyTask task, String message)
			{
				System.out.println("onFailed");
				System.out.println(task.getTaskInfo().name + ":" + message);
			}

			@Override
			public void onFinish(SkyTask task, String target)
			{
				System.out.println("onFinish");
				System.out.println(task.getTaskInfo().name + ":" + target);
			}

			@Override
			public void onPaused(SkyTask task)
			{
				System.out.println("onPaused");
				System.out.println(task.getTaskInfo().name + ":");
			}

			@Override
			public void onStart(SkyTask task, String target)
			{
				System.out.println("onStart");
				System.out.println(task.getTaskInfo().name + " start");
			}

		};

	}

	public static void startAll()
	{
		getForeManager().start();
	}

	public static void stopAll()
	{
		getForeManager().stopNow();
	}

	/**
	 * volatile, so the dispatcher thread sees the false written by stop and stopNow.
	 */
	volatile boolean running = true;

	ExecutorService service = null;

	/**
	 * Kept in priority order by addTaskToManager; both insert and poll hold the instance lock.
	 */
	LinkedList tasks = new LinkedList();

	ArrayList runningTaskIds = new ArrayList();

	public SkyTaskManager()
	{
		this(THREAD_NUMBER);
	}

	public SkyTaskManager(int nThreads)
	{
		// Values of 0 or less, or 10 and above, fall back to 3 threads: 5 gives 5, while 10 or -1
		// gives 3.
		service = Executors.newFixedThreadPool(nThreads >= THREAD_NUMBER_MAX || nThreads <= 0 ? THREAD_NUMBER : nThreads);
	}

	public void onFinished(SkyTaskRunner runner)
	{
	}

	public void onStarted(SkyTaskRunner runner)
	{
	}

	public void start()
	{
		// Each call starts another dispatcher. After stop, running stays false, so a new
		// dispatcher exits at once.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				while (running)
				{
					SkyTask task;
					synchronized (SkyTaskManager.this)
					{
						// pollFirst takes the most urgent task; null means the queue is empty.
						task = (SkyTask) tasks.pollFirst();
					}
					if (task != null)
					{
						LogUtil.i("lmn, task = " + task);
						runningTaskIds.add(task.getTaskID());
						SkyTaskRunner runner = new SkyTaskRunner(task);
						service.execute(runner);
					}
					else
					{
						try
						{
							// When the queue is empty, it waits 200 ms before polling again.
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
						}
					}
				}
			}
		}).start();
	}

	public void stop()
	{
		running = false;
		runningTaskIds.clear();
		try
		{
			// The wait is longer than the dispatcher's 200 ms idle sleep, so an idle dispatcher
			// has seen running as false before the pool shuts down.
			Thread.sleep(300);
			service.shutdown();
			// Blocks until every runner returns. A runner whose task stays PAUSED or FAILED keeps
			// polling, so this waits for it.
			while (!service.awaitTermination(1, TimeUnit.SECONDS))
			{
			}
		}
		catch (InterruptedException e)
		{
			LogUtil.e("lmn, InterruptedException msg = " + e.getMessage());
		}
		LogUtil.i("lmn, shutdown over");
	}

	public void stopNow()
	{
		running = false;
		runningTaskIds.clear();
		try
		{
			Thread.sleep(300);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		// shutdownNow interrupts workers and returns the runners that never started; their count
		// is logged.
		LogUtil.i("lmn, shutdown count = " + service.shutdownNow().size());
	}
}
