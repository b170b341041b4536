/*
 * Describes a digital clock element: a time zone, a format string, week and suffix template
 * arrays, optional static text and text styling. Fastjson writes them in ordinal order 1 to 6. The
 * constructors fill different subsets and leave the rest null.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;

import com.alibaba.fastjson.annotation.JSONField;

public class MetadataDigitalClock {
	@JSONField(ordinal = 1)
	private String zone;// 时区
	@JSONField(ordinal = 2)
	private String regular;// 时钟格式
	/**
	 * Stored by reference, so the caller's array and this object share elements.
	 */
	@JSONField(ordinal = 3)
	private String[] weekTemplates;// 星期模板定义
	/**
	 * No constructor sets this. It is null until setSuffixTemplates or the parser assigns it.
	 */
	@JSONField(ordinal = 4)
	private String[] suffixTemplates;// 指定后缀模板
	@JSONField(ordinal = 5)
	private ClockTextElement solidText;// 静态文字
	@JSONField(ordinal = 6)
	private TextAttributes textAttributes;// 字体特效

	public MetadataDigitalClock() {
	}

	/**
	 * Leaves solidText and suffixTemplates null, for clocks with no static text.
	 */
	public MetadataDigitalClock(String zone, String regular,
			String[] weekTemplates, TextAttributes textAttributes) {
		super();
		this.zone = zone;
		this.regular = regular;
		this.weekTemplates = weekTemplates;
		this.textAttributes = textAttributes;
	}

	/**
	 * Same as the four-argument form plus solidText. suffixTemplates still stays null.
	 */
	public MetadataDigitalClock(String zone, String regular,
			String[] weekTemplates, ClockTextElement solidText,
			TextAttributes textAttributes) {
		super();
		this.zone = zone;
		this.regular = regular;
		this.weekTemplates = weekTemplates;
		this.solidText = solidText;
		this.textAttributes = textAttributes;
	}

	/**
	 * Returns the stored array itself, so writing to its elements changes this object.
	 */
	public String[] getWeekTemplates() {
		return weekTemplates;
	}

	public void setWeekTemplates(String[] weekTemplates) {
		this.weekTemplates = weekTemplates;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public TextAttributes getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(TextAttributes textAttributes) {
		this.textAttributes = textAttributes;
	}

	public ClockTextElement getSolidText() {
		return solidText;
	}

	public void setSolidText(ClockTextElement solidText) {
		this.solidText = solidText;
	}

	public String[] getSuffixTemplates() {
		return suffixTemplates;
	}

	public void setSuffixTemplates(String[] suffixTemplates) {
		this.suffixTemplates = suffixTemplates;
	}

}
