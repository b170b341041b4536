/*
 * Holds an authorization time as separate calendar fields plus an authorization type, and turns
 * those fields into epoch milliseconds.
 */
package nova.android.hardwarelibrary.external.bean;

import java.util.Calendar;

public class AuTime {
    public static class AuthorType{

        public static int TIMMING = 1;
        /**
         * With no initializer this is 0, so FOREVER, TIMMING and INVALID are 0, 1 and 2.
         */
        public static int FOREVER;
        public static int INVALID=2;
    }
    public int year;
    public int month;
    public int day;
    public int hour;
    public int authorType = AuthorType.INVALID;
    /**
     * The month is 1-based here and is shifted to Calendar's 0-based index, so month 3 becomes 2;
     * minutes, seconds and milliseconds are zeroed, and the default time zone applies.
     */
    public long getTime(){
        Calendar c = Calendar.getInstance();
        c.set(year, month-1, day, hour, 0,0);
        c.set(Calendar.MILLISECOND,0);
        return c.getTimeInMillis();
    }

    @Override
    public String toString() {
        return "AuTime{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", hour=" + hour +
                ", authorType=" + authorType +
                '}';
    }
}
