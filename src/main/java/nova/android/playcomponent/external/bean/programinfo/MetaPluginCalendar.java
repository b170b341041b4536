/*
 * Holds one string setting for a calendar plugin, the showLunar value, set either through the
 * one-argument constructor or later through the setter.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class MetaPluginCalendar {

    private String showLunar;

    public MetaPluginCalendar() {
    }


    public MetaPluginCalendar(String showLunar) {
        this.showLunar = showLunar;
    }

    public String getShowLunar() {
        return showLunar;
    }

    public void setShowLunar(String showLunar) {
        this.showLunar = showLunar;
    }
}
