/*
 * JSON bean for the date part of a clock: an on/off flag, a date format string, a list of weekday
 * templates and the text attributes used to draw it.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ClockDateElement {

	/**
	 * A primitive boolean, so the element stays disabled until setEnable(true) is called or the
	 * parsed JSON sets it.
	 */
	@JSONField(ordinal = 1)
	private boolean enable;
	@JSONField(ordinal = 2)
	private String regular; // 日期格式
	@JSONField(ordinal = 3)
	private List<String> weekTemplates; // 星期模板
	@JSONField(ordinal = 4)
	private TextAttributes textAttributes;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getRegular() {
		return regular;
	}

	public void setRegular(String regular) {
		this.regular = regular;
	}

	public List<String> getWeekTemplates() {
		return weekTemplates;
	}

	public void setWeekTemplates(List<String> weekTemplates) {
		this.weekTemplates = weekTemplates;
	}

	public TextAttributes getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(TextAttributes textAttributes) {
		this.textAttributes = textAttributes;
	}

}
