/*
 * Offers static scheduling over one shared 20-thread ScheduledThreadPoolExecutor that is created
 * on first use and recreated by the next schedule call after stopPool shuts it down. Each schedule
 * method stores the returned Future in the task, and cancelTask and isAlive work from that stored
 * reference. Tasks extend AbstractNamedRunnable, so the worker thread carries the task's name
 * while it runs.
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduleTimerExecutor {
    private static final int INIT_THREAD_COUNT = 20;
    private static volatile ScheduledThreadPoolExecutor pool ;

    private ScheduleTimerExecutor(){}

    private static synchronized void initThreadPool(){
        if(pool == null || pool.isShutdown()){
             pool = new ScheduledThreadPoolExecutor(INIT_THREAD_COUNT,
                     new NamedThreadFactory("ScheduleTimerExecutor"));
        }
    }

    public static AbstractFutureTask schedule(AbstractFutureTask task,long delay,TimeUnit unit){
        if(null == task) return null;
        // Creation is synchronized and re-checked; after shutdown a fresh pool is made on the next
        // schedule.
        if(pool == null || pool.isShutdown()){
            initThreadPool();
        }
        task.future = pool.schedule(task,delay,unit);
        return task;
    }

    public static AbstractFutureTask scheduleAtFixedRate(AbstractFutureTask task,long initialDelay,long period,TimeUnit unit){
        if(null == task) return null;
        if(pool == null || pool.isShutdown()){
            initThreadPool();
        }
        task.future = pool.scheduleAtFixedRate(task,initialDelay,period,unit);
        return task;
    }

    public static AbstractFutureTask scheduleWithFixedDelay(AbstractFutureTask task, long initialDelay, long delay, TimeUnit unit){
        if(null == task) return null;
        if(pool == null || pool.isShutdown()){
            initThreadPool();
        }
        task.future = pool.scheduleWithFixedDelay(task,initialDelay,delay,unit);
        return task;
    }

    public static void stopPool(boolean canInterrupted){
        if(pool != null && !pool.isShutdown()){
             shutdown(canInterrupted);
         }
    }

    private static void shutdown(boolean interruptWhenRunning){
        if(pool != null && !pool.isShutdown()){
            if(interruptWhenRunning) {
                // shutdownNow interrupts running tasks and drops waiting ones; shutdown, under the
                // executor's default policies, still runs pending one-shot delays but cancels
                // periodic tasks.
                pool.shutdownNow();
            } else {
                pool.shutdown();
            }
        }
    }

    public static boolean cancelTask(AbstractFutureTask task){
        if(null == task) return false;
        return cancelTask(task,false);

    }

    public static boolean cancelTask(AbstractFutureTask task, boolean mayInterruptIfRunning){
        if(null == task) return false;
        // With no pool there is nothing to cancel, so this reports success.
        if(pool == null) {
            return true;
        }
        return cancelCore(task,mayInterruptIfRunning);

    }

    private static boolean cancelCore(AbstractFutureTask task,boolean mayInterruptIfRunning){
        if(null == task) return false;
        if(pool == null) {
            return true;
        }
        // Only a stored, not yet cancelled future is cancelled; it is then cleared, so a second
        // cancel returns false and isAlive reports false. The result of Future.cancel is not used,
        // so an already finished task still yields true.
        if(task.future != null && !task.future.isCancelled()){
            task.future.cancel(mayInterruptIfRunning);
            task.future = null;
            return true;
        }
        return false;
    }

    public static boolean isAlive(AbstractFutureTask task){
        if(task == null || task.future == null)
            return false;
        // A periodic task is not done until it is cancelled or a run throws, so it stays alive
        // between runs.
        return !task.future.isDone();
    }

    public abstract static class AbstractFutureTask extends AbstractNamedRunnable{
        Future future;

        public AbstractFutureTask(String threadName) {
            super(threadName);
        }

        public AbstractFutureTask() {
            // An empty name makes run() rename the worker thread to "thread".
            super("");
        }

        public Future getFuture() {
            return future;
        }

    }
}
