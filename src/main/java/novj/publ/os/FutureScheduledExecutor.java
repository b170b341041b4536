/*
 * Wraps a ScheduledThreadPoolExecutor so that each scheduled FutureTask keeps its own Future, and
 * callers cancel through the task itself. The schedule methods store the executor's Future in the
 * task and return the same task. cancelTask reads that Future and clears it. The two shutdown
 * methods act only while the executor is not yet shut down.
 */
package novj.publ.os;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class FutureScheduledExecutor {
    private ScheduledThreadPoolExecutor mExecutor;
   
    public FutureScheduledExecutor(int poolSize) {
    	mExecutor = new ScheduledThreadPoolExecutor(poolSize);
    }

    public FutureScheduledExecutor(int poolSize, ThreadFactory threadFactory) {
    	mExecutor = new ScheduledThreadPoolExecutor(poolSize, threadFactory);
    }
   
    /**
     * Scheduling the same task again overwrites its stored Future, so cancelTask then reaches only
     * the latest scheduling.
     */
    public FutureTask schedule(FutureTask command, long delay, TimeUnit unit) {
    	command.future = mExecutor.schedule(command, delay, unit);
		return command;
    }
   
    public FutureTask scheduleAtFixedRate(FutureTask command, long initialDelay, long period, TimeUnit unit) {
		command.future = mExecutor.scheduleAtFixedRate(command, initialDelay, period, unit);
		return command;
    }
   
    /**
     * period is passed as the delay between the end of one run and the start of the next.
     */
    public FutureTask scheduleWithFixedDelay(FutureTask command, long initialDelay, long period, TimeUnit unit) {
		command.future = mExecutor.scheduleWithFixedDelay(command, initialDelay, period, unit);
		return command;
    }
   
    public boolean cancelTask(FutureTask command) {
    	return cancelTask(command, false);
    }
    
	public boolean cancelTask(FutureTask command, boolean mayInterruptIfRunning) {
		boolean res = false;
		// Returns false for a null task, for a task never scheduled, for one whose Future is
		// already cancelled, and for a second cancelTask call on the same task, because the Future
		// is cleared below.
		if (command != null && command.future != null && !command.future.isCancelled()) {
			res = command.future.cancel(mayInterruptIfRunning);
			command.future = null;
		}
		return res;
    }
   
    public void shutdown() {
		if (mExecutor != null && !mExecutor.isShutdown()) {
			mExecutor.shutdown();
		}
    }
    
    public void shutdownNow() {
    	if (mExecutor != null && !mExecutor.isShutdown()) {
    		mExecutor.shutdownNow();
    	}
    }
   
    public ScheduledThreadPoolExecutor getExecutor() {
    	return mExecutor;
    }
   
	public static abstract class FutureTask implements Runnable {
        /**
         * Set only by the enclosing executor's schedule methods and cleared by cancelTask.
         */
        private Future future;
        public Future getFuture() {
            return future;
        }
        
        public abstract void run();
    }
}
