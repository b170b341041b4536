/*
 * Forms the base for the named thread pools: the short constructor names threads "<poolName>-1",
 * "<poolName>-2" and so on and routes rejected tasks to DefaultRejectedExecutionHandler, which
 * only logs them. Subclasses supply the logger through getLogger(), which afterExecute uses to
 * report any task failure with the thread name, message and stack frames. The pool can also serve
 * as a Kotlin coroutine dispatcher whose dispatch hands each block to execute().
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;

public abstract class BaseThreadPoolExecutor extends ThreadPoolExecutor {
    private volatile CoroutineDispatcher coroutineDispatcher;

    protected BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     String poolName) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, new NamedThreadFactory(poolName,""), new DefaultRejectedExecutionHandler());
    }

    protected BaseThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, threadFactory, handler);
    }

    protected abstract IBaseLogger getLogger();

    public CoroutineDispatcher getCoroutineDispatcher(){
        // Double-checked lazy creation: the volatile field makes the dispatcher visible once set,
        // and the lock is the class object, shared by every pool instance but only taken until the
        // field is filled.
        if(coroutineDispatcher == null) {
            synchronized (BaseThreadPoolExecutor.class) {
                if(coroutineDispatcher == null) {
                    coroutineDispatcher = new CoroutineDispatcher() {
                        @Override
                        public void dispatch(CoroutineContext context, Runnable block) {
                            execute(block);
                        }
                    };
                }
            }
        }
        return coroutineDispatcher;
    }

    /**
     * @Todo 将job异常带出线程执行，处理完打印错误信息
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // Tasks given to submit() arrive as a Future that has captured their exception, so t is
        // null here; get() returns at once because the task has finished and unwraps the failure,
        // and a cancelled task is reported as its CancellationException.
        if (t == null && r instanceof Future<?>) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException ce) {
                t = ce;
            } catch (ExecutionException ee) {
                t = ee.getCause();
            } catch (InterruptedException ie) {
                // ignore/reset
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            getLogger().error("Running task appeared exception! Thread [" + Thread.currentThread().getName() + "]," +
                    " because [" + t.getMessage() + "]");
            getLogger().error(formatStackTrace(t.getStackTrace()));
        }
    }

    private String formatStackTrace(StackTraceElement[] stackTrace) {
        // Produces one line per frame: four spaces, "at ", the frame text and a newline.
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
