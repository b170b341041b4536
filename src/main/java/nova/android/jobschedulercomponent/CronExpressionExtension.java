/*
 * Extends the Quartz cron expression to find the latest time strictly before a given moment that
 * matches every parsed field, optionally bounded by start and end times given as strings. The
 * search walks one calendar backwards field by field, seconds first and years last. When a field
 * must move to an earlier allowed value, it sets the smaller fields to their maxima and restarts
 * the loop. A result is accepted only when every field matches in one pass. Results before 1970,
 * or before the start bound, count as not found.
 */
package nova.android.jobschedulercomponent;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SortedSet;

import nova.android.toolscomponent.TimeUtil;

import org.quartz.CronExpression;

/**
 * 此类是用于扩展CronExpression类
 * 此类允许在某段时间内计算cron expression，如果没有找到一定时间，返回null
 */
public class CronExpressionExtension extends CronExpression {

    /**
     * Lower limit of the backward walk: once the year drops below this, the search reports no
     * match.
     */
    private final static int MIN_YEAR = 1970;

    /**
     * The superclass parses the expression and fills the allowed-value sets (seconds, minutes,
     * hours, days, months, years) that the backward search reads; invalid syntax throws
     * ParseException.
     */
    public CronExpressionExtension(String cronExpression) throws ParseException {
        super(cronExpression);
    }

    /**
     * 计算end之前最近一次满足cron expression的时间，年份最大按2999计算
     *
     * @param end       结果必须早于此时间
     * @param startDate 开始时间，end早于此时间或结果早于此时间时返回null
     * @param endDate   结束时间，end晚于此时间时返回null
     * @return 找到的时间，没有找到时返回null
     */
    public Date getTimeBefore(final Date end, String startDate, String endDate) {

        // A start bound later than end leaves no room for a result, so the search is skipped.
        if (startDate != null && !startDate.isEmpty() &&
                TimeUtil.covertString2Millis(startDate) > end.getTime()) {
            return null;
        }

        // An end bound earlier than end means end itself is out of range, so no search is done.
        if (endDate != null && !endDate.isEmpty() &&
                TimeUtil.covertString2Millis(endDate) < end.getTime()) {
            return null;
        }

        // The calendar uses the expression's own time zone, so the hour and day values read from
        // it match that zone.
        Calendar cl = new GregorianCalendar(getTimeZone());

        // move back one second, since "before" function there means before,
        // not before or at the moment.
        Date endDateWrap = new Date(end.getTime() - 1000l);

        // clear milliseconds -
        // we don't compare millis in cron expressions (lowest resolution is second)

        cl.setTime(endDateWrap);
        cl.set(Calendar.MILLISECOND, 0);

        // This flag is set only after one pass in which every field matches; each continue starts
        // a new pass from the adjusted calendar.
        boolean gotOne = false;
        // loop until we've computed the previous time
        while (!gotOne) {

            // Caps the year at 2999, the largest year the search allows.
            if (cl.get(Calendar.YEAR) > 2999)  // prevent endless loop...
            {
                cl.set(Calendar.YEAR, 2999);
            }

            int sec = cl.get(Calendar.SECOND);
            int min = cl.get(Calendar.MINUTE);

            // get second.................................................
            SortedSet<Integer> st = seconds.headSet(sec, true);
            // headSet(sec, true) holds the allowed seconds at or below the current one, and its
            // last element is the nearest allowed second. Example: allowed {0,30} with current 45
            // gives 30; with current 10 it gives 0.
            if (st.size() != 0) {
                sec = st.last();
            } else {
                // No allowed second fits in this minute, so take the largest allowed second of the
                // previous minute. When min is 0, the lenient calendar carries minute -1 back into
                // the previous hour.
                sec = (Integer) seconds.last();
                cl.set(Calendar.MINUTE, min - 1);
            }
            cl.set(Calendar.SECOND, sec);

            // get minute.................................................
            min = cl.get(Calendar.MINUTE);
            int hr = cl.get(Calendar.HOUR_OF_DAY);
            st = minutes.headSet(min, true);
            int nextMin;
            if (st.size() != 0) {
                nextMin = st.last();
            } else {
                // With no allowed minute left in this hour, take the largest allowed minute of the
                // previous hour. Setting min to -1 guarantees that the mismatch check below
                // restarts the loop.
                nextMin = (Integer) minutes.last();
                hr--;
                min = -1;
            }

            // After a move to a different minute, the second found above no longer applies.
            // Seconds go to 59 so the next pass picks the largest allowed second in the new
            // minute.
            if (nextMin != min) {
                cl.set(Calendar.SECOND, 59);
                cl.set(Calendar.MINUTE, nextMin);
                cl.set(Calendar.HOUR_OF_DAY, hr);
                continue;
            }
            cl.set(Calendar.MINUTE, nextMin);

            // get hour...................................................
            hr = cl.get(Calendar.HOUR_OF_DAY);
            int day = cl.get(Calendar.DAY_OF_MONTH);
            st = hours.headSet(hr, true);
            int nextHr;
            if (st.size() != 0) {
                nextHr = st.last();
            } else {
                nextHr = (Integer) hours.last();
                day--;
                hr = -1;
            }

            // Moving to an earlier hour sets minute and second to 59 so the next pass searches the
            // whole hour from its end. The day may be one less, and the lenient calendar carries
            // that into the previous month.
            if (nextHr != hr) {
                cl.set(Calendar.SECOND, 59);
                cl.set(Calendar.MINUTE, 59);
                cl.set(Calendar.DAY_OF_MONTH, day);
                cl.set(Calendar.HOUR_OF_DAY, nextHr);
                continue;
            }
            cl.set(Calendar.HOUR_OF_DAY, nextHr);

            // get day...................................................
            day = cl.get(Calendar.DAY_OF_MONTH);
            int mon = cl.get(Calendar.MONTH) + 1;
            int year = cl.get(Calendar.YEAR);
            // NO_SPEC marks a day field as unspecified. The branches below handle the case where
            // only one of day-of-month and day-of-week is specified.
            boolean dayOfMSpec = !daysOfMonth.contains(NO_SPEC);
            boolean dayOfWSpec = !daysOfWeek.contains(NO_SPEC);

            if (dayOfMSpec && !dayOfWSpec) {
                // get day by day of month rule
                st = daysOfMonth.headSet(day, true);
                int nextMon;
                int nextDay;
                // With the last-day-of-month flag, the answer is this month's last day if the
                // search is already on it. Otherwise it is the last day of the previous month.
                if (lastdayOfMonth) {
                    if (!nearestWeekday) {
                        nextDay = getLastDayOfMonth(mon, year);

                        // do we need to decrement the month?
                        if (day < nextDay) {
                            nextMon = mon - 1;
                            // Stepping back from January moves to December of the previous year.
                            // mon is set out of range so the comparison after this block always
                            // sees a change and restarts.
                            if (nextMon < 1) {
                                year--;
                                mon = 3333;
                                nextMon = 12;
                            }
                            nextDay = getLastDayOfMonth(nextMon, year);
                        } else {
                            nextMon = mon;
                        }
                    } else {
                        // Last weekday of the month: a Saturday last day moves back one day to
                        // Friday, and a Sunday last day moves back two days to Friday.
                        nextDay = getLastDayOfMonth(mon, year);
                        Calendar tcal = Calendar.getInstance(getTimeZone());
                        tcal.set(year, mon - 1, nextDay, 0, 0, 0);
                        tcal.set(Calendar.MILLISECOND, 0);

                        int ldom = getLastDayOfMonth(mon, year);
                        int dow = tcal.get(Calendar.DAY_OF_WEEK);

                        if (dow == Calendar.SATURDAY && nextDay == 1) {
                            nextDay += 2;
                        } else if (dow == Calendar.SATURDAY) {
                            nextDay -= 1;
                        } else if (dow == Calendar.SUNDAY && nextDay == ldom) {
                            nextDay -= 2;
                        } else if (dow == Calendar.SUNDAY) {
                            nextDay += 1;
                        }

                        // The candidate carries the hour, minute and second already matched, so it
                        // is compared with the search point at full precision.
                        tcal.set(year, mon - 1, nextDay, nextHr, nextMin, sec);
                        Date testTime = tcal.getTime();
                        // If this month's last weekday is still after the search point, it is too
                        // late, and the search falls back to the previous month's last day.
                        if (testTime.after(endDateWrap)) {
                            nextMon = mon - 1;
                            if (nextMon < 1) {
                                year--;
                                mon = 3333;
                                nextMon = 12;
                            }
                            nextDay = getLastDayOfMonth(nextMon, year);
                        } else {
                            nextMon = mon;
                        }
                    }
                } else if (nearestWeekday) {
                    // Nearest weekday to the given day: Saturday moves to Friday, but day 1 moves
                    // to Monday the 3rd. Sunday moves to Monday, but the month's last day moves to
                    // Friday, so the result never leaves the month.
                    nextDay = (Integer) daysOfMonth.last();
                    Calendar tcal = Calendar.getInstance(getTimeZone());
                    tcal.set(year, mon - 1, nextDay, 0, 0, 0);
                    tcal.set(Calendar.MILLISECOND, 0);

                    int ldom = getLastDayOfMonth(mon, year);
                    int dow = tcal.get(Calendar.DAY_OF_WEEK);

                    if (dow == Calendar.SATURDAY && nextDay == 1) {
                        nextDay += 2;
                    } else if (dow == Calendar.SATURDAY) {
                        nextDay -= 1;
                    } else if (dow == Calendar.SUNDAY && nextDay == ldom) {
                        nextDay -= 2;
                    } else if (dow == Calendar.SUNDAY) {
                        nextDay += 1;
                    }

                    tcal.set(year, mon - 1, nextDay, nextHr, nextMin, sec);
                    // the month has to flip.
                    Date testTime = tcal.getTime();
                    // If the shifted day lies after the search point, the same day number is tried
                    // in the previous month.
                    if (testTime.after(endDateWrap)) {
                        nextDay = (Integer) daysOfMonth.last();
                        nextMon = mon - 1;
                    } else {
                        nextMon = mon;
                    }
                } else if (st.size() != 0) {
                    nextDay = st.last();

                    // make sure we didn't end up with a non-
                    // existent day
                    if (nextDay > getLastDayOfMonth(mon, year)) {
                        nextDay = (Integer) daysOfMonth.last();
                        nextMon = mon - 1;
                    } else {
                        nextMon = mon;
                    }
                } else {
                    // No allowed day fits at or before today, so the largest allowed day of the
                    // previous month is used. Setting day to -1 forces the restart below.
                    nextDay = (Integer) daysOfMonth.last();
                    if (mon == 1) {
                        year--;
                        day = -1;
                        nextMon = 12;
                    } else {
                        nextMon = mon - 1;
                        // make sure we didn't end up with a non-
                        // existent day
                        if (nextDay > getLastDayOfMonth(nextMon, year)) {
                            nextMon--;
                        }
                        day = -1;
                    }
                }

                // On any change, the calendar jumps to the chosen day at 23:59:59 so the next pass
                // finds that day's latest matching time.
                if (nextDay != day || nextMon != mon) {
                    cl.set(year, nextMon - 1, nextDay, 23, 59, 59);
                    continue;
                }
                day = nextDay;
            } else {
                if (!dayOfWSpec || dayOfMSpec) {
                    throw new UnsupportedOperationException(
                            "Support for specifying both a day-of-week AND a day-of-month parameter is not implemented.");
                }
                // get day by day of week rule
                if (lastdayOfWeek) {
                    // are we looking for the last XX day of
                    // the month?
                    int dow = (Integer) daysOfWeek.last();
                    // Last given weekday of the month: daysToAdd is the forward distance to the
                    // next target weekday. Example: current Tuesday (3) with target Friday (6)
                    // gives 3, and current Saturday (7) gives 6.
                    int cDow = cl.get(Calendar.DAY_OF_WEEK);
                    int daysToAdd = 0;
                    if (cDow < dow) {
                        daysToAdd = dow - cDow;
                    }
                    if (cDow > dow) {
                        daysToAdd = dow + (7 - cDow);
                    }

                    // If the next occurrence falls past the month's end, today lies in the final
                    // week. Step back to the latest occurrence, e.g. Tuesday to Friday with -4,
                    // and restart at the end of that day.
                    if (day + daysToAdd > getLastDayOfMonth(mon, year)) {
                        // step back to the previous occurrence of this day
                        if (cDow < dow) {
                            daysToAdd = dow - cDow - 7;
                        }
                        if (cDow > dow) {
                            daysToAdd = dow - cDow;
                        }
                        cl.set(year, mon - 1, day + daysToAdd, 23, 59, 59);
                        continue;
                    }

                    // If the occurrence is ahead, or another one still fits a week later, today is
                    // not the month's last occurrence. The search then restarts from the previous
                    // month's final second.
                    if (daysToAdd > 0 || day + 7 <= getLastDayOfMonth(mon, year)) {
                        // go to the last day of the previous month
                        int prevMon;
                        if (mon == 1) {
                            year--;
                            prevMon = 12;
                        } else {
                            prevMon = mon - 1;
                        }
                        cl.set(year, prevMon - 1, getLastDayOfMonth(prevMon, year), 23, 59, 59);
                        continue;
                    }
                } else if (nthdayOfWeek != 0) {
                    // are we looking for the Nth XX day of the month?
                    int dow = (Integer) daysOfWeek.last();
                    // Nth given weekday: daysToAdd moves back to the latest target weekday at or
                    // before today. Example: current Monday (2) with target Wednesday (4) gives
                    // 2-4... that is, 4-2-7 = -5.
                    int cDow = cl.get(Calendar.DAY_OF_WEEK);
                    int daysToAdd = 0;
                    if (cDow > dow) {
                        daysToAdd = dow - cDow;
                    } else if (cDow < dow) {
                        daysToAdd = dow - cDow - 7;
                    }

                    boolean dayShifted = daysToAdd < 0;

                    day += daysToAdd;
                    if (day > 0) {
                        // Week of the month for that day: days 1-7 are week 1 and 8-14 are week 2.
                        // Example: day 10 gives 10/7 = 1, plus 1 for the remainder, so week 2.
                        int weekOfMonth = day / 7;
                        if (day % 7 > 0) {
                            weekOfMonth++;
                        }

                        // A positive value means the wanted occurrence is later in the month than
                        // the search point. A negative value moves back to the Nth occurrence.
                        // Example: week 3 with N = 2 moves back 7 days.
                        daysToAdd = (nthdayOfWeek - weekOfMonth) * 7;
                        if (daysToAdd < 0) {
                            day += daysToAdd;
                        }
                    }

                    // If the Nth occurrence is still ahead, or the step back passed day 1, the
                    // match can only be in the previous month, so the search restarts from that
                    // month's last day.
                    if (daysToAdd > 0 || day < 1) {
                        // go to the last day of the previous month
                        int prevMon;
                        if (mon == 1) {
                            year--;
                            prevMon = 12;
                        } else {
                            prevMon = mon - 1;
                        }
                        cl.set(year, prevMon - 1, getLastDayOfMonth(prevMon, year), 23, 59, 59);
                        continue;
                    }
                    // Any backward move restarts at the end of the found day so hour, minute and
                    // second are searched again there.
                    if (daysToAdd < 0 || dayShifted) {
                        cl.set(year, mon - 1, day, 23, 59, 59);
                        continue;
                    }
                } else {
                    // Plain weekday list: pick the largest allowed weekday at or before today, or
                    // else wrap to the largest one in the previous week. Example: current Tuesday
                    // (3) with allowed {6} gives 6-3-7 = -4 days.
                    int cDow = cl.get(Calendar.DAY_OF_WEEK); // current d-o-w
                    int dow = (Integer) daysOfWeek.last(); // desired
                    // d-o-w
                    st = daysOfWeek.headSet(cDow, true);
                    if (st.size() > 0) {
                        dow = st.last();
                    }

                    int daysToAdd = 0;
                    if (cDow > dow) {
                        daysToAdd = dow - cDow;
                    }
                    if (cDow < dow) {
                        daysToAdd = dow - cDow - 7;
                    }

                    int newDay = day + daysToAdd;
                    if (newDay < 1) { // will we pass the start of
                        // the month?
                        int prevMon;
                        if (mon == 1) {
                            year--;
                            prevMon = 12;
                        } else {
                            prevMon = mon - 1;
                        }
                        cl.set(year, prevMon - 1, getLastDayOfMonth(prevMon, year), 23, 59, 59);
                        continue;
                    }
                    if (daysToAdd < 0) { // are we swithing days?
                        cl.set(year, mon - 1, newDay, 23, 59, 59);
                        continue;
                    }
                }
            }
            // This line is reached only when the day matched without moving, so the day field is
            // confirmed.
            cl.set(Calendar.DAY_OF_MONTH, day);

            // get month...................................................
            mon = cl.get(Calendar.MONTH) + 1;
            // '+ 1' because calendar is 0-based for this field, and
            // we are
            // 1-based

            if (year < MIN_YEAR) {
                // The backward walk has passed 1970 without a match, so the search ends with no
                // result.
                return null;
            }

            // Months are 1-based here. With no allowed month at or before this one, take the
            // largest allowed month of the previous year. Setting mon to -1 forces a restart at
            // that month's last second.
            st = months.headSet(mon, true);
            int nextMon;
            if (st.size() != 0) {
                nextMon = st.last();
            } else {
                nextMon = (Integer) months.last();
                year--;
                mon = -1;
            }

            if (nextMon != mon) {
                cl.set(year, nextMon - 1, getLastDayOfMonth(nextMon, year), 23, 59, 59);
                continue;
            }
            cl.set(Calendar.MONTH, nextMon - 1);

            // get year...................................................
            year = cl.get(Calendar.YEAR);
            st = years.headSet(year, true);
            // No allowed year at or before the current one means no earlier match can exist.
            if (st.size() == 0) {
                return null;
            }
            int nextYear = st.last();
            // An earlier allowed year restarts the search from 31 December 23:59:59 of that year.
            if (nextYear != year) {
                cl.set(nextYear, Calendar.DECEMBER, getLastDayOfMonth(12, nextYear), 23, 59, 59);
                continue;
            }
            cl.set(Calendar.YEAR, nextYear);

            gotOne = true;
        } // while( !done )
        // A match that falls earlier than the start bound counts as not found.
        if (cl.getTimeInMillis() < TimeUtil.covertString2Millis(startDate)) {
            return null;
        } else {
            return cl.getTime();
        }
    }

    @Override
    public Date getTimeBefore(final Date end) {
        // Delegates with no start or end bound, so both range checks at the top are skipped.
        return getTimeBefore(end, null, null);
    }
}
