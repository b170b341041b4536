/*
 * Action a monitor runs on an executor whose active-thread rate reached its threshold.
 */
package nova.android.threadpoolcomponent.monitor.strategy;

import java.util.concurrent.ThreadPoolExecutor;

public interface IWarnStrategy {
    void exeStrategy(ThreadPoolExecutor executor);
}
