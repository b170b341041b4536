/*
 * ThreadFactory that names each new thread from an optional pool name and an optional thread name,
 * each followed by a dash, then a per-factory counter starting at 1.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import nova.android.toolscomponent.StringUtil;

/**
 * <p>
 * desc: 自定义线程工厂类
 */
public class NamedThreadFactory implements ThreadFactory {

    private String mPoolName;
    private String mThreadName;
    /**
     * The counter is atomic because threads may be created from several submitting threads at
     * once. Each factory instance numbers its threads independently.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public NamedThreadFactory(String threadname) {
        this(null, threadname);
    }

    public NamedThreadFactory(String poolName, String threadName) {
        mPoolName = poolName;
        mThreadName = threadName;
    }


    @Override
    public Thread newThread(Runnable r) {

        StringBuilder threadName = new StringBuilder();

        // For example, ("DefaultPoolExecutor", "") skips the empty part and yields
        // DefaultPoolExecutor-1, DefaultPoolExecutor-2 and so on. With both parts null or empty,
        // the names are just 1, 2 and so on.
        if (!StringUtil.isEmpty(mPoolName)) {
            threadName.append(mPoolName).append("-");
        }

        if (!StringUtil.isEmpty(mThreadName)) {
            threadName.append(mThreadName).append("-");
        }
        return new Thread(r, threadName.toString() + threadNumber.getAndIncrement());
    }
}
