/*
 * Extends ClockScaleBase with the text attributes for a clock scale that shows text, stored and
 * returned by reference through a plain getter and setter.
 */
package nova.android.playerapi.programinfo;

import nova.android.playcomponent.external.bean.programinfo.TextAttributes;
import nova.android.playcomponent.external.bean.programinfo.ClockScaleBase;

import com.alibaba.fastjson.annotation.JSONField;

public class ClockScaleWithText extends ClockScaleBase {
	@JSONField(ordinal = 1)
	private TextAttributes textAttributes;

	public TextAttributes getTextAttributes() {
		return textAttributes;
	}

	public void setTextAttributes(TextAttributes textAttributes) {
		this.textAttributes = textAttributes;
	}
}
