package com.obbetia.webSDK.thread;

/**
 * A unit of work that a ThreadPool worker runs.
 */
public interface ITask {
	public void execute();
}
