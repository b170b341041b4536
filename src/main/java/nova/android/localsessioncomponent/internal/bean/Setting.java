/*
 * One per-metric setting: the metric key n, a period and an enable flag.
 */
package nova.android.localsessioncomponent.internal.bean;

public class Setting {
    //MetaData.name
    public String n;

    //Time Period
    public int period;

    public boolean enable;
}
