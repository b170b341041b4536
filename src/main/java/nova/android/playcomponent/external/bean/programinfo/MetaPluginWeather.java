/*
 * Groups the settings of a weather plugin: a WeatherArea, a temperature unit string, a refresh
 * period and a style. With only the implicit no-argument constructor, area and temperatureUnit
 * start null and both ints start at zero until a setter fills them.
 */
package nova.android.playcomponent.external.bean.programinfo;

public class MetaPluginWeather {

    private WeatherArea area;
    private String temperatureUnit;
    private int refreshPeriod;
    private int style;

    public WeatherArea getArea() {
        return area;
    }

    public void setArea(WeatherArea area) {
        this.area = area;
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(String temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public int getRefreshPeriod() {
        return refreshPeriod;
    }

    public void setRefreshPeriod(int refreshPeriod) {
        this.refreshPeriod = refreshPeriod;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
