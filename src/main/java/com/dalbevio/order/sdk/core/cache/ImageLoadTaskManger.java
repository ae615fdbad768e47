package com.dalbevio.order.sdk.core.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载任务管理器
 */
final class ImageLoadTaskManger
{

	private static final int MAX_TASK_COUNT = 80;
	private static final int MAX_TASK_DOWNLOAD_COUNT = 40;
	private static ImageLoadTaskManger sInstance;
	private LocalThread mDownloadThread;
	private LocalThread mProcessLocalCacheThread;
	private boolean mIsClosed = false;
	/**
	 * 运行线程
	 */
	private final class LocalThread extends Thread
	{
		private List<ImageLoadTask> mWorkQueue = new ArrayList<ImageLoadTask>();

		private boolean mIsDownloadThread;

		private LocalThread(boolean isDownloadThread)
		{
			mIsDownloadThread = isDownloadThread;
		}

		/**
		 * New tasks go to the tail. When the queue exceeds its cap (40 for downloads, 80
		 * otherwise), the oldest entries are dropped from the head: with cap 40 and size 41, the
		 * loop runs for i = 1 and removes 1, leaving 40.
		 */
		void addTask(final ImageLoadTask imageLoadTask)
		{
			synchronized (this)
			{
				mWorkQueue.add(imageLoadTask);
				int nMaxCount = MAX_TASK_COUNT;
				if (mIsDownloadThread)
				{
					nMaxCount = MAX_TASK_DOWNLOAD_COUNT;
				}
				int size = mWorkQueue.size();
				if (size > nMaxCount)
				{
					// 将下载队列只控制在MAX_TASK_COUNT个以内
					for (int i = size - nMaxCount; i > 0; i--)
					{
						mWorkQueue.remove(0);
					}
				}
				// Wakes the run loop if it is waiting on an empty queue.
				notify();
			}
		}

		@Override
		public void run()
		{
			setPriority(Thread.MIN_PRIORITY);
			while (!isInterrupted())
			{
				final ImageLoadTask imageLoadTask;
				synchronized (LocalThread.this)
				{
					final int size = mWorkQueue.size();

					if (size > 0)
					{
						// Taking from the tail serves the newest request first.
						imageLoadTask = mWorkQueue.get(size - 1);
						mWorkQueue.remove(size - 1);
					}
					else
					{
						imageLoadTask = null;
					}
				}
				if (imageLoadTask != null)
				{
					// On a miss, the local-cache thread passes the task to the download
					// thread, and only the download thread fetches it from the network.
					if (!imageLoadTask.checkDiskCache())
					{
						if (mIsDownloadThread)
						{
							//下载线程
							imageLoadTask.download();
						}
						else
						{
							//放入下载线程
							mDownloadThread.addTask(imageLoadTask);
						}
					}
				}
				else
				{
					try
					{
						synchronized (LocalThread.this)
						{
							// Waits until addTask notifies, unless a task came in since the
							// queue was found empty; an interrupt from close ends the loop.
							if (mWorkQueue.isEmpty())
							{
								LocalThread.this.wait();
							}
						}
					}
					catch (InterruptedException ex)
					{
						break;
					}
				}
			}
			synchronized (LocalThread.this)
			{
				mWorkQueue.clear();
			}
		}
	}

	public ImageLoadTaskManger()
	{
		mDownloadThread = new LocalThread(true);
		mProcessLocalCacheThread = new LocalThread(false);
		mProcessLocalCacheThread.start();
		mDownloadThread.start();
	}

	public boolean isClosed()
	{
		return mIsClosed;
	}

	public void addTask(final ImageLoadTask imageLoadTask)
	{
		if (mIsClosed)
		{
			throw new IllegalStateException("Manager has been closed");
		}
		mProcessLocalCacheThread.addTask(imageLoadTask);
	}


	public void close()
	{
		// After this, addTask throws. Each interrupted thread leaves its loop and clears its
		// queue.
		mIsClosed = true;
		mDownloadThread.interrupt();
		mProcessLocalCacheThread.interrupt();
	}
}
