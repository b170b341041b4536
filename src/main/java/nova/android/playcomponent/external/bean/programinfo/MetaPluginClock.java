/*
 * Carries a clock plugin's zone string and integer style; the two-argument constructor sets both,
 * while the empty constructor leaves zone null and style zero until the setters fill them.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class MetaPluginClock {

    private String zone;
    private int style;

    public MetaPluginClock() {
    }


    public MetaPluginClock(String zone, int style) {
        this.zone = zone;
        this.style = style;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
