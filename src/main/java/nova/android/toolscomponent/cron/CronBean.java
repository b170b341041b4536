/*
 * Holds one parsed cron expression as seven CronItemBean slots, one for each field from second
 * through year. CronUtil.parseCron fills them through the setters, and a slot left unset stays
 * null.
 */
package nova.android.toolscomponent.cron;

import nova.android.commonlibrary.bean.CronItemBean;

public class CronBean {
    //秒
    private CronItemBean second;
    //分
    private CronItemBean minute;
    //时
    private CronItemBean hour;
    //天
    private CronItemBean dayOfMonth;
    //月
    private CronItemBean month;
    //周
    private CronItemBean dayOfWeek;
    //年
    private CronItemBean years;

    public CronItemBean getSecond() {
        return second;
    }

    public void setSecond(CronItemBean second) {
        this.second = second;
    }

    public CronItemBean getMinute() {
        return minute;
    }

    public void setMinute(CronItemBean minute) {
        this.minute = minute;
    }

    public CronItemBean getHour() {
        return hour;
    }

    public void setHour(CronItemBean hour) {
        this.hour = hour;
    }

    /**
     * Years is the only optional slot: parseCron sets it only when the expression has exactly
     * seven space-separated fields, so for six-field input it stays null.
     */
    public CronItemBean getYears() {
        return years;
    }

    public void setYears(CronItemBean years) {
        this.years = years;
    }

    public CronItemBean getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(CronItemBean dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public CronItemBean getMonth() {
        return month;
    }

    public void setMonth(CronItemBean month) {
        this.month = month;
    }

    public CronItemBean getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(CronItemBean dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
}
