/*
 * ThreadPoolExecutor base for the component's pools. Each subclass supplies a logger, and after
 * every task the pool logs any failure along with its stack trace. The package-private constructor
 * installs NamedThreadFactory and DefaultRejectedExecutionHandler and records the pool name. The
 * protected constructor accepts any factory and handler and leaves the name unset. The pool can
 * also be used as a Kotlin coroutine dispatcher.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public abstract class BaseThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Threads are named poolName-1, poolName-2 and so on. Rejected tasks are logged and the
     * submitter gets a RejectedExecutionException.
     */
    BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, String poolName) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new NamedThreadFactory(poolName, ""),
                new DefaultRejectedExecutionHandler());
        // The name is set only after this(...) returns, because Java allows no statement before a
        // delegating constructor call.
        this.name = poolName;
    }

    private String name;

    public String getName() {
        return name;
    }

    protected BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory,
                handler);
    }

    /**
     * Each subclass returns the logger that afterExecute uses for failure reports.
     */
    abstract IBaseLogger getLogger();

    /**
     * This pool as a coroutine dispatcher, for launch().
     */
    public CoroutineDispatcher getCoroutineDispatcher() {
        // Coroutines launched on the returned dispatcher run on this pool's threads, so they are
        // subject to its queue bound and rejection handler.
        return ExecutorsKt.from(this);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks given through submit() are wrapped in a Future that captures any exception, so t
        // arrives null. The task has already finished, so get() returns at once and exposes the
        // stored outcome.
        if (t == null && r instanceof Future) {
            // An InterruptedException from get() is swallowed after the interrupt flag is
            // restored. The worker thread still reports being interrupted, and nothing is logged
            // for it.
            try {
                ((Future) r).get();
            } catch (CancellationException ce) {
                // A cancelled task is logged as a failure carrying its CancellationException.
                t = ce;
            } catch (ExecutionException ee) {
                // Unwraps the exception the task itself threw, so the log shows the real cause and
                // its stack.
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            // getMessage may be null, in which case the line reads "because [null]".
            getLogger().error("Running task appeared exception! Thread [" + Thread.currentThread().getName() + "]," + " because [" + t.getMessage() + "]");
            getLogger().error(formatStackTrace(t.getStackTrace()));
        }
    }

    /**
     * Builds one indented "at" line per stack frame, each ending in a newline. An empty trace
     * gives an empty string.
     */
    private String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
