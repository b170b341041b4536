package nova.android.commonlibrary.bean;

/**
 * One field of a cron expression: a single value (start == end), a range start-end, a start with
 * a step (end -1), or a list of values.
 */
public class CronItemBean {
    private int start;
    private int end;
    private int step;
    private int[] values;

    public CronItemBean(int value) {
        // A single value is a range whose start and end are equal.
        this(value, value);
    }

    /**
     * step stays 0 and values stays null.
     */
    public CronItemBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public CronItemBean(int start, int end, int step) {
        this(start, end);
        this.step = step;
    }

    /**
     * Java prefers the fixed-arity constructors, so (1, 2, 3) means start, end and step, not a
     * list of three.
     */
    public CronItemBean(int... values) {
        this.values = values;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getStep() {
        return step;
    }

    public int[] getValues() {
        return values;
    }
}
