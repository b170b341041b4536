package novj.publ.util;

import nova.android.threadpoolcomponent.AbstractNamedRunnable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import novj.publ.os.NamedThreadFactory;

public class ScheduleTimerExecutor {
    
    /**
     * a timer task thread pool
     */
    private static volatile ScheduledThreadPoolExecutor pool;
    
    private static synchronized void initThreadPool() {
        // Fixed core size of 20 threads, shared by all scheduled tasks.
        if (pool == null || pool.isShutdown()) {
            pool = new ScheduledThreadPoolExecutor(20, new NamedThreadFactory(ScheduleTimerExecutor.class.getSimpleName()));
        }
    }

    // 如果后续需要将当前任务移除，
    // 可通过ScheduledThreadPoolExecutor的remove方法
    public static AbstractFutureTask scheduleAtFixedRate(
            AbstractFutureTask command, long delay, long period, TimeUnit unit) {
        if (command == null) {
            return null;
        } else {
            // Lazily creates the pool, and creates a new one if it was shut down; creation is
            // synchronized and re-checked, so two first calls at once create one pool.
            if (pool == null || pool.isShutdown()) {
                initThreadPool();
            }
            ScheduledFuture scheFuture = pool.scheduleAtFixedRate(
                    command, delay, period, unit);
            // The future is kept on the task so isAlive and cancellation can reach it.
            command.future = scheFuture;
        }
        return command;

    }
    
    public static boolean isAlive(AbstractFutureTask command){
        // A periodic task stays alive until it is cancelled or throws, since fixed-rate futures do
        // not finish on their own.
        return command != null && command.future != null && !command.future.isDone();
    }

    public static abstract class AbstractFutureTask extends	AbstractNamedRunnable {
        Future	future;

        public AbstractFutureTask(String name) {
            super(name);
        }	
        
        public Future getFuture() {
            return future;
        }
    }
}
