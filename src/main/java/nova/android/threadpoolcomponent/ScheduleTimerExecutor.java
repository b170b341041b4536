/*
 * Static facade over one shared ScheduledThreadPoolExecutor with 20 core threads, created on first
 * use and recreated whenever it has been shut down. Tasks are AbstractFutureTask objects. Each
 * schedule call stores the returned Future in the task, and cancelTask and isAlive read that field
 * later. A task object therefore tracks only its most recent scheduling. stopPool shuts the pool
 * down, and the next schedule call builds a fresh one.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * desc: 定时器线程池,用于管理定时任务
 */
public class ScheduleTimerExecutor {

    private final static int INIT_THREAD_COUNT = 20;

    /**
     * The field is volatile so callers reading the pool outside the lock see an instance assigned
     * inside initThreadPool.
     */
    private static volatile ScheduledThreadPoolExecutor pool;

    private ScheduleTimerExecutor() {

    }

    public abstract static class AbstractFutureTask extends AbstractNamedRunnable {
        /**
         * Set by the schedule methods. It is null before the first scheduling and after a
         * successful cancelCore.
         */
        Future future;

        public AbstractFutureTask(String name) {
            super(name);
        }

        public AbstractFutureTask() {
            // The empty name makes AbstractNamedRunnable fall back to "thread" while the task
            // runs.
            super("");
        }

        public Future getFuture() {
            return future;
        }
    }

    /**
     * Synchronized so that two callers racing through the unlocked checks in the schedule methods
     * create only one pool. The check is repeated here so the second caller reuses the first
     * caller's pool.
     */
    private static synchronized void initThreadPool() {
        if (pool == null || pool.isShutdown()) {
            // The one-argument factory passes a null pool name, so threads are named
            // ScheduleTimerExecutor-1, ScheduleTimerExecutor-2 and so on.
            pool = new ScheduledThreadPoolExecutor(INIT_THREAD_COUNT,
                    new NamedThreadFactory("ScheduleTimerExecutor"));
        }
    }

    public static ScheduleTimerExecutor.AbstractFutureTask schedule(AbstractFutureTask command, long delay, TimeUnit unit) {

        // A null command returns null without creating the pool.
        if (null == command) {
            return null;
        }

        if (pool == null || pool.isShutdown()) {
            initThreadPool();
        }

        // Storing the Future in the task is what lets cancelTask and isAlive find it later.
        // Scheduling the same object again replaces the earlier Future.
        command.future = pool.schedule(command, delay, unit);

        return command;
    }

    public static ScheduleTimerExecutor.AbstractFutureTask scheduleAtFixedRate(AbstractFutureTask command, long initialDelay, long period, TimeUnit unit) {

        if (null == command) {
            return null;
        }

        if (pool == null || ScheduleTimerExecutor.pool.isShutdown()) {
            initThreadPool();
        }
        // Runs repeat until cancelled or the pool shuts down. If one run throws, the Future
        // completes exceptionally and no later runs happen.
        command.future = pool.scheduleAtFixedRate(command, initialDelay, period, unit);
        return command;
    }

    public static ScheduleTimerExecutor.AbstractFutureTask scheduleWithFixedDelay(AbstractFutureTask command, long initialDelay, long delay, TimeUnit unit) {

        if (null == command) {
            return null;
        }

        if (pool == null || ScheduleTimerExecutor.pool.isShutdown()) {
            initThreadPool();
        }

        // Each delay is counted from the end of the previous run. For example, with a 1 s delay
        // and a 300 ms task, runs start near 0, 1.3 and 2.6 s, whereas fixed rate would start them
        // at 0, 1 and 2 s.
        command.future = pool.scheduleWithFixedDelay(command, initialDelay, delay, unit);

        return command;
    }

    public static void stopPool(boolean isNow) {

        if ((pool != null) && (!pool.isShutdown())) {
            shutdown(isNow);
        }

    }

    /**
     * With isNow, shutdownNow interrupts running tasks and drops delayed and periodic ones.
     * Otherwise shutdown stops new submissions, and under the default policies pending one-shot
     * delayed tasks still run while periodic tasks are cancelled.
     */
    private static void shutdown(boolean isNow) {

        if (pool != null && !pool.isShutdown()) {
            if (isNow) {
                pool.shutdownNow();
            } else {
                pool.shutdown();
            }
        }
    }

    /**
     * 关闭定时任务
     *
     * @param runner {@link AbstractNamedRunnable}
     */
    public static boolean cancelTask(AbstractFutureTask runner) {

        if (runner == null) {
            return false;
        }

        // Delegates with mayInterruptNow false, so a run already in progress finishes and only
        // future runs are cancelled.
        return cancelTask(runner, false);
    }

    /**
     * 关闭定时任务
     *
     * @param command          runner {@link AbstractNamedRunnable}
     * @param mayInterruptNow true表示立即中断任务
     */
    public static boolean cancelTask(AbstractFutureTask command,
            boolean mayInterruptNow) {

        if (command == null) {
            return false;
        }

        // With no pool there is nothing to cancel, so this counts as success.
        if (pool == null) {
            return true;
        }

        return cancelCore(command, mayInterruptNow);
    }

    private static boolean cancelCore(ScheduleTimerExecutor.AbstractFutureTask command, boolean mayInterruptNow) {

        boolean result = false;

        // do-while(false) lets each check break out to the single return.
        do {
            if (command == null) {
                result = false;
                break;
            }

            if (pool == null) {
                result = true;
                break;
            }

            // Only a missing or already-cancelled future gives false. A future that completed
            // normally still has cancel called on it and yields true, because the result records
            // that the call was made, not what Future.cancel returned.
            if (command.future == null || command.future.isCancelled()) {
                result = false;
                break;
            }
            command.future.cancel(mayInterruptNow);
            // Clearing the future makes isAlive return false and makes a second cancelTask return
            // false immediately.
            command.future = null;
            result = true;

        } while (false);
        return result;
    }

    /**
     * command 对应的任务是否还活着
     *
     * @return true 表示活着
     */
    public static boolean isAlive(ScheduleTimerExecutor.AbstractFutureTask command) {
        // isDone becomes true once the task finishes, throws or is cancelled. A periodic task
        // stays not done until it is cancelled or a run throws.
        return command != null && command.future != null && !command.future.isDone();
    }

}
