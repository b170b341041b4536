/*
 * Creates threads named from an optional pool name and thread name plus a counter per factory
 * starting at 1; null or empty parts are left out.
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private String mPoolName;
    private String mThreadName;

    public NamedThreadFactory(String poolName, String threadName){
        mPoolName = poolName;
        mThreadName = threadName;
    }

    public NamedThreadFactory(String mThreadName){
       this(null,mThreadName);
    }

    public Thread newThread(Runnable r) {
        StringBuilder threadName = new StringBuilder();
        if(null != mPoolName && mPoolName.length() > 0){
            threadName.append(mPoolName).append("-");
        }
        if(null != mThreadName && mThreadName.length() > 0){
            threadName.append(mThreadName).append("-");
        }
        // E.g. ("ScheduleTimerExecutor") with no pool name gives "ScheduleTimerExecutor-1", then
        // "ScheduleTimerExecutor-2"; with both parts empty the name is just the number.
        return new Thread(r, threadName.toString() + threadNumber.getAndIncrement());
    }
}
