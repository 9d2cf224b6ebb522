/*
 * Runs one file download as a schedulable task by driving an HTTP downloader. Both constructors
 * load the task settings, from a JSON string or an object, and then init builds a
 * SkyHttpDownloader with this object as its listener and gives it the buffer time, target path,
 * file name and URL. The downloader's start, progress, finish and failure callbacks go to the base
 * class notify methods, which set the status and inform the task listeners. SkyTask's public run,
 * pause, resume and cancel set the status first and then call the protected hooks here, which act
 * on the downloader.
 */
package com.obbetia.framework.skysdk.schedule;

import com.obbetia.framework.skysdk.net.SkyDownloadErrorMessage;
import com.obbetia.framework.skysdk.net.SkyDownloadListener;
import com.obbetia.framework.skysdk.net.SkyDownloader;
import com.obbetia.framework.skysdk.net.SkyHttpDownloader;
import com.obbetia.framework.skysdk.util.SkyFileUtil;
import com.obbetia.framework.skysdk.util.SkyStringUtil;

public class SkyDownloadTask extends SkyTask implements SkyDownloadListener
{
	private static final TaskType type = TaskType.DOWNLOAD;
	private static final SkyTaskInfo.TaskPriority DEFAULT_PRIORITY = SkyTaskInfo.TaskPriority.MID;
	private SkyDownloader downloader = null;
	private float sufficientTime = 2.0f; // 缓冲区中剩余数据可以播放的时间，单位：s;

	public SkyDownloadTask(String taskInfo)
	{
		// super writes priority MID and foreground true into a default info object, and
		// deserialize then replaces that whole object, so priority and foreground come from the
		// parsed info.
		super(DEFAULT_PRIORITY, type, true);
		this.deserialize(taskInfo);
		init();
	}

	public SkyDownloadTask(SkyTaskInfo taskInfo)
	{
		super(DEFAULT_PRIORITY, type, true);
		// The given object is stored by reference, so later setPriority calls write into the
		// caller's instance.
		this.deserialize(taskInfo);
		init();
	}

	private void init()
	{
		this.downloader = new SkyHttpDownloader(this);
		// Field initializers run after super() returns, so this passes 2.0 unless
		// setSufficientTime is called later.
		this.downloader.setSufficientTime(sufficientTime);
		String url = taskInfo.url;
		String path = taskInfo.path;
		String fileName = taskInfo.name;
		// If no path is given, the download location is used instead; if that is also empty, no
		// path is set on the downloader.
		if (SkyStringUtil.isEmptyString(path))
		{
			path = SkyFileUtil.getDownloadLocation();
		}
		if (!SkyStringUtil.isEmptyString(path))
		{
			downloader.setDownloadPath(path);
		}

		if (!SkyStringUtil.isEmptyString(fileName))
		{
			downloader.setDownloadFileName(fileName);
		}
		// The URL is passed as is, even when it is null or empty.
		downloader.setDownloadUrl(url);
		if (taskInfo.priority != null)
		{
			this.setPriority(taskInfo.priority);
		}
	}

	@Override
	protected void cancelTask()
	{
		// SkyTask.cancel has already set CANCELED before this runs, so a polling SkyTaskRunner
		// exits.
		downloader.deleteDownload();
	}

	public float getSufficientTime()
	{
		return sufficientTime;
	}

	@Override
	public void onDownloaded(float downloaded, float total)
	{
		this.notifyComplete(downloaded, total);
	}

	@Override
	public void onFailed(String error)
	{
		String realEr = error;
		// Any error text that contains the timeout message becomes exactly that message, so
		// listeners can compare it. Other text passes through, and notifyFailed maps it to
		// CANCELED or FAILED.
		if (error.contains(SkyDownloadErrorMessage.TimeOutError))
		{
			realEr = SkyDownloadErrorMessage.TimeOutError;
		}
		this.notifyFailed(realEr);
	}

	@Override
	public void onFinished(String path)
	{
		this.notifyFinish(path);
	}

	@Override
	public void onStarted(String url)
	{
		this.notifyStart(url);
	}

	@Override
	protected void pauseTask()
	{
		this.setStatus(TaskStatus.PAUSED);
		this.downloader.pause();
		// Listeners are called synchronously on the thread that calls pause.
		this.notifyPaused();
	}

	@Override
	protected void resumeTask()
	{
		this.downloader.resume();
	}

	@Override
	protected void runTask()
	{
		this.downloader.download();
	}

	public void setSufficientTime(float sufficientTime)
	{
		this.sufficientTime = sufficientTime;
		// The value is kept for getSufficientTime and is also pushed to the downloader once it
		// exists.
		if (downloader != null)
		{
			downloader.setSufficientTime(this.sufficientTime);
		}
	}

}
