/*
 * Thread factory that names threads from an optional pool name and thread name plus a per-factory
 * counter starting at 1. For pool "io" and thread "worker", the first threads are io-worker-1 and
 * io-worker-2. Any part that StringUtil.isEmpty reports as empty is dropped along with its dash,
 * so with both names empty the threads are named 1, 2, and so on.
 */
package novj.publ.os;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import nova.android.toolscomponent.StringUtil;

public class NamedThreadFactory implements ThreadFactory {
    /**
     * Atomic, so concurrent newThread calls never hand out the same number.
     */
    final private AtomicInteger threadNumber = new AtomicInteger(1);
    private String mPoolName;
    private String mThreadName;
    
    public NamedThreadFactory(String poolName, String threadName) {
    	mPoolName = poolName;
    	mThreadName = threadName;
    }
    
    public NamedThreadFactory(String threadName) {
    	this(null, threadName);
    }
 
    public Thread newThread(Runnable r) {
    	StringBuilder namePrefix = new StringBuilder();
    	if (!StringUtil.isEmpty(mPoolName)) {
    		namePrefix.append(mPoolName);
    		namePrefix.append("-");
    	}
    	if (!StringUtil.isEmpty(mThreadName)) {
    		namePrefix.append(mThreadName);
    		namePrefix.append("-");
    	}
        Thread t = new Thread(r, namePrefix.toString() + threadNumber.getAndIncrement());
        return t;
    }
}
