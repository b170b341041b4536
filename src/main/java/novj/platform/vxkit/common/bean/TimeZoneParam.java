/*
 * Carries a time zone and a UTC time in milliseconds, readable through getters only.
 */
package novj.platform.vxkit.common.bean;

import nova.android.commonlibrary.bean.OrderIdBean;

/**
 * 设置时区的实体类
 */

public class TimeZoneParam extends OrderIdBean {
    /**
     * No method here assigns either field, so they stay null and 0 unless they are set through
     * reflection.
     */
    private String timeZone;
    private long utcTimeMillis;

    public long getUtcTimeMillis() {
        return utcTimeMillis;
    }

    public String getTimeZone() {
        return timeZone;
    }
}
