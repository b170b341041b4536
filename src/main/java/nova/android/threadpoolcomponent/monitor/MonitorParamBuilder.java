/*
 * Holds what a monitor reads on each check: the delay between checks, the active-thread percentage
 * that triggers a warning, and the strategy run then; setters return this so calls can be chained.
 */
package nova.android.threadpoolcomponent.monitor;

import nova.android.threadpoolcomponent.monitor.strategy.IWarnStrategy;
import nova.android.threadpoolcomponent.monitor.strategy.NoneWarnStrategy;

public class MonitorParamBuilder {
    /**
     * One minute in milliseconds, the unit the monitor's Handler delay expects.
     */
    private static final long DEFAULT_PERIOD = 1 * 60000;

    /**
     * 监控周期
     */
    public long period = DEFAULT_PERIOD;

    /**
     * Percent; with integer rates, 95 needs at least 19 of 20 threads active.
     */
    private static final int DEFAULT_THRESHOLD = 95;

    /**
     * 阈值
     */
    public int threshold = DEFAULT_THRESHOLD;

    /**
     * 告警策略
     */
    public IWarnStrategy warnStrategy = new NoneWarnStrategy();

    public MonitorParamBuilder period(long period) {
        this.period = period;
        return this;
    }

    public MonitorParamBuilder threshold(int threshold) {
        this.threshold = threshold;
        return this;
    }

    public MonitorParamBuilder warnStrategy(IWarnStrategy warnStrategy) {
        this.warnStrategy = warnStrategy;
        return this;
    }
}
