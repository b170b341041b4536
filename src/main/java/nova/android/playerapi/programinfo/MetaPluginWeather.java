/*
 * Holds weather plugin schedule metadata: a WeatherArea, a temperature unit string, a refresh
 * period and a style. Unlike MetaDataWeather it has no fastjson annotations, so any JSON field
 * order follows the library's defaults. Both ints read 0 when never set.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.WeatherArea;

/**
 * Description:插件天气排期元数据
 *
 *
 */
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
