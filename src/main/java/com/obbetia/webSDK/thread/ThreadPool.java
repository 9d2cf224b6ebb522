/*
 * Keeps a queue of idle worker threads. It starts three at construction and creates more on
 * demand, up to ten. getExecutor hands out an idle worker, or starts a new one, or waits on the
 * queue until one is returned. The caller must call setTask and then startTask. The worker runs
 * the task, then puts itself back in the queue and notifies waiters, or exits if the pool is above
 * its default size. The queue's monitor guards poolSize and the queue.
 */
package com.obbetia.webSDK.thread;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ThreadPool {
	/* 线程池的最大线程数 */
	private static int MAX_THREAD_NUM = 10;

	/* 线程池的默认大小 */
	static int DEFAULT_THREAD_NUM = 3;

	/* 线程池中的线程数量 */
	int poolSize = 0;

	/* 线程池中的线程队列 */
	ConcurrentLinkedQueue threadPool;

	/* 当前是否全部停止运转 */
	boolean isStop = false;

	/**
	 * 构造函数 初始化参数
	 */
	public ThreadPool() {

		threadPool = new ConcurrentLinkedQueue();

		for (int i = 0; i < DEFAULT_THREAD_NUM; i++) {
			WorkThread t = new WorkThread(this);
			threadPool.add(t);
			t.start();
		}

		poolSize = DEFAULT_THREAD_NUM;
	}
	
    /**
     * Shows the required call order: get an executor, set its task, start it, and finally destroy
     * the pool.
     */
    public static void main() {
    	ThreadPool pool = new ThreadPool();
    	WorkThread w = pool.getExecutor();
    	w.setTask(new ITask(){
			@Override
			public void execute() {
				System.out.println("XXXXXXXXXXXXXXXXXXXXXX");
			}
		});
    	w.startTask();
        pool.destroy();
    }


	/**
	 * 摧毁整个线程池
	 */
	public void destroy() {
		synchronized (threadPool) {
			isStop = true;
			threadPool.notifyAll();
			// Only idle queued workers are interrupted. A busy worker sees isStop after its task
			// and leaves its loop.
			for (WorkThread task : (Iterable<WorkThread>) threadPool) {
				task.interrupt();
			}
			
			threadPool.clear();
		}
	}

	/**
	 * 获取 线程池中 可以执行任务的执行者
	 */
	public WorkThread getExecutor() {

		synchronized (threadPool) {
			WorkThread r = null;
			if (threadPool.size() > 0) {
				r = (WorkThread) threadPool.poll();
			} else if (poolSize < MAX_THREAD_NUM) {
				r = new WorkThread(this);
				poolSize++;
				r.start();
			} else {
				// When stopped while waiting, the loop ends and poll can return null.
				while (threadPool.isEmpty() && !isStop) {
					try {
						threadPool.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}

				r = (WorkThread) threadPool.poll();
			}

			return r;
		}
	}

	public static class WorkThread extends Thread {

		/* 要执行的任务 */
		private ITask task;

		/* 该线程所属的线程池 */
		final ThreadPool owner;

		/* 该线程是否已经被摧毁 */
		private boolean isDestroy = false;

		/* 加锁 */
		private Object lock = new Object();

		/* 该线程是否处于等待状态 */
		private boolean isWaiting = false;

		public WorkThread(ThreadPool pool) {
			owner = pool;
		}

		/* 得到需要执行的任务 */
		public ITask getTask() {
			return task;
		}

		/* 运行里的具体实现 */
		@Override
		public void run() {
			while (!this.owner.isStop && !isDestroy) {

				synchronized (lock) {
					try {
						isWaiting = true;
						// Each worker blocks here until startTask notifies it, running one task
						// per wake-up.
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}

				isWaiting = false;

				try {
					ITask t = this.getTask();
					if (t != null)
						t.execute();
				}catch(Exception e){
					e.printStackTrace();
				}

				synchronized (this.owner.threadPool) {
					// Workers beyond the default count end after one task instead of returning to
					// the queue.
					if(this.owner.poolSize > ThreadPool.DEFAULT_THREAD_NUM){
						owner.poolSize--;
						isDestroy = true;
					}else{
						this.owner.threadPool.add(this);
						this.owner.threadPool.notifyAll();
					}
				}
			}
		}

		/**
		 * 设置要执行的任务
		 * 
		 * @param r
		 *            任务
		 */
		public void setTask(ITask r) {
			task = r;
		}

		public void startTask() {
			// Polls every 10 ms until the worker has reached its wait, so the notify below is not
			// sent before anyone is waiting.
			while (!isWaiting) {
				try {
					sleep(10);
				} catch (InterruptedException e) {
				}
			}

			synchronized (lock) {
				lock.notify();
			}
		}
	}
}
