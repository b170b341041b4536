/*
 * Holds seven CronItemBean references, one each for second, minute, hour, day of month, month, day
 * of week and years, behind plain getters and setters. Nothing is checked or derived here: a field
 * never set stays null, and each setter simply replaces the reference it is given.
 */
package nova.android.commonlibrary.bean;

public class CronBean {
    /**
     * The seven fields are independent of one another, and no code here ties them together, so
     * callers must fill whichever ones they read later.
     */
    private CronItemBean second;
    private CronItemBean minute;
    private CronItemBean hour;
    private CronItemBean years;
    private CronItemBean dayOfMonth;
    private CronItemBean month;
    private CronItemBean dayOfWeek;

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
