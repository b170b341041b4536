package nova.android.uploaddownloadlibrary.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs upload and download tasks, higher priority first, and tells its listeners when the last
 * task has ended.
 */
public class XExecutor extends ThreadPoolExecutor {

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }

    private final List<OnAllTaskEndListener> allTaskEndListeners = new CopyOnWriteArrayList<>();

    public XExecutor(int poolSize) {
        // Core and max are equal: with an unbounded queue the pool never grows past core anyway.
        super(poolSize, poolSize, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        // Idle threads end after one second, so an idle pool holds no threads.
        allowCoreThreadTimeOut(true);
    }

    /** Queues a task with its priority; equal priorities keep their order. */
    public void execute(Runnable task, int priority) {
        // Tasks must be queued through here; a plain Runnable that reaches the priority queue
        // throws ClassCastException there.
        execute(new PriorityRunnable(task, priority));
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.add(listener);
    }

    public void removeOnAllTaskEndListener(OnAllTaskEndListener listener) {
        allTaskEndListeners.remove(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // The task that just ended still counts as active in afterExecute, hence 1 rather than 0.
        if (getActiveCount() == 1 && getQueue().isEmpty()) {
            for (OnAllTaskEndListener listener : allTaskEndListeners) {
                listener.onAllTaskEnd();
            }
        }
    }

    private static final class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private static final AtomicLong SEQUENCE = new AtomicLong();
        private final Runnable task;
        private final int priority;
        /**
         * A sequence from a shared counter keeps equal priorities first in, first out.
         */
        private final long sequence = SEQUENCE.getAndIncrement();

        PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            // Reversed compare: a higher priority sorts first, e.g. 5 before 1.
            if (priority != other.priority) return Integer.compare(other.priority, priority);
            return Long.compare(sequence, other.sequence);
        }
    }
}
