/*
 * Describes how a weather element on the video page is shown: the area, units, format string,
 * effects, refresh period and text styling, plus source, language, city code and wind options.
 * Every field has a fastjson ordinal, so serialized output follows ordinals 1 to 13 rather than
 * declaration order. Only isShowUnit starts true. Every other field stays null, false or zero when
 * input omits it.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;

import nova.android.playcomponent.external.bean.programinfo.WeatherArea;

import com.alibaba.fastjson.annotation.JSONField;

public class MetaDataWeather {
	/**
	 * Declared first but given ordinal 8, so it is written eighth. It defaults to true, so units
	 * show unless input sets it false.
	 */
	@JSONField(ordinal = 8)
	private boolean isShowUnit = true;
	@JSONField(ordinal = 1)
	private WeatherArea area;
	@JSONField(ordinal = 2)
	private String temperatureUnit;
	@JSONField(ordinal = 3)
	private String regular;
	/**
	 * Defaults to false. Under bean naming its accessors expose it as showInOneLine, without the
	 * is prefix.
	 */
	@JSONField(ordinal = 4)
	private boolean isShowInOneLine;
	@JSONField(ordinal = 5)
	private Effect effects;// 动效
	@JSONField(ordinal = 6)
	private int refreshPeriod;
	@JSONField(ordinal = 7)
	private TextAttributes textAttributes;
	@JSONField(ordinal = 9)
	private int weatherSource;// 天气源
	@JSONField(ordinal = 10)
	private String language;// 语言
	@JSONField(ordinal = 11)
	private String cityNewCode;
	@JSONField(ordinal = 12)
	private String windSpeedUnit;// 风速单位
	@JSONField(ordinal = 13)
	private String windType; // 风力/风速

	/**
	 * Bean naming turns this getter and setShowUnit into a property named showUnit, not
	 * isShowUnit.
	 */
	public boolean isShowUnit() {
		return isShowUnit;
	}

	/**
	 * The parameter name differs from the field, but it writes the same isShowUnit flag.
	 */
	public void setShowUnit(boolean bIsShowUnit) {
		this.isShowUnit = bIsShowUnit;
	}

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

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public Effect getEffects() {
		return effects;
	}

	public void setEffects(Effect effects) {
		this.effects = effects;
	}

	public TextAttributes getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(TextAttributes textAttributes) {
		this.textAttributes = textAttributes;
	}

	public int getRefreshPeriod() {
		return refreshPeriod;
	}

	public void setRefreshPeriod(int refreshPeriod) {
		this.refreshPeriod = refreshPeriod;
	}

	public boolean isShowInOneLine() {
		return isShowInOneLine;
	}

	public void setShowInOneLine(boolean isShowInOneLine) {
		this.isShowInOneLine = isShowInOneLine;
	}

	public int getWeatherSource() {
		return weatherSource;
	}

	public void setWeatherSource(int weatherSource) {
		this.weatherSource = weatherSource;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCityNewCode() {
		return cityNewCode;
	}

	public void setCityNewCode(String cityNewCode) {
		this.cityNewCode = cityNewCode;
	}

	public String getWindSpeedUnit() {
		return windSpeedUnit;
	}

	public void setWindSpeedUnit(String windSpeedUnit) {
		this.windSpeedUnit = windSpeedUnit;
	}

	public String getWindType() {
		return windType;
	}

	public void setWindType(String windType) {
		this.windType = windType;
	}
}
