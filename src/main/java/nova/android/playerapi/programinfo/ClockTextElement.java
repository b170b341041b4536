/*
 * JSON bean for a text element on a clock: an enable flag, the text itself and its text
 * attributes.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockTextElement {

	@JSONField(ordinal = 1)
	private boolean enable;
	@JSONField(ordinal = 2)
	private String text;
	@JSONField(ordinal = 3)
	private TextAttributes textAttributes;

	public boolean isEnable() {
		return enable;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public TextAttributes getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(TextAttributes textAttributes) {
		this.textAttributes = textAttributes;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * Leaves enable false and both text and attributes null; the three-argument constructor sets
	 * all of them at once.
	 */
	public ClockTextElement() {
		super();
	}

	public ClockTextElement(boolean enable, String text, TextAttributes textAttributes) {
		super();
		this.enable = enable;
		this.text = text;
		this.textAttributes = textAttributes;
	}

}
