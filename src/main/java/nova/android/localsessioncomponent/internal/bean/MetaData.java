/*
 * Describes one metric by name, display name, senml description, enable flag, period and notes.
 * The senml part is kept as a plain String, not as a parsed structure, and the constructor sets
 * all six public fields in a single call.
 */
package nova.android.localsessioncomponent.internal.bean;

public class MetaData {
    public MetaData(String name, String displayname, String senml, boolean enable, int period, String notes) {
        this.name = name;
        this.displayname = displayname;
        this.senml = senml;
        this.enable = enable;
        this.period = period;
        this.notes = notes;
    }

    /**
     * {"name":"cpu_usage",
     *  "displayname":"CPU Usage",
     *  "senml":["u":"CPU Usage","type":"float"],
     *  "enable":true,
     *  "period":5,
     *  "notes"="CPU%"}
     */

    public String name;

    public String displayname;

    public String senml;

    public boolean enable;

    public int period;

    public String notes;
}
