/*
 * Holds calendar plugin schedule metadata: a single showLunar value kept as a String, which is
 * null until a constructor or setter gives it.
 */
package nova.android.playerapi.programinfo;

/**
 * Description:插件日历排期元数据
 *
 *
 */
public class MetaPluginCalendar {
	private String showLunar;

	public MetaPluginCalendar() {
		super();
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
