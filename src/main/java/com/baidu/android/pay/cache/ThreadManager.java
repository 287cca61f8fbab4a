/*
 * Runs cache download tasks on one shared thread pool whose queue orders them by resource type:
 * api first, then raw, then image, then unknow. The static block fills the rank map before it
 * builds the comparator, queue, factory and executor, because compare reads that map. exec is the
 * only way to submit work.
 */
package com.baidu.android.pay.cache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {

	/**
	 * The queue is an unbounded PriorityBlockingQueue, so ThreadPoolExecutor adds threads beyond
	 * these five only when queuing fails.
	 */
	private static final int CORE_POOL_SIZE = 5;

	private static final int MAXI_POOL_SIZE = 128;

	private static final int KEEP_ALIVE = 10;

	/**
	 * Lower values are taken from the queue first.
	 */
	static final HashMap<ResType, Integer> sTypeMap = new HashMap<ResType, Integer>();

	private static final Comparator<Runnable> sComparator;

	private static final BlockingQueue<Runnable> sWorkQueue;

	private static final ThreadFactory sThreadFactory;

	private static final ThreadPoolExecutor sExecutor;

	static {
		sTypeMap.put(ResType.api, 0);
		sTypeMap.put(ResType.raw, 1);
		sTypeMap.put(ResType.image, 2);
		sTypeMap.put(ResType.unknow, 3);
		// A task with no type ranks like api, and the lookup in compare then finds 0 instead of
		// unboxing null.
		sTypeMap.put(null, 0);

		sComparator = new RunnableComparator();
		// The capacity of 10 is only the starting size; the queue grows as needed.
		sWorkQueue = new PriorityBlockingQueue<Runnable>(10, sComparator);
		sThreadFactory = new DefaultThreadFactory();
		sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXI_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
	}

	static void exec(CacheFutureTask cacheTask) {
		sExecutor.execute(cacheTask);
	}

	static class DefaultThreadFactory implements ThreadFactory {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable runnable) {
			// Threads are numbered from 1: "CacheTask #1", "CacheTask #2", and so on.
			return new Thread(runnable, "CacheTask #" + mCount.getAndIncrement());
		}
	}

	static class RunnableComparator implements Comparator<Runnable> {

		public int compare(Runnable runnable1, Runnable runnable2) {
			int r = 0;
			if (runnable1 instanceof CacheFutureTask
					&& runnable2 instanceof CacheFutureTask) {
				DownloadTask downloadTask1 = ((CacheFutureTask) runnable1)
						.getTask();
				DownloadTask downloadTask2 = ((CacheFutureTask) runnable2)
						.getTask();

				int p1 = ThreadManager.sTypeMap
						.get(downloadTask1.mTaskInfo.mType);
				int p2 = ThreadManager.sTypeMap
						.get(downloadTask2.mTaskInfo.mType);
				// Example: image (2) against api (0) gives 2, so the api task is taken first.
				// Equal types, and any pair that is not two CacheFutureTasks, compare as 0 and
				// have no set order.
				r = p1 - p2;
			}
			return r;
		}

	}

}
