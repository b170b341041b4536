/*
 * Single-worker message loop. sendMessage queues an LMessage and releases one semaphore permit. A
 * worker taken from a static cached pool takes one permit per pass, polls one message and hands it
 * to the subclass's handleMessage. release stops the loop and waits up to three seconds for the
 * worker to signal exit; after that, sendMessage returns false.
 */
package novj.publ.os;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LightMessageHandlerThread
{
	public static interface OnReleaseListener
	{
		void onReleased(LightMessageHandlerThread handler);
	}

	public static class LMessage
	{
		public final int what;
		public final int arg1;
		public final int arg2;
		public final int arg3;
		public final Object obj1;
		public final Object obj2;

		public LMessage(int what, int arg1, int arg2, int arg3, Object obj1, Object obj2)
		{
			this.what = what;
			this.arg1 = arg1;
			this.arg2 = arg2;
			this.arg3 = arg3;
			this.obj1 = obj1;
			this.obj2 = obj2;
		}

		@Override
		public String toString()
		{
			return "LMessage{" + "what=" + what + ", arg1=" + arg1 + ", arg2=" + arg2 + ", arg3=" + arg3 + ", obj1=" + obj1 + ", " +
					"obj2=" + obj2 + '}';
		}
	}

	/**
	 * Shared by all instances; each started instance occupies one pool thread until its loop ends.
	 */
	private static ExecutorService threadPool = Executors.newCachedThreadPool();
	private Logger mLogger = LoggerFactory.getLogger("LightMessageHandlerThread");
	private final Object mQuitEvent = new Object();
	private OnReleaseListener mOnReleaseListener;
	/**
	 * Set only by the worker after its loop exits, under mQuitEvent; sendMessage refuses new
	 * messages once it is true.
	 */
	private boolean bQuited = false;

	private boolean mIsRunning;
	private boolean mIsStarted = false;
	/**
	 * 线程实体。
	 */
	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				while (mIsRunning)
				{
					mSemEvent.acquire();

					// Rechecked because the permit added by release wakes the worker with nothing
					// to handle.
					if (mIsRunning)
					{
						// Guards against a permit arriving with no queued message; that case is
						// only logged.
						if (!mMessageQueue.isEmpty())
						{
							LMessage msg = mMessageQueue.poll();
							try
							{
								// Exceptions from handleMessage are caught per message, so one
								// failure is logged and the loop keeps running.
								handleMessage(msg);
							} catch (Exception e)
							{
								mLogger.error("LightMessageHandlerThread handleMessage msg {} get exception e {}", msg.toString(), e
										.getMessage());
							}
						} else
						{
							mLogger.info("LightMessageHandlerThread process empty message.");
						}
					}
				}
			} catch (InterruptedException e)
			{
				mLogger.error("Interrupted exception:" + e);
			} catch (Exception e)
			{
				mLogger.error("unknown:" + e);
			}

			// When the loop ends because release cleared mIsRunning, the worker cannot enter this
			// block until release's wait gives up the lock, so the notify is not lost.
			synchronized (mQuitEvent)
			{
				bQuited = true;
				mQuitEvent.notify();

			}

			mMessageQueue.clear();

			if (mOnReleaseListener != null)
			{
				mOnReleaseListener.onReleased(LightMessageHandlerThread.this);
			}

			mOnReleaseListener = null;
			mRunnable = null;
		}
	};

	/**
	 * 消息列表。
	 */
	private final ConcurrentLinkedQueue<LMessage> mMessageQueue = new ConcurrentLinkedQueue<LMessage>();
	/** * 信号量 */
	private final Semaphore mSemEvent = new Semaphore(0);

	public final String name;

	public LightMessageHandlerThread()
	{
		this(null, true);
	}

	/**
	 * With autoStart the loop is submitted to the pool at once; the no-argument constructor always
	 * auto-starts with a null name.
	 */
	public LightMessageHandlerThread(String name, boolean autoStart)
	{
		this.name = name;

		if (autoStart)
		{
			mIsRunning = true;
			threadPool.execute(mRunnable);

			mIsStarted = true;
		}
	}

	/**
	 * 终止线程。
	 * 
	 */
	public void release()
	{
		synchronized (mQuitEvent)
		{
			try
			{
				mIsRunning = false;
				mSemEvent.release();// 让线程解除阻塞。
				// Returns on the worker's notify or after 3000 ms, whichever comes first; the
				// cleanup below runs in both cases.
				mQuitEvent.wait(3000);// 最多等待3秒
				mMessageQueue.clear();

				mIsStarted = false;
				mOnReleaseListener = null;
				mRunnable = null;
			} catch (InterruptedException e)
			{
				mLogger.info("release:" + e.getMessage());
			}
		}
	}

	/**
	 * Returns false without building a message once the worker has quit.
	 */
	public boolean sendMessage(int what, int arg1, int arg2, int arg3, Object obj1, Object obj2)
	{
		if (!bQuited)
		{
			LMessage msg = new LMessage(what, arg1, arg2, arg3, obj1, obj2);
			return sendMessage(msg);
		}

		return false;
	}

	public boolean sendMessage(int what, int arg1, int arg2, Object obj)
	{
		// Fills arg3 with 0 and obj2 with null.
		return sendMessage(what, arg1, arg2, 0, obj, null);
	}

	public boolean sendMessage(LMessage msg)
	{
		if (!bQuited)
		{
			// Queued before the permit is released so that the woken worker finds the message.
			mMessageQueue.add(msg);
			mSemEvent.release();// 让线程解除阻塞。
			return true;
		}

		return false;
	}

	protected abstract void handleMessage(LMessage msg);

}
