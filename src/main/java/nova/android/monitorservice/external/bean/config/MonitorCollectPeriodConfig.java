/*
 * Holds the settings for periodic data collection: how often data is gathered, whether a failed
 * collection refreshes automatically, and how many times it is retried.
 */
package nova.android.monitorservice.external.bean.config;

public class MonitorCollectPeriodConfig
{
    /**
     * Stays 0 until setDataPeriod is called, and no setter here rejects zero or negative values.
     */
    private int dataPeriod;//second

    private boolean isAutoRefresh;//auto refresh if failed

    /**
     * Stored as given, so any int, including a negative one, is accepted.
     */
    private int retryCount;//retry times if failed

    public int getDataPeriod()
    {
        return dataPeriod;
    }

    public void setDataPeriod(int dataPeriod)
    {
        this.dataPeriod = dataPeriod;
    }

    public boolean isIsAutoRefresh()
    {
        return isAutoRefresh;
    }

    public void setIsAutoRefresh(boolean isAutoRefresh)
    {
        this.isAutoRefresh = isAutoRefresh;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }
}
