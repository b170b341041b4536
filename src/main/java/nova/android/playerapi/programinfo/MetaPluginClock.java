/*
 * Holds clock plugin schedule metadata, a zone string and an int style. The no-argument
 * constructor leaves them null and 0, and the two-argument one sets both.
 */
package nova.android.playerapi.programinfo;

/**
 * Description:插件时钟排期元数据
 *
 *
 */
public class MetaPluginClock {
	private String zone;
	private int style;

	public MetaPluginClock() {
	}

	public MetaPluginClock(String zone, int style) {
		super();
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
